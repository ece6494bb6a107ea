/*
 * Adapts the generic auto-sync service base to WebiCal entries. Each override either answers a
 * question from the settings held in the AppState singleton or hands the work to
 * WebiCalUserAction, ImportUserAction, WifiHelper, the notification helper or the widget. The sync
 * mode is derived from each intent: a run started automatically by the app uses AutoSyncMode and
 * any other start uses ManualSyncMode, both when selecting entries and when syncing them.
 * updateAppState writes the application context and this service into AppState, and WorkWeekHelper
 * and TrialToProHelper read that context back.
 */
package com.misario.autosync;

import android.content.Context;
import android.content.Intent;

import com.misario.activities.newui.ActivityCompleConfigShowSyncStateList;
import com.misario.activities.newui.ActivityWebiCalList;
import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.androidnotifications.CalSyncAndroidNotificationHelper_Post26;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.complexupdate.ComplexAppUpdates;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.helper.logger.CalendarParserLogger;
import com.misario.helper.logger.LoggerHelper;
import com.misario.networksupport.WifiHelper;
import com.misario.useraction.ImportUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.misario.widgets.SyncWidgetProvider;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.impl.BaseActivityComplexConfigSyncStateList;
import com.valvolia.autosync.BaseServiceAutoSync;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.wifi.WifiSSIDNotification;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class ServiceAutoSync extends BaseServiceAutoSync<DBWebiCalEntry> {

    @Override
    protected void createNotificationChannels() {
        // Channel setup is delegated entirely to the notification helper, and this class defines
        // no channels of its own.
        new CalSyncAndroidNotificationHelper_Post26().CreateNotificationChannels();
    }

    /**
     * Static so that callers without a service instance, such as WorkWeekHelper, can post with any
     * context they hold; any exception is logged and swallowed, so a failed notification does not
     * interrupt the caller.
     */
    public static void publishAutoSyncNotification(Context context, String text){
        try {
            AndroidNotificationHelper.DisplayNotification(context.getString(R.string.NotificationAutoSyncTitle),text, ENotficatonTypes.Autosync);
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error publishing autosync notification");
        }
    }

    @Override
    protected void AutoSyncImportParsedConfigurations() {
        MyLogger.Log(MessageType.Debug, "Start importing autosync service!");
        //Verarbeite empfangene Daten
        new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
    }

    @Override
    protected boolean autoSyncOnlyOnSpecificWIFI() {
        // Separate from getIfAutosyncOnlyOnWifi: this setting is about the configured SSID, which
        // checkIfConnectedToCorrectWifi tests, not about Wi-Fi versus mobile data.
        return AppState.getInstance().getSettings().useAutoSyncOnlySpecificWIFIConfigured();
    }

    @Override
    protected void AutoSyncWebiCalsCals(Intent intent) {
        MyLogger.Log(MessageType.Debug, "Start syncing autosync webicals");
        // The start notification is posted before any WebiCal is handled, so it appears even if
        // the handler fails later.
        publishAutoSyncNotification(R.string.NotificationAutoSyncStarted);
        //Verarbeite alle WebICals

        WebiCalUserAction handler = new WebiCalUserAction();
        // Uses the same intent-derived mode as getAllConfigurationsToSync, so the handler and the
        // entry selection agree on whether the run is automatic or manual.
        handler.HandleAllWebiCals(getSyncModeToUse(intent));
    }

    /// <summary>
    /// Liefert alle WebiCal-Konfigurationen aus der Datenbank zurück.
    /// </summary>
    @Override
    protected List<DBWebiCalEntry> getAllConfigurations() {
        // Unfiltered counterpart of getAllConfigurationsToSync: no sync mode is applied when these
        // entries are loaded.
        return WebiCalHelper.getAllDBWebiCals();
    }

    /// <summary>
    /// Liefert nur alle WebiCal-Einstellungen zurück, welche für das Synchronisieren aus den WebiCal-Quellen in Frage kommen.
    /// </summary>
    @Override
    protected List<DBWebiCalEntry> getAllConfigurationsToSync(Intent intent) {
        // Created before the try so the method returns an empty list instead of null when the
        // lookup throws or finds nothing, and callers can iterate the result without a null check.
        List<DBWebiCalEntry> relevantWebiCalConfigsFor = new ArrayList<>();
        try {
            //Retrieve the list of webcals which should be synced and then add them to the result set.
            List<DBWebiCalEntry> relevantWebiCalConfigs = new WebiCalUserAction().getWebiCalsWhichSouldBeSynced(getSyncModeToUse(intent));
            if (ListHelper.HasValues(relevantWebiCalConfigs)) {
                relevantWebiCalConfigsFor.addAll(relevantWebiCalConfigs);
            }
        }
        catch (Exception e) {
            MyLogger.Log(e, "Issues occured when refreshing webicals to sync for autosync.");
        }
        return relevantWebiCalConfigsFor;
    }

    /**
     * @return Liefert das General AppEvents Objekt zurück.
     */
    @Override
    protected AppEvents getAppEvents() {
        return AppState.getInstance().getAppEvents();
    }

    /// <summary>
    /// Klärt ob autosyncs nur vorgenommen werden sollen, wenn das Gerät mit WIFI verbunden ist, oder ob grundsätzlich auch über Datennetzwerke syncs von WebICals durchgeführt werden sollen.
    /// </summary>
    @Override
    protected boolean getIfAutosyncOnlyOnWifi() {
        return AppState.getInstance().getSettings().GetAutosyncOnWIFIOnly();
    }

    /**
     * Example: an intent for which isStartedAutomaticallyByApp is true yields AutoSyncMode, and
     * every other intent yields ManualSyncMode.
     */
    private ComplexConfigSyncMode getSyncModeToUse(Intent intent) {
        return isStartedAutomaticallyByApp(intent)
                ? ComplexConfigSyncMode.AutoSyncMode
                : ComplexConfigSyncMode.ManualSyncMode;
    }

    @Override
    public void initDataParserLoggerAndUncoughtExceptionHandler() {
            //Bind ALl Catcher to Finish Event
            try {
                // Attached inside its own try, so a failure here is logged and the parser logger
                // below is still initialized.
                MyUncaughtExceptionHandler.attach();
            } catch (Exception e) {
                MyLogger.Log(e, "Error attaching uncought exception handler!");
            }
            // Initialize Logger
            CalendarParserLogger.InitializeLogger();
    }

    @Override
    protected void notifyAboutAutoSyncWifiIssues() {
        WifiHelper helper = WifiHelper.HELPER;
        // Passes AutoSyncMode so WifiHelper treats the SSID check as an autosync case; WifiHelper
        // decides whether the user is shown anything.
        helper.notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification.AutoSyncMode);
    }

    /// <summary>
    /// Stellt eine Notification dar, welche dem Nutzer mitteilt, welche der WebICals Probleme bereitet.
    /// </summary>
    @Override
    protected void notifyAboutIndividualConfigurationError(DBWebiCalEntry webiCal) {

        // A null entry produces neither a notification nor an exception.
        if(webiCal == null)
            return;

        // By default the notification opens the sync-state list for this entry's database id; an
        // entry with the Transfair connection type replaces that intent with the general WebiCal
        // list.
        Intent newIntent = BaseActivityComplexConfigSyncStateList.CreateIntent(getApplicationContext(), ActivityCompleConfigShowSyncStateList.class, webiCal.getDatabaseId());
        if(webiCal.getWebiCal().getConnectionType() == ESyncMode.Transfair) {
            newIntent = new Intent(this, ActivityWebiCalList.class);
        }
        // The configuration name is passed first and the URL second, as the default value handed
        // to ReturnStringOrDefault.
        String webicalName = StringUtilsNew.ReturnStringOrDefault(webiCal.getWebiCal().getConfigName(), webiCal.getWebiCal().getURL());
        // The localized text is formatted with the name as its only argument, so String.format
        // throws if the resource asks for more than one.
        String text = String.format(DisplayHelper.HELPER.GetStringForId(R.string.AutoSyncWebiCalErrorNotificationText), webicalName);

        AndroidNotificationHelper.DisplayNotification(getApplicationContext().getString(R.string.NotificationAutoSyncTitle), text, ENotficatonTypes.Issues, newIntent);
    }

    @Override
    protected void notifyUsersAboutSyncIssuesCONDENCED(int failedSyncs, String listOfFailedSyncs) {
        // One notification covers every failure: the count is the first format argument and the
        // prepared list the second. It opens the WebiCal list because no single entry applies.
        String text = String.format(DisplayHelper.HELPER.GetStringForId(R.string.AutoSyncWebiCalErrorNotificationTextCondenced), failedSyncs, listOfFailedSyncs);
        Intent intent = new Intent(this, ActivityWebiCalList.class);
        AndroidNotificationHelper.DisplayNotification(getApplicationContext().getString(R.string.NotificationAutoSyncTitle), text, ENotficatonTypes.Issues, intent);
    }

    @Override
    protected void notifyWidget() {
            //Force update widget if present
            SyncWidgetProvider.forceUpdate(getApplicationContext());
    }

    @Override
    protected boolean permitExternalAppsToTriggerAutoSyncs() {
        return AppState.getInstance().getSettings().GetExternalAutoSyncState();
    }

    @Override
    protected void publishAutoSyncNotification(String text){
        // Instance overload for the base class; it routes through the static method with the
        // application context, so errors are logged the same way.
        publishAutoSyncNotification(getApplicationContext(), text);
    }

    @Override
    protected boolean repeateAutoSyncWarnings() {
        return AppState.getInstance().getSettings().GetDisplayAutoSyncWarningRepeat();
    }

    @Override
    protected boolean canOperatingSystemTriggerAutomaticSyncs() {
        return AppState.getInstance().getSettings().OperatingSystemCanTriggerAutoSyncs();
    }

    /// <summary>
    /// Klärt ob autosyncs vorgenommen werden sollen, wobei als immer geschaut wird ob die Applikationsinterne Einstellung angewendet wird.
    /// </summary>
    @Override
    protected boolean shouldExecutedAutoSyncsBasedOnApp() {
        // The app's own autosync switch; canOperatingSystemTriggerAutomaticSyncs and
        // permitExternalAppsToTriggerAutoSyncs read separate settings.
        return AppState.getInstance().getSettings().GetAutoSyncState();
    }

    @Override
    protected boolean displayCondencedAutoSyncWarnings() {
        return AppState.getInstance().getSettings().GetAutoSyncWarningCondenced();
    }

    /**
     * This hook calls ComplexAppUpdates on every invocation, and ComplexAppUpdates decides whether
     * any update is applied.
     */
    @Override
    protected void executeComplexAppUpdatesIfNecessary() {
        //Apply any updates necessary
        new ComplexAppUpdates().CheckForComplexUpdates();
    }

    @Override
    protected boolean checkIfdoesNetworkConnectionUseWifi() {
        return WifiHelper.HELPER.CheckNetworkConnectionUsesWifi();
    }

    @Override
    protected boolean checkIfConnectedToCorrectWifi() {
        return WifiHelper.HELPER.CheckForAutoSyncIFConnectedToConfiguredSSID();
    }

    @Override
    protected void tryQueueAutoSyncService() {
        // Queues the next run through the same ServiceHelper singleton that the boot receiver
        // uses.
        ServiceHelper.HELPER.QueueAutoSyncService(this);
    }

    @Override
    protected void trySaveAutoSyncLog(){
        // Nothing is written unless the save-log setting is on; the file name also comes from
        // settings, and the helper's synchronous save runs on the calling thread.
        if(AppState.getInstance().getSettings().GetSaveAutoSyncLog()) {
            new LoggerHelper().SaveLogSynchronWithoutUserInformation(AppState.getInstance().getSettings().GetLogFileNameServiceAutosync());
        }
    }

    @Override
    protected void tryPrepareDisplayUserInfos() {
        //Setze die DisplayUserInfos neu auf oder überschreibe die vorhandenen
        try {
            // The work runs on a new thread, so this method returns before DisplayUserInfos exists
            // or is reset. The surrounding try covers only creating and starting the thread;
            // exceptions thrown inside run are not caught here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first run creates the infos, and later runs keep the existing object and
                    // call Override on it instead of replacing it.
                    if (!AppState.getInstance().GetHasDisplayUserInfos()) {
                        AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
                    }
                    else {
                        AppState.getInstance().getDisplayUserInfos().Override();
                    }
                }
            }).start();
        }
        catch (Exception e){
            MyLogger.Log(e, "Error druing display user overwrite in autosync.");
        }
    }

    @Override
    protected void tryClearDisplayQueue() {
        // Clearing is skipped when no infos are set, for example while the thread started by
        // tryPrepareDisplayUserInfos has not yet created them.
        if (AppState.getInstance().getDisplayUserInfos() != null)
            AppState.getInstance().getDisplayUserInfos().ClearAllQueues();
    }

    /**
     * Führt die individuellen Dinge bei Initialisierung des Service durch.
     */
    @Override
    public void updateAppState() {
        //Wir verwalten ein Objekt in unserer Klasse selbst den ApplicationContext. Daher müssen wir diesen korrekt setzen.
        AppState.getInstance().setApplicationContext(getApplicationContext());
        // The context is stored first, then this service; both live in the process-wide AppState
        // singleton, where the settings lookups and helpers in this package read them.
        AppState.getInstance().set_autosyncservice(this);
    }



}
