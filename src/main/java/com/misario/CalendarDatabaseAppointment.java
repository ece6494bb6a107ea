/*
 * Holds the fields of one calendar appointment: text fields, start and end dates, recurrence
 * strings, int codes for visibility, transparency and status, attendees, organizer, alarms, and an
 * optional link to its app database record. Each field has a plain setter and getter. Most also
 * have a has-check, which treats null as absent, and for strings and lists also treats empty as
 * absent. For exceptions to a recurring appointment, it keeps child appointments, a parent
 * database id, and an original instance time with its own all-day flag.
 */
package com.misario;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;

public class CalendarDatabaseAppointment {

	private String _subject = null;
	private String _description = null;
	private Date _startDate = null;
	private Date _endDate = null;
	private boolean _isDateEndStartLocal = false; //whether start and end dates are already local times

	private boolean _allDay = false;
	private String _location = null;
	/**
	 * The id is kept as a string, and getHasDatabaseId treats an empty id as absent.
	 */
	private String _databaseId = null;
	private String _parentDatabaseAppointmentId = null;
	private Uri _uri = null;
	
	private String _rrule = null;
	private String _exdate = null;
	private String _rdate = null;
	
	/**
	 * These three int codes default to 0 and have no has-check, so a real 0 cannot be told apart
	 * from an unset value.
	 */
	private int _transparency = 0;
	private int _visibility = 0;
	private int _status = 0;
	
	private ArrayList<CalendarDatabaseAttendee> _attendees = null;
	private CalendarDatabaseAttendee _organizer = null;
	private ArrayList<CalendarDatabaseValarm> _valarms = null;
	private String _duration = null;
	
	/**
	 * When this is set, the appointment counts as imported before; see get_hasBeenImportedBefore.
	 */
	private AppDBAppointment _appDatabaseAppointment = null;

	//attributes for exception handling
	private ArrayList<CalendarDatabaseAppointment> childAppointments = null;
	/**
	 * Only values after the epoch count as present; see get_hasOriginalInstanceTime.
	 */
	private Date _originalInstanceTime = null;
	private boolean _originalInstanceTimeAllDay = false;
	
	/**
	 * allDay is a boxed Boolean unboxed into a primitive field, so passing null throws a
	 * NullPointerException. All other fields keep their defaults until set.
	 */
	public CalendarDatabaseAppointment(String subject,String description,Date startDate,Date endDate,Boolean allDay)
	{
		_subject = subject;
		_description = description;
		_startDate = startDate;
		_endDate = endDate;
		_allDay = allDay;
	}
	
	//subject
	public void set_subject(String subject)
	{
		_subject = subject;
	}
	public String get_subject()
	{
		return _subject;
	}
	public boolean getHasSubject()
	{
		// Example: an empty subject string gives false, the same as null.
		return get_subject() != null && get_subject().length() > 0;
	}
	
	//description
	public void set_description(String description)
	{
		_description = description;
	}
	public String get_description()
	{
		return _description;
	}
	public boolean getHasDescription()
	{
		return get_description() != null && get_description().length() > 0;
	}

	//startDate
	public void set_startDate(Date startDate)
	{
		_startDate = startDate;
	}
	public Date get_startDate()
	{
		return _startDate;
	}
	public boolean getHasStartDate()
	{
		return get_startDate() != null;
	}

	//endDate
	public void set_endDate(Date endDate)
	{
		_endDate = endDate;
	}
	public Date get_endDate()
	{
		return _endDate;
	}
	public boolean getHasEndDate()
	{
		return get_endDate() != null;
	}
	
	//allDay
	public void set_allDay(Boolean allDay)
	{
		_allDay = allDay;
	}
	public boolean get_allDay()
	{
		return _allDay;
	}
	
	//location
	public void set_location(String location)
	{
		_location = location;
	}
	public String get_location()
	{
		return _location;
	}
	public boolean getHasLocation()
	{
		return get_location() != null && get_location().length() > 0;
	}
	
