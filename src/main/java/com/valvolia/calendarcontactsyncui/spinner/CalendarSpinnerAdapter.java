/*
 * Draws CalendarDisplay items for a spinner. Name, owner, creator, appointment count, a localized
 * visibility word and a colour swatch go into one layout used for both the closed view and the
 * drop-down rows. As in the address book adapter, a flag records that the drop-down was drawn or
 * that the selection was changed from outside, and callers read it through
 * hasDisplayedSelectionOptions. The base class decides which view type is requested and whether
 * selection is disabled.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.activities.uihelper.SetCalendarColor;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.BooleanHelper;

import java.util.List;

public class CalendarSpinnerAdapter extends SpinnerArrayAdapter<CalendarDisplay>
{
    private boolean hasDisplayedSelectionOptions = false;

    public CalendarSpinnerAdapter(Context pContext, List<CalendarDisplay> objects)
    {
	super(pContext, objects, EKnownApps.CalendarSync);
    }

    public void calendarSelectionWasChangedExternally()
    {
	hasDisplayedSelectionOptions = true;
    }

    @Override
    View createView(int position, View convertView, SpinnerViewType viewType)
    {
	// Any drop-down row means the user has the options open, so the flag is set before the item is
	// looked up.
	if (viewType == SpinnerViewType.DropDown)
	    hasDisplayedSelectionOptions = true;

	// A fresh layout is inflated only when there is no recycled view to reuse.
	if (convertView == null)
	{
	    final LayoutInflater vi = LayoutInflater.from(getContext());
	    convertView = vi.inflate(R.layout.single_calendar_spinner_item, null);
	}
	final CalendarDisplay calendar = getItem(position);
	if (calendar != null)
	{
	    final TextView calendarName = (TextView) convertView.findViewById(R.id.calendarName);
	    final TextView calendarOwner = (TextView) convertView.findViewById(R.id.calendarOwner);
	    final TextView calendarCreator = (TextView) convertView.findViewById(R.id.calendarCreator);
	    final TextView appointmentCount = (TextView) convertView.findViewById(R.id.calendarAppoiontment);
	    final TextView calendarVisible = (TextView) convertView.findViewById(R.id.calendarVisible);
	    final TextView selectHint = (TextView) convertView.findViewById(R.id.selectHint);
	    final View calendarColorView = convertView.findViewById(R.id.calendarColor);
	    final View separatorView = convertView.findViewById(R.id.separator);

	    calendarName.setText(calendar.getCalendarName());
	    calendarOwner.setText(calendar.getCalendarOwner());
	    calendarCreator.setText(calendar.getCalendarCreator());
	    appointmentCount.setText(Integer.toString(calendar.getAppointmentCount()));

	    // BooleanHelper turns the visibility flag into a localized word using the adapter's
	    // context, so no raw true or false is shown.
	    calendarVisible.setText(BooleanHelper.toDisplayString(CalendarSpinnerAdapter.this.getContext(), calendar.isCalendarVisible()));

	    // Paints the swatch from the calendar's colour, read through the ICalendarColor interface
	    // this item implements.
	    SetCalendarColor.setColor(calendar, calendarColorView);

	    // The closed view hides the visibility and creator rows and the separator, keeping name,
	    // owner, count, colour and hint. Drop-down rows hide the hint and show the separator.
	    switch (viewType)
	    {
		case Closed:
		    final View calendarVisibleView = convertView.findViewById(R.id.calendarVisibleContainer);
		    final View calendarCreatorContainerView = convertView.findViewById(R.id.calendarCreatorContainer);

		    calendarVisibleView.setVisibility(View.GONE);
		    calendarCreatorContainerView.setVisibility(View.GONE);

		    separatorView.setVisibility(View.GONE);
		    break;
		case DropDown:
		    selectHint.setVisibility(View.GONE);
		    separatorView.setVisibility(View.VISIBLE);
		    break;
		default:
		    break;
	    }
	    // The hint text is set for every view type, even where it is hidden, from the base class's
	    // selection-disabled state.
	    if (this.isSelectionDisabled() == true)
		selectHint.setText(R.string.ChangingCalendarNotPossible);
	    else
		selectHint.setText(R.string.PressToChangeDeviceCalendar);
	}
	return convertView;
    }

    public boolean hasDisplayedSelectionOptions()
    {
	return this.hasDisplayedSelectionOptions;
    }
}
