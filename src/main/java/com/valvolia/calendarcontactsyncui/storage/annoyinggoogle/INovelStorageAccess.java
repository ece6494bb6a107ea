/*
 * Facade for local file access that reports failures through result objects rather than
 * exceptions. Reads and scans carry the ReadingLocalFile notification annotation, writes carry
 * WritingLocalfile, and TestConnection carries none. getRawTestResultStore, overridden in
 * ErrorEnrichedStorageAccess, is not declared here, so it comes through the inherited
 * ISyncStateProvider.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.net.Uri;

import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.notifications.BaseAppNotificationTypes;
import com.draritra.ResultBase;
import com.draritra.SingleValueResult;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;

import java.util.List;

//This is some kind of virtual class that we'll use the pseudo-organise the file access
//We may want some composition strategy pattern here and there
public interface INovelStorageAccess extends ISyncStateProvider
{
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    List<FileComplex> scanDirectory(Uri startDirectory, EStorageMimeType fileType, IScannedSomethingCallback... scannedCallback);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    SingleValueResult<List<String>> readTextFile(Uri fileUri);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    SingleValueResult<List<List<Byte>>> readFile(Uri fileUri);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.WritingLocalfile)
    ResultBase writeFile(byte[] data, Uri uri, EWriteFileMode mode);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.WritingLocalfile)
    SingleValueResult<Uri> writeFileToFolder(byte[] data, String fileName, Uri folderUri, EStorageMimeType fileMime, EWriteFileMode mode);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.WritingLocalfile)
    SingleValueResult<Uri> writeFileToAppStorage(byte[] data, String fileName, EStorageMimeType fileMime, EWriteFileMode mode);

    /**
     * Returns test steps for reading fileUri, plus a validation step when contentValidation is
     * non-null.
     */
    GeneralTestResult TestConnection(Uri fileUri, DownloadContentCompare contentValidation);
}
