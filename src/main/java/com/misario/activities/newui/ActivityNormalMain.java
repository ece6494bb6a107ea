/*
 * Supplies the app-specific pieces for the shared main screen in BaseActivityDefaultMain: the
 * strategy, helper objects, the activity classes to open, and lookups in the settings held by the
 * AppState singleton. Each button handler launches one activity by Intent. The core logic is the
 * state listener. It reacts when a parse, filter or export step finishes by starting the next
 * step. Parsed data goes to filtering when the period filter is on, filtered or parsed online data
 * goes to import, and other results open the parsed-appointments screen in import or export mode.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.view.View;

import com.misario.ActivityDisplayPreference;
import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.activities.newui.support.MainScreenDialogs;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.autosync.ServiceHelper;
import com.misario.displaystates.ApplicationState;
import com.misario.helper.RatingHelper;
import com.misario.helper.logger.LoggerHelper;
import com.misario.useraction.FilteringUserAction;
import com.misario.useraction.ImportUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.misario.widgets.SyncWidgetProvider;
import com.lantelin.ListHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityDefaultMain;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.calendarcontactsyncui.typicaldialog.BaseMainScreenDialogs;
import com.valvolia.logging.BaseLoggerHelper;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.rating.BaseRatingHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity represents the new normal UI.
 */
public class ActivityNormalMain extends BaseActivityDefaultMain {

    @Override
    public IActivityStrategy getActivityStrategy() {
        // A new strategy object is built on each call, so callers do not share one instance
        // through this method.
        return new CalSyncActivityStrategy();
    }


    @Override
    protected Class<ActivityWebiCalListMain> classForComplexConfigStartScreenAcitivty() {
        return ActivityWebiCalListMain.class;
    }

    @Override
    protected Class<ActivityDisplayManual> classForShowManualActivity() {
        return ActivityDisplayManual.class;
    }

    @Override
    protected Class<ActivityDisplayPreference> classForShowPreferences() {
        return ActivityDisplayPreference.class;
    }

    @Override
    protected Class<ActivityWebiCalCreationEntryPoint> classForPlannedSyncsConfigEntry() {
        return ActivityWebiCalCreationEntryPoint.class;
    }

    @Override
    protected void enableReducedFeedbackMode() {
        AppState.getInstance().getSettings().setShowOnlyReducedFeedback(true);
    }

    @Override
    public void ExecuteAllPlannedSyncs() {
        // Delegates to WebiCalUserAction for all entries at once, tagging the run with
        // ManualSyncMode.
        new WebiCalUserAction().HandleAllWebiCals(ComplexConfigSyncMode.ManualSyncMode);
    }

    @Override
    protected BaseLoggerHelper getLogHelper() {
        return new LoggerHelper();
    }

    @Override
    protected BaseMainScreenDialogs getMainScreenDialogs() {
        return new MainScreenDialogs();
    }

    @Override
    protected BaseRatingHelper getRatingHelper() {
        return new RatingHelper();
    }

    @Override
    public boolean hasAnyActiveConfigurations() {
        // Reports only whether WebiCalHelper finds active entries; inactive ones do not count.
        return WebiCalHelper.areActiveWebiCalsAvailable();
    }

    @Override
    public void OnCalendarManagementClickHandler(View view) {
        Intent newIntent = new Intent(this, ActivityCalendarManagement.class);
        startActivity(newIntent);
    }

    @Override
    protected List<IIdentifiableDataSource> getConfiguredOnlineSources() {
        // Java generics do not let a List<DBWebiCalEntry> be returned as a
        // List<IIdentifiableDataSource>, so each entry is copied into a new list of the wider
        // type. When ListHelper.HasValues reports no entries, an empty list is returned rather
        // than null.
        List<DBWebiCalEntry> allDBWebiCals = WebiCalHelper.getAllDBWebiCals();
        List<IIdentifiableDataSource> ret = new ArrayList<>();
        if (ListHelper.HasValues(allDBWebiCals)){
            for(DBWebiCalEntry entry : allDBWebiCals){
                ret.add (entry);
            }
        }
        return ret;
    }

    @Override
    public void OnManualExportButtonClickHandler(View view) {
        Intent newIntent = new Intent(this, ActivitySelectCalendarForExport.class);
        startActivity(newIntent);
    }

