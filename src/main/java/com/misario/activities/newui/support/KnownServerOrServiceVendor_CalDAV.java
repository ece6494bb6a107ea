package com.misario.activities.newui.support;

import android.content.Context;

import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appstate.AppState;
import com.valvolia.activities.support.AKnownServerOrServiceVendor;
import com.talbenia.caldav.CalDAVProvider;

/**
 * This class represents a known CalDAV server or service vendor.
 */
public class KnownServerOrServiceVendor_CalDAV extends AKnownServerOrServiceVendor<CalDAVProvider, CalDAVProviderAppInternal> {
   
	
	public KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal contactsOrCalendar, String getUrl, String getTxtActiveSync) {
		super(contactsOrCalendar, getUrl, getTxtActiveSync);
	}

	public KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal contactsOrCalendar, String getUrl, String getTxtActiveSync, int hintTextId) {
		super(contactsOrCalendar, getUrl, getTxtActiveSync, hintTextId);
	}

	/**
	 * @return the Data class containing all information that is needed inside the guided config
	 */
	@Override
	public CalDAVUserQueriedDetails toQueryDetails() {
		return new CalDAVUserQueriedDetails(getBaseUrl(), getServerType(), getHintText());
	}

    @Override
    protected Context getApplicationContext(){
        return AppState.getInstance().getApplicationContext();
    }
}
