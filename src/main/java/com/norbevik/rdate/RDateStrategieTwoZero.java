/*
 * Parses an RDATE line into one RDateParsedValue per comma-separated entry, then applies the
 * line's parameters. The constructor registers the TZID and VALUE parameter parsers that
 * HandleParams draws on.
 */
package com.norbevik.rdate;

import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.TzIdParam;
import com.norbevik.params.ValueParam;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.rfchelper.Period;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class RDateStrategieTwoZero
extends ParserStrategieParam
implements IElementParserStrategie<iCalRDate>
{
   public RDateStrategieTwoZero()
   {
      this.getParamsParser().add(new TzIdParam());
      this.getParamsParser().add(new ValueParam());
   }

   @Override
   public void Parse(IElementVersion version, iCalRDate value, String data2Parse)
   {
      ParserParts pp = ParseHelper.GetParserParts(data2Parse);

      // Each comma-separated item is handled on its own. An item is a single date, a start/end
      // pair or a start/duration pair.
      String[] fe = pp.getValuePart().split(",");

      for (String theDate : fe)
      {
         if (theDate.contains("/") == true)
         {
            String[] r = theDate.split("/");

            ParsedDate start = DateHelper.convertFromString(r[0]);
            String endOrPeriod = r[1];

            // A second part containing "P" is read as a duration through Period, as in
            // "19970101T180000Z/PT5H30M". Otherwise it is parsed as an end date, as in
            // "19970102T070000Z".
            if (endOrPeriod.contains("P") == true)
            {
               Period p = new Period();
               value.AddValue(new RDateParsedValue(start, p.Parse(endOrPeriod)));
            }
            else
            {
               ParsedDate end = DateHelper.convertFromString(endOrPeriod);
               value.AddValue(new RDateParsedValue(start, end));
            }

         }
         else
         {
            ParsedDate start = DateHelper.convertFromString(theDate);
            value.AddValue(new RDateParsedValue(start));
         }
      }

      // Parameters are applied only after every value has been added.
      HandleParams(version, value, pp.getParamPart());
   }
}