    @Override
    public void OnManualImportButtonClickHandler(View view) {
        Intent newIntent = new Intent(this, ActivityCalendarFileList.class);
        startActivity(newIntent);
    }

    @Override
    protected void registerForSytemEvents() {
        // The listener is registered with this class's name passed as its identifier.
        AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(),
                new ApplicationStateListener() {

                    @Override
                    public void applicationStateEventOccurred(ApplicationStateEvent applicationStateEvent) {
                        // Only Finish events are acted on; events of any other type fall through
                        // every branch and do nothing.
                        if (applicationStateEvent.getType() == ApplicationStateType.Finish){
                            if (EGlobalApplicationState.isEquals(applicationStateEvent.get_applicationState(), EGlobalApplicationState.ParsingDataFile)){
                                // After a data file has been parsed, the period filter takes
                                // precedence: filtering runs, and its own Finish event is handled
                                // by the next branch. Without the filter, the appointments screen
                                // opens only when isNoneWebiCalDataAvailableForImport is true;
                                // otherwise nothing happens here.
                                if (AppState.getInstance().getSettings().GetFilterPeriodState()){
                                    new FilteringUserAction().FilterParsedData();
                                }
                                else if (AppState.getInstance().GetParsedData().isNoneWebiCalDataAvailableForImport()){
                                    Intent intent = ActivityShowParsedAppointments.getIntent(ActivityShowParsedAppointments.ImportExportMode.UsedForImport);
                                    startActivity(intent);
                                }
                            }else if (applicationStateEvent.get_applicationState() == ApplicationState.FilteringICalendarInformations) {
                                // This is the continuation after filtering. One-way online data is
                                // imported straight away, while data flagged by
                                // isNoneWebiCalDataAvailableForImport is shown for the user to
                                // import. If neither flag is set, nothing follows.
                                if (AppState.getInstance().GetParsedData().isOneWayWebiCalDataAvailableForImport()){
                                    new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
                                }
                                else if (AppState.getInstance().GetParsedData().isNoneWebiCalDataAvailableForImport()){
                                    Intent intent = ActivityShowParsedAppointments.getIntent(ActivityShowParsedAppointments.ImportExportMode.UsedForImport);
                                    startActivity(intent);
                                }
                            }else if (applicationStateEvent.get_applicationState() == ApplicationState.ParsingSingleSelectedWebIcal
                                    || EGlobalApplicationState.isEquals(
                                    applicationStateEvent.get_applicationState(),
                                    EGlobalApplicationState.HandleAllConfigs)) {

                                // For a single selected source or a run over all configurations,
                                // one-way data is filtered first when the period filter is on, and
                                // imported directly otherwise. With filtering on, the import
                                // happens later, in the filtering branch above.
                                if (AppState.getInstance().GetParsedData().isOneWayWebiCalDataAvailableForImport()) {
                                    if (AppState.getInstance().getSettings().GetFilterPeriodState()) {
                                        new FilteringUserAction().FilterParsedData();
                                    } else {
                                        new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
                                    }
                                }

                                // The widget refresh sits outside the check, so it runs after
                                // every such parse, even when nothing was imported.
                                SyncWidgetProvider.forceUpdate(getApplicationContext());
                            }
                            else if (applicationStateEvent.get_applicationState() == ApplicationState.ExportingCalendar){
                                // A finished export always opens the appointments screen in export
                                // mode.
                                Intent intent = ActivityShowParsedAppointments.getIntent(ActivityShowParsedAppointments.ImportExportMode.UseForExport);
                                startActivity(intent);
                            }
                        }
                    }
                }
        );
    }

    @Override
    protected boolean shouldComplexConfigStartScreenBeUsed() {
        return AppState.getInstance().getSettings().ShowWebicalOverviewMain();
    }

    @Override
    protected boolean shouldLogStreamBeUsed() {
        return AppState.getInstance().getSettings().UseLogStream();
    }

    @Override
    protected void startAutoSyncService() {
        // ServiceHelper builds the service Intent from the application context rather than the
        // activity, and it is handed to startService.
        startService(ServiceHelper.HELPER.getAutoSyncServiceIntentQueue(getApplicationContext()));
    }
}
