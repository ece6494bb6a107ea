/*
 * Gives an enum a string resource id for its label, which SimpleEnumSpinnerAdapter resolves
 * through the context each time it draws a row.
 */
package com.valvolia.calendarcontactsyncui.spinner;

public interface DisplayEnum
{
    public int getDisplayStringRID();
}
