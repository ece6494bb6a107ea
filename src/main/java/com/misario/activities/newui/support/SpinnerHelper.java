package com.misario.activities.newui.support;

import android.app.Activity;
import android.widget.Spinner;

import com.baseclass.EqualsHelper;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.valvolia.activities.uihelper.GenericSpinnerHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.spinner.BaseSpinnerHelper;
import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;
import com.valvolia.calendarcontactsyncui.spinner.CalendarSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SimpleEnumSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class for all code dealing with spinner objects and data adapters for them
 */
public class SpinnerHelper extends GenericSpinnerHelper {

    public SpinnerHelper(EKnownApps knownApp) {
        super(knownApp);
    }

    /**
     * Method to fill the caldav spinner (for advanced setup) with the caldav provider display text based
     * upon the CalDAVProviderAppInternal enum
     */
    public void initalizeCalDAVProvider(final Activity listActivity, int spinnerId) {
        List<CalDAVProviderAppInternal> caldavProviders  = Arrays.asList(CalDAVProviderAppInternal.values());

        // Setup the spinner
        SimpleEnumSpinnerAdapter<CalDAVProviderAppInternal> timespanSpinnerAdapter = new SimpleEnumSpinnerAdapter<>(
                listActivity, caldavProviders, this.appType);

        Spinner caldavTimeSpinner = (Spinner)listActivity.findViewById(spinnerId);
        caldavTimeSpinner.setAdapter(timespanSpinnerAdapter);
    }

    /**
     * Method to fill the spinner for the custom caldav timespan with all known values
     */
    public void initalizeCalDAVCustomSyncRange(final Activity listActivity, int spinnerId) {
        List<WebiCalCalDAVTimespan> caldavTimespans  = Arrays.asList(WebiCalCalDAVTimespan.values());

        // Setup the spinner
        SimpleEnumSpinnerAdapter<WebiCalCalDAVTimespan> timespanSpinnerAdapter = new SimpleEnumSpinnerAdapter<>(
                listActivity, caldavTimespans, this.appType);

        Spinner caldavTimeSpinner = (Spinner)listActivity.findViewById(spinnerId);
        caldavTimeSpinner.setAdapter(timespanSpinnerAdapter);
    }

    /**
     * Retrieves the CalendarObject that is represented by the selected item
     * in the spinner with the given ID. If that item has no calendar associated
     * with it, then a warning is displayed and null is returned.
     * 
     * @param activity The Activity to search for the spinner with the given
     *        spinnerId
     * @param spinnerId The ID of the spinner to find in the Activity
     * @return The CalendarObject that is represented by the selected item, or
     *         null if the spinner has no selected item or the selected item
     *         has no calendar associated with it
     */
    public static CalendarObject getSelectedCalendar(Activity activity,
            int spinnerId) {
        
        CalendarDisplay selectedDisp = (CalendarDisplay)BaseSpinnerHelper.getEnumSpinnerSelection(
                activity, 
                spinnerId);
        
        if (selectedDisp != null && selectedDisp.hasTag()){
            CalendarObject obj = (CalendarObject)selectedDisp.getTag();
            return obj;
        }

        // The display hints
        DisplayHints hints = new DisplayHints();
        hints.DisplayOKDialog(R.string.WarningNoCalendarHasBeenFound);
        
        return null;
    }
    
    /**
     * <p>Initializes the spinner with the given id without a preselected calendar</p>.
     * 
     * @param activity The Activity to search for the spinner with the given
     *        spinnerId
     * 
     * @param spinnerId The ID of the spinner to find in the Activity
     */
    public static Spinner initalizeCalendarSpinner(Activity activity, int spinnerId) {
        return initalizeCalendarSpinner(activity, spinnerId, null);
    }
    
    /**
     * <p>Initializes the spinner with the given id</p>.
     * 
     * <p>The spinner has to have the same selection as the given calendar</p>
     * 
     * @param calendarToSelect The item that is selected if the same values
     * are found in the item as with the given calendar.
     */
    public static Spinner initalizeCalendarSpinner(Activity activity, int spinnerId, CalendarIdentifier calendarToSelect) {
        
        // Used to temporary store the index in the array for the calendar
        // id that should be selected
        int selectedItemIndex = -1;

        // All active calendars
        List<CalendarObject> result = DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);

        // Warn the user if no calendar was found
        if (!ListHelper.HasValues(result)){
            DisplayHints displayHints = new DisplayHints();
            displayHints.DisplayOKDialog(R.string.WarningNoCalendarHasBeenFound);
        }

        // The list of calendar displays
        List<CalendarDisplay> displays = new ArrayList<>();

        CalendarObject curCal;
        for (int curCalIdx = 0; curCalIdx < result.size(); curCalIdx++) {
            curCal = result.get(curCalIdx);
            displays.add(curCal.toSpinnerDisplay());
            if (curCal != null && curCal.equals(calendarToSelect)) {
                selectedItemIndex = curCalIdx;
            }
        }

        // We should default to a display saying that no calendar was found
        // if no calendar can be found
        if (!ListHelper.HasValues(result)){
            String displayText = DisplayHelper.HELPER.GetStringForId( R.string.NoCalFound );
            displays.add(new CalendarDisplay(displayText, displayText, displayText,
                    false, 0, 0));
        }

        // Setup the spinner
        CalendarSpinnerAdapter adapter = new CalendarSpinnerAdapter(activity, displays);

        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        spinner.setAdapter(adapter);

        // Check if the given calendar was found inside the list of calendars
        if (selectedItemIndex != -1) {
            // We select the fond value and animate the selection
            spinner.setSelection(selectedItemIndex, true);
        }

        //When there are no calendars found, then we disable the spinner
        //because in this case it is impossible to select a calendar
        if (!ListHelper.HasValues(result)){
            spinner.setEnabled(false);
        }

        return spinner;
    }
    
    /**
     * Sets the given calendarToSelect as the selected item in the spinner
     * with the given spinnerId.
     */
    public static void setSelectedCalendar(CalendarIdentifier calendarToSelect, Activity activity, int spinnerId) {
        
        // If no calendar is given, do nothing
        if (calendarToSelect == null) {
            return;
        }
        
        // The spinner with that id
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        
        // The adapter of the spinner, which should be a CalendarSpinnerAdapter
        CalendarSpinnerAdapter adapter = (CalendarSpinnerAdapter)spinner.getAdapter();
        
        // Search for the calendar with the given id
        CalendarDisplay curDisp;
        CalendarIdentifier curCalendar;
        for (int calEnum = 0; calEnum < adapter.getCount(); calEnum++) {
            
            // The current calendar display
            curDisp = adapter.getItem(calEnum);
            
            // The current calendar of the display item
            curCalendar = (CalendarIdentifier)curDisp.getTag();
            
            // Check if the calendars are the same
            if (EqualsHelper.equals(calendarToSelect, curCalendar)) {
                // Select the current item (the equal one)
                spinner.setSelection(calEnum);
                break;
            }
        }

    }
}
