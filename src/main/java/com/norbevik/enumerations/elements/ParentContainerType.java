/*
 * Holds the component container types. Every component constant is paired with its own list
 * constant, which it returns from GetListOfChildType. The list constants return null.
 */
package com.norbevik.enumerations.elements;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ParentContainerType implements IElementType
{
    /**
     * For example, VEvent returns VEventList, while VEventList itself returns null.
     */
    VCalendarList, VCalendar(VCalendarList), VEventList, VEvent(VEventList), VTodoList, VTodo(VTodoList),
    VAlarmList, VAlarm(VAlarmList), VTimezoneList, VTimezone(VTimezoneList), VTimezoneStandardList,
    VTimezoneStandard(VTimezoneStandardList), VTimezoneDaylightList, VTimezoneDaylight(VTimezoneDaylightList);

    private IElementType listForChild = null;

    private ParentContainerType()
    {
    }

    private ParentContainerType(IElementType listForChild)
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
