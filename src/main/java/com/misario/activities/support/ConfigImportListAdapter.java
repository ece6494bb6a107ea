/*
 * Adapter that fills a list with one checkable row per FileComplex, showing its file name and full
 * path. A row is checked when its position is in the selection list passed in. Both lists are kept
 * by reference, so changes the caller makes to them show up the next time rows are bound. Rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.misario.activities.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;

import java.util.List;

public class ConfigImportListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FileComplex> calendars;

	private List<Integer> selectedCalendarListPositions;

	private Context _context;

	public ConfigImportListAdapter(List<FileComplex> calendars, List<Integer> selectedCalendarListPositions, Context context) {
		super();
		this.calendars = calendars;
		_context = context;
		this.selectedCalendarListPositions = selectedCalendarListPositions;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return calendars.size();
	}

	@Override
	public FileComplex getItem(int position) {
		return calendars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so the third row has id 2.
		return position;
	}

	@Override
	public boolean isEmpty() {
		return (getCount() <= 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = null;

		final FileComplex curCal = getItem(position);
		// A new row is inflated and given its holder only when no recycled view is offered, so
		// every view reaching the tag lookup below carries a holder.
		if (convertView == null) {

			ViewHolder holder;

			newView = mInflater.inflate(R.layout.listrowexportedconfig, parent, false);
			holder = new ViewHolder();
			holder.ctvName = (CheckedTextView) newView.findViewById(R.id.ctvConfigurationFile);
			holder.tvFilePath = (TextView) newView.findViewById(R.id.TBDisplayFilePath);
			newView.setTag(holder);

		} else {
			newView = convertView;
		}

		ViewHolder holder = (ViewHolder) newView.getTag();
		holder.ctvName.setText(curCal.get_filename());

		holder.tvFilePath.setText(curCal.getCompletePathWithFilename().getPath());

		// Set on every bind because a recycled row keeps its old check state. The int position is
		// boxed, so contains compares by value: with selection [0, 2], rows 0 and 2 are checked.
		holder.ctvName.setChecked(selectedCalendarListPositions.contains(position));

		return newView;
	}


	private static class ViewHolder {
		public CheckedTextView ctvName;
		public TextView tvFilePath;
	}

}
