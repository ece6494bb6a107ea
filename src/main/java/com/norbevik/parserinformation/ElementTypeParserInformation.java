/*
 * Element types for parser information; each constant gives ContainerHelper's dictionary key and
 * its own name as the base for key generation.
 */
package com.norbevik.parserinformation;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ElementTypeParserInformation
implements IElementType
{
   ParserInformationList,
   ParserInformation(ParserInformationList),
   ContainerParsedData,
   ContainerHash
   ;

   /**
    * Set only by the one-argument constructor, so only ParserInformation reports
    * ParserInformationList as its child list type; the other constants return null.
    */
   private IElementType listForChild = null;
   
   private ElementTypeParserInformation()
   {

   }
   
   private ElementTypeParserInformation(IElementType listForChild)
   {
      this.listForChild = listForChild;
   }
   
   @Override
   public String getTypeForDictionaryKey()
   {
      return ContainerHelper.GetDicKey(this);
   }

   @Override
   public String getBaseValueForKeyGeneration()
   {
      return this.toString();
   }

   @Override
   public IElementType GetListOfChildType()
   {
      return listForChild;
   }
}
