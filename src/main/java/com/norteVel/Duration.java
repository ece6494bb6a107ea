/*
 * Turns a duration string such as P1DT2H30M into a millisecond count once, in the constructor, and
 * records a leading minus as a separate flag. parse splits the text at the T into a date part for
 * parseP and a time part for parseT, and both hand single number-and-unit chunks to parsePT. Any
 * exception during parsing is logged, and the duration keeps its default of 0.
 */
package com.norteVel;

import com.galsaRo.MyLogger;

public class Duration implements ICanReduceMemory
{
	/**
	 * The sign is kept only here: get_durationInMillis stays non-negative even for "-PT5M", so
	 * callers must combine the two values themselves.
	 */
	private boolean _isNegativ = false;
	
	public boolean get_isNegativ()
	{
		return _isNegativ;
	}
	
	@Override
	public void ReduceMemory()
	{
		// Parsing already ran in the constructor, so dropping the raw string leaves the getters
		// unaffected.
		_valueToParse = null;
	}
	
	private String _valueToParse = null;
	
	public Duration(String valueToParse)
	{
		this._valueToParse = valueToParse;
        parse();
	}	
	
	private long _durationInMillis;
	
	private void set_durationInMillis(long durationInMillis)
	{
		this._durationInMillis = durationInMillis;
	}
	
	public long get_durationInMillis()
	{
		return _durationInMillis;
	}
	
	private void parse()
	{
			try
			{
				String valueToParse = StringUtils.GetLastIcalendarStyleValue(this._valueToParse).toUpperCase().trim();
				
				// detect leading - character
				if (valueToParse.charAt(0) == '-')
				{
					this._isNegativ = true;
					// Removing the minus lets the P/T checks and parseInt below see only unsigned
					// digits.
					valueToParse = valueToParse.substring(1);
				}
				
				
				// detect P and T char position
					// test if it contains an P and an T
					if ((valueToParse.contains("P")) && (valueToParse.contains("T")))
					{
						long durationInMillis;
					
						int tPos = valueToParse.indexOf('T');
						// check if the string only contains a Time duration ex. PT0S
						if (tPos == 1)
						{
							valueToParse = valueToParse.substring(tPos + 1);
							durationInMillis = parseT(valueToParse);							
						}
						else // sting contains a Period AND a duration part
							{
							// substring Period Substring Time
							String valueToParsePeriod = valueToParse.substring(0, tPos);
							String valueToParseTime = valueToParse.substring(tPos + 1);
							
							// Example P1DT2H30M: "P1D" gives 86400000, and "2H30M" gives 7200000 +
							// 1800000, for a total of 95400000.
							durationInMillis = this.parseP(valueToParsePeriod) + this.parseT(valueToParseTime);														
							}
							
						set_durationInMillis(durationInMillis);
					}
					
					else // is period or time alone
					{
						if (valueToParse.contains("P"))
						{
							set_durationInMillis(parseP(valueToParse));
						
						}
						else if (valueToParse.contains("T"))
						{
							set_durationInMillis(parseT(valueToParse));	
						}
					}
			}
			catch(Exception exp)
			{
				// Empty input (charAt(0)), a missing number or a bad unit all end here, with
				// _durationInMillis left at 0.
				MyLogger.Log(exp, "Error parsing duration:" + this._valueToParse);
			}
	}
	
	private long parseP(String valueToParse)
	{
		// remove P
		valueToParse = valueToParse.substring(1);
		return parsePT(valueToParse);
	}
	
	/**
	 * Reads hours, minutes and seconds in that order, cutting each matched chunk off so a later
	 * search starts after it; "30M15S" gives 1800000 + 15000.
	 */
	private long parseT(String valueToParse)
	{
	    int tmpPos = 0;
	    String tmp = "";
	    long retVal = 0;
		
		// hours
	    if ((tmpPos = valueToParse.indexOf('H')) != -1)
		{
	    	tmp = valueToParse.substring(0, tmpPos + 1);
	        retVal += parsePT(tmp);
	        valueToParse = valueToParse.substring(tmpPos + 1);
		}
		
		// minutes
		if ((tmpPos = valueToParse.indexOf('M')) != - 1)
		{
	    	tmp = valueToParse.substring(0, tmpPos + 1);
	        retVal += parsePT(tmp);
	        valueToParse = valueToParse.substring(tmpPos + 1);
		}
		
		// seconds
		if ((tmpPos = valueToParse.indexOf('S')) !=  -1)
		{
	    	tmp = valueToParse.substring(0, tmpPos + 1);
	        retVal += parsePT(tmp);
		}
			
		return retVal;
		
	}

	/**
	 * Expects exactly one number followed by one unit letter; a non-numeric prefix throws
	 * NumberFormatException, which parse catches.
	 */
	private long parsePT(String valueToParse)
	{
		long retVal = 0;
		
		// last character is the unit
		char c_duration = valueToParse.charAt(valueToParse.length()-1);

		// ToDo: test for parsable number later
		// Hole Zahlenstring substring verwenden
		String number = valueToParse.substring(0, valueToParse.length()-1); 
		
		int value = Integer.parseInt(number);
		
		switch (c_duration)
		{
		   case  'D':
			   // The long constant promotes value, so the product cannot overflow int; 2D gives
			   // 172800000.
			   retVal = value * 86400000L;
			   break;
			   
		   case  'H':
			   retVal = value * 3600000L;
               break;            
            
		   case  'M':
			   retVal = value * 60000L;
			   break;	
			   
		   case  'S':
			   retVal = value * 1000L;
			   break;
			   
		   case  'W':
			   retVal = value * 604800000L;
			   break;	
			
		   default:
               // Unknown unit letters contribute nothing rather than raising an error.
               retVal = 0;
               break;
		}
	
		return retVal;
	}
}
