/*
 * Builds an HTTP PUT that uploads a calendar or contact payload: the content type comes from the
 * payload kind, optional ETag preconditions can be added, and the body is set as UTF-8 text
 * through SetRequest.
 */
package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.entity.StringEntity;

import com.valretor.StringUtilsNew;

import java.io.UnsupportedEncodingException;
import java.net.URI;

public class WebDAVPutMethod extends WebDAVEntityEnclosingRequestBase {

    public WebDAVPutMethod(String serverPath,
                           ContentType contentTypeOfPayload) {
        super("PUT");
        setURI(URI.create(serverPath));
        SetBasicHeaders(contentTypeOfPayload);
    }

    /**
     * VTODO and VCALENDAR both map to text/calendar and VCARD to text/vcard; any other value,
     * including null, sets no Content-Type header.
     */
    private void SetBasicHeaders(ContentType contentTypeOfPayload) {
        if (contentTypeOfPayload == ContentType.VTODO) {
            setHeader("Content-Type", "text/calendar; charset=utf-8");
        } else if (contentTypeOfPayload == ContentType.VCALENDAR) {
            setHeader("Content-Type", "text/calendar; charset=utf-8");
        } else if (contentTypeOfPayload == ContentType.VCARD) {
            setHeader("Content-Type", "text/vcard; charset=utf-8");
        }
    }

    /**
     * adds if match etag tag
     *
     */
    public void SetMatchEtag(String currentETagOfResourceOnServer) {
        // A null or empty ETag adds no If-Match header, so the PUT goes out without that
        // precondition.
        if (!StringUtilsNew.IsNullOrEmpty(currentETagOfResourceOnServer)) {
            this.setHeader("If-Match", currentETagOfResourceOnServer);
        }
    }

    public void SetNoneMatchEtag(String noneMatchETag) {
        // As with If-Match, a null or empty value leaves the If-None-Match header unset.
        if (!StringUtilsNew.IsNullOrEmpty(noneMatchETag)) {
            this.setHeader("If-None-Match", noneMatchETag);
        }
    }

    public void SetRequest(String request) throws UnsupportedEncodingException {
        StringEntity requestEntity = new StringEntity(request, "UTF-8");
        setEntity(requestEntity);
    }
}
