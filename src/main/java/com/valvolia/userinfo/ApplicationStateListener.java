/*
 * Callback through which listeners receive application state events of every type.
 */
package com.valvolia.userinfo;

import java.util.EventListener;

public interface ApplicationStateListener extends EventListener
{
  public void applicationStateEventOccurred(ApplicationStateEvent evt);
}
