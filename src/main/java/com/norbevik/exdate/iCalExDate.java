/*
 * Parses and writes the EXDATE property as a list of parsed dates. Parsing splits the value part
 * on commas and converts each piece with DateHelper. It then reads TZID and VALUE parameters. On
 * output, each stored date is converted back to text through ConvertListValueToString.
 */
package com.norbevik.exdate;

import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.params.TzIdParam;
import com.norbevik.params.ValueParam;
import com.norbevik.parser.ParamParseElementSimpleListValues;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalExDate extends ParamParseElementSimpleListValues<ParsedDate> implements IParserParseElementCloneable
{
   public iCalExDate()
   {
      super(ElementTypeChilds.ExDate, "EXDATE");
   }

   @Override
   public boolean CheckVersionSupported(IElementVersion elementVersion)
   {
      return VersionHelper.CheckVersionAllowOnlyAll(elementVersion);
   }

   @Override
   protected void ParseConcrete(IElementVersion version, String theLine)
   {
      ParserParts parts = ParseHelper.GetParserParts(theLine);
      // Two comma-separated values lead to two AddValue calls. An empty value part still splits
      // into one empty string, so convertFromString receives "". Pieces are not trimmed.
      for (String theDate : parts.getValuePart().split(","))
      {
         // Each converted date is appended, so a repeated parse adds to the values already held.
         AddValue(DateHelper.convertFromString(theDate));
      }

      // Parameters are read after the values, and only the TZID and VALUE parsers are registered.
      ParserStrategieParam paramsStrategie = new ParserStrategieParam();
      paramsStrategie.getParamsParser().add(new TzIdParam());
      paramsStrategie.getParamsParser().add(new ValueParam());
      paramsStrategie.HandleParams(version, this, parts.getParamPart());
   }

   @Override
   protected String ConvertListValueToString(ParsedDate value, IElementVersion elementVersion)
   {
      // Handles one list entry at a time; the entries are combined by the list base class.
      return StringUtilsNew.ReturnStringOrNothing(DateHelper.convertToString(value));
   }

   @Override
   public IParserParseElementCloneable CloneWithoutData()
   {
      return new iCalExDate();
   }
}
