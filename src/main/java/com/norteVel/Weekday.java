package com.norteVel;

/**
 * Defines the day of the week. The day of the week that can be represented starts from Monday (1) to Sunday (0) */
public enum Weekday
{
	/**
	 * The Monday day of the week. */
	MONDAY(1),

	/**
	 * The Tuesday day of the week. */
	TUESDAY(2),

	/**
	 * The Wednesday day of the week. */
	WEDNESDAY(3),

	/**
	 * The Thursday day of the week. */
	THURSDAY(4),

	/**
	 * The Friday day of the week. */
	FRIDAY(5),

	/**
	 * The Saturday day of the week. */
	SATURDAY(6),

	/**
	 * The Sunday day of the week. */
	SUNDAY(0);
	private int _value;

	/**
	 * Defines the day of the week. The day of the week that can be represented starts from Monday (1) to Sunday (0) 
	 * @param value 
	 */
	Weekday(int value)
	{
		_value = value;
	}

	/**
	 * Gets the enum value 
	 * @return 
	 */
	public int GetValue()
	{
		return _value;
	}
	
	/**
	 * Gets the Weekday object by a short day string. Be aware that it goes for the prefix of the week day, so it is safe to use strings like 'monday', or 'mo'
	 * @param shortDayString
	 * @return 
	 */
	public static Weekday GetWeekdayFromShortDayString(String shortDayString)
	{
		shortDayString = shortDayString.toUpperCase();
		
		Weekday retVal = Weekday.MONDAY;
		if (shortDayString.startsWith("MO"))
			retVal = Weekday.MONDAY;
		else if (shortDayString.startsWith("TU"))
			retVal = Weekday.TUESDAY;
		else if (shortDayString.startsWith("WE"))
			retVal = Weekday.WEDNESDAY;
		else if (shortDayString.startsWith("TH"))
			retVal = Weekday.THURSDAY;
		else if (shortDayString.startsWith("FR"))
			retVal = Weekday.FRIDAY;
		else if (shortDayString.startsWith("SA"))
			retVal = Weekday.SATURDAY;
		else if (shortDayString.startsWith("SU"))
			retVal = Weekday.SUNDAY;
		return retVal;
	}
	
	/**
	 * Convert the weekday to a short day string. Can be parsed with GetWeekdayFromShortDayString.
	 * @param weekday
	 * @return 
	 */
	public static String GetShortDayString(Weekday weekday)
	{
		String retVal = "";
		switch (weekday)
		{
			case MONDAY: retVal = "MO"; break; 
			case TUESDAY: retVal = "TU"; break;
			case WEDNESDAY: retVal = "WE"; break; 
			case THURSDAY: retVal = "TH"; break; 
			case FRIDAY: retVal = "FR"; break; 
			case SATURDAY: retVal = "SA"; break; 
			case SUNDAY: retVal = "SU"; break; 
		}
		return retVal;
	}
	
	
	/**
	 * Converts the framework weekday to CalendarWeekday. 
	 * 
	 * @param appWeekDay the framework week day
	 * @return the java.util.Calendar week day for the given week day, 0 if unknown
	 */
	public static int GetCalendarWeekdayForAppWeekday(Weekday appWeekDay)
	{
		int retVal = 0;
		
		if (appWeekDay == Weekday.MONDAY)
			retVal = java.util.Calendar.MONDAY;
		else if(appWeekDay == Weekday.TUESDAY)
			retVal = java.util.Calendar.TUESDAY;
		else if(appWeekDay == Weekday.WEDNESDAY)
			retVal = java.util.Calendar.WEDNESDAY;
		else if(appWeekDay == Weekday.THURSDAY)
			retVal = java.util.Calendar.THURSDAY;
		else if(appWeekDay == Weekday.FRIDAY)
			retVal = java.util.Calendar.FRIDAY;
		else if(appWeekDay == Weekday.SATURDAY)
			retVal = java.util.Calendar.SATURDAY;
		else if(appWeekDay == Weekday.SUNDAY)
			retVal = java.util.Calendar.SUNDAY;
		
		return retVal;
	}
	
	/**
	 * Converts the CalendarWeekday to framework week day (Weekday)
	 * @param calendarWeekDay a calendar week day (java.util.Calendar.XX weekdays)
	 * @return returns a Weekday object for the given java.util.Calendar.XX week day
	 */
	public static Weekday GetAppWeekDayForCalendarWeekday(int calendarWeekDay)
	{
		Weekday retVal = Weekday.SUNDAY; // Calendar.SUNDAY by default return week day
		
		switch (calendarWeekDay)
		{
			case java.util.Calendar.MONDAY:
				retVal = Weekday.MONDAY;
				break;
			case java.util.Calendar.TUESDAY:
				retVal = Weekday.TUESDAY;
				break;
			case java.util.Calendar.WEDNESDAY:
				retVal = Weekday.WEDNESDAY;
				break;
			case java.util.Calendar.THURSDAY:
				retVal = Weekday.THURSDAY;
				break;
			case java.util.Calendar.FRIDAY:
				retVal = Weekday.FRIDAY;
				break;
			case java.util.Calendar.SATURDAY:
				retVal = Weekday.SATURDAY;
				break;
			case java.util.Calendar.SUNDAY:
				retVal = Weekday.SUNDAY;
				break;
		}
		
		return retVal;
	}
	
	/**
	 * Converts a Date.getDay() value into a Weekday
	 * @param objectDateGetDay Date.getDay() value
	 * @return returns a corresponding Weekday object
	 */
	public static Weekday GetAppWeekDayForDateGetDay(int objectDateGetDay)
	{
		Weekday retVal = Weekday.SUNDAY;
		
		switch (objectDateGetDay)
		{
			case 0:
				retVal = Weekday.SUNDAY;
				break;
			case 1:
				retVal = Weekday.MONDAY;
				break;
			case 2:
				retVal = Weekday.TUESDAY;
				break;
			case 3:
				retVal = Weekday.WEDNESDAY;
				break;
			case 4:
				retVal = Weekday.THURSDAY;
				break;
			case 5:
				retVal = Weekday.FRIDAY;
				break;
			case 6:
				retVal = Weekday.SATURDAY;
				break;
		}
		
		return retVal;
	}
}
