/*
 * WebDAV connection settings plus the kind of CardDAV server. Both constructors overwrite the
 * General default with the provider argument, even when it is null.
 */
package com.talbenia.carddav;

import com.talbenia.webdavbase.WebDavSettings;

public class CardDAVSettings extends WebDavSettings
{
	private CardDAVProvider provider=CardDAVProvider.General;
	
	public CardDAVSettings(String url,String userName,CardDAVProvider cardDAVProvider)
	{
		super(url,userName);
		this.provider=cardDAVProvider;
	}
	
	public CardDAVSettings(String url,String userName,String password,CardDAVProvider cardDAVProvider)
	{
		super(url,userName,password);
		this.provider=cardDAVProvider;
	}
	
	public CardDAVProvider getProvider()
	{	
		return provider;
	}
	
	
}
