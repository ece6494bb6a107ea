package com.norteVel;

/**
 * Implements global informations for a single ical object.
 */
public class iCalendarGlobalInformations implements IiCalendarGlobalInformations, ICanReduceMemory {
	
	/**
	 * Global use time zone
	 */
	private TextElement _globalTimeZoneID = null;
	
	/** 
	 * Calendar name 
	 * */
	private TextElement _calendarName = null;
	
	/** 
	 * Calendar description 
	 * */
	private TextElement _calendarDesc = null;
	
	/**
	 * Program/Product the ical was generated with
	 */
	private TextElement _prodID = null;
	
	/**
	 * Calendar scale
	 */
	private String _calscale = null;
	
	/**
	 * Method that was used to generate the file (e.g. display, publish, etc.)
	 */
	private String _method = null;
	
	/**
	 * Setter for the global use TimeZone ID
	 * @param globalTimeZoneID setter value
	 */
	public void set_globalTimeZoneID(TextElement globalTimeZoneID) {
		_globalTimeZoneID = globalTimeZoneID;
	}
	/**
	 * Getter for the global use TimeZone ID
	 * @return getter value (property)
	 */
	public TextElement get_globalTimeZoneID() {
		return _globalTimeZoneID;
	}
	
	/**
	 * @return the hasGlobalTimeZoneID
	 */
	public boolean getHasGlobalTimeZoneID() {
		return get_globalTimeZoneID() != null;
	}
	
	
	/**
	 * Setter for the calendar name
	 * @param calendarName setter value
	 */
	public void set_calendarName(TextElement calendarName) {
		_calendarName = calendarName;
	}
	/**
	 * Getter for the calendar name
	 * @return getter value (property)
	 */
	public TextElement get_calendarName() {
		return _calendarName;
	}
	/**
	 * @return the hasCalendarName
	 */
	public boolean getHasCalendarName() {
		return get_calendarName() != null;
	}
	
	/**
	 * Setter for the calendar description
	 * @param calendarDesc setter value
	 */
	public void set_calendarDesc(TextElement calendarDesc) {
		_calendarDesc = calendarDesc;
	}
	
	/**
	 * Getter for the calendar description
	 * @return getter value (property)
	 */
	public TextElement get_calendarDesc() {
		return _calendarDesc;
	}

	/**
	 * @return the gethasCalendarDesc
	 */
	public boolean gethasCalendarDesc() {
		return get_calendarDesc() != null;
	}
	
	
	/**
	 * Setter for the producer ID (programm the ical was generated with)
	 * @param prodID setter value
	 */
	public void set_prodID(TextElement prodID) {
		_prodID = prodID;
	}
	
	/**
	 * Getter for the producer ID (programm the ical was generated with)
	 * @return getter value (property)
	 */
	public TextElement get_prodID() {
		return _prodID;
	}
	
	/**
	 * @return the getHasProdID
	 */
	public boolean getHasProdID() {
		return get_prodID() != null;
	}
	
	/**
	 * Setter for the scale of the time measurment
	 * @param calscale setter value
	 */
	public void set_calscale(String calscale) {
		_calscale = calscale;
	}
	
	/**
	 * Getter for the scale of the time measurment
	 * @return getter value (property)
	 */
	public String get_calscale() {
		return _calscale;
	}
	
	/**
	 * @return the getHasCalscale
	 */
	public boolean get_hasCalscale() {
		return get_calscale() != null;
	}
	
	/**
	 * Setter for the method that was used to generate the file (e.g. display, publish, etc.)
	 * @param method setter value
	 */
	public void set_method(String method) {
		_method = method;
	}
	
	/**
	 * Getter for the method that was used to generate the file (e.g. display, publish, etc.)
	 * @return getter value (property)
	 */
	public String get_method() {
		return _method;
	}
	
	/**
	 * @return the getHasMethod
	 */
	public boolean get_hasMethod() {
		return get_method() != null;
	}
	
	@Override
	public void ReduceMemory() {
		if(gethasCalendarDesc())
		{
			get_calendarDesc().ReduceMemory();
		}
		
		if(getHasCalendarName())
		{
			get_calendarName().ReduceMemory();
		}
		
		if(getHasGlobalTimeZoneID())
		{
			get_globalTimeZoneID().ReduceMemory();
		}
		
		if(getHasProdID())
		{
			get_prodID().ReduceMemory();
		}
	}	
}
