/*
 * Adapts HttpRequestBase to any WebDAV verb by taking the method name in the constructor.
 * User-Agent and authentication headers are added through HTTPAuthentification helpers.
 */
package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;

import com.talbenia.auth.DigestQOQ;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.caldav.IWebDAVAuthentification;

public class WebDAVBaseRequest extends HttpRequestBase  implements IWebDAVAuthentification,IUserAgentConfiguration {

	/**
	 * Returned by getMethod as the request verb; the constructor always replaces this default.
	 */
	private String METHOD_NAME="DEFAULT";
	
	public WebDAVBaseRequest(String method)
	{
		super();
		this.METHOD_NAME=method;
		SetBasicHeaders();
	}
	
	private void SetBasicHeaders()
	{
		// Default User-Agent. Because setHeader replaces a header of the same name, a later
		// SetUserAgent call overrides it instead of adding a second one.
		SetUserAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
	}
	
	@Override
	public String getMethod()
	{
		return this.METHOD_NAME;
	}

	@Override
	public void SetUserAgent(String userAgent) {
		this.setHeader("User-Agent",userAgent);	
	}

	
	@Override
	public void AddUserPassword(String user, String password) {
		HTTPAuthentification.AddBasicAuthentificationString(user, password, this);
	}

	@Override
	public void AddOAuthToken(String accessToken) {
		HTTPAuthentification.AddOAuthAuthentificationString(accessToken, this);
	}

	@Override
	public void AddUserPasswordDigest(String user, String password,String realm,String nonce,int nc,DigestQOQ qop, String opaque) {
		HTTPAuthentification.AddDigestHeaderWebDAV(user, password, realm, nonce, nc, this,qop,opaque);
	}

}
