/*
 * Picks an HTTP client for a calendar entry or its WebiCal settings, built for the running SDK
 * level; only the AndroidAuthentification provider gets a client using the default Android
 * basic-auth system, all others the plain client.
 */
package com.misario.networksync;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

public class HTTPFactory {

    public static IHTTPAccess getHTTPAccess(DBWebiCalEntry e) {
        IHTTPAccess helper = HTTPClientFactory.GetHttpClient(android.os.Build.VERSION.SDK_INT);

        // Null entries and entries without a WebiCal keep the plain client created above.
        if(e != null && e.getHasWebiCal()) {
            helper = getHTTPAccess(e.getWebiCal());
        }

        return helper;
    }

    public static IHTTPAccess getHTTPAccess(WebiCal webiCal){
        IHTTPAccess helper = HTTPClientFactory.GetHttpClient(android.os.Build.VERSION.SDK_INT);

        // A null webiCal falls back to the plain client created just above.
        if(webiCal != null) {

            if (webiCal.getWebDavProvider() == EWebDavProvider.AndroidAuthentification) {
                helper = HTTPClientFactory.GetHttpClient(android.os.Build.VERSION.SDK_INT, HTTPAccess.BasicAuthSystem.defaultAndroid);
            }
            else {
                helper = HTTPClientFactory.GetHttpClient(android.os.Build.VERSION.SDK_INT);
            }
        }

        return helper;
    }
}
