/*
 * Declares the storage operations the UI depends on: reading an address into a list of strings,
 * writing a string to one, testing a web address, and obtaining storage-access intents and
 * persistent access.
 */
package com.valvolia.calendarcontactsyncui.storage;

import android.content.Intent;
import android.net.Uri;

import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IDownloadContentCompare;

import java.util.List;

public interface IStorageAccess {

    /**
     * This is for android4.4 (api 19).
     * We have to use the storage access framework
     */
    boolean canUseStoreageAccess();

    /**
     * Each read and write comes as a String overload and a Uri overload, so callers can pass
     * either form of address.
     */
    List<String> ReadUri(String url);
    List<String> ReadUri(Uri uri);

    GeneralTestResult TestConnection(String webAddress, IDownloadContentCompare downloadRander);

    void WriteToUri(String url, String data);

    void WriteToUri(Uri uri, String data);

    boolean getHaveErrorsOccured();

    Intent getIntentForStorageAcess(BaseStorageAccessHelper.StorageReadMode mode);

    void GainPersistanceAccess(Uri data);
}
