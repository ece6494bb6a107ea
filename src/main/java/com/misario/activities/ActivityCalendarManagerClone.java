/*
 * Screen for cloning a device calendar. It fills the base class's spinner with all calendars and
 * remembers whichever one the user last selected. The clone button, when a calendar is remembered,
 * schedules CloneCalendar for about 500 ms later on a handler and closes the screen. With nothing
 * selected it only closes the screen.
 */
package com.misario.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.misario.useraction.CalendarManagementUserAction;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class ActivityCalendarManagerClone extends ActivityWithCalendarSpinnerTemplate {
    /**
     * Stays null until the first spinner selection; the click handler checks it before cloning.
     */
    private CalendarObject lastBoundCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyLogger.Log(MessageType.Debug,"Started clone calendar management activity!");
        // Set the user interface layout for this Activity
        setContentView(R.layout.calendarmanagementclone);

        MyUncaughtExceptionHandler.attach();

        // The callback runs on each spinner selection and replaces the remembered calendar with
        // the current one.
        super.registerForCalendarSelection(new ICalendarSelectNotifyer() {
            @Override
            public void calendarHasBeenSelected() {
                lastBoundCalendar = GetSelectedCalendar();
            }
        });

        // Adapter für die Spinner definieren
        PopulcateCalendarSpinner(
                DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);

    }

    public void OnCloneCalendarClickHandler(View v)
    {
        if(this.lastBoundCalendar != null)
        {
            // The runnable reads lastBoundCalendar when it runs, not when it is posted, so it
            // clones whatever calendar is remembered after the delay.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CalendarManagementUserAction calendarAction = new CalendarManagementUserAction();
                    calendarAction.CloneCalendar(lastBoundCalendar);
                }
            }, 500);

            finish();
        }

        finish();
    }
}
