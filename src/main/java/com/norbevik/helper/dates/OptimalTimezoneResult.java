/*
 * Immutable pair of an optional daylight and an optional standard timezone container, with queries
 * reporting which of the two is present.
 */
package com.norbevik.helper.dates;

import com.norbevik.parser.parentcontainer.VTimezoneDaylightContainer;
import com.norbevik.parser.parentcontainer.VTimezoneStandardContainer;

public class OptimalTimezoneResult 
{
	private final VTimezoneDaylightContainer bestFittingDaylightTimezone;
	private final VTimezoneStandardContainer bestFittingStandardTimezone;
	
	/**
	 * Either argument may be null to mean that kind was not found.
	 */
	public OptimalTimezoneResult(VTimezoneDaylightContainer day, VTimezoneStandardContainer standard)
	{
		bestFittingDaylightTimezone = day;
		bestFittingStandardTimezone = standard;
	}
	
	public VTimezoneDaylightContainer getDaylightTimezone()
	{
		return bestFittingDaylightTimezone;
	}
	
	public VTimezoneStandardContainer getStandardTimezone()
	{
		return bestFittingStandardTimezone;
	}

	/**
	 * True when at least one container is non-null; with only a standard container, this returns
	 * true, foundDaylightTimzone false and foundStandardTimezone true.
	 */
	public boolean foundTimezone() 
	{
		return (bestFittingDaylightTimezone != null || bestFittingStandardTimezone != null);
	}
	
	public boolean foundDaylightTimzone() 
	{
		return (bestFittingDaylightTimezone != null);
	}
	
	public boolean foundStandardTimezone() 
	{
		return (bestFittingStandardTimezone != null);
	}
}
