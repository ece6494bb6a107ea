/*
 * Holds one attendee or organizer of an appointment: a name, an email, int codes for type, status
 * and relationship, its own Uri, and the owning appointment's URI as a string.
 */
package com.misario;

import android.net.Uri;

public class CalendarDatabaseAttendee {
	private String _AppointmentUri = null;
	private Uri _uri = null;
	private String _commonName = null;
	private String _email = null;
	private int _attendeeType = 0;
	private int _attendeeStatus = 0;
	private int _attendeeRelationship = 0;
	
	/**
	 * The constructor goes through the setters, so the name and email may be null or empty; the
	 * has-checks then report them as absent.
	 */
	public CalendarDatabaseAttendee(String commonName,String emailAddress)
	{
		set_commonName(commonName);
		set_email(emailAddress);
	}

	//attendeeStatus
	public void set_attendeeStatus(int attendeeStatus)
	{
		_attendeeStatus = attendeeStatus;
	}
	public int get_attendeeStatus()
	{
		return _attendeeStatus;
	}
	/**
	 * 0 is the unset value for all three int codes, so a real code of 0 reads as absent.
	 */
	public boolean get_hasAttendeeStatus()
	{
		return get_attendeeStatus() != 0;
	}
	
	//attendeeType
	public void set_attendeeType(int attendeeType)
	{
		_attendeeType = attendeeType;
	}
	public int get_attendeeType()
	{
		return _attendeeType;
	}
	public boolean get_hasAttendeeType()
	{
		return get_attendeeType() != 0;
	}
	
	//relationship
	public void set_attendeeRelationship(int attendeeRelationship)
	{
		_attendeeRelationship = attendeeRelationship;
	}
	public int get_attendeeRelationship()
	{
		return _attendeeRelationship;
	}
	public boolean get_hasAttendeeRelationship()
	{
		return get_attendeeRelationship() != 0;
	}
	
	//commonName
	public void set_commonName(String commonName)
	{
		_commonName = commonName;
	}
	public String get_commonName()
	{
		return _commonName;
	}
	public boolean getHasCommonName()
	{
		return get_commonName() != null && get_commonName().length() > 0;
	}
	
	//email
	public void set_email(String email)
	{
		_email = email;
	}
	public String get_email()
	{
		return _email;
	}
	public boolean getHasEmail()
	{
		return get_email() != null && get_email().length() > 0;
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
		// The owning appointment is referred to by a string, unlike _uri, which is an android Uri.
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
