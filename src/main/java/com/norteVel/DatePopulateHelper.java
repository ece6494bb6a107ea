/*
 * Builds ordered lists of Date values at local midnight, one per day, for a month, a range of
 * months, a year or a running span from a start date, and narrows existing lists to a year, a
 * month or a week of a month. Month arguments given as ints are 0-based like Date.getMonth(), and
 * each Date is built with DateHelper.GetReverseFullYear because Date expects the year minus 1900.
 * Month lengths and week-of-month numbers come from a DateHelper created inside each method, so
 * the class keeps no state.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.Date;

/**
 * - filters times out
 *
 */
public class DatePopulateHelper
{
	public ArrayList<Date> GetDayListForMonth(Date date)
	{
		DateHelper dh = new DateHelper();
		// The date's month is passed as both bounds, which limits the list to that one month.
		return GetDayListForMonth(date.getMonth(), date.getMonth(), dh.GetFullYear(date));		
	}
	
	public ArrayList<Date> GetDayListForMonth(int month, int year)
	{
		return GetDayListForMonth(month, month, year);		
	}
	
	public ArrayList<Date> GetDayListForMonth(Month month, int year)
	{
		return GetDayListForMonth(month.GetValue(), month.GetValue(), year);		
	}
	
	public ArrayList<Date> GetDayListForMonth(int month,int toMonth, int year)
	{
		ArrayList<Date> dates = new ArrayList<Date>();
	    Date date = null;	
	    DateHelper dh = new DateHelper();
	    
		
		// ausgabe aller Tage des Monats
	      for (int i = month;i <= toMonth ; i++) 
	      {   
	    	  // Covers months month through toMonth inclusive, within one year. If month is
	    	  // greater than toMonth the list is empty; months 0 to 1 give 31 plus 28 or 29 dates.
	    	  int monthDays = dh.GetDaysOfMonth(year, i);
	    	  for (int j = 1; j <= monthDays; j++)
	    	  {	    	
				  // ignores hours, minutes and seconds
		          date = new Date(dh.GetReverseFullYear(year), i, j, 0,0,0);
		          dates.add(date);
		      }
	      }
		
		return dates;
	}
	
	/**
	 * provides the dates of a month
	 * @param month
	 * @param year
	 * @return
	 */
	public ArrayList<Date> GetDateListForMonth(Month month, int year)
	{
		ArrayList<Date> dates = new ArrayList<Date>();
	    Date date = null;	
	    DateHelper dh = new DateHelper();
	    
		
		// ausgabe aller Tage des Monats
	      int monthDays = dh.GetDaysOfMonth(year, month.GetValue());
    	  for (int j = 1; j <= monthDays; j++)
    	  {	    	
	            date = dh.GetDateStripHourMinuteSecond(new Date());
	            // The day is set to 1 before the year and month change, so that today's 29th to
	            // 31st cannot overflow a shorter target month. For example, setMonth(1) on a 31st
	            // would roll over into March.
	            date.setDate(1);
			    date.setYear(dh.GetReverseFullYear(year));
			    date.setMonth(month.GetValue());
	            date.setDate(j);
	    	  
			    dates.add(date);
	      }
		
		return dates;
	}	
	
	/**
	 * time will bw ignored
	 * @param date
	 * @return
	 */
	public ArrayList<Date> GetDateList(Date date, int numberToGet)
	{
		DateHelper dh = new DateHelper();
		date = dh.GetDateStripHourMinuteSecond(date);
		long dateTimeStamp = date.getTime();
		int actualYear = dh.GetFullYear(date);
		int actualMonth = date.getMonth();
		
		ArrayList<Date> ret = new ArrayList<Date>();
		
		// Whole months are scanned from the start month onward until at least numberToGet dates
		// are held, so the result can be longer than numberToGet. Days before the stripped start
		// date are skipped by the timestamp test, and a numberToGet of 0 or less returns an empty
		// list.
		while (ret.size() < numberToGet)
		{
			ArrayList<Date> tmpList = this.GetDateListForMonth(Month.GetMonth(actualMonth), actualYear);
			for (int i = 0; i < tmpList.size(); i++)
			{
				Date tmpDate = tmpList.get(i);
				if (tmpDate.getTime() >= dateTimeStamp)
				{
					ret.add(tmpList.get(i));
				}
			}
			
			actualMonth++;
			
			// After month 11 the count wraps to month 0 of the next year.
			if (actualMonth > 11)
			{
				actualYear++;
				actualMonth = 0;
			}
					
		}
		
		return ret;
	}
	
