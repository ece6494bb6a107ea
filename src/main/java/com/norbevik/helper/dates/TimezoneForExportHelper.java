/*
 * Picks the time zone that export writes dates in. That is the device default zone as a TZID
 * parameter when tryGetTimezoneForID resolves it; otherwise it is a UTC fallback without a
 * parameter. It can also strip the VTIMEZONE list from a calendar.
 */
package com.norbevik.helper.dates;

import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.params.TzIdParam;
import com.norbevik.parser.parentcontainer.VCalendarContainer;

import java.util.TimeZone;

public class TimezoneForExportHelper
{
	public static TimezoneSearchResult getiCalendarUTCTimezone()
	{
		// No parameter and the UTC flag set, so foundParseableTimezone reports false for this
		// result.
		return new TimezoneSearchResult(null, true);
	}

	/**
	 * The device time zone as TZID parameter, UTC when java does not know the device zone
	 */
	public static TimezoneSearchResult getiCalendarDeviceTimezoneDateParam()
	{
		String deviceZone = TimeZone.getDefault().getID();
		// The same unknown-zone case in which ExportCalendarHelper adds no VTIMEZONE, so dates
		// then go out as UTC.
		if (iCalDateTimezoneHelper.tryGetTimezoneForID(deviceZone) == null)
		{
			return getiCalendarUTCTimezone();
		}
		TzIdParam param = new TzIdParam();
		param.setTzid(deviceZone);
		return new TimezoneSearchResult(param, false);
	}

	public static void tryRemoveTimezone(VCalendarContainer calendar)
	{
		// A null calendar is left alone.
		if (calendar != null)
		{
			calendar.RemoveElement(ParentContainerType.VTimezoneList);
		}
	}
}
