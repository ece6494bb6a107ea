/*
 * Callback contract for objects that receive ApplicationStateEvent notifications through one
 * method.
 */
package com.misario;

import java.util.EventListener;

public interface ApplicationStateListener extends EventListener
{
	public void ApplicationStateEventOccurred(ApplicationStateEvent evt);
}
