/*
 * Callback contract for objects that receive ApplicationUserInformationEvent notifications through
 * one method.
 */
package com.misario;

import java.util.EventListener;

public interface ApplicationUserInformationListener extends EventListener
{
	public void ApplicationUserInformationListenerEventOccurred(ApplicationUserInformationEvent evt);
}
