/*
 * Answers each java.net authentication request with the same user name and password, set once in
 * the constructor, whatever host, port, site or prompt is asking.
 */
package com.talbenia.auth;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class MyAuthenticator extends Authenticator {
	
	
	///////////
	// Fields
	///////////
	private String _user;
	private String _password;
	
	
	
	///////////////
	// constructor
	///////////////
	public MyAuthenticator	(String user, String password) {
		
		_user 		= user;
		_password 	= password;
	}
	
	
	
	/////////
	// Methods
	/////////
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		
		getRequestingPrompt();
		getRequestingHost();
		getRequestingSite();
		getRequestingPort();
        
		// A fresh char array is built from the stored password on every request.
		return new PasswordAuthentication (_user, _password.toCharArray());
	}

}
