/*
 * A WebDAV object identified by URI and etag that can also hold its vCard content as a list of
 * lines. The object has content only when the list is non-null and non-empty.
 */
package com.talbenia.carddav;

import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.List;

public class CardDAVObjectBase extends WebDAVObjectBase
{
	private List<String> _vCardObjectMainContent = null;

	public CardDAVObjectBase(String uri, String etag)
	{
		super(uri, etag);
	}

	public boolean get_hasCardDAVObjectContent()
	{
		return (get_VCardObjectMainContent() != null && get_VCardObjectMainContent().size() > 0);
	}
	public List<String> get_VCardObjectMainContent()
	{
		return _vCardObjectMainContent;
	}

	public void set_VCardObjectMainContent(List<String> cardDAVObjectMainContent)
	{
		_vCardObjectMainContent = cardDAVObjectMainContent;
	}
}
