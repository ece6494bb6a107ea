/*
 * Reads appointments for one device calendar from the Android calendar provider and turns each row
 * into a CalendarDatabaseAppointment, together with its attendees, organizer, alarms and exception
 * instances. ReadAllCalendarDatabaseAppointments and the two lookups by URI build a selection and
 * get a cursor through GetCalendarCursor from CalendarAccessBase. They hand it to
 * ReadCalendarDatabaseAppointmentCursor, which opens further cursors for the attendee and alarm
 * rows of each event and calls itself for child events. Every reader closes the cursor it is given
 * and returns what it collected so far when an exception occurs. The hash lookup serialises one
 * appointment and returns its MD5 digest.
 */
package com.misario;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.norteVel.DateHelper;
import com.norteVel.HashCalculator;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.Date;

public class AndroidCalendarDatabaseAccess
extends CalendarAccessBase
{
	/**
	 * Calendar whose Android DB id limits ReadAllCalendarDatabaseAppointments; the URI-based
	 * lookups do not use it.
	 */
	private CalendarIdentifier _activeCalendar;
    private DatabaseAppointmentsColumnsFactory columnFactory=new DatabaseAppointmentsColumnsFactory();
    /**
     * Field initializers run in textual order, so the factory and this column set must stay above
     * the projection arrays that call it, or those arrays would hit a null reference.
     */
    private IDatabaseAppointmentsColumns databaseAppointmentColumns=columnFactory.GetDatabaseAppointmentsColumns();
    /**
     * Projection chosen in the constructor from the two arrays below; it is used for every event
     * query.
     */
    private String[] _paramtersAppointment = null;
    /**
     * Both projections list the same eighteen event columns and differ only in where visibility
     * and transparency sit; readers look columns up by name, so the order does not change what is
     * read.
     */
    private final String[] _paramtersAppointmentPreICS=new String[] {databaseAppointmentColumns.getId(), databaseAppointmentColumns.getTitle(), databaseAppointmentColumns.getDescription(), databaseAppointmentColumns.getDtstart(), databaseAppointmentColumns.getDtend(), databaseAppointmentColumns.getAllDay(), databaseAppointmentColumns.getLocation(), databaseAppointmentColumns.getRrule(), databaseAppointmentColumns.getExdate(), databaseAppointmentColumns.getRdate(), databaseAppointmentColumns.getTransparency(), databaseAppointmentColumns.getVisibility(), databaseAppointmentColumns.getDuration(), databaseAppointmentColumns.getOriginalId(), databaseAppointmentColumns.getOriginalInstanceTime(), databaseAppointmentColumns.getOriginalAllDay(), databaseAppointmentColumns.getStatus(), databaseAppointmentColumns.getEventTimezone()};
    private final String[] _paramtersAppointmentICS=new String[] {databaseAppointmentColumns.getId(), databaseAppointmentColumns.getTitle(), databaseAppointmentColumns.getDescription(), databaseAppointmentColumns.getDtstart(), databaseAppointmentColumns.getDtend(), databaseAppointmentColumns.getAllDay(), databaseAppointmentColumns.getLocation(), databaseAppointmentColumns.getRrule(), databaseAppointmentColumns.getExdate(), databaseAppointmentColumns.getRdate(), databaseAppointmentColumns.getDuration(), databaseAppointmentColumns.getOriginalId(), databaseAppointmentColumns.getOriginalInstanceTime(), databaseAppointmentColumns.getOriginalAllDay(), databaseAppointmentColumns.getStatus(), databaseAppointmentColumns.getVisibility(), databaseAppointmentColumns.getTransparency(), databaseAppointmentColumns.getEventTimezone()};
    /**
     * Literal column names that ReadCalendarDatabaseAttendeeCursor looks up by name, so every name
     * read there must be listed here.
     */
    private final String[] _paramtersAttendee = {"event_id", "_id", "attendeeEmail", "attendeeName", "attendeeStatus", "attendeeType", "attendeeRelationship"};
    /**
     * Projection for alarm rows; its names match those read in ReadCalendarDatabaseValarmCursor.
     */
    private final String[] _parameterValarm ={"event_id", "_id", "method", "minutes"};
	
    public AndroidCalendarDatabaseAccess(CalendarIdentifier calendarIdentifier)
	{
		_activeCalendar = calendarIdentifier;

		// Devices below Ice Cream Sandwich get the pre-ICS column order; all others get the ICS
		// order.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            this._paramtersAppointment = this._paramtersAppointmentPreICS;
        else
            this._paramtersAppointment = this._paramtersAppointmentICS ;
	}

    /**
     * Builds one CalendarDatabaseValarm per alarm row, from its minutes and method, and links it
     * to its event. An empty cursor yields an empty list.
     */
    private ArrayList<CalendarDatabaseValarm> ReadCalendarDatabaseValarmCursor(Cursor c) {
        ArrayList<CalendarDatabaseValarm> valarmList = new ArrayList();

        try {
            // The first moveToNext positions the cursor on row one so column indices are resolved
            // once; the do-while then consumes every row, after which this outer test fails and
            // the loop ends.
            while(c.moveToNext()) {
                int columnEventId = c.getColumnIndex( "event_id");
                int columnAppointmentId = c.getColumnIndex( "_id");

                int columnMethode = c.getColumnIndex( "method");
                int columnMinutes = c.getColumnIndex( "minutes");
                
                do {
                    String eventID = c.getString(columnEventId);
                    String appointmentID = c.getString(columnAppointmentId);

                    int methode=c.getInt(columnMethode);
                    int minutes=c.getInt(columnMinutes);

                    CalendarDatabaseValarm valarm=new CalendarDatabaseValarm(minutes,methode);
                    // Event URI is the events base URI plus "/" plus event_id; event_id 17 gives
                    // "<events base>/17". The alarm's own URI is built the same way from the alarm
                    // base URI and _id.
                    valarm.set_AppointmentUri(this.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + eventID);
                    valarm.set_uri(Uri.parse(this.GetBaseCalendarURI(CalendarUriExtensions.VAlarms).toString() + "/" + appointmentID));
                    
                    valarmList.add(valarm);

                } while(c.moveToNext());
            }
        }
        catch (Exception ex) {
             MyLogger.Log(ex,"Error reading android calendar valarm database.");
        }
        finally {
            // Closing here releases the cursor on success and on failure; callers must not reuse
            // it.
            if(c!=null&&!c.isClosed())
            	c.close();
        }

        return valarmList;
    }
    
    /**
     * Builds one CalendarDatabaseAttendee per row with name, email, type, status and relationship,
     * and links each to its own URI and to its event's URI.
     */
    private ArrayList<CalendarDatabaseAttendee> ReadCalendarDatabaseAttendeeCursor(Cursor c) {
        ArrayList<CalendarDatabaseAttendee> attendees = new ArrayList<CalendarDatabaseAttendee>();

        try {
            while(c.moveToNext()) {
                int columnEventId = c.getColumnIndex( "event_id");
                int columnAppointmentId = c.getColumnIndex( "_id");

                int columnAttendeeEmail = c.getColumnIndex( "attendeeEmail");
                int columnAttendeeName = c.getColumnIndex("attendeeName");
                int columnAttendeeStatus = c.getColumnIndex("attendeeStatus");
                int columnAttendeeType = c.getColumnIndex("attendeeType");
                int columnAttendeeRelationship = c.getColumnIndex("attendeeRelationship");
                
                do {
                    String eventID = c.getString(columnEventId);
                    String appointmentID = c.getString(columnAppointmentId);

                    String attendeeEmail = c.getString(columnAttendeeEmail);
                    String attendeeName = c.getString(columnAttendeeName);
                    int attendee_status=c.getInt(columnAttendeeStatus);
                    int attendee_type=c.getInt(columnAttendeeType);
                    int attendee_relationship=c.getInt(columnAttendeeRelationship);

                    CalendarDatabaseAttendee attendee=new CalendarDatabaseAttendee(attendeeName,attendeeEmail);
                    attendee.set_uri(Uri.parse(this.GetBaseCalendarURI(CalendarUriExtensions.Attendees).toString() + "/" + appointmentID));
                    attendee.set_AppointmentUri(this.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + eventID);
                    attendee.set_attendeeType(attendee_type);
                    attendee.set_attendeeStatus(attendee_status);
                    attendee.set_attendeeRelationship(attendee_relationship);
                    
                    attendees.add(attendee);

                } while(c.moveToNext());
            }
        }
        catch (Exception ex) {
             MyLogger.Log(ex,"Error reading android calendar attendee database.");
        }
        finally {
            if(c!=null&&!c.isClosed())
            	c.close();
        }

        return attendees;
    }

    /**
     * Recursive reader: each row becomes an appointment with dates, flags and recurrence fields.
     * Attendee and alarm queries run for every row, and a further event query reads the exceptions
     * whose original id points at that row.
     */
    private ArrayList<CalendarDatabaseAppointment> ReadCalendarDatabaseAppointmentCursor(Cursor c) {
    	ArrayList<CalendarDatabaseAppointment> appointments = new ArrayList<CalendarDatabaseAppointment>();

        try {
            // Column indices are resolved by name from databaseAppointmentColumns once per cursor,
            // then reused for every row in the do-while below.
            while(c.moveToNext()) {
                int columnTitle = c.getColumnIndex(this.databaseAppointmentColumns.getTitle());
                int columnDescription = c.getColumnIndex(this.databaseAppointmentColumns.getDescription());

                int columnStart = c.getColumnIndex(this.databaseAppointmentColumns.getDtstart());
                int columnEnd = c.getColumnIndex(this.databaseAppointmentColumns.getDtend());
                int columnAllDay = c.getColumnIndex(this.databaseAppointmentColumns.getAllDay());
                int columnLocation = c.getColumnIndex(this.databaseAppointmentColumns.getLocation());
                int columnAppointmentId = c.getColumnIndex(this.databaseAppointmentColumns.getId());

                int columnRRule = c.getColumnIndex(this.databaseAppointmentColumns.getRrule());
                int columnExDate = c.getColumnIndex(this.databaseAppointmentColumns.getExdate());
                int columnRDate = c.getColumnIndex(this.databaseAppointmentColumns.getRdate());

                int columnOriginalId = c.getColumnIndex(this.databaseAppointmentColumns.getOriginalId());
                int columnOriginalInstanceTime = c.getColumnIndex(this.databaseAppointmentColumns.getOriginalInstanceTime());
                int columnOriginalAllDay = c.getColumnIndex(this.databaseAppointmentColumns.getOriginalAllDay());

                int columnStatus=c.getColumnIndex(this.databaseAppointmentColumns.getStatus());
                int columnTimezone=c.getColumnIndex(this.databaseAppointmentColumns.getEventTimezone());
                
                int columnVisibility = c.getColumnIndex(this.databaseAppointmentColumns.getVisibility());
                
                int columnTransparency = c.getColumnIndex(this.databaseAppointmentColumns.getTransparency());
                
                int columnDuration = c.getColumnIndex(this.databaseAppointmentColumns.getDuration());

                do {
                    String title = c.getString(columnTitle);

                    String description = c.getString(columnDescription);

                    Date startDate = new Date(c.getLong(columnStart));
                    Date endDate = new Date(c.getLong(columnEnd));
                    
                    // Original instance time is read as epoch milliseconds like start and end; a
                    // missing value makes getLong yield 0.
                    Date originalInstanceTime = new Date(c.getLong(columnOriginalInstanceTime));
                    
                    //correct the case that end date is summertime but not start date.
                    DateHelper dh=new DateHelper();
                    long offsetStart=dh.GetLocalOffsetFromUTCIncludeSummertime(startDate.getTime());
                    long offsetEnd=dh.GetLocalOffsetFromUTCIncludeSummertime(endDate.getTime());
                    // The end date is shifted by the difference between the two offsets. With a
                    // start offset of 3600000 and an end offset of 7200000, the end moves 3600000
                    // earlier.
                    if(offsetStart!=offsetEnd)
                    	endDate=new Date(endDate.getTime()+(offsetStart-offsetEnd));

                    // Any stored value other than the string "0" counts as all-day.
                    Boolean allDay = !(c.getString(columnAllDay).equals("0"));

                    String location = c.getString(columnLocation);

                    String appointmentId = c.getString(columnAppointmentId);
                    String originalId = c.getString(columnOriginalId);
                    
                    String originalAllDay= c.getString(columnOriginalAllDay);
                    Boolean OriginalAllDay= false;
					// A missing original all-day value leaves the flag false instead of parsing
					// it.
					if(originalAllDay!=null)
                    	OriginalAllDay = !(c.getString(columnOriginalAllDay).equals("0"));

                    String rrule = c.getString(columnRRule);
                    String exdate = c.getString(columnExDate);
                    String rdate = c.getString(columnRDate);
                    
                    
                    int transparency=c.getInt(columnTransparency);
                    int visibility=c.getInt(columnVisibility);
                    int status=c.getInt(columnStatus);

                    // confirmed
                    if(AppState.getInstance().getSettings().ExportAllwaysAsConfirmed())
                        status=1;
                    
                    String duration=c.getString(columnDuration);
                    
                    String timezone= c.getString(columnTimezone);

                  
                    CalendarDatabaseAppointment appointment = new CalendarDatabaseAppointment(title, description, startDate, endDate, allDay);
                    appointment.set_location(location);
                    appointment.set_databaseId(appointmentId);
                    appointment.set_parentDatabaseAppointmentId(originalId);
                    appointment.set_uri(Uri.parse(this.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + appointmentId));
                    appointment.set_rrule(rrule);
                    appointment.set_exdate(exdate);
                    appointment.set_rdate(rdate);
                    appointment.set_transparency(transparency);
                    appointment.set_visibility(visibility);
                    appointment.set_duration(duration);
                    appointment.set_status(status);
                    appointment.set_originalInstanceTime(originalInstanceTime);
                    appointment.set_originalInstanceTimeAllDay(OriginalAllDay);
                    // Marks the dates as local times as read from the provider.
                    appointment.set_isDatesLocal(true);
                   
                    // Filter shared by the attendee and alarm queries; appointment id 42 gives
                    // "event_id=42".
                    String selectionZusatz = "event_id"+"=" + appointmentId;
                    ArrayList<CalendarDatabaseAttendee> attendees=this.ReadCalendarDatabaseAttendeeCursor(this.GetCalendarCursor(this._paramtersAttendee, selectionZusatz, CalendarUriExtensions.Attendees));
                    //get organizer (relationship 2)
                    CalendarDatabaseAttendee organizer=null;
                    // The first attendee with relationship 2 becomes the organizer and is removed
                    // from the attendee list, so it is not reported twice. The break stops the
                    // loop right after the removal, and with no such attendee the organizer stays
                    // null.
                    for(int attendeeIndex=0;attendeeIndex<attendees.size();attendeeIndex++)
                    	if(attendees.get(attendeeIndex).get_hasAttendeeRelationship()&&attendees.get(attendeeIndex).get_attendeeRelationship()==2)
                    	{
                    		organizer=attendees.get(attendeeIndex);
                    		attendees.remove(attendeeIndex);
                    		break;
                    	}
                    		
                    
                    appointment.set_attendees(attendees);
                    appointment.set_organizer(organizer);
                    appointment.set_valarm(this.ReadCalendarDatabaseValarmCursor(this.GetCalendarCursor(this._parameterValarm, selectionZusatz, CalendarUriExtensions.VAlarms)));
                    
                    //read child appointments
                    selectionZusatz = databaseAppointmentColumns.getOriginalId() + "=" + appointmentId;
                    String sortOrder=databaseAppointmentColumns.getDtstart() + " ASC";
                    // Exceptions of this event are read by the same method with the same
                    // projection, sorted by start ascending. Each child gets its own attendees,
                    // alarms and children in turn.
                    appointment.setChildAppointments(this.ReadCalendarDatabaseAppointmentCursor(this.GetCalendarCursor(this._paramtersAppointment, selectionZusatz, CalendarUriExtensions.Events,sortOrder)));
                    
                    appointments.add(appointment);
                } while(c.moveToNext());
            }
                
            //search for ID in AppDatabase
            AppDatabaseAccess adb=new AppDatabaseAccess();
            // Runs after all rows are read. Each appointment that has a URI is matched to its
            // record in the app's own database by URI string; at each recursion level this covers
            // only the appointments of that level.
            for(CalendarDatabaseAppointment dbAppointment:appointments)
            {
            	if(dbAppointment.getHasUri())
            		dbAppointment.set_appDatabaseAppointment(adb.CheckIfAppointmentIsAlreadyInTheDBbyURI(dbAppointment.get_uri().toString()));
            }
        }
        catch (Exception ex) {
             MyLogger.Log(ex,"Error reading android calendar appointment database.");
        }
        finally {
            // On an exception, the appointments added before the failure are still returned.
            if(c!=null&&!c.isClosed())
            	c.close();
        }

        return appointments;
    }
    
    /**
     * Selects only top-level events of the active calendar that are not flagged deleted. Events
     * with a non-empty original id are left out here and reached as children instead. Calendar id
     * 3 gives "<calendar id column>=3 AND (<original id> IS NULL OR <original id>='') AND <deleted
     * flag>=0".
     */
    public ArrayList<CalendarDatabaseAppointment> ReadAllCalendarDatabaseAppointments() {
        String selection = databaseAppointmentColumns.getCalendarID() + "=" + this._activeCalendar.getAndroidDBId();
        selection += " AND (" + databaseAppointmentColumns.getOriginalId() + " IS NULL OR " + databaseAppointmentColumns.getOriginalId() + "='')";
        selection += " AND " + databaseAppointmentColumns.getDeletedFlag() + "=0";
        Cursor c = this.GetCalendarCursor(this._paramtersAppointment, selection, CalendarUriExtensions.Events,databaseAppointmentColumns.getDtstart() + " ASC");

        return this.ReadCalendarDatabaseAppointmentCursor(c);
    }

    /**
     * Uses the URI overload of GetCalendarCursor and returns the first appointment read, or null
     * when none was found or reading failed.
     */
    public CalendarDatabaseAppointment GetSpecificCalendarDatabaseAppointment(Uri appointmentUri)
    {
        ArrayList<CalendarDatabaseAppointment>  dbAppointmentList= ReadCalendarDatabaseAppointmentCursor(this.GetCalendarCursor(this._paramtersAppointment, appointmentUri));

        return dbAppointmentList.size()>0?dbAppointmentList.get(0):null;
    }

    public String GetSpecificCalendarDatabaseAppointmentHash(Uri appointmentUri, String customUid){
        // The event id is the URI's last path segment, so a URI ending in "/42" selects id 42.
        String selection = databaseAppointmentColumns.getId() + "=" + appointmentUri.getLastPathSegment();
        Cursor c = this.GetCalendarCursor(this._paramtersAppointment, selection, CalendarUriExtensions.Events,databaseAppointmentColumns.getDtstart() + " ASC");

        ArrayList<CalendarDatabaseAppointment> dbAppointmentList= ReadCalendarDatabaseAppointmentCursor(c);

        if(dbAppointmentList.size()>0)
        {
            CalendarDatabaseAppointment databaseAppointment=dbAppointmentList.get(0);
            ConvertCalendarDatabaseAppointmentToString convertToString=new ConvertCalendarDatabaseAppointmentToString(false);
            convertToString.set_customUID(customUid);
            // The custom UID is set before converting, so the same event gives different hashes
            // for different UIDs.
            String databaseAppointmentAsString=convertToString.Convert(databaseAppointment,false);
            String hashValue=null;
            try {
                // Returns null when hashing throws, the same as when no appointment is found, so
                // callers cannot tell the two cases apart by the result.
                hashValue= HashCalculator.MD5(databaseAppointmentAsString);
            } catch (Exception ex) {
                MyLogger.Log(ex,"Error hashing android calendar appointment!");
            }
            return hashValue;
        }
        else
        {
           MyLogger.Log(MessageType.Warn,"Requested appointment has not been found in the android calendar database.");
        }

        return null;
    }
}
