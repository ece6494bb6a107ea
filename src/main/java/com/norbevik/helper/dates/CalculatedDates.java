/*
 * Holds a date together with UTC and local counterparts, plus boolean flags describing how the
 * input was defined and which lookup or fallback route produced the result. The object is mutable,
 * and only the original date is set at construction. Every other field keeps its Java default of
 * null or false until its setter is called, so callers must null-check the UTC and local dates.
 */
package com.norbevik.helper.dates;

import java.util.Date;

public class CalculatedDates 
{
	/**
	 * Stored as given; neither the constructor nor setOriginalDate rejects null.
	 */
	private Date originalDate;
	private Date utcDate;
	private Date localDate;
	private boolean definedAsUTC;
	private boolean definedAsDateOnly;
	
	/**
	 * These flags are independent booleans with no checks between them, so nothing stops several
	 * from being true together, such as both fallback flags.
	 */
	private boolean foundMatchingTimezone;
	private boolean foundBestFittingStandardTimezone;
	private boolean foundBestFittingDaylightTimezone;
	private boolean errorDuringCalculationOccured;
	private boolean fallBackToInternalTZ;
	private boolean fallBackToJavaTZ;
	
	/**
	 * Leaves utcDate and localDate null, so a result read straight after construction reports no
	 * converted dates and every flag false.
	 */
	public CalculatedDates(Date orgDate)
	{
		originalDate = orgDate;
	}
	
	public Date getOriginalDate()
	{
		return originalDate;
	}
	
	public void setOriginalDate(Date orgDate)
	{
		originalDate = orgDate;
	}
	
	public Date getUtcDate() 
	{
		return utcDate;
	}
	
	public void setUtcDate(Date utcDate) 
	{
		this.utcDate = utcDate;
	}
	
	public Date getLocalDate() 
	{
		return localDate;
	}
	
	public void setLocalDate(Date localDate) 
	{
		this.localDate = localDate;
	}

	public boolean isDefinedAsUTC() 
	{
		return definedAsUTC;
	}

	public void setDefinedAsUTC(boolean definedAsUTC) 
	{
		this.definedAsUTC = definedAsUTC;
	}
	
	public boolean isDefinedAsDateOnly() 
	{
		return definedAsDateOnly;
	}

	public void setDefinedAsDateOnly(boolean definedAsDateOnly) 
	{
		this.definedAsDateOnly = definedAsDateOnly;
	}

	public boolean isFoundMatchingTimezone() 
	{
		return foundMatchingTimezone;
	}

	public void setFoundMatchingTimezone(boolean foundMatchingTimezone) 
	{
		this.foundMatchingTimezone = foundMatchingTimezone;
	}

	public boolean isFoundBestFittingStandardTimezone() 
	{
		return foundBestFittingStandardTimezone;
	}

	public void setFoundBestFittingStandardTimezone(boolean foundBestFittingStandardTimezone) 
	{
		this.foundBestFittingStandardTimezone = foundBestFittingStandardTimezone;
	}

	public boolean isFoundBestFittingDaylightTimezone() 
	{
		return foundBestFittingDaylightTimezone;
	}

	public void setFoundBestFittingDaylightTimezone(boolean foundBestFittingDaylightTimezone) 
	{
		this.foundBestFittingDaylightTimezone = foundBestFittingDaylightTimezone;
	}

	public boolean isErrorDuringCalculationOccured() 
	{
		return errorDuringCalculationOccured;
	}

	public void setErrorDuringCalculationOccured(boolean errorDuringCalculationOccured) 
	{
		this.errorDuringCalculationOccured = errorDuringCalculationOccured;
	}

	public boolean isFallBackToInternalTZ() 
	{
		return fallBackToInternalTZ;
	}

	public void setFallBackToInternalTZ(boolean fallBackToInternalTZ) 
	{
		this.fallBackToInternalTZ = fallBackToInternalTZ;
	}

	public boolean isFallBackToJavaTZ() 
	{
		return fallBackToJavaTZ;
	}

	public void setFallBackToJavaTZ(boolean fallBackToJavaTZ) 
	{
		this.fallBackToJavaTZ = fallBackToJavaTZ;
	}
}
