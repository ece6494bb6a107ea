/*
 * Shows the device's calendars in the spinner R.id.SExistingCalendars, remembers which calendar is
 * selected and tells one registered listener when the selection changes. PopulcateCalendarSpinner
 * asks DeviceCalendarInteraction for active calendars and keeps only those valid for display. It
 * rebuilds the spinner adapter only when the number of calendars has changed, and it selects the
 * first calendar if nothing is selected yet. The spinner's item listener then maps the chosen
 * position back into _calendars, so the list and the adapter must stay in the same order.
 */
package com.misario;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.misario.activities.support.FragmentActivityBase;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class ActivityWithCalendarSpinnerTemplate
        extends FragmentActivityBase
{
    /**
     * Callback that OnCalendarSpinnerItemSelectedListener fires after every spinner selection or
     * fallback to the first entry.
     */
    public interface ICalendarSelectNotifyer
    {
        void calendarHasBeenSelected();
    }

    public ActivityWithCalendarSpinnerTemplate()
    {
    }

    /**
     * Filtered calendar list in the same order as the spinner adapter, so a spinner position is
     * also an index into this list.
     */
    private List<CalendarObject> _calendars = null;
    private CalendarObject _selectedCalendar = null;
    /**
     * Size of the filtered list at the last adapter rebuild; it starts at 0, so the first
     * non-empty fill always builds the adapter.
     */
    private int lastRefreshCalendarListCount = 0;
    /**
     * Single listener; a new registration replaces the previous one.
     */
    private ICalendarSelectNotifyer selectedNotifier;

    /**
     * Only enables or disables the spinner widget; the stored selection is left as it is.
     */
    public void DisableCalendarSpinner()
    {
        Spinner s = (Spinner)findViewById(R.id.SExistingCalendars);
        s.setEnabled(false);
    }

    public void EnableCalendarSpinner()
    {
        Spinner s = (Spinner)findViewById(R.id.SExistingCalendars);
        s.setEnabled(true);
    }

    public CalendarObject GetSelectedCalendar()
    {
        return _selectedCalendar;
    }

    /**
     * Without a registered notifier, selections still update _selectedCalendar but notify no one.
     */
    private void informListenerAboutCalendarSelected()
    {
        if (selectedNotifier != null)
            selectedNotifier.calendarHasBeenSelected();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void PopulcateCalendarSpinner()
    {
        PopulcateCalendarSpinner(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
    }

    /**
     * Any exception during loading or binding is logged and swallowed, leaving the spinner in
     * whatever state it had reached.
     */
    public void PopulcateCalendarSpinner(DeviceCalendarInteraction.CalendarSelectionMode calendarSelectionMode)
    {
        try {
            DeviceCalendarInteraction cinteraction = new DeviceCalendarInteraction();
            this._calendars = cinteraction.GetActiveCalendars(calendarSelectionMode);
            if((this._calendars == null)||(this._calendars.size()<1))
            {
                MyLogger.Log(MessageType.Warn, "Did not find any active calendar!");
                
                // The warning dialog is posted 1024 ms later through a Handler on the calling
                // thread's looper rather than shown at once.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        DisplayHints dc = new DisplayHints();
                        dc.DisplayOKDialog(R.string.WarningNoCalendarHasBeenFound);
                    }
                }, 1024);

                // Binds an empty adapter so the spinner shows no stale entries; it returns before
                // any item listener is attached.
                CalendarSpinnerData[] calendarSpinnerData = new CalendarSpinnerData[0];
                Spinner s = (Spinner)findViewById(R.id.SExistingCalendars);
                ArrayAdapter<CalendarSpinnerData> spinnerArrayAdapter = new ArrayAdapter<CalendarSpinnerData>(this, 17367048, calendarSpinnerData);
                spinnerArrayAdapter.setDropDownViewResource(17367049);
                s.setAdapter(spinnerArrayAdapter);
                
                return;
            }
            
            int index = 0;
            List<CalendarObject> validCalendars = new ArrayList<CalendarObject>();
            for(index = 0; index < this._calendars.size(); index++)
            {
                if(this._calendars.get(index).isValidForDisplay())
                    validCalendars.add(this._calendars.get(index));
            }
            this._calendars = validCalendars;
            
            // A refresh that yields a list of the same size as the previous rebuild skips the
            // adapter rebuild, although _calendars has already been replaced.
            if(lastRefreshCalendarListCount != this._calendars.size())
            {
	            lastRefreshCalendarListCount = this._calendars.size();
	
	            CalendarSpinnerData[] calendarSpinnerData = new CalendarSpinnerData[this._calendars.size()];
	            index = 0;
	            while(index < this._calendars.size()) {
	                CalendarObject actualObject = this._calendars.get(index);
	                
	                // Each entry carries the name, the owner's mail address and the Android
	                // database id as a decimal string, e.g. id 7 becomes "7".
	                calendarSpinnerData[index] = new com.misario.CalendarSpinnerData(actualObject.getName(), actualObject.getCalendarOwnerMailAddress(), new Long(actualObject.getAndroidDBId()).toString());
	                // Once the first call sets _selectedCalendar, later iterations skip this, so
	                // the first valid calendar becomes the default.
	                if(this._selectedCalendar == null)
	                    this.SelectCalendar(actualObject);
	                index++;
	            }
	            Spinner s = (Spinner)findViewById(R.id.SExistingCalendars);
	            ArrayAdapter<CalendarSpinnerData> spinnerArrayAdapter = new ArrayAdapter<CalendarSpinnerData>(this, 17367048, calendarSpinnerData);
	            spinnerArrayAdapter.setDropDownViewResource(17367049);
	            s.setAdapter(spinnerArrayAdapter);
	            s.setOnItemSelectedListener(new OnCalendarSpinnerItemSelectedListener());
            } 
        } 
        catch (Exception ex) 
        {
            MyLogger.Log(ex, "Error filling calendar list!");
        }
    }

    public void registerForCalendarSelection(ICalendarSelectNotifyer notifier)
    {
        this.selectedNotifier= notifier;
    }

    /**
     * Stores the calendar even when it is not in the list; the spinner moves only for entries that
     * match by equals. Null input or an unloaded list changes nothing.
     */
    public void SelectCalendar(CalendarObject calendarobject)
    {
        Spinner s = (Spinner)findViewById(R.id.SExistingCalendars);
        if(this._calendars != null && calendarobject != null) {
            this._selectedCalendar = calendarobject;
            for(int index = 0; index < this._calendars.size(); index++) {
                if(this._calendars.get(index).equals(calendarobject))
                    s.setSelection(index);
            }
        }
    }

    /**
     * Linear scan for the largest Android DB id. The strict comparison keeps the first of equal
     * ids, so ids 4, 9, 9 select the calendar at index 1.
     */
    public void selectCalendarWithHighestID()
    {
        if(ListHelper.HasValues(this._calendars))
        {
            int index = 0;
            long maxValue = -2147483648;
            CalendarObject maxValueCalendarObject = null;

            while(index < this._calendars.size())
            {
                CalendarObject actualObject = this._calendars.get(index);
                long calendarDbId = actualObject.getAndroidDBId();
                if(maxValue < calendarDbId)
                {
                    maxValue = calendarDbId;
                    maxValueCalendarObject = this._calendars.get(index);
                }
                index++;
            }
            this.SelectCalendar(maxValueCalendarObject);
        }
    }

    public class OnCalendarSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id)
        {
            // Positions outside the list keep the previous selection, but the listener is still
            // notified.
            if(_calendars != null && _calendars.size() > 0&&pos < _calendars.size())
                _selectedCalendar = _calendars.get(pos);
            informListenerAboutCalendarSelected();
        }


        public void onNothingSelected(AdapterView<?> parent)
        {
            // Falls back to the first calendar when the spinner reports no selection.
            if(_calendars != null && _calendars.size() > 0)
                _selectedCalendar = _calendars.get(0);
            informListenerAboutCalendarSelected();
        }
    }
}
