package com.misario.activities.newui.support;

import android.app.ListActivity;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.valvolia.calendarcontactsyncui.listview.CalendarListViewAdapter;
import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for the list views used in several locations to display the calendars (e.g. import file, import webical etc)
 */
public class ListViewHelper
{
    /**
     * To the given list activity adds a list adapter that contains all active calendars of the selection mode except the ones assigned to the webicals in the webical parameter.
     * When webical is null or empty no calendars are removed. No selection is set.
     * @param listView The activity that gets the list adapter
     * @param webical The webicals whose assigned calendars are left out
     */
    public static void fillCalendarList(ListActivity listView, DeviceCalendarInteraction.CalendarSelectionMode selectionMode, final List<WebiCal> webical)
    {
    	final WebiCal[] webicals = new WebiCal[0];
    	fillCalendarList(listView, selectionMode, ListHelper.HasValues(webical) ? webical.toArray( webicals ) : webicals );
    }
        
    /**
     * To the given list activity adds a list adapter that contains all active calendars of the selection mode except the ones assigned to the webicals in the webical parameter.
     * When webical is null no calendars are removed. No selection is set.
     * @param listView The activity that gets the list adapter
     * @param webical The webicals whose assigned calendars are left out
     */
    public static void fillCalendarList(ListActivity listView, DeviceCalendarInteraction.CalendarSelectionMode selectionMode, final WebiCal ... webical)
    {
        final List<CalendarObject> result =  DeviceCalendarInteraction.GetActiveCalendars(selectionMode);
        //Now we remove the calendars that are already assigned to webicals
        //Only do something if webicals are defined
        if (ArrayHelper.HasValues(webical)){
        	for(WebiCal webIcal : webical){        		
        		if (webIcal != null && webIcal.get_hasAssignedCalendar()){
        			result.remove(webIcal.get_assignedCalendar());
        		}
        	}
        }
                        
        List<CalendarDisplay> calDisplay = new ArrayList<>();
        for (CalendarObject calendarObject : result) {
            calDisplay.add(calendarObject.toSpinnerDisplay());
        }

        CalendarListViewAdapter adapter = new CalendarListViewAdapter(listView, calDisplay);
        listView.setListAdapter(adapter);
    }
    
    /**
     * <p>Gets all selected calendars inside the list view and returns them.
     * If no item in the list is marked as selected then an empty list is
     * returned.</p>
     * 
     * @param listActivity The Activity that should contain a list view with
     * a CalendarListViewAdapter as the adapter for the data (the list view)
     * @return All calendars that are currently select, or an empty list if no
     * calendar is selected.
     */
    public static List<CalendarObject> getSelectedCalendars(ListActivity listActivity) {
        
        // The list adapter to work with
        CalendarListViewAdapter adapter = (CalendarListViewAdapter)listActivity
                .getListAdapter();
        
        List<CalendarDisplay> disps = adapter.getSelectedItems();
        List<CalendarObject> result = new ArrayList<>();
        
        for (CalendarDisplay calDisp : disps) {
            
            CalendarObject calObj = (CalendarObject)calDisp.getTag();
            result.add(calObj);
        }
        
        return result;
    }

}
