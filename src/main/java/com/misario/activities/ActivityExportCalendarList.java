/*
 * Lists every active device calendar in a checkable list, tracks which row positions the user
 * ticks, and gathers the matching calendar objects when export is pressed before closing the
 * screen. onCreate clears the shared position list, then builds the adapter with that same list.
 * Row clicks toggle a row's check and add or remove its position. The export handler reads those
 * positions back through the adapter to fetch the calendars.
 */
package com.misario.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.misario.activities.support.ActivityBaseList;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.deviceappointmentexporting.CalendarExportListAdapter;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class ActivityExportCalendarList extends ActivityBaseList {

	/**
	 * Holds the positions of ticked rows as indexes into the adapter, in the order they were
	 * ticked; unticking removes a position by value.
	 */
	private List<Integer> selectedCalendarListPositions = new ArrayList<Integer>();

	private void fillCalendarList() {
		new DeviceCalendarInteraction();
		List<CalendarObject> calendars = DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
		CalendarExportListAdapter adapter = new CalendarExportListAdapter(
				calendars, selectedCalendarListPositions, this);
		getListView().setAdapter(adapter);
		// The adapter is set before this check, so an empty list is still shown behind the hint
		// dialog.
		if(!ListHelper.HasValues(calendars)){
			new DisplayHints().DisplayOKDialog(R.string.NoCalendarToExportFoundHint);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exportcalendarlist);
		// Cleared before the adapter is built so the screen starts with no ticked rows.
		selectedCalendarListPositions.clear();
		fillCalendarList();
		prepareExportHint();
	}

	public void OnExportSelectedCalendarListHelper(View view){
		try{
			MyLogger.Debug("Pressed export selected calendars!");
			CheckBox emailExport = (CheckBox)findViewById(R.id.cbForwardExportedElementAsEMail);
			// Okay the first check can go if I store the value used, but thats not done yet.
			if(getListView() != null && getListView().getAdapter() != null && !getListView().getAdapter().isEmpty() 
					&& !ListHelper.HasValues(selectedCalendarListPositions)){
				// Reached only when rows exist but none is ticked; with an empty adapter the code
				// falls through to the export branch and collects no calendars.
				new DisplayHints().DisplayOKDialog(R.string.NoCalendarToExportSelectedHint);				
			} else if(getListView() != null && getListView().getAdapter() != null){
				// I might not need to build a new list I bet I could simply directly use the selected views.
				CalendarExportListAdapter adapter= (CalendarExportListAdapter)getListView().getAdapter();
				// Ticking row 2 and then row 0 gives positions [2, 0], so calendars are collected
				// in tick order rather than list order.
				List<CalendarObject> selectedCalendars = new ArrayList<CalendarObject>();
				for(Integer item:selectedCalendarListPositions){
					// Not really threadsafe but for now I guess I can't do better.
					selectedCalendars.add(adapter.getItem(item));
				}
				
				Handler h = new Handler();
				h.postDelayed(new Runnable(){
					@Override
					public void run(){
					}
				}, 500L);					
				
				finish();
			} else {
				MyLogger.Warn("No valid path found for export select calendars!");
			}			
		} catch(Exception ex){
			MyLogger.Log(ex, "Error during handling of OnExportSelectedCalendarListHelper");
		}		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			super.onListItemClick(l, v, position, id);
			
			// Not sure if the adapter still works or doesn't work any longer.
			CheckedTextView ctv = ((CheckedTextView) v
					.findViewById(R.id.ctvCalendarSelect));
			
			 boolean checked = ctv.isChecked();
			ctv.setChecked(!checked);
			
			// Reads the state after the toggle, so a row that has just been ticked is added and a
			// row that has just been unticked is removed.
			if (ctv.isChecked()){
				selectedCalendarListPositions.add(position);
			} else {
				Integer pos = new Integer(position);
				// Boxing selects remove(Object), which deletes the value; remove(int) would treat
				// the position as an index.
				selectedCalendarListPositions.remove(pos);
			} 
	    } catch(Exception ex){
			MyLogger.Log(ex, "Error during handling of onListItemClick");
		}
    }
	
	private void prepareExportHint() {
	}
}
