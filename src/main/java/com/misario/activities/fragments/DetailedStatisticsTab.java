/*
 * Fragment that shows one list of detailed statistics, which it receives as a serialised string in
 * its arguments bundle. newInstanceBundle turns a list of ListContentRaw into that string.
 * onCreateView turns the string back into the list, flattens each entry into a header row followed
 * by one row per detailed entry, and hands the rows to EntryAdapter. Tapping a row opens an OK
 * dialog with that row's complete text.
 */
package com.misario.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolia.backup.SerialisationHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.statistics.DetailedStatisticEntry;
import com.misario.statistics.DetailedStatisticsEntryList;
import com.lantelin.ListHelper;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailedStatisticsTab extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle key under which newInstanceBundle stores the serialised list and onCreateView reads
     * it back.
     */
    private static String ListContentRawToDisplay = "ListContentRawToDisplay";

    private ListView listView;

    public DetailedStatisticsTab() {
    }

    public static Bundle newInstanceBundle(ArrayList<ListContentRaw> data) {
        Bundle args = new Bundle();
        args.putString(ListContentRawToDisplay, SerialisationHelper.objectToString(data));
        return args;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detailedstatisticstab, container, false);
        listView = (ListView) view.findViewById(R.id.statistics_list);

        // The arguments must be the bundle built by newInstanceBundle. The cast is unchecked
        // because the string deserialises to a plain Object.
        ArrayList<ListContentRaw> data = (ArrayList<ListContentRaw>) SerialisationHelper.stringToObject(getArguments().getString(ListContentRawToDisplay));
        EntryAdapter adapter = new EntryAdapter(getActivity(), PrepareForArrayAdapter(data));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Flattens the data in order: for each ListContentRaw, a separator item with its name, then
     * each of its detailed entries as a normal item. Example: statistics A with entries a1, a2 and
     * B with none give the rows [A, a1, a2, B].
     */
    private static List<EntryAdapter.ListItem> PrepareForArrayAdapter(List<ListContentRaw> data) {
        List<EntryAdapter.ListItem> result = new ArrayList<EntryAdapter.ListItem>();

        // When HasValues reports no values, the result stays an empty list and the list view shows
        // nothing.
        if (ListHelper.HasValues(data)) {
            for (ListContentRaw eachDetailStatistics : data) {
                result.add(new EntryAdapter.ListItem(eachDetailStatistics.getName()));
                // A statistic with null details still gets its header row, just with no rows below
                // it.
                if (eachDetailStatistics.getDetails() != null) {
                    for (DetailedStatisticEntry eachDetailsEntry : eachDetailStatistics.getDetails().getDetailedEntries()) {
                        result.add(new EntryAdapter.ListItem(eachDetailsEntry.getEntrySummaryText(), eachDetailsEntry.getEntryCompleteText()));
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The position indexes the flattened list, so a tap on a separator also lands here. It
        // shows the separator's complete text, which its constructor leaves at the empty default.
        EntryAdapter.ListItem itemValue = (EntryAdapter.ListItem) listView.getItemAtPosition(position);

        //Display the complete information to the user
        DisplayHints hints = new DisplayHints();
        hints.DisplayOKDialog(itemValue.getCompleteText());
    }

    /**
     * Adapter that keeps its own reference to the row list. getItem and getView read from items
     * rather than from the superclass storage.
     */
    private static class EntryAdapter extends ArrayAdapter<EntryAdapter.ListItem> {

        private List<ListItem> items = new ArrayList<ListItem>();

        private final Context context;

        private final LayoutInflater vi;

        public EntryAdapter(Context context, List<ListItem> data) {
            super(context, 0, data);
            this.context = context;
            // A null list leaves items as the empty list from the field initialiser, although the
            // superclass still receives null.
            if (data != null) {
                items = data;
            }
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public ListItem getItem(int i) {
            return items.get(i);
        }

        /**
         * A fresh row is inflated on every call instead of reusing convertView, so a recycled
         * separator view is never shown for a normal item. Both layouts share the DisplayItemTitel
         * text view. A null item returns convertView unchanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ListItem o = items.get(position);
            if (o != null) {
                if (o.isSeparator()) {
                    v = vi.inflate(R.layout.listrowdetailedstatisticsseparator, null);
                    TextView tvTitle = (TextView) v.findViewById(R.id.DisplayItemTitel);
                    tvTitle.setText(o.getDisplayText());

                } else {
                    v = vi.inflate(R.layout.listrowdetailedstatistic, null);
                    TextView tvTitle = (TextView) v.findViewById(R.id.DisplayItemTitel);
                    tvTitle.setText(o.getDisplayText());
                }
            }
            return v;
        }

        /**
         * One list row. The one-argument constructor makes a separator whose text is a statistic
         * name. The two-argument constructor makes a normal row holding a summary and the complete
         * text shown on tap.
         */
        public static class ListItem {
            private boolean isSeparator = false;
            private String displayText = "";
            private String completeText = "";

            //Is a seperator entry
            public ListItem(String displayText) {
                isSeparator = true;
                this.displayText = StringUtilsNew.ReturnStringOrNothing(displayText);
            }

            public ListItem(String displayText, String completeText) {
                isSeparator = false;
                this.displayText = StringUtilsNew.ReturnStringOrNothing(displayText);
                this.completeText = StringUtilsNew.ReturnStringOrNothing(completeText);
            }

            public boolean isSeparator() {
                return isSeparator;
            }

            public String getDisplayText() {
                return displayText;
            }

            public String getCompleteText() {
                return completeText;
            }
        }
    }

    /**
     * One named section of a tab. It is Serializable so the list can travel through
     * SerialisationHelper into the arguments bundle. Details may be null, in which case only the
     * name row appears.
     */
    public static class ListContentRaw implements Serializable {
        /**
         * unique serialization id
         */
        private static final long serialVersionUID = 8915189777200575894L;
        private final String name;
        private final DetailedStatisticsEntryList details;

        public ListContentRaw(String name, DetailedStatisticsEntryList details) {
            this.name = name;
            this.details = details;
        }

        public String getName() {
            return name;
        }

        public DetailedStatisticsEntryList getDetails() {
            return details;
        }
    }
}
