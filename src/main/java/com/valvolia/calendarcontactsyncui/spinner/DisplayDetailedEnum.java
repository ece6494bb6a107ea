/*
 * Adds a string resource id for a short description to DisplayEnum;
 * SimpleDetailedEnumSpinnerAdapter shows this text under each label.
 */
package com.valvolia.calendarcontactsyncui.spinner;

public interface DisplayDetailedEnum extends DisplayEnum
{
    /**
     * @return the description
     */
    public int getDescriptionRID();
}
