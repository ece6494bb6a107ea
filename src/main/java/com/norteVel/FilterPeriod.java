/*
 * Filters a list down to calendar objects whose occurrences touch a month range given by a start
 * and an end year and month. Each year and month pair is folded into one number, year + month /
 * 100, so ranges compare as doubles; with month values below 100 this keeps chronological order.
 * Filter casts every element to iCalendarBaseMainObject, so elements of any other type throw
 * ClassCastException.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.List;

public class FilterPeriod <T>
{
	
	private Month _endMonth;
	private int _endYear;
			
	private Month _startMonth;
	private int _startYear;
	
	
	private void set_startYear(int year)
	{
		this._startYear = year;
	}
	
	public int get_startYear()
	{
		return this._startYear;
	}
	
	private void set_endYear(int year)
	{
		this._endYear = year;
	}
	
	public int get_endYear()
	{
		return this._endYear;
	}
	
	private void set_endMonth(Month month)
	{
		this._endMonth = month;
	}
	
	private Month get_endMonth()
	{
		return this._endMonth;
	}

	
	private void set_startMonth(Month month)
	{
		this._startMonth = month;
	}
	
	public Month get_startMonth()
	{
		return this._startMonth;
	}
	
	public FilterPeriod(int startYear, Month startMonth, int endYear, Month endMonth)
	{
		set_startYear(startYear);
		set_endYear(endYear);
		
		set_startMonth(startMonth);
		set_endMonth(endMonth);
		
	}
	
	public boolean get_isValidFilterConfiguration()
	{
		// True when the start key is not greater than the end key; for example, the same year and
		// month for start and end counts as valid.
		return !(this.get_startYear() + (((double)(this.get_startMonth().GetValue())) / 100) > this.get_endYear() + (((double)(this.get_endMonth().GetValue())) / 100));		
	}
	
	public boolean get_isPeriodAYearOrLess()
	{
		// Only years are compared: a difference of 0 or 1, or a negative one, gives true.
		if (this.get_endYear() - this.get_startYear() <= 1)
		{
			return true;
		}
		else
		{
			return false;
		}	
	}
	
	public boolean get_isPeriodAMonthOrLess()
	{
		if (this.get_isPeriodAYearOrLess())
		{
			// Months are compared by value alone, whatever years they belong to.
			if (this.get_endMonth().GetValue() - this.get_startMonth().GetValue() <= 1)
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	
	
	public ArrayList<T> Filter(List<T> list)
	{
		ArrayList<T> ret = new ArrayList<T>();		
		for (int i = 0; i < list.size(); i++)
		{
			// Kept elements stay in the same order as in the input list.
			if (IsValid((iCalendarBaseMainObject)list.get(i)) == true)
			{
				ret.add(list.get(i));
			}
		}		
		
		return ret;
	}
	
	private boolean IsValid(iCalendarBaseMainObject iCalendarBaseMainObject)
	{
		boolean ret = false;
		DateHelper dateHelper = new DateHelper();
		
		// If the start lies after the end, every object passes the filter.
		if (this.get_isValidFilterConfiguration())
		{		
			double sumStart = this.get_startYear() + (((double)(this.get_startMonth().GetValue())) / 100);
			double sumEnd = this.get_endYear() + (((double)(this.get_endMonth().GetValue())) / 100);
			
				// Objects without occurrences are excluded. An object is kept as soon as the start
				// or end key of any one occurrence falls within the range, bounds included; an
				// occurrence with both ends outside the range does not count.
				if (iCalendarBaseMainObject.get_hasOccurrences())
				{
					// Test for one Occurrence, if one occurrence has a valid start time then it is valid 
					// and not in the filter if the occurrence is not in the filter period
					ArrayList<Occurrence> occurrences = iCalendarBaseMainObject.get_occurrences();
														
					for (int j = 0; j < occurrences.size(); j++)
					{
						Occurrence occurrence = occurrences.get(j);
						
						// test start
						double start = dateHelper.GetFullYear(occurrence.getStart()) + ((double)occurrence.getStart().getMonth() / 100);
						double end = dateHelper.GetFullYear(occurrence.getEnd()) + ((double)occurrence.getEnd().getMonth() / 100);
						
						if ((start >= sumStart && start <= sumEnd)
								|| ((end >= sumStart && end <= sumEnd)))
						{
							ret = true;
						}
					}
					
					
					
				}
				else
				{
					// No occurrences
					ret = false;
				}
		}
		else // not a valid filter configuration
		{
			ret = true;
		}
		
		return ret;
	}
}
