/*
 * Holds the element types of the calendar's top-level properties. None has a list type, so
 * GetListOfChildType always returns null.
 */
package com.norbevik.enumerations.elements;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ElementTypeVCalendar implements IElementType
{
    Version, ProdID, Method, XWRTimezone;

    private IElementType listForChild = null;

    private ElementTypeVCalendar()
    {
    }

    private ElementTypeVCalendar(IElementType listForChild)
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
