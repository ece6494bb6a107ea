/*
 * Shows a list of change entries supplied by a subclass. onCreate takes the entries from
 * getChangeLog, sorts them by their natural order and reverses them, so the highest entry comes
 * first, then hands them to the list adapter. Each onResume writes the build ID from
 * getFirstChangeLogBuildID into the headline text.
 */
package com.valvolia.activities.impl;

import android.os.Bundle;
import android.widget.TextView;

import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.support.IChangeHandler;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ChangelogListViewAdapter;

import java.util.Collections;
import java.util.List;

public abstract class BaseActivityChangelog extends BaseActivityBaseList
{
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.string.GenericListEmpty);

        setContentView(R.layout.new_changelog_list);

        final List<IChangeHandler> changeLog = getChangeLog();
        // The list is sorted and reversed in place, so getChangeLog must return a list that can be
        // modified.
        Collections.sort(changeLog);
        Collections.reverse(changeLog);

        setListAdapter(new ChangelogListViewAdapter(this, changeLog));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateHeadline();
    }

    private void updateHeadline()
    {
        final TextView tvHeadline = (TextView) findViewById(R.id.headline);
        tvHeadline.setText(getString((R.string.ChangeLogHint), getFirstChangeLogBuildID()));
    }

    public abstract List<IChangeHandler> getChangeLog();

    public abstract int getFirstChangeLogBuildID();
}
