/*
 * Parses one iCalendar-style recurrence rule line into typed parts and writes it back out as text.
 * The constructor strips an optional "RRULE:" prefix and runs Parse, which fills the private
 * fields through their setters. A part stays null (or -1 for numbers) until its name appears in
 * the line. ApplyParentStartDateInformations is called afterwards with the owning entry's start
 * date; it fills in the month, day of month or weekday that yearly, monthly and weekly rules leave
 * out. toString rebuilds the rule in a fixed part order, and ReduceMemory passes on to the weekday
 * entries and the UNTIL date.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RRULE implements ICanReduceMemory {
	
	/**
	 * Basis Datums fuer die Wiederholung bilden. Wichtig fuer die Bildung von RDATEs und EXDATEs
	 */
	private Date _parentObjectStartDate =null;
	/**
	 * Stores the date first, then derives defaults only when a frequency was parsed. Each default
	 * is set only while its list is absent or empty, so a second call keeps what an earlier call
	 * or Parse set. A null date is stored without error, but it throws a NullPointerException as
	 * soon as one of the blocks below needs it.
	 */
	public void ApplyParentStartDateInformations(Date parentObjectStartDate)
	{
		this.set_parentObjectStartDate(parentObjectStartDate);
		/* 
		 * Missing rule parts are derived from the start date of the parent object.
		 */
		if(get_hasFrequence())
		{
			/*
			 * Yearly rules without BYMONTH, BYYEARDAY and BYDAY use the month of the start date.
 			 */
			if(get_frequence()==RRULEFrequence.Yearly)
			{
			// BYMONTH counts as missing only when null, while BYYEARDAY and BYDAY also count as
			// missing when empty.
			if(!get_hasByMonth() && !get_hasByYearDay() &&!get_hasByWeekDays())
			{
				ArrayList<Month> month =new ArrayList<Month>();
				
				// Date.getMonth is zero-based (January is 0) and is passed to Month.GetMonth
				// unchanged. Example: FREQ=YEARLY with no BY parts and a start on March 15 gets a
				// one-entry BYMONTH from that month here, and BYMONTHDAY [15] in the next block.
				Month m=Month.GetMonth(parentObjectStartDate.getMonth());
				
				month.add(m);
				
				set_byMonth(month);
			}
			}
			
			/*
			 * Yearly and monthly rules without BYMONTHDAY, BYYEARDAY and BYDAY use the day of month of the start date.
 			 */
			if(get_frequence()==RRULEFrequence.Yearly || get_frequence()==RRULEFrequence.Monthly)
			{
				if(!get_hasByMonthDay() && !get_hasByYearDay() &&!get_hasByWeekDays())
				{
					ArrayList<Integer> monthDates=new ArrayList<Integer>();
					// Date.getDate gives the day of month from 1 to 31.
					monthDates.add(parentObjectStartDate.getDate());
					set_byMonthDay(monthDates);
				}				
			}
			
			/*
			 * Weekly rules without BYDAY use the weekday of the start date.
 			 */
			if(get_frequence()==RRULEFrequence.Weekly)
			{
				if(!get_hasByWeekDays())
				{
					ArrayList<WeekDayComplex> wDList=new ArrayList<WeekDayComplex>();
					// Date.getDay counts from 0 for Sunday to 6 for Saturday; turning that into a
					// Weekday is left to GetAppWeekDayForDateGetDay.
					WeekDayComplex wD=new WeekDayComplex(Weekday.GetAppWeekDayForDateGetDay(parentObjectStartDate.getDay()));
					wDList.add(wD);
					set_byWeekDays(wDList);
				}				
			}
		}
	}
	private void set_parentObjectStartDate (Date parentObjectStartDate)
	{
		_parentObjectStartDate=parentObjectStartDate;
	}
	public Date get_parentObjectStartDate()
	{
		return _parentObjectStartDate;
	}
	public boolean get_hasParentObjectStartDate()
	{
		return get_parentObjectStartDate()!=null;
	}
	
	
	private ArrayList<Month> _byMonth=null;
	private void set_byMonth(ArrayList<Month> byMonth)
	{
		_byMonth=byMonth;
	}
	/**
	 * List der Monate die betroffen sind
	 * 
	 */
	public ArrayList<Month> get_byMonth()
	{
		return _byMonth;
	}
	public boolean get_hasByMonth()
	{
		return get_byMonth()!=null;
	}

	
	private ArrayList<WeekDayComplex> _byWeekDays=null;
	private void set_byWeekDays(ArrayList<WeekDayComplex> byWeekDays)
	{
		_byWeekDays=byWeekDays;
	}
	/**
	 * List der WeekDays die betroffen sind
	 * 
	 */
	public ArrayList<WeekDayComplex> get_byWeekDays()
	{
		return _byWeekDays;
	}
	public boolean get_hasByWeekDays()
	{
		// Null and empty both count as absent, and ApplyParentStartDateInformations relies on this
		// when deciding whether to add a weekday.
		return get_byWeekDays()!=null && this.get_byWeekDays().size()>0;
	}

	
	private DateRRULE _dateUntil=null;
	private void set_dateUntil(DateRRULE dateUntil)
	{
		_dateUntil=dateUntil;
	}
	public DateRRULE get_dateUntil()
	{
		return _dateUntil;
	}
	public boolean get_hasUntil()
	{
		return get_dateUntil()!=null;
	}
	
	private RRULEFrequence _frequence=null;
	private void set_frequence(RRULEFrequence frequence)
	{
		_frequence=frequence;
	}
	public RRULEFrequence get_frequence()
	{
		return _frequence;
	}
	public boolean get_hasFrequence()
	{
		return _frequence!=null;
	}
	
	/**
	 * -1 marks a missing INTERVAL. get_hasInterval accepts only values of 1 or more, so a parsed
	 * INTERVAL=0 also counts as missing and is left out of toString.
	 */
	private int _interval=-1;
	public void set_interval(int interval)
	{
		_interval=interval;
	}
	public int get_interval()
	{
		return _interval;
	}
	public boolean get_hasInterval()
	{
		return get_interval()>=1;
	}
	
	
	/**
	 * As with the interval, -1 or a parsed COUNT=0 counts as missing.
	 */
	private int _count=-1;
	private void set_count(int count)
	{
		_count=count;
	}
	/**
	 * Returns the COUNT value.
	 * @return
	 */
	public int get_count()
	{
		return _count;
	}
	public boolean get_hasCount()
	{
		return get_count()>=1;
	}

	private ArrayList<Integer> _byMonthDay=null;
	private void set_byMonthDay(ArrayList<Integer> monthDays)
	{
		_byMonthDay=monthDays;
	}
	/**
	 * List der Monatstage die betroffen sind
	 * 
	 */
	public ArrayList<Integer> get_byMonthDay()
	{
		return _byMonthDay;
	}
	public boolean get_hasByMonthDay()
	{
		return get_byMonthDay()!=null && this.get_byMonthDay().size()>0;
	}
	
	private ArrayList<Integer> _byYearDay=null;
	private void set_byYearDay(ArrayList<Integer> yearDay)
	{
		_byYearDay=yearDay;
	}
	/**
	 * List der Jahrestage die betroffen sind
	 * 
	 */
	public ArrayList<Integer> get_byYearDay()
	{
		return _byYearDay;
	}
	public boolean get_hasByYearDay()
	{
		return get_byYearDay()!=null && this.get_byYearDay().size()>0;
	}

	private ArrayList<Integer> _byWeekNo=null;
	private void set_byWeekNo(ArrayList<Integer> byWeekNo)
	{
		_byWeekNo=byWeekNo;
	}
	/**
	 * List der Kalenderwochen die betroffen sind
	 * 
	 */
	public ArrayList<Integer> get_byWeekNo()
	{
		return _byWeekNo;
	}
	public boolean get_hasByWeekNo()
	{
		return get_byWeekNo()!=null && this.get_byWeekNo().size()>0;
	}
	private ArrayList<Integer> _bySetPost=null;
	public void set_bySetPost(ArrayList<Integer> _bySetPost)
	{
		this._bySetPost=_bySetPost;
	}
	public ArrayList<Integer> get_bySetPost()
	{
		return _bySetPost;
	}
	public boolean get_hasBySetPos()
	{
		return get_bySetPost()!=null && get_bySetPost().size()>0;
	}
	
	/**
	 * Defaults to Sunday when the line has no WKST. Because toString always writes it, a rule
	 * without WKST gains one on output.
	 */
	private Weekday _weekStart=Weekday.SUNDAY;
	private void set_weekStart(Weekday start)
	{
		_weekStart=start;
	}
	/**
	 * Start day of the week. The first day of the week (default SU)
	 * 
	 */
	public Weekday get_weekStart()
	{
		return _weekStart;
	}


	private ArrayList<Integer> _byMinute=null;
	private void set_byMinute(ArrayList<Integer> _byMinute)
	{
		this._byMinute=_byMinute;
	}
	public ArrayList<Integer> get_byMinute()
	{
		return _byMinute;
	}
	public boolean get_hasByMinute()
	{
		return get_byMinute()!=null && get_byMinute().size()>0;
	}
	
	private ArrayList<Integer> _byHour=null;
	private void set_byHour(ArrayList<Integer> _byHour)
	{
		this._byHour=_byHour;
	}
	public ArrayList<Integer> get_byHour()
	{
		return _byHour;
	}
	public boolean get_hasByHour()
	{
		return get_byHour()!=null && get_byHour().size()>0;
	}
	
	private ArrayList<Integer> _bySecond=null;
	private void set_bySecond(ArrayList<Integer> _bySecond)
	{
		this._bySecond=_bySecond;
	}
	public ArrayList<Integer> get_bySecond()
	{
		return _bySecond;
	}
	public boolean get_hasBySecond()
	{
		return get_bySecond()!=null && get_bySecond().size()>0;
	}
	
	private String _lineToParse=null;
	public RRULE(String lineToParse)
	{
		// The prefix test ignores case, so "rrule:FREQ=DAILY" becomes "FREQ=DAILY". A null line
		// throws NullPointerException.
		_lineToParse=lineToParse.toUpperCase().startsWith("RRULE:")?lineToParse.substring(6):lineToParse;
		
		Parse();
	}
	private void Parse()
	{
		// Group 1 is the part name including its '=', and group 2 is everything after it. A part
		// with no '=', or with non-letters before it, does not match and is skipped.
		Pattern patternFuellstufe =Pattern.compile("(^[A-Z]*=)(.*)",Pattern.CASE_INSENSITIVE);
		// Splits on semicolons not preceded by a backslash. String.split drops trailing empty
		// strings, so a trailing ';' adds no part.
		String []parts=_lineToParse.split("((?<!\\\\);)");
		for(int i=0;i<parts.length;i++)
		{
			// Spaces are removed before matching, so "FREQ = DAILY" reads as "FREQ=DAILY". Both
			// values below come from this space-free text.
			Matcher m=patternFuellstufe.matcher(parts[i].replaceAll(" ", ""));
			if(m.find())
			{
				if(m.groupCount()>=2)
				{
					String originalValue=m.group(2); //man brauche zeiten wie:123,456,789  oder intervall wie 2.
					String attributeName=m.group(1).toUpperCase().trim();
					String attributeValue=m.group(2).toUpperCase().trim();
					
					// Names are compared with their trailing '='. Unknown names are ignored, and a
					// name given twice replaces the earlier value, since each branch sets a new
					// one.
					if(attributeName.equals("BYMONTH="))
					{
						this.set_byMonth(new ArrayList<Month>());
						String []monthStrings=attributeValue.split("(?<!\\\\),");
						for(int c=0;c<monthStrings.length;c++)
						{
							// A non-numeric entry makes Integer.parseInt throw
							// NumberFormatException, which escapes the constructor. The same holds
							// for every numeric part below.
							get_byMonth().add(Month.GetMonthFromICalendarValue(Integer.parseInt(monthStrings[c])));
						}
					}
					else if(attributeName.equals("BYDAY="))
					{
						this.set_byWeekDays(new ArrayList<WeekDayComplex>());
						String []weekDayStrings=attributeValue.split("(?<!\\\\),");
						for(int c=0;c<weekDayStrings.length;c++)
						{
							String weekDayString=weekDayStrings[c];
							
							// Each upper-cased entry is passed unchanged to the WeekDayComplex
							// constructor.
							get_byWeekDays().add(new WeekDayComplex(weekDayString));
						}
					}
					else if(attributeName.equals("UNTIL="))
					{
						//keep the original value which came from the original string since there is a parser who needs the unparsed value.  !!!
						this.set_dateUntil(new DateRRULE(originalValue));
					}
					else if(attributeName.equals("FREQ="))
					{
						// Unknown FREQ text yields NotParseAble rather than null. get_hasFrequence
						// is then still true, and toString writes FREQ=NOTPARSEABLE.
						this.set_frequence(RRULEFrequence.GetFrequence(originalValue));
					}
					else if(attributeName.equals("INTERVAL="))
					{
						this.set_interval(Integer.parseInt(originalValue));
					}
					else if(attributeName.equals("BYSETPOS="))
					{
						// Negative entries are accepted, e.g. "-1" becomes [-1].
						this.set_bySetPost(GetIntegerList(attributeValue));
					}
					else if(attributeName.equals("COUNT="))
					{
						this.set_count(Integer.parseInt(originalValue));
					}
					else if(attributeName.equals("BYMONTHDAY="))
					{
						this.set_byMonthDay(GetIntegerList(attributeValue));
						
					}
					else if(attributeName.equals("BYYEARDAY="))
					{
						this.set_byYearDay(GetIntegerList(attributeValue));
					}
					else if(attributeName.equals("BYWEEKNO="))
					{
						this.set_byWeekNo(GetIntegerList(attributeValue));
					}
				
					else if(attributeName.equals("BYMINUTE="))
					{
						set_byMinute(GetIntegerList(attributeValue));
					}
					else if(attributeName.equals("BYHOUR="))
					{
						set_byHour(GetIntegerList(attributeValue));
					}
					else if(attributeName.equals("BYSECOND="))
					{
						set_bySecond(GetIntegerList(attributeValue));
					}
					else if(attributeName.equals("WKST="))
					{
						this.set_weekStart(Weekday.GetWeekdayFromShortDayString(attributeValue));
					}
				}
			}
		}
	}
	
	/**
	 * Splits on commas not preceded by a backslash and parses each piece. "1,2," gives [1, 2]
	 * because trailing empties are dropped, while "1,,2" throws NumberFormatException on the empty
	 * middle piece.
	 */
	private ArrayList<Integer> GetIntegerList(String values)
	{
		ArrayList<Integer> integerList=new ArrayList<Integer>();
		
		String [] parts=values.split("(?<!\\\\),");
		
		for(int i=0;i<parts.length;i++)
		{
			integerList.add(Integer.parseInt(parts[i]));
		}
		
		return integerList;
	}
	
	@Override
	public void ReduceMemory() {
		
		// Only the weekday entries and the UNTIL date receive ReduceMemory; the other parts are
		// Integer lists and enum values and are left as they are.
		if(get_hasByWeekDays())
		{
			for(int i=0;i<get_byWeekDays().size();i++)
			{
				this.get_byWeekDays().get(i).ReduceMemory();
			}
		}
		
		if(get_hasUntil())
			get_dateUntil().ReduceMemory();
	}
	
	@Override
	public String toString()
	{
		StringBuilder iCalendarRRule = new StringBuilder();
		// Parts are written in a fixed order, not in input order, and each ends with ';' except
		// WKST, which is always last. Example: "FREQ=WEEKLY;INTERVAL=2" comes back as
		// "FREQ=WEEKLY;INTERVAL=2;WKST=" followed by the short day string.
		if(get_hasFrequence())
		{
			iCalendarRRule.append("FREQ=");
			iCalendarRRule.append(get_frequence().toString());
			iCalendarRRule.append(";");
		}
		if(get_hasCount())
		{
			iCalendarRRule.append("COUNT=");
			iCalendarRRule.append(get_count());
			iCalendarRRule.append(";");
		}
		if(get_hasByMonth())
		{
			iCalendarRRule.append("BYMONTH=");
			for(int i=0;i<get_byMonth().size();i++)
			{
				iCalendarRRule.append(get_byMonth().get(i).GetICalendarMonthStyleValue());
				
				if(i<get_byMonth().size()-1)
					iCalendarRRule.append(",");
			}
			iCalendarRRule.append(";");
		}
		if(get_hasByWeekDays())
		{
			iCalendarRRule.append("BYDAY=");
			for(int i=0;i<get_byWeekDays().size();i++)
			{
				iCalendarRRule.append(get_byWeekDays().get(i).toString());
				
				if(i<get_byWeekDays().size()-1)
					iCalendarRRule.append(",");
			}
			iCalendarRRule.append(";");
		}
		if(get_hasBySetPos())
		{
			iCalendarRRule.append("BYSETPOS=");
			for(int i=0;i<get_bySetPost().size();i++)
			{
				iCalendarRRule.append(get_bySetPost().get(i).toString());
				
				if(i<get_bySetPost().size()-1)
					iCalendarRRule.append(",");
			}
			iCalendarRRule.append(";");
		}
		if(get_hasInterval())
		{
			iCalendarRRule.append("INTERVAL=");
			iCalendarRRule.append(get_interval());
			iCalendarRRule.append(";");
		}
		if(get_hasByMonthDay())
		{
			iCalendarRRule.append("BYMONTHDAY=");
			iCalendarRRule.append(IntArrayToString(get_byMonthDay()));
			iCalendarRRule.append(";");
		}
		if(get_hasByYearDay())
		{
			iCalendarRRule.append("BYYEARDAY=");
			iCalendarRRule.append(IntArrayToString(get_byYearDay()));
			iCalendarRRule.append(";");
		}
		if(get_hasByWeekNo())
		{
			iCalendarRRule.append("BYWEEKNO=");
			iCalendarRRule.append(IntArrayToString(get_byWeekNo()));
			iCalendarRRule.append(";");
		}
		if(get_hasByHour())
		{
			iCalendarRRule.append("BYHOUR=");
			iCalendarRRule.append(IntArrayToString(get_byHour()));
			iCalendarRRule.append(";");
		}
		if(get_hasByMinute())
		{
			iCalendarRRule.append("BYMINUTE=");
			iCalendarRRule.append(IntArrayToString(get_byMinute()));
			iCalendarRRule.append(";");
		}
		if(get_hasBySecond())
		{
			iCalendarRRule.append("BYSECOND=");
			iCalendarRRule.append(IntArrayToString(get_bySecond()));
			iCalendarRRule.append(";");
		}
		if(get_hasUntil())
		{
			iCalendarRRule.append("UNTIL=");
			// DateRRULE was built from the case-preserved original value, so its text is written
			// here.
			iCalendarRRule.append(get_dateUntil().toString());
			iCalendarRRule.append(";");
		}
		iCalendarRRule.append("WKST=");
		iCalendarRRule.append(Weekday.GetShortDayString(get_weekStart())); //WKST should be just the first two characters from the string!
		
		
		return iCalendarRRule.toString();
	}
	
	/**
	 * Joins the values with commas and no trailing comma, e.g. [1, 15] becomes "1,15". An empty
	 * list gives "", and a null list throws NullPointerException, so toString calls this only
	 * after the matching has-check.
	 */
	public String IntArrayToString(ArrayList<Integer> arraylist)
	{
		StringBuilder value = new StringBuilder();
		for(int i=0;i<arraylist.size();i++)
		{
			value.append(arraylist.get(i).toString());
			if(i<arraylist.size()-1)
				value.append(",");
		}
		return value.toString();
	}
}
