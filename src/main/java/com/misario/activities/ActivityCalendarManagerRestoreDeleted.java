/*
 * Screen for restoring deleted appointments of a chosen calendar. It fills the base class's
 * spinner with all calendars and remembers the last selection. The button, when a calendar is
 * remembered, schedules RevertDeltedAppointmentsCalendar for about 500 ms later on a handler and
 * closes the screen. Otherwise it only closes the screen.
 */
package com.misario.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.misario.useraction.CalendarManagementUserAction;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class ActivityCalendarManagerRestoreDeleted extends ActivityWithCalendarSpinnerTemplate {

    private CalendarIdentifier lastBoundCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyLogger.Log(MessageType.Debug,"Started restore deleted calendar management activity!");
        // Set the user interface layout for this Activity
        setContentView(R.layout.calendarmanagementrestoredeleted);

        MyUncaughtExceptionHandler.attach();

        super.registerForCalendarSelection(new ICalendarSelectNotifyer() {
            @Override
            public void calendarHasBeenSelected() {
                // Replaced on every spinner selection and null until the first one, which the
                // click handler checks before scheduling.
                lastBoundCalendar = GetSelectedCalendar();
            }
        });

        // Adapter für die Spinner definieren
        PopulcateCalendarSpinner(
                DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
    }

    public void OnRemovedAppointmentsClickHandler(View v) {
        if (this.lastBoundCalendar != null) {
            // The handler posts to the clicking thread's looper. The runnable runs after finish()
            // and reads lastBoundCalendar at that moment.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CalendarManagementUserAction calendarAction = new CalendarManagementUserAction();
                    calendarAction.RevertDeltedAppointmentsCalendar(lastBoundCalendar);
                }
            }, 500);

            finish();
        }
        finish();
    }
}
