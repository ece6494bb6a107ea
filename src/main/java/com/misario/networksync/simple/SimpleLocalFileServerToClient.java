/*
 * Reads calendar data from a local file location rather than downloading it over the network. The
 * WebiCal entry's URL is parsed as an Android Uri and read as text lines through the app storage
 * manager. The public override turns a null entry into an empty, error-flagged result. Otherwise
 * it delegates to the private overload, which also records a download in the sync state storage
 * for the given database id.
 */
package com.misario.networksync.simple;

import android.net.Uri;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.IAppInternalStorageManager;
import com.misario.localfilesystem.StorageFactory;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.draritra.SingleValueResult;

import java.util.ArrayList;
import java.util.List;

public class SimpleLocalFileServerToClient extends BaseSimpleSyncServerToClient
{

    public SimpleLocalFileServerToClient(boolean syncOnlyMailAlarm){
        super(syncOnlyMailAlarm);
    }

    private SimpleDownloadResult DownloadCalendarData(final String iCalendarURL, final String username, final String password, final DatabaseId webiCalID)
    {
        IAppInternalStorageManager storageManager = StorageFactory.getStorage();
        Uri fileLocationUri = Uri.parse(iCalendarURL);
        // The storage manager returns the file's lines together with an error flag, and both are
        // passed through unchanged to the download result.
        SingleValueResult<List<String>> result = storageManager.readTextFile(fileLocationUri);

        SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
        // The download is recorded after the read, whether or not the read reported errors.
        syncStateStorage.addSyncStateDownload(storageManager, webiCalID);

        return new SimpleDownloadResult(result.getResult(), result.haveErrorsOccured());
    }

    @Override
    public SimpleDownloadResult DownloadCalendarData(WebiCal webiCalEntry, DatabaseId webiCalId)
    {
        // A null entry yields an empty list with errors set, so callers see a failed download
        // instead of an exception.
        if(webiCalEntry == null)
            return new SimpleDownloadResult(new ArrayList<String>(), true);

        return DownloadCalendarData(webiCalEntry.getURL(), webiCalEntry.getUsername(), webiCalEntry.getPassword(), webiCalId);
    }

}
