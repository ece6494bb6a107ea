/*
 * Extends the simple download result with the webical entry the events were downloaded for. The
 * entry is set once in the constructor and can only be read afterwards.
 */
package com.misario.networksync.supportobjects;

import com.misario.appdatabase.webical.DBWebiCalEntry;

import java.util.List;

public class DownloadResult extends SimpleDownloadResult {
    private DBWebiCalEntry webiCal;

    public DownloadResult(List<String> downloadedVEvents, boolean haveErrorsOccured,
            DBWebiCalEntry webiCal) {
        super(downloadedVEvents, haveErrorsOccured);
        setWebiCal(webiCal);
    }

    public DBWebiCalEntry getDBWebiCal() {
        return webiCal;
    }

    private void setWebiCal(DBWebiCalEntry webiCal) {
        this.webiCal = webiCal;
    }
}
