package com.norteVel;

import java.util.ArrayList;

public class RDATE implements ICanReduceMemory
{

	private String _valueToParse=null;
	private void set_valueToParse(String value)
	{	
		_valueToParse=value;
	}
	private String get_valueToParse()
	{	
		return _valueToParse;
	}
	
	private Period _rdatePeriod=null;
	private void set_rdatePeriod(Period rdatePeriod)
	{	
		_rdatePeriod=rdatePeriod;
	}
	public Period get_rdatePeriod()
	{	
		return _rdatePeriod;
	}
	public boolean get_hasRdateAsPeriod()
	{
		return get_rdatePeriod()!=null;
	}
	
	private DateRDATE _rdateStart=null;
	private void set_rdateStart(DateRDATE rdateStart)
	{	
		_rdateStart=rdateStart;
	}
	/**
	 * Returns the RDATE Start Date or if DateRDate is an period it will return for convenience the date period start time!.
	 * @return
	 */
	public DateRDATE get_rdateStart()
	{	
		return get_hasRdateAsPeriod() ?  (get_rdatePeriod().get_hasdatePeriodStart() ? get_rdatePeriod().get_datePeriodStartAsRDate() : null ) :  _rdateStart;
	}
	public boolean get_hasRdateStart()
	{
		return get_rdateStart()!=null;
	}
	
	private DateRDATE _rdateEnd=null;
	private void set_rdateEnd(DateRDATE rdateEnd)
	{	
		_rdateEnd=rdateEnd;
	}
	/**
	 * Returns the RDATE End Date or if DateRDate is an period it will return for convenience the date period end time!.
	 * @return
	 */
	public DateRDATE get_rdateEnd()
	{	
		return get_hasRdateAsPeriod() ?  (get_rdatePeriod().get_hasdatePeriodEnd() ? get_rdatePeriod().get_datePeriodEndAsRDate() : null ) :  _rdateEnd;
	}
	public boolean get_hasRdateEnd()
	{
		return get_rdateEnd()!=null;
	}

	public void ApplyTZIDWhichHasBeenDefinedAtTheRDATELineStart(TextElement tzid)
	{
		if(get_hasRdateAsPeriod())
			get_rdatePeriod().ApplyTZIDToPeriodWhichIsNotDefinedAtPeriodString(tzid);
		else
		{
			if(this._rdateStart!=null)
				this._rdateStart.set_TZIDWhichIsNotDefinedAtTheDateString(tzid);
		
			if(this._rdateEnd!=null)
				this._rdateEnd.set_TZIDWhichIsNotDefinedAtTheDateString(tzid);
		}
	}
	public void ApplyTimezones(ArrayList<Timezone>timezones)
	{
		if(get_hasRdateAsPeriod())
			get_rdatePeriod().ApplyTimezones(timezones);
		else
		{
			if(this._rdateStart!=null)
				this._rdateStart.set_timezones(timezones);
			
			if(this._rdateEnd!=null)
				this._rdateEnd.set_timezones(timezones);
		}		
	}
	/**
	 * Creates _rdateEnd from _rdateStart shifted by the parent's start/end gap if this is not an period. If this is an period this function does nothing.
	 */
	public void ApplyStartEndGapBasedOnParent(long startEndGap)
	{
		//RDATE Wert vom Eintrag kopieren und Ende analog des Parent anpassen
		if(this._rdateStart!=null&&!get_hasRdateAsPeriod())
		{
			this._rdateEnd=new DateRDATE(this._rdateStart.toString());
			
			if(this._rdateStart.get_hasTZIDSet())
			{
			  this._rdateEnd.set_TZIDWhichIsNotDefinedAtTheDateString(this._rdateStart.get_TZID());
			}
			// zeitzonen information speichern, wenn verfuegbar
			if(this._rdateStart.get_AreTimezoneInformationsAvailable())
			{
				this._rdateEnd.set_timezones(this._rdateStart.getAppliedTimeZones());
			}
			
			long dateUntilGap=startEndGap;
			//Be aware that if there is a change date set in the start date then it has to be added to the gap of the new datefield
			if(_rdateStart.get_dateHasBeenChanged())
			{
				dateUntilGap+=_rdateStart.get_changeDateValue();
			}	
			this._rdateEnd.set_changeDateValue(dateUntilGap);
		}
	}
	

	public RDATE(String rdate)
	{
		set_valueToParse(rdate);
		parse();
	}
	
	private void parse()
	{
		String test = StringUtils.GetLastIcalendarStyleValue(get_valueToParse());
		if(!test.contains("/"))
		{
			set_rdateStart(new DateRDATE(get_valueToParse()));
		}
		else
		{
			// ist ein ZeitPeriod Objekt
			set_rdatePeriod(new Period(get_valueToParse()));
		}
	}

	@Override
	public void ReduceMemory() {
		set_valueToParse(null);
		if(get_hasRdateAsPeriod())
			get_rdatePeriod().ReduceMemory();
		if(get_hasRdateStart())
		  get_rdateStart().ReduceMemory();
		if(get_hasRdateEnd())
		  get_rdateEnd().ReduceMemory();
	}
	
}
