/*
 * Reads a calendar entry's URL as a local text file through the storage layer and wraps the lines
 * in a DownloadResult, so a local file is returned in the same result type as a download.
 */
package com.misario.networksync;

import android.net.Uri;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.localfilesystem.StorageFactory;
import com.valvolia.networkmanagement.DownloadResult;
import com.draritra.SingleValueResult;

import java.util.List;

public class LocalFileNetworkFake {

    public DownloadResult DownloadLocalFileContent(final DBWebiCalEntry e)
    {
        //Use URI instead of URL directly!
        SingleValueResult<List<String>> result = StorageFactory.getStorage().readTextFile(Uri.parse(e.getURL()));
        // The read's lines and error flag are passed through unchanged, with the entry attached to
        // the result.
        return new DownloadResult<>(result.getResult(),result.haveErrorsOccured(),e);
    }
}
