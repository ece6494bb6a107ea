/*
 * Result of a download, holding raw VEvent strings and an error flag, both fixed at construction
 * through private setters. It inherits the fingerprint fields from FingerprintDetails. That lets
 * it be passed as an INetworkOperationStateResult to the fingerprint check.
 */
package com.misario.networksync.supportobjects;

import com.misario.networksync.INetworkOperationStateResult;

import java.util.ArrayList;
import java.util.List;

public class SimpleDownloadResult extends FingerprintDetails implements INetworkOperationStateResult {
    private List<String> downloadedVEvents = new ArrayList<>();
    private boolean haveErrorsOccured;

    public SimpleDownloadResult(List<String> downloadedVEvents, boolean haveErrorsOccured) {
        // Keeps the caller's list reference itself, not a copy. Passing null replaces the initial
        // empty list with null.
        setDownloadedVEvents(downloadedVEvents);
        setHaveErrorsOccured(haveErrorsOccured);
    }

    public List<String> getDownloadedVEvents() {
        // Returns the same list that was passed in, so changes made through it affect this result.
        return downloadedVEvents;
    }

    @Override
    public boolean getHaveErrorsOccured() {
        return haveErrorsOccured;
    }

    private void setDownloadedVEvents(List<String> downloadedVEvents) {
        this.downloadedVEvents = downloadedVEvents;
    }

    private void setHaveErrorsOccured(boolean haveErrorsOccured) {
        this.haveErrorsOccured = haveErrorsOccured;
    }

}
