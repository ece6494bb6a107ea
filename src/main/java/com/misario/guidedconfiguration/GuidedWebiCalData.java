/*
 * Serializable guided-setup data that adds a CalDAV time range to the base fields. A null time
 * range, as the three-argument constructor leaves it, reads as the default limit.
 */
package com.misario.guidedconfiguration;

import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.base.NullHelper;
import com.valvolia.activities.support.AGuidedConfigData;

/** The details the guided CalDAV configuration collects before the calendar list is loaded. */
public class GuidedWebiCalData extends AGuidedConfigData<CalDAVProviderAppInternal> {
	private static final long serialVersionUID = 1L;

	private WebiCalCalDAVTimespan webiCalTimeRangeMonth;

	public GuidedWebiCalData(String url, String username, CalDAVProviderAppInternal provider) {
		super(url, username, provider);
	}

	public GuidedWebiCalData(String url, String username, String passwordOrToken, String clientCertificateAlias,
			CalDAVProviderAppInternal provider, WebiCalCalDAVTimespan timeRange) {
		super(url, username, passwordOrToken, clientCertificateAlias, provider);
		webiCalTimeRangeMonth = timeRange;
	}

	/** Copy carrying an OAuth refresh token instead of the password. */
	public GuidedWebiCalData(GuidedWebiCalData data, String refreshToken) {
		super(data, refreshToken);
		// Carried over so the token copy keeps the chosen time range.
		webiCalTimeRangeMonth = data.webiCalTimeRangeMonth;
	}

	public WebiCalCalDAVTimespan getWebiCalTimeRangeMonth() {
		return NullHelper.coalesce(webiCalTimeRangeMonth, WebiCalCalDAVTimespan.getDefaultLimit());
	}

	@Override
	protected CalDAVProviderAppInternal getDefaultProvider() {
		return CalDAVProviderAppInternal.GenericCalDAV;
	}
}