	/**
	 * better use GetDayListForYear(int year)
	 * @param day
	 * @param startMonth
	 * @param endMonth
	 * @return
	 */
	public ArrayList<Date> GetRemainingDayListForASingleYear(int day, int startMonth, int endMonth, int year)
	{
		ArrayList<Date> dates = new ArrayList<Date>();
	    DateHelper dh = new DateHelper();
	    
	    
	    // start: first mont, remaining days (incl. startday!
	    // rest1
	    for (int j = day; j <= dh.GetDaysOfMonth(year, startMonth); j++) 
	    {
	    	
	    	dates.add(new Date(dh.GetReverseFullYear(year), startMonth, j, 0,0,0));
	    }
	    
	    
	    // rest2
		// complete dates till the end month
	    dates.addAll(GetDayListForMonth(startMonth + 1, endMonth,year));
	    
	    return dates;		
	}

	/**
	 * Months 0 through 11 give 365 or 366 midnight dates.
	 */
	public ArrayList<Date> GetDayListForYear(int year)
	{	  
	    // ausgabe aller Tage
		
		return GetDayListForMonth(0, 11, year);
	}
	
	/**
	 * Only the year of start is used, so the whole year is returned, not just the part after
	 * start.
	 */
	public ArrayList<Date> GetDayListForYear(Date start)
	{	  
	    DateHelper dh = new DateHelper();
		
		// ausgabe aller Tage
		
		return GetDayListForYear(dh.GetFullYear(start));
	}
	
	public ArrayList<Date> GetDayListForWeek(int weekOfYear, int month,  int year, Weekday firstDayOfWeek)
	{
		DateHelper dh = new DateHelper();
		// später umbennenen
		ArrayList<Date> ret = new ArrayList<Date>();
		ArrayList<Date> tmp = new ArrayList<Date>();
		
		tmp = this.GetDayListForMonth(month, year);
		
		for (int i = 0; i < tmp.size(); i++)
		{
			// The week-of-month of each day is compared with weekOfYear, so the result is the days
			// of the given month that fall in that week of the month.
			int weekOfMonth = dh.GetWeekOfMonth(year, month, tmp.get(i).getDate(), firstDayOfWeek);
			if (weekOfMonth == weekOfYear)
			{
				ret.add(tmp.get(i));
			}
		}
		
		return ret;
	}
	
	public ArrayList<Date> GetAllElementsOfAYear(ArrayList<Date> dates, int year)
	{
		ArrayList<Date> ret = new ArrayList<Date>();		
		DateHelper dh = new DateHelper();
		
		for (int i = 0; i < dates.size(); i++)
		{
			// Keeps the input order; GetFullYear restores the full year from Date.getYear().
			if (dh.GetFullYear(dates.get(i)) == year)
			{
				ret.add(dates.get(i));
			}			
		}
		
		return ret;
	}

		/**
		 * 
		 * @param dates
		 * @param year
		 * @param month - (0 - 11 -> januar = 0) // for compability with java date
		 * @return
		 */
		public ArrayList<Date> GetAllElementsOfAMonth(ArrayList<Date> dates, int year, int month)
		{
			ArrayList<Date> ret = new ArrayList<Date>();		
			new DateHelper();
			Date tmpDate = null;
			
			// select all dates 
			ArrayList<Date> tmp = this.GetAllElementsOfAYear(dates, year);
			
			// select dates of the month
			for (int i = 0; i < tmp.size(); i++)
			{
				tmpDate = tmp.get(i);
				// The month is compared with getMonth(), so it must be 0-based.
				if (tmpDate.getMonth() == month)
				{
					ret.add(tmp.get(i));
				}			
			}
			
			return ret;
		}	
		
		
		
		// month is between 0 - 11
		public ArrayList<Date> GetAllElementsOfAMonthWeek(ArrayList<Date> dates, int year, int month, int week, Weekday firstDayOfWeek)
		{
			ArrayList<Date> ret = new ArrayList<Date>();		
			DateHelper dh = new DateHelper();
			
			// select all dates 
			ArrayList<Date> tmp = this.GetAllElementsOfAMonth(dates, year, month);
			
			for (int i = 0; i < tmp.size(); i++)
			{
				// Week numbers are Calendar WEEK_OF_MONTH under firstDayOfWeek, so week 1 may hold
				// fewer than seven days.
				int weekOfMonth = dh.GetWeekOfMonth(tmp.get(i), firstDayOfWeek);
				if ( weekOfMonth == week)
				{
					ret.add(tmp.get(i));
				}
			}
			
			return ret;
	    }

		
		
}
