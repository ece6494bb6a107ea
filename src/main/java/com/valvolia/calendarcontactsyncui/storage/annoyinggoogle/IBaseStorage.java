/*
 * Adds folder and app-storage writes, which return the written Uri, and directory scanning with
 * progress callbacks. BaseNovelStorageAccess catches the exceptions the write methods declare.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.net.Uri;

import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;

import java.util.List;

public interface IBaseStorage extends IBaseFileStorage
{
    Uri writeFileToAppStorage(byte[] data, String fileName, EStorageMimeType fileMime, EWriteFileMode mode)throws Exception;;
    Uri writeFileToFolder(byte[] data, String fileName, Uri folder, EStorageMimeType fileMime, EWriteFileMode mode) throws Exception;
    /**
     * No checked exception is declared here, and callers in BaseNovelStorageAccess do not catch
     * scan failures.
     */
    List<FileComplex> scanDirectory(Uri startDirectory, EStorageMimeType fileType, IScannedSomethingCallback... scannedCallback);
}
