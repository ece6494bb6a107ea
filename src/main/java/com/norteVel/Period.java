/*
 * Parses a PERIOD value into a start date and an end date that share the line's parameters; a
 * duration form is turned into an end date that carries a millisecond shift.
 */
package com.norteVel;

import java.util.ArrayList;

/**
 * A PERIOD value: start/end or start/duration, e.g. 19970101T180000Z/PT5H30M.
 */
public class Period implements ICanReduceMemory
{
	private DateRDATE _datePeriodStart = null;
	private DateRDATE _datePeriodEnd = null;

	public Period(String valueToParse)
	{
		String parameters = valueToParse.substring(0, valueToParse.lastIndexOf(':') + 1);
		// The value must contain a slash; without one, parts has a single element and parts[1]
		// throws.
		String[] parts = StringUtils.GetLastIcalendarStyleValue(valueToParse).split("/");

		_datePeriodStart = new DateRDATE(parameters + parts[0]);
		// A second part starting with P, +P or -P is a duration. For example, PT5H30M builds the
		// end from the start text and sets its change value to 19800000 ms, negated when the
		// duration is negative.
		if (parts[1].matches("[+-]?P.*"))
		{
			_datePeriodEnd = new DateRDATE(parameters + parts[0]);
			Duration duration = new Duration(parts[1]);
			_datePeriodEnd.set_changeDateValue(duration.get_isNegativ() ? -duration.get_durationInMillis() : duration.get_durationInMillis());
		}
		else
			_datePeriodEnd = new DateRDATE(parameters + parts[1]);
	}

	public boolean get_hasdatePeriodStart()
	{
		return _datePeriodStart != null;
	}

	public DateRDATE get_datePeriodStartAsRDate()
	{
		return _datePeriodStart;
	}

	public boolean get_hasdatePeriodEnd()
	{
		return _datePeriodEnd != null;
	}

	public DateRDATE get_datePeriodEndAsRDate()
	{
		return _datePeriodEnd;
	}

	public void ApplyTZIDToPeriodWhichIsNotDefinedAtPeriodString(TextElement tzid)
	{
		_datePeriodStart.set_TZIDWhichIsNotDefinedAtTheDateString(tzid);
		_datePeriodEnd.set_TZIDWhichIsNotDefinedAtTheDateString(tzid);
	}

	/**
	 * Both dates receive the same list, so the end is resolved against the same zones as the
	 * start.
	 */
	public void ApplyTimezones(ArrayList<Timezone> timezones)
	{
		_datePeriodStart.set_timezones(timezones);
		_datePeriodEnd.set_timezones(timezones);
	}

	@Override
	public void ReduceMemory()
	{
		_datePeriodStart.ReduceMemory();
		_datePeriodEnd.ReduceMemory();
	}
}
