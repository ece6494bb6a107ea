package com.misario.activities.newui.support;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.network.LastSyncSucessfull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Helper class for generating webical and calendar display strings
 */
public class WebiCalDisplayHelper
{
    /**
     * Returns true if there is at least one configuration that has a failed sync process
     */
    public static boolean didAnyConfigurationFail() {
        return failedConfigurationsCount() > 0;
    }
    
    /**
     * Returns an integer indicating the number of failed configurations. A failed configuration is one that failed on the last sync.
     */
    public static int failedConfigurationsCount() {
        int failCount = 0;

        final List<DBWebiCalEntry> definedWebIcals = AppState.getInstance().getSettings().GetDefinedWebIcals();
        for (DBWebiCalEntry webIcalEntry : definedWebIcals) {
            //We dont care about not active or unassigned calendars
            if (!webIcalEntry.getHasWebiCal() || !webIcalEntry.getWebiCal().get_hasAssignedCalendar() || webIcalEntry.getWebiCal().get_active()!= EComplexConfigActive.Active) {
                continue;
            }

            if (webIcalEntry.getWebiCal().getLastSyncSucessFull() == LastSyncSucessfull.No) {
                failCount++;
            }
        }
        return failCount;
    }
    
    /**
     * Returns a string containing the date of the last webical (calendar) sync.
     * If no webical sync date has been set, a message saying that no webical has been synced is returned.
     */
    public static String getLastWebiCalSyncDate() {
        return getLastWebiCalSyncDate(R.string.LocalDateTime);
    }

    /**
     * Returns a string containing the date of the last webical (calendar) sync in short date time format.
     * If no webical sync date has been set, a message saying that no webical has been synced is returned.
     */
    public static String getLastWebiCalSyncDateShort() {
        return getLastWebiCalSyncDate(R.string.LocalDateTimeShort);
    }

    private static String getLastWebiCalSyncDate(int localDateTimeStringResourceId) {
        final List<DBWebiCalEntry> definedWebIcals = AppState.getInstance().getSettings().GetDefinedWebIcals();
        Date lastDate=null;

        for (DBWebiCalEntry webIcalEntry : definedWebIcals) {
            //We dont care about not assigned calendars
            if (!webIcalEntry.getHasWebiCal() || !webIcalEntry.getWebiCal().get_hasAssignedCalendar()) {
                continue;
            }

            Date date = webIcalEntry.getWebiCal().getLastSyncDateTime();
            //Compare two dates so we can find the maximum
            if (date != null && (lastDate==null || date.after(lastDate))){
                lastDate = date;
            }
        }

        String dateString = DisplayHelper.HELPER.GetStringForId(R.string.NoWebiCalWasEverSyned);
        if (lastDate != null){
            SimpleDateFormat fmt = new SimpleDateFormat(DisplayHelper.HELPER.GetStringForId(localDateTimeStringResourceId));
            dateString = fmt.format(lastDate);
        }

        return dateString;
    }

}
