/*
 * Represents the calendar-level PRODID property as a string. Each parse creates a new
 * ProdIDStrategieTwoZero. Output joins the first starts-with text, a colon and the identifier
 * passed through StringUtilsNew.ReturnStringOrNothingAndEscape.
 */
package com.norbevik.prodid;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalProdID
extends ParserParseElement
implements IParserParseElementCloneable
{
   /**
    * Null until it is set by parsing or by setProdID.
    */
   private String prodID;

   public iCalProdID()
   {
      super(ElementTypeVCalendar.ProdID, "PRODID");
   }

   public String getProdID()
   {
      return prodID;
   }

   public void setProdID(String prodID)
   {
      this.prodID = prodID;
   }

   @Override
   public boolean CheckVersionSupported(IElementVersion elementVersion)
   {
      return VersionHelper.CheckVersionAllowOnlyAll(elementVersion);
   }

   @Override
   protected void ParseConcrete(IElementVersion version, String theLine)
   {
      ProdIDStrategieTwoZero tz = new ProdIDStrategieTwoZero();
      tz.Parse(version, this, theLine);
   }

   @Override
   public String toStringConcrete(IElementVersion elementVersion)
   {
      return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(),0) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(this.getProdID());
   }

   @Override
   public IParserParseElementCloneable CloneWithoutData()
   {
      return new iCalProdID();
   }
}
