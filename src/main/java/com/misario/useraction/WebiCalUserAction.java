/*
 * Performs the user-triggered and auto-sync operations on web calendar subscriptions: moving old
 * appointments into a subscription's calendar, cleaning up or deleting subscriptions, choosing
 * which subscriptions are due, and running a sync. Most public methods return at once and do their
 * work on a new thread that holds a wake lock taken through the base class, releases it in a
 * finally block and logs exceptions instead of rethrowing them. Deletion has two forms, a single
 * entry and a transfer pair of source and target, and the pair form reuses the single-entry delete
 * for its target. Sync runs fire HandleAllConfigs or ParsingSingleSelectedWebIcal Finish events
 * that the listener in RegisterActionEvents answers with filtering or import.
 */
package com.misario.useraction;

import com.misario.DeviceInteraction;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.autosync.WorkWeekHelper;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.networksync.Networking;
import com.misario.networksync.transfair.TransfaerWebiCalHelper;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.network.LastSyncSucessfull;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WebiCalUserAction extends BaseUserAction {

    /**
     * Runs on the caller's thread. Each appointment in the list is moved into the calendar
     * assigned to the selected entry. The Start event and the Finish event in the finally block
     * bracket every call, including early returns and failures.
     */
    public void AssignAppointmentsToWebiCal(final List<CalendarObject> iCalDroidApointmentsOld, final WebiCal iCalDroidSelectedWebiCal) {

        try {
            AppState.getInstance().getAppEvents().fireApplicationState(
                    new ApplicationStateEvent(
                            ApplicationState.AssigningAppointmentsToWebiCal,
                            ApplicationStateType.Start, "Assigining appointments to WebiCal..."));

            AcquireWakeLock("AssignAppointmentsToWebiCal");

            // With a null or empty list nothing is moved, but both events are still fired.
            if (ListHelper.HasValues(iCalDroidApointmentsOld)) {
                // Returning here still runs the finally block, so the wake lock is released and
                // the Finish event fires.
                if (iCalDroidSelectedWebiCal == null)
                    return;

                if (iCalDroidSelectedWebiCal.get_hasAssignedCalendar()) {
                    DeviceCalendarInteraction deviceCalendarInteraction = new DeviceCalendarInteraction();

                    // Each CalendarObject is iterated as a CalendarIdentifier, which is the type
                    // MoveAppointments takes.
                    for (CalendarIdentifier appid : iCalDroidApointmentsOld) {
                        deviceCalendarInteraction.MoveAppointments(appid, iCalDroidSelectedWebiCal.get_assignedCalendar());
                    }
                } else {
                    MyLogger.Warn("Tried to take over old appointments into a webical, but the webical did not have an assigned calendar!");
                }
            }

        } catch (Exception e) {
            MyLogger.Log(e, "Error assigning contacts to a webcontact selected at the webcontact overview.");
        } finally {
            ReleaseWakeLock();
            AppState.getInstance().getAppEvents().fireApplicationState(
                    new ApplicationStateEvent(
                            ApplicationState.AssigningAppointmentsToWebiCal,
                            ApplicationStateType.Finish, "Finished assigining appointments to WebiCal."));

        }
    }

    /**
     * Removes only the entry's appointments, on a background thread; no application-state events
     * are fired.
     */
    public void CleanUpWebiCal(final DBWebiCalEntry selectedWebical) {

        new Thread(new Runnable() {
            public void run() {
                MyLogger.Log(MessageType.Debug, "Clean up given webical");
                try {
                    AcquireWakeLock("WebiCalCleanUp");

                    DeviceInteraction dInter = new DeviceInteraction();
                    dInter.RemoveSelectedWebiCalAppointments(selectedWebical);
                } catch (Exception e) {
                    MyLogger.Log(e, "Error during webical clean up!");
                } finally {
                    ReleaseWakeLock();
                }
            }

        }).start();
    }

    /**
     * Works in two passes on a background thread. The first pass deletes transfer pairs whose
     * check fails. The second pass re-reads the database and deletes entries with no web calendar
     * or no assigned calendar.
     */
    public void deleteAllWebiCalsWithLostCalendars() {

        new Thread(new Runnable() {
            public void run() {
                MyLogger.Log(MessageType.Debug, "Deleting all webicals with lost calendars");
                try {
                    AcquireWakeLock("LostCalendarWebiCalDelete");

                    //------------------------Transferehandling----------------------------------------------------
                    List<DBWebiCalEntry> allDbWebiCals = WebiCalHelper.getAllDBWebiCals();
                    // The second pass sits inside this check, so an empty database skips both
                    // passes.
                    if (ListHelper.HasValues(allDbWebiCals)) {
                        List<TransfairWebiCalPair> allTransfairWebiCals = TransfaerWebiCalHelper.constructWebiCalPairs(allDbWebiCals);
                        for (TransfairWebiCalPair webiCalPairToDelete : allTransfairWebiCals) {
                            if (webiCalPairToDelete == null)
                                continue;
                            // Pairs that hold only one entry also fail this check, but
                            // deleteTransferWebiCalSynchronously returns early for them. Those
                            // entries are then handled by the second pass if they lack a calendar.
                            if (!webiCalPairToDelete.containsTwoWebiCalsAndCalendarsExist()) {
                                deleteTransferWebiCalSynchronously(webiCalPairToDelete);
                            }
                        }
                        //normal Webical
                        List<DBWebiCalEntry> allDbWebiCalsUpdated = WebiCalHelper.getAllDBWebiCals();
                        if (ListHelper.HasValues(allDbWebiCalsUpdated)) {
                            for (DBWebiCalEntry webiCalToDelete : allDbWebiCalsUpdated) {
                                if (webiCalToDelete == null)
                                    continue;
                                if ((!webiCalToDelete.getHasWebiCal()) || (!webiCalToDelete.getWebiCal().get_hasAssignedCalendar())) {
                                    deleteNormalWebiCalSynchronously(webiCalToDelete);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyLogger.Log(e, "Error during webical deletion!");
                } finally {
                    ReleaseWakeLock();
                }
            }

        }).start();
    }

    /**
     * Runs on the calling thread. The calendar itself is deleted only when it belongs to the app's
     * own account and no other entry uses it. Otherwise only the entry and its appointments are
     * removed.
     */
    private void deleteNormalWebiCalSynchronously(DBWebiCalEntry selectedWebical) {
        if (selectedWebical == null)
            return;
        MyLogger.Log(MessageType.Debug, "Deleting normal webical");

        // Clears the parsed web calendar data kept in the shared application state before anything
        // is removed.
        AppState.getInstance().GetParsedData().clearWebiCalsICalendar();

        boolean isAppCalendar = false;
        boolean deleteCalendarAndAll = false;
        AppWebiCalDatabaseAccessLegacy dbaLegacy = new AppWebiCalDatabaseAccessLegacy();
        if (selectedWebical.getHasWebiCal() && selectedWebical.getWebiCal().get_hasAssignedCalendar()) {
            CalendarObject iCalDroidGenericCalendarFolder = selectedWebical.getWebiCal().get_assignedCalendar();
            isAppCalendar = iCalDroidGenericCalendarFolder.isAppOwnCalendarAccount();

            if (isAppCalendar) {
                // This sharing check runs before the entry is removed below, so it sees the
                // database while this entry is still present.
                if (!dbaLegacy.isThisCalendarUsedByMultipleWebiCals(iCalDroidGenericCalendarFolder))
                    deleteCalendarAndAll = true;
            }
        }

        DeviceInteraction dInter = new DeviceInteraction();
        dInter.RemoveSelectedWebiCalIncludingAppointments(selectedWebical);

        // The calendar is deleted last, by its Android database id, after its appointments and the
        // entry are gone.
        if (deleteCalendarAndAll && selectedWebical.getHasWebiCal()) {
            CalendarIdentifier idToDelete = selectedWebical.getWebiCal().get_assignedCalendar();
            DeviceCalendarInteraction deviceCalInter = new DeviceCalendarInteraction();
            deviceCalInter.DeleteCalendar(idToDelete.getAndroidDBId());
        }
    }

    /**
     * Deletes a transfer pair according to its sync direction. A null pair or one without both
     * entries is skipped.
     */
    private void deleteTransferWebiCalSynchronously(TransfairWebiCalPair selectedWebical) {
        if (selectedWebical == null || !selectedWebical.containsTwoWebiCals())
            return;
        DBWebiCalEntry targetWebiCal = selectedWebical.getTarget();
        DBWebiCalEntry sourceWebiCal = selectedWebical.getSource();

        DeviceInteraction dInter = new DeviceInteraction();

        switch (selectedWebical.syncDirectionOfThisPair()) {
            // In both-ways mode only the two entries are removed, through
            // RemoveSelectedWebiCalOnly; no calendar deletion is attempted here.
            case BothWaysBetweenSourceAndTarget:
                //We need to delete TWO calendars in our apps calendar
                //because our sources are actually two separate webicals,
                //that have been merged->
                dInter.RemoveSelectedWebiCalOnly(sourceWebiCal);
                dInter.RemoveSelectedWebiCalOnly(targetWebiCal);
                break;
            // In one-way mode the target gets the full single-entry delete, which may also delete
            // its calendar. The source entry is removed without that step.
            case FromSourceToTarget:
                //The source is just a webical to import, we can ignore it, we just have
                //to delete the webical that is a taget (identical with a calendar in OUR
                //OWN TRANSFAIR calendar account.
                deleteNormalWebiCalSynchronously(targetWebiCal);
                dInter.RemoveSelectedWebiCalOnly(sourceWebiCal);
                break;
            // Any other direction leaves the pair untouched.
            default:
                break;
        }
    }

    /**
     * Background-thread wrapper around the single-entry delete; no application-state events are
     * fired.
     */
    public void DeleteWebiCal(final DBWebiCalEntry selectedWebical) {

        new Thread(new Runnable() {
            public void run() {
                MyLogger.Log(MessageType.Debug, "Deleting normal webical");
                try {
                    AcquireWakeLock("WebiCalDelete");

                    deleteNormalWebiCalSynchronously(selectedWebical);
                } catch (Exception e) {
                    MyLogger.Log(e, "Error during normal webical deletion!");
                } finally {
                    ReleaseWakeLock();
                }
            }

        }).start();
    }

    /**
     * Overload for transfer pairs; runs the pair delete on a background thread.
     */
    public void DeleteWebiCal(final TransfairWebiCalPair selectedWebical) {

        new Thread(new Runnable() {
            public void run() {
                MyLogger.Log(MessageType.Debug, "Deleting transfair webical");
                try {
                    AcquireWakeLock("TransfairWebiCalPairDelete");

                    deleteTransferWebiCalSynchronously(selectedWebical);
                } catch (Exception e) {
                    MyLogger.Log(e, "Error during transfair webical deletion!");
                } finally {
                    ReleaseWakeLock();
                }
            }

        }).start();
    }

    /**
     * Returns the entries to sync for the given mode. In manual mode every active entry that has a
     * web calendar is returned. In any other mode an active entry must also be due, and the result
     * then passes through the work-week filter. On an exception the entries collected up to that
     * point are returned, possibly none.
     */
    public List<DBWebiCalEntry> getWebiCalsWhichSouldBeSynced(ComplexConfigSyncMode syncMechanism) {
        List<DBWebiCalEntry> result = new ArrayList<>();
        try {
            AppWebiCalDatabaseAccessLegacy webiCalLegacyDB = new AppWebiCalDatabaseAccessLegacy();
            List<DBWebiCalEntry> allWebicals = webiCalLegacyDB.GetAllWebiCalsDatabase();

            // Manual mode ignores sync intervals and the work week.
            if (syncMechanism == ComplexConfigSyncMode.ManualSyncMode) {
                for (DBWebiCalEntry value : allWebicals) {
                    if (value.getHasWebiCal()) {
                        WebiCal webical = value.getWebiCal();

                        if (webical.get_active() == EComplexConfigActive.Active) {
                            result.add(value);
                        } else {
                            MyLogger.Info("AutoSync IGNORED WebiCal:" + webical.getURL() + " because its not enabled!");
                        }
                    }
                }
            } else {
                for (DBWebiCalEntry value : allWebicals) {
                    if (value.getHasWebiCal()) {
                        WebiCal webical = value.getWebiCal();

                        if (webical.get_active() == EComplexConfigActive.Active) {
                            LastSyncSucessfull lastSyncSucessFull = webical.getLastSyncSucessFull();
                            // A never-synced entry is always due.
                            if (lastSyncSucessFull == LastSyncSucessfull.Undefined) {
                                //We did not sync yet, so obviously the latest sync is not yet started at all
                                result.add(value);
                            } else if (lastSyncSucessFull == LastSyncSucessfull.No && AppState.getInstance().getSettings().CompensateMissedAutoSyncs()) {
                                // A failed last sync makes the entry due at once, but only when
                                // compensating missed syncs is enabled. With that setting off it
                                // falls through to the interval check.
                                result.add(value);
                                //We had a failed sync, and the user want to try again if possible directly without regarding the
                                //normal sync interval.
                            } else {
                                // The interval is shortened by one minute before comparing.
                                // Example: a 60-minute interval becomes 59 minutes, so at 12:00
                                // the threshold is 11:01. A last sync at 11:00 is before it and is
                                // synced; a last sync at 11:30 is skipped.
                                long syncInterval = WebiCalHelper.getSyncIntervalMillisec(value);
                                // Allow one minute of tolerance before the interval is considered elapsed
                                syncInterval -= TimeUnit.SECONDS.toMillis(60L);
                                Date lastSyncDate = webical.getLastSyncDateTime();
                                Date syncShouldHaveOccured = new Date(new Date().getTime() - syncInterval);
                                // A missing last-sync date counts as due.
                                if (lastSyncDate == null || lastSyncDate.before(syncShouldHaveOccured)) {
                                    result.add(value);
                                    MyLogger.Info("AutoSync EXECUTED WebiCal:" + webical.getURL() + " lastSyncDate:" + lastSyncDate + " syncShouldHaveOccured:" + syncShouldHaveOccured);
                                } else {
                                    MyLogger.Info("AutoSync IGNORED WebiCal:" + webical.getURL() + " lastSyncDate:" + lastSyncDate + " syncShouldHaveOccured:" + syncShouldHaveOccured);
                                }
                            }
                        } else {
                            MyLogger.Info("AutoSync IGNORED WebiCal:" + webical.getURL() + " because its not enabled!");
                        }
                    }
                }
                //In this case we examine our current work week and remove those webicals which should not been synced
                //because we are outside the configured work week.
                result = WorkWeekHelper.CHECK.filterFortimeOfDayPermitsSync(syncMechanism, result);
            }

            MyLogger.Log(MessageType.Info, "Total WebiCals:" + allWebicals.size() + " Active WebiCals potentially synced:" + result.size());

            // The total also counts entries that have no web calendar, so a difference appears
            // even when every real one is synced.
            if (allWebicals.size() != result.size()) {
                MyLogger.Info("Some webicals have been ignored because they where not active, must not yet synced based on the configurade sync interval, or did not match the configured work week.");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error reading webicals which should be synced.");
        }
        return result;
    }

    /**
     * Full sync on a background thread: clears parsed data, logs the settings, checks licensing,
     * fires Start, picks the due entries and hands them to the networking layer.
     */
    public void HandleAllWebiCals(final ComplexConfigSyncMode syncMechanism) {

        new Thread(new Runnable() {
            public void run() {
                MyLogger.Log(MessageType.Debug, "Handle all WebiCals");

                try {
                    AcquireWakeLock("HandleAllWebiCals");

                    ClearParsedData();

                    AppState.getInstance().getSettings().LogSettings();

                    // Returning here still runs the finally block. A HandleAllConfigs Finish event
                    // is therefore fired without its Start, and the listener in
                    // RegisterActionEvents handles it like any other finish.
                    if (!QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
                        return;

                    AppState.getInstance().getAppEvents().fireApplicationState(
                            new ApplicationStateEvent(EGlobalApplicationState.HandleAllConfigs,
                                    ApplicationStateType.Start,
                                    DisplayHelper.HELPER.GetStringForId(R.string.StartingSyncOfConfigsProgressHeader)));

                    List<DBWebiCalEntry> webCalsToSync = getWebiCalsWhichSouldBeSynced(syncMechanism);

                    // The hint is shown only for manual runs with nothing to sync. The networking
                    // call below still runs, with the empty list.
                    if ((!ListHelper.HasValues(webCalsToSync)) && ComplexConfigSyncMode.ManualSyncMode == syncMechanism) {
                        new DisplayHints().DisplayNoWebiCalAvailableHint();
                    }

                    Networking.HandleWebiCals(webCalsToSync, syncMechanism);

                    // Dialogs are cleared only on the normal path; after an exception they are
                    // left as they are.
                    if (AppState.getInstance().GetHasDisplayUserInfos())
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();

                } catch (Exception e) {
                    MyLogger.Log(e, "Error during handle all webicals!");
                } finally {
                    ReleaseWakeLock();
                    AppState.getInstance().getAppEvents().fireApplicationState(
                            new ApplicationStateEvent(EGlobalApplicationState.HandleAllConfigs,
                                    ApplicationStateType.Finish,
                                    "Finished handling configurations."));
                }
            }
        }).start();
    }

    /**
     * Parsed data is cleared on the caller's thread before the worker starts, unlike the full
     * sync, which clears it inside its worker.
     */
    public void HandleSelectedWebiCals(final DBWebiCalEntry... allSelectedWebiCals) {
        ClearParsedData();
        new Thread(new Runnable() {
            public void run() {
                MyLogger.Log(MessageType.Debug, "Handle all WebiCals");

                try {

                    AcquireWakeLock("HandleSingleSelectedWebiCal");

                    AppState.getInstance().getSettings().LogSettings();

                    if (!QueryIfAppCanBeUsedBasedOnTheCurrentLicensing())
                        return;

                    // Licensing is checked before this Start event, so a denied run fires the
                    // Finish events below without it.
                    AppState.getInstance().getAppEvents().fireApplicationState(
                            new ApplicationStateEvent(ApplicationState.ParsingSingleSelectedWebIcal,
                                    ApplicationStateType.Start, DisplayHelper.HELPER.GetStringForId(R.string.StartingSyncOfChosenConfigProgressHeader)));

                    // An anonymous ArrayList subclass copies the varargs in its initializer; a
                    // null or empty array gives an empty list. The run always uses manual mode, so
                    // no interval or work-week filter applies.
                    Networking.HandleWebiCals(new ArrayList<DBWebiCalEntry>() {{
                        if (ArrayHelper.HasValues(allSelectedWebiCals)) {
                            for (DBWebiCalEntry webicalEntry : allSelectedWebiCals) {
                                this.add(webicalEntry);
                            }
                        }
                    }}, ComplexConfigSyncMode.ManualSyncMode);

                    if (AppState.getInstance().GetHasDisplayUserInfos())
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                } catch (Exception e) {
                    MyLogger.Log(e, "Error during handle all webicals!");
                } finally {
                    ReleaseWakeLock();

                    AppState.getInstance().getAppEvents().fireApplicationState(
                            new ApplicationStateEvent(ApplicationState.ParsingSingleSelectedWebIcal,
                                    ApplicationStateType.Finish, "Finished handling single selected WebiCals."));

                    // Two Finish events are fired, and each state matches the first condition in
                    // RegisterActionEvents, so that listener reacts to both.
                    AppState.getInstance().getAppEvents().fireApplicationState(
                            new ApplicationStateEvent(EGlobalApplicationState.HandleAllConfigs,
                                    ApplicationStateType.Finish,
                                    "Finished handling webicals."));
                }
            }
        }).start();
    }
}
