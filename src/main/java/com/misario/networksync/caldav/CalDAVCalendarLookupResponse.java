/*
 * Holds the calendars found on a CalDAV server, together with the certificate fingerprint seen
 * during that lookup. The constructor copies the given calendars into its own list, so later
 * changes to the caller's list do not show here. The getter hands out a read-only view of that
 * list.
 */
package com.misario.networksync.caldav;

import com.lantelin.ListHelper;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalDAVCalendarLookupResponse {
    private final List<WebDavServerCollection> listOfServerCalendars = new ArrayList<>();
    private final String serverCertificateFingerprint;

    public CalDAVCalendarLookupResponse(List<WebDavServerCollection> listOfServerCalendars,
                                        String serverCertificateFingerprint) {
        this.serverCertificateFingerprint = serverCertificateFingerprint;
        // A null or empty input leaves the list empty, which makes foundCalendars return false.
        if (ListHelper.HasValues(listOfServerCalendars)) {
            this.listOfServerCalendars.addAll(listOfServerCalendars);
        }
    }

    public boolean foundCalendars() {
        return ListHelper.HasValues(listOfServerCalendars);
    }

    public List<WebDavServerCollection> getListOfServerCalendars() {
        // Callers that try to modify the returned list get an UnsupportedOperationException.
        return Collections.unmodifiableList(listOfServerCalendars);
    }

    public String getServerCertificateFingerprint() {
        return serverCertificateFingerprint;
    }
}
