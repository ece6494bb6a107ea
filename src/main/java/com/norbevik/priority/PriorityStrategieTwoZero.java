/*
 * Parses a PRIORITY line by splitting it with ParseHelper and converting the value part to an
 * integer.
 */
package com.norbevik.priority;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class PriorityStrategieTwoZero
implements IElementParserStrategie<iCalPriority>
{

   @Override
   public void Parse(IElementVersion elementVersion, iCalPriority value, String data2Parse)
   {
      ParserParts pp = ParseHelper.GetParserParts(data2Parse);
      // Non-numeric text throws NumberFormatException. setValue ignores numbers outside 0 to 9.
      value.setValue(Integer.parseInt(pp.getValuePart()));
   }

}
