package com.misario.deviceappointmentimporting;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.dataobjects.AppDBAttendeeNew;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.attendee.iCalAttendee;
import com.norbevik.enumerations.CUTypeEnum;
import com.norbevik.enumerations.PartStatEnum;
import com.norbevik.enumerations.RoleEnum;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.params.CnParam;
import com.norbevik.params.CuTypeParam;
import com.norbevik.params.PartStatParam;
import com.norbevik.params.RoleParam;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.valretor.StringUtilsNew;

import java.util.List;
import java.util.Stack;

/**
 * Class handling the syncing of attendee records during event sync
 *
 */
public class AttendeeManagement {

    /**
     * Assigns attendees from the given list to the vevent container specified if they already dont exist therein
     *
     * @param currentAppointmentFile parsed VEventContainer to which the attendees should be assigned
     * @param newAppDBAttendees      List of attendees which should be verified if they exist and assigned if needed
     */
    public static void AssignMissingAttendees(VEventContainer currentAppointmentFile, List<iCalAttendee> newAppDBAttendees) {

        // Nothing is assigned when either argument is null.
        if (currentAppointmentFile == null || newAppDBAttendees == null) {
            return;
        }

        // Existing attendees are collected once before the loop. Attendees added below are not
        // checked against each other, so repeats inside newAppDBAttendees are all added.
        List<iCalAttendee> GotAttendees = ParserLists.GetAllChildsFromList(currentAppointmentFile, new Stack<ElementTypeChilds>() {{
            add(ElementTypeChilds.Attendee);
        }}, iCalAttendee.class);

        // Only the first attendee list container is used. If there is none, one is created so new
        // attendees always have a parent element.
        ArrayListParserElementContainer attendeeList = ListHelper.FirstOrNull(ParserLists.GetAllChildsFromList(currentAppointmentFile
                , new Stack<ElementTypeChilds>() {{
                    add(ElementTypeChilds.AttendeeList);
                }}, ArrayListParserElementContainer.class));

        if (attendeeList == null) {
            attendeeList = new ArrayListParserElementContainer<iCalAttendee>(ElementTypeChilds.AttendeeList, iCalAttendee.class);
            currentAppointmentFile.AddElement(attendeeList);
        }

        for (iCalAttendee newatt : newAppDBAttendees) {
            boolean exists = false;
            for (iCalAttendee curatt : GotAttendees) {
                // Attendees count as the same when their mailto strings match ignoring case. Name
                // and params play no part.
                if (StringUtilsNew.EqualsIgnoreCaseAndNull(newatt.getMailTo().tovCardOriCalendarString(),
                        curatt.getMailTo().tovCardOriCalendarString())) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                attendeeList.AddElement(newatt);
            }
        }
    }

    /**
     * Converts Partstat enum object to an int representing the same partstat in the android calendar database
     *
     * @param enumval Enum value to be converted
     * @return Int representing the same state defined in the android calendar database
     */
    public static int AttendeePartstatToAndroidDBInt(PartStatEnum enumval) {
        // DECLINED becomes 2, ACCEPTED 1 and TENTATIVE 4, matching the CalendarContract status
        // constants. Null and every other value fall through to 3.
        if (enumval != null)
            switch (enumval) {
                case DECLINED:
                    return 2;
                case ACCEPTED:
                    return 1;
                case TENTATIVE:
                    return 4;
            }
        //CalendarContract.Attendees.ATTENDEE_STATUS_INVITED
        return 3;
    }

    /**
     * Converts role enum object to an int representing the same attendee type in the android calendar database
     *
     * @param enumval Enum value to be converted
     * @return Int representing the same type defined in the android calendar database
     */
    public static int AttendeeRoleToAndroidDBInt(RoleEnum enumval) {
        // CHAIR and REQ-PARTICIPANT both map to required (1) and OPT-PARTICIPANT to optional (2).
        // Null and other roles give 0. Resource type is never produced here; Import handles it
        // through IsResourceAttendee.
        if (enumval != null)
            switch (enumval) {
                case CHAIR:
                    return 1;//CalendarContract.Attendees.TYPE_REQUIRED;
                case REQMinusPARTICIPANT:
                    return 1;//CalendarContract.Attendees.TYPE_REQUIRED;
                case OPTMinusPARTICIPANT:
                    return 2;//CalendarContract.Attendees.TYPE_OPTIONAL;
            }
        //CalendarContract.Attendees.TYPE_NONE
        return 0;
    }

