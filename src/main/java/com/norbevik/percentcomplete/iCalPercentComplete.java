/*
 * Represents the PERCENT-COMPLETE property as an integer kept between 0 and 100. Each parse uses a
 * new PercentCompleteStrategieTwoZero. Output is the first starts-with text, a colon and the
 * number.
 */
package com.norbevik.percentcomplete;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalPercentComplete
extends ParserParseElement
implements IParserParseElementCloneable
{
   /**
    * Stays 0 until a parse or a setter call changes it.
    */
   private int percentComplete = 0;

   public iCalPercentComplete()
   {
      super(ElementTypeChilds.PercentComplete, "PERCENT-COMPLETE");
   }

   public int getPercentComplete()
   {
      return percentComplete;
   }

   /**
    * Out-of-range input is clamped rather than rejected, so 150 is stored as 100 and -5 as 0.
    */
   public void setPercentComplete(int percentComplete)
   {
      if (percentComplete > 100)
      {
         percentComplete = 100;
      }
      else if (percentComplete < 0)
      {
         percentComplete = 0;
      }
      this.percentComplete = percentComplete;
   }

   @Override
   public boolean CheckVersionSupported(IElementVersion elementVersion)
   {
      return VersionHelper.CheckVersionAllowOnlyAll(elementVersion);
   }

   @Override
   protected void ParseConcrete(IElementVersion version, String theLine)
   {
      PercentCompleteStrategieTwoZero tz = new PercentCompleteStrategieTwoZero();
      tz.Parse(version, this, theLine);
   }

   @Override
   public String toStringConcrete(IElementVersion elementVersion)
   {
      return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + ":" + this.getPercentComplete();
   }

   @Override
   public IParserParseElementCloneable CloneWithoutData()
   {
      return new iCalPercentComplete();
   }
}
