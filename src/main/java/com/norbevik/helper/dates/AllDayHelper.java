/*
 * Decides whether a start and end pair forms an all-day appointment, and turns an iCal start and
 * end pair into a Period of whole days. Both the Date check and the day count take the raw
 * millisecond gap and correct it by the default time zone's offset at each end. This lets a span
 * across a daylight-saving change still count as whole days. The iCalDate check accepts two
 * date-only values at once, and otherwise falls back to the Date check.
 */
package com.norbevik.helper.dates;

import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.rfchelper.Period;

import java.util.Date;
import java.util.TimeZone;

public class AllDayHelper 
{
	public static boolean isAllDayAppointment(Date startDate, Date endDate)
	{
		boolean found = false;
		
		if (startDate != null && endDate != null)
		{
			// Example: if the default zone's offset is +1h at the start and +2h at the end, a raw
			// 23h gap becomes 23 + 2 - 1 = 24h, which is exactly one day.
			long diff = endDate.getTime() - startDate.getTime() + TimeZone.getDefault().getOffset(endDate.getTime()) - TimeZone.getDefault().getOffset(startDate.getTime());
			if (!DateHelper.doesHaveHoursMinutesSeconds(startDate) && 
				!DateHelper.doesHaveHoursMinutesSeconds(endDate) &&
					diff > 0 && diff % (1000 * 60 * 60 * 24) == 0)
			{
				found = true;
			}
		}
		
		return found;
	}
	
	public static Period convertToAlldayPeriod(iCalDate start, iCalDate end)
	{
		// only whole days are taken over, any remaining time is dropped
		
		Period p = null;
		
		if (start != null && end != null && start.getParsedDate() != null && end.getParsedDate() != null)
		{
			Date d1 = start.getParsedDate().getDate();
			Date d2 = end.getParsedDate().getDate();
		    if (d1 != null && d2 != null)
		    {
		    	// Integer division truncates leftover hours toward zero, so a 36h span gives 1
		    	// day.
		    	int days = (int) ((d2.getTime() - d1.getTime() + TimeZone.getDefault().getOffset(d2.getTime()) - TimeZone.getDefault().getOffset(d1.getTime()))/ (1000 * 60 * 60 * 24));
		    	p = new Period();
		    	p.setDays(days);
		    }
		}
		
		return p;
	}
	
	public static boolean isAllDayAppointment(iCalDate dtStart, iCalDate dtEnd)
	{
		// if both dates are set to "date only" the appt is an allday appt
		
		boolean found = false;
		
		if (dtStart != null && dtEnd != null && dtStart.getParsedDate() != null && dtEnd.getParsedDate() != null)
		{
			if (dtStart.getParsedDate().isDateOnly() && dtEnd.getParsedDate().isDateOnly())
				found = true;
			else
				found = isAllDayAppointment(dtStart.getParsedDate().getDate(), dtEnd.getParsedDate().getDate());
		}
		
		return found;
	}
}
