package com.misario.networksync.simple;

import com.misario.appdatabase.DBAppCleanup;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.deviceappointmentimporting.ImportManagement;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.networksync.caldav.SyncStateHelper;
import com.misario.networksync.workarounds.FronterWorkaround;
import com.misario.statistics.DetailedStatisticEntry;
import com.misario.statistics.SyncStatisticsOptimizedServerToClient;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.networkmanagement.FilterResult;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.draritra.DatabaseId;
import com.draritra.Tuple;

import java.util.HashMap;
import java.util.List;

/**
 * This class downloads all calendar elements from the server and stores them in a database / updates the database to match them exactly.
 */
public abstract class BaseSimpleSyncServerToClient {
    private boolean usedInTwoWaySync;

    public BaseSimpleSyncServerToClient(boolean usedInTwoWaySync) {
        this.usedInTwoWaySync = usedInTwoWaySync;
    }

    /**
     * Synchronizes your WebDAV calendar to the webical installed on the device. Mode: Optimized-> very large number of entries can be handled without problems, only supports one-way sync from server to device.
     *
     * @param dbEntry The webical that you wish to synchronize.
     * @return The statistics calculated from the synchronization action, as well as the list of received vtodo events.
     */
    public Tuple<SyncStatisticsOptimizedServerToClient, List<VTodoContainer>> Sync(DBWebiCalEntry dbEntry) {
        List<VTodoContainer> receivedVTodoList = null;

        SyncStatisticsOptimizedServerToClient statistics;
        DetailedStatisticsEntryList<DetailedStatisticEntry> newStatistics = new DetailedStatisticsEntryList<>();
        DetailedStatisticsEntryList<DetailedStatisticEntry> updatedStatistics = new DetailedStatisticsEntryList<>();

        MyLogger.Log(MessageType.Debug,"Execution simple file optmized one way sync server to client.");
        boolean haveErrors = true;
        int allCount = 0;
        int newCount = 0;
        int deletedCount = 0;
        int updatedCount = 0;
        String mostRecentFingerprint = null;
        try {
            //Check if we have an valid dbEntry instance, if not, sync is broken.
            if (dbEntry != null && dbEntry.getHasWebiCal()) {
                if (dbEntry.getWebiCal().get_assignedCalendar() != null) {
                    // Do some cleanup of the webical elements, if not used within a two way sync.
                    if (usedInTwoWaySync == false) {
                        DBAppCleanup.CleanUpWebiCalElements(dbEntry);
                    }

                    //Download data from server
                    SimpleDownloadResult downloadResult = DownloadCalendarData(dbEntry.getWebiCal(), dbEntry.getDatabaseId());
                    mostRecentFingerprint = downloadResult.mostRecentFingerprint();
                    //Process the download result
                    if (downloadResult.getHaveErrorsOccured() == false) {
                        //Try to parse the downloaded calendar...
                        VCalendarParser parser = new VCalendarParser();
                        parser.Parse(downloadResult.getDownloadedLinesOfData());
                        VCalendarListContainer calendars = parser.GetParsedVCalendars();
                        FronterWorkaround.PreapreCalendarDownloadedFromFronterForImport(calendars, dbEntry);
                        //Get all vevent structs from the document.
                        List<VEventContainer> vevents = ParserAccessHelper.ExtractAllVEvents(calendars);
                        //Extract the vtodo elements from the document.
                        receivedVTodoList = ParserAccessHelper.ExtractAllVTodos(calendars);
                        //Extract the timezones from the document.
                        VTimezoneListContainer timeZones = ParserAccessHelper.ExtractAllTimezones(calendars);
                        //Get appdb appointments
                        AppAppointmentDatabaseAccess accessHelper = new AppAppointmentDatabaseAccess();
                        List<AppDBAppointmentNew> appDBAppointments = accessHelper.GetAppointmentByWebiCal(dbEntry, LoadStyle.LoadOnlyParentAppointment);
                        //Create the comparison hash tables
                        SimpleServerToClientFiltering filtering = new SimpleServerToClientFiltering();
                        HashMap<String, AppDBAppointmentNew> hashedAppDBAppointments = filtering.GenerateHashAppDB(appDBAppointments);
                        HashMap<String, VEventContainer> hashedVEventEntries = filtering.GenerateHashEvents(vevents);
                        //Filter for updates / deletions / creations
                        SimpleServerToClientFiltering.CheckForUpdated updateFilterForUpdate = AppState.getInstance().getSettings().PrefereUpdateDetectionWithHashes() ? SimpleServerToClientFiltering.CheckForUpdated.UseAppointmentHash : SimpleServerToClientFiltering.CheckForUpdated.PrefereLastModDate;
                        FilterResult<AppDBAppointmentNew> elementsToDelete = filtering.FilterForDeletedElements(hashedAppDBAppointments, hashedVEventEntries);
                        FilterResult<VEventContainer> elementsToCreate = filtering.FilterForNewElements(hashedAppDBAppointments, hashedVEventEntries);
                        FilterResult<VEventContainer> elementsToUpdate = filtering.FilterForUpdatedElements(hashedAppDBAppointments, hashedVEventEntries, updateFilterForUpdate);
                        //Update AppDB, remove
                        if (elementsToDelete.haveErrorsOccured() == false && elementsToCreate.haveErrorsOccured() == false && elementsToUpdate.haveErrorsOccured() == false) {
                            //Insert new elements.
                            ImportManagement.ImportOrUpdateVEvents(elementsToCreate.getFilterResult(), timeZones, dbEntry);
                            //Update changed elements.
                            ImportManagement.ImportOrUpdateVEvents(elementsToUpdate.getFilterResult(), timeZones, dbEntry);
                            //Remove elements that should not exist anymore.
                            for (AppDBAppointmentNew deleteItem : elementsToDelete.getFilterResult()) {
                                //The following request will try to modifiy the android appointment and delete it
                                RemoveAndroidDBEntry.RemoveAppointment(deleteItem.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
                                RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(deleteItem.getAndroidAppointmentSourceCalendarUri());
                                accessHelper.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments, dbEntry, deleteItem.getAndroidAppointmentSourceCalendarUri());
                            }
                            haveErrors = false;
                        } else {
                            MyLogger.Error("Error during appointment filtering!");
                            haveErrors = true;
                        }
                        //Store statistics information ...
                        if (AppState.getInstance().getSettings().CollectEnhancedSyncStatistics() == true) {
                            //Add new entries to the collection
                            for (VEventContainer export : elementsToCreate.getFilterResult()) {
                                newStatistics.AddDetailedEntries(new DetailedStatisticEntry(export, haveErrors));
                            }
                            //Add updated entries to the collection
                            for (VEventContainer export : elementsToUpdate.getFilterResult()) {
                                updatedStatistics.AddDetailedEntries(new DetailedStatisticEntry(export, haveErrors));
                            }
                        }
                        allCount = vevents.size();
                        newCount = elementsToCreate.GetElementCount();
                        updatedCount = elementsToUpdate.GetElementCount();
                        deletedCount = elementsToDelete.GetElementCount();
                        //Log information about the processed appointments.
                        MyLogger.Debug("All appointments on server:" + allCount);
                        MyLogger.Debug("New appointments on server:" + newCount);
                        MyLogger.Debug("Updated appointments on server:" + updatedCount);
                        MyLogger.Debug("Deleted appointments on server:" + deletedCount);
                    } else {
                        //Report an error during data downloading.
                        MyLogger.Error("Error during downloading calendar data from the server!");
                    }
                } else {
                    //If we have marked the webical as having no calendar assigned, make a user report about this information.
                    SyncStateHelper.reportCalendarState(dbEntry, EAffectedSyncDirection.Download);
                    MyLogger.Error("WebiCal calendar is no longer available!");
                }
            } else {
                MyLogger.Error("WebiCal was not correct -> null or empty!");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error during optimizes one way sync server to client!");
            haveErrors = true;
        }
        MyLogger.Log(MessageType.Debug, "Finished execution simple file optmized one way sync server to client.");
        statistics = new SyncStatisticsOptimizedServerToClient(dbEntry, allCount, newCount, deletedCount, updatedCount);
        statistics.setMostRecentFingerprint(mostRecentFingerprint);
        statistics.setHaveErrorsOccured(haveErrors);
        statistics.getNewAppointmentDetails().AddDetailedEntries(newStatistics);
        statistics.getUpdatedAppointmentDetails().AddDetailedEntries(updatedStatistics);
        return new Tuple<SyncStatisticsOptimizedServerToClient, List<VTodoContainer>>(statistics, receivedVTodoList);
    }

    /**
     * This method needs to get implemented by all subclasses and downloads the calendar from the webserver into the device.
     *
     * @param webicalEntry The webical whose calendar should be downloaded.
     * @return Result of the download action.
     */
    public abstract SimpleDownloadResult DownloadCalendarData(WebiCal webicalEntry, DatabaseId webicalID);
}
