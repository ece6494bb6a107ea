package com.norteVel;

public interface IExtendableProperties {
	/**
	 * AddExtendedPropertie to Appointment
	 * 
	 * @param propName
	 *            Name of property
	 * @param propValue
	 *            Value of property, can be any class
	 */
	public void AddExtendedPropertie(String propName, Object propValue);

	/**
	 * GetExtendedPropertie from Appointment
	 * 
	 * @param propName
	 *            Name of property
	 * @return Property Value as object
	 */
	public Object GetExtendedPropertie(String propName);

	/**
	 * Test if contains extendedPropertie with given name
	 * 
	 * @param propName
	 *            Name of property
	 * @return true if contains extendedPropertie, otherwise false
	 */
	public boolean GetHasExtendedPropertie(String propName);

	/**
	 * 
	 * @return true if has extendedPropertie
	 */
	public boolean GetHasExtendedPropertie();
}
