/*
 * Shows CalDAVServerCalendar items in editable rows: name and owner in FancyEditText fields, the
 * URL as text, a colour swatch and a read-only marker. Edits write straight back into the item.
 * The text listeners call the model setters, and the colour picker assigned to the swatch updates
 * the colour. The list data itself therefore holds the user's changes.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.activities.uihelper.SetCalendarColor;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valretor.StringUtilsNew;

import java.util.List;

public class CalDAVServerCalendarListViewAdapter extends SelectableListAdapter<CalDAVServerCalendar> {

	public CalDAVServerCalendarListViewAdapter(Context context, List<CalDAVServerCalendar> data) {
		super(context, data, true, true);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled row is reused when one is given; a new row is inflated only when none is
		// given.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.caldav_server_calendar_list_item, null);

		}

		final CalDAVServerCalendar calendar = getItem(i);

		if(calendar != null){
			handleSelector(view,i);
			FancyEditText calendarName = (FancyEditText) view.findViewById(R.id.etCalendarName);
			FancyEditText calendarOwner = (FancyEditText) view.findViewById(R.id.etCalendarOwner);
			TextView calendarUrl = (TextView) view.findViewById(R.id.tvCalendarUrl);
			View calendarColor = view.findViewById(R.id.calendarColor);
			View readOnlyContainer = view.findViewById(R.id.readOnlyContainer);

			// The marker is shown only for read-only calendars; it is set both ways because rows
			// are recycled.
			readOnlyContainer.setVisibility(calendar.isReadOnly() ? View.VISIBLE : View.GONE);

			calendarName.setText(calendar.getCalendarName(), true);
			calendarOwner.setText(calendar.getCalendarOwner(),true);
			calendarUrl.setText(calendar.getCalendarUrl());

			// Colours the swatch from the model's current colour.
			SetCalendarColor.setColor(calendar, calendarColor);

			// The text goes through ReturnStringOrNothing before reaching the setter, which drops
			// null or empty values, so an emptied field leaves the stored name unchanged.
			calendarName.addTextChangedListener(new FancyEditText.TextChanged() {
				@Override
				public void currentText(String text) {
					calendar.setCalendarName(StringUtilsNew.ReturnStringOrNothing(text));
				}
			});

			calendarOwner.addTextChangedListener(new FancyEditText.TextChanged() {
				@Override
				public void currentText(String text) {
					calendar.setCalendarOwner(StringUtilsNew.ReturnStringOrNothing(text));
				}
			});

			// The picker callback updates only the model; the swatch itself was coloured from the
			// model by SetCalendarColor above.
			ColorPickerDialogHelper.AssignDialog(calendarColor, getContext(),new ColorPickerDialogHelper.ColorDialogChangedColorListener() {
				@Override
				public void colorWasChanged(int newColor) {
					calendar.setCalendarColor(newColor);
				}
			});
		}

		return view;
	}
}
