/*
 * Minimal backend contract: read a Uri into byte lists, and write bytes to a Uri, returning a Uri;
 * both may throw.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.net.Uri;

import java.util.List;

public interface IBaseFileStorage
{
    List<List<Byte>> readFile(Uri uri) throws Exception;
    Uri writeFile(byte[] data, Uri fileUri, EWriteFileMode mode) throws Exception;
}
