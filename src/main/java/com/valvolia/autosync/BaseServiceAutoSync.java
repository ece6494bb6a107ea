/*
 * Each start command moves the service into the foreground and runs runAutoSync on a new thread.
 * runAutoSync checks the trigger, then the network, and only when both pass asks the subclass
 * which configurations are due. The sync and the import each run through runAndAwaitFinish, which
 * blocks the worker thread until AppEvents reports that state as finished. Whatever happens, the
 * finally block saves the log, queues the next run and shuts the service down, so every start ends
 * in stopSelf.
 */
package com.valvolia.autosync;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.draritra.DatabaseId;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.notifications.ENotificationChannels;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The automatic sync service: works out who started it, checks that this trigger is allowed and that the
 * network fits the settings, syncs and imports the configurations due, reports failed ones, then queues
 * its next run and shuts down. The app supplies the actual work through the hooks below.
 */
public abstract class BaseServiceAutoSync<T extends IAutoSyncConfigSource> extends BaseService {

    /** Extra of the intent the app queues itself (alarm, app start): a normal automatic run. */
    public static final String EXTRA_STARTED_BY_APP = "AutoSyncStartedAutomaticallyByApp";
    /** Extra naming a {@link ForceAutoSyncMode}. */
    public static final String EXTRA_FORCE_MODE = "AutoSyncForceMode";
    /**
     * The fixed id of the foreground notification; startForeground posts it under this id and
     * stopForeground(true) removes it.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 4711;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // Runs on the main thread before the work starts. On API 26 and later a service started
        // with startForegroundService must call startForeground soon, or the system stops it.
        startInForeground();
        // The sync waits on latches and the network, so it runs off the main thread; the intent is
        // final so the Runnable can read it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runAutoSync(intent);
            }
        }).start();
        return result;
    }

    private void startInForeground() {
        try {
            // Below API 26 no notification is posted and the service runs in the background.
            if (Build.VERSION.SDK_INT >= 26) {
                // The channel must exist before a notification can be posted on it, so it is
                // created here even though runAutoSync creates the channels again.
                createNotificationChannels();
                Notification notification = new Notification.Builder(this, ENotificationChannels.getChannelForForgroundAutoSyncServiceNotificaton().getChannelID())
                        .setContentTitle(getString(R.string.AutoSyncForegroundNoticationTitle))
                        .setContentText(getString(R.string.AutoSyncForegroundNoticationText))
                        .setTicker(getString(R.string.AutoSyncForegroundNoticationTicker))
                        .setSmallIcon(android.R.drawable.stat_notify_sync)
                        .build();
                startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            }
        } catch (Exception ex) {
            // A failure here is only logged, and the sync still starts on the new thread.
            MyLogger.Log(ex, "Error starting the autosync service in the foreground");
        }
    }

    protected static ForceAutoSyncMode getForceMode(Intent intent) {
        Object mode = intent == null ? null : intent.getSerializableExtra(EXTRA_FORCE_MODE);
        // A missing intent or extra, or an extra of another type, yields null, which every caller
        // treats as no forced mode.
        return mode instanceof ForceAutoSyncMode ? (ForceAutoSyncMode) mode : null;
    }

    /** @return true for runs the app or the operating system started on schedule, false for user or external triggers */
    public boolean isStartedAutomaticallyByApp(Intent intent) {
        // A force from the operating system counts as automatic, but a widget force does not, so
        // widget runs show their steps as notifications.
        return (intent != null && intent.getBooleanExtra(EXTRA_STARTED_BY_APP, false))
                || getForceMode(intent) == ForceAutoSyncMode.ForcedFromOperatingSystem;
    }

    protected void publishAutoSyncNotification(int resId) {
        publishAutoSyncNotification(getString(resId));
    }

    /** Logs a step; runs a user or an outside app asked for also show it as a notification. */
    private void reportStep(Intent intent, int resId) {
        MyLogger.Log(MessageType.Info, getString(resId));
        if (!isStartedAutomaticallyByApp(intent)) {
            publishAutoSyncNotification(resId);
        }
    }

