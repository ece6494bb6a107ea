/*
 * Holds one BYDAY entry as a weekday, an unsigned occurrence number and a separate sign. The entry
 * is parsed with a regex and written back as text by toString.
 */
package com.norteVel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A BYDAY entry like MO, 2TU or -1SU.
 */
public class WeekDayComplex implements ICanReduceMemory
{
	private String _valueToParse = null;
	private Weekday _weekDay = null;
	private int _occurrenceNumber = 0;
	private boolean _isNegativ = false;

	public WeekDayComplex(String valueToParse)
	{
		_valueToParse = valueToParse;
		// The groups are an optional sign, optional digits and two letters. For example, -1SU
		// gives negative, 1 and SU, while MO gives occurrence 0. Text that does not match the
		// whole pattern leaves the weekday null.
		Matcher m = Pattern.compile("([+-]?)(\\d*)([A-Za-z]{2})").matcher(valueToParse.trim());
		if (m.matches())
		{
			_isNegativ = m.group(1).equals("-");
			if (m.group(2).length() > 0)
				_occurrenceNumber = Integer.parseInt(m.group(2));
			_weekDay = Weekday.GetWeekdayFromShortDayString(m.group(3));
		}
	}

	public WeekDayComplex(Weekday weekDay)
	{
		_weekDay = weekDay;
	}

	public Weekday get_weekDay()
	{
		return _weekDay;
	}

	/**
	 * @return the occurrence number without sign, see get_isNegativ()
	 */
	public int get_occurrenceNumber()
	{
		return _occurrenceNumber;
	}

	public void set_occurrenceNumber(int occurrenceNumber)
	{
		// Stores the absolute value, so set_occurrenceNumber(-2) keeps 2; the sign has to be set
		// with set_isNegativ.
		_occurrenceNumber = Math.abs(occurrenceNumber);
	}

	public boolean get_hasOccurrenceNumber()
	{
		return _occurrenceNumber > 0;
	}

	public boolean get_isNegativ()
	{
		return _isNegativ;
	}

	public void set_isNegativ(boolean isNegativ)
	{
		_isNegativ = isNegativ;
	}

	@Override
	public void ReduceMemory()
	{
		_valueToParse = null;
	}

	@Override
	public String toString()
	{
		// An occurrence of 0 is left out, so such an entry prints only the optional sign and the
		// weekday code.
		return (_isNegativ ? "-" : "") + (get_hasOccurrenceNumber() ? String.valueOf(_occurrenceNumber) : "") + Weekday.GetShortDayString(_weekDay);
	}
}
