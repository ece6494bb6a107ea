/*
 * Lets a connection be given credentials in three ways: plain user and password, digest
 * parameters, or an OAuth token.
 */
package com.talbenia.caldav;

import com.talbenia.auth.DigestQOQ;

public interface IWebDAVAuthentification {
	public void AddUserPasswordDigest(String user, String password, String realm, String nonce, int nc, DigestQOQ qoq, String cnonceBase);
	
	public void AddOAuthToken(String token);
	
	public void AddUserPassword(String user, String password);

}
