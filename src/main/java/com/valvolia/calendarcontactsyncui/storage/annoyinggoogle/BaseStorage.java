/*
 * Base for the concrete storage backends. It keeps the context and app type for subclasses, and
 * offers a helper that packs a byte array into a one-entry zip archive.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.content.Context;

import com.valvolia.apps.EKnownApps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class BaseStorage implements IBaseFileStorage
{
    /**
     * Depth limit exposed to subclasses for directory searches; nothing in this class uses it.
     */
    protected final int MAX_DEPTH_DIRECTORY_SEARCH = 10;
    private final Context applicationContext;
    private final EKnownApps appType;

    public BaseStorage(Context applicationContext, EKnownApps appType)
    {
        this.applicationContext = applicationContext;
        this.appType = appType;
    }

    /**
     * The entry's declared size equals the input length. The stream must be closed before
     * toByteArray, because closing writes the archive's trailing directory, and without it the
     * bytes are not a complete zip.
     */
    protected static byte[] zipBytes(final byte[] sourceData, final String fileName) throws IOException
    {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final ZipOutputStream zos = new ZipOutputStream(baos);
        final ZipEntry entry = new ZipEntry(fileName);
        entry.setSize(sourceData.length);
        zos.putNextEntry(entry);
        zos.write(sourceData);
        zos.closeEntry();
        zos.close();
        return baos.toByteArray();
    }

    public EKnownApps getAppType()
    {
        return appType;
    }

    public Context getApplicationContext()
    {
        return applicationContext;
    }
}
