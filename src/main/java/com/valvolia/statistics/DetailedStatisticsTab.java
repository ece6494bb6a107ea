/*
 * Fragment that shows grouped detailed statistics as one flat list. The caller serializes a list
 * of named groups into the argument bundle with newInstanceBundle. onCreateView deserializes it
 * and flattens it into header rows and entry rows for EntryAdapter. A tap on a row asks the
 * hosting activity to show that row's complete text in an OK dialog.
 */
package com.valvolia.statistics;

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

import com.lantelin.ListHelper;
import com.valvolia.backup.SerialisationHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailedStatisticsTab extends Fragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Bundle key under which the serialized group list is stored. newInstanceBundle and
	 * onCreateView must use the same key.
	 */
	private static String ListContentRawToDisplay = "ListContentRawToDisplay";

	private ListView listView;

	/**
	 * One group: a header name plus its optional entry list. It must stay serializable because the
	 * whole list travels through the bundle as a string.
	 */
	public static class ListContentRaw implements Serializable {
		private static final long serialVersionUID = 8915189777200575894L;
		private final String name;
		private final DetailedStatisticsEntryList details;

		public ListContentRaw(String name, DetailedStatisticsEntryList details) {
			this.name = name;
			this.details = details;
		}

		public DetailedStatisticsEntryList getDetails() {
			return details;
		}

		public String getName() {
			return name;
		}
	}

	public static Bundle newInstanceBundle(ArrayList<ListContentRaw> list) {
		Bundle args = new Bundle();
		args.putString(ListContentRawToDisplay,SerialisationHelper.objectToString(list));
		return args;
	}

	/**
	 * Flattens the groups in order. A group with two entries gives three items: one separator
	 * holding the name, then one item per entry. A group with null details gives only its
	 * separator.
	 */
	private static List<EntryAdapter.ListItem> PrepareForArrayAdapter(List<ListContentRaw> list){
		List<EntryAdapter.ListItem> items = new ArrayList<EntryAdapter.ListItem>();

		// An empty list or a missing list gives an empty adapter instead of failing.
		if(ListHelper.HasValues(list) == false){
			return items;
		}

		for (ListContentRaw listContentRaw : list) {
			items.add(new EntryAdapter.ListItem(listContentRaw.getName()));
			if(listContentRaw.getDetails() != null){
				for (BaseDetailedStatisticEntry detailedStatisticEntry : (List<BaseDetailedStatisticEntry>) listContentRaw.getDetails().getDetailedEntries()) {
					items.add(new EntryAdapter.ListItem(detailedStatisticEntry.getEntrySummaryText(), detailedStatisticEntry.getEntryCompleteText()));
				}
			}
		}

		return items;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View detailedStatisticsView = inflater.inflate(R.layout.detailedstatisticstab, container, false);

		listView = (ListView)detailedStatisticsView.findViewById(R.id.statistics_list);

		// The arguments must have been built by newInstanceBundle. Otherwise the key is absent and
		// deserialization has nothing to read.
		ArrayList<ListContentRaw> rawData = (ArrayList<ListContentRaw>) SerialisationHelper.stringToObject(this.getArguments().getString(ListContentRawToDisplay));
		EntryAdapter adapter = new EntryAdapter(getContext(), PrepareForArrayAdapter(rawData));

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		return detailedStatisticsView;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Separator rows are clickable too. They have empty complete text, so the dialog shows
		// only the explanation header.
		EntryAdapter.ListItem selectedItem = (EntryAdapter.ListItem)listView.getItemAtPosition(position);

		// The cast requires that the fragment is hosted by a BaseDetailedStatisticsTabHolder
		// activity.
		BaseDetailedStatisticsTabHolder parentActivity = (BaseDetailedStatisticsTabHolder) this.getActivity();
		parentActivity.getActivityStrategy().displayOKDialog(getString(R.string.RawDataUserExplanationHeader) + selectedItem.getCompleteText());
	}

	private static class EntryAdapter extends ArrayAdapter<EntryAdapter.ListItem> {

		/**
		 * A row is either a separator, built with one argument, or an entry with summary and full
		 * text. Every text field is passed through ReturnStringOrNothing, so the getters are never
		 * given raw null.
		 */
		public static class ListItem{
			private boolean isSeparator = false;
			private String displayText = "";
			private String completeText = "";

			public ListItem(String separatorContent){
				isSeparator = true;
				this.displayText = StringUtilsNew.ReturnStringOrNothing(separatorContent);
			}

			public ListItem(String displayText, String completeText){
				isSeparator = false;
				this.displayText = StringUtilsNew.ReturnStringOrNothing(displayText);
				this.completeText = StringUtilsNew.ReturnStringOrNothing(completeText);
			}

			public String getCompleteText() {
				return completeText;
			}

			public String getDisplayText() {
				return displayText;
			}

			public boolean isSeparator() {
				return isSeparator;
			}
		}

		public EntryAdapter(Context context, List<ListItem> objects) {
			// The layout resource is -1 because getView inflates its own layouts and never uses
			// the default one.
			super(context, -1, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is not reused: each call inflates a new row, separator or entry. A null
			// item returns whatever convertView was passed in.
			View rowView = convertView;
			LayoutInflater inflater = LayoutInflater.from(getContext());

			EntryAdapter.ListItem item = getItem(position);
			if (item != null) {
				if (item.isSeparator()) {
					rowView = inflater.inflate(R.layout.listrowdetailedstatisticsseparator, null);
					TextView textView = (TextView)rowView.findViewById(R.id.DisplayItemTitel);
					textView.setText(item.getDisplayText());
				} else {
					rowView = inflater.inflate(R.layout.listrowdetailedstatistic, null);
					TextView textView = (TextView)rowView.findViewById(R.id.DisplayItemTitel);
					textView.setText(item.getDisplayText());
				}
			}

			return rowView;
		}
	}

}