    /** Runs a step of the app, which works on a thread of its own, and waits for the app's event that it finished. */
    private void runAndAwaitFinish(final EGlobalApplicationState state, Runnable step) throws InterruptedException {
        final CountDownLatch finished = new CountDownLatch(1);
        // The key joins the concrete class name and the state, so the listeners for
        // HandleAllConfigs and ImportAllData do not replace each other.
        final String key = getClass().getName() + state;
        AppEvents events = getAppEvents();
        // The AppEvents object is locked while the listener is added, as it is for the removal
        // below.
        synchronized (events) {
            events.addStateListener(key, new ApplicationStateListener() {
                @Override
                public void applicationStateEventOccurred(ApplicationStateEvent event) {
                    // Only the Finish event of the awaited state releases the latch; other event
                    // types and other states are ignored.
                    if (event.getType() == ApplicationStateType.Finish && EGlobalApplicationState.isEquals(event.get_applicationState(), state)) {
                        finished.countDown();
                    }
                }
            });
        }
        try {
            // The listener is registered before the step runs, so a quick Finish event is not
            // missed. await has no timeout, so the step must lead to a Finish event for this state
            // or this thread stays blocked.
            step.run();
            finished.await();
        } finally {
            // The listener is removed even when the step throws or the wait is interrupted.
            synchronized (events) {
                events.removeStateListener(key);
            }
        }
    }

    protected void runAutoSync(final Intent intent) {
        try {
            createNotificationChannels();
            // These preparations run before the trigger check, so they happen even on runs that
            // end without syncing.
            executeComplexAppUpdatesIfNecessary();
            tryPrepareDisplayUserInfos();
            if (isTriggerPermitted(intent) && isNetworkSuitable(intent)) {
                reportStep(intent, R.string.NotificationAutoSyncCheckIfNecessary);
                List<T> toSync = getAllConfigurationsToSync(intent);
                if (toSync == null || toSync.isEmpty()) {
                    // A null or empty list is reported one of two ways: no configurations exist at
                    // all, or none are due now.
                    reportStep(intent, getAllConfigurations().isEmpty() ? R.string.NotificationAutoSyncNotWebiCals : R.string.NotificationAutoSyncAutoSyncDeemedNotNecessary);
                } else {
                    reportStep(intent, R.string.NotificationAutoSyncWebiCals);
                    runAndAwaitFinish(EGlobalApplicationState.HandleAllConfigs, new Runnable() {
                        @Override
                        public void run() {
                            AutoSyncWebiCalsCals(intent);
                        }
                    });
                    // The import starts only after the app has reported HandleAllConfigs as
                    // finished.
                    runAndAwaitFinish(EGlobalApplicationState.ImportAllData, new Runnable() {
                        @Override
                        public void run() {
                            AutoSyncImportParsedConfigurations();
                        }
                    });
                    // Gets the list as it was before the sync; the method reads the stored
                    // configurations again to see their results.
                    reportFailedConfigurations(toSync);
                    reportStep(intent, R.string.NotificationAutoSyncFinished);
                }
            }
            // Also reached when the trigger or the network check refused the run, but skipped if
            // an exception was thrown.
            notifyWidget();
        } catch (Exception ex) {
            // Exceptions, including InterruptedException from the waits, are logged and not
            // rethrown, so the cleanup below always runs.
            MyLogger.Log(ex, "Error during autosync");
        } finally {
            trySaveAutoSyncLog();
            tryClearDisplayQueue();
            // The next run is queued even after a failure or a refused trigger, so the schedule
            // keeps going.
            tryQueueAutoSyncService();
            ShutDown(intent);
        }
    }

    private boolean isTriggerPermitted(Intent intent) {
        // Checks are made in this order: widget, operating system, app-started, and anything else
        // counts as external. A widget force always passes. A force from the operating system
        // needs both the system permission and the app setting, and an app-started run needs only
        // the app setting.
        ForceAutoSyncMode mode = getForceMode(intent);
        if (mode == ForceAutoSyncMode.ForcedWidget) {
            reportStep(intent, R.string.NotificationAutoSyncStartWidget);
            return true;
        }
        if (mode == ForceAutoSyncMode.ForcedFromOperatingSystem) {
            reportStep(intent, R.string.NotificationAutoSyncStartNormal);
            return canOperatingSystemTriggerAutomaticSyncs() && shouldExecutedAutoSyncsBasedOnApp();
        }
        // An intent that has EXTRA_STARTED_BY_APP and a widget force already returned above, so
        // the force mode takes precedence.
        if (isStartedAutomaticallyByApp(intent)) {
            reportStep(intent, R.string.NotificationAutoSyncStartNormal);
            return shouldExecutedAutoSyncsBasedOnApp();
        }
        reportStep(intent, R.string.NotificationAutoSyncStartExternal);
        return permitExternalAppsToTriggerAutoSyncs();
    }

