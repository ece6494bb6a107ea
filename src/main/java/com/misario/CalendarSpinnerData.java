/*
 * Pairs a display label with a value for one calendar spinner entry; toString returns the label,
 * so controls that render items by toString show it.
 */
package com.misario;

import com.valretor.StringUtilsNew;

public class CalendarSpinnerData
{
	private String _spinnerText;
	private String _value;
	
	public CalendarSpinnerData(String spinnerText, String value)	{
		_spinnerText = StringUtilsNew.ReturnStringOrNothing(spinnerText);
		_value = value;
	}
	
	/**
	 * For text Work and address x the label is "Work Mail:x"; the value is stored as given.
	 */
	public CalendarSpinnerData(String spinnerText, String mailAddress, String value)	{
		_spinnerText = StringUtilsNew.ReturnStringOrNothing(spinnerText) + " Mail:" + StringUtilsNew.ReturnStringOrNothing(mailAddress);
		_value = value;
	}
	
	public String getSpinnerText()
	{
		return _spinnerText;
	}
	
	public String getValue()
	{
		return _value;
	}
	
	@Override
	public String toString(){
		return _spinnerText;
	}
}
