/*
 * Turns a recurrence-id string into a DateRecurrenceId plus a range flag. The constructor stores
 * the string and parses it at once. ReduceMemory later drops that raw string. toString rebuilds
 * the range prefix followed by the date text.
 */
package com.norteVel;

import com.galsaRo.MyLogger;

public class RECURRENCEID implements ICanReduceMemory {

	private String _valueToParse=null;
	
	/**
	 * Stays SingleInstance if parsing throws before the range is set.
	 */
	private RANGE _range=RANGE.SingleInstance;
	private void set_range(RANGE range)
	{
		_range=range;
	}
	/**
	 * The Entire Range of Recurring will be effected if this value is set. If value is not set then the single instance of this item will be effected.
	 * 
	 */
	public RANGE get_range()
	{
		return _range;
	}

	private DateRecurrenceId _dateRecurrenceId=null;
	private void set_dateRecurrenceId(DateRecurrenceId rdate)
	{	
		_dateRecurrenceId=rdate;
	}
	public DateRecurrenceId get_dateRecurrenceId()
	{	
		return _dateRecurrenceId;
	}
	public boolean get_hasDateRecurrenceId()
	{
		return get_dateRecurrenceId()!=null;
	}
	
	public RECURRENCEID(String recurenceId)
	{
		_valueToParse=recurenceId;
		
		parse();
	}
	
	private void parse()
	{
		try
		{
			// If this constructor throws, the error is logged rather than rethrown, the date stays
			// null and the range keeps its default.
			set_dateRecurrenceId(new DateRecurrenceId(_valueToParse));
			
			// Any case-insensitive "RANGE" in the string selects THISANDFUTURE; parse never sets
			// THISANDPRIOR.
			if(_valueToParse.toUpperCase().contains("RANGE"))
				set_range(RANGE.THISANDFUTURE);
			else
				set_range(RANGE.SingleInstance);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error parsing recurrence id. " + _valueToParse);  
		}
	}
	@Override
	public void ReduceMemory() {
		_valueToParse=null;
		
		if(this.get_hasDateRecurrenceId())
			get_dateRecurrenceId().ReduceMemory();
	}
	@Override
	public String toString()
	{
		StringBuilder retVal=new StringBuilder();
	
		// SingleInstance adds no prefix, so the output is just the date text.
		if(get_range()==RANGE.THISANDFUTURE)
		{
			retVal.append("RANGE=THISANDFUTURE:");
		}
		else if(get_range()==RANGE.THISANDPRIOR)
			retVal.append("RANGE=THISANDPRIOR:");
		
		if(get_hasDateRecurrenceId())
			retVal.append(get_dateRecurrenceId().toString());
		
		return retVal.toString();
	}
}
