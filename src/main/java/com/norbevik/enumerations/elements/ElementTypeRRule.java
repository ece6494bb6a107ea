/*
 * Holds the element types for the parts of a recurrence rule. No constant passes a list type, so
 * GetListOfChildType always returns null, including for RRulePartList.
 */
package com.norbevik.enumerations.elements;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ElementTypeRRule implements IElementType
{
    RRulePartList, Freq, Interval, Count, Until, Wkst, BySecond, ByMinute, ByHour, ByDay, ByMonthDay, ByYearDay,
    ByWeekNo, ByMonth, BySetPos;

    private IElementType listForChild = null;

    private ElementTypeRRule()
    {
    }

    private ElementTypeRRule(IElementType listForChild)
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
