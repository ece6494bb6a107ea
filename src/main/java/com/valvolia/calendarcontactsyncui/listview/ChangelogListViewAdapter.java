/*
 * An ArrayAdapter that renders IChangeHandler entries as changelog rows. Each row has a build
 * headline, formatted from a string resource with the entry's build number, and the entry text
 * from asDisplayText.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvolia.activities.support.IChangeHandler;
import com.valvolia.calendarcontactsyncui.R;

import java.util.List;

public class ChangelogListViewAdapter extends ArrayAdapter<IChangeHandler>{

	public ChangelogListViewAdapter(Context context,
			List<IChangeHandler> changedata) 
	{
		// -1 is passed as the layout id because getView is overridden and inflates
		// changelog_list_entry itself, so ArrayAdapter's own view creation is never used.
		super(context, -1, changedata);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; a new row is inflated only when none is
		// given.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.changelog_list_entry, null);
		}

		final IChangeHandler changeHandler = getItem(position);

		if(changeHandler != null){
			TextView textViewBuild = (TextView) convertView.findViewById(R.id.textViewBuild);
			TextView textViewChangelog = (TextView) convertView.findViewById(R.id.textViewChangelogEntry);

			// getString with a format argument substitutes the build number into the
			// ChangesBuildVersionHeadline pattern.
			textViewBuild.setText(getContext().getString(R.string.ChangesBuildVersionHeadline, changeHandler.getBuildNumber()));
			textViewChangelog.setText(changeHandler.asDisplayText(getContext()));
		}

		return convertView;
	}
}
