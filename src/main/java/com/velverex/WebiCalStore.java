/*
 * Serializable bean for one web calendar entry, of which ConfigurationBackupStore keeps a list:
 * its URL, user, password, name, sync mode, active state, primary marker, CalDAV provider,
 * assigned calendar, WebDAV provider and two-way sync flag. Each setter stores its argument
 * unchanged, so every reference starts null and _useTwoWaySync false until set. Default Java
 * serialization writes every non-transient field, so a non-null CalDAVProvider, CalendarIdentifier
 * or WebCalendarPrimary must itself be serializable or writing throws NotSerializableException.
 */
package com.velverex;

import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.talbenia.caldav.CalDAVProvider;

import java.io.Serializable;

public class WebiCalStore implements Serializable
{		
    public String get_url() {
		return _url;
	}
	public void set_url(String _url) {
		this._url = _url;
	}
	public String get_user() {
		return _user;
	}
	public void set_user(String _user) {
		this._user = _user;
	}
	public String get_password() {
		return _password;
	}
	/**
	 * The password is held as given and, like every other field, is included when the object is
	 * serialized.
	 */
	public void set_password(String _password) {
		this._password = _password;
	}
	public ESyncMode get_type() {
		return _type;
	}
	public void set_type(ESyncMode _type) {
		this._type = _type;
	}
	public EComplexConfigActive get_active() {
		return _active;
	}
	public void set_active(EComplexConfigActive _active) {
		this._active = _active;
	}
	public WebCalendarPrimary get_primary() {
		return _primary;
	}
	public void set_primary(WebCalendarPrimary _primary) {
		this._primary = _primary;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public CalDAVProvider get_caldavProvider() {
		return _caldavProvider;
	}
	public void set_caldavProvider(CalDAVProvider _caldavProvider) {
		this._caldavProvider = _caldavProvider;
	}
	public CalendarIdentifier get_assignedCalendar() {
		return _assignedCalendar;
	}
	public void set_assignedCalendar(CalendarIdentifier _assignedCalendar) {
		this._assignedCalendar = _assignedCalendar;
	}
	/**
	 * Returns false until set, as the field has no initializer.
	 */
	public boolean is_useTwoWaySync() {
		return _useTwoWaySync;
	}
	public void set_useTwoWaySync(boolean _useTwoWaySync) {
		this._useTwoWaySync = _useTwoWaySync;
	}
	
	private String _url; 
	private String _user;
	private String _password;
    private ESyncMode _type;
    private EComplexConfigActive _active;
    private WebCalendarPrimary _primary;                
    private String _name;
    private CalDAVProvider _caldavProvider;
    private CalendarIdentifier _assignedCalendar;
    private boolean _useTwoWaySync;
    /**
     * Has no underscore prefix, unlike the fields above, and its accessors follow below the
     * declarations.
     */
    private EWebDavProvider WebDavProvider;
    
    public EWebDavProvider getWebDavProvider() {
		return WebDavProvider;
	}
	public void setWebDavProvider(EWebDavProvider webDavProvider) {
		WebDavProvider = webDavProvider;
	}
}
