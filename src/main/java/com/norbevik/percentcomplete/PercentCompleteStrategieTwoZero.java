/*
 * Parses a PERCENT-COMPLETE line by taking everything after ParseHelper's break point as an
 * integer.
 */
package com.norbevik.percentcomplete;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.stringparser.ParseHelper;

public class PercentCompleteStrategieTwoZero
implements IElementParserStrategie<iCalPercentComplete>
{

   @Override
   public void Parse(IElementVersion version, iCalPercentComplete theValue, String theParseString)
   {
      int index = ParseHelper.GetParamsBreakPoint(theParseString);
      String values = theParseString.substring(index + 1);
      // Non-numeric text throws NumberFormatException. The setter clamps numbers that fall outside
      // 0 to 100.
      theValue.setPercentComplete(Integer.parseInt(values));
   }

}
