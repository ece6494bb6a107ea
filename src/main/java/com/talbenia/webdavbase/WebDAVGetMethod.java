/*
 * Builds a bodiless HTTP GET request aimed at a server path.
 */
package com.talbenia.webdavbase;

import java.net.URI;

public class WebDAVGetMethod extends WebDAVBaseRequest {

    public WebDAVGetMethod(String serverPath) {
        super("GET");
        setURI(URI.create(serverPath));
    }
}
