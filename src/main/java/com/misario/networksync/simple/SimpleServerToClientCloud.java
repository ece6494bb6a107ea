/*
 * Fetches calendar lines for server-to-client sync by reading the configured URI through
 * StorageAccessHelper. The lines and the helper's error flag are wrapped in a download result. A
 * null configuration gives an empty list marked as failed instead of throwing.
 */
package com.misario.networksync.simple;

import com.misario.activities.support.StorageAccessHelper;
import com.misario.appdatabase.webical.WebiCal;
import com.valvolia.networkmanagement.SimpleDownloadResult;

import java.util.ArrayList;
import java.util.List;

public class SimpleServerToClientCloud extends BaseSimpleSyncServerToClient {

    public SimpleServerToClientCloud(boolean usedInTwoWaySync) {
        super(usedInTwoWaySync);
    }

    private SimpleDownloadResult DownloadCalendarData(String uri, String username, String password) {
        StorageAccessHelper accessHelper = new StorageAccessHelper();

        List<String> calendarList = accessHelper.ReadUri(uri);

        // The error flag is read after ReadUri returns, so it reflects the read that just
        // finished.
        return new SimpleDownloadResult(calendarList, accessHelper.getHaveErrorsOccured());
    }

    @Override
    public SimpleDownloadResult DownloadCalendarData(WebiCal webiCal) {

        if (webiCal == null) {
            // Returns an empty list flagged with errors, so callers can treat a missing
            // configuration like a failed download.
            return new SimpleDownloadResult(new ArrayList<String>(), true);
        } else {
            return DownloadCalendarData(webiCal.getURL(), webiCal.getUsername(), webiCal.getPassword());
        }
    }
}
