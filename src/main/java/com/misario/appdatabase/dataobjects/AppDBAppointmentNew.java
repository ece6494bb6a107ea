package com.misario.appdatabase.dataobjects;

import android.net.Uri;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.helper.UriHelper;
import com.galsaRo.MyLogger;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.helper.parser.UnsupportedValuesStorage;
import com.ixroria.DoNotObfuscate;
import com.draritra.DatabaseId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Appointment Object stores all the logic for storing a appointment within the app internal database.
 */
public class AppDBAppointmentNew implements Serializable, DoNotObfuscate {

	private static final long serialVersionUID = 4671177859203730944L;
	/**
     * The ID used by the database. If it's not defined it has not been found at the database.
     */
    private DatabaseId appDatabaseId;
    /**
     * The ID of the parents appointment. If there is not parent it will be 0.
     */
    private DatabaseId parentAppointmentAppDBId;

    /**
     * The ID of the appointment in user land  (in normal applications:) always a defined value!
     */
    private String iCalendarAppointmentUID;

    /**
     * The uri within the android calendar pointing to the appointment associated to the given ID.
     * Will be null if there is currently no representation within the android system
     */
    private String androidAppointmentSourceCalendarUri;

    /**
     * The android hash of this appointment. If there is no android hash, since the appointment hasn't been
     * stored within android, properties will be null.
     */
    private HashProperties androidAppointmentHash;

    /**
     * Created date as propertied within icalendar as UTC time based on GMT +0
     */
    private Date createdDate;

    /**
     * Last-Modified date as propertied within icalendar as UTC time based on GMT +0
     */
    private Date lastModifiedDate;

    /**
     * The sequence number of this appointment.
     * Default is zero for appointments not having a sequence number.
     */
    private long sequenceNumber;

    /**
     * Caldav specific properties
     */
    private CalDAVProperties caldavProperties;

    /**
     * The webical file this appointment has been assigned to.
     * As soon as the id is 0 not webical file has been assigned.
     */
    private DatabaseId assignedWebiCalId;

    /**
     * Stores all the child appointments this appointment has
     */
    private final List<AppDBAppointmentNew> childsOfThisAppointment;

    /**
     * Stores all the attendees this appointment has
     */
    private final List<AppDBAttendeeNew> relatedAttendees;

    /**
     * Stores the organizer information of this appointment
     */
    private final List<AppDBOrganizerNew> relatedOrganizers;

    /**
     * Stores all the alarms this appointment has
     */
    private final List<AppDBAlarmNew> relatedAlarms;

    /**
     * Stores property values that are not yet supported
     */
    private final UnsupportedValuesStorage unsupportedValues;

    public AppDBAppointmentNew()
    {
        super();
        this.appDatabaseId = new DatabaseId();
        this.parentAppointmentAppDBId = new DatabaseId();
        this.iCalendarAppointmentUID = UIDAccessHelper.generateNewUid();
        this.androidAppointmentSourceCalendarUri = null;
        this.androidAppointmentHash = new HashProperties();
        this.setiCalendarCreatedDateUTC(DateHelper.getCurrentTimeAsUTC());
        this.setiCalendarLastModifiedDateUTC(DateHelper.getCurrentTimeAsUTC());

        this.sequenceNumber = 0;

        this.caldavProperties = new CalDAVProperties();
        this.assignedWebiCalId = new DatabaseId();

        this.unsupportedValues = new UnsupportedValuesStorage();
        this.childsOfThisAppointment = new ArrayList<AppDBAppointmentNew>();
        this.relatedAttendees = new ArrayList<AppDBAttendeeNew>();
        this.relatedAlarms = new ArrayList<AppDBAlarmNew>();
        this.relatedOrganizers = new ArrayList<AppDBOrganizerNew>();
    }

    public AppDBAppointmentNew(DatabaseId AppDatabaseId)
    {
        this();
        if(AppDatabaseId == null)
        {
            AppDatabaseId = new DatabaseId();
        }

        this.appDatabaseId = AppDatabaseId;
    }

    public void AddAlarm(AppDBAlarmNew toAdd)
    {
        if(toAdd != null)
        {
            this.relatedAlarms.add(toAdd);
            toAdd.setAndroidAppointmentOwningUri(UriHelper.UriFromString(this.androidAppointmentSourceCalendarUri));
        }
    }
    public void AddAttendee(AppDBAttendeeNew toAdd)
    {
        if(toAdd != null)
        {
            this.relatedAttendees.add(toAdd);
            toAdd.setAndroidAppointmentOwningUri(UriHelper.UriFromString(this.androidAppointmentSourceCalendarUri));
        }
    }
    public void AddChilds(AppDBAppointmentNew toAdd) {
        if(toAdd != null)
        {
            this.childsOfThisAppointment.add(toAdd);
            toAdd.setParentAppointmentAppDBId(this.appDatabaseId);
        }
    }

