/*
 * Lets the user pick device calendars from a list and start an export of them, or open the screen
 * for creating a new online source.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misario.activities.newui.support.ListViewHelper;
import com.misario.activities.support.ActivityBaseList;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.useraction.ExportUserAction;
import com.lantelin.ListHelper;

import java.util.List;

public class ActivitySelectCalendarForExport extends ActivityBaseList {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base list activity receives the no-calendar message before the layout is set and the
        // list is filled with all calendars.
        super.onCreate(savedInstanceState, R.string.WarningNoCalendarHasBeenFound);

        setContentView(R.layout.new_select_calender_for_export);

        ListViewHelper.fillCalendarList(this, DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
    }

    public void openWebiCalCreationActivity(View v){
        Intent link = new Intent(this, ActivityWebiCalCreationEntryPoint.class);
        startActivity(link);
    }

    public void proceedToExportSelectedCalendars(View v){
        // The selection is read when the button is pressed; the variable is final so the Runnable
        // below can capture it.
        final List calendars = ListViewHelper.getSelectedCalendars(this);

        // An empty selection only shows a hint dialog and keeps this screen open.
        if (!ListHelper.HasValues(calendars))
        {
            DisplayHints hints = new DisplayHints();
            hints.DisplayOKDialog(R.string.NoCalendarSelectedToParseHint);
        }
        else {
            // The export preparation is handed to executeAndClose as a Runnable rather than called
            // directly.
            executeAndClose(new Runnable() {
                @Override
                public void run() {
                    ExportUserAction worker = new ExportUserAction();
                    worker.PrepareExportIndirectly(calendars);
                }
            });
        }
    }
}