    /**
     * Indicates whether the given object is a resource attendee
     *
     * @param checkForRessource Attendee object which should be examined
     * @return True if the specifed object is a resourceattendee
     */
    public static boolean IsResourceAttendee(iCalAttendee checkForRessource) {
        // Both RESOURCE and ROOM count as a resource. The first matching CUTYPE param decides, so
        // a later non-resource CUTYPE does not override it.
        if (checkForRessource != null && checkForRessource.getParams() != null) {
            for (IParserElement element : checkForRessource.getParams().GetAllElements()) {
                if (element instanceof CuTypeParam) {
                    CuTypeParam cutypeparam = (CuTypeParam) element;
                    if (cutypeparam.getValue() == CUTypeEnum.RESOURCE || cutypeparam.getValue() == CUTypeEnum.ROOM)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Imports the gathered attendees to the actual calendar table
     *
     * @param appDBAppointment List of appointments to be used for syncing the read attendees
     */
    public void Import(VEventContainer _VEventContainer, List<AppDBAppointmentNew> appDBAppointment) {

        // The first appointment supplies the event id, but every appointment in the list receives
        // each inserted attendee.
        if (!ListHelper.HasValues(appDBAppointment)) {
            MyLogger.Warn("Tried to import attendee but the appdbappointment was not specified");
            return;
        }

        try {

            List<iCalAttendee> attendees = ParserLists.GetAllChildsFromList(
                    _VEventContainer,
                    new Stack<ElementTypeChilds>() {{
                        add(ElementTypeChilds.Attendee);
                    }},
                    iCalAttendee.class);

            // The event id is the last path segment of the source URI, e.g. ".../events/42" gives
            // 42. A non-numeric segment throws and is rethrown as RuntimeException by the catch
            // below.
            int eventId = Integer.parseInt(ListHelper.FirstOrNull(appDBAppointment).getAndroidAppointmentSourceCalendarUri().getLastPathSegment());

            // The limit keeps attendees in parse order. For example, 30 attendees with a limit of
            // 20 inserts only the first 20.
            if (AppState.getInstance().getSettings().ShouldLimitAmountOfAttendees()) {
                int maxAmntOfAttendees = AppState.getInstance().getSettings()
                        .GetLimitAmountOfAttendeesCount();

                if (attendees.size() > maxAmntOfAttendees) {
                    attendees = attendees.subList(0, maxAmntOfAttendees);
                }
            }

            for (iCalAttendee currentAttendee : attendees) {

                // A fresh ContentValues per attendee keeps fields from the previous attendee from
                // leaking into this row.
                ContentValues values = new ContentValues();

                values.put(CalendarContract.Attendees.EVENT_ID, eventId);

                Boolean typeSet = false;
                Boolean statusSet = false;
                // If CN or PARTSTAT appears more than once, the last occurrence wins because put
                // overwrites.
                for (IParserElement element : currentAttendee.getParams().GetAllElements()) {
                    if (element instanceof CnParam) {

                        values.put(CalendarContract.Attendees.ATTENDEE_NAME,
                                ((CnParam) element).getValue());
                    } else if (element instanceof PartStatParam) {
                        values.put(
                                CalendarContract.Attendees.ATTENDEE_STATUS,
                                AttendeePartstatToAndroidDBInt(((PartStatParam) element)
                                        .getValue()));
                        statusSet = true;
                    }
                }

                // A resource or room CUTYPE takes precedence over any ROLE param.
                if (IsResourceAttendee(currentAttendee)) {
                    values.put(CalendarContract.Attendees.ATTENDEE_TYPE,
                            CalendarContract.Attendees.TYPE_RESOURCE);
                    typeSet = true;
                } else {
                    for (IParserElement element : currentAttendee.getParams()
                            .GetAllElements()) {
                        if (element instanceof RoleParam) {
                            values.put(CalendarContract.Attendees.ATTENDEE_TYPE,
                                    AttendeeRoleToAndroidDBInt(((RoleParam) element)
                                            .getValue()));
                            typeSet = true;
                        }
                    }
                }

                // Type and status are always written, falling back to the NONE constants.
                if (!typeSet)
                    values.put(CalendarContract.Attendees.ATTENDEE_TYPE,
                            CalendarContract.Attendees.TYPE_NONE);

                if (!statusSet)
                    values.put(CalendarContract.Attendees.ATTENDEE_STATUS,
                            CalendarContract.Attendees.ATTENDEE_STATUS_NONE);

                // Only the first mailto address is stored. Without one, a fixed placeholder
                // address is written so the email column is never empty.
                if (currentAttendee.getMailTo().getFoundMailTo()) {
                    values.put(
                            CalendarContract.Attendees.ATTENDEE_EMAIL,
                            currentAttendee.getMailTo().GetToAddress()
                                    .get(0));
                } else {
                    values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, "NoMailDefined@mail.com");
                }

                values.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                        CalendarContract.Attendees.RELATIONSHIP_ATTENDEE);

                Uri attendeeUri = CalendarAccessBase.
                        GetBaseCalendarURI(CalendarUriExtensions.Attendees);

                Uri iCalDroidUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(attendeeUri, values);

                // Every appointment in the list records the same inserted attendee URI.
                for (AppDBAppointmentNew newDBAttendee : appDBAppointment) {
                    newDBAttendee.AddAttendee(new AppDBAttendeeNew(iCalDroidUri));
                }
            }
        } catch (Exception ex) {
            // Any failure stops the remaining attendees. Rows already inserted stay in the
            // calendar.
            MyLogger.Log(ex, "Error handling attendee import!");
            throw new RuntimeException(ex);
        }
    }
}
