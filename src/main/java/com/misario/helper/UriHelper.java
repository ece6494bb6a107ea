package com.misario.helper;

import android.net.Uri;

/** Null-safe conversion between stored URI strings and URIs. */
public class UriHelper {
    public static Uri UriFromString(String uri) {
        return uri == null || uri.isEmpty() ? null : Uri.parse(uri);
    }

    public static String StringFromUri(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
