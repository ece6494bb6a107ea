/*
 * Builds a bodiless HTTP OPTIONS request aimed at the given server path.
 */
package com.talbenia.webdavbase;

import java.net.URI;

public class WebDAVOptionsMethod extends WebDAVBaseRequest {

    public WebDAVOptionsMethod(String serverPath) {
        super("OPTIONS");
        setURI(URI.create(serverPath));
    }
}
