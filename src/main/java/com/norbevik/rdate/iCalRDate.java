/*
 * Represents the RDATE property as a list of RDateParsedValue entries, filled by a fresh
 * RDateStrategieTwoZero on each parse. ConvertListValueToString gives the list base class the text
 * for each entry.
 */
package com.norbevik.rdate;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParamParseElementSimpleListValues;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalRDate
extends ParamParseElementSimpleListValues<RDateParsedValue>
implements IParserParseElementCloneable
{

   public iCalRDate()
   {
      super(ElementTypeChilds.RDate,"RDATE");
   }

   @Override
   public boolean CheckVersionSupported(IElementVersion elementVersion)
   {
      return VersionHelper.CheckVersionAllowOnlyAll(elementVersion);
   }

   @Override
   protected void ParseConcrete(IElementVersion version, String theLine)
   {
      RDateStrategieTwoZero tz = new RDateStrategieTwoZero();
      tz.Parse(version, this, theLine);
   }

   @Override
   protected String ConvertListValueToString(RDateParsedValue value, IElementVersion elementVersion)
   {
      // Each entry's own text is passed through StringUtilsNew.ReturnStringOrNothing before it is
      // joined into the line.
      return StringUtilsNew.ReturnStringOrNothing(value.toStringConcrete());
   }

   @Override
   public IParserParseElementCloneable CloneWithoutData()
   {
      return new iCalRDate();
   }

}
