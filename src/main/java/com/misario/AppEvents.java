/*
 * Routes application-state and user-information events from their senders to listeners registered
 * under string keys, in two separate maps. Registration and removal are synchronized on this
 * instance, and each fire method logs the event at debug level and then calls every listener of
 * its kind on the caller's thread while holding the same lock.
 */
package com.misario;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class AppEvents
{	
	/**
	 * One listener per key, whatever the caller chooses as the key; the listener's position in the
	 * map does not follow registration order.
	 */
	private HashMap<String,ApplicationStateListener> _appStateListeners = null;
	private HashMap<String,ApplicationUserInformationListener> _appUserInformationListener = null;
	
	public AppEvents()
	{
		_appStateListeners = new HashMap<String, ApplicationStateListener>();
		_appUserInformationListener = new HashMap<String, ApplicationUserInformationListener>();
	}

	public synchronized void addUserInformationListener(String key, ApplicationUserInformationListener listener)
	{
		// A second add with a key that is already present is ignored, so the first listener stays;
		// remove the key first to replace it.
		if(!_appUserInformationListener.containsKey(key))
		{
			_appUserInformationListener.put(key, listener);
		}
	}
	
	public synchronized void removeUserInformationListener(String key)
	{
		if(_appUserInformationListener.containsKey(key))
		{
			_appUserInformationListener.remove(key);
		}
	}
	
	public synchronized void addStateListener(String connectionName,
			ApplicationStateListener listener)
	{
		if(!_appStateListeners.containsKey(connectionName))
		{
			_appStateListeners.put(connectionName, listener);
		}
		
	}

	public synchronized void removeStateListener(String connectionName)
	{
		if(_appStateListeners.containsKey(connectionName))
		{
			_appStateListeners.remove(connectionName);
		}
		
	}
	
	public void fireApplicationState(ApplicationStateEvent evt) {
		MyLogger.Log(MessageType.Debug, evt.getSource().getClass().getName() + " has fired: " + evt.get_applicationState().toString() + " With this Custom Text: " + evt.get_tag() );
		
		//Locked for thread safety
		synchronized(this)
		{
	        // Listeners run in HashMap order, and another thread calling add or remove waits until
	        // all callbacks return. A callback that adds or removes a listener changes the map
	        // during this iteration, which the HashMap iterator reports with
	        // ConcurrentModificationException.
	        Collection<ApplicationStateListener> collection = _appStateListeners.values();
	        Iterator<ApplicationStateListener> itr = collection.iterator();
	        while(itr.hasNext()){
	        	itr.next().ApplicationStateEventOccurred(evt);
	        }
		}
    }

	public void fireUserInformation(ApplicationUserInformationEvent evt) {
		MyLogger.Log(MessageType.Debug, evt.getSource().getClass().getName() + " With this text: " + evt.get_text());
		
		//Locked for thread safety
		synchronized(this)
		{
	        // The same locking and ordering rules as in fireApplicationState apply to these
	        // listeners.
	        Collection<ApplicationUserInformationListener> collection = _appUserInformationListener.values();
	        Iterator<ApplicationUserInformationListener> itr = collection.iterator();
	        while(itr.hasNext()){
	        	itr.next().ApplicationUserInformationListenerEventOccurred(evt);
	        }
		}
	}
}
