/*
 * Parses the text after the parameter break point of a CLASS line into a ClassEnum value, stores
 * it on the iCalClass target, and logs a warning when the lookup yields null.
 */
package com.norbevik.icalclass;

import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.ISupportNoneStandardEnum;
import com.norbevik.logger.ParserLogger;
import com.norbevik.stringparser.ParseHelper;

public class ClassStrategieTwoZero  implements IElementParserStrategie<iCalClass>
{

    @Override
    public void Parse(IElementVersion version, iCalClass target, String content) 
    {
        int position = ParseHelper.GetParamsBreakPoint(content);
        // Skips the break character itself; if the break point of "CLASS:PRIVATE" is 5, value
        // becomes "PRIVATE".
        String value = content.substring(position + 1);
        ISupportNoneStandardEnum<ClassEnum> classValue = EnumHelper.CallToTypeWithExperimental(ClassEnum.class, value);  
        target.setValue(classValue);
        
        // setValue ignores null, so a failed lookup leaves the target's earlier value untouched.
        if(classValue == null) ParserLogger.Warning("The used class is not valid:" + value);
    }        
}
