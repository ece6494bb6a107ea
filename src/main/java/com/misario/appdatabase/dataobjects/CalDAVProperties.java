package com.misario.appdatabase.dataobjects;

import com.ixroria.DoNotObfuscate;

import java.io.Serializable;
import java.util.UUID;

/**
 * Stores all the properties related to the caldav functionality.
 */
public class CalDAVProperties implements Serializable, DoNotObfuscate {

	private static final long serialVersionUID = -696412624377486653L;

	/**
     * The etag value of the appointment
     */
    private String etag;

    /**
     * The URI used to send the appointment
     */
    private String uri;

    public CalDAVProperties() {
    }

    public CalDAVProperties(String etag, String uri) {
        this.setEtag(etag);
        this.setUri(uri);
    }

    public String getEtag() {
        return etag;
    }

    public String getUri() {
        return uri;
    }

    public boolean isValid() {
        boolean valid = true;
        valid &= (this.etag != null);
        valid &= (this.uri != null);
        return valid;
    }

    private void setEtag(String etag) {
        this.etag = etag;
    }

    public void setETAGToRandomValue() {
        //In case the last etag hasn't been sent we randomly fill it up!
        this.etag = (UUID.randomUUID().toString() + "RANDOMbyUSERSETTING");
    }

    private void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "CalDAVProperties [etag=" + etag + ", uri=" + uri + "]";
    }

    /**
     * Updates the new etag if the given newETag is not null
     *
     * @param newETag The new ETag to set for the CalDAV
     */
    public void updateEtag(String newETag) {
        if (newETag != null) {
            this.etag = newETag;
        }
    }
}
