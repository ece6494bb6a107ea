package com.norbevik.helper.dates;

import com.norbevik.params.TzIdParam;

/**
 * The time zone to export dates with: a TZID parameter or the UTC fall back.
 */
public class TimezoneSearchResult
{
	private final TzIdParam timezoneID;
	private final boolean useUtcFallBack;

	public TimezoneSearchResult(TzIdParam timezoneID, boolean useUtcFallBack)
	{
		this.timezoneID = timezoneID;
		this.useUtcFallBack = useUtcFallBack;
	}

	public boolean foundParseableTimezone()
	{
		return timezoneID != null;
	}

	public TzIdParam getTimezoneID()
	{
		return timezoneID;
	}

	public boolean useUtcFallBack()
	{
		return useUtcFallBack;
	}
}
