package com.misario.networksync.simple;

import android.net.Uri;

import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarEntryUpdateDetection;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.deviceappointmentexporting.ExportHelper;
import com.misario.deviceappointmentexporting.ExportResult;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.misario.deviceappointmentimporting.AppointmentSyncIDHandling;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.networksync.caldav.SyncStateHelper;
import com.misario.networksync.workarounds.WebCalendarWorkaround;
import com.misario.statistics.DetailedStatisticEntry;
import com.misario.statistics.SyncStatisticsOptimizedClientToServer;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.networkmanagement.FilterResult;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datelastmod.iCalDtLastMod;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.norbevik.parser.parentcontainer.VTodoListContainer;
import com.draritra.DatabaseId;
import com.draritra.SingleValueResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * This class manages the synchronization of the calendar entries from device to webserver.
 */
public abstract class BaseSimpleSyncClientToServer {
    /**
     * A list of all vtodo elements that should be injected into the upload file.
     */
    private List<VTodoContainer> injectedVTodoElement = new ArrayList<>();

    /**
     * Creates an new simple sync client to server instance.
     */
    public BaseSimpleSyncClientToServer(){
    }

    /**
     * Creates an new simple client to server instance with VTodo elements to inject .
     * @param vtodoElements The list of todo elements that shall be injected.
     */
    public BaseSimpleSyncClientToServer(List<VTodoContainer> vtodoElements){
        if (ListHelper.HasValues(vtodoElements)) {
            injectedVTodoElement.addAll(vtodoElements);
        }
    }

    private boolean isInArchiveMode(DBWebiCalEntry webicalEntry) {
        if (webicalEntry != null) {
            if (webicalEntry.getHasWebiCal()) {
                return webicalEntry.getWebiCal().getSyncDirection() == ESyncDirection.Archive;
            }
        }
        return false;
    }

