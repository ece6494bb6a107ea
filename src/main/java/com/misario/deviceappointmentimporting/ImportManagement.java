/*
 * Imports parsed iCalendar data into the device calendar and the app database, either creating new
 * appointments or updating ones already stored. Calendar lists are split into single calendars,
 * and each calendar into its VEVENTs and its timezone list. Every event then goes through
 * ImportOrUpdateVEvent, with a progress notification after each one. When stored appointments
 * already match the event's UID, that method first strips their children, alarms, attendees and
 * organizers from both the Android provider and the app database. It then passes the existing rows
 * to AppointmentManagement.Import so they are reused instead of duplicated. Local-file imports
 * with the matching setting use a relaxed lookup and mark the results as updated.
 */
package com.misario.deviceappointmentimporting;

import com.misario.appdatabase.access.AppAlarmDatabaseAccess;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.AppAttendeeDatabaseAccess;
import com.misario.appdatabase.access.AppOrganizerDatabaseAccess;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.deviceappointmentexporting.ExportAppointmentSync;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.displayuserinfos.SimpleOperationInfoNotifications;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.method.iCalMethod;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.status.StatusEnum;
import com.norbevik.status.iCalStatus;
import com.norbevik.uid.iCalUID;
import com.valretor.StringUtilsNew;

import java.util.List;
import java.util.Stack;

public class ImportManagement {
    /**
     * The timezone list is extracted once and shared by all events of this calendar. Progress is
     * reported as the count done out of the total, so three events give 1/3, 2/3 and 3/3.
     */
    public static void ImportOrUpdateCalendar(VCalendarContainer vCalendarContainer, DBWebiCalEntry webiCalEntry, CalendarObject calendarObject, boolean syncAttendees, boolean syncAlarms) {
        List<VEventContainer> vEventContainerList = ParserAccessHelper.ExtractAllVEvents(vCalendarContainer);
        VTimezoneListContainer timezoneListContainer = ParserAccessHelper.ExtractTimezoneList(vCalendarContainer);

        int vCalenderVEventSize = vEventContainerList.size();
        for(int i = 0; i < vCalenderVEventSize; i++){
            // The reply check looks at the enclosing calendar, so every event in a METHOD:REPLY
            // calendar is imported as a reply.
            ImportOrUpdateVEvent(vEventContainerList.get(i),timezoneListContainer,webiCalEntry, calendarObject, syncAttendees, isReplyCalendar(vCalendarContainer), syncAlarms);
            SimpleOperationInfoNotifications.PUBLISH.NotifyUserAboutImportState(vCalenderVEventSize,i+1);
        }
    }

    /**
     * Each single calendar is imported in list order with the same webiCal entry, calendar object
     * and sync flags.
     */
    public static void ImportOrUpdateCalendars(VCalendarListContainer vCalendarListContainer, DBWebiCalEntry webiCalEntry, CalendarObject calendarObject, boolean syncAttendees, boolean syncAlarms) {
        List<VCalendarContainer> vCalendarContainerList = ParserAccessHelper.ExtractSingleCalendars(vCalendarListContainer);

        for(VCalendarContainer container : vCalendarContainerList)
        {
            ImportOrUpdateCalendar(container,webiCalEntry,calendarObject,syncAttendees,syncAlarms);
        }
    }

    /**
     * A null webiCal entry makes ImportOrUpdateVEvent use the relaxed lookup and update marking
     * whenever the local-files setting is enabled.
     */
    public static void ImportOrUpdateCalendarsWithoutWebiCal(VCalendarContainer vCalendarContainer, CalendarObject calendarObject, boolean syncAttendees, boolean syncAlarms){
        ImportOrUpdateCalendar(vCalendarContainer,null, calendarObject, syncAttendees, syncAlarms);
    }

    public static void ImportOrUpdateCalendarsWithoutWebiCal(VCalendarListContainer vCalendarListContainer, CalendarObject calendarObject, boolean syncAttendees, boolean syncAlarms){
        ImportOrUpdateCalendars(vCalendarListContainer,null, calendarObject, syncAttendees, syncAlarms);
    }

    public static void ImportOrUpdateCalendarsWithWebiCal(VCalendarListContainer vCalendarListContainer, CalendarObject calendarObject, boolean syncAttendees, boolean syncAlarms){
        ImportOrUpdateCalendars(vCalendarListContainer,null, calendarObject, syncAttendees, syncAlarms);
    }

    /**
     * The sync flags come from the settings by negating the "don't sync" options, and the calendar
     * object is passed as null.
     */
    public static void ImportOrUpdateCalendarsWithWebiCal(VCalendarListContainer vCalendarListContainer, DBWebiCalEntry entry){
        ImportOrUpdateCalendars(vCalendarListContainer,entry,null,!AppState.getInstance().getSettings().GetDontSyncAttendees(),!AppState.getInstance().getSettings().GetDontSyncAlarms());
    }

