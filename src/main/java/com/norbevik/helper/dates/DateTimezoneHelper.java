/*
 * Turns a parsed iCalendar date into UTC and local instants, collected in a CalculatedDates.
 * CalculateVariousDates chooses the path: date-only values are kept unchanged, UTC values are kept
 * and flagged, and all others are resolved through a TZID lookup. That lookup tries the VTIMEZONE
 * list passed in, then internal timezone data, then Java's TimeZone IDs. When a zone has both
 * daylight and standard observances, their transition dates for the parsed date decide which
 * offset applies. A date still without UTC is treated as local to the JVM default zone, and
 * failures fall back to the raw parsed date or the current time.
 */
package com.norbevik.helper.dates;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.container.IIterator;
import com.norbevik.container.ParserElementsContainerArrayList;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeVTimezone;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.logger.ParserLogger;
import com.norbevik.parser.parentcontainer.VTimezoneContainer;
import com.norbevik.parser.parentcontainer.VTimezoneDaylightContainer;
import com.norbevik.parser.parentcontainer.VTimezoneDaylightListContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.parser.parentcontainer.VTimezoneStandardContainer;
import com.norbevik.parser.parentcontainer.VTimezoneStandardListContainer;
import com.norbevik.tzid.iCalTzid;
import com.norbevik.tzoffset.iCalTzOffsetTo;
import com.valretor.StringUtilsNew;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateTimezoneHelper 
{
	/**
	 * Tells GetMostCurrentRdate whether to look for the nearest RDATE before or after the parsed
	 * date.
	 */
	private enum CurrentDateStyle
	{
		beforeParseData,
		afterPraseData
	};
	
	/**
	 * No offset is applied: the parsed instant is copied as it is and only flagged as date-only.
	 */
	private static void AssumeAsAllDay(ParsedDate parsedDate, CalculatedDates calcDates)
	{
		// date only values are taken over unchanged as UTC date
		
		calcDates.setDefinedAsDateOnly(true);
		calcDates.setUtcDate(new Date(parsedDate.getDate().getTime()));
	}
	
	private static void AssumeAsLocalAndCalculateUTC(ParsedDate parsedDate, CalculatedDates calcDates)
	{
		long date = parsedDate.getDate().getTime();
		// The offset comes from the JVM default zone at this instant, so with +02:00 a parsed
		// 12:00 becomes 10:00 UTC.
		long msec = Calendar.getInstance().getTimeZone().getOffset(date);
		
		date = date - msec; // the date is assumed to be in the local timezone
		
		calcDates.setUtcDate(new Date(date));
	}
	
	private static void AssumeAsUtc(ParsedDate parsedDate, CalculatedDates calcDates)
	{
		calcDates.setDefinedAsUTC(true);
		calcDates.setUtcDate(new Date(parsedDate.getDate().getTime()));
	}
	
	/**
	 * Adds the default zone's offset at the UTC instant, so 10:00 UTC with +02:00 yields 12:00,
	 * and null is returned unchanged.
	 */
	public static Date CalculateLocalTimeFromUTC(Date utcDate)
	{
		Date localDate;
		if (utcDate == null)
			localDate = utcDate;
		else
		{
			long date = utcDate.getTime();
			long msec = Calendar.getInstance().getTimeZone().getOffset(date);
			
			date = date + msec; // add the offset of the local timezone
			
			localDate =  new Date(date); 
		}
		
		return localDate;
	}
	
	/**
	 * Subtracts the default zone's offset, so 12:00 local with +02:00 yields 10:00 UTC, and null
	 * is returned unchanged.
	 */
	public static Date CalculateUTCFromLocalTime(Date localTime)
	{
		Date utcDate;
		if (localTime == null)
			utcDate = localTime;
		else
		{
			long date = localTime.getTime();
			long msec = Calendar.getInstance().getTimeZone().getOffset(date);
			
			date = date - msec; // remove the offset of the local timezone
			
			utcDate =  new Date(date); 
		}
		
		return utcDate;
	}
	
	/**
	 * Leaves the UTC date unset when there is no TZID parameter, the TZID is null, or no zone is
	 * found in any source, so the caller then falls back to local time.
	 */
	private static void CalculateUTCUsingTimezone(ParsedDate parsedDate, ParserElementsContainerDictionary propertyValues, VTimezoneListContainer timezones, CalculatedDates calcDates)
	{
		if (iCalDateTimezoneHelper.HasTimeZone(propertyValues))
		{
			OptimalTimezoneResult optimal = null;
		
			String tzid = iCalDateTimezoneHelper.GetTimeZone(propertyValues);
		
			if (tzid == null)
				return;
			
			optimal = GetOptimalTimezoneForDate(timezones, tzid, parsedDate);
			
			// When the supplied VTIMEZONE list has no match, internal definitions are tried next
			// and Java's zone IDs last, and a flag records which source was used.
			if (!optimal.foundTimezone())
			{
				TimezoneDefinitionHelper helper = new TimezoneDefinitionHelper();
				VTimezoneListContainer tzInternalList = helper.GetTimezone(tzid);
				if (tzInternalList != null && tzInternalList.HasElement(ParentContainerType.VTimezone))
				{
					MyLogger.Debug("Found timezone in internal data for:" + tzid);
					
					optimal = GetOptimalTimezoneForDate(tzInternalList, tzid, parsedDate);
					calcDates.setFallBackToInternalTZ(true);
				}
				else
				{
					MyLogger.Info("Did not find internal timezone for:" + tzid);
					
					// fall back to the timezones known to java
					
					optimal = getArtificialTimezoneFromJavaKnownTZ(parsedDate, tzid);
					if (!optimal.foundTimezone())
					{
						MyLogger.Warn("Did also not find the time in the java framework, giving up:" + tzid);
					}
					else
					{
						calcDates.setFallBackToJavaTZ(true);
					}
				}
			}
			
			// These flags are written even when nothing matched, so they then record false.
			calcDates.setFoundBestFittingDaylightTimezone(optimal.foundDaylightTimzone());
			calcDates.setFoundBestFittingStandardTimezone(optimal.foundStandardTimezone());
			calcDates.setFoundMatchingTimezone(optimal.foundTimezone());
			
			if (optimal.foundTimezone())
			{
				VTimezoneDaylightContainer tzDaylight = optimal.getDaylightTimezone();
				VTimezoneStandardContainer tzStandard = optimal.getStandardTimezone();
				
				// With only one observance its offset is used directly, and with both the
				// transition dates below choose between them.
				if (tzDaylight == null && tzStandard != null)
				{
					calcDates.setUtcDate(GetUTCTime(parsedDate, tzStandard));
				}
				else
				{
					if (tzDaylight != null && tzStandard == null)
					{
						calcDates.setUtcDate(GetUTCTime(parsedDate, tzDaylight));
					}
					else
					{	
						if (tzDaylight != null && tzStandard != null)
						{
							// There are four branches, one for each mix of RDATE presence: an
							// observance without RDATEs supplies its begin date for the parsed
							// date's year, one with RDATEs supplies the RDATE chosen for the
							// parsed date.
							if (!iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzDaylight) && !iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzStandard))
							{
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(parsedDate.getDate());
								// The year is read through a Calendar in the default zone.
								int year = calendar.get(Calendar.YEAR);
								
								Date daylight = iCalDateTimezoneHelper.GetBeginnDateOfTimezone(year, tzDaylight);
								Date standard = iCalDateTimezoneHelper.GetBeginnDateOfTimezone(year, tzStandard);
								
								determineUTCDateRespectNorthSouth(parsedDate, calcDates, tzDaylight, tzStandard, daylight, standard);
							}
							else
							{
								if (iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzDaylight) && !iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzStandard))
								{
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(parsedDate.getDate());
									int year = calendar.get(Calendar.YEAR);
								
									Date daylight = iCalDateTimezoneHelper.FindOptimalRDateAtTimezone(parsedDate.getDate(), tzDaylight);
									Date standard = iCalDateTimezoneHelper.GetBeginnDateOfTimezone(year, tzStandard);
									
								    determineUTCDateRespectNorthSouth(parsedDate, calcDates, tzDaylight, tzStandard, daylight, standard);
								}
								else
								{
									if (!iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzDaylight) && iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzStandard))
									{
										Calendar calendar = Calendar.getInstance();
										calendar.setTime(parsedDate.getDate());
										int year = calendar.get(Calendar.YEAR);
									
										Date daylight = iCalDateTimezoneHelper.GetBeginnDateOfTimezone(year, tzDaylight);
										Date standard = iCalDateTimezoneHelper.FindOptimalRDateAtTimezone(parsedDate.getDate(), tzStandard);
										
									    determineUTCDateRespectNorthSouth(parsedDate, calcDates, tzDaylight, tzStandard, daylight, standard);
									}
									else
									{		
										if (iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzDaylight) && iCalDateTimezoneHelper.HasTimezoneRDatesDefined(tzStandard))
										{
											Date daylight = iCalDateTimezoneHelper.FindOptimalRDateAtTimezone(parsedDate.getDate(), tzDaylight);
											Date standard = iCalDateTimezoneHelper.FindOptimalRDateAtTimezone(parsedDate.getDate(), tzStandard);
											
										    determineUTCDateRespectNorthSouth(parsedDate, calcDates, tzDaylight, tzStandard, daylight, standard);		
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public static CalculatedDates CalculateVariousDates(iCalDate date, VTimezoneListContainer timezones)
	{
		CalculatedDates cal = null;
		
		if (date != null)
			cal = CalculateVariousDates(date.getParsedDate(), date.getParams(), timezones);
			
		return cal;
	}
	
	/**
	 * Always returns a non-null result, for example a null parsedDate throws inside the try,
	 * leaves cal null, and ends with a result set to the current time and flagged as an error.
	 */
	public static CalculatedDates CalculateVariousDates(ParsedDate parsedDate, ParserElementsContainerDictionary propertyValues, VTimezoneListContainer timezones)
	{
		CalculatedDates cal = null;
		Date d = null;
		
		try
		{
			cal = new CalculatedDates(parsedDate.getDate());
			
			if (parsedDate.isDateOnly())
			{
				AssumeAsAllDay(parsedDate, cal);
			}
			else
			{
				if (parsedDate.isUTC())
					AssumeAsUtc(parsedDate, cal);
				else
					CalculateUTCUsingTimezone(parsedDate, propertyValues, timezones, cal);
			}
			
			// Covers every path above that left the UTC date unset, including an unknown TZID.
			if (cal.getUtcDate() == null)
			{
				// set a default utcDate
				AssumeAsLocalAndCalculateUTC(parsedDate, cal);
			}

			if (cal.getUtcDate() != null)
			{
				// The local date is always derived from the UTC date, so a date-only value also
				// gets the default zone offset added to it.
				d = CalculateLocalTimeFromUTC(cal.getUtcDate());
				cal.setLocalDate(d);
			}
			else
				cal.setErrorDuringCalculationOccured(true);
		}
		catch (Exception e)
		{
			ParserLogger.Log(e, "Error during calculation of utc and local date");
				
			if (cal != null)
				cal.setErrorDuringCalculationOccured(true);
		}
		
		// After an error all three dates are set to the raw parsed date, or to the current time
		// when that is missing, and the error flag stays set.
		if (cal == null || cal.isErrorDuringCalculationOccured())
		{
			if (cal != null && parsedDate != null && parsedDate.getDate() != null)
			{
				d = parsedDate.getDate();
				cal.setLocalDate(d);
				cal.setOriginalDate(d);
				cal.setUtcDate(d);
			}
			else
			{
				cal = new CalculatedDates(new Date());
				cal.setErrorDuringCalculationOccured(true);
				cal.setLocalDate(new Date());
				cal.setOriginalDate(new Date());
				cal.setUtcDate(new Date());
			}
		}
			
		return cal;
	}
	
	/**
	 * If daylight begins no later than standard in the year, dates from the daylight begin through
	 * the standard begin, inclusive, get the daylight offset. Otherwise, dates strictly after the
	 * standard begin and before the daylight begin get the standard offset; for example, with
	 * standard beginning in April and daylight in October, a July date uses standard.
	 */
	private static void determineUTCDateRespectNorthSouth(ParsedDate parsedDate,
			CalculatedDates calcDates, VTimezoneDaylightContainer tzDaylight,
			VTimezoneStandardContainer tzStandard, Date daylight, Date standard) 
	{
		if (daylight.getTime() <= standard.getTime())
		{
			// northern hemisphere
			if (parsedDate.getDate().getTime() >= daylight.getTime() && parsedDate.getDate().getTime() <= standard.getTime())
			{
				calcDates.setUtcDate(GetUTCTime(parsedDate, tzDaylight)); 
			}
			else
			{
				calcDates.setUtcDate(GetUTCTime(parsedDate, tzStandard)); 
			}
		}
		else
		{
			// southern hemisphere
			if (parsedDate.getDate().getTime() < daylight.getTime() && parsedDate.getDate().getTime() > standard.getTime())
			{
				calcDates.setUtcDate(GetUTCTime(parsedDate, tzStandard)); 
			}
			else
			{
				calcDates.setUtcDate(GetUTCTime(parsedDate, tzDaylight)); 
			}
		}
	}
	
	/**
	 * Returns an empty result unless the date is valid and the ID appears in Java's list ignoring
	 * case. The loop then finds the ID's exact spelling in that list, because TimeZone.getTimeZone
	 * falls back to GMT for an ID it does not know.
	 */
	private static OptimalTimezoneResult getArtificialTimezoneFromJavaKnownTZ(ParsedDate parsedDate, String timezoneId)
	{
		OptimalTimezoneResult b;
		
		b = new OptimalTimezoneResult(null, null);
		
		String[] availableTimezones = TimeZone.getAvailableIDs();
		if (ParsedDate.isValid(parsedDate) && StringUtilsNew.ContainsIgnoreNullAndCase(availableTimezones, timezoneId))
		{
			String matchedId = timezoneId;
			for (String id : availableTimezones)
			{
				if (StringUtilsNew.EqualsIgnoreCaseAndNull(id, timezoneId))
				{
					matchedId = id;
					break;
				}
			}
			TimeZone tz = TimeZone.getTimeZone(matchedId);
			// The offset is read at the parsed value's milliseconds and stored as one fixed
			// standard offset, so any daylight shift at that instant is already included.
			int offsetMSec = tz.getOffset(parsedDate.getDate().getTime());
			
			VTimezoneStandardContainer st = new VTimezoneStandardContainer();
			iCalTzOffsetTo offset = new iCalTzOffsetTo();
			offset.setOffsetMilliSec(offsetMSec);
			st.AddElement(offset);
			
			b = new OptimalTimezoneResult(null, st);
		}
		
		return b;
	}
	
	/**
	 * Returns the RDATE nearest the parsed date on the requested side, with strict before or
	 * after, or null when the timezone is null or has no such RDATE. For example, RDATEs in March
	 * 2019, 2020 and 2021 with a June 2020 date and beforeParseData give March 2020.
	 */
	private static ParsedDate GetMostCurrentRdate(ParserElementsContainerDictionary timezone, ParsedDate parsedDate, CurrentDateStyle style)
	{
		ParsedDate tzRdate = null;
		
		if (timezone != null)
		{
			List<ParsedDate> rdates = iCalDateTimezoneHelper.GetTimezoneRdates(timezone);
			if (ListHelper.HasValues(rdates))
			{
				
				for (ParsedDate rdate : rdates)
				{
					if ((style == CurrentDateStyle.beforeParseData && rdate.before(parsedDate)) ||
						(style == CurrentDateStyle.afterPraseData && rdate.after(parsedDate)))
					{
						// keep the rdate closest to the calendar entry on the requested side
						if (tzRdate == null || (style == CurrentDateStyle.beforeParseData && rdate.after(tzRdate)) || (style == CurrentDateStyle.afterPraseData && rdate.before(tzRdate)))
							tzRdate = rdate;
					}
				}
			}
		}
		
		return tzRdate;
	}

	/**
	 * Checks each VTIMEZONE whose first TZID equals tzid ignoring case, and only the first
	 * daylight list and first standard list of each. A later match replaces an earlier one's
	 * observance only when it finds a fitting one. The result may hold two nulls, which reads as
	 * not found.
	 */
	private static OptimalTimezoneResult GetOptimalTimezoneForDate(VTimezoneListContainer timezones, String tzid, ParsedDate parsedDate)
	{
		VTimezoneStandardContainer standard = null;
		VTimezoneDaylightContainer daylight = null;
		
		if (timezones != null && timezones.HasElement(ParentContainerType.VTimezone))
		{
			IIterator iTz = timezones.GetIterator(ParentContainerType.VTimezone);
			
			while (iTz.hasNext())
			{
				VTimezoneContainer tz = (VTimezoneContainer) iTz.next(VTimezoneContainer.class);
				
				if (tz.HasElement(ElementTypeVTimezone.TZID))
				{
					IIterator iTzid = tz.GetIterator(ElementTypeVTimezone.TZID);
					iCalTzid zid = (iCalTzid) iTzid.next(iCalTzid.class);
					
					if (!StringUtilsNew.IsNullOrEmpty(zid.getTzid()) && StringUtilsNew.EqualsIgnoreCaseAndNull(zid.getTzid(), tzid))
					{
						if (tz.HasElement(ParentContainerType.VTimezoneDaylightList))
						{
							ParserElementsContainerDictionary tmp = SearchForBestFittingTimezone((VTimezoneDaylightListContainer) tz.GetIterator(ParentContainerType.VTimezoneDaylightList).next(VTimezoneDaylightListContainer.class), parsedDate);
							if (tmp != null)
							{
								daylight = (VTimezoneDaylightContainer) tmp;
							}
						}
						
						if (tz.HasElement(ParentContainerType.VTimezoneStandardList))
						{
							ParserElementsContainerDictionary tmp = SearchForBestFittingTimezone((VTimezoneStandardListContainer) tz.GetIterator(ParentContainerType.VTimezoneStandardList).next(VTimezoneStandardListContainer.class), parsedDate);
							if (tmp != null)
							{
								standard = (VTimezoneStandardContainer) tmp;
							}
						}
					}
				}
			}
		}
		
		return new OptimalTimezoneResult(daylight, standard);
	}
	
	/**
	 * Both branches subtract the offset, since adding -msec equals subtracting msec. So +01:00
	 * turns 12:00 into 11:00, -05:00 turns 12:00 into 17:00, and a zero offset leaves the date
	 * unchanged.
	 */
	private static Date GetUTCTime(ParsedDate parsedDate, ParserElementsContainerDictionary timezone)
	{
		long date = parsedDate.getDate().getTime();
		long msec = iCalDateTimezoneHelper.GetTimezoneMillisecOffsetFromUtc(timezone);
			
		if (msec > 0)
			date = date - msec; // offsetfrom must be negated, because we move the date straight to UTC 
		else
			date = date + msec * (-1); // same as above, we reverse the value to move the date to UTC 
			
		return new Date(date);		
	}

	/**
	 * Skips observances whose end date is before the parsed date. Each remaining one gets a
	 * reference date: its latest RDATE before the parsed date, or its start date when it has none.
	 * The observance whose reference date is the latest one still before the parsed date is kept,
	 * and null means none qualified.
	 */
	private static ParserElementsContainerDictionary SearchForBestFittingTimezone(ParserElementsContainerArrayList timezoneList, ParsedDate parsedDate)
	{
		// A VTIMEZONE includes an observance component to describe the expected time behavior in that time zone. 
		// Multiple observance components are specified if multiple calculations are necessary. 
		// For example, in the United States, we have 'standard time' and 'daylight saving time' observances
		
		ParserElementsContainerDictionary bestFittingTimezone = null;
		ParsedDate bestRDate = null;
		
		// The list's elements are copied into an array so they can be walked by index.
		Object[] rawTimezones = Arrays.asList(timezoneList.GetAllElements()).toArray(new ParserElementsContainerDictionary[0]);
		
		for (int i = 0; i < rawTimezones.length; i++)
		{
			ParserElementsContainerDictionary newTimezone = (ParserElementsContainerDictionary) rawTimezones[i];
			
			if (iCalDateTimezoneHelper.HasTimezoneEndDateSet(newTimezone))
			{
				iCalDate endDate = iCalDateTimezoneHelper.GetTimezoneEndDate(newTimezone);
				if (endDate.getParsedDate().getDate().before(parsedDate.getDate()))
					continue;
			}
			
			// latest rdate of this observance before the date, or its start date if it has none
			
			ParsedDate tzRDate = GetMostCurrentRdate(newTimezone, parsedDate, CurrentDateStyle.beforeParseData);	
			ParsedDate compareDate = bestRDate;
				
			// When one or both sides lack an RDATE, both are compared by start date: compareDate
			// becomes the current best's start date, or tzRDate becomes the new observance's start
			// date.
			if (bestRDate == null || tzRDate == null)
			{
				if (bestRDate == null && tzRDate != null)
				{
					if (bestFittingTimezone != null)
						compareDate = iCalDateTimezoneHelper.GetTimezoneStartDate(bestFittingTimezone).getParsedDate();
				}	
				else
				{
					if (bestRDate != null && tzRDate == null)
					{
						iCalDate newStartDate = iCalDateTimezoneHelper.GetTimezoneStartDate(newTimezone);
						if (newStartDate != null)
							tzRDate = newStartDate.getParsedDate();
					}
					else
					{
						if (bestRDate == null && tzRDate == null)
						{
							if (bestFittingTimezone != null)
								compareDate = iCalDateTimezoneHelper.GetTimezoneStartDate(bestFittingTimezone).getParsedDate();
							iCalDate newStartDate = iCalDateTimezoneHelper.GetTimezoneStartDate(newTimezone);
							if (newStartDate != null)
								tzRDate = newStartDate.getParsedDate();
						}
					}
				}
			}
			
			if (tzRDate != null && tzRDate.before(parsedDate))
			{
				// The first qualifying observance is always taken, and after that a newcomer must
				// have a strictly later reference date.
				if (bestFittingTimezone == null || (compareDate != null && compareDate.before(tzRDate)))
				{
					// bestRDate is stored as the RDATE only and stays null when the observance
					// qualified through its start date, so later rounds compare start dates.
					bestRDate = GetMostCurrentRdate(newTimezone, parsedDate, CurrentDateStyle.beforeParseData);
					bestFittingTimezone = newTimezone;
				}
				else
				{
					// both timezones have the same date - the one with a recurrence rule wins
					
					if (newTimezone != null && compareDate != null && compareDate.equals(tzRDate) 
							&& iCalDateTimezoneHelper.HasTimezoneRRULEDefined(newTimezone))
					{
						bestRDate = GetMostCurrentRdate(newTimezone, parsedDate, CurrentDateStyle.beforeParseData);
						bestFittingTimezone = newTimezone;
					}
				}
			}
		}
		
		return bestFittingTimezone;
	}
}
