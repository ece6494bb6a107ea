/*
 * Shows the list of configured data sources with a banner for failed syncs and a summary of how
 * many exist and when the newest sync happened. onResume, and any Finish event for the
 * HandleAllConfigs state, rebuild both the list and the texts. Adapter callbacks send sync clicks
 * and warning-preference questions to abstract hooks that subclasses implement, and list item
 * clicks go to configWasClicked. One refresh calls getComplexDataSources several times: once for
 * the list, once or twice for the failure check, and once for the summary.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valvolia.widgets.BaseSyncWidgetProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class BaseActivityComplexConfigListMain extends BaseActivityBaseList
{
    protected abstract <A extends BaseActivityDefaultMain> Class<A> getNormalMainActivityClass();

    protected abstract void noLongerWarnFromPossablyUnintendedSyncs();

    protected abstract boolean shouldWarnFromPossablyUnitendedSyncs();

    /**
     * Called only with a non-null item taken from the clicked list position.
     */
    protected abstract void configWasClicked(DataSourceListItem clickedItem);

    /**
     * Called only when the adapter reports the Sync action for an item.
     */
    protected abstract void configShouldBeSynced(DataSourceListItem clickedWebiCal);

    // this should probably be made async :D
    protected abstract List<DataSourceListItem> getComplexDataSources();

    protected abstract void handleFinishedApplicationStateEvent(ApplicationStateEvent applicationStateEvent);

    /**
     * The view that is according to location has a state last synced
     * successfull and unsuccessfull.
     */
    protected void displayInformationText()
    {
        // The failure banner is visible only when getFailedConfigsCount is above zero, and it is
        // hidden otherwise. The summary text is set in both cases.
        View failedWebiCalDisplayView = this.findViewById(R.id.webicalFailerNotification);
        boolean anyFailers = this.getFailedConfigsCount() > 0;

        if (anyFailers)
        {
            failedWebiCalDisplayView.setVisibility(View.VISIBLE);
            TextView tv = (TextView) this.findViewById(R.id.webicalFailerNotificationTextView);
            tv.setText(this.generateFailedWebiCalOverviewText());
        }
        else
            failedWebiCalDisplayView.setVisibility(View.GONE);

        String workingWebicalGeneralOverview = this.generateWorkingWebiCalOverviewText();

        TextView signalText = (TextView) this.findViewById(R.id.webicalStateOverview);
        signalText.setText(workingWebicalGeneralOverview);
    }

    /**
     * Builds a new adapter from the current data sources on each call. Any exception is logged,
     * and the previously set adapter stays in place.
     */
    protected void displayWebiCals()
    {
        try
        {
            List<DataSourceListItem> foundWebiCals = this.getComplexDataSources();
            final ListAdapter listAdapter = new DataSourceListAdapter(this, foundWebiCals, true, true);
            ((DataSourceListAdapter) listAdapter).setSyncWarning(new DataSourceListAdapter.DirectSyncWarning()
            {
                @Override
                public void noLongerWarnFromUnintendedSyncs()
                {
                    BaseActivityComplexConfigListMain.this.noLongerWarnFromPossablyUnintendedSyncs();
                }

                @Override
                public boolean shouldWarnFromUnitendedSyncs()
                {
                    return BaseActivityComplexConfigListMain.this.shouldWarnFromPossablyUnitendedSyncs();
                }

                @Override
                public void fireApplicationState(ApplicationUserInformationEvent e)
                {
                    BaseActivityComplexConfigListMain.this.getActivityStrategy().fireApplicationState(e);
                }
            });
            ((DataSourceListAdapter) listAdapter).setDataSourceActionListener(new DataSourceListAdapter.DataSourceActionListener()
            {
                @Override
                public void actionOccured(DataSourceListItem dataSourceItem, DataSourceListAdapter.DataSourceActions action)
                {
                    // Every action other than Sync is ignored here.
                    boolean buttonWasClicked = action == DataSourceListAdapter.DataSourceActions.Sync;

                    if (buttonWasClicked)
                        BaseActivityComplexConfigListMain.this.configShouldBeSynced(dataSourceItem);
                }
            });

            this.setListAdapter(listAdapter);
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error refreshing webical list in main webical list activity!");
        }
    }

    /**
     * The value from getFailedConfigsCount is the format argument, and that method only ever
     * returns 0 or 1.
     */
    private String generateFailedWebiCalOverviewText()
    {
        int countFailedWebiCals = this.getFailedConfigsCount();
        return this.getString(R.string.WebiCalListMainFailed, countFailedWebiCals);
    }

    /**
     * Counts every item in the list, including null ones, and finds the newest last-sync date
     * among the non-null items. For example, items synced on 1 March and 5 March give 5 March.
     */
    private String generateWorkingWebiCalOverviewText()
    {
        List<DataSourceListItem> foundWebiCals = this.getComplexDataSources();

        int countSynedWebiCals = foundWebiCals.size();

        // Kept as the text whenever no item has a sync date. Despite its name, the variable ends
        // up holding the newest date.
        String oldestSyncDate = this.getString(R.string.NoWebiCalWasEverSyned);
        Date lastSyncDate = null;

        // loop through all webical configs in order to find the latest sync date
        for (DataSourceListItem items : foundWebiCals)
        {
            if (items != null && items.getLastSync() != null)
                if (lastSyncDate == null || lastSyncDate.before(items.getLastSync()))
                    lastSyncDate = items.getLastSync();
        }

        if (lastSyncDate != null)
        {
            String dateFormatString = getString(R.string.LocalDateTimeShort);
            // The pattern comes from a string resource, and SimpleDateFormat uses the device's
            // default locale.
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormatString);
            oldestSyncDate = formatter.format(lastSyncDate);
        }

        return this.getString(R.string.WebiCalListMainFine, countSynedWebiCals, oldestSyncDate);
    }

    /**
     * Returns 1 as soon as any item reports LastSyncSucessFull.No, and 0 otherwise. It also
     * returns 0 if loading the data sources throws, after logging the error.
     */
    private int getFailedConfigsCount()
    {
        int countFailers = 0;

        try
        {
            for (DataSourceListItem item : this.getComplexDataSources())
                if (item != null && item.getSyncState() == DataSourceListItem.LastSyncSucessFull.No)
                    return 1;
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Failed to count failed synced configs");
        }

        return countFailers;
    }

    /**
     * Clicks on positions whose item is null are ignored.
     */
    private void handleWebiCalListItemClicks()
    {
        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ListView currentListView = BaseActivityComplexConfigListMain.this.getListView();
                DataSourceListItem clickedItem = (DataSourceListItem) currentListView.getItemAtPosition(position);

                if (clickedItem == null)
                    return;

                BaseActivityComplexConfigListMain.this.configWasClicked(clickedItem);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalList);
        setContentView(R.layout.new_webical_list_main);

        // The state listener and the click listener are set up before the permission request.
        this.registerForSytemEvents();
        this.handleWebiCalListItemClicks();

        this.requestPermissions();
    }

    public void OnMoveToOriginalStartScreenButtonClick(View buttonClicked)
    {
        Context ctx = BaseActivityComplexConfigListMain.this;
        // Opens the normal main activity with a marker extra whose value equals its key. finish()
        // then removes this list from the back stack.
        Intent newStartScreenIntent = new Intent(ctx, this.getNormalMainActivityClass());
        newStartScreenIntent.putExtra(BaseActivityDefaultMain.ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN,
                BaseActivityDefaultMain.ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN);
        startActivity(newStartScreenIntent);
        this.finish();
    }

    public abstract void OnSyncAllConfigurationButtonClick(View buttonClicked);

    @Override
    public void onResume()
    {
        // Both the list and the texts are rebuilt on every resume, so changes made in other
        // activities show up here.
        super.onResume();

        this.displayWebiCals();
        this.displayInformationText();
    }

    private void registerForSytemEvents()
    {
        // The listener is keyed by this class's name. Events that are not of type Finish are
        // ignored. The callback may arrive off the UI thread, which is why the list and text
        // refresh goes through runOnUiThread, while the widget update is requested directly.
        this.getActivityStrategy().getAppEvents().addStateListener(this.getClass().getName(),
                new ApplicationStateListener()
                {
                    @Override
                    public void applicationStateEventOccurred(final ApplicationStateEvent applicationStateEvent)
                    {
                        boolean appEventIsFinishEventType = applicationStateEvent.getType() == ApplicationStateType.Finish;

                        if (!appEventIsFinishEventType)
                            return;

                        boolean isHandleAllConfigsLogic = EGlobalApplicationState.isEquals(applicationStateEvent.get_applicationState(),
                                EGlobalApplicationState.HandleAllConfigs);

                        if (isHandleAllConfigsLogic)
                        {
                            BaseActivityComplexConfigListMain.this.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    BaseActivityComplexConfigListMain.this.displayWebiCals();
                                    BaseActivityComplexConfigListMain.this.displayInformationText();
                                }
                            });

                            BaseSyncWidgetProvider.forceUpdate(BaseActivityComplexConfigListMain.this.getApplicationContext());
                        }

                        // Runs for every Finish event, whether or not its state was
                        // HandleAllConfigs.
                        BaseActivityComplexConfigListMain.this.handleFinishedApplicationStateEvent(applicationStateEvent);
                    }
                }

        );
    }
}