    public static void ImportOrUpdateCalendarsWithWebiCal(VCalendarListContainer vCalendarListContainer, DBWebiCalEntry entry, boolean syncAttendees, boolean syncAlarms){
        ImportOrUpdateCalendars(vCalendarListContainer,entry,null, syncAttendees, syncAlarms);
    }

    public static void ImportOrUpdateVEvent(VEventContainer vEvent, VTimezoneListContainer timezoneListContainer, DBWebiCalEntry webiCalEntry, CalendarObject calendarObject, boolean syncAttendees, boolean isReply, boolean syncAlarms){
        // The UID is read before the try block so the catch can include it in the log; a null UID
        // is logged as "UID is null".
        iCalUID uid = UIDAccessHelper.TryGetUID(vEvent);
        try {
            //Für vorhandene Appointments die Organizer, Attendees und Alarme bereinigen

            /*
            Hier muss die Suche bestimmt werden - ohne WebiCal und mit aktivierter Einstellung eine lockere Suche, ansonsten eine strenge Suche.
             */
            boolean IsLocalUpdate = webiCalEntry == null && AppState.getInstance().getSettings().GetLocalFilesUpdateAlsoWebiCals();
            AppAppointmentDatabaseAccess appointmentDBAccess = new AppAppointmentDatabaseAccess();

            // The relaxed search is chosen only when there is no webiCal entry and the setting is
            // on; otherwise the search is strict. The result can hold several rows for one UID.
            List<AppDBAppointmentNew> appointmentDBList = appointmentDBAccess.GetDatabaseAppointment(uid,webiCalEntry,(IsLocalUpdate ? AppAppointmentDatabaseAccess.AppointmentSearchType.RelaxedSearch :  AppAppointmentDatabaseAccess.AppointmentSearchType.StrictSearch));

            final AppAlarmDatabaseAccess alarmDBAccess;
            final AppAttendeeDatabaseAccess attendeeAccess;
            final AppOrganizerDatabaseAccess organizerAccess;
            // Together with IsLocalUpdate, this decides whether the imported appointments are
            // marked as updated at the end.
            boolean possibleUpdate = false;
            //Wenn ein Eintrag besteht, dann bereinigen und ein Update erzwingen!
            if(ListHelper.HasValues(appointmentDBList)) {
                //Appointment ist also bereits enthalten, also updaten wir dieses Appointment
                possibleUpdate = true;
                // For a reply, the attendees of the first stored row are exported from the
                // provider and merged into the event before import. This keeps attendees the reply
                // does not list. Only the first row is consulted.
                if (isReply) {
                    //Bei einer Antwort die fehlenden Attendees aus dem vorhandenen Appointment übernehmen
                    AppDBAppointmentNew appointmentNew = ListHelper.FirstOrNull(appointmentDBList);
                    if (appointmentNew != null) {
                        AttendeeManagement.AssignMissingAttendees(vEvent, new ExportAppointmentSync().exportAttendeesForAppointment(appointmentNew.getAndroidAppointmentSourceCalendarUri()));
                    }
                }

                alarmDBAccess = new AppAlarmDatabaseAccess();
                attendeeAccess = new AppAttendeeDatabaseAccess();
                organizerAccess = new AppOrganizerDatabaseAccess();

                //Es ist möglich, dass wir mehrere Appointment Datensätze gefunden haben (wenn dieselbe UID in mehreren Webis vorkam -> wir hätten also z.b. 3 rows),
                //aber wir haben vielleicht nur 1 AppAppointment, dann müssen wir hier für ALLE 3 die Kinder löschen und NICHT das selbe mehrfach!
                for(AppDBAppointmentNew appointmentNew : appointmentDBList){
                    // The children are read before anything is deleted. They are then removed
                    // completely from the provider, with their attendees, organizers and alarms,
                    // and afterwards from the app database.
                    AppDBAppointmentNew[] alreadyExistingAppointmentChildList = appointmentNew.GetChildsOfThisAppointment();
                    //Hier alle Kinder im Android entfernen
                    for(AppDBAppointmentNew singleChild : alreadyExistingAppointmentChildList){
                        RemoveAndroidDBEntry.RemoveAppointment(singleChild.getAndroidAppointmentSourceCalendarUri(),RemoveStyle.RemoveOnlyUriAppointment);
                        RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(singleChild.getAndroidAppointmentSourceCalendarUri());
                    }

                    //Organizer, Attendees und Alarme für das Main Appointment auch entfernen
                    RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(appointmentNew.getAndroidAppointmentSourceCalendarUri());

                    //Die Kinder auch aus der App Datenbank entfernen
                    for(AppDBAppointmentNew singleChild : alreadyExistingAppointmentChildList) {
                        // The delete mode follows IsLocalUpdate in the same way the search type
                        // does, so lookup and deletion treat webiCal ownership alike.
                        appointmentDBAccess.RemoveDatabaseAppointment((IsLocalUpdate ? AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenAlsoTakeWebiCalAppointmentIntoAccount : AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments),webiCalEntry, singleChild.getAndroidAppointmentSourceCalendarUri());
                    }

                    //Das Main Datenbank-Appointment entfernen wir hier nicht, nur dessen Alarme, Attendees und Organizer

                    alarmDBAccess.RemoveDatabaseAlarm(appointmentNew.getAndroidAppointmentSourceCalendarUri());//Appointment muss drin bleiben
                    attendeeAccess.RemoveDatabaseAttendee(appointmentNew.getAndroidAppointmentSourceCalendarUri()); //Appointment muss drin bleiben
                    organizerAccess.RemoveDatabaseOrganizer(appointmentNew.getAndroidAppointmentSourceCalendarUri());//Appointment muss drin bleiben

                    //Appointment für den neuen Import bereinigen
                    appointmentNew.cleanUpForNewImport();
                }
            }

            AppointmentManagement appointmentManagement = new AppointmentManagement();

            //Die bereits gefundenen Appointments direkt an den appointment manager übermitteln

            List<AppDBAppointmentNew> appointmentNewList = appointmentManagement.Import(vEvent,timezoneListContainer,webiCalEntry,appointmentDBList, calendarObject, syncAttendees, syncAlarms);

            //Nun müssen wir nur noch das Appointment Markieren
            if(IsLocalUpdate && possibleUpdate){
                // Marking happens only for a relaxed local update that matched existing rows.
                // Fresh inserts and webiCal imports are left unmarked.
                MarkAppointmentAsUpdate(appointmentNewList);
            }
        }
        catch (Exception e){
            // Any failure is logged with the UID and rethrown wrapped. This ends the calling loop,
            // so the remaining events of that calendar are not imported.
            MyLogger.Log(e,"Error importing appointment. UID="+(uid != null ? uid.getUid() : "UID is null"));
            throw new RuntimeException(e);
        }
    }

