/*
 * Holds the child element types of calendar components. Only Attendee, ExDate and RDate name a
 * list type, which is their matching list constant.
 */
package com.norbevik.enumerations.elements;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

public enum ElementTypeChilds implements IElementType
{
    AttendeeList, Attendee(AttendeeList), ExDateList, ExDate(ExDateList), RDateList, RDate(RDateList),
    Action, Class, Color, Description, DtCompleted, DtCreated, DtDue, DtEnd, DtLastMod, DtRecurrenceID, DtStamp, DtStart,
    /**
     * None of these constants pass a list type, so GetListOfChildType returns null for them.
     */
    Duration, Location, Organizer, PercentComplete, Priority, RRULE, Sequence, Status, Summary, Transp, Trigger, UID;

    private IElementType listForChild = null;

    private ElementTypeChilds()
    {
    }

    private ElementTypeChilds(IElementType listForChild)
    {
        this.listForChild = listForChild;
    }

    @Override
    public String getTypeForDictionaryKey()
    {
        // Builds the key through ContainerHelper from the constant, which supplies its name via
        // getBaseValueForKeyGeneration.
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
