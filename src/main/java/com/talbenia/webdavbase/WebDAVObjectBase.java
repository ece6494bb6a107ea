/*
 * Holds a resource's URI and ETag; both are set only through the constructor, since their setters
 * are private.
 */
package com.talbenia.webdavbase;

/**
 * Base data tuple corresponding to the WebDAV ETag and Url.
 *
 */
public class WebDAVObjectBase {

    public WebDAVObjectBase(String uri, String etag)
    {
        this.set_uri(uri);
        this.set_etag(etag);
    }

    private String _uri = null;

    private void set_uri(String value)
    {
        _uri = value;
    }

    public String get_uri()
    {
        return _uri;
    }


    private String _etag = null;

    private void set_etag(String value)
    {
        _etag = value;
    }

    public String get_etag()
    {
        return _etag;
    }

    /**
     * True only when both URI and ETag are non-null; empty strings still count as valid here.
     */
    public boolean IsValidWebDAVObject()
    {
        if ( this.get_uri() != null && get_etag() != null)
        {
            return true;
        }
        return false;
    }


}
