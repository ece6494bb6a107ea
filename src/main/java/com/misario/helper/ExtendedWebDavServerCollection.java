/*
 * A server calendar whose owner address can be replaced after creation, while its fingerprint is
 * fixed at construction.
 */
package com.misario.helper;

import com.talbenia.webdavbase.WebDavServerCollection;

/** A server calendar found by the guided CalDAV configuration, with the owner and the server's certificate fingerprint. */
public class ExtendedWebDavServerCollection extends WebDavServerCollection {
    private String calendarOwnerMailAddress;
    private final String serverCertificateFingerprint;

    public ExtendedWebDavServerCollection(String url, String name, String color, String ownerMailAddress, String serverCertificateFingerprint, boolean isReadOnly) {
        super(url, name, color, isReadOnly);
        this.calendarOwnerMailAddress = ownerMailAddress;
        this.serverCertificateFingerprint = serverCertificateFingerprint;
    }

    public String getCalendarOwnerMailAddress() {
        return calendarOwnerMailAddress;
    }

    /**
     * Only the owner address can change after construction; the fingerprint field is final.
     */
    public void overrideCalendarOwnerMailAddress(String ownerMailAddress) {
        this.calendarOwnerMailAddress = ownerMailAddress;
    }

    public String getServerCertificateFinterprint() {
        return serverCertificateFingerprint;
    }
}
