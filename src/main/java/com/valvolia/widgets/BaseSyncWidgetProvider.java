/*
 * Base home-screen widget provider that shows the last sync time, an optional failure notice and a
 * sync button, while subclasses supply the data and start the sync. onUpdate calls
 * handleOnUpdateContext once, then builds and pushes RemoteViews for every widget id. A button tap
 * broadcasts SYNC_CLICKED back to the concrete subclass, and onReceive shows a toast and starts
 * the sync. onEnabled and onDisabled store an active flag in the default shared preferences, which
 * getWidgetActive reads back. forceUpdate asks every widget provider in the app's package to
 * redraw.
 */
package com.valvolia.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galsaRo.MyLogger;
import com.valvolia.autosync.BaseServiceHelper;
import com.valvolia.calendarcontactsyncui.R;

public abstract class BaseSyncWidgetProvider extends AppWidgetProvider
{
    /**
     * Action of the button's pending intent; onReceive compares against it to recognise a tap.
     */
    private final static String SYNC_CLICKED         = "automaticWidgetSyncButtonClick";
    /**
     * Preference key shared by getWidgetActive and setWidgetActive.
     */
    private static final String APP_WIDGET_ACTIVE = "APP_WIDGET_ACTIVE";

    /**
     * Use this method to force an update in case some status in our application has changed.
     * @param context The calling context
     */
    public static void forceUpdate(Context context)
    {
        if (context == null)
        {
            return;
        }

        try
        {
            // very likely that any status information has changed so update the widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // this class is abstract: address the app's own registered widget providers
            for (android.appwidget.AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
                // getInstalledProviders lists widgets from every app on the device, so providers
                // from other packages are skipped.
                if (!context.getPackageName().equals(info.provider.getPackageName()))
                    continue;
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
                // Passing all instance ids makes onUpdate redraw each one; with no placed
                // instances the array is empty and onUpdate does nothing.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(info.provider));
                context.sendBroadcast(intent);
            }
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error forcing sync widget update!");
        }
    }

    /**
     * To check if a widget is active
     *
     * @param context The context in which to store the data
     * @return true if active otherwise false
     */
    public static boolean getWidgetActive(final Context context)
    {
        // Stays false when the preferences read throws, so errors report the widget as inactive.
        boolean active = false;
        try
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            active = prefs.getBoolean(APP_WIDGET_ACTIVE, false);
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error getting widget activity state");
        }
        return active;
    }

    /**
     * Private helper method to set the active state of the widget
     * @param context The context in which to store the data
     * @param active The value to set
     */
    private static void setWidgetActive(final Context context, final boolean active)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context.getApplicationContext()).edit();

        editor.putBoolean(APP_WIDGET_ACTIVE, active);
        // commit writes synchronously, so a getWidgetActive call right after sees the new value.
        editor.commit();
    }

    protected PendingIntent getPendingSelfIntent(Context context, String action)
    {
        // this.getClass() targets the concrete subclass, so the tap returns to the same provider
        // that drew the button.
        Intent intent = new Intent(context, this.getClass());
        intent.setAction(action);
        // Request code 0 with an identical intent means all widget instances share one
        // PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, BaseServiceHelper.getPendingIntentFlag());
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        // Called when the last widget instance is removed.
        setWidgetActive(context, false);
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        // Called when the first widget instance is placed.
        setWidgetActive(context, true);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The superclass dispatches the standard widget broadcasts such as update, enabled and
        // disabled before the custom action is checked.
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (SYNC_CLICKED.equals(action))
        {
            boolean warningShown = false;
            try
            {
                // isIgnoringBatteryOptimizations exists only from API 23, so older devices go
                // straight to the normal start message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    String packageName = context.getPackageName();
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if(!pm.isIgnoringBatteryOptimizations(packageName))
                    {
                        warningShown = true;
                        Toast.makeText(context, context.getString(R.string.WidgetDozeModeWarning), Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (Exception ex)
            {
                MyLogger.Log(ex, "Error checking for app DOZE mode optimization in the widget");
            }
            // Only one toast is shown: the doze warning replaces the start message.
            if (!warningShown)
            {
                Toast.makeText(context, context.getString(R.string.WidgetToastStartSync), Toast.LENGTH_SHORT).show();
            }
            // The sync starts whether or not the warning appeared or the check threw.
            startAnAutomaticSync(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // Get all ids
        int length = appWidgetIds.length;
        if (length > 0)
        {
            // Runs once per update batch, before any views are built, and is skipped when there
            // are no ids.
            handleOnUpdateContext(context);
        }

        for (int i = 0; i < length; i++)
        {
            try
            {
                int appWidgetId = appWidgetIds[i];

                // get a reference to the views in the widget layout
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_widget_sync);

                // Hidden on every update so a failure notice shown earlier disappears once the
                // configurations succeed again.
                views.setViewVisibility(R.id.webicalFailerNotificationTextView, View.GONE);
                // attach an on-click listener to the sync button
                views.setOnClickPendingIntent(R.id.syncButton, getPendingSelfIntent(context, SYNC_CLICKED));

                // set the text and date format
                final String lastSyncTXT = context.getString(R.string.WidgetLastSyncTimeTemplate,
                        getLastSyncDate());

                views.setTextViewText(R.id.webicalNormalNotificationTextView, lastSyncTXT);
                if (didAnyConfigurationFail())
                {
                    views.setViewVisibility(R.id.webicalFailerNotificationTextView, View.VISIBLE);
                }

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
            catch (Exception ex)
            {
                MyLogger.Log(ex, "Error updating webical widget");
                // After the first failure the remaining widget ids are not updated in this pass.
                break;
            }
        }
    }

    protected abstract boolean didAnyConfigurationFail();

    protected abstract String getLastSyncDate();

    /**
     * Not called anywhere in this class.
     */
    protected abstract int getAppImageResourceID();

    protected abstract void startAnAutomaticSync(Context context);

    protected abstract void handleOnUpdateContext(Context context);


}
