/*
 * Reads and writes the app's own bookkeeping rows for appointments, attendees, organizers and
 * alarms, one adapter per table. Almost every public method takes that table's static lock, opens
 * the adapter, makes one adapter call and logs any exception instead of throwing it. Failures
 * therefore reach callers only as a null, a -1 or an untouched default. Inserts and updates build
 * their ContentValues through private helpers, each with two overloads: one takes the
 * calendar-database wrapper types and the other the parsed iCalendar interfaces. Removing an
 * appointment with its attached rows chains the single-table removals, and
 * CloseDatabaseConnections closes the four adapters in turn.
 */
package com.misario;

import android.content.ContentValues;
import android.net.Uri;

import com.norteVel.IAppointment;
import com.norteVel.IAttendeeVEVENT;
import com.norteVel.IOrganizer;
import com.norteVel.IVAlarm;
import com.misario.appdatabase.DBAdapterAppointments;
import com.misario.appdatabase.DBAdapterAttendee;
import com.misario.appdatabase.DBAdapterOrganizer;
import com.misario.appdatabase.DBAdapterVAlarm;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.DatabaseId;
import com.valretor.MultiStringStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppDatabaseAccess {

    /**
     * One lock per table, static so that every instance of this class serializes work on the same
     * table, while calls on different tables can run in parallel. No method holds two of these
     * locks at once, so no lock-ordering deadlock can arise between them.
     */
    private static final Object lockAttendeeDB = new Object();
    private static final Object lockValarmDB = new Object();
    private static final Object lockAppointmentDB = new Object();
    private static final Object lockOrganizerDB = new Object();

	//Database-Adapter
	private DBAdapterAppointments _dBAdapterAppointments = null;
	private DBAdapterVAlarm _dBAdapterVAlarm = null;
	private DBAdapterAttendee _dBAdapterAttendee = null;
    private DBAdapterOrganizer _dBAdapterOrganizer = null;
	
	/**
	 * Builds all four adapters from the application context kept by AppState, so AppState must
	 * already hold a context before this runs. No adapter is opened here; each method opens its
	 * own adapter just before use.
	 */
	public AppDatabaseAccess() {
		this._dBAdapterAppointments = new DBAdapterAppointments(AppState.getInstance().getApplicationContext());
		this._dBAdapterVAlarm = new DBAdapterVAlarm(AppState.getInstance().getApplicationContext());
		this._dBAdapterAttendee = new DBAdapterAttendee(AppState.getInstance().getApplicationContext());
		this._dBAdapterOrganizer = new DBAdapterOrganizer(AppState.getInstance().getApplicationContext());
	}
	
	/**
	 * Returns whatever the adapter finds for the URI, or null when the lookup throws. A caller
	 * therefore cannot tell a failed lookup from an absent row when the adapter also reports
	 * absence as null.
	 */
	public AppDBAppointment CheckIfAppointmentIsAlreadyInTheDBbyURI(final String appointURI) {
		AppDBAppointment dbAppointment = null;
        synchronized (lockAppointmentDB)
        {
            try{
                // open() is called before every adapter call, because this class closes adapters
                // only in CloseDatabaseConnections and cannot know whether that already happened.
                _dBAdapterAppointments.open();
                dbAppointment = _dBAdapterAppointments.GetDatabaseAppointmentByURI(appointURI);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error checking if appointment URI is alredy in the DB.");
            }
        }
		return dbAppointment;
	}
	
	/**
	 * Same pattern as the URI lookup, but keyed by the iCalendar UID; null on any exception.
	 */
	public AppDBAppointment CheckIfAppointmentUIDisAlreadyInTheDB(String UID) {
		AppDBAppointment appointmentFromDB = null;
        synchronized (lockAppointmentDB) {
            try{
                _dBAdapterAppointments.open();
                appointmentFromDB = _dBAdapterAppointments.CheckIfAppointmentUIDisAlreadyInTheDB(UID);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error checking if appointment UID is alredy in the DB.");
            }
        }
		return appointmentFromDB;
	}
	
	/**
	 * Each lock is taken and released in turn rather than all together, so work on another table
	 * can proceed while one is closing. Because a single try wraps all four, an exception from one
	 * close skips the closes after it.
	 */
	public void CloseDatabaseConnections(){
		 try{
			 MyLogger.Log(MessageType.Debug, "Global closing db connections.");

             synchronized (lockAppointmentDB) {
                 _dBAdapterAppointments.close();
             }
             synchronized (lockAttendeeDB) {
                 _dBAdapterAttendee.close();
             }
             synchronized (lockOrganizerDB) {
                 _dBAdapterOrganizer.close();
             }
             synchronized (lockValarmDB) {
                 _dBAdapterVAlarm.close();
             }
		 }catch(Exception ex){
			 MyLogger.Log(ex, "Error gloabl db close.");
		 }
	}
	
	/**
	 * Unlike the WebiCal variant, this returns null rather than an empty list when the query
	 * throws, so callers must check for null.
	 */
	public ArrayList<AppDBAppointment> GetAllAppointmentsDatabase(){
		ArrayList<AppDBAppointment> arLst= null;
        synchronized (lockAppointmentDB){
            try{
                _dBAdapterAppointments.open();
                arLst = _dBAdapterAppointments.GetAllAppointments();
            }catch(Exception ex){
                MyLogger.Log(ex, "Error getting all appointments from DB.");
            }
        }

		return arLst;
	}

    public ArrayList<AppDBAppointment> GetAllAppointmentsDatabaseForWebiCal(DBWebiCalEntry webiCal){
        ArrayList<AppDBAppointment> arLst= new ArrayList<AppDBAppointment>();
        synchronized (lockAppointmentDB){
            try{
                // With a null WebiCal entry the adapter is never opened and the empty list created
                // above is returned.
                if(webiCal != null) {
                    _dBAdapterAppointments.open();
                    arLst = _dBAdapterAppointments.GetAllAppointmentsForWebiCalId(webiCal.getDatabaseId());
                }
            }catch(Exception ex){
                MyLogger.Log(ex, "Error getting all appointments from DB for a specific webical.");
            }
        }

        return arLst;
    }
	
	/**
	 * Builds the appointment row when UID and hashes are passed separately. ContentUri must be
	 * non-null because toString is called on it. CreatedDate is always the current time in
	 * milliseconds, not a date taken from the event.
	 */
	private ContentValues GetContentValuesAppointment(CalendarDatabaseAppointment appointment, String AppointmentUID, Uri ContentUri,  String androidHash, String hash, DBWebiCalEntry webiCalGroup, long parent){
		ContentValues values = new ContentValues();
	    values.put("UID", AppointmentUID);
	    values.put("Uri", ContentUri.toString());
	    values.put("appointmentHash", hash);
	    values.put("androidAppointmentHash", androidHash);
	    // WebiCalid is written only when the group exists and its id is defined; otherwise the key
	    // is simply absent from the values.
	    if(webiCalGroup != null && DatabaseId.isDefined(webiCalGroup.getDatabaseId()))
	    	values.put("WebiCalid", webiCalGroup.getDatabaseId().GetId());

		values.put("CreatedDate",  new Date().getTime());
        // Parent is -1 when the call comes through the shorter insert overloads.
        values.put("ParentAppointment", parent);

        // update database: store information not already imported for further usage
        if(appointment != null && appointment.get_HasAppDatabaseAppointment())
            values.put("UnhandlerVEVENTData", appointment.get_appDatabaseAppointment().getUnhandledInformation());

        return values;
	}

    /**
     * Builds the appointment row from a parsed event, taking UID and hash from the event itself.
     * Every step outside the inner try that throws, such as a null ContentUri or a failed cast,
     * propagates to the calling insert or update. That caller catches and logs it, so no row is
     * written.
     */
    private ContentValues GetContentValuesAppointment(IAppointment appointment, Uri ContentUri, String androidHash, DBWebiCalEntry webiCalGroup, long parent){
        ContentValues values = new ContentValues();
        values.put("UID", appointment.get_UID());
        values.put("Uri", ContentUri.toString());
        values.put("appointmentHash", appointment.get_hash());

        // etag and CaldavUri are stored only as a pair. If either extended property is missing,
        // neither column is written.
        if(appointment.GetHasExtendedPropertie("X-ETAG-MISARIO") && appointment.GetHasExtendedPropertie("X-CALDAVOBJECTURI-MISARIO")) {
            values.put("etag", (String) appointment.GetExtendedPropertie("X-ETAG-MISARIO"));
            values.put("CaldavUri", (String) appointment.GetExtendedPropertie("X-CALDAVOBJECTURI-MISARIO"));
        }

        values.put("androidAppointmentHash", androidHash);
        if(webiCalGroup != null && DatabaseId.isDefined(webiCalGroup.getDatabaseId()))
            values.put("WebiCalid", webiCalGroup.getDatabaseId().GetId());


        // CreatedDate comes from the event's own creation date and is left out entirely when the
        // event has none.
        if(appointment.getHasDateCreated())
            values.put("CreatedDate",  appointment.get_dateCreated().get_dateOriginal().getTime());

        // Collects event properties that are not imported elsewhere, each as its property name, a
        // colon and the raw value. They are packed together into the single UnhandlerVEVENTData
        // column.
        List<String> unhandledInformation = new ArrayList<String>();
        // This inner try limits a failure while collecting to losing the UnhandlerVEVENTData
        // column; the row is still returned with ParentAppointment set.
        try{
            // update database: store information not already imported for further usage
            if(appointment.GetHasExtendedPropertie("X-MOZ-LASTACK"))
                unhandledInformation.add("X-MOZ-LASTACK:" + (String) appointment.GetExtendedPropertie("X-MOZ-LASTACK"));

            // VUEMINDER
            if(appointment.GetHasExtendedPropertie("X-VM-VUEMINDERDATA"))
                unhandledInformation.add("X-VM-VUEMINDERDATA:" + (String) appointment.GetExtendedPropertie("X-VM-VUEMINDERDATA"));

            // Joins category texts with commas, appending one after every item except the last.
            // For example, categories Work and Home give CATEGORIES:Work,Home.
            if(appointment.get_hasCategorys()){
                StringBuilder categoryData = new StringBuilder();
                for(int i=0; i< appointment.get_categorys().size(); i++){
                    categoryData.append(appointment.get_categorys().get(i).get_text());
                    if(i < appointment.get_categorys().size()-1)
                        categoryData.append(",");
                }

                unhandledInformation.add("CATEGORIES:" + categoryData.toString());
            }

            // Written even when no property was found, holding whatever CreateDataString returns
            // for an empty list.
            values.put("UnhandlerVEVENTData", MultiStringStore.CreateDataString(unhandledInformation));
        }
        catch(Exception ex){
            MyLogger.Log(ex, "Error during handling of unhandled values for database import!");
        }

        // Placed after the try so the parent link is stored even when the unhandled data could not
        // be built.
        values.put("ParentAppointment", parent);

        return values;
    }
	
	/**
	 * Each column is added only when the wrapper has it, so an attendee with neither URI yields
	 * empty ContentValues.
	 */
	private ContentValues GetContentValuesAttendee(CalendarDatabaseAttendee attendee){
		ContentValues values = new ContentValues();

		if(attendee.getHasUri())
			values.put("AttendeeUri", attendee.get_uri().toString());
		
		if(attendee.getHasAppointmentUri())
			values.put("ParentObjectUri", attendee.get_AppointmentUri());
		
		return values;
	}

    /**
     * Both URIs are required non-null and are stored as their string forms; the attendee object
     * itself contributes no column.
     */
    private ContentValues GetContentValuesAttendee(IAttendeeVEVENT attendee, Uri appointmentUri, Uri attendeeUri){
        ContentValues values = new ContentValues();

        values.put("AttendeeUri", attendeeUri.toString());
        values.put("ParentObjectUri", appointmentUri.toString());

        return values;
    }

    /**
     * Same shape as the attendee helper, but the entry's own URI goes to the OrganizerUri column.
     */
    private ContentValues GetContentValuesOrganizer(CalendarDatabaseAttendee organizerAttendee){
        ContentValues values = new ContentValues();

        if(organizerAttendee.getHasUri())
            values.put("OrganizerUri", organizerAttendee.get_uri().toString());

        if(organizerAttendee.getHasAppointmentUri())
            values.put("ParentObjectUri", organizerAttendee.get_AppointmentUri());

        return values;
    }

    /**
     * Both URIs must be non-null; the values match the keys that UpdateOrganizerDatabase also
     * passes to the adapter as its match criteria.
     */
    private ContentValues GetContentValuesOrganizer(IOrganizer organizer, Uri appointmentUri, Uri organizerUri){
        ContentValues values = new ContentValues();

        values.put("OrganizerUri", organizerUri.toString());
        values.put("ParentObjectUri", appointmentUri.toString());

        return values;
    }
	
	/**
	 * Columns are added only when present, as in the attendee helper.
	 */
	private ContentValues GetContentValuesValarm(CalendarDatabaseValarm valarm){
		ContentValues values = new ContentValues();
		
		if(valarm.getHasAppointmentUri())
			values.put("ParentObjectUri", valarm.get_AppointmentUri());
		
		if(valarm.getHasUri())
			values.put("VAlarmUri", valarm.get_uri().toString());
		
		return values;
	}

    private ContentValues GetContentValuesValarm(IVAlarm alarm, Uri appointmentUri, Uri alarmUri){
        ContentValues values = new ContentValues();

        values.put("ParentObjectUri", appointmentUri.toString());
        values.put("VAlarmUri", alarmUri.toString());

        return values;
    }

	/**
	 * Returns null when the query throws.
	 */
	public ArrayList<DatabaseAttendee> GetDatabaseAttendeesForAParentObject(AppDBAppointment parent){
		ArrayList<DatabaseAttendee> attendees = null;
        synchronized (lockAttendeeDB)
        {
            try{
                _dBAdapterAttendee.open();
                attendees = _dBAdapterAttendee.GetAttendeesForParent(parent);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error getting all attendees for parent from DB.");
            }
        }

		return attendees;
	}

    /**
     * Returns null when the query throws.
     */
    public DatabaseOrganizer GetDatabaseOrganizerForAParentObject(AppDBAppointment parent){
        DatabaseOrganizer organizer = null;
        synchronized (lockOrganizerDB)
        {
            try{
                _dBAdapterOrganizer.open();
                organizer = _dBAdapterOrganizer.GetOrganizerForParent(parent);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error getting organizer for parent from DB.");
            }
        }

        return organizer;
    }
	
	public ArrayList<DatabaseVAlarm> GetDatabaseVAlarmsForAParentObject(AppDBAppointment parent){
		// Starts as an empty list so that a failing query returns empty rather than null. A
		// successful call replaces it with the adapter's own result.
		ArrayList<DatabaseVAlarm> alarms = new ArrayList<DatabaseVAlarm>();
        synchronized (lockValarmDB)
        {
            try{
                _dBAdapterVAlarm.open();
                alarms = _dBAdapterVAlarm.GetVAlarmsForParent(parent);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error getting valarm for parent from DB.");
            }
        }

		return alarms;
	}
	
	/**
	 * Inserts a top-level row by delegating with parent -1.
	 */
	public long InsertAppointmentDatabase(CalendarDatabaseAppointment appointment, String AppointmentUID, String androidHash, String hash, DBWebiCalEntry webiCalGroup){
		return InsertAppointmentDatabase(appointment, AppointmentUID, androidHash, hash, webiCalGroup, -1);
	}
	
	public long InsertAppointmentDatabase(CalendarDatabaseAppointment appointment, String AppointmentUID, String androidHash, String hash, DBWebiCalEntry webiCalGroup, long parent){
		long returnId = -1;
        synchronized (lockAppointmentDB) {
            try{
                _dBAdapterAppointments.open();
                // The stored Uri comes from the appointment itself, so the appointment must be
                // non-null; otherwise the resulting exception is logged and -1 is returned.
                returnId = _dBAdapterAppointments.insert(GetContentValuesAppointment(appointment, AppointmentUID, appointment.get_uri(), androidHash, hash, webiCalGroup, parent));
            }catch(Exception ex){
                MyLogger.Log(ex, "Error importing appointment into database (ftp two way sync style).");
            }
        }
		return returnId;
	}

    /**
     * Delegates with parent -1 and discards the new row id.
     */
    public void InsertAppointmentDatabase(IAppointment appointment, Uri appointmentUri, String androidHash, DBWebiCalEntry webiCalGroup){
        InsertAppointmentDatabase(appointment, appointmentUri, androidHash, webiCalGroup, -1);
    }

    /**
     * Returns the id from the adapter's insert, or -1 if building the values or inserting throws.
     */
    public long InsertAppointmentDatabase(IAppointment appointment, Uri appointmentUri, String androidHash, DBWebiCalEntry webiCalGroup, long parent){
        long returnId = -1;
        synchronized (lockAppointmentDB) {
            try{
                _dBAdapterAppointments.open();
                returnId =  _dBAdapterAppointments.insert(GetContentValuesAppointment(appointment, appointmentUri, androidHash, webiCalGroup, parent));
            }catch(Exception ex){
                MyLogger.Log(ex, "Error importing appointment into database.");
            }
        }
        return returnId;
    }
	
	/**
	 * Failures are only logged; nothing tells the caller whether the row was written.
	 */
	public void InsertAttendeeDatabase(CalendarDatabaseAttendee attendee){
        synchronized (lockAttendeeDB) {
            try{
                _dBAdapterAttendee.open();
                _dBAdapterAttendee.InsertAttendee(GetContentValuesAttendee(attendee));
            }catch(Exception ex){
                MyLogger.Log(ex, "Error importing attendee into app database. (calendardatabaseattendee)");
            }
        }
	}

    public void InsertAttendeeDatabase(IAttendeeVEVENT attendee, Uri appointmentUri, Uri attendeeUri){
        synchronized (lockAttendeeDB) {
            try{
                _dBAdapterAttendee.open();
                _dBAdapterAttendee.InsertAttendee(GetContentValuesAttendee(attendee, appointmentUri, attendeeUri));
            }catch(Exception ex){
                MyLogger.Log(ex, "Error importing attendee into app database.");
            }
        }
    }

    public void InsertOrganizerDatabase(CalendarDatabaseAttendee organizer) {
        synchronized (lockOrganizerDB) {
            try {
                _dBAdapterOrganizer.open();
                _dBAdapterOrganizer.InsertOrganizer(GetContentValuesOrganizer(organizer));
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error importing organizer into app database.");
            }
        }
    }

    public void InsertOrganizerDatabase(IOrganizer organizer, Uri appointmentUri, Uri organizerUri) {
        synchronized (lockOrganizerDB) {
            try {
                _dBAdapterOrganizer.open();
                _dBAdapterOrganizer.InsertOrganizer(GetContentValuesOrganizer(organizer, appointmentUri, organizerUri));
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error importing organizer into app database.");
            }
        }
    }
	
	public void InsertVAlarmDatabase(CalendarDatabaseValarm valarm){
        synchronized (lockValarmDB) {
            try{
                _dBAdapterVAlarm.open();
                _dBAdapterVAlarm.InsertVAlarm(GetContentValuesValarm(valarm));
            }catch(Exception ex){
                MyLogger.Log(ex, "Error importing valarm into database (calendardatabasevalarm).");
            }
        }
	}

    public void InsertVAlarmDatabase(IVAlarm alarm, Uri appointmentUri, Uri alarmUri){
        synchronized (lockValarmDB) {
            try{
                _dBAdapterVAlarm.open();
                _dBAdapterVAlarm.InsertVAlarm(GetContentValuesValarm(alarm, appointmentUri, alarmUri));
            }catch(Exception ex){
                MyLogger.Log(ex, "Error importing valarm into database.");
            }
        }
    }
	
	/**
	 * The appointment must be non-null, because its id is read inside the try; a null shows up
	 * only as a logged error.
	 */
	public void RemoveAppointmentDatabase(AppDBAppointment appointment){
        synchronized (lockAppointmentDB) {
            try{
                _dBAdapterAppointments.open();
                _dBAdapterAppointments.remove(appointment.GetDbId());
            }catch(Exception ex){
                MyLogger.Log(ex, "Error removing appointments from database.");
            }
        }
	}

    /**
     * Deletes the appointment row first, then the alarms, attendees and organizer held on the
     * appointment object itself. The cascade uses those in-memory lists, so they must already be
     * loaded. Each removal takes and releases its own lock, so the cascade is not atomic. A
     * failure in one removal is logged inside it and the loop continues with the next item.
     */
    public void RemoveAppointmentDatabaseAndAttachedInformations(AppDBAppointment appointment){
        try{
            if(appointment != null){
                RemoveAppointmentDatabase(appointment);

                //delete all other items that belong to the appointment. (VALARM, ATTENDEE, ORGANIZER)
                if(appointment.get_hasDatabaseVAlarm())
                    for(DatabaseVAlarm valarm : appointment.get_databaseVAlarms())
                        RemoveVAlarmDatabase(valarm);

                if(appointment.get_hasDatabaseAttendees())
                    for(DatabaseAttendee attendee : appointment.get_DatabaseAttendees())
                        RemoveAttendeeDatabase(attendee);

                if(appointment.get_hasDatabaseOrganizer())
                    RemoveOrganizerDatabase(appointment.get_DatabaseOrganizer());
            }
        }catch(Exception ex){
            MyLogger.Log(ex, "Error removing appointment and attached informations from database.");
        }
    }
	
	/**
	 * Removes by the row id stored on the attendee; a null attendee is logged as an error.
	 */
	public void RemoveAttendeeDatabase(DatabaseAttendee attendee){
        synchronized (lockAttendeeDB) {
            try{
                _dBAdapterAttendee.open();
                _dBAdapterAttendee.RemoveAttendee(attendee.get_dbId());
            }catch(Exception ex){
                MyLogger.Log(ex, "Error removing attendee from app database.");
            }
        }
	}
	
	/**
	 * Removes by the organizer's row id.
	 */
	public void RemoveOrganizerDatabase(DatabaseOrganizer organizer){
        synchronized (lockOrganizerDB) {
            try{
                _dBAdapterOrganizer.open();
                _dBAdapterOrganizer.RemoveOrganizer(organizer.get_dbId());
            }catch(Exception ex){
                MyLogger.Log(ex, "Error removing organizer from app database.");
            }
        }
	}
	
	/**
	 * Removes by the alarm's row id.
	 */
	public void RemoveVAlarmDatabase(DatabaseVAlarm valarm){
        synchronized (lockValarmDB) {
            try{
                _dBAdapterVAlarm.open();
                _dBAdapterVAlarm.RemoveValarm(valarm.get_dbId());
            }catch(Exception ex){
                MyLogger.Log(ex, "Error removing valarm from app database.");
            }
        }
	}
	
	/**
	 * Passes -1 as parent, and the helper always puts ParentAppointment, so the values sent to the
	 * adapter carry -1 in that column. The adapter receives the event's UID and the URI along with
	 * the values.
	 */
	public void UpdateAppointmentDatabase(IAppointment appointment, Uri uri, String androidHash, DBWebiCalEntry webiCalGroup){
        synchronized (lockAppointmentDB) {
            try{
                _dBAdapterAppointments.open();
                _dBAdapterAppointments.UpdateAppointment(GetContentValuesAppointment(appointment, uri, androidHash, webiCalGroup, -1), appointment.get_UID(), uri);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error updating appoitnment into database.");
            }
        }
	}

    /**
     * The adapter receives both the appointment and organizer URIs alongside the new values.
     */
    public void UpdateOrganizerDatabase(IOrganizer organizer, Uri appointmentUri, Uri organizerUri){
        synchronized (lockOrganizerDB) {
            try{
                _dBAdapterOrganizer.open();
                _dBAdapterOrganizer.UpdateOrganizer(GetContentValuesOrganizer(organizer, appointmentUri, organizerUri), appointmentUri, organizerUri);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error updating organizer into app database.");
            }
        }
    }

    /**
     * Unlike the organizer update, only the alarm URI is passed beside the values.
     */
    public void UpdateVAlarmDatabase(IVAlarm alarm, Uri appointmentUri, Uri alarmUri){
        synchronized (lockValarmDB) {
            try{
                _dBAdapterVAlarm.open();
                _dBAdapterVAlarm.UpdateValarm(GetContentValuesValarm(alarm, appointmentUri, alarmUri), alarmUri);
            }catch(Exception ex){
                MyLogger.Log(ex, "Error updating valarm into database.");
            }
        }
    }
}
