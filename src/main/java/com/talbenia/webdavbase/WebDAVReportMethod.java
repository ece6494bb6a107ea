/*
 * Builds a REPORT request with a UTF-8 XML content type, optionally with Depth 1; the XML body is
 * set through SetRequest.
 */
package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URI;

public class WebDAVReportMethod extends WebDAVEntityEnclosingRequestBase {

    public WebDAVReportMethod(String serverPath, boolean useDepth) {
        super("REPORT");
        setURI(URI.create(serverPath));
        SetBasicHeaders(useDepth);
    }

    private void SetBasicHeaders(boolean useDepth1) {
        setHeader("Content-Type", "text/xml; charset=utf-8");
        // When false, no Depth header is sent at all.
        if (useDepth1) {
            setHeader("Depth", "1");
        }
    }

    /**
     * The body string is encoded as UTF-8 bytes.
     */
    public void SetRequest(String request) throws UnsupportedEncodingException {
        StringEntity requestEntity = new StringEntity(request, "UTF-8");
        setEntity(requestEntity);
    }
}
