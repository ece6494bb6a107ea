/*
 * Holds one piece of parser information, tagged with an element type and carrying either a single
 * string or a list of strings, depending on which constructor built it. getValueType reports which
 * form is present. The element accepts every version and reports itself as not printable.
 */
package com.norbevik.parserinformation;

import com.lantelin.ListHelper;
import com.norbevik.base.ParserElement;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.valretor.StringUtilsNew;

import java.util.List;

public class ParserInformation
extends ParserElement
{
   private IElementType informationType;
   private String value;
   private List<String> values;

   public ParserInformation(IElementType informationType, String value)
   {
      super(ElementTypeParserInformation.ParserInformation);
      this.setInformationType(informationType);
      this.setValue(value);
   }

   public ParserInformation(IElementType informationType, List<String> value)
   {
      super(ElementTypeParserInformation.ParserInformation);
      this.setInformationType(informationType);
      this.setValues(value);
   }

   /**
    * A non-empty single value takes precedence over the list. If the string is null or empty and
    * the list has no values, the result is Undefined. For example, value "" with list ["a"] gives
    * StringList.
    */
   public ParserValueType getValueType()
   {
      ParserValueType ret = ParserValueType.Undefined;

      if (StringUtilsNew.IsNullOrEmpty(value) == false)
      {
         ret = ParserValueType.SingleString;
      }
      else if (ListHelper.HasValues(values) == true)
      {
         ret = ParserValueType.StringList;
      }
      return ret;
   }

   public String getValue()
   {
      return value;
   }

   private void setValue(String value)
   {
      this.value = value;
   }

   public IElementType getInformationType()
   {
      return informationType;
   }

   private void setInformationType(IElementType informationType)
   {
      this.informationType = informationType;
   }

   public List<String> getValues()
   {
      return values;
   }

   private void setValues(List<String> values)
   {
      this.values = values;
   }

   @Override
   public boolean CheckVersionSupported(IElementVersion elementVersion)
   {
      return true;
   }

   @Override
   public boolean isPrintable()
   {
      return false;
   }

   @Override
   protected String toStringConcrete(IElementVersion elementVersion)
   {
      return null;
   }

}
