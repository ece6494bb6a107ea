/*
 * Turns month counts into a date window around the current time. Both bounds are recomputed from
 * now on each call, so, for example, a monthPast of 3 gives the date three months before the
 * moment of the call.
 */
package com.talbenia.caldav;

import java.util.Calendar;
import java.util.Date;

public class FilterTimespan {

	private int monthPast = 0;
	private int monthFuture = 0;
	
	public FilterTimespan(int monthPast, int monthFuture) {
		this.monthPast = monthPast;
		this.monthFuture = monthFuture;
	}
	
	public boolean HasValidDates() {
		return (monthPast > 0 && monthFuture > 0);
	}
	
	
	public Date GetDateRangeBack() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, -(monthPast));
		return cal.getTime();
	}

	public Date GetDateRangeFuture() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, monthFuture);
		return cal.getTime();
	}

}
