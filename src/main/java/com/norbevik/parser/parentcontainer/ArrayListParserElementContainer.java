/*
 * A generic list container holding parser elements of a single class. Its version check accepts
 * only what VersionHelper.CheckVersionAllowOnlyAll allows. It can produce an empty copy of itself
 * and renders through ContainerHelper's simple form.
 */
package com.norbevik.parser.parentcontainer;

import com.lantelin.ArrayHelper;
import com.norbevik.container.ContainerHelper;
import com.norbevik.container.ParserElementsContainerArrayListGeneric;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;

public class ArrayListParserElementContainer<parserElementType extends IParserElement> extends ParserElementsContainerArrayListGeneric<parserElementType> {
    
    
    public ArrayListParserElementContainer(IElementType elementType, Class<parserElementType> classToUse) {
        super(elementType, classToUse);
    }

    @Override
    public boolean CheckVersionSupported(IElementVersion elementVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(elementVersion);
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData() {
        // Builds a new empty container with the same element type and element class, so a clone
        // carries the shape but none of the stored elements.
        return new ArrayListParserElementContainer<>(GetIElementType(), classToUse);
    }

    @Override
    public boolean HasDefinedStartsWith() {
        // True only when GetStartsWith yields an array that has entries.
        return ArrayHelper.HasValues(GetStartsWith());
    }

    @Override
    protected String toStringConcrete(IElementVersion elementVersion) {
        return ContainerHelper.SimpleToString(elementVersion, this);
    }
    
    
}
