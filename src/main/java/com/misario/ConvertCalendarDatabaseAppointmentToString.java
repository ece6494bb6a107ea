/*
 * Serializes a CalendarDatabaseAppointment into iCalendar text. Convert builds one VEVENT block
 * with CRLF line endings, and AddVCalendar wraps given content in a VCALENDAR envelope. Convert
 * first clears its UID fields, then records on the instance the UID it wrote and any UUID it had
 * to generate, so callers read them through the getters after the call. A custom UID set
 * beforehand overrides the stored one. Child appointments are converted recursively after the
 * parent's END:VEVENT, with the parent's UID temporarily installed as the custom UID and the
 * parent's UID state restored afterwards.
 */
package com.misario;

import com.norteVel.DateHelper;
import com.norteVel.Duration;
import com.norteVel.ImportAttendeeTypeHelper;
import com.norteVel.ImportPartstatEventHelper;
import com.misario.appstate.AppState;
import com.lantelin.ListHelper;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ConvertCalendarDatabaseAppointmentToString {

    /**
     * UUID created by the latest Convert only when neither a custom nor a non-empty stored UID
     * existed; null in every other case.
     */
    private String _uid = null;
    /**
     * When non-null, written as the UID of every converted event, taking precedence over the
     * stored UID; set by callers, or temporarily by Convert while converting children.
     */
    private String _customUID = null;
    /**
     * UID actually written for the most recent event, whichever of the three sources it came from.
     */
    private String _lastUsedUID = null;

    /**
     * Fixed at construction; only when true are the X-ETAG-MISARIO and X-CALDAVOBJECTURI-MISARIO
     * lines written for CalDAV appointments.
     */
    private boolean _exportCaldavStuff = false;

    public ConvertCalendarDatabaseAppointmentToString(boolean includeCaldavStuff){
        _exportCaldavStuff = includeCaldavStuff;
    }

    private void setLastGeneratedUid(String lastGeneratedUid){
        _uid = lastGeneratedUid;
    }

    public String getLastGeneratedUid(){
        return _uid;
    }

    public boolean getHasLastGeneratedUid(){
        return getLastGeneratedUid() != null;
    }

    public void set_customUID(String _customUID) {
        this._customUID = _customUID;
    }

    public String get_customUID() {
        return _customUID;
    }

    public boolean getHasCustomUid() {
        return get_customUID() != null;
    }

    /**
     * Emits the BEGIN:VCALENDAR, VERSION and PRODID lines, then notHandledElements if it is
     * non-empty, then each appLinkValues entry, then END:VCALENDAR, with CRLF after each. Inputs
     * are appended as given, with no escaping or folding, and a null or empty list adds nothing.
     */
    public String AddVCalendar(String notHandledElements, List<String> appLinkValues){
        StringBuilder stringAppointment = new StringBuilder();

        stringAppointment.append("BEGIN:VCALENDAR");
        stringAppointment.append(_break);
        stringAppointment.append("VERSION:2.0");
        stringAppointment.append(_break);
        stringAppointment.append("PRODID:-//VALVOLIA/ICalParserAndroid");
        stringAppointment.append(_break);

        if(!StringUtilsNew.IsNullOrEmpty(notHandledElements)) {
            stringAppointment.append(notHandledElements);
            stringAppointment.append(_break);
        }

        if(ListHelper.HasValues(appLinkValues))
            for(String value : appLinkValues) {
                stringAppointment.append(value);
                stringAppointment.append(_break);
            }


        stringAppointment.append("END:VCALENDAR");
        stringAppointment.append(_break);

        return stringAppointment.toString();
    }
    /**
     * Same as the three-argument form with child appointments included, so the whole tree below
     * the appointment is converted.
     */
    public String Convert(CalendarDatabaseAppointment appointment, boolean addCalendarSyncData){
        return Convert(appointment, addCalendarSyncData, false);
    }

    /**
     * CRLF line terminator used for every content line; as an instance field it is initialized
     * before any method runs, even though AddVCalendar appears above it.
     */
    private final String _break = "\r\n";
    /**
     * Writes properties in a fixed order: sync stamps, text fields, unhandled lines, UID, dates,
     * recurrence, status, transparency, class, CalDAV extras, attendees, organizer, alarms. The
     * result ends with END:VEVENT and no trailing CRLF, including when child events follow.
     * addCalendarSyncData adds the stamps and the stored unhandled lines, and
     * ignoreChildAppointments suppresses recursion.
     */
    public String Convert(CalendarDatabaseAppointment appointment, boolean addCalendarSyncData, boolean ignoreChildAppointments){
        // reset the uids of the previous conversion
        setLastGeneratedUid(null);
        // Clearing both fields here makes the getters describe only this call, which the child
        // recursion below relies on when it saves and restores them.
        set_lastUsedUID(null);

        com.norteVel.StringUtils stringUtils = new com.norteVel.StringUtils();
        DateHelper dateHelper = new DateHelper();

        StringBuilder stringAppointment = new StringBuilder();

        stringAppointment.append("BEGIN:VEVENT");
        stringAppointment.append(_break);

        if(addCalendarSyncData){
            // The current time shifted back by the zone offset at the appointment's start. For
            // example, an offset of 7,200,000 ms (UTC+2) makes tempDate two hours before now. The
            // same value stamps LAST-MODIFIED and DTSTAMP, and also CREATED when no stored created
            // date exists.
            int offsetFromUtcInMillis = dateHelper.GetCurrentTimezone().getOffset(appointment.get_startDate().getTime());
            Date tempDate = new Date(new Date().getTime() - offsetFromUtcInMillis);

            if(appointment.get_HasAppDatabaseAppointment() && appointment.get_appDatabaseAppointment().get_hasCreatedDate())
                stringAppointment.append("CREATED:" + StringUtilsNew.DateToiCalendarDateStringUTC(appointment.get_appDatabaseAppointment().get_createdDate(), false));
            else
                stringAppointment.append("CREATED:" + StringUtilsNew.DateToiCalendarDateStringUTC(tempDate, false));
            stringAppointment.append(_break);
            stringAppointment.append("LAST-MODIFIED:" + StringUtilsNew.DateToiCalendarDateStringUTC(tempDate, false));
            stringAppointment.append(_break);
            stringAppointment.append("DTSTAMP:" + StringUtilsNew.DateToiCalendarDateStringUTC(tempDate, false));
            stringAppointment.append(_break);
        }

        if(appointment.getHasSubject()) {
            // The value is escaped before the property name is prefixed, so the colon after
            // SUMMARY is left untouched. The whole line then goes through
            // BuildStringWithOctetBreak. DESCRIPTION and LOCATION follow the same pattern.
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("SUMMARY:" + StringUtilsNew.EscapeChars(appointment.get_subject())));
            stringAppointment.append(_break);
        }
        if(appointment.getHasDescription()) {
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("DESCRIPTION:" + StringUtilsNew.EscapeChars(appointment.get_description())));
            stringAppointment.append(_break);
        }
        if(appointment.getHasLocation()) {
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("LOCATION:" + StringUtilsNew.EscapeChars(appointment.get_location())));
            stringAppointment.append(_break);
        }

        // write unhandled information
        if(appointment.get_HasAppDatabaseAppointment() && addCalendarSyncData && appointment.get_appDatabaseAppointment().getHasUnhandledInformation())
        {
            // Properties stored from an earlier import are replayed one per line, but only when
            // sync data is requested and the database appointment has some.
            for(String val : com.valretor.MultiStringStore.TryParseDataString(appointment.get_appDatabaseAppointment().getUnhandledInformation())){
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak(val));
                stringAppointment.append(_break);
            }
        }

        // UID precedence is custom UID first, then a non-empty stored UID, otherwise a fresh
        // random UUID. For example, with no custom UID and stored UID "abc" the output is UID:abc,
        // _lastUsedUID becomes "abc" and _uid stays null. With an empty stored UID both fields
        // receive the new UUID.
        if (getHasCustomUid() == false && appointment.get_HasAppDatabaseAppointment() == true &&
                !StringUtilsNew.IsNullOrEmpty(appointment.get_appDatabaseAppointment().getUID())) {
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("UID:" + appointment.get_appDatabaseAppointment().getUID()));
            stringAppointment.append(_break);
            set_lastUsedUID(appointment.get_appDatabaseAppointment().getUID());
        } else if (getHasCustomUid() == true) {
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("UID:" + get_customUID()));
            stringAppointment.append(_break);
            set_lastUsedUID(get_customUID());
        } else {
            UUID uid = UUID.randomUUID();
            setLastGeneratedUid(uid.toString());
            set_lastUsedUID(uid.toString());
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("UID:" + getLastGeneratedUid()));
            stringAppointment.append(_break);
        }
        if(appointment.getHasStartDate())
        {
            // The formatter in the non-local branch receives a copy rather than the appointment's
            // own Date object.
            Date dateCopy = (Date)appointment.get_startDate().clone();
            // Local dates are shifted to UTC by the zone offset at that instant. For example,
            // 10:00 local at UTC+1 (3,600,000 ms) becomes 09:00, formatted by the UTC formatter.
            // Other dates are formatted unchanged. All-day events get the ;VALUE=DATE parameter.
            if(appointment.get_isDatesLocal()) {
                int offsetFromUtcInMillis = dateHelper.GetCurrentTimezone().getOffset(appointment.get_startDate().getTime());
                Date tempDate = new Date(appointment.get_startDate().getTime() - offsetFromUtcInMillis);
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("DTSTART" + (appointment.get_allDay() ? ";VALUE=DATE:" : ":") + StringUtilsNew.DateToiCalendarDateStringUTC(tempDate, appointment.get_allDay())));
            } else
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("DTSTART" + (appointment.get_allDay() ? ";VALUE=DATE:" : ":") + StringUtilsNew.DateToIcalendarDateString(dateCopy, appointment.get_allDay())));

            stringAppointment.append(_break);
        }
        // An explicit end date is written only when no duration is stored; otherwise DTEND is
        // derived below.
        if(appointment.getHasEndDate() && !appointment.get_HasDuration())
        {
            Date dateCopy = (Date)appointment.get_endDate().clone();
            if(appointment.get_isDatesLocal()) {
                int offsetFromUtcInMillis = dateHelper.GetCurrentTimezone().getOffset(appointment.get_endDate().getTime());
                Date tempDate = new Date(appointment.get_endDate().getTime() - offsetFromUtcInMillis);
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("DTEND" + (appointment.get_allDay() ? ";VALUE=DATE:" : ":") + StringUtilsNew.DateToiCalendarDateStringUTC(tempDate, appointment.get_allDay())));
            } else
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("DTEND" + (appointment.get_allDay() ? ";VALUE=DATE:" : ":") + StringUtilsNew.DateToIcalendarDateString(dateCopy, appointment.get_allDay())));
            stringAppointment.append(_break);
        }
        if(appointment.get_HasDuration())
        {
            // DTEND is the start plus the parsed duration in milliseconds; for example, a 09:00
            // start with 5,400,000 ms gives 10:30, before any local-offset shift. No DURATION
            // property is written, and this DTEND carries no VALUE=DATE parameter.
            Duration d = new Duration(appointment.get_duration());

            if(appointment.get_isDatesLocal()) {
                int offsetFromUtcInMillis = dateHelper.GetCurrentTimezone().getOffset(appointment.get_startDate().getTime());
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("DTEND:" + StringUtilsNew.DateToiCalendarDateStringUTC(new Date(appointment.get_startDate().getTime() - offsetFromUtcInMillis + d.get_durationInMillis()), appointment.get_allDay())));
            } else
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("DTEND:" + StringUtilsNew.DateToIcalendarDateString(new Date(appointment.get_startDate().getTime() + d.get_durationInMillis()), appointment.get_allDay())));

            stringAppointment.append(_break);
        }
        if(appointment.get_hasRrule())
        {
            // RRULE, EXDATE and RDATE values are written exactly as stored, without reformatting.
            // EXDATE and RDATE take ;VALUE=DATE when the event is all-day.
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("RRULE:" + appointment.get_rrule()));
            stringAppointment.append(_break);
        }
        if(appointment.get_hasExdate()) {
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("EXDATE" + (appointment.get_allDay() ? ";VALUE=DATE:" : ":") + appointment.get_exdate()));
            stringAppointment.append(_break);
        }
        if(appointment.get_hasRdate()){
            stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("RDATE" + (appointment.get_allDay() ? ";VALUE=DATE:" : ":") + appointment.get_rdate()));
            stringAppointment.append(_break);
        }

        // android status values: 0 tentative, 2 canceled, everything else is written as confirmed
        stringAppointment.append("STATUS:");
        switch(appointment.get_status()){
            case 0:
                stringAppointment.append("TENTATIVE"); break;
            case 2:
                stringAppointment.append("CANCELLED"); break;
            default:
                stringAppointment.append("CONFIRMED"); break;
        }
        stringAppointment.append(_break);

        // RECURRENCE-ID uses its own all-day flag, get_isOriginalInstanceTimeAllDay, rather than
        // get_allDay, and adds no VALUE=DATE parameter.
        if(appointment.get_hasOriginalInstanceTime())
        {
            Date dateCopy = (Date)appointment.get_originalInstanceTime().clone();
            if(appointment.get_isDatesLocal()) {
                int offsetFromUtcInMillis = dateHelper.GetCurrentTimezone().getOffset(appointment.get_originalInstanceTime().getTime());
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("RECURRENCE-ID:" + StringUtilsNew.DateToiCalendarDateStringUTC(new Date(appointment.get_originalInstanceTime().getTime() - offsetFromUtcInMillis), appointment.get_isOriginalInstanceTimeAllDay())));
            } else
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("RECURRENCE-ID:" + StringUtilsNew.DateToIcalendarDateString(dateCopy, appointment.get_isOriginalInstanceTimeAllDay())));

            stringAppointment.append(_break);
        }
        // Always written; the stored integer is mapped through TranspEnum.
        stringAppointment.append("TRANSP:" + com.norteVel.TranspEnum.ToString(com.norteVel.TranspEnum.getEnumForInt(appointment.get_transparency())));
        stringAppointment.append(_break);

        com.norteVel.VisibilityEnum visibility = com.norteVel.VisibilityEnum.getEnumForInt(appointment.get_visibility());
        // CLASS is omitted when the visibility maps to Default.
        if(visibility != com.norteVel.VisibilityEnum.Default) {
            stringAppointment.append("CLASS:" + com.norteVel.VisibilityEnum.ToString(visibility));
            stringAppointment.append(_break);
        }

        // write caldav stuff
        if(appointment.get_HasAppDatabaseAppointment() && appointment.get_appDatabaseAppointment().getIsCaldavAppointment() && _exportCaldavStuff)
        {
            // Reached only when there is a database appointment, it is flagged as CalDAV, and the
            // converter was built with includeCaldavStuff true; each of the two lines is still
            // optional.
            if(appointment.get_appDatabaseAppointment().get_HasCaldavEtag()) {
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("X-ETAG-MISARIO:" + appointment.get_appDatabaseAppointment().get_caldavEtag()));
                stringAppointment.append(_break);
            }
            if(appointment.get_appDatabaseAppointment().get_HasCaldavUri()) {
                stringAppointment.append(StringUtilsNew.BuildStringWithOctetBreak("X-CALDAVOBJECTURI-MISARIO:" + appointment.get_appDatabaseAppointment().get_caldavUri()));
                stringAppointment.append(_break);
            }
        }

        if(appointment.get_HasAttendees())
        for(int i = 0; i < appointment.get_attendees().size(); i++){
            final CalendarDatabaseAttendee attendee = appointment.get_attendees().get(i);
            // Each attendee becomes ATTENDEE followed by the parameters and value built by
            // ConverAttendee.
            stringAppointment.append("ATTENDEE");
            stringAppointment.append(ConverAttendee(attendee));
            stringAppointment.append(_break);
        }

        // Reduces to this: ORGANIZER is written only when an organizer exists, has an email, and
        // the workaround setting is not both enabled and facing an event without attendees. So
        // with the setting on, an attendee-less event never exports its organizer.
        if((!appointment.get_hasOrganizer() || (appointment.get_hasOrganizer() && (!appointment.get_organizer().getHasEmail() || (appointment.get_hasOrganizer() && AppState.getInstance().getSettings().GetWorkaroundForNotExportOrganizerIfPossible() && !appointment.get_HasAttendees())))) == false) {
            stringAppointment.append("ORGANIZER");
            stringAppointment.append(ConverAttendee(appointment.get_organizer()));
            stringAppointment.append(_break);
        }

        // One VALARM per stored alarm, always a DISPLAY action with fixed text. The trigger is the
        // minute count before the start, written as given, so 90 becomes TRIGGER:-PT90M rather
        // than being converted to hours.
        if(appointment.get_HasValarm())
            for(int i = 0; i< appointment.get_valarms().size(); i++){
                // BEGIN:VALARM
                stringAppointment.append("BEGIN:VALARM");
                stringAppointment.append(_break);

                // ACTION:DISPLAY
                stringAppointment.append("ACTION:DISPLAY");
                stringAppointment.append(_break);

                // DESCRIPTION:Alarm
                stringAppointment.append("DESCRIPTION:Alarm");
                stringAppointment.append(_break);

                // TRIGGER:-PT45M
                stringAppointment.append("TRIGGER:");
                stringAppointment.append("-PT");
                stringAppointment.append(appointment.get_valarms().get(i).get_minutes());
                stringAppointment.append("M");
                stringAppointment.append(_break);

                // END:VALARM
                stringAppointment.append("END:VALARM");
                stringAppointment.append(_break);}

        stringAppointment.append("END:VEVENT");

        // Children are converted into the same string directly after the parent block, so they
        // inherit the parent's UID.
        if(appointment.getHasChildAppointments() && !ignoreChildAppointments)
        {
            stringAppointment.append(_break);
            boolean changedCustomUid = false;
            // The inherited UID is the UUID generated for the parent if there was one, otherwise
            // the stored UID. changedCustomUid records that the custom UID must be cleared once
            // the children are done.
            if(getHasLastGeneratedUid() == true)
            {
                set_customUID(getLastGeneratedUid());
                changedCustomUid = true;
            } else if(appointment.get_HasAppDatabaseAppointment() == true) {
                set_customUID(appointment.get_appDatabaseAppointment().getUID());
                changedCustomUid = true;
            }
            // Saved because each recursive Convert resets and overwrites both fields; restoring
            // them afterwards makes the getters describe the parent again.
            String parentGeneratedUid = getLastGeneratedUid();
            String parentUsedUid = get_lastUsedUID();
            ArrayList<CalendarDatabaseAppointment> childAppointments = appointment.getChildAppointments();
            for(CalendarDatabaseAppointment child: childAppointments)
                stringAppointment.append(Convert(child, addCalendarSyncData));
            setLastGeneratedUid(parentGeneratedUid);
            set_lastUsedUID(parentUsedUid);

            // The custom UID is cleared to null, not restored to whatever value it held before
            // this call.
            if(changedCustomUid)
                set_customUID(null);
        }

        return stringAppointment.toString();
    }

    /**
     * Builds the parameter and value part of an ATTENDEE or ORGANIZER line, for example
     * ";CN=<name>:mailto:<email>" when only a name and email are present. Without an email no
     * colon or value is appended, and with no data at all the result is empty.
     */
    private String ConverAttendee(CalendarDatabaseAttendee attendee){
        com.norteVel.StringUtils stringUtils = new com.norteVel.StringUtils();
        StringBuilder stringAppointment = new StringBuilder();

        if(attendee.getHasCommonName())
            stringAppointment.append(";CN=" + StringUtilsNew.EscapeChars(attendee.get_commonName()));

        // status 3 is not written as PARTSTAT
        if(attendee.get_hasAttendeeStatus() && attendee.get_attendeeStatus() != 3)
            stringAppointment.append(";PARTSTAT=" + ImportPartstatEventHelper.GetStringForAndroidDatabasePartstatInteger(attendee.get_attendeeStatus()));

        // The stored role integer is translated to its iCalendar ROLE name by
        // ImportAttendeeTypeHelper.
        if(attendee.get_hasAttendeeType())
            stringAppointment.append(";ROLE=" + ImportAttendeeTypeHelper.GetStringForAndroidDatabaseRoleInteger(attendee.get_attendeeType()));

        if(attendee.getHasEmail())
            stringAppointment.append(":mailto:" + attendee.get_email());

        return stringAppointment.toString();
    }

    /**
     * Public read access; the setter is private, so only Convert changes this value.
     */
    public String get_lastUsedUID() {
        return _lastUsedUID;
    }

    private void set_lastUsedUID(String _lastUsedUID) {
        this._lastUsedUID = _lastUsedUID;
    }
}
