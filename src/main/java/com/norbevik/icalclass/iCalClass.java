/*
 * Holds a CLASS property element registered under type Class with the prefix "CLASS". Parsing is
 * handed to ClassStrategieTwoZero, which writes the result back through setValue. toStringConcrete
 * then renders the first start-with name, a colon and the escaped enum text for the requested
 * version.
 */
package com.norbevik.icalclass;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.interfaces.ISupportNoneStandardEnum;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalClass extends ParserParseElement implements IParserParseElementCloneable
{
    private ISupportNoneStandardEnum<ClassEnum> value;
       
    public iCalClass()
    {
        super(ElementTypeChilds.Class,"CLASS");
    }
    
    public ISupportNoneStandardEnum<ClassEnum> getValue() {
        return this.value;
    }

    public void setValue(ISupportNoneStandardEnum<ClassEnum> value) {
        // Null is ignored, so the value stays null until the first non-null assignment and is
        // never cleared afterwards.
        if(value!= null) this. value = value;
    }    
    
    @Override
    public boolean CheckVersionSupported(IElementVersion version) 
    {    	
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    @Override
    public String toStringConcrete(IElementVersion version) 
    {
        // With start-with names ["CLASS"] and enum text PUBLIC, this yields CLASS:PUBLIC.
        return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + ":" + StringUtilsNew.EscapeParamChars(EnumHelper.CallToString(this.getValue(), version));
    }
    
    @Override
    protected void ParseConcrete(IElementVersion version,String content) 
    {
        // A fresh strategy is created per parse; it keeps no state between calls.
        ClassStrategieTwoZero loadConstruct = new ClassStrategieTwoZero();
        loadConstruct.Parse(version, this, content);		
    }
    
    @Override
    public IParserParseElementCloneable CloneWithoutData() {
        // Returns an element of the same kind with no value set.
        return new iCalClass();
    }
}
