package com.misario;

import com.norteVel.RRULE;
import com.norteVel.WeekDayComplex;
import com.galsaRo.MyLogger;

public class RRULEHelper {
	
	/***
	 * Rewrites a RRULE which combines a single BYSETPOS value with a single BYDAY weekday
	 * without occurrence number into a BYDAY rule carrying the occurrence number.
	 * On error the passed RRULE is returned unchanged.
	 */
	public RRULE AdaptRRULE(RRULE value)
	{
		try
		{
			RRULE returnValue = new RRULE(value.toString());
			
			//A rule like BYDAY=TU;BYSETPOS=-1 is rewritten to BYDAY=-1TU
			//This is only done if there is exactly one weekday, no weekday carries an
			//occurrence number and exactly one BYSETPOS value is set
			boolean allWeekdaysWithoutOccurrence  = true;
			boolean needsRewrite                  = false;
			boolean noMultipleWeekdaysBySetPostSet= false;
			if(returnValue.get_hasBySetPos() == true && returnValue.get_bySetPost().size() == 1 && returnValue.get_hasByWeekDays() == true)
			{
				if(returnValue.get_byWeekDays().size() <= 1)
					noMultipleWeekdaysBySetPostSet = true;
				for(WeekDayComplex weekdayComplex : returnValue.get_byWeekDays())
				{
					if(weekdayComplex.get_hasOccurrenceNumber() == true)
						allWeekdaysWithoutOccurrence = false;
				}
				
				if(allWeekdaysWithoutOccurrence == true)
				{
					needsRewrite                  = true;
				}
			}
			
			if(needsRewrite == true && noMultipleWeekdaysBySetPostSet == true)
			{
				for(WeekDayComplex weekday : returnValue.get_byWeekDays())
				{
					weekday.set_occurrenceNumber(returnValue.get_bySetPost().get(0));
					//If we encounter a negative occurrence number we need to remember this
					//Else this will be lost and calculated a wrong result
					if(returnValue.get_bySetPost().get(0) < 0)
						weekday.set_isNegativ(true);
				}
				returnValue.set_bySetPost(null);
			}
			return returnValue;
		}
		catch(Exception ex){MyLogger.Log(ex, "Error rewriting rrule");}
		return value;
	}
}
