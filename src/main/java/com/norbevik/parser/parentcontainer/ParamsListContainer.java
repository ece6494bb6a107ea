/*
 * A dictionary container for an element's parameter list. toStringConcrete renders every stored
 * parameter for the given version and joins them with semicolons.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.version.VersionHelper;

public class ParamsListContainer extends ParserElementsContainerDictionary {

    public ParamsListContainer() {
        super(ElementTypeParam.ParamList);
    }
    
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        IParserElement []elements = this.GetAllElements();
        StringBuilder strBuilder = new StringBuilder();
        
        // A separator is appended after every element but the last. For example, elements
        // rendering as A, B and C give "A;B;C", a single element gives just its text, and an empty
        // container gives "".
        for (int i=0; i < elements.length; i++) {
            strBuilder.append(elements[i].toString(eVersion));
            if (i < (elements.length - 1)) {
                strBuilder.append(";");                
            }
        }
        
        return strBuilder.toString();
    }
    
    
    
    
}
