package com.talbenia.webdavbase;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.caldav.IWebDAVAuthentification;

public class MethodGenerator {
	
	private WebDavSettings _settings=null;
	private WebDAVServerFeatures _features=null;
	
	public MethodGenerator(WebDavSettings Settings, WebDAVServerFeatures Features)
	{
		this._settings=Settings;
		this._features=Features;
	}
	
	public WebDAVDeleteMethod GetDeleteMethod(String url,String matchEtag)
	{
		WebDAVDeleteMethod delete=null;
		try {
			delete = new WebDAVDeleteMethod(url);
			delete.SetMatchEtag(matchEtag);
			SetUserPassword(delete);

		} catch (Exception e) {
			MyLogger.Log(e, "Problem generation delete method!");
		}
		return delete;
	}
	
	public WebDAVGetMethod GetGetMethod(String url)
	{
		WebDAVGetMethod get=null;
		try {
			get = new WebDAVGetMethod(url);
			SetUserPassword(get);
			SetUserAgent(get);

		} catch (Exception e) {
			MyLogger.Log(e, "Problem generation get method!");
		}
		return get;
	}
	
	public WebDAVOptionsMethod GetOptionsMethod()
	{
		WebDAVOptionsMethod options=null;
		try {
			options = new WebDAVOptionsMethod(_settings.get_url().toString());
			SetUserPassword(options);
			SetUserAgent(options);

		} catch (Exception e) {
			MyLogger.Log(e, "Problem generation options method!");
		}
		return options;
	}
	
	public WebDAVPropfindMethod GetPropfindMethod(String Request)
	{
		return GetPropfindMethod(_settings.get_url().toString(),Request);
	}
	/**
	 * Gets the propfind method for the configured url.
	 * @param Request
	 * @param depth PROPFIND client
		   may submit a 'Depth' header on a PROPFIND request with a value of  "0"
		   (zero), "1" (one) or "infinity" (infinity).  Servers
		   MUST support "0" and "1" depth requests on WebDAV-compliant
		   resources and SHOULD support "infinity" requests.  It may be
		   necessary to submit a "1" depth PROPFIND request rather than
		   submitting an "infinite-depth" request in order to avoid
		   overly large responses.
	 */
	public WebDAVPropfindMethod GetPropfindMethod(String Request,int depth)
	{
		return GetPropfindMethod(_settings.get_url().toString(),Request,depth);
	}
	
	public WebDAVPropfindMethod GetPropfindMethod(String url,String Request)
	{
		return GetPropfindMethod(url,Request, 1);
	}

	/**
	 * Gets the propfind method.
	 * @param Request
	 * @param depth PROPFIND client
		   may submit a 'Depth' header on a PROPFIND request with a value of  "0"
		   (zero), "1" (one) or "infinity" (infinity).  Servers
		   MUST support "0" and "1" depth requests on WebDAV-compliant
		   resources and SHOULD support "infinity" requests.  It may be
		   necessary to submit a "1" depth PROPFIND request rather than
		   submitting an "infinite-depth" request in order to avoid
		   overly large responses.
	 */
	public WebDAVPropfindMethod GetPropfindMethod(String url,String Request, int depth)
	{
		WebDAVPropfindMethod propfind=null;
		try {
			if (!this._features.get_supportsReport())
			{
				MyLogger.Log(MessageType.Error,"Requesting propfind method but it is not supported by the server! Assuming server supports it anyway!");
			}
			propfind = new WebDAVPropfindMethod(url,depth);
			SetUserPassword(propfind);
			SetUserAgent(propfind);
			propfind.SetRequest(Request);
		} catch (Exception e) {
			MyLogger.Log(e, "Problem generation propfind method!");
		}
		return propfind;
	}
	
	public WebDAVPutMethod GetPutNewMethod(String Request,String nameFile, ContentType type)
	{
		WebDAVPutMethod put=null;
		try {
			put = new WebDAVPutMethod(_settings.get_url()+nameFile, type);
			put.SetNoneMatchEtag("*");
			SetUserPassword(put);
			SetUserAgent(put);
			put.SetRequest(Request);
		} catch (Exception e) {
			MyLogger.Log(e, "Problem generation put new method!");
		}
		return put;
	}
	
	public WebDAVPutMethod GetPutUpdateMethod(String vcard,String urlToAddressbokk,String etag, ContentType type)
	{
		WebDAVPutMethod put=null;
		try {
			put = new WebDAVPutMethod(urlToAddressbokk, type);
			put.SetMatchEtag(etag);
			SetUserPassword(put);
			SetUserAgent(put);
			put.SetRequest(vcard);
		} catch (Exception e) {
			MyLogger.Log(e, "Problem generation put update method!");
		}
		return put;
	}
	
	public WebDAVReportMethod GetReportMethod(String Request,boolean Depth1)
	{
		WebDAVReportMethod method=null;
		try {
			if (!this._features.get_supportsReport())
			{
				MyLogger.Log(MessageType.Error,"Requesting report method but it is not supported by the server! Assuming server supports it anyway!");
			}
			method = new WebDAVReportMethod(_settings.get_url().toString(),Depth1);
			SetUserPassword(method);
			SetUserAgent(method);
			method.SetRequest(Request);
		} catch (Exception e) {
			MyLogger.Log(e, "Problem generation Report method!");
		}
		return method;
	}
	
	private void SetUserAgent(IUserAgentConfiguration authentification)
	{
		authentification.SetUserAgent(this._settings.getUserAgent());
	}
	
	private void SetUserPassword(IWebDAVAuthentification authentification)
	{
		if (this._settings.GetHasUserPassword())
		{
			if (this._features.get_hasDigestRealm() && this._features.get_authentificationType()==HTTPAuthentification.Digest)
			{
				authentification.AddUserPasswordDigest(this._settings.get_user(), this._settings.get_password(), this._features.get_digestRealm(), this._features.get_currentNonce(), this._features.GetNonceCount(), this._features.getDigestQOP(), this._features.get_digestOpaque());
			}
			else if (this._features.get_authentificationType()==HTTPAuthentification.Basic)
			{
				authentification.AddUserPassword(this._settings.get_user(), this._settings.get_password());
			}
		}
		else if (this._settings.GetHasOAuthCode())
		{
			if (this._features.get_authentificationType()==HTTPAuthentification.OAuth)
			{
				authentification.AddOAuthToken(this._settings.get_oAuthCode());
			}
		}
		else
		{
			MyLogger.Log(MessageType.Debug,"No User/Password or OAuthCode defined!");
		}
	}
	
}
