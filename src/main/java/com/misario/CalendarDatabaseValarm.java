/*
 * Holds one alarm of an appointment as a minutes value and an int method code, plus its own Uri
 * and the owning appointment's URI as a string.
 */
package com.misario;

import android.net.Uri;

public class CalendarDatabaseValarm {
	private String _AppointmentUri = null;
	private Uri _uri = null;
	private int _method = 0;
	private int _minutes = 0;
	
	/**
	 * The arguments come minutes first and method second; the setters are independent, so their
	 * order has no effect.
	 */
	public CalendarDatabaseValarm(int minutes,int method)
	{
		set_method(method);
		set_minutes(minutes);
	}

	//minutes
	public void set_minutes(int minutes)
	{
		_minutes = minutes;
	}
	public int get_minutes()
	{
		return _minutes;
	}
	
	//method
	public void set_method(int method)
	{
		_method = method;
	}
	public int get_method()
	{
		return _method;
	}
	/**
	 * A method of 0 reads as unset. Minutes has no such check, so 0 minutes is an ordinary value.
	 */
	public boolean get_HasMethod()
	{
		return get_method() != 0;
	}
	
	//uri
	public void set_uri(Uri uri)
	{
		_uri = uri;
	}
	public Uri get_uri()
	{
		return _uri;
	}
	public boolean getHasUri()
	{
		return get_uri() != null;
	}
	
	//appointmentUri
	public void set_AppointmentUri(String appointmentUri)
	{
		_AppointmentUri = appointmentUri;
	}
	public String get_AppointmentUri()
	{
		return _AppointmentUri;
	}
	public boolean getHasAppointmentUri()
	{
		return get_AppointmentUri() != null && get_AppointmentUri().length() > 0;
	}
}
