/*
 * Holds a queried CalDAV server URL, username and provider type through the generic
 * AUserQueriedDetails base, parameterised with the library and app provider types, and turns them
 * into GuidedWebiCalData for guided setup.
 */
package com.misario.activities.newui.support;

import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.talbenia.caldav.CalDAVProvider;

public class CalDAVUserQueriedDetails extends AUserQueriedDetails<CalDAVProvider, CalDAVProviderAppInternal> {
	

    public CalDAVUserQueriedDetails(String queriedUrl, CalDAVProviderAppInternal caldavServerType, String username) {
        super(queriedUrl, caldavServerType, username);
    }

    /**
     * Told apart from the other constructor by argument order: the provider type comes last and
     * the second string goes to the base as a username hint.
     */
    public CalDAVUserQueriedDetails(String queriedUrl, String usernameHint, CalDAVProviderAppInternal caldavServerType){
        super(queriedUrl, usernameHint, caldavServerType);
    }

    @Override
    protected CalDAVProviderAppInternal getDefaultProviderInterface() {
        return CalDAVProviderAppInternal.GenericCalDAV;
    }

    /**
	 * @return the guidedWebiCalData
	 */
	public GuidedWebiCalData toGuidedConfigData() {
		// Builds a new object on each call.
		return new GuidedWebiCalData(getUrl(), getUsername(), getProvider());
	}
	
}
