/*
 * Drives a list screen of web calendar configurations on top of the base complex-config list
 * activity. Each list item's tag is either a single DBWebiCalEntry or a TransfairWebiCalPair, and
 * the sync and click handlers branch on that tag type. After the base class reports a finished
 * application state, the handler chains work. Once all configs are handled, parsed one-way data is
 * filtered first when period filtering is on, and the filtering event then triggers the import.
 * Warning preferences live in the shared AppState settings.
 */
package com.misario.activities.newui;

import android.view.View;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displaystates.ApplicationState;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.misario.useraction.FilteringUserAction;
import com.misario.useraction.ImportUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigListMain;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.List;

public class ActivityWebiCalListMain extends BaseActivityComplexConfigListMain {

    @Override
    protected void configShouldBeSynced(DataSourceListItem dataSourceListItem) {
        WebiCalUserAction webicalAction = new WebiCalUserAction();
        // Items whose tag is neither type fall through both branches, and nothing is synced.
        if(dataSourceListItem.getTag() instanceof DBWebiCalEntry)
        {
            DBWebiCalEntry webicalEntry = (DBWebiCalEntry)dataSourceListItem.getTag();
            webicalAction.HandleSelectedWebiCals(webicalEntry);
        } else if (dataSourceListItem.getTag() instanceof TransfairWebiCalPair) {
            TransfairWebiCalPair pair = (TransfairWebiCalPair) dataSourceListItem.getTag();
            DBWebiCalEntry target = pair.getTarget();
            // A pair passes both its source and its target entry to the two-argument overload.
            webicalAction.HandleSelectedWebiCals(pair.getSource(), target);
        }
    }

    @Override
    protected void configWasClicked(DataSourceListItem dataSourceListItem) {
        if (dataSourceListItem.getTag() instanceof DBWebiCalEntry) {
            DBWebiCalEntry webiCal = (DBWebiCalEntry) dataSourceListItem.getTag();
            // Both tag types open the same config screen, because CreateIntent is overloaded for a
            // single entry and for a pair.
            startActivity(ActivityWebiCalNonCalDAVConfig.CreateIntent(webiCal));
        } else if (dataSourceListItem.getTag() instanceof TransfairWebiCalPair) {
            TransfairWebiCalPair webiCalPair = (TransfairWebiCalPair) dataSourceListItem.getTag();
            startActivity(ActivityWebiCalNonCalDAVConfig.CreateIntent(webiCalPair));
        }
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new CalSyncActivityStrategy();
    }

    @Override
    protected List<DataSourceListItem> getComplexDataSources() {
        return WebiCalHelper.asDisplayWebiCals();
    }

    @Override
    protected Class<ActivityNormalMain> getNormalMainActivityClass() {
        return ActivityNormalMain.class;
    }

    @Override
    protected void handleFinishedApplicationStateEvent(ApplicationStateEvent applicationStateEvent) {
            // Import only runs when one-way data was parsed. With period filtering on, the import
            // waits for the FilteringICalendarInformations event handled below, so it works on the
            // filtered data rather than the raw parse.
            if (EGlobalApplicationState.isEquals(applicationStateEvent.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)) {
                if (AppState.getInstance().GetParsedData().isOneWayWebiCalDataAvailableForImport()) {
                    if (AppState.getInstance().getSettings().GetFilterPeriodState()) {
                        FilteringUserAction filteringUserAction = new FilteringUserAction();
                        filteringUserAction.FilterParsedData();
                    } else {
                        new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
                    }
                }
            } else if (applicationStateEvent.get_applicationState() == (ApplicationState.FilteringICalendarInformations)) {
                if (AppState.getInstance().GetParsedData().isOneWayWebiCalDataAvailableForImport()) {
                    new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
                }
            }
    }

    @Override
    protected void noLongerWarnFromPossablyUnintendedSyncs() {
        // Clears the same setting that shouldWarnFromPossablyUnitendedSyncs reads, so later manual
        // syncs skip the warning.
        AppState.getInstance().getSettings().setWarnForUnintendedManualSyncs(false);
    }

    @Override
    public void OnSyncAllConfigurationButtonClick(View view) {
        WebiCalUserAction webicalAction = new WebiCalUserAction();
        // Syncs every web calendar configuration in manual mode, rather than one item as
        // configShouldBeSynced does.
        webicalAction.HandleAllWebiCals(ComplexConfigSyncMode.ManualSyncMode);
    }

    @Override
    protected boolean shouldWarnFromPossablyUnitendedSyncs() {
        return AppState.getInstance().getSettings().shouldWarnForUnintendedManualSyncs();
    }

}