    public void AddOrganizer(AppDBOrganizerNew toAdd)
    {
        if(toAdd != null)
        {
            this.relatedOrganizers.add(toAdd);
            toAdd.setAndroidAppointmentOwningUri(UriHelper.UriFromString(this.androidAppointmentSourceCalendarUri));
        }
    }

    public void cleanUpForNewImport() {
        //Clear all appointments etc...
        childsOfThisAppointment.clear();
        relatedAttendees.clear();
        relatedAlarms.clear();
        relatedOrganizers.clear();

        unsupportedValues.ClearBoth();
    }

	public AppDBAppointmentNew deepClone()
    {
    	AppDBAppointmentNew newClone = null;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream out = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream in = null;
		try {
			bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);//we write the object to the outputstream
			out.writeObject(this);
			
			bis = new ByteArrayInputStream(bos.toByteArray());
		 
			in = new ObjectInputStream(bis);
			newClone = (AppDBAppointmentNew)in.readObject();
		
		} catch (Exception e) {
			MyLogger.Error("Error creating deep clone of AppDBAppointmentNew");
		}
  
		return newClone;
    }

    public AppDBAlarmNew[] GetAlarmOfThisAppointment() {
        AppDBAlarmNew[] returnValue = new AppDBAlarmNew[this.relatedAlarms.size()];
        //Converting list to java array
        return this.relatedAlarms.toArray(returnValue);
    }

    public Uri getAndroidAppointmentSourceCalendarUri() {
        return UriHelper.UriFromString(this.androidAppointmentSourceCalendarUri);
    }

    /**
     * The webical file this appointment has been assigned to.
     * As soon as the id is 0 not webical file has been assigned.
     */
    public DatabaseId getAssignedWebiCalId()
    {
        return this.assignedWebiCalId;
    }


    /**
     * Gets all the attendees this appointment has
     */
    public AppDBAttendeeNew[] GetAttendeesOfThisAppointment()
    {
        AppDBAttendeeNew[] returnValue = new AppDBAttendeeNew[this.relatedAttendees.size()];
        //Converting list to java array
        return this.relatedAttendees.toArray(returnValue);
    }

    /**
     * Caldav specific properties
     * @return
     */
    public CalDAVProperties getCaldavProperties()
    {
        return caldavProperties;
    }

    public AppDBAppointmentNew[] GetChildsOfThisAppointment()
    {
        AppDBAppointmentNew[] returnValue = new AppDBAppointmentNew[this.childsOfThisAppointment.size()];
        //Converting list to java array
        return this.childsOfThisAppointment.toArray(returnValue);
    }

    /**
     * Gets the current valid hash properties. Will never return null.
     * @return
     */
    public HashProperties getDataAppointmentHash() {
        return this.androidAppointmentHash;
    }

    /**
     * The ID used by database.
     * @return
     */

    public DatabaseId getDatabaseID()
    {
        return appDatabaseId;
    }

    public boolean getHasChilds()
    {
        return !this.childsOfThisAppointment.isEmpty();
    }

    /**
     * The ID of the appointment in iCalender User land  (in normal applications always a defined value!)
     * @return
     */
    public String getiCalendarAppointmentUID()
    {
        return this.iCalendarAppointmentUID;
    }


    /**
     * Created date as propertied within icalendar as UTC time based on GMT +0
     * @return Created date as propertied within icalendar as UTC time based on GMT +0.
     */
    public Date getiCalendarCreatedDateUTC()
    {
        return this.createdDate;
    }

    /**
     * Last-Modified date as propertied within icalendar as UTC time based on GMT +0
     * @return Last-Modified date as propertied within icalendar as UTC time based on GMT +0.
     */
    public Date getiCalendarLastModifiedDateUTC()
    {
        return this.lastModifiedDate;
    }

    /**
     * Gets the organizers of this appointment. If not known, an empty array will be returned.
     * @return
     */
    public AppDBOrganizerNew[] GetOrganizerOfThisAppointment()
    {
        AppDBOrganizerNew[] returnValue = new AppDBOrganizerNew[this.relatedOrganizers.size()];
        //Converting list to java array
        return this.relatedOrganizers.toArray(returnValue);
    }

    /**
     * The ID of the parents appointment. If there is not parent it will be 0.
     */
    public DatabaseId getParentAppointmentAppDBId() {
        return parentAppointmentAppDBId;
    }


    /**
     * The sequence number of this appointment.
     * Default is zero for appointments not having a sequence number.
     * @return
     */
    public long getSequenceNumber()
    {
    	return this.sequenceNumber;
    }
    public UnsupportedValuesStorage getUnsupportedValues()
    {
        return this.unsupportedValues;
    }

    /**
     * Determines if this object has been found at the app internal DB.
     * @return true if found at data, false if not.
     */
    public boolean hasBeenFoundAtTheAppDB() {
        return this.appDatabaseId.isDefined();
    }

    public void resetAppDatebaseIDToDefault() {
        this.appDatabaseId = new DatabaseId();
    }

    /**The uri within the android calendar pointing to the appointment associated to the given ID.
     * Will be null if there is currently no representation within the android system
     * @param androidAppointmentSourceCalendarUri
     */
    public void setAndroidAppointmentSourceCalendarUri(Uri androidAppointmentSourceCalendarUri) {
    	if(androidAppointmentSourceCalendarUri != null)
    	{
            this.androidAppointmentSourceCalendarUri = UriHelper.StringFromUri(androidAppointmentSourceCalendarUri);

            //We need to update the source uris of all sub-objects
            for (AppDBAlarmNew toUpdate : this.relatedAlarms) {
                toUpdate.setAndroidAppointmentOwningUri(androidAppointmentSourceCalendarUri);
            }

            for (AppDBAttendeeNew toUpdate : this.relatedAttendees) {
                toUpdate.setAndroidAppointmentOwningUri(androidAppointmentSourceCalendarUri);
            }

            for (AppDBOrganizerNew toUpdate : this.relatedOrganizers) {
                toUpdate.setAndroidAppointmentOwningUri(androidAppointmentSourceCalendarUri);
            }
    	}
    }

    public void setAssignedWebiCal(DBWebiCalEntry assignedWebiCal)
    {
    	if(assignedWebiCal != null)
    	{
    		this.assignedWebiCalId = assignedWebiCal.getDatabaseId();
    	}
    }


    public void setAssignedWebiCalId(DatabaseId assignedWebiCalId)
    {
    	if(assignedWebiCalId != null)
    	{
    		this.assignedWebiCalId = assignedWebiCalId;
    	}
    }
    
    /**
     * Caldav specific properties
     */
    public void setCaldavProperties(CalDAVProperties caldavProperties)
    {
    	if(caldavProperties != null)
    	{
    		this.caldavProperties = caldavProperties;
    	}
    }

    /**
     * Sets the properties abiut the andoid hashes
     * @param newHashProperties The new hash properties
     */
    public void setDataAppointmentHash(HashProperties newHashProperties) {
        if(newHashProperties != null) {
            this.androidAppointmentHash = newHashProperties;
        }
    }
    
    public void setiCalendarAppointmentUID(String iCalendarAppointmentUID)
    {
    	if(iCalendarAppointmentUID != null)
    	{
    		this.iCalendarAppointmentUID = iCalendarAppointmentUID;
    	}
    }

    public void setiCalendarCreatedDateUTC(Date iCalendarCreatedDateUTC) {
        if(iCalendarCreatedDateUTC != null) {
            this.createdDate = iCalendarCreatedDateUTC;
        }
    }

    public void setiCalendarLastModifiedDateUTC(Date iCalendarLastModifiedDateUTC) {
        if(iCalendarLastModifiedDateUTC != null) {
            this.lastModifiedDate = iCalendarLastModifiedDateUTC;
        }
    }
    
    /**
     * The ID of the parents appointment. If there is not parent it will be 0.
     */
    void setParentAppointmentAppDBId(DatabaseId parentAppointmentID) {
        this.parentAppointmentAppDBId = parentAppointmentID;
    }

    /**
     * The sequence number of this appointment.
     * Only a higher sequence number than the current one is taken over.
     * @param seqNumber
     */
    public void setSequenceNumber(long seqNumber)
    {
        if(seqNumber > this.sequenceNumber) {
            this.sequenceNumber = seqNumber;
        }
    }

    /***
     * This method will update the NOT yet defined appDatabaseID even for all child objects
     * @param _appDatabaseID The new appDatabaseID to set
     */
    public void updateNotYetDefinedAppDatabaseID(DatabaseId _appDatabaseID)
    {
        if (!this.appDatabaseId.isDefined())
        {
            this.appDatabaseId = _appDatabaseID;
            //If this appointment has appointment childs we also have to update them. They need to know who is there father.
            for (AppDBAppointmentNew appointment : childsOfThisAppointment) {
                appointment.setParentAppointmentAppDBId(appDatabaseId);
            }
        }
    }
}
