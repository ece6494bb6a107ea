/*
 * Receives scan progress: a call for each directory scanned and one for each file found.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.net.Uri;

import com.valvolia.calendarcontactsyncui.storage.FileComplex;

public interface IScannedSomethingCallback
{
    void scannedADirectory(Uri pathScanned);
    void foundAFile(FileComplex file);
}
