/*
 * Reads time zone data from parsed elements: the TZID parameter of a date, and the DTSTART, RDATE,
 * RRULE, UNTIL and TZOFFSETTO of a VTIMEZONE observance. It also resolves an id to a java
 * TimeZone. It chooses which onset of an observance applies: FindOptimalRDateAtTimezone picks
 * among the start date and the rdates, and GetBeginnDateOfTimezone expands the yearly rule for a
 * given year through RRuleOccurrences. Readers give null, an empty result or zero when the element
 * is missing.
 */
package com.norbevik.helper.dates;

import com.base.Optional;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.enumerations.elements.ElementTypeVTimezone;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.params.TzIdParam;
import com.norbevik.rdate.RDateParsedValue;
import com.norbevik.rdate.iCalRDate;
import com.norbevik.rrule.RRuleDtUntil;
import com.norbevik.rrule.iCalRrule;
import com.norbevik.tzoffset.iCalTzOffsetTo;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Time zone questions on dates (their TZID parameter) and on VTIMEZONE observances (STANDARD/DAYLIGHT).
 */
public class iCalDateTimezoneHelper
{
	public static Optional<TzIdParam> GetTimeZoneIDParam(iCalDate date)
	{
		return date == null ? Optional.<TzIdParam>empty() : GetTimeZoneIDParam(date.getParams());
	}

	/**
	 * Only the first TZID parameter is examined; one whose id is null or empty counts as absent.
	 */
	private static Optional<TzIdParam> GetTimeZoneIDParam(ParserElementsContainerDictionary params)
	{
		if (params != null && params.HasElement(ElementTypeParam.TZID))
		{
			TzIdParam param = params.GetIterator(ElementTypeParam.TZID).next(TzIdParam.class);
			if (param != null && !StringUtilsNew.IsNullOrEmpty(param.getTzid()))
			{
				return Optional.of(param);
			}
		}
		return Optional.empty();
	}

	public static String GetTimeZone(iCalDate date)
	{
		return date == null ? null : GetTimeZone(date.getParams());
	}

	public static String GetTimeZone(ParserElementsContainerDictionary params)
	{
		Optional<TzIdParam> param = GetTimeZoneIDParam(params);
		return param.isPresent() ? param.get().getTzid() : null;
	}

	public static boolean HasTimeZone(iCalDate date)
	{
		return GetTimeZone(date) != null;
	}

	public static boolean HasTimeZone(ParserElementsContainerDictionary params)
	{
		return GetTimeZone(params) != null;
	}

	/**
	 * @return the java time zone of that id or null when java does not know it
	 */
	public static TimeZone tryGetTimezoneForID(String tzid)
	{
		if (tzid != null)
		{
			for (String known : TimeZone.getAvailableIDs())
			{
				if (known.equalsIgnoreCase(tzid.trim()))
				{
					return TimeZone.getTimeZone(known);
				}
			}
		}
		return null;
	}

	public static boolean HasTimezoneRDatesDefined(ParserElementsContainerDictionary observance)
	{
		return !GetTimezoneRdates(observance).isEmpty();
	}

	/**
	 * Takes only the first date of each RDATE value and skips dates ParsedDate rejects as invalid.
	 */
	public static List<ParsedDate> GetTimezoneRdates(ParserElementsContainerDictionary observance)
	{
		List<ParsedDate> result = new ArrayList<ParsedDate>();
		for (iCalRDate rdate : ParserLists.GetAllChildsFromList(observance, ElementTypeChilds.RDate, iCalRDate.class))
		{
			for (RDateParsedValue value : rdate.GetValues())
			{
				if (ParsedDate.isValid(value.getFirstDate()))
				{
					result.add(value.getFirstDate());
				}
			}
		}
		return result;
	}

