package com.norteVel;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.Comparator;

/**
 * Orders calendar objects ascending by the local date of their recurrence ID.
 */
public class OrderAscRecurrenceCalendarObjectComparer implements Comparator<IiCalendarBaseMainObject> {
	@Override
	public int compare(IiCalendarBaseMainObject lhs, IiCalendarBaseMainObject rhs) {
		int ret = 0;
		
		if(lhs.get_hasRecurrenceId() && rhs.get_hasRecurrenceId())
		{
			long tickLhs = lhs.get_recurrenceId().get_dateRecurrenceId().get_dateLocal().getTime();
			long tickRhs = rhs.get_recurrenceId().get_dateRecurrenceId().get_dateLocal().getTime();

			if (tickLhs > tickRhs) {
				ret = 1;
			} else if (tickLhs < tickRhs) {
				ret = -1;
			}
		}else{
			MyLogger.Log(MessageType.Warn, "Trying to order non recurrence calendar object with the recurrence comparer.");
		}
		
		return ret;
	}
}
