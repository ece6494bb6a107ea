/*
 * Fills in the CalDAV-specific pieces of the shared vendor-details base activity. It builds
 * CalDAVUserQueriedDetails from the entered URL, username and provider. It names the Google OAuth
 * and guided CalDAV configuration activities as the next screens. It converts the details into
 * GuidedWebiCalData for OAuth and returns true for the base class's direct-OAuth-forwarding flag.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalDAVUserQueriedDetails;
import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails;
import com.talbenia.caldav.CalDAVProvider;

public class ActivityGuidedCalDAVVendorAdditonalDetails extends BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails<CalDAVUserQueriedDetails, CalDAVProvider, CalDAVProviderAppInternal> {

    @Override
    protected CalDAVUserQueriedDetails generateQueryDetails(String url, String username, CalDAVProviderAppInternal provider) {
        return new CalDAVUserQueriedDetails(url, username, provider);
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        // A new CalSyncActivityStrategy is returned on every call rather than a cached one.
        return new CalSyncActivityStrategy();
    }

    @Override
    protected Class getClassForActivityGoogleOAuth() {
        return ActivityGoogleOAuthMode.class;
    }

    @Override
    protected Class getClassForActivityGuidedConfig() {
        return ActivityGuidedCalDAVConfiguration.class;
    }

    @Override
    protected GuidedWebiCalData toGDCForOAuth(CalDAVUserQueriedDetails details) {
        return details.toGuidedConfigData();
    }


    @Override
    protected boolean forwardOAuthDirectlyToAuthentication() {
        return true;
    }
}