    public static void ImportOrUpdateVEvents(List<VEventContainer> vEventContainerList, VTimezoneListContainer timezoneListContainer,DBWebiCalEntry entry){
        // A null or empty list does nothing and sends no progress notice. Events imported here are
        // never treated as replies, use a null calendar object, and take their sync flags from the
        // settings.
        if(ListHelper.HasValues(vEventContainerList)) {
            int vCalenderVEventSize = vEventContainerList.size();
            for (int i = 0; i < vCalenderVEventSize; i++) {
                ImportOrUpdateVEvent(vEventContainerList.get(i), timezoneListContainer, entry, null, !AppState.getInstance().getSettings().GetDontSyncAttendees(),false,!AppState.getInstance().getSettings().GetDontSyncAlarms());
                SimpleOperationInfoNotifications.PUBLISH.NotifyUserAboutImportState(vCalenderVEventSize, i + 1);
            }
        }
    }

    /**
     * Only the first STATUS child is checked. The method returns true only when its value is
     * CANCELLED, and false when no status exists.
     */
    private static boolean isAppointmentCancelled(VEventContainer vEventContainer) {
        //TODO: Code auslagern
        List<iCalStatus> statusList = ParserLists.GetAllChildsFromList(vEventContainer, new Stack<ElementTypeChilds>() {{
            add(ElementTypeChilds.Status);
        }}, iCalStatus.class);

        if (ListHelper.HasValues(statusList)) {
            iCalStatus status = statusList.get(0);
            StatusEnum statusValue = status.getValue();
            return statusValue != null && statusValue == StatusEnum.CANCELLED;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the first METHOD property equals "REPLY", ignoring case. A calendar
     * without a METHOD gives false.
     */
    private static boolean isReplyCalendar(VCalendarContainer vCalendarContainer) {
        //TODO: Code auslagern
        List<iCalMethod> methodList = ParserLists.GetAllChildsFromList(vCalendarContainer, new Stack<ElementTypeVCalendar>() {{
            add(ElementTypeVCalendar.Method);
        }}, iCalMethod.class);

        return ListHelper.HasValues(methodList) && StringUtilsNew.EqualsIgnoreCaseAndNull(methodList.get(0).getMethod(), "REPLY");
    }

    /**
     * Marks the given Appointment as updated and creates a database entry for it
     *
     * @param appointmentNews the imported appointments to mark
     */
    private static void MarkAppointmentAsUpdate(List<AppDBAppointmentNew> appointmentNews) {
        //Setze ALLE HashCodes der AndroidAppointments auf "UPDATED"

        if(ListHelper.HasValues(appointmentNews)) {
            // The hash is marked before UpdateOrInsert, so the stored row carries the updated
            // mark. The sync flag is then set on the appointment and its children through its
            // provider URI.
            for (AppDBAppointmentNew appointmentNew : appointmentNews) {
                appointmentNew.getDataAppointmentHash().markAndroidAppointmentHashAsUpdated();
                new AppAppointmentDatabaseAccess().UpdateOrInsert(appointmentNew);
                new AppointmentFlagHandling().SetSyncFlagAlongWithChilds(appointmentNew.getAndroidAppointmentSourceCalendarUri());
            }
        }
    }
}
