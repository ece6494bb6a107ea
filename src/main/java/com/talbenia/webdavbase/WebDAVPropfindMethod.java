/*
 * Builds a PROPFIND request with an XML content type and a Depth header; the XML body is attached
 * afterwards through SetRequest.
 */
package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URI;

public class WebDAVPropfindMethod extends WebDAVEntityEnclosingRequestBase {

    public static final String METHOD_NAME = "PROPFIND";

    /**
     * Without an explicit depth, the Depth header is sent as 1.
     */
    public WebDAVPropfindMethod(String serverPath) {
        super(METHOD_NAME);
        setURI(URI.create(serverPath));
        SetBasicHeaders(1);
    }

    public WebDAVPropfindMethod(String serverPath, int depth) {
        super(METHOD_NAME);
        setURI(URI.create(serverPath));
        SetBasicHeaders(depth);
    }

    private void SetBasicHeaders(int depth) {
        setHeader("Content-Type", "text/xml");
        setHeader("Depth", Integer.toString(depth));
    }

    /**
     * Encodes the body as UTF-8 and labels it text/xml; the declared exception comes from the
     * entity constructor's charset lookup.
     */
    public void SetRequest(String request) throws UnsupportedEncodingException {
        StringEntity requestEntity = new StringEntity(request, "UTF-8");
        requestEntity.setContentType("text/xml");
        setEntity(requestEntity);
    }
}
