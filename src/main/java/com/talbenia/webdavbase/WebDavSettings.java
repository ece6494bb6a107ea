/*
 * Holds the connection settings for WebDAV-style access: a normalized URL, credentials given
 * either as user and password or as an OAuth code, and a User-Agent string. Each constructor first
 * normalizes the URL through UrlPreparations and then stores the credentials it was given. The
 * credential setters are private and are called only from the constructors. GetHasOAuthCode and
 * GetHasUserPassword let callers tell which kind of credentials is present.
 */
package com.talbenia.webdavbase;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

import java.net.URL;

public class WebDavSettings {
	private URL _url = null;
	public URL get_url() {
		return _url;
	}
	private void set_url(URL _url) {
		this._url = _url;
	}
	private String _user = null;
	public String get_user() {
		return _user;
	}
	private void set_user(String value) {
		if (  StringUtilsNew.IsNotNullOrEmpty(value ) )
		{
			// Repeats until neither end has a space, so a value like "  bob " ends up as "bob"; a
			// warning is logged on each pass.
			while ( value.startsWith (" ") ||
					value.endsWith (" ") )
			{
				MyLogger.Warn ( "User name for webdav based access (e.g. caldav/carddav) contains a space at start and/or end, remove it automatically");
				value = StringUtilsNew.removeFromStart ( StringUtilsNew.removeFromEnd( value, " "), " "  );
			}
		}
		this._user = value;
	}
	private String _password = null;
	public String get_password() {
		return _password;
	}
	private void set_password(String value) {
		this._password = value;
	} 
	private String _userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3";
	public String getUserAgent() {
		return _userAgent;
	}
	/**
	 * Any value not matched below leaves the current User-Agent unchanged.
	 */
	public void setUserAgent(MethodFixedSettings.UserAgentTypes value) {
		if ( value == MethodFixedSettings.UserAgentTypes.NormalUserAgent )
			_userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3";	
		else if ( value == MethodFixedSettings.UserAgentTypes.TineUserAgent )
			_userAgent = "iOS/5.0.1 (9A405) dataaccessd/1.0";
		else if ( value == MethodFixedSettings.UserAgentTypes.Thunderbird ) 
			_userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Thunderbird/68.2.2 Lightning/68.2.1";
	}
	private String _oAuthCode = null;
	public String get_oAuthCode() {
		return _oAuthCode;
	}
	private void set_oAuthCode(String value) {
		this._oAuthCode = value;
	} 
	
	public boolean GetHasOAuthCode ()
	{
		return !StringUtilsNew.IsNullOrEmpty(get_oAuthCode());
	}
	public boolean GetHasUserPassword ()
	{
		// Both user and password must be non-empty; a user name without a password counts as no
		// credentials.
		return ( !StringUtilsNew.IsNullOrEmpty(get_user()) && !StringUtilsNew.IsNullOrEmpty(get_password()));
	}
	 
	//--------------------------
	// Constructors			
	//--------------------------
	/**Constructor with url and OAuth code
	 * @param url
	 * @param oAuthCode
	 */		
	public WebDavSettings ( String url, String oAuthCode ) 
	{
		UrlPreparations ( url );
		set_oAuthCode(oAuthCode);
	}
	
	/**Constructor with url, user name and password
	 * @param url
	 * @param user
	 * @param password
	 */		
	public WebDavSettings ( String url, String user, String password ) 
	{
		UrlPreparations ( url );
		set_user( user );
		set_password(password);
	}
	
	void UrlPreparations ( String sURL )
	{
		// Any failure, including a null sURL at trim or a malformed URL, is logged and swallowed,
		// which leaves the URL null.
		try
		{      	    	
			sURL = sURL.trim();
			//if the URL starts with "webcal", replace it with "http"
			if ( StringUtilsNew.StartWithIgnoreCase(sURL,"webcal") == true )
			{
				MyLogger.Log( MessageType.Debug, "URL for WebDAV does start with webcal, replace with http");
				sURL = "http" + sURL.substring ( 6 );
			}
	    	
			// if the URL does not have a protocol like http or https: Assume http is to be used
			if ( sURL.toUpperCase().startsWith("HTTP") == false )
			{
				MyLogger.Log( MessageType.Debug, "URL for WebDAV does not have a protocol specified. Assume http.");
				sURL = "http://" + sURL;
				MyLogger.Log( MessageType.Debug, "New URL:" + sURL );
			}
			
	    	// a / on the end is required
	    	if ( sURL.toUpperCase().endsWith("/") == false )
	    	{
	    		MyLogger.Log( MessageType.Debug, "URL for WebDAV does not have a tailing /. Adding it.");
				sURL = sURL + "/";
				MyLogger.Log( MessageType.Debug, "New URL:" + sURL );
	    	}

	    	sURL = URLEncoding.Encode( sURL ); 
	    	set_url( new URL ( sURL ) );
		}
		catch ( Exception ex )
		{
			MyLogger.Log(ex, "Problem creating url!");
		}
	}
				
}
