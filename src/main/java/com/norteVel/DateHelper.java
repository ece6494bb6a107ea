/*
 * Answers calendar questions through GregorianCalendar: week numbers under a chosen first weekday,
 * month and year lengths, the dates of a week, and the nth or nth-from-last weekday of a month.
 * Date-based overloads read the deprecated Date fields, turn the year into a full year with
 * GetFullYear, and pass them to the int-based methods. The int month parameters are zero-based.
 * Weekday values are mapped to Calendar constants through Weekday's conversion methods.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateHelper
{
 	
   /**
    * Date months run 0-11 and iCalendar months run 1-12, so March goes from 2 to 3;
    * MonthICalendarToMonthJavaDate undoes this.
    */
   public int MonthJavaToMonthICalendar(Date date)
   {
      return date.getMonth() + 1;
   }	
	
   /**
    * Rotates the Sunday-first list so that startDay comes first. For WEDNESDAY, indexOf gives 3
    * and i=0..6 picks indices 3,4,5,6,0,1,2, so the list ends with TUESDAY.
    */
   public ArrayList<Weekday> GetWeekdays(Weekday startDay)
   {
	   ArrayList<Weekday> weekDays = new ArrayList<Weekday>();
	   weekDays.add(Weekday.SUNDAY);
	   weekDays.add(Weekday.MONDAY);
	   weekDays.add(Weekday.TUESDAY);
	   weekDays.add(Weekday.WEDNESDAY);
	   weekDays.add(Weekday.THURSDAY);
	   weekDays.add(Weekday.FRIDAY);
	   weekDays.add(Weekday.SATURDAY);
	   
	   ArrayList<Weekday> ret = new ArrayList<Weekday>();
	   
	   for(int i = 0; i < 7; i++)
	   {
		   ret.add(weekDays.get((weekDays.indexOf(startDay) + i) % 7));
	   }
	   
	   return ret;
   }	
	
   public Date GetDateStripHourMinuteSecond(Date date)
   {
	    // The deprecated constructor takes the year minus 1900 as getYear returns it, giving local
	    // midnight of the same day.
	    return new Date(date.getYear(), date.getMonth(), date.getDate());		   
   }
   
   public int GetWeeksOfMonth(Date date, Weekday firstDayOfWeek)   
   {
	   // Passing the month's day count as the day makes the week number of the last day the count
	   // of weeks the month touches. With a Sunday start and one minimal day in the first week, a
	   // 31-day month starting on a Saturday gives 6.
	   return GetWeekOfMonth(GetFullYear(date), date.getMonth(), GetDaysOfMonth(date), firstDayOfWeek);		
   }
	
   public int GetWeeksOfMonth(int year, Month month, Weekday firstDayOfWeek)
   {
	   return GetWeekOfMonth(year, month.GetValue(), GetDaysOfMonth(year, month.GetValue()), firstDayOfWeek);
   }

   public int GetWeeksOfMonth(int year, int month, Weekday firstDayOfWeek)
   {
	   return GetWeekOfMonth(year, month, GetDaysOfMonth(year, month), firstDayOfWeek);
   }	
   
   public int GetWeekOfMonth(Date date, Weekday firstDayOfWeek)
   {
	   return GetWeekOfMonth(GetFullYear(date), date.getMonth(), date.getDate(), firstDayOfWeek);
   }
	
   /**
    * 
    * @param month - per Datefunctions (~0 - 11; 0=January)!!!!
    */
   public int GetWeekOfMonth(int year, int month, int day, Weekday firstDayOfWeek)
   {
	   GregorianCalendar cal = new GregorianCalendar(year, month, day);
	   // The first weekday is set before the first get, so WEEK_OF_MONTH is computed with it and
	   // not with the locale default.
	   cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(firstDayOfWeek));
	   int weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
	   return weekOfMonth;
   }
	
   public int GetWeeksOfYear(Date date, Weekday firstDayOfWeek)
   {
	   // 31 December is in the year, so getActualMaximum of WEEK_OF_YEAR gives that year's week
	   // count, 52 or 53 depending on the first weekday.
	   GregorianCalendar cal = new GregorianCalendar(GetFullYear(date), 11,31);
	   cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(firstDayOfWeek));
	   return cal.getActualMaximum(Calendar.WEEK_OF_YEAR);
   }
	
   public int GetWeekOfYear(Date date, Weekday firstDayOfWeek)
   {
	   GregorianCalendar cal = new GregorianCalendar(GetFullYear(date), date.getMonth() ,date.getDate());
	   cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(firstDayOfWeek));
	   return cal.get(Calendar.WEEK_OF_YEAR);
   }
   
   public int GetWeekOfYear(int year, int month, int day, Weekday firstDayOfWeek)
   {
	   GregorianCalendar cal = new GregorianCalendar(year,month,day);
	   cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(firstDayOfWeek));
	   return cal.get(Calendar.WEEK_OF_YEAR);
   }
   
   public int GetWeeksOfYear(int year, Weekday firstDayOfWeek)
   {	
	   GregorianCalendar cal = new GregorianCalendar(year, 11,31);
	   cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(firstDayOfWeek));
	   return cal.getActualMaximum(Calendar.WEEK_OF_YEAR);
   }	
	
   public int GetDaysOfMonth(Date date)
   {
	   return GetDaysOfMonth(GetFullYear(date), date.getMonth());
   }
	
   public int GetDaysOfMonth(int year, int month)
   {
	   Calendar cal = new GregorianCalendar(year , month,1);
       // clear() drops every field, so only year and month are set and the day defaults to 1.
       // getActualMaximum then gives 28 to 31, and 29 for a leap-year February (month 1).
       cal.clear();
       cal.set(Calendar.YEAR, year);
       cal.set(Calendar.MONTH, month);
       return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
   }
   
   public int GetDaysOfAYear(Date date)
   {
	   return GetDaysOfAYear(GetFullYear(date));
   }	
   
   public int GetDaysOfAYear(int year)
   {
       Calendar cal = new GregorianCalendar(year,11, 31); 	   
	   // The day number of 31 December is the year length, 365 or 366.
	   return cal.get(Calendar.DAY_OF_YEAR);
   }
	
   public int GetRemainDaysAYear(Date date)
   {
	   // The given day itself is not counted: 31 December gives 0, and 1 January gives 364 in a
	   // common year.
	   return GetDaysOfAYear(GetFullYear(date)) - GetDayOfYear(date);  
   }
	
   public int GetDayOfYear(Date date)
   {
	   Calendar cal = Calendar.getInstance();
	   // set keeps the current time of day, which does not affect DAY_OF_YEAR.
	   cal.set(GetFullYear(date), date.getMonth(), date.getDate());
	   return cal.get(Calendar.DAY_OF_YEAR);
   }	
	
   public int GetFullYear(Date date)
   {
	   return date.getYear() + 1900;
   }
   
   public Date GetFirstDateOfWeek(int year, int week, Weekday firstDayOfWeek)
   {
       Calendar cal = Calendar.getInstance();

       // With fields cleared and no day of week set, the calendar resolves the week to its first
       // day. That day is taken from setFirstDayOfWeek, which still runs before getTime, and the
       // result falls at local midnight.
       cal.clear();
       cal.set(Calendar.WEEK_OF_YEAR, week);
       cal.set(Calendar.YEAR, year);
       cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(firstDayOfWeek));	   
	   
       return cal.getTime();
   }
   
   public ArrayList<Date> GetDaysOfWeek(int year, int week, Weekday firstDayOfWeek)
   {  
	    MillisecHelper mh = new MillisecHelper();
	    long msecOfADay =  mh.MillisecForDay(1);	    
	    ArrayList<Date> weekDays = new ArrayList<Date>();   
	    Date firstDate = this.GetFirstDateOfWeek(year, week, firstDayOfWeek);
	    long firstDateLong = firstDate.getTime();
	    
	    for(int i = 0; i < 7; i++ ) 
	    {
	    	Calendar dayCal = Calendar.getInstance();
	    	dayCal.setTime(firstDate);
	    	// Adding calendar days keeps midnight even across a daylight-saving change, which
	    	// adding a fixed millisecond count would not.
	    	dayCal.add(Calendar.DAY_OF_MONTH, i);
	    	weekDays.add(dayCal.getTime());
	    }
	    
	    return weekDays;
   }
   
   public ArrayList<Date> GetDaysOfWeeks(int year, int weekStart, int weeks, Weekday firstDayOfWeek)
   {
	    ArrayList<Date> weekDays = new ArrayList<Date>();   
	    
	    for (int i = 0; i < weeks ; i++)
	    {
	    	// Each week is looked up separately, so the list holds 7 times weeks dates in order.
	    	weekDays.addAll(this.GetDaysOfWeek(year, weekStart + i, firstDayOfWeek));
	    }	    
	   
	    return weekDays;
   }
   
   public Weekday CalcWeekday(int day, int month, int year, Weekday firstWeekday)
   {
	   Calendar cal = Calendar.getInstance();
	   cal.set(Calendar.YEAR, year);
	   cal.set(Calendar.MONTH, month);
	   cal.set(Calendar.DAY_OF_MONTH, day);
	   // The first weekday has no effect on DAY_OF_WEEK. Only the Calendar constant is mapped back
	   // to a Weekday.
	   cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(firstWeekday));
	   
	   new Date().getDay();
	   @SuppressWarnings("deprecation")
	   int calWeekDay = cal.get(Calendar.DAY_OF_WEEK);
	   	   
	   return Weekday.GetAppWeekDayForCalendarWeekday(calWeekDay); 
   }
	
   public Date FindDate(WeekDayComplex weekDayComplex, int year, Month month)
   {
	   Date ret = null;
	   int occurrences = 0;
	   
	   // A negative complex counts matches backwards from the last day, otherwise forwards from
	   // the 1st. The loop stops at the requested occurrence, or at the first match when there is
	   // no occurrence number. If the month has a 1st on a Monday, the third Monday is the 15th.
	   // Null is returned when too few matches exist, such as a fifth Monday in a month with four.
	   if(weekDayComplex.get_isNegativ()) 
	   {
		   int lastDay = GetDaysOfMonth(year, month.GetValue());
		   for (int i = lastDay; i > 0; i--)
		   {
			   if (CalcWeekday(i, month.GetValue(), year, Weekday.SUNDAY) == weekDayComplex.get_weekDay()) 
			   {
				   occurrences++;
				   if (occurrences == weekDayComplex.get_occurrenceNumber() || weekDayComplex.get_hasOccurrenceNumber() == false)
				   {
					   // The Date constructor wants the year minus 1900, hence GetReverseFullYear.
					   ret = new Date(GetReverseFullYear(year), month.GetValue(), i); 
					   break;
				   }
			   }
		   }
	   }
	   else
	   {
		   int lastDay = GetDaysOfMonth(year, month.GetValue());		   
		   
		   for (int i = 1; i <= lastDay; i++)
		   {
			   if (CalcWeekday(i, month.GetValue(), year, Weekday.SUNDAY) == weekDayComplex.get_weekDay()) 
			   {
				   occurrences++;	
				   if (occurrences == weekDayComplex.get_occurrenceNumber() || weekDayComplex.get_hasOccurrenceNumber() == false)
				   {
					   ret = new Date(GetReverseFullYear(year), month.GetValue(), i); 
					   break;					   
				   }
			   }
		   }
	   }
	   
	   return ret;
   }
   
   public TimeZone GetCurrentTimezone()
   {
	   Calendar cal = Calendar.getInstance();
	   return cal.getTimeZone();
	   
   }
   
	/***
	 * ignore the date part
	 */
	public long GetHourMinuteSecMillisecFromDate(Date date)
	{
		// Milliseconds since local midnight, ignoring the Date's milliseconds: 01:02:03 gives 3000
		// + 120000 + 3600000 = 3723000. The largest value, 86399000, fits in int arithmetic.
		return 0 + date.getSeconds() * 1000 + date.getMinutes() * 60 * 1000 + date.getHours() * 60 * 60 * 1000;		
	}
	
	public Date getCurrentDate()
	{
		Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}
	
	public Date getDate(int year, int month)
	{
		Calendar cal = Calendar.getInstance();
        // Clearing before setting year and month yields local midnight on the first day of that
        // month.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        return cal.getTime();
	}
	
	/**
	 * returns the offset of the local timezone from UTC, ignoring summer time
	 */
	public long GetLocalRawOffsetFromUTCIgnoresSummertime()
	{
		return GetCurrentTimezone().getRawOffset();
	}
	
	public long GetLocalOffsetFromUTCIncludeSummertime(long dateTimeInMillisec)
	{
		// Unlike the raw offset, this includes daylight saving in effect at the given instant.
		return GetCurrentTimezone().getOffset(dateTimeInMillisec);
	}
	
	public int GetFullYear(int year)
	{
		return year + 1900;
	}
	
	public int GetReverseFullYear(int year)
	{
		return year - 1900;
	}
	
	public int MonthICalendarToMonthJavaDate(int monthOfICalndarMonthParam)
	{
		return monthOfICalndarMonthParam -1;
	}	
   	
}
