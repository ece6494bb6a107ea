/*
 * Inflates one row per server calendar, showing its name in its own colour and its owner address.
 * A row is checked when its position is in the selection list. The adapter reads that list on each
 * getView and never changes it, so the caller updates it and refreshes the view.
 */
package com.misario.guidedconfiguration;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.misario.helper.ExtendedWebDavServerCollection;
import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;

import java.util.List;

/** List of the calendars found on a CalDAV server; the checked rows are the positions in the selection list. */
public class CalDAVCalendarListAdapter extends BaseAdapter {
    private final List<ExtendedWebDavServerCollection> calendars;
    /**
     * Shared with the caller. It holds positions, so it matches the rows only while the calendar
     * list keeps its order.
     */
    private final List<Integer> selectedCalendarListPositions;
    private final LayoutInflater inflater;

    public CalDAVCalendarListAdapter(List<ExtendedWebDavServerCollection> calendars, List<Integer> selectedCalendarListPositions, Context context) {
        this.calendars = calendars;
        this.selectedCalendarListPositions = selectedCalendarListPositions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    @Override
    public ExtendedWebDavServerCollection getItem(int position) {
        return calendars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, matching the positions in the selection list.
        return position;
    }

    /** The server's calendar colour ("#RRGGBB" or "#RRGGBBAA"), blue when it has none. */
    public int getCalendarColor(int position) {
        return ColorHelper.ParseHexColorValue(getItem(position).getCollectionColor(), Color.BLUE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every field is set below, so nothing from the previous row
        // remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listrowcalendarlist, parent, false);
        ExtendedWebDavServerCollection calendar = getItem(position);
        CheckedTextView name = (CheckedTextView) convertView.findViewById(R.id.ctvCalendarSelect);
        name.setText(calendar.getCollectionName());
        name.setChecked(selectedCalendarListPositions.contains(position));
        name.setTextColor(getCalendarColor(position));
        ((TextView) convertView.findViewById(R.id.tvMailOfCalendarOwner)).setText(calendar.getCalendarOwnerMailAddress());
        return convertView;
    }
}
