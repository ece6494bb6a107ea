/*
 * A WebDAV object that also holds two lists of text lines, main content and timezone content. Both
 * lists start empty. The setters ignore null, so the getters never return null. The getters hand
 * out the stored list itself, so callers that add to it change this object. The setters keep the
 * caller's list rather than a copy.
 */
package com.talbenia.caldav;

import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

public class CalDAVObjectBase extends WebDAVObjectBase
{
    private List<String> _caldavObjectMainContent = new ArrayList<String>();
    private List<String> _caldavObjectTimezonesContent = new ArrayList<String>();

    public CalDAVObjectBase(String href, String etag)
    {
        super(href, etag);
    }

    public List<String> get_caldavObjectContent()
    {
        return _caldavObjectMainContent;
    }

    public List<String> get_caldavObjectTimezoneContent()
    {
        return _caldavObjectTimezonesContent;
    }

    public boolean get_hasCaldavObjectContent()
    {
        boolean ret = false;

        // True only for a list with at least one line. The null test always passes here, because
        // the field can never be null.
        if (get_caldavObjectContent() != null && get_caldavObjectContent().size() > 0)
        {
            ret = true;
        }

        return ret;
    }

    public boolean get_hasCaldavObjectTimezonesContent()
    {
        boolean ret = false;

        if (get_caldavObjectTimezoneContent() != null && get_caldavObjectTimezoneContent().size() > 0)
        {
            ret = true;
        }

        return ret;
    }

    public void set_caldavObjectContent(List<String> caldavObjectContent)
    {
        // A null argument leaves the current list in place, which keeps the field non-null.
        if (caldavObjectContent != null)
        {
            this._caldavObjectMainContent = caldavObjectContent;
        }
    }

    public void set_caldavObjectTimezonesContent(List<String> caldavObjectContent)
    {
        // Same null rule as the main content setter, applied to the timezone list.
        if (caldavObjectContent != null)
        {
            this._caldavObjectTimezonesContent = caldavObjectContent;
        }
    }

}
