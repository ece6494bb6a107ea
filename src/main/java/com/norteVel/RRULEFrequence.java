/*
 * Maps the FREQ text of a recurrence rule to a frequency value and back, with NotParseAble
 * standing for any text it does not recognise.
 */
package com.norteVel;

public enum RRULEFrequence {
	NotParseAble("NOTPARSEABLE"),
	Secondly("SECONDLY"),
	Minutely("MINUTELY"),
	Hourly("HOURLY"),
	Daily("DAILY"),
	Weekly("WEEKLY"),
	Monthly("MONTHLY"),
	Yearly("YEARLY");
	
	private String _value=null;
	private RRULEFrequence(String value)
	{
		_value=value;
	}
	public String GetValue()
	{
		return _value;
	}
	public static RRULEFrequence GetFrequence(String value)
	{
		// Starts as NotParseAble, so any text other than the seven names below, including an empty
		// string, gives that value and never null. Trimming and upper-casing let " weekly " match
		// Weekly. A null argument throws NullPointerException.
		RRULEFrequence trigger=RRULEFrequence.NotParseAble;
		
		String freq=value.trim().toUpperCase();
		
		if(freq.equals("YEARLY"))
		{
			trigger=RRULEFrequence.Yearly;
		}
		else if(freq.equals("MONTHLY"))
		{
			trigger=RRULEFrequence.Monthly;
		}
		else if(freq.equals("WEEKLY"))
		{
			trigger=RRULEFrequence.Weekly;
		}
		else if(freq.equals("DAILY"))
		{
			trigger=RRULEFrequence.Daily;
		}
		else if(freq.equals("HOURLY"))
		{
			trigger=RRULEFrequence.Hourly;
		}
		else if(freq.equals("MINUTELY"))
		{
			trigger=RRULEFrequence.Minutely;
		}
		else if(freq.equals("SECONDLY"))
		{
			trigger=RRULEFrequence.Secondly;
		}
		return trigger;
	}
	
	@Override
	public String toString()
	{
		// Returns the upper-case wire text, which RRULE.toString writes after "FREQ=".
		return GetValue();
	}
	
}
