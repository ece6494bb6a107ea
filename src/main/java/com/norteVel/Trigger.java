package com.norteVel;

/**
 * The TRIGGER of a VALARM: a duration relative to the start (or with RELATED=END the end) of the parent, or a date and time.
 */
public class Trigger implements ICanReduceMemory
{
	private Duration _duration = null;
	private boolean _isRelatedToEnd = false;
	private DateTrigger _alarmStartTimeBeforParentAsDateTime = null;

	public Trigger(String valueToParse)
	{
		if (valueToParse.toUpperCase().contains("VALUE=DATE-TIME"))
			_alarmStartTimeBeforParentAsDateTime = new DateTrigger(valueToParse);
		else
		{
			_duration = new Duration(valueToParse);
			_isRelatedToEnd = valueToParse.toUpperCase().contains("RELATED=END");
		}
	}

	public boolean get_hasDateTimeTriggerDefined()
	{
		return _alarmStartTimeBeforParentAsDateTime != null;
	}

	public DateTrigger get_alarmStartTimeBeforParentAsDateTime()
	{
		return _alarmStartTimeBeforParentAsDateTime;
	}

	public void ApplyTZIDWhichHasBeenDefinedAtTheRDATELineStart(TextElement tzid)
	{
		if (get_hasDateTimeTriggerDefined())
			_alarmStartTimeBeforParentAsDateTime.set_TZIDWhichIsNotDefinedAtTheDateString(tzid);
	}

	/** @return the minutes from the alarm to the start of the parent */
	public int get_TimeBeforeStartInMinutes(DateBase start, DateBase end)
	{
		long alarm;
		if (get_hasDateTimeTriggerDefined())
			alarm = _alarmStartTimeBeforParentAsDateTime.getDateLocalMillisec();
		else
			alarm = (_isRelatedToEnd ? end : start).getDateLocalMillisec() + (_duration.get_isNegativ() ? -1 : 1) * _duration.get_durationInMillis();
		return (int)((start.getDateLocalMillisec() - alarm) / 60000L);
	}

	@Override
	public void ReduceMemory()
	{
		if (_duration != null)
			_duration.ReduceMemory();
		if (get_hasDateTimeTriggerDefined())
			_alarmStartTimeBeforParentAsDateTime.ReduceMemory();
	}
}