	//databaseid
	public void set_databaseId(String databaseId)
	{
		_databaseId = databaseId;
	}
	public String get_databaseId()
	{
		return _databaseId;
	}
	public boolean getHasDatabaseId()
	{
		return get_databaseId() != null && get_databaseId().length() > 0;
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

	//rrule
	public void set_rrule(String rrule)
	{
		_rrule = rrule;
	}
	public String get_rrule()
	{
		return _rrule;
	}
	public boolean get_hasRrule()
	{
		// The recurrence strings are stored as given; nothing here parses or validates them.
		return get_rrule() != null && get_rrule().length() > 0;
	}

	//exdate
	public void set_exdate(String exdate)
	{
		_exdate = exdate;
	}
	public String get_exdate()
	{
		return _exdate;
	}
	public boolean get_hasExdate()
	{
		return get_exdate() != null && get_exdate().length() > 0;
	}

	//rdate
	public void set_rdate(String rdate)
	{
		_rdate = rdate;
	}
	public String get_rdate()
	{
		return _rdate;
	}
	public boolean get_hasRdate()
	{
		return get_rdate() != null && get_rdate().length() > 0;
	}
	
	//visibility
	public void set_visibility(int visibility)
	{
		_visibility = visibility;
	}
	public int get_visibility()
	{
		return _visibility;
	}

	//transparency
	public void set_transparency(int transparency)
	{
		_transparency = transparency;
	}
	public int get_transparency()
	{
		return _transparency;
	}

	//import control
	public boolean get_hasBeenImportedBefore()
	{
		//if we do not have appDatabaseAppointment then we have not been imported before
		return get_HasAppDatabaseAppointment();
	}
	
	//attendees
	public void set_attendees(ArrayList<CalendarDatabaseAttendee> attendees)
	{
		// The list is stored by reference, so later changes the caller makes to it show up here.
		_attendees = attendees;
	}
	public ArrayList<CalendarDatabaseAttendee> get_attendees()
	{
		return _attendees;
	}
	public boolean get_HasAttendees()
	{
		// An empty list counts as no attendees.
		return get_attendees() != null && get_attendees().size() > 0;
	}
	
	//duration
	public void set_duration(String duration)
	{
		_duration = duration;
	}
	public String get_duration()
	{
		return _duration;
	}
	public boolean get_HasDuration()
	{
		return get_duration() != null && get_duration().length() > 0;
	}
	
	//valarm
	public void set_valarm(ArrayList<CalendarDatabaseValarm> valarms)
	{
		// Takes the whole alarm list and stores it by reference.
		_valarms = valarms;
	}
	public ArrayList<CalendarDatabaseValarm> get_valarms()
	{
		return _valarms;
	}
	public boolean get_HasValarm()
	{
		return get_valarms() != null && get_valarms().size() > 0;
	}
		
	//appDatabaseAppointmemnt
	public void set_appDatabaseAppointment(AppDBAppointment appDatabaseAppointment)
	{
		_appDatabaseAppointment = appDatabaseAppointment;
	}
	public AppDBAppointment get_appDatabaseAppointment()
	{
		return _appDatabaseAppointment;
	}
	public boolean get_HasAppDatabaseAppointment()
	{
		return get_appDatabaseAppointment() != null;
	}
	
	//organizer
	public void set_organizer(CalendarDatabaseAttendee organizer)
	{
		_organizer = organizer;
	}
	public CalendarDatabaseAttendee get_organizer()
	{
		return _organizer;
	}
	public boolean get_hasOrganizer()
	{
		return get_organizer() != null;
	}
	
	/**
	 * Marks whether the start and end dates already hold local time; the default is false.
	 */
	public void set_isDatesLocal(boolean isDateLocal)
	{
		_isDateEndStartLocal = isDateLocal;
	}
	public boolean get_isDatesLocal()
	{
		return _isDateEndStartLocal;
	}
	
	//////////////////////////////////////////////////
	//child appointments
	public boolean getHasChildAppointments()
	{
		// An empty child list counts as no children.
		return getChildAppointments() != null && getChildAppointments().size() > 0;
	}
	public ArrayList<CalendarDatabaseAppointment> getChildAppointments() {
		return childAppointments;
	}
	public void setChildAppointments(ArrayList<CalendarDatabaseAppointment> childAppointments) {
		this.childAppointments = childAppointments;
	}
	
	//////////////////////////////////////////////////
	//parent database appointment id
	public boolean hasParentDatabaseAppointmentId()
	{
		// This is the same test as get_hasParentDatabaseId below. A non-null but empty id still
		// counts as present here, unlike in getHasDatabaseId.
		return _parentDatabaseAppointmentId != null;
	}
	public String get_parentDatabaseAppointmentId() {
		return _parentDatabaseAppointmentId;
	}
	public void set_parentDatabaseAppointmentId(String parentDatabaseAppointmentId) {
		this._parentDatabaseAppointmentId = parentDatabaseAppointmentId;
	}
	public boolean get_hasParentDatabaseId()
	{
		return get_parentDatabaseAppointmentId() != null;
	}
	//originalInstanceTime
	public Date get_originalInstanceTime()
	{
		return _originalInstanceTime;
	}
	public void set_originalInstanceTime(Date originalInstanceTime)
	{
		_originalInstanceTime = originalInstanceTime;
	}
	public boolean get_hasOriginalInstanceTime()
	{
		// Example: new Date(0), or any earlier date, gives false even though the value is not
		// null.
		return get_originalInstanceTime() != null && get_originalInstanceTime().getTime() > 0;
	}
	
	//originalInstanceTimeAllDay
	public boolean get_isOriginalInstanceTimeAllDay() {
		// This flag is independent of _allDay; the two are set separately.
		return _originalInstanceTimeAllDay;
	}
	public void set_originalInstanceTimeAllDay(boolean originalInstanceTimeAllDay) {
		this._originalInstanceTimeAllDay = originalInstanceTimeAllDay;
	}
	public int get_status() {
		return _status;
	}
	public void set_status(int status) {
		this._status = status;
	}
}
