/*
 * Process-wide holder for shared app state: the application context, the last active activity, a
 * service reference, a display flag, and helper objects created lazily on first request. Every
 * caller that goes through getInstance reads and writes the same fields. The lazy getters for
 * ParsedData, ActivityDataExchange, AppEvents and settings build an object once and then keep
 * returning it. The display user infos and service are never created here and remain null until
 * their setters run.
 */
package com.misario.appstate;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.misario.ISettings;
import com.misario.SettingsFactory;
import com.misario.activities.support.ActivityDataExchange;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.BaseDisplayUserInfos;

public class AppState {
	private static AppState _instance = null;
	
	/**
	 * Static, unlike the other fields, so it lives on the class itself; getApplicationContext
	 * returns null until setApplicationContext has been called.
	 */
	private static Context _applicationContext = null;
	
	private Activity _activity = null;
	
	private Service _autosyncservice = null;
	
	private ParsedData _parsedData = null;
	
	private ActivityDataExchange _activityDateExchange = null;
	
	private ISettings _settings = null;
	
	private AppEvents _appEvents = null;
	
	private BaseDisplayUserInfos _displayUserInfos = null;
	
	private boolean isThereAActivityDisplayed = false;
	
	private AppState()
	{
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share the fields above.
	 */
	public static AppState getInstance()
	{
		if(_instance==null)
		{
			_instance=new AppState();	
		}
		
		return _instance;
	}
	
	public Service get_autosyncservice() {
		return _autosyncservice;
	}
	
	public void set_autosyncservice(Service _autosyncservice) {
		this._autosyncservice = _autosyncservice;
	}
	
	/**
	 * Not created lazily: returns null until set_displayUserInfos is called, which is exactly what
	 * GetHasDisplayUserInfos tests.
	 */
	public com.valvolia.userinfo.BaseDisplayUserInfos getDisplayUserInfos() 
	{
		return _displayUserInfos;
	}

	public ActivityDataExchange GetActivityDateExchange() 
	{
		if(_activityDateExchange==null)
			_activityDateExchange = new ActivityDataExchange();
		return _activityDateExchange;
	}
	
	public AppEvents getAppEvents() 
	{
		if(_appEvents==null)
			_appEvents = new AppEvents();
		return _appEvents;
	}
	
	public Context getApplicationContext()
	{
		return _applicationContext;
	}
	
	public void setApplicationContext(Context applicationContext)
	{
		_applicationContext = applicationContext;
	}
	
	public boolean GetHasDisplayUserInfos()
	{
		return getDisplayUserInfos()!=null;
	}
	
	public boolean getIsThereAActivityDisplayed() {
		return isThereAActivityDisplayed;
	}
	
	public void setIsThereAActivityDisplayed(boolean isThereAActivityDisplayed) {
		this.isThereAActivityDisplayed = isThereAActivityDisplayed;
	}
	
	public Activity getLastActiveActivity() {
		return _activity;
	}
	
	public void setLastActiveActivity(Activity activity) {
		_activity = activity;
	}
	
	/**
	 * The first call creates an empty ParsedData; later calls return it, so parsed calendars stay
	 * available to all callers until they are cleared.
	 */
	public ParsedData GetParsedData() 
	{
		if(_parsedData==null)
			_parsedData = new ParsedData();
		return _parsedData;
	}
	
	//Ical parse settings
	public ISettings getSettings() 
	{
		// The SettingsFactory is asked only once; later calls reuse the cached ISettings.
		if(_settings == null)
			_settings = (new SettingsFactory()).GetSettings();
		
		return _settings;
	}

	public void set_displayUserInfos(BaseDisplayUserInfos _displayUserInfos) {
		this._displayUserInfos = _displayUserInfos;
	}
}
