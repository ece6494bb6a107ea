/*
 * Shows the sync states of one complex configuration, which is identified by a DatabaseId passed
 * as a serializable intent extra. CreateIntent writes that extra and getComplexConfigDBID reads it
 * back under the same key. onCreate sets the layout, loads the states from SyncStateStorage and
 * binds them to the list through a SyncStateListViewAdapter.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.SyncStateListViewAdapter;
import com.valvolia.syncstate.SyncState;
import com.valvolia.syncstate.SyncStateStorage;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.draritra.DatabaseId;

import java.util.List;

public abstract class BaseActivityComplexConfigSyncStateList extends BaseActivityBaseList
{
    /**
     * This is the only key shared by CreateIntent and getComplexConfigDBID, so changing it affects
     * both writing and reading.
     */
    private static final String intentExtraKeyComplexConfigDBID = "intentKeyComplexConfigDBID";

    public static <C extends BaseActivityComplexConfigSyncStateList> Intent CreateIntent(Context source, Class<C> target,
                                                                                        DatabaseId complexConfigDBID)
    {
        Intent result = new Intent(source, target);
        result.putExtra(intentExtraKeyComplexConfigDBID, complexConfigDBID);

        return result;
    }

    public DatabaseId getComplexConfigDBID()
    {
        // getSerializableExtra returns null when the extra is missing, and the null id then goes
        // straight to tryGetSyncStates.
        DatabaseId result = (DatabaseId) this.getIntent().getSerializableExtra(intentExtraKeyComplexConfigDBID);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.string.ShowSyncStatesNoFound);
        // The layout has to be set before visualizeData, because that method sets the adapter on
        // the list view from this layout.
        this.setContentView(R.layout.new_show_complex_config_sync_statistics);

        this.visualizeData();
    }

    private void visualizeData()
    {
        DatabaseId complexConfigID = this.getComplexConfigDBID();

        SyncStateStorage storage = new SyncStateStorage(this);
        // The returned list goes to the adapter unchecked, so this method does not handle whatever
        // it holds when nothing is found.
        List<SyncState> syncStates = storage.tryGetSyncStates(complexConfigID);

        // The adapter reports user-facing events through this callback, which forwards each one to
        // fireApplicationState on the activity strategy.
        SyncStateListViewAdapter.IDisplayDiaog dialogDisplayer = new SyncStateListViewAdapter.IDisplayDiaog()
        {
            @Override
            public void displayDialog(ApplicationUserInformationEvent event)
            {
                BaseActivityComplexConfigSyncStateList.this.getActivityStrategy().fireApplicationState(event);
            }
        };

        ListAdapter syncStateAdapter = new SyncStateListViewAdapter(this, dialogDisplayer, syncStates);
        this.getListView().setAdapter(syncStateAdapter);
    }

    /**
     * The public View parameter matches a layout onClick handler.
     */
    public abstract void testConfiguration(View clickedView);
}
