package com.misario.deviceappointmentexporting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.misario.calendarmanagement.CalendarObject;
import com.misario.library.R;

import java.util.List;

/**
 * Diese Klasse wird verwendet um die liste aller aktuellen Kalender darzustellen, die von der Gerätekalender
 * App bereits verwendet werden. <br/>
 * Es handelt sich ausschlißöich um Kalender, die von einem Benutzer erstellt und verwendet werden.
 * Automatisch sync Kalender oder ähnliche werden nicht angezeigt.
 */
public class CalendarExportListAdapter extends BaseAdapter {
    private List<CalendarObject> calendars;
    private Context _context;
    private List<Integer> selectedCalendarListPositions;
    private LayoutInflater mInflater;

    /**
     * Erzeugt einen neuen Adapter für die Listansicht.
     * @param allCalendars Eine Liste mit allen Kalendern, die in der Liste angezeigt werden sollen.
     * @param selectedCalendarsNumbers Eine Liste mit allen bereits vorher vom Benutzer ausgewählten Calendars, die in der Auswahl aktiviert werden sollen.
     * @param leistungskataster_exportActivity Das Kontext Objekt aus dem heraus die View erzeugt wird.
     */
    public CalendarExportListAdapter(List<CalendarObject> allCalendars, List<Integer> selectedCalendarsNumbers, Context leistungskataster_exportActivity) {
        super();
        calendars = allCalendars;
        _context = leistungskataster_exportActivity;
        selectedCalendarListPositions = selectedCalendarsNumbers;
        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    public boolean isEmpty(){
        return getCount() <= 0;
    }

    @Override
    public CalendarObject getItem(int position) {
        return calendars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarObject row = getItem(position);
        ViewHolder holder = null;

        //Erzeuge eine ganz neue View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listrowcalendarlist, parent, false);
            holder = new ViewHolder();
            holder.ctvName = (CheckedTextView) convertView.findViewById(R.id.ctvCalendarSelect);
            holder.tvOwnerMail = (TextView) convertView.findViewById(R.id.tvMailOfCalendarOwner);

            convertView.setTag(holder);
        }
        //Verwende einen bereits erzeuge View und aktualisiere diese nur
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ctvName.setText(row.getName());
        holder.tvOwnerMail.setText(row.getCalendarOwnerMailAddress());

        holder.ctvName.setChecked(selectedCalendarListPositions.contains(position));

        return convertView;
    }

    private static class ViewHolder {
        public CheckedTextView ctvName;
        public TextView tvOwnerMail;
    }
}
