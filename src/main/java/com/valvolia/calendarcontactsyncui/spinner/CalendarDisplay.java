/*
 * Describes one calendar for display: its name, owner, creator, visibility flag, appointment count
 * and colour. All fields are final and set once in the constructor. getName returns the stored
 * calendar name without looking at the context. The colour is exposed through ICalendarColor so
 * shared colouring code can paint a swatch from it.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;

import com.valvolia.activities.support.IDeviceDataStorage;
import com.valvolia.calendarcontactsyncui.helper.Tag;
import com.valvolia.calendarcontactsyncui.listview.ICalendarColor;

public class CalendarDisplay extends Tag implements ICalendarColor, IDeviceDataStorage
{
    /**
     * The context is ignored. Unlike AddressBookDisplay, no translated name replaces the stored
     * one, so a null context gives the same result.
     */
    @Override
    public String getName(final Context pContext)
    {
	return this.getCalendarName();
    }

    private final String			calendarName;

    private final int				appointmentCount;
    private final String			calendarOwner;
    private final String			calendarCreator;
    private final boolean			calendarVisible;
    /**
     * The colour int is stored and returned as the caller passed it; this class neither checks nor
     * converts it.
     */
    private final int				calendarColor;

    public CalendarDisplay(String calendarName, String calendarOwner, String calendarCreator, boolean calendarVisible, int appointmentCount,
            int calendarColor)
    {
	this.calendarName = calendarName;
	this.calendarOwner = calendarOwner;
	this.calendarCreator = calendarCreator;
	this.calendarVisible = calendarVisible;
	this.appointmentCount = appointmentCount;
	this.calendarColor = calendarColor;
    }

    /**
     * @return the appointmentCount
     */
    public int getAppointmentCount()
    {
	return appointmentCount;
    }

    @Override
    /**
     * @return the calendarColor
     */
    public int getCalendarColor()
    {
	return calendarColor;
    }

    /**
     * @return the calendarCreator
     */
    public String getCalendarCreator()
    {
	return calendarCreator;
    }

    /**
     * @return the calendarName
     */
    public String getCalendarName()
    {
	return calendarName;
    }

    /**
     * @return the calendarOwner
     */
    public String getCalendarOwner()
    {
	return calendarOwner;
    }

    /**
     * @return the calendarVisible
     */
    public boolean isCalendarVisible()
    {
	return calendarVisible;
    }
}