    /**
     * Synchronizes the webical installed on the device to your WebDAV calendar. Mode: Optimized-> very large number of entries can be handled without problems, only supports one-way sync from device to server.
     *
     * @param dbEntry The webical that you wish to synchronize.
     * @return The statistics calculated from the synchronization action.
     */
    public SyncStatisticsOptimizedClientToServer Sync(DBWebiCalEntry dbEntry) {
        SyncStatisticsOptimizedClientToServer statistics;
        DetailedStatisticsEntryList<DetailedStatisticEntry> newStatistics = new DetailedStatisticsEntryList<>();
        DetailedStatisticsEntryList<DetailedStatisticEntry> updatedStatistics = new DetailedStatisticsEntryList<>();

        MyLogger.Log(MessageType.Debug, "Execution simple file optmized one way sync client to server.");
        boolean haveErrors = true;
        int allCount = 0;
        int newCount = 0;
        int deletedCount = 0;
        int updatedCount = 0;
        try {
            //Check if we have an valid dbEntry instance, if not, sync is broken.
            if (dbEntry != null && dbEntry.getHasWebiCal()) {
                CalendarObject assignedCalendar = dbEntry.getWebiCal().get_assignedCalendar();
                if (assignedCalendar != null) {
                    AppAppointmentDatabaseAccess accessHelper = new AppAppointmentDatabaseAccess();
                    //Get the appointments of this webical from the database, for checking what has changed.
                    List<AppDBAppointmentNew> appDBAppointments = accessHelper.GetAppointmentByWebiCal(dbEntry, LoadStyle.LoadOnlyParentAppointment);
                    //Prepare everything for export and sync.
                    //Then we need to get all appointments and export file.
                    ExportHelper exportHelper = new ExportHelper();
                    SingleValueResult<List<ExportResult>> exportResult = exportHelper.ExportCompleteCalendarForWebiCalSync(dbEntry, dbEntry.getWebiCal().getWebDavProvider() == EWebDavProvider.WebCalendar);
                    if (exportResult.haveErrorsOccured() == false) {
                        List<ExportResult> exportedResults = exportResult.getResult();

                        //Result filtering
                        FilterResult<AppDBAppointmentNew> elementsToDelete = null;
                        FilterResult<ExportResult> elementsToUpdate = null;
                        FilterResult<ExportResult> elementsToCreate = null;

                        //Generate hash tables for better comparison
                        MyLogger.Debug("Update detection mode:"+assignedCalendar.getUpdateDetectionMode());
                        if (assignedCalendar.getUpdateDetectionMode() == CalendarEntryUpdateDetection.HashComparison) {
                            SimpleClientToServerFiltering filtering = new SimpleClientToServerFiltering();
                            HashMap<String, ExportResult> hashedExportedEntries = filtering.GenerateHashExported(exportedResults);
                            HashMap<String, AppDBAppointmentNew> hashedAppDBAppointments = filtering.GenerateHashAppDB(appDBAppointments);

                            elementsToDelete = filtering.FilterForDeletedElements(hashedAppDBAppointments, hashedExportedEntries);
                            elementsToCreate = filtering.FilterForNewElements(exportedResults);
                            elementsToUpdate = filtering.FilterForUpdatedElements(hashedAppDBAppointments, exportedResults);
                        } else {
                            SimpleClientToServerFiltering filtering = new SimpleClientToServerFiltering();
                            HashMap<Uri, AppDBAppointmentNew> hashedAppDBAppointments = filtering.GenerateHashAppDBUri(appDBAppointments);
                            HashMap<Uri, ExportResult> hashedExportedEntries = filtering.GenerateHashExportedUri(exportedResults);

                            elementsToDelete = filtering.FilterForDeletedElementsUris(hashedAppDBAppointments, hashedExportedEntries);
                            elementsToCreate = filtering.FilterForNewElements(exportedResults);
                            elementsToUpdate = filtering.FilterForUpdatedElements(assignedCalendar, hashedExportedEntries);
                        }
                        //If any of the lists has elements, then there are changes.
                        boolean haveChanged = (elementsToDelete.hasElements() || elementsToCreate.hasElements() || elementsToUpdate.hasElements());
                        MyLogger.Info("Have there been changes on the device to upload:" + haveChanged);
                        //If any filtering failed we should not sync now.
                        if (elementsToDelete.haveErrorsOccured() == false && elementsToCreate.haveErrorsOccured() == false && elementsToUpdate.haveErrorsOccured() == false) {
                            //Check if we have changes OR whether we must always update the server.
                            if ((haveChanged == true || shouldAlwaysSync() == true)) {
                                VCalendarContainer fullHierarchy = ExportHelper.ConvertExportResultToCalendar(exportedResults);
                                // Inject vtodo elements, if available.
                                if(ListHelper.HasValues(injectedVTodoElement)){
                                    VTodoListContainer listContainer = new VTodoListContainer();
                                    for (VTodoContainer vtodo : injectedVTodoElement) {
                                        listContainer.AddElement(vtodo);
                                    }
                                    fullHierarchy.AddElement(listContainer);
                                }
                                UpdateLastModifiedInformationToCurrentDate(elementsToUpdate.getFilterResult());
                                //Apply the WebCalendar workaround, if necessary.
                                WebCalendarWorkaround.PrepareUploadCalendarForWebCalendarIfNecessary(dbEntry, elementsToDelete, elementsToCreate, elementsToUpdate, fullHierarchy);
                                if (!UploadCalendarDataToServer(dbEntry.getWebiCal(), fullHierarchy.toString(), isInArchiveMode(dbEntry), dbEntry.getDatabaseId())) {
                                    //Remove every element that has been deleted on the device from the android and the app database.
                                    for (AppDBAppointmentNew deleteItem : elementsToDelete.getFilterResult()) {
                                        //Try to make the modification
                                        RemoveAndroidDBEntry.RemoveAppointment(deleteItem.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
                                        RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(deleteItem.getAndroidAppointmentSourceCalendarUri());
                                        //Remove the appointment from the app database
                                        accessHelper.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments,dbEntry, deleteItem.getAndroidAppointmentSourceCalendarUri());
                                    }
                                    //Store the uploaded elements in the app database.
                                    if (assignedCalendar.getUpdateDetectionMode() == CalendarEntryUpdateDetection.SyncFlags) {
                                        //this instance is needed to delete the sync flag at a proper manner.
                                        AppointmentFlagHandling flagHandling = new AppointmentFlagHandling();
                                        for (ExportResult newItem : elementsToCreate.getFilterResult()) {
                                            accessHelper.UpdateOrInsert(newItem.getMatchingAppDatabaseAppointment());
                                            //If we are using the sync flag technique, remove the sync flag.
                                            flagHandling.ClearSyncFlagAlongWithChilds(newItem.getMatchingAppDatabaseAppointment().getAndroidAppointmentSourceCalendarUri());
                                            AppointmentSyncIDHandling.SetSyncID(newItem.getMatchingAppDatabaseAppointment().getAndroidAppointmentSourceCalendarUri());
                                        }
                                        for (ExportResult updateItem : elementsToUpdate.getFilterResult()) {
                                            accessHelper.UpdateOrInsert(updateItem.getMatchingAppDatabaseAppointment());
                                            flagHandling.ClearSyncFlagAlongWithChilds(updateItem.getMatchingAppDatabaseAppointment().getAndroidAppointmentSourceCalendarUri());
                                            AppointmentSyncIDHandling.SetSyncID(updateItem.getMatchingAppDatabaseAppointment().getAndroidAppointmentSourceCalendarUri());
                                        }
                                    } else {
                                        for (ExportResult newItem : elementsToCreate.getFilterResult()) {
                                            accessHelper.UpdateOrInsert(newItem.getMatchingAppDatabaseAppointment());
                                        }
                                        for (ExportResult updateItem : elementsToUpdate.getFilterResult()) {
                                            accessHelper.UpdateOrInsert(updateItem.getMatchingAppDatabaseAppointment());
                                        }
                                    }
                                    haveErrors = false;
                                } else {
                                    MyLogger.Error("Upload to server failed !");
                                    haveErrors = true;
                                }
                                //Store statistics information ...
                                if (AppState.getInstance().getSettings().CollectEnhancedSyncStatistics() == true) {
                                    //Add new entries to the collection
                                    for (ExportResult export : elementsToCreate.getFilterResult()) {
                                        newStatistics.AddDetailedEntries(new DetailedStatisticEntry(export.getvEventContainer(), haveErrors));
                                    }
                                    //Add updated entries to the collection
                                    for (ExportResult export : elementsToUpdate.getFilterResult()) {
                                        updatedStatistics.AddDetailedEntries(new DetailedStatisticEntry(export.getvEventContainer(), haveErrors));
                                    }
                                }
                            } else {
                                //Do nothing, everything is fine, nothing to export.
                                haveErrors = false;
                            }
                        } else {
                            //The filtering failed, we have to report this as failure.
                            MyLogger.Error("An error has occured during sync data filtering!");
                            haveErrors = true;
                        }
                        allCount = exportedResults.size();
                        newCount = elementsToCreate.GetElementCount();
                        updatedCount = elementsToUpdate.GetElementCount();
                        deletedCount = elementsToDelete.GetElementCount();
                    } else {
                        MyLogger.Error("There has been an error occured while exporting the appointments for the upload to the server!");
                    }
                } else {
                    //If we have marked the webical as having no calendar assigned, make a user report about this information.
                    SyncStateHelper.reportCalendarState(dbEntry, EAffectedSyncDirection.Upload);
                    MyLogger.Error("WebiCal calendar is no longer available!");
                }
            } else {
                MyLogger.Error("WebiCal was not correct -> null or empty!");
            }
        } catch (Exception e) {
            MyLogger.Log(e,"Error during optimizes one way sync client to server!");
            haveErrors = true;
        }
        MyLogger.Log(MessageType.Debug,"Finished simple file optmized one way sync client to server.");
        statistics = new SyncStatisticsOptimizedClientToServer(dbEntry, allCount, newCount, deletedCount, updatedCount);
        statistics.setHaveErrorsOccured(haveErrors);
        statistics.getNewAppointmentDetails().AddDetailedEntries(newStatistics);
        statistics.getUpdatedAppointmentDetails().AddDetailedEntries(updatedStatistics);
        return statistics;
    }

