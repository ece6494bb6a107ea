/*
 * Binds CalendarDisplay items to read-only general_calendar_list_item rows in a
 * SelectableListAdapter. Each row shows the name, owner, creator, appointment count, a visibility
 * text and a colour swatch. The visibility flag is turned into display text by BooleanHelper, and
 * SetCalendarColor paints the swatch.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.activities.uihelper.SetCalendarColor;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.BooleanHelper;
import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;

import java.util.List;

public class CalendarListViewAdapter extends SelectableListAdapter<CalendarDisplay> {

	public CalendarListViewAdapter(Context context, List<CalendarDisplay> data) {
		super(context, data, true, false);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled row is reused when one is given; a new row is inflated without a parent only
		// when none is given.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.general_calendar_list_item,null);
		}

		CalendarDisplay calendar = getItem(i);

		if(calendar != null){
			// Passes the row and its position to the base class's handleSelector before binding.
			handleSelector(view, i);

			TextView calendarName = (TextView) view.findViewById(R.id.calendarName);
			TextView calendarOwner = (TextView) view.findViewById(R.id.calendarOwner);
			TextView calendarCreator = (TextView) view.findViewById(R.id.calendarCreator);
			TextView calendarVisible = (TextView) view.findViewById(R.id.calendarVisible);
			TextView calendarAppointmentCount = (TextView) view.findViewById(R.id.calendarAppoiontment);
			View calendarColor = view.findViewById(R.id.calendarColor);

			//set calendar name
			calendarName.setText(calendar.getCalendarName());
			calendarOwner.setText(calendar.getCalendarOwner());
			calendarCreator.setText(calendar.getCalendarCreator());
			// Integer.toString is needed because setText(int) would look the count up as a string
			// resource id.
			calendarAppointmentCount.setText(Integer.toString(calendar.getAppointmentCount()));

			// The context is passed so that BooleanHelper can produce the display text for the
			// visibility flag.
			calendarVisible.setText(BooleanHelper.toDisplayString(getContext(), calendar.isCalendarVisible()));

			SetCalendarColor.setColor(calendar, calendarColor);
		}

		return view;
	}

}
