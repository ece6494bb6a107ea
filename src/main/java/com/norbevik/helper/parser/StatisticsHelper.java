/*
 * Counts events in parsed calendars by summing the Size of every event list, either across a whole
 * calendar list or within a single calendar.
 */
package com.norbevik.helper.parser;

import com.norbevik.logger.ParserLogger;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;

import java.util.List;

public class StatisticsHelper
{
	public static int GetNumberOfVEvents(VCalendarListContainer container)
	{
		return GetNumberOfVEvents(container, false);
	}

	/**
	 * With stopNonZero set, counting ends after the first calendar that brings the total above
	 * zero. For calendars holding 0, 3 and 5 events, the result is 3 instead of 8.
	 */
	public static int GetNumberOfVEvents(VCalendarListContainer container, boolean stopNonZero)
	{
		int result = 0;

		if (container != null)
		{
			List<VCalendarContainer> vcalandars = ParserAccessHelper.ExtractSingleCalendars(container);
			for (VCalendarContainer currentVCalendar : vcalandars)
			{
				int number = GetNumberOfVEvents(currentVCalendar);
				result += number;

				if (stopNonZero)
				{
					if (result > 0)
					{
						ParserLogger.Debug("Stopping event couting with first find!");
						break;
					}
				}
			}
		}

		return result;
	}

	public static int GetNumberOfVEvents(VCalendarContainer container)
	{
		int result = 0;

		if (container != null)
		{
			List<VEventListContainer> vlists = ParserAccessHelper.ExtractVEventLists(container);

			for (VEventListContainer currentVEventList : vlists)
			{
				result += currentVEventList.Size();
			}
		}

		return result;
	}
}
