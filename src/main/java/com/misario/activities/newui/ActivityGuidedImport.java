/*
 * Import screen. The user picks a target calendar and import options, and the screen then starts
 * the import of data that was already parsed. It preloads the calendar spinner and the checkboxes
 * from the app settings. It can open calendar management and reselect a calendar that management
 * returns. The import click captures the options, schedules the import on a short delay and then
 * finishes the activity.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.misario.ActivityDisplayPreference;
import com.misario.activities.newui.support.CheckboxHelper;
import com.misario.activities.newui.support.SpinnerHelper;
import com.misario.activities.support.ActivityBase;
import com.misario.activities.support.EImportStyle;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.library.R;
import com.misario.useraction.ImportUserAction;
import com.galsaRo.MyLogger;

public class ActivityGuidedImport extends ActivityBase {

    private CheckBox getAttendeeCheckbox() {
        return (CheckBox) findViewById(R.id.cbDoNotCreateAttendees);
    }

    private CheckBox getRemoveBeforeImportCheckbox() {
        return (CheckBox) findViewById(R.id.cbRemovePrevisoulyImportedAppointments);
    }

    private void initalizeCalendarSpinner() {
        // The spinner starts on the default import calendar stored in the settings.
        CalendarIdentifier activeDefaultCalenderImport = AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
        initalizeCalendarSpinner(activeDefaultCalenderImport);
    }

    private void initalizeCalendarSpinner(CalendarIdentifier calenderIdentifier) {
        SpinnerHelper.initalizeCalendarSpinner(this, R.id.calendarSpinner, calenderIdentifier);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 carries a CalendarIdentifier under the key "1", which then becomes
        // the spinner's selection. The request code is not checked.
        if (resultCode == 1) {
            try {
                // Any exception while reading this result, including a null Intent, is logged and
                // leaves the spinner as it was.
                CalendarIdentifier serializableExtra = (CalendarIdentifier) data.getSerializableExtra(Integer.toString(1));
                initalizeCalendarSpinner(serializableExtra);
            } catch (Exception ex) {
                MyLogger.Log(ex, "error handling calender creation result");
            }
        }
    }

    public void OnCalendarManagementClickHandler(View view) {
        // Started for a result so that onActivityResult can reselect the calendar that management
        // returns.
        startActivityForResult(new Intent(this, ActivityCalendarManagement.class), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_guided_import);

        initalizeCalendarSpinner();
        // Checkbox state comes from the settings, so the screen shows the current defaults rather
        // than the previous choices on this screen.
        setImportSettings();

        CheckboxHelper.HELPER.handleSpeedyImportSettings(this);
        CheckboxHelper.HELPER.setImportStyleCheckboxToAppSetting(this);
    }

    public void OnShowPreferencesButtonClickHandler(View view) {
        startActivity(new Intent(this, ActivityDisplayPreference.class));
    }

    private void setImportSettings() {
        CheckBox cbDoNotImportAttendees = getAttendeeCheckbox();
        CheckBox cbDeleteAfterImport = getRemoveBeforeImportCheckbox();

        EImportStyle importType = AppState.getInstance().getSettings().getImportStyle();
        cbDoNotImportAttendees.setChecked(AppState.getInstance().getSettings().GetDontSyncAttendees());
        // The checkbox is ticked only when the stored import style is ImportRemoveOld.
        cbDeleteAfterImport.setChecked(importType == EImportStyle.ImportRemoveOld);

    }

    public void startImportClickHandler(View view) {
        // Nothing happens when no calendar is selected: the activity stays open and no import is
        // scheduled.
        final CalendarObject calendar = SpinnerHelper.getSelectedCalendar(this, R.id.calendarSpinner);

        if (calendar != null) {

            CheckBox cbDoNotImportAttendees = getAttendeeCheckbox();

            final EImportStyle style = CheckboxHelper.HELPER.getImportStyle(this);
            // The checkbox asks not to import attendees, so its value is inverted. For example, an
            // unticked box gives createAttendees = true.
            final boolean createAttendees = !cbDoNotImportAttendees.isChecked();
            // Alarms are taken from the settings only, because this screen has no alarm option.
            final boolean createAlarms = !AppState.getInstance().getSettings().GetDontSyncAlarms();

            // Start the import with a short delay after this activity is finished
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData(style, calendar, createAttendees, createAlarms);
                    }
                }, 666);
                finish();
        }
    }
}
