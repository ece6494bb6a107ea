/*
 * Runs a one-way CalDAV sync from the server into the device for one WebiCal entry and returns
 * counts and error state as a SyncStatisticsOptimizedServerToClient. Sync connects through
 * CalDAVHelper and can skip all work when the collection ctag is unchanged. Otherwise it lists
 * every server object with its etag and keys both that list and the app database appointments by
 * URI through CalDavServerToClientFiltering. It then downloads and imports new and updated
 * objects, and removes appointments that are gone from the server. One error flag is threaded
 * through every step, and the ctag is only saved when that flag stays false.
 */
package com.misario.networksync.caldav;

import com.misario.appdatabase.DBAppCleanup;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.deviceappointmentimporting.AppleBirthdayWorkaround;
import com.misario.deviceappointmentimporting.ImportManagement;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.statistics.DetailedStatisticEntry;
import com.misario.statistics.SyncStatisticsOptimizedServerToClient;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.networkmanagement.FilterResult;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.valretor.StringUtilsNew;
import com.talbenia.caldav.ICalDAV;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalDAVSyncServerToClient {

    /**
     * When false, Sync clears stale WebiCal references with DBAppCleanup before connecting. When
     * true, that cleanup is skipped.
     */
    private final boolean usedInTwoWaySync;
    /**
     * When true, Sync compares the stored ctag with the server and skips the whole download when
     * nothing changed. When false, every run lists and compares all objects.
     */
    private final boolean syncOnlyIfServerWasChanged;

    public CalDAVSyncServerToClient(boolean usedInTwoWaySync, boolean syncOnlyIfServerWasChanged) {
        this.usedInTwoWaySync = usedInTwoWaySync;
        this.syncOnlyIfServerWasChanged = syncOnlyIfServerWasChanged;
    }
    /***
     * Perform a modification in regards to the apple birthday idea
     * @param webiCalEntry The webical entry from which it was loaded
     * @param tempImportDt The imported datatable
     */
    public void ApplyAppleDateWorkaround(DBWebiCalEntry webiCalEntry, VCalendarListContainer tempImportDt)
    {
        // The iCloud check is a case-insensitive substring test on the WebiCal URL. Entries from
        // any other server are left untouched, and a null entry or one without a WebiCal is
        // skipped.
        if(webiCalEntry != null &&
                webiCalEntry.getHasWebiCal() &&
                StringUtilsNew.ContainsIgnoreCaseAndNull(webiCalEntry.getWebiCal().getURL(), "caldav.icloud.com"))
        {
            // Each parsed VEvent is adjusted in place before ImportManagement sees it, so the
            // workaround has to run between parsing and import.
            for (VEventContainer currentVEvent:ParserAccessHelper.ExtractAllVEvents(tempImportDt)) {
                AppleBirthdayWorkaround.prepareAppleBirthdayAppointment(currentVEvent);
            }
        }
    }

    /**
     * Downloads the given object URLs in one request, parses them and imports them into the
     * device. The incoming haveErrors value is only ever raised to true, never reset, so an error
     * from an earlier call survives later ones. When collecting enhanced statistics, one
     * DetailedStatisticEntry per imported VEvent is added to the caller's list.
     */
    private boolean DownloadUrlsAndImportAppointments(DBWebiCalEntry entry, boolean haveErrors, CalDAVHelper helper,
                                                      ICalDAV caldav,
                                                      List<String> urlsToImport,
                                                      DetailedStatisticsEntryList detailedStatisticsEntryList){
        //Download & import the updated data
        SimpleDownloadResult result = helper.DownloadSpecificFullCalDAVInformation(caldav, urlsToImport);
        // A download error does not stop the import. Whatever lines did arrive are still parsed
        // and imported, and only the returned flag records the failure.
        if(result.getHaveErrorsOccured()) {
            MyLogger.Error("Error during downloading updated or new data!");
            haveErrors = true;
        }

        //Check if we got any results
        //In the case no appointments are waiting we do not need to perform an action
        if(ListHelper.HasValues(result.getDownloadedLinesOfData())) {
            //Import the appointments
            VCalendarParser parser = new VCalendarParser();
            // All downloaded lines are parsed together, so one container may hold several
            // VCALENDARs; ExtractAllVEvents later flattens them for the workaround and the
            // statistics.
            parser.Parse(result.getDownloadedLinesOfData());
            VCalendarListContainer tempImportDt = parser.GetParsedVCalendars();
            //Special workaround for the apple birthday appointments
            ApplyAppleDateWorkaround(entry, tempImportDt);
            // Import happens for new and updated URLs alike; this method does not distinguish
            // them, only the caller's choice of statistics list does.
            ImportManagement.ImportOrUpdateCalendarsWithWebiCal(
                    tempImportDt,
                    entry);
            //Add the changed entries to the statics list
            if(AppState.getInstance().getSettings().CollectEnhancedSyncStatistics()){
                List<VEventContainer> listOfAllVEvents = ParserAccessHelper.ExtractAllVEvents(tempImportDt);
                for (VEventContainer singleVEvent:listOfAllVEvents){
                    // Every statistics entry carries the download's error flag, so a partly failed
                    // download marks all of its imported events.
                    detailedStatisticsEntryList.AddDetailedEntries(new DetailedStatisticEntry(singleVEvent, result.getHaveErrorsOccured()));
                }
            }
        }
        // If no lines came back (for example an empty URL list), nothing is imported and the flag
        // is returned unchanged unless the download itself reported an error.
        return haveErrors;
    }

    /**
     * Never throws: any exception is logged and turned into haveErrorsOccured = true, and a result
     * object is always returned. The counters stay 0 unless the filtering step is reached.
     * Example: the server holds A, B, C and the app DB holds B (same etag), C (other etag) and D.
     * The result is 3 synced, 1 new (A), 1 updated (C) and 1 deleted (D).
     */
    public  SyncStatisticsOptimizedServerToClient Sync(DBWebiCalEntry entry) {
        MyLogger.Log(MessageType.Debug, "Execution caldav optmized one way sync server to client.");

        int allSyncAppointments = 0;
        int newAppointments = 0;
        int deletedAppointments = 0;
        int updatedAppointments = 0;
        String mostRecentFingerPrint = null;
        DetailedStatisticsEntryList newAppointmentDetails = new DetailedStatisticsEntryList();
        DetailedStatisticsEntryList updatedAppointmentDetails = new DetailedStatisticsEntryList();
        //First assume the worst is coming :/
        boolean haveErrorsOccured = true;
        // Because the flag starts as true, every early exit reports failure: a null entry, a
        // missing WebiCal, a calendar with no assigned calendar, or an exception. These exits log
        // an error and change nothing.
        try{
            if (entry != null && entry.getHasWebiCal()){
                if(entry.getWebiCal().get_assignedCalendar() != null){

                    // In two-way mode this cleanup is left out.
                    if(!usedInTwoWaySync) {
                        //In one way mode we need to make sure to remove any stale references
                        DBAppCleanup.CleanUpWebiCalElements(entry);
                    }
                    CalDAVHelper helper = new CalDAVHelper();
                    ICalDAV caldav = helper.CreateCalDAV(entry.getWebiCal());
                    // Taken right after creating the client, so the result carries the certificate
                    // fingerprint even when the later steps fail.
                    mostRecentFingerPrint = caldav.getLastOperationServerCertFingerprint();
                    // From here on the flag reflects the real connection state. A healthy
                    // connection resets it to false, which then lets the ctag-skip branch finish
                    // as a success.
                    haveErrorsOccured = caldav.get_haveErrorsOccured();

                    if(!haveErrorsOccured){

                        //Now we check if there is something new on the server
                        //If there is nothing new we can skip this step
                        //-> Example two way sync, which download all at first but sync again new elements
                        boolean haveToProcess = !syncOnlyIfServerWasChanged || helper.wasSomethingChangedOnTheServer(entry.getWebiCal().getLastKnownCalDAVCTAG(), caldav);

                        // With syncOnlyIfServerWasChanged false the ctag is never queried. With it
                        // true, an unchanged ctag goes to the skip branch and reports no error and
                        // zero counts.
                        if(haveToProcess) {
                            //We are now performing the optimized syncing
                            //To do this we first need a list of al appointments at the server with their etags
                            List<WebDAVObjectBase> allCalendarObjectsBase = caldav.GetAllCalendarObjectsBase();
                            // The error flag is read from the client after the listing call, so a
                            // failed PROPFIND-style listing stops the sync before any local data
                            // is touched.
                            if (caldav.get_haveErrorsOccured()) {
                                MyLogger.Error("Error during checking of existing objects on the server!");
                                haveErrorsOccured = true;
                            } else {
                                //Next load the appointments from the android app database
                                AppAppointmentDatabaseAccess access = new AppAppointmentDatabaseAccess();
                                // Only parent appointments are loaded, so each app DB entry maps
                                // to one server object URI.
                                List<AppDBAppointmentNew> allDbAppointments = access.GetAppointmentByWebiCal(entry, LoadStyle.LoadOnlyParentAppointment);
                                //We got our list
                                //Compare the lists and find out which element needs to be imported
                                CalDavServerToClientFiltering dataFilter = new CalDavServerToClientFiltering();

                                // Both maps are keyed by object URI. Server objects and app rows
                                // that are not valid are dropped here and cannot be counted as
                                // new, updated or deleted.
                                HashMap<String,WebDAVObjectBase> serverAppointmentsHashList =  dataFilter.CreateHashListForComparison(allCalendarObjectsBase);
                                HashMap<String,AppDBAppointmentNew> appDbAppointmentsHashList = dataFilter.CreateHashListForComparisonAppDB(allDbAppointments);

                                FilterResult<WebDAVObjectBase> newElements = dataFilter.FilderForNewElementsOnServer(serverAppointmentsHashList,appDbAppointmentsHashList);
                                FilterResult<AppDBAppointmentNew> deletedElements = dataFilter.FilterForDeletedElementsOnServer(serverAppointmentsHashList,appDbAppointmentsHashList);
                                FilterResult<WebDAVObjectBase> updatedElements = dataFilter.FilterForUpdatedElementsOnServer(serverAppointmentsHashList,appDbAppointmentsHashList);

                                // If any of the three filters failed, nothing is downloaded or
                                // removed. The counters below are still filled from the partial
                                // filter results.
                                if(newElements.haveErrorsOccured() || deletedElements.haveErrorsOccured() || updatedElements.haveErrorsOccured()) {
                                    haveErrorsOccured = true;
                                    MyLogger.Error("Error during filtering for changes!");
                                }else
                                {
                                    List<String> newUris = new ArrayList<>();
                                    for (WebDAVObjectBase obj:newElements.getFilterResult()) {
                                        newUris.add(obj.get_uri());
                                    }
                                    List<String> updatedUris = new ArrayList<>();
                                    for (WebDAVObjectBase obj:updatedElements.getFilterResult()) {
                                        updatedUris.add(obj.get_uri());
                                    }
                                    // New objects are downloaded before updated ones. The error
                                    // flag is threaded through both calls, so a failure in the
                                    // first still marks the whole sync as failed even if the
                                    // second succeeds.
                                    haveErrorsOccured = DownloadUrlsAndImportAppointments(entry,haveErrorsOccured, helper, caldav, newUris, newAppointmentDetails);
                                    haveErrorsOccured = DownloadUrlsAndImportAppointments(entry,haveErrorsOccured, helper, caldav, updatedUris, updatedAppointmentDetails);
                                    //Delete the elements which need to be deleted
                                    for (AppDBAppointmentNew element:deletedElements.getFilterResult()) {
                                        MyLogger.Info("Appointment was recognized as deleted from the server, UID:" + element.getiCalendarAppointmentUID());
                                        // Removal runs in three steps: the device event with its
                                        // children, then its attendees, organizer and alarms, then
                                        // the app database row. The last step also drops the URI,
                                        // so the next run will not find it as deleted again.
                                        RemoveAndroidDBEntry.RemoveAppointment(element.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
                                        RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(element.getAndroidAppointmentSourceCalendarUri());
                                        access.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments, entry, element.getAndroidAppointmentSourceCalendarUri());
                                    }
                                }
                                // The counts come from the listing and the filter results, not
                                // from what was actually imported. A failed download still counts
                                // its URLs as new or updated.
                                allSyncAppointments = allCalendarObjectsBase.size();
                                newAppointments = newElements.GetElementCount();
                                updatedAppointments = updatedElements.GetElementCount();
                                deletedAppointments = deletedElements.GetElementCount();
                                //Remember the ctag only after a sync without errors
                                if(!haveErrorsOccured){
                                    // Saving the ctag only after a clean run means a run with
                                    // errors is retried in full next time, even when
                                    // syncOnlyIfServerWasChanged is set.
                                    helper.updateKnownCTAGOfWebiCal(entry.getWebiCal(), caldav);
                                }
                            }
                        }else{
                            // haveErrorsOccured is still false here, so a skipped run is reported
                            // as successful.
                            MyLogger.Info("Based on the ctag nothing was changed on the server! Skipping sync direction Server=>Client.");
                        }
                    }else{
                        MyLogger.Error("Error during connection to caldav server occurred!");
                    }
                    // The download sync state is stored both after a connection error and after a
                    // run, but not when an exception left the try block earlier.
                    SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
                    syncStateStorage.addSyncStateDownload(caldav, entry.getDatabaseId());
                }
                else{
                    // A WebiCal whose assigned calendar is gone is reported through
                    // SyncStateHelper for the download direction, and the sync returns with the
                    // error flag still true.
                    SyncStateHelper.reportCalendarState(entry, EAffectedSyncDirection.Download);
                    MyLogger.Error("WebiCal calendar is no longer available!");
                }
            }else{
                MyLogger.Error("WebiCal was not correct -> null or empty!");
            }
        }catch (Exception e) {
            MyLogger.Log(e, "Error during optimizes one way sync server to client!");
            haveErrorsOccured = true;
        }
        MyLogger.Log(MessageType.Debug, "Finished execution caldav optmized one way sync server to client.");
        
        // Built even when entry is null or an exception occurred. The details lists are copied in
        // after construction, so partial details gathered before a failure are kept.
        SyncStatisticsOptimizedServerToClient result = new SyncStatisticsOptimizedServerToClient(entry,
                allSyncAppointments,
                newAppointments,
                deletedAppointments,
                updatedAppointments);
        result.setMostRecentFingerprint(mostRecentFingerPrint);
        result.setHaveErrorsOccured(haveErrorsOccured);
        result.getNewAppointmentDetails().AddDetailedEntries(newAppointmentDetails);
        result.getUpdatedAppointmentDetails().AddDetailedEntries(updatedAppointmentDetails);
        return result;
    }
}