	/**
	 * The onset (start date or rdate) of the observance last before the date, else its first one
	 */
	public static Date FindOptimalRDateAtTimezone(Date date, ParserElementsContainerDictionary observance)
	{
		// The list is built fresh on each call, so adding the start date below does not alter the
		// observance.
		List<ParsedDate> onsets = GetTimezoneRdates(observance);
		iCalDate start = GetTimezoneStartDate(observance);
		if (start != null && ParsedDate.isValid(start.getParsedDate()))
		{
			onsets.add(start.getParsedDate());
		}
		Date best = null;
		Date first = null;
		for (ParsedDate onset : onsets)
		{
			Date current = onset.getDate();
			// An onset equal to the date counts as already begun; among equal onsets the one found
			// first is kept.
			if (!current.after(date) && (best == null || current.after(best)))
			{
				best = current;
			}
			if (first == null || current.before(first))
			{
				first = current;
			}
		}
		// With onsets in 2000 and 2010, a date in 2005 gives 2000; a date in 1990 has no earlier
		// onset, so the earliest one, 2000, is returned. The result is null when there are no
		// valid onsets.
		return best != null ? best : first;
	}

	/**
	 * The onset of the observance in that year from its start date and yearly rule
	 */
	public static Date GetBeginnDateOfTimezone(int year, ParserElementsContainerDictionary observance)
	{
		iCalDate start = GetTimezoneStartDate(observance);
		if (start == null || !ParsedDate.isValid(start.getParsedDate()))
		{
			return null;
		}
		Date startDate = start.getParsedDate().getDate();
		if (HasTimezoneRRULEDefined(observance))
		{
			// Calendar.getInstance uses the default zone, so the year window is in device local
			// time.
			Calendar from = Calendar.getInstance();
			from.clear();
			from.set(year, Calendar.JANUARY, 1);
			Calendar to = (Calendar) from.clone();
			to.add(Calendar.YEAR, 1);
			// One millisecond before the next January 1 makes the window end inclusive within the
			// year.
			to.add(Calendar.MILLISECOND, -1);
			// The rule is expanded from DTSTART within that year; when it yields nothing there,
			// the method falls back to DTSTART itself.
			List<Date> onsets = new RRuleOccurrences().CalculateOccurrences(GetRRule(observance), startDate, from.getTime(), to.getTime());
			if (!onsets.isEmpty())
			{
				return onsets.get(0);
			}
		}
		return startDate;
	}

	public static iCalDate GetTimezoneStartDate(ParserElementsContainerDictionary observance)
	{
		// The DTSTART child is fetched as iCalDtStart and returned as its iCalDate base type.
		return observance != null && observance.HasElement(ElementTypeChilds.DtStart)
				? (iCalDate) observance.GetIterator(ElementTypeChilds.DtStart).next(iCalDtStart.class) : null;
	}

	public static boolean HasTimezoneRRULEDefined(ParserElementsContainerDictionary observance)
	{
		return GetRRule(observance) != null;
	}

	public static boolean HasTimezoneEndDateSet(ParserElementsContainerDictionary observance)
	{
		iCalDate end = GetTimezoneEndDate(observance);
		return end != null && ParsedDate.isValid(end.getParsedDate());
	}

	public static iCalDate GetTimezoneEndDate(ParserElementsContainerDictionary observance)
	{
		iCalRrule rrule = GetRRule(observance);
		// UNTIL lives inside the rule's own container, not in the observance.
		return rrule != null && rrule.getContainer().HasElement(ElementTypeRRule.Until)
				? (iCalDate) rrule.getContainer().GetIterator(ElementTypeRRule.Until).next(RRuleDtUntil.class) : null;
	}

	public static long GetTimezoneMillisecOffsetFromUtc(ParserElementsContainerDictionary observance)
	{
		// Gives 0 when TZOFFSETTO is missing, which cannot be told apart from a real offset of
		// zero.
		return observance != null && observance.HasElement(ElementTypeVTimezone.TZOffsetTo)
				? observance.GetIterator(ElementTypeVTimezone.TZOffsetTo).<iCalTzOffsetTo>next(iCalTzOffsetTo.class).getOffsetMilliSec() : 0;
	}

	private static iCalRrule GetRRule(ParserElementsContainerDictionary observance)
	{
		// Only the first RRULE of the observance is used.
		return observance != null && observance.HasElement(ElementTypeChilds.RRULE)
				? observance.GetIterator(ElementTypeChilds.RRULE).<iCalRrule>next(iCalRrule.class) : null;
	}
}
