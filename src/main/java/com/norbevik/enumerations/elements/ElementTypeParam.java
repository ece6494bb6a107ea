/*
 * Holds the parameter element types. No constant passes a list type, so GetListOfChildType always
 * returns null, even for ParamList.
 */
package com.norbevik.enumerations.elements;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ElementTypeParam implements IElementType
{
    ParamList, AltRep, CN, CuType, DelegatedFrom, DelegatedTo, Dir, Experimental, Language, Member, PartStat, Range,
    Related, Role, RSVP, SentBy, TZID, Unrecognized, Value;

    private IElementType listForChild = null;

    private ElementTypeParam()
    {
    }

    private ElementTypeParam(IElementType listForChild)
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