    /**
     * Tells the class if it should upload the calendar even if nothing has changed on the device.
     *
     * @return If true the calendar is uploaded even without changes.
     */
    protected abstract boolean shouldAlwaysSync();

    /**
     * Sets the last modified information of the given exported elements to the current UTC time.
     *
     * @param elementsToUpdate The exported elements that have changed.
     */
    private void UpdateLastModifiedInformationToCurrentDate(List<ExportResult> elementsToUpdate) {
        try {
            for (ExportResult element : elementsToUpdate) {
                Date currentDate = DateHelper.getCurrentTimeAsUTC();
                element.getMatchingAppDatabaseAppointment().setiCalendarLastModifiedDateUTC(currentDate);
                iCalDtLastMod dateLastMod = ListHelper.FirstOrNull(ParserLists.GetAllChildsFromList(element.getvEventContainer(), new Stack<ElementTypeChilds>() {{
                    add(ElementTypeChilds.DtLastMod);
                }}, iCalDtLastMod.class));
                if (dateLastMod != null) {
                    dateLastMod.setDate(new ParsedDate(currentDate, true));
                } else {
                    MyLogger.Warn("Found exported appointment without last mod at base simple sync!");
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error updating last modified information.");
            throw new RuntimeException(e);
        }
    }

    /**
     * The upload calendar data to server method, that needs to get implemented by subclasses.
     *
     * @param archiveMode      Should be true, if the app should be used in archive mode, false if not.
     */
    public abstract boolean UploadCalendarDataToServer(WebiCal webical, String exportedCalendar, boolean archiveMode, DatabaseId databaseId);
}
