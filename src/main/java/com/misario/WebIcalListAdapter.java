/*
 * Backs a list view with stored web calendar entries. Each row shows one entry's URL, user name,
 * connection type, configured name, last sync time and last sync state. getView looks up the entry
 * by position and reads the WebiCal it wraps. It inflates a row layout and copies those values
 * into the row's text views.
 */
package com.misario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.library.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class WebIcalListAdapter  extends BaseAdapter {
    private List<DBWebiCalEntry> _webIcals;
    private Context _context;

    /**
     * The list is held by reference, so later changes to it show up through getCount and getItem.
     */
    public WebIcalListAdapter(List<DBWebiCalEntry> webIcals, Context context) {
        this._webIcals = webIcals;
        this._context = context;
    }

    public int getCount() {
        return this._webIcals.size();
    }

    public DBWebiCalEntry getItem(int position) {
        return this._webIcals.get(position);
    }

    /**
     * A new row is inflated on every call and the convert view is never reused, so each row is
     * built from scratch.
     */
    public View getView(int position, View convert, ViewGroup parent)
    {
        WebiCal current = getItem(position).getWebiCal();

        LinearLayout tagparent = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowdisplaywebical, parent, false);

        TextView url = (TextView) tagparent.findViewById(R.id.DisplayWebIcalUrl);
        url.setText(current.getURL());

        TextView userName = (TextView) tagparent.findViewById(R.id.DisplayWebIcalUser);
        userName.setText(current.getUsername());

        TextView sourceType = (TextView) tagparent.findViewById(R.id.DisplayWebIcalType);
        sourceType.setText(current.getConnectionType().getDisplayStringRID());

        TextView customName = (TextView) tagparent.findViewById(R.id.DisplayWebIcalCustomName);
        customName.setText(current.getConfigName());

        // With no recorded sync time the time text view is not touched and keeps whatever text the
        // layout gives it.
        if(current.getLastSyncDateTime() != null)
        {
            // Formats in the device's default time zone with a 24-hour clock, as year-month-day
            // then hours:minutes:seconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            TextView lastSyncTime = (TextView) tagparent.findViewById(R.id.DisplayWebiCalLastSyncTime);
            lastSyncTime.setText(dateFormat.format(current.getLastSyncDateTime()));
        }

        TextView lastSync = (TextView) tagparent.findViewById(R.id.DisplayWebiCalLastSyncState);
        // The sync state is an object, and its toString text is shown as it is.
        lastSync.setText(current.getLastSyncSucessFull().toString());

        return tagparent;
    }

    /**
     * The id is just the position, so the same entry gets a different id if the list order
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }
}
