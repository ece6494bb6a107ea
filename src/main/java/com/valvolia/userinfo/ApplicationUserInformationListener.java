/*
 * Callback through which listeners receive user information events, such as messages or dialog
 * requests.
 */
package com.valvolia.userinfo;

import java.util.EventListener;

public interface ApplicationUserInformationListener extends
		EventListener
{
	public void ApplicationUserInformationListenerEventOccurred(
			ApplicationUserInformationEvent appUserInformationEvent);
}
