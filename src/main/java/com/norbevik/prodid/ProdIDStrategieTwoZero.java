/*
 * Parses a PRODID line, storing ParseHelper's value part unchanged as the product identifier.
 * Parse does not process any parameters in the line.
 */
package com.norbevik.prodid;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class ProdIDStrategieTwoZero
extends ParserStrategieParam
implements IElementParserStrategie<iCalProdID>
{

   @Override
   public void Parse(IElementVersion version, iCalProdID value, String data2Parse)
   {
      ParserParts pp = ParseHelper.GetParserParts(data2Parse);
      value.setProdID(pp.getValuePart());
   }

}
