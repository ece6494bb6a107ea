/*
 * Holds the element types of time-zone properties. None has a list type, so GetListOfChildType
 * always returns null, and keys come from ContainerHelper.
 */
package com.norbevik.enumerations.elements;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ElementTypeVTimezone implements IElementType
{
    TZID, TZName, TZOffsetFrom, TZOffsetTo;

    private IElementType listForChild = null;

    private ElementTypeVTimezone()
    {
    }

    private ElementTypeVTimezone(IElementType listForChild)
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