    private boolean isNetworkSuitable(Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            reportStep(intent, R.string.NotificationAutoSyncNotExecutedNoNetwork);
            return false;
        }
        if (getIfAutosyncOnlyOnWifi() && !checkIfdoesNetworkConnectionUseWifi()) {
            reportStep(intent, R.string.NotificationAutoSyncNotExecutedNoWifi);
            return false;
        }
        // Only the wrong-wifi case also notifies the user; the no-network and wifi-only cases are
        // just reported as steps.
        if (autoSyncOnlyOnSpecificWIFI() && !checkIfConnectedToCorrectWifi()) {
            reportStep(intent, R.string.NotificationAutoSyncNotExecutedWrongWifi);
            notifyAboutAutoSyncWifiIssues();
            return false;
        }
        return true;
    }

    /** Warns about configurations whose last sync failed: on the first failure, or on each when warnings repeat. */
    private void reportFailedConfigurations(List<T> synced) {
        // Ids are compared rather than objects, because the loop below goes over the list from
        // getAllConfigurations, not the objects in synced; contains relies on DatabaseId.equals.
        List<DatabaseId> syncedIds = new ArrayList<>();
        for (T config : synced) {
            syncedIds.add(config.getDatabaseId());
        }
        List<T> failed = new ArrayList<>();
        for (T config : getAllConfigurations()) { // as stored after the sync, which records its result
            // Example: with repeats off, a configuration on its first failure is reported and one
            // on its third failure in a row is not; with repeats on, both are. Configurations
            // outside this run are never reported.
            if (syncedIds.contains(config.getDatabaseId()) && config.wasLastSyncSucessfull() == DataSourceListItem.LastSyncSucessFull.No
                    && (repeateAutoSyncWarnings() || config.amountOfFailedSyncSinceLastSuccess() <= 1)) {
                failed.add(config);
            }
        }
        if (failed.isEmpty()) {
            return;
        }
        // Condensed mode sends one notification with the count and the names joined by ", ", for
        // example 2 and "Work, Home". Otherwise each failed configuration gets its own
        // notification.
        if (displayCondencedAutoSyncWarnings()) {
            StringBuilder names = new StringBuilder();
            for (T config : failed) {
                names.append(names.length() > 0 ? ", " : "").append(config.getConfigName());
            }
            notifyUsersAboutSyncIssuesCONDENCED(failed.size(), names.toString());
        } else {
            for (T config : failed) {
                notifyAboutIndividualConfigurationError(config);
            }
        }
    }

    @Override
    protected void ShutDown(final Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // true also removes the foreground notification.
                stopForeground(true);
            }
        } finally {
            // The wake lock is released and the service stopped even if stopForeground throws.
            ReleaseWakeLock();
            stopSelf();
        }
    }

    protected abstract void createNotificationChannels();

    /**
     * Must lead to a Finish event for ImportAllData, which runAutoSync waits for.
     */
    protected abstract void AutoSyncImportParsedConfigurations();

    protected abstract boolean autoSyncOnlyOnSpecificWIFI();

    /**
     * Must lead to a Finish event for HandleAllConfigs, which runAutoSync waits for before the
     * import.
     */
    protected abstract void AutoSyncWebiCalsCals(Intent intent);

    /**
     * Read twice: once to tell "no configurations" from "none due", and once after the sync to
     * read each configuration's last result.
     */
    protected abstract List<T> getAllConfigurations();

    /**
     * May return null, which is handled as nothing due.
     */
    protected abstract List<T> getAllConfigurationsToSync(Intent intent);

    /**
     * Must return the object on which the app raises the Finish events that runAndAwaitFinish
     * listens for.
     */
    protected abstract AppEvents getAppEvents();

    protected abstract boolean getIfAutosyncOnlyOnWifi();

    protected abstract void notifyAboutAutoSyncWifiIssues();

    protected abstract void notifyAboutIndividualConfigurationError(T config);

    protected abstract void notifyUsersAboutSyncIssuesCONDENCED(int failedSyncs, String listOfFailedSyncs);

    protected abstract void notifyWidget();

    protected abstract boolean permitExternalAppsToTriggerAutoSyncs();

    protected abstract void publishAutoSyncNotification(String text);

    protected abstract boolean repeateAutoSyncWarnings();

    protected abstract boolean canOperatingSystemTriggerAutomaticSyncs();

    protected abstract boolean shouldExecutedAutoSyncsBasedOnApp();

    protected abstract boolean displayCondencedAutoSyncWarnings();

    protected abstract void executeComplexAppUpdatesIfNecessary();

    protected abstract boolean checkIfdoesNetworkConnectionUseWifi();

    protected abstract boolean checkIfConnectedToCorrectWifi();

    protected abstract void tryQueueAutoSyncService();

    protected abstract void trySaveAutoSyncLog();

    protected abstract void tryPrepareDisplayUserInfos();

    protected abstract void tryClearDisplayQueue();
}
