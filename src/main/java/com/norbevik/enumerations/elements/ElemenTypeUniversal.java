/*
 * Holds the element types for experimental and unrecognised elements. Each item type names its
 * list type through GetListOfChildType, and dictionary keys come from ContainerHelper.
 */
package com.norbevik.enumerations.elements;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ElemenTypeUniversal implements IElementType
{
    /**
     * Xperimental and Unrecognized point to their list constants; the two list constants
     * themselves return null.
     */
    XperimentalList, Xperimental(XperimentalList), UnrecognizedList, Unrecognized(UnrecognizedList);

    private IElementType listForChild = null;

    private ElemenTypeUniversal()
    {
    }

    private ElemenTypeUniversal(IElementType listForChild)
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
