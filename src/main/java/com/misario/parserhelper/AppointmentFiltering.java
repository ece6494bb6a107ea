/*
 * Narrows a parsed calendar container to the appointments inside a window around the current
 * moment, but only when the settings enable period filtering. The window starts the configured
 * number of past months before now and ends the configured number of future months after now. The
 * filtering itself is done by AppointmentFilter, and its result code is passed back.
 */
package com.misario.parserhelper;

import com.misario.appstate.AppState;
import com.norbevik.helper.occurrences.AppointmentFilter;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;

import java.util.Calendar;
import java.util.Date;

public class AppointmentFiltering
{
    /**
     * Returns 0 without touching the container when filtering is off; otherwise returns whatever
     * FilterCalendar reports.
     */
    public int FilterAppointments(VCalendarListContainer vCalendarListContainer)
    {
        int resultCode = 0;

        boolean shouldFilterAppointment = AppState.getInstance().getSettings().GetFilterPeriodState();

        if(shouldFilterAppointment)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            int filterPeriodMonthsPast = AppState.getInstance().getSettings().GetFilterPeriodMonthsPast();
            // Negating the past-months setting moves the calendar backwards; for example, 3 months
            // from 15 May gives a start date of 15 February.
            cal.add(Calendar.MONTH, -1 * filterPeriodMonthsPast);
            Date startDate = cal.getTime();

            // Resetting to now is required because cal was moved back above; without it the future
            // offset would be counted from the start date.
            cal.setTime(new Date());
            cal.add(Calendar.MONTH, AppState.getInstance().getSettings().GetFilterPeriodMonthsFuture());
            Date endDate = cal.getTime();

            AppointmentFilter filter = new AppointmentFilter();
            resultCode = filter.FilterCalendar(vCalendarListContainer, startDate, endDate);
        }

        return resultCode;
    }
}
