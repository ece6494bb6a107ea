/*
 * Builds the comparison sets for the device-to-server direction, where device appointments are
 * identified by their Android calendar Uri. CreateHashListForComparison maps the app database rows
 * by that Uri. The filter methods then compare this map against the set of Uris still present on
 * the device, against fresh content hashes, or against the user-update flags. Each filter catches
 * its own exceptions and reports them through the FilterResult error flag instead of throwing, so
 * callers must check that flag before trusting the list.
 */
package com.misario.networksync.caldav;

import android.net.Uri;

import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.deviceappointmentexporting.ExportHashResult;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.networkmanagement.FilterResult;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalDavClientToServerFiltering {

    /**
     * Created once per filtering instance and used only by FilterForUpdatedElementsSyncFlags to
     * read which device appointments the user has changed.
     */
    private AppointmentFlagHandling flagHandling;

    public CalDavClientToServerFiltering()
    {
        flagHandling = new AppointmentFlagHandling();
    }

    /**
     * Rows with invalid CalDAV properties or without an Android Uri are logged and left out, so
     * they can never be reported as deleted or updated. If two rows share a Uri, the later one
     * replaces the earlier one in the map.
     */
    public Map<Uri, AppDBAppointmentNew> CreateHashListForComparison(List<AppDBAppointmentNew> existingElements)
    {
        HashMap<Uri, AppDBAppointmentNew> result = new HashMap<>();

        for (AppDBAppointmentNew currentAppointment : existingElements) {
            if(currentAppointment.getCaldavProperties().isValid())
            {
                Uri sourceAndroidAppointment = currentAppointment.getAndroidAppointmentSourceCalendarUri();
                if(sourceAndroidAppointment != null)
                    result.put(sourceAndroidAppointment, currentAppointment);
                else
                    MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a entry which it android calendar uri!");
            }
            else
                MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a entry which misses important carddav data!");
        }

        return result;
    }

    /**
     * Returns app database rows whose Uri is no longer among the device's not-deleted
     * appointments. Example: app map {u1, u2} and device set {u1} gives [row of u2].
     */
    public FilterResult<AppDBAppointmentNew> FilterForDeletedElementsHash(SingleValueResult<HashSet<Uri>> existingNotDeletedAndroidIds, Map<Uri, AppDBAppointmentNew> existingHashedAppDatabaseElements)
    {
        FilterResult<AppDBAppointmentNew> result = new FilterResult<>();
        try{
            // When reading the device set has failed, nothing is reported as deleted and the
            // result is flagged. An empty device set would otherwise mark every app row as
            // deleted.
            if(!existingNotDeletedAndroidIds.haveErrorsOccured()) {
                //Get the set of all undeleted ids
                final HashSet<Uri> notDeletedIds = existingNotDeletedAndroidIds.getResult();
                //Now get a complete list of alle hashed android items
                Set<Map.Entry<Uri, AppDBAppointmentNew>> allAppointmentsWhichExistInTheAppDatabase = existingHashedAppDatabaseElements.entrySet();
                //Compute the set of the appointments which could be potentially marked as deleted
                for (Map.Entry<Uri, AppDBAppointmentNew> element : allAppointmentsWhichExistInTheAppDatabase) {
                    // Set lookup keeps the check at one hash probe per app row, independent of the
                    // device list size.
                    if(!notDeletedIds.contains(element.getKey())){
                        //Known to the app database but no longer present on the device
                        result.getFilterResult().add(element.getValue());
                    }
                }
            }
            else {
                MyLogger.Warn("Found export during reading a list of all not deleted appointments using hash!");
                result.setHaveErrorsOccured(true);
            }
        }catch (Exception exc)
        {
            MyLogger.Log(exc, "Error during filtering for new elements using hash!");
            result.setHaveErrorsOccured(true);
        }
        return result;
    }

    /**
     * Returns device Uris with no matching app database row. Example: device set {u1, u3} and app
     * map {u1, u2} gives [u3].
     */
    public FilterResult<Uri> FilterForNewElements(SingleValueResult<HashSet<Uri>> existingNotDeletedAndroidIds, Map<Uri, AppDBAppointmentNew> existingHashedAppDatabaseElements)
    {
        FilterResult<Uri> result = new FilterResult<>();
        try{
            if(!existingNotDeletedAndroidIds.haveErrorsOccured()) {
                //Get the set of all undeleted ids
                final HashSet<Uri> notDeletedIds = existingNotDeletedAndroidIds.getResult();
                //Check for all undeleted ids if they can be found as existing appointment of the app
                for (Uri uriToFind : notDeletedIds) {
                    // Rows dropped by CreateHashListForComparison are missing from this map, so
                    // their device appointments are reported as new here.
                    if(!existingHashedAppDatabaseElements.containsKey(uriToFind)){
                        //Now we know for sure that we should consider this element
                        result.getFilterResult().add(uriToFind);
                    }
                }
            }
            else {
                MyLogger.Warn("Found export during reading a list of all not deleted appointments!");
                result.setHaveErrorsOccured(true);
            }
        }catch (Exception exc)
        {
            MyLogger.Log(exc, "Error during filtering for new elements!");
            result.setHaveErrorsOccured(true);
        }
        return result;
    }

    /**
     * Takes a plain list with no error state, so unlike the other filters it relies on the caller
     * to have checked how the hashes were produced.
     */
    public FilterResult<Uri> FilterForUpdatedElementsHash(List<ExportHashResult> existingNotDeletedAndroidIdsWithHash, Map<Uri, AppDBAppointmentNew> existingHashedAppDatabaseElements)
    {
        FilterResult<Uri> result = new FilterResult<>();
        try{
            //Traverse over all existing appointments on the android device
            for (ExportHashResult currentExistingAppointment : existingNotDeletedAndroidIdsWithHash) {
                //Try to find a dataobject for the appointment
                AppDBAppointmentNew currentAppDBAppointment = existingHashedAppDatabaseElements.get(currentExistingAppointment.getAndroidAppointmentCalendarUri());
                // A device appointment without an app row is only logged here, neither added nor
                // flagged as an error. Finding it is left to FilterForNewElements.
                if(currentAppDBAppointment != null) {
                    // An empty stored hash always counts as updated, so a row that never received
                    // a hash is exported rather than skipped.
                    if(StringUtilsNew.IsNullOrEmpty(currentAppDBAppointment.getDataAppointmentHash().getAndroidAppointmentHash())){
                        MyLogger.Info("Made a hash comparison but the android appointment hash was null or empty!");
                        //No hash could be found but for to be secure we will do a sync.
                        result.getFilterResult().add(currentExistingAppointment.getAndroidAppointmentCalendarUri());
                    } else if(!StringUtilsNew.EqualsIgnoreNull(currentAppDBAppointment.getDataAppointmentHash().getAndroidAppointmentHash(), currentExistingAppointment.getAndroidAppointmentHash())){
                        // Otherwise a differing hash marks the Uri as updated. Example: stored
                        // "h1" and current "h2" adds the Uri, while "h1" and "h1" adds nothing.
                        result.getFilterResult().add(currentExistingAppointment.getAndroidAppointmentCalendarUri());
                    }
                }
                else {
                    MyLogger.Warn("Found checking for updated elements using hash I found a element which is not at the app db!");
                }
            }
        }catch (Exception exc)
        {
            MyLogger.Log(exc, "Error during filtering for updated elements using hash!");
            result.setHaveErrorsOccured(true);
        }
        return result;
    }


    /**
     * Flag-based alternative to the hash comparison. Only user-updated Uris that already have an
     * app row are returned, and flagged appointments unknown to the app database are left out.
     */
    public FilterResult<Uri> FilterForUpdatedElementsSyncFlags(CalendarObject existingAppointments, Map<Uri, AppDBAppointmentNew> existingHashedAppDatabaseElements)
    {
        FilterResult<Uri> result = new FilterResult<>();
        try{
            SingleValueResult<HashSet<Uri>> appointmentsWithUserUpdates =  flagHandling.HasBeenUserUpdated(existingAppointments);
            if(!appointmentsWithUserUpdates.haveErrorsOccured()) {
                for (Uri currentFlaggedAppointmentUri : appointmentsWithUserUpdates.getResult()) {
                    if(existingHashedAppDatabaseElements.containsKey(currentFlaggedAppointmentUri)){
                        //Now we know for sure that we should consider this element
                        result.getFilterResult().add(currentFlaggedAppointmentUri);
                    }
                }
            }
            else {
                MyLogger.Warn("Found export during reading a list of all updated appointments using flags!");
                result.setHaveErrorsOccured(true);
            }
        }catch (Exception exc)
        {
            MyLogger.Log(exc, "Error during filtering for updated elements using flags!");
            result.setHaveErrorsOccured(true);
        }
        return result;
    }
}
