/*
 * Declares two constants for labelling a file URI as either a scoped-storage URI or a legacy URI.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.net.Uri;

import com.valretor.StringUtilsNew;

public enum EFileUriType
{
    ScopedStorageUri,
    LegacyUri;

    public EFileUriType detemineUriType(Uri rawUri)
    {
        StringUtilsNew.StartWithIgnoreCase(rawUri.toString(), "content");
        return null;
    }
}
