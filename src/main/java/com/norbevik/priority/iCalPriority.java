/*
 * Represents the PRIORITY property as an integer from 0 to 9. It is parsed by a fresh
 * PriorityStrategieTwoZero and written as the first starts-with text, a colon and the number.
 */
package com.norbevik.priority;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalPriority
extends ParserParseElement
implements IParserParseElementCloneable
{
   private int value = 0;

   public iCalPriority()
   {
      super(ElementTypeChilds.Priority, "PRIORITY");
   }

   public int getValue()
   {
      return value;
   }

   /**
    * Out-of-range input is dropped, not clamped. Setting 12 or -1 keeps the previous value, so a
    * fresh instance stays 0.
    */
   public void setValue(int value)
   {
      if ((value >= 0) && (value <= 9))
      {
         this.value = value;
      }
   }

   @Override
   public boolean CheckVersionSupported(IElementVersion elementVersion)
   {
      return VersionHelper.CheckVersionAllowOnlyAll(elementVersion);
   }

   @Override
   public String toStringConcrete(IElementVersion elementVersion)
   {
      return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(),0) + ":" + this.getValue();
   }

   @Override
   protected void ParseConcrete(IElementVersion version, String theLine)
   {
      PriorityStrategieTwoZero tz = new PriorityStrategieTwoZero();
      tz.Parse(version, this, theLine);
   }

   @Override
   public IParserParseElementCloneable CloneWithoutData()
   {
      return new iCalPriority();
   }
}
