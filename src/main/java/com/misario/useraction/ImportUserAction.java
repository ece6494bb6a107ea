/*
 * Imports calendar data that was parsed earlier, both WebiCal downloads and local calendar files,
 * into device calendars on a background thread, using ImportManagement to do the writing. The
 * ImportRemoveOld style first deletes appointments imported before. For each WebiCal source it
 * deletes those whose UID is absent from the new data. For local files it deletes non-WebiCal
 * appointments recorded in the app database, narrowed to the destination calendar when one is
 * given. Each deletion clears the device event, its attendees, organizer and alarms, and the app
 * database record, and state events report start, progress and finish to listeners registered on
 * AppState.
 */
package com.misario.useraction;

import android.net.Uri;

import com.misario.activities.support.EImportStyle;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appstate.AppState;
import com.misario.appstate.ParsedDownloadResult;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.misario.deviceappointmentimporting.ImportManagement;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.displayuserinfos.SimpleOperationInfoNotifications;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateProgressEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.uid.iCalUID;
import com.draritra.ListAbstraction;
import com.draritra.SingleValueResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Declares no fields and keeps no state of its own; parsed data, settings and events all come from
 * the AppState singleton, and the wake lock and licensing helpers are inherited from
 * BaseUserAction.
 */
public class ImportUserAction extends  BaseUserAction {

