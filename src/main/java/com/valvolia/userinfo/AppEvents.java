/*
 * Keeps two keyed registries of listeners, one for application-state events and one for
 * user-information events. Each fired event is broadcast to every listener in its registry.
 * Adding, removing and both dispatch loops synchronize on the instance, so the maps are not
 * changed while another thread iterates them. The debug log line is written before the lock is
 * taken.
 */
package com.valvolia.userinfo;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.HashMap;

public class AppEvents
{
  private HashMap<String, ApplicationStateListener> _appStateListeners = null;
  private HashMap<String, ApplicationUserInformationListener> _appUserInformationListener = null;

  public AppEvents()
  {
    _appStateListeners = new HashMap<String, ApplicationStateListener>();
    _appUserInformationListener = new HashMap<String, ApplicationUserInformationListener>();
  }

  /**
   * The first listener registered under a key wins; a later add with the same key is ignored
   * rather than replacing it, so remove the key first to swap listeners.
   */
  public synchronized void addStateListener(String key, ApplicationStateListener appStateListener)
  {
    if (!_appStateListeners.containsKey(key))
    {
      _appStateListeners.put(key, appStateListener);
    }
  }

  public synchronized void addUserInformationListener(String key, ApplicationUserInformationListener appUserInformationListener)
  {
    if (!_appUserInformationListener.containsKey(key))
    {
      _appUserInformationListener.put(key, appUserInformationListener);
    }
  }

  public void fireApplicationState(ApplicationStateEvent appStateEvent)
  {
    MyLogger.Log(MessageType.Debug,
        appStateEvent.getSource().getClass().getName() + " has fired: " +
            appStateEvent.get_applicationState().toString() + " With this Custom Text: " +
            appStateEvent.getDisplayText());
    synchronized (this)
    {
      // Listeners are called in HashMap order, which is unspecified, and while this monitor is
      // held.
      for (ApplicationStateListener listener : _appStateListeners.values())
      {
        listener.applicationStateEventOccurred(appStateEvent);
      }
    }
  }

  public void fireUserInformation(ApplicationUserInformationEvent appEvent)
  {
    MyLogger.Log(MessageType.Debug, appEvent.getSource().getClass().getName() + " With this text: " +
        appEvent.get_text());
    synchronized (this)
    {
      for (ApplicationUserInformationListener listener : _appUserInformationListener.values())
      {
        listener.ApplicationUserInformationListenerEventOccurred(appEvent);
      }
    }
  }

  /**
   * Removing a key that is not registered does nothing.
   */
  public synchronized void removeStateListener(String key)
  {
    if (_appStateListeners.containsKey(key))
    {
      _appStateListeners.remove(key);
    }
  }

  public synchronized void removeUserInformationListener(String key)
  {
    if (_appUserInformationListener.containsKey(key))
    {
      _appUserInformationListener.remove(key);
    }
  }
}
