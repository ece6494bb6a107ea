package com.valvolia.autosync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

/**
 * Starts the autosync service: queues its next run with an alarm (the service itself decides which
 * configurations are due) or starts it at once when forced.
 */
public class BaseServiceHelper {

    /** How long after a run the service looks again for configurations that are due. */
    public static final long QUEUE_INTERVAL_MILLIS = 15 * 60 * 1000L;

    private final Class<? extends Service> serviceClass;

    public BaseServiceHelper(Class<? extends Service> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Pending intents must say their mutability from API 31; this app's never need to be mutable. */
    public static int getPendingIntentFlag(int flags) {
        return Build.VERSION.SDK_INT >= 23 ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public static int getPendingIntentFlag() {
        return getPendingIntentFlag(0);
    }

    /** The intent of a normal, app-started run. */
    public Intent getAutoSyncServiceIntentQueue(Context context) {
        return new Intent(context, serviceClass).putExtra(BaseServiceAutoSync.EXTRA_STARTED_BY_APP, true);
    }

    public void QueueAutoSyncService(Context context) {
        try {
            Intent intent = getAutoSyncServiceIntentQueue(context);
            int flags = getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pending = Build.VERSION.SDK_INT >= 26
                    ? PendingIntent.getForegroundService(context, 0, intent, flags)
                    : PendingIntent.getService(context, 0, intent, flags);
            new AlarmManagerCompat(context).setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + QUEUE_INTERVAL_MILLIS, pending);
            MyLogger.Log(MessageType.Debug, "Queued the next autosync run.");
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error queueing the autosync service");
        }
    }

    public void forceAutoSyncServiceStart(Context context, ForceAutoSyncMode mode) {
        Intent intent = new Intent(context, serviceClass).putExtra(BaseServiceAutoSync.EXTRA_FORCE_MODE, mode);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