    /**
     * removes previously imported appointments if and only if:
     * 1. the appointment uid is no longer contained in the current parsed data.
     * 2. the appointment has been imported using the current webical instance.
     *
     * @param currentParsedWebIcalInstance the parsed data of the webical instance
     */
    private void AdvancedRemovePreviouslyImportedWebiCalAppointments(ParsedDownloadResult currentParsedWebIcalInstance){
        // Without the parsed result there is neither a WebiCal to query stored appointments by nor
        // a UID set to compare against, so returning here keeps every stored appointment from
        // being judged stale.
        if (currentParsedWebIcalInstance == null){
            //cancel removing because we can't properly determinate exactly which appointment was imported by the webical instance!
            return;
        }
        AppAppointmentDatabaseAccess dbAccess = new AppAppointmentDatabaseAccess();
        // Only parent appointments are loaded; their children are handled by the with-children
        // removal style used below.
        List<AppDBAppointmentNew> storedAndroidAppointment = dbAccess.GetAppointmentByWebiCal(currentParsedWebIcalInstance.getWebiCal(),LoadStyle.LoadOnlyParentAppointment);

        MyLogger.Debug("Removing appointment webical specific count:" + storedAndroidAppointment.size());
        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingAppointments, ApplicationStateType.Start, "Start removing appointments."));

        //create a set of the uids we have
        HashSet<String> availableUid = new HashSet<String>();
        // Events that yield no UID, or a UID object with a null value, are not added, so they
        // cannot keep any stored appointment alive.
        for(VEventContainer container : ParserAccessHelper.ExtractAllVEvents(currentParsedWebIcalInstance.getParsedVCalendars())){
            iCalUID td = UIDAccessHelper.TryGetUID(container);
            if (td != null && td.getUid() != null){
                availableUid.add(td.getUid());
            }
        }

        //now we can perform the manual deletion.
        int maxAppointments = storedAndroidAppointment.size();
        // The index doubles as a 1-based progress count through i+1; with 4 stored appointments
        // the notifications report 1 of 4 up to 4 of 4.
        for(int i=0;i<maxAppointments;i++){
            AppDBAppointmentNew curAndroidAppointment = storedAndroidAppointment.get(i);

            // A stored appointment is stale when its UID is not in the fresh set: with stored A, B
            // and C and new data holding A and C, only B is removed and A and C are left for the
            // import to update. A null stored UID never matches, because nulls are never added to
            // the set.
            if (!availableUid.contains(curAndroidAppointment.getiCalendarAppointmentUID())){
                //Remove appointment
                RemoveAndroidDBEntry.RemoveAppointment(curAndroidAppointment.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
                //remove attendees and organizer and alarms
                RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(curAndroidAppointment.getAndroidAppointmentSourceCalendarUri());
                //remove the appointment also from the appointment database!
                dbAccess.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments,currentParsedWebIcalInstance.getWebiCal(),curAndroidAppointment.getAndroidAppointmentSourceCalendarUri());

                // Progress events are sent only for appointments actually removed, so listeners
                // may see gaps in the count.
                AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateProgressEvent(ApplicationState.RemovingAppointments, maxAppointments, i+1));
            }

            // The user notification advances for every inspected appointment, removed or kept, so
            // it reaches the maximum when the loop ends.
            SimpleOperationInfoNotifications.PUBLISH.NotifyUserAboutRemoveState(maxAppointments, i + 1);
        }

        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingAppointments, ApplicationStateType.Finish, "Finished removing appointments."));
    }

    /**
     * WebiCal results are handled first, then local calendar files; any exception stops the
     * remaining work and is logged here rather than passed to the caller.
     */
    private void ImportAnyAvailableInformation(EImportStyle importStyle, CalendarObject importLocalCalendarDestination, boolean importAttendees, boolean importAlarms){
        try{
            ListAbstraction<ParsedDownloadResult> oneWayFileWebiCals = AppState.getInstance().GetParsedData().getOneWayDownloadedAppointments();
            ListAbstraction<VCalendarListContainer> availableFileIcalsContainer = AppState.getInstance().GetParsedData().getParsedLocalCalendarFiles();

            //check if we have webical only data that can be imported or updated
            if (oneWayFileWebiCals.hasContent() == false)
            {
                // An empty list is only logged; the loop below then runs zero times and the local
                // files are still processed.
                MyLogger.Debug("Did not find anything to import for WebiCals!");
            }

            ParsedDownloadResult[] currentParsedDownloadResult = oneWayFileWebiCals.GetElementsAndClear();
            for(ParsedDownloadResult webIcalPrasedContainer : currentParsedDownloadResult){
                //Just remove old appointments of the webical source
                if (importStyle == EImportStyle.ImportAndUpdateDontRemove){
                    //nothing to be done in this case here!
                }else if (importStyle == EImportStyle.ImportRemoveOld)
                {
                    // Removal runs per source just before that source is imported, so stale
                    // entries go while entries still present are updated by the import call below.
                    AdvancedRemovePreviouslyImportedWebiCalAppointments(webIcalPrasedContainer);
                }


                if (importStyle != EImportStyle.DontImport){
                    //Import all vcalendars
                    ImportManagement.ImportOrUpdateCalendarsWithWebiCal(webIcalPrasedContainer.getParsedVCalendars(), webIcalPrasedContainer.getWebiCal(), importAttendees, importAlarms);
                }else
                {
                    MyLogger.Warn("Import has been disabled at the settings so skipping it!");
                }
            }

            if (availableFileIcalsContainer.hasContent())
            {
                // With no explicit destination and no calendar chosen in settings, a warning
                // dialog is shown and the method returns, skipping local-file import and removal;
                // WebiCal data imported above stays in place.
                if (importLocalCalendarDestination == null && AppState.getInstance().getSettings().didTheUserSelectACalendar() == false){
                    DisplayHints hints = new DisplayHints();
                    hints.DisplayOKDialog(R.string.NoCalendarConfiguredWarning);
                    return;
                }

                // The destination is passed as the calendar filter, so with a non-null destination
                // only non-WebiCal appointments found in that calendar are removed.
                if (importStyle == EImportStyle.ImportRemoveOld){
                    RemovePreviouslyImportedLocalAppointments(importLocalCalendarDestination);
                }

                VCalendarListContainer[] containerList = availableFileIcalsContainer.GetElementsAndClear();
                for(VCalendarListContainer curVCalContainer : containerList){
                    if (importStyle != EImportStyle.DontImport){
                        //Import all vcalendar information into the destination calendar
                        ImportManagement.ImportOrUpdateCalendarsWithWebiCal(curVCalContainer,importLocalCalendarDestination, importAttendees,importAlarms);
                    }else
                    {
                        MyLogger.Warn("Import has been disabled!");
                    }
                }
            }
            else
            {
                MyLogger.Debug("Did not find anything to import for local parsed calendars (None WebiCal)!");
            }

        }catch(Exception ex){
            MyLogger.Log(ex,"Error importing appointments");
        }
    }

    public void ImportPreviouslyParserOnlineAndOfflinceData(){
      // Reads all arguments from settings; the settings store "don't sync" flags, so both are
      // negated to become import flags.
      ImportPreviouslyParserOnlineAndOfflinceData(AppState.getInstance().getSettings().getImportStyle(),AppState.getInstance().getSettings().getActiveDefaultCalendarImport(), !AppState.getInstance().getSettings().GetDontSyncAttendees(), !AppState.getInstance().getSettings().GetDontSyncAlarms());
    }

    public void ImportPreviouslyParserOnlineAndOfflinceData(final EImportStyle importStyle, final CalendarObject importLocalCalendarDestination, final boolean importAttendees, final boolean importAlarms){
        // The work runs on a new thread and this method returns at once; callers learn of
        // completion through the ImportAllData finish event and the finished user-information
        // event.
        new Thread(new Runnable() {
            public void run() {
                MyLogger.Log(MessageType.Debug, "Handle all available parse appointment data.");
                try {
                    // The wake lock keeps the device awake during the import and is released in
                    // the finally block on every exit, including the licensing return below.
                    AcquireWakeLock("ImportPreviouslyParserOnlineAndOfflinceData");
                    AppState.getInstance().getSettings().LogSettings();
                    // Returning here skips the Start event, but the finally block still fires the
                    // Finish event.
                    if (QueryIfAppCanBeUsedBasedOnTheCurrentLicensing() == false) {
                        return;
                    }

                    AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ImportAllData, ApplicationStateType.Start, "Importing calendars."));

                    // DontImport only shows a dialog; the dialog clearing and the finished message
                    // below still run.
                    if (importStyle == EImportStyle.DontImport){
                        DisplayHints hints = new DisplayHints();
                        hints.DisplayOKDialog(R.string.ImportDisabledWarning);
                    }else {
                        try{
                            // The inner catch logs import failures so that dialog clearing and the
                            // finished message still follow.
                            ImportAnyAvailableInformation(importStyle, importLocalCalendarDestination,importAttendees,importAlarms);
                        }catch(Exception ex){
                            MyLogger.Log(ex, "Error during importing parser appointments!");
                        }
                    }

                    // Process dialogs are cleared only when a display-info target is registered.
                    if (AppState.getInstance().GetHasDisplayUserInfos() == true) {
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                    }

                    // Inside the anonymous Runnable, this refers to the Runnable, not to the
                    // ImportUserAction, so the Runnable is the event source.
                    ApplicationUserInformationEvent userInfoEvent = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastImportFinished));
                    AppState.getInstance().getAppEvents().fireUserInformation(userInfoEvent);
                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error during importing parser appointments!");
                } finally {
                    ReleaseWakeLock();
                    // Fired in finally so listeners always get a Finish for ImportAllData, even
                    // after an exception.
                    AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ImportAllData, ApplicationStateType.Finish, "Finished importing calendars."));

                }
            }
        }).start();
    }

    /**
     * Removes all previously imported non-webical appointments! That are appointments that where imported not from a webical instances!
     */
    private void RemovePreviouslyImportedLocalAppointments(){
        // A null identifier means no calendar filter, so every stored non-WebiCal appointment
        // becomes a removal candidate.
        RemovePreviouslyImportedLocalAppointments(null);
    }



    /**
     * Removes stored appointments that have no WebiCal, optionally narrowed to those whose source
     * URI belongs to the given calendar.
     */
    private void RemovePreviouslyImportedLocalAppointments(CalendarIdentifier calendarInternalStorageIdentifier){
        AppAppointmentDatabaseAccess dbAccess = new AppAppointmentDatabaseAccess();
        List<AppDBAppointmentNew> storedAndroidAppointment = dbAccess.GetAppointmentWithoutWebiCal(LoadStyle.LoadOnlyParentAppointment);

        if (calendarInternalStorageIdentifier != null){
            //filter appointmentList and remove not matching stuff!
            SingleValueResult<HashSet<Uri>> hashMapContainingValidUris = new AppointmentFlagHandling().CreateParentAppointmentUriListNotDeleted(calendarInternalStorageIdentifier);
            // The filter keeps an appointment only if its source URI is in the set built for the
            // calendar: with stored URIs u1, u2 and u3 and a valid set of u1 and u3, u1 and u3 are
            // removed and u2 is left.
            if (hashMapContainingValidUris.hasValue() && hashMapContainingValidUris.haveErrorsOccured() == false){
                List<AppDBAppointmentNew> updatedAppointments = new ArrayList<AppDBAppointmentNew>();
                HashSet<Uri> validUris = hashMapContainingValidUris.getResult();
                //filter current list and assign it to the original one!
                for (AppDBAppointmentNew curAppointment : storedAndroidAppointment){
                    if (validUris.contains(curAppointment.getAndroidAppointmentSourceCalendarUri())){
                        //add it back to the internal list!
                        updatedAppointments.add(curAppointment);
                    }
                }
                storedAndroidAppointment = updatedAppointments;
            }else
            {
                //without the valid uri set we cannot tell which appointments belong to the calendar, so remove none
                storedAndroidAppointment = new ArrayList<AppDBAppointmentNew>();
            }
        }

        // Start and Finish are fired even when the list is empty, giving listeners a start and
        // finish with no progress between them.
        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingAppointments, ApplicationStateType.Start, "Start removing appointments."));

        MyLogger.Debug("Removing appointment count:" + storedAndroidAppointment.size());

        //now we can perform the manual deletion.
        int maxAppointments = storedAndroidAppointment.size();
        for(int i=0;i<maxAppointments;i++){
            AppDBAppointmentNew curAndroidAppointment = storedAndroidAppointment.get(i);

            //do not delete any event that has a webical instance attached! So skip everything that has an webical atached!
            if (!curAndroidAppointment.getAssignedWebiCalId().isDefined()){
                //Remove appointment
                RemoveAndroidDBEntry.RemoveAppointment(curAndroidAppointment.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
                //remove attendees and organizer and alarms
                RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(curAndroidAppointment.getAndroidAppointmentSourceCalendarUri());
                //remove the appointment also from the appointment database!
                dbAccess.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments,null,curAndroidAppointment.getAndroidAppointmentSourceCalendarUri());

                AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateProgressEvent(ApplicationState.RemovingAppointments, maxAppointments, i));
            }else
            {
                // Such entries are logged and kept, so a WebiCal appointment is never deleted
                // through this local path.
                MyLogger.Warn("Local only appointment for removed had a webical assigned!");
            }


            // As in the WebiCal path, the notification counts every inspected appointment, whether
            // it was removed or kept.
            SimpleOperationInfoNotifications.PUBLISH.NotifyUserAboutRemoveState(maxAppointments, i + 1);
        }

        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingAppointments, ApplicationStateType.Finish, "Finished removing appointments."));
    }
}
