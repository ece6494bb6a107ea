/*
 * Screen where the user ticks device calendars to assign to one web calendar, which is passed in
 * through the launching intent. On create it lists the active calendars the app does not own,
 * minus any already assigned to a stored web calendar. Ticked rows are tracked by list position in
 * a list that the adapter also receives. The assign button turns those positions back into
 * calendars and schedules the assignment half a second later on a handler. It then closes the
 * screen at once.
 */
package com.misario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.misario.activities.support.ActivityBaseList;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.deviceappointmentexporting.CalendarExportListAdapter;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.useraction.WebiCalUserAction;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class ActivityAssignCalendarToWebiCal extends ActivityBaseList {

    private static final String IntentKeyWebiCalToAssign = "IntentKeyWebiCalToAssign";

    /**
     * Positions of ticked rows in click order; this same list object is handed to
     * CalendarExportListAdapter.
     */
    private List<Integer> selectedCalendarListPositions = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call parent initialization
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assignappointments);

        selectedCalendarListPositions.clear();

        fillCalendarList();

        prepareAssignWebiCalHint();
    }

    /**
     * The intent is built with the application context, and the new-task flag lets it be started
     * from a context that is not an activity.
     */
    public static Intent newInstanceForWebiCalAssign(WebiCal toAssign) {
        Intent result = new Intent(AppState.getInstance().getApplicationContext(),
                ActivityAssignCalendarToWebiCal.class);

        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        result.putExtra(IntentKeyWebiCalToAssign, toAssign);

        return result;
    }

    /**
     * Returns null when the intent carries no web calendar, and callers must allow for that.
     */
    private WebiCal getIntentExtraWebiCalToAssign() {
        WebiCal result = null;

        if (getIntent().hasExtra(IntentKeyWebiCalToAssign)) {
            result = (WebiCal) getIntent().getSerializableExtra(IntentKeyWebiCalToAssign);
        }

        return result;
    }

    private void fillCalendarList() {
        new DeviceCalendarInteraction();


        AppWebiCalDatabaseAccessLegacy databaseInteraction = new AppWebiCalDatabaseAccessLegacy();

        // Mutable working list: calendars already assigned are removed from it before it is handed
        // to the adapter.
        List<CalendarObject> calendarsToExport = DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.NotAppOwnedCalendars);

        List<DBWebiCalEntry> allKnownWebiCals = databaseInteraction.GetAllWebiCalsDatabase();

        for (DBWebiCalEntry current : allKnownWebiCals) {
            if (current.getHasWebiCal() && current.getWebiCal().get_hasAssignedCalendar()) {
                // List.remove(Object) matches through equals and drops only the first equal item.
                // A calendar assigned to two web calendars is removed once per assignment.
                calendarsToExport.remove(current.getWebiCal().get_assignedCalendar());
            }
        }

        CalendarExportListAdapter listItems =
                new CalendarExportListAdapter(calendarsToExport, this.selectedCalendarListPositions, this);

        getListView().setAdapter(listItems);

        // The adapter is still set on an empty list, so the list view is cleared before the hint
        // dialog opens.
        if (!ListHelper.HasValues(calendarsToExport)) {
            DisplayHints legacyHintDisplayer = new DisplayHints();
            legacyHintDisplayer.DisplayOKDialog(R.string.NoCalendarToAssignFoundHint);
        }
    }

    private void prepareAssignWebiCalHint() {
        WebiCal toAssignTo = getIntentExtraWebiCalToAssign();

        if (toAssignTo != null) {
            TextView lTextView = (TextView) findViewById(R.id.TBAssignDescriptionHint);

            // The web calendar's configured name fills the placeholder in the hint text. Without
            // an intent extra the layout's default hint stays.
            String text = String.format(getString(R.string.TBAssignDescriptionHint), toAssignTo.getConfigName());
            lTextView.setText(text);
        }
    }

    @Override
    protected void onListItemClick(ListView listItem, View view, int position, long id) {
        try {
            super.onListItemClick(listItem, view, position, id);

            CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.ctvCalendarSelect);

            // The check state is flipped by hand on the clicked row, and the position is then
            // recorded or dropped to match it.
            checkBox.setChecked(!checkBox.isChecked());

            if (checkBox.isChecked()) {
                this.selectedCalendarListPositions.add(position);
            } else {
                // Boxing the position forces remove(Object), which deletes the value. remove(int)
                // would instead delete the item at that index; for example, unticking row 5 when
                // only two rows are ticked would throw.
                this.selectedCalendarListPositions.remove(new Integer(position));
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error during handling of onListItemClick");
        }
    }

    public void OnAssignSelectedCalendarsListHelper(View v) {
        try {
            MyLogger.Debug("Pressed assign selected calendars!");

            // The "nothing selected" hint appears only when the list has items. When the list is
            // empty the else branch runs with no positions, so an empty list goes to the
            // assignment.
            if (getListView() != null && getListView().getAdapter() != null && !getListView().getAdapter().isEmpty() && !ListHelper.HasValues(this.selectedCalendarListPositions)) {

                DisplayHints hintDisplayer = new DisplayHints();
                hintDisplayer.DisplayOKDialog(R.string.NoCalendarToAssignSelectedHint);

            } else if (getListView() != null && getListView().getAdapter() != null) {
                final CalendarExportListAdapter adapter = (CalendarExportListAdapter) getListView().getAdapter();
                final List<CalendarObject> calendarsForAssign = new ArrayList<CalendarObject>();

                for (Integer current : this.selectedCalendarListPositions) {
                    calendarsForAssign.add(adapter.getItem(current));
                }

                // The handler posts to the looper of the calling thread, here the UI thread of the
                // click. The runnable therefore runs about 500 ms later, after finish(), and reads
                // the intent extra again at that time.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebiCalUserAction calendarAction = new WebiCalUserAction();
                        calendarAction.AssignAppointmentsToWebiCal(calendarsForAssign, getIntentExtraWebiCalToAssign());
                    }
                }, 500);


                finish();
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error during handling of OnAssignSelectedCalendarsListHelper");
        }
    }
}
