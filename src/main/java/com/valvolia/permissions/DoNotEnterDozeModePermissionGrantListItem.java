/*
 * Asks the system to exempt this app from battery optimizations so that doze mode does not
 * restrict it. startGrantingPermission opens the system request screen for the app's package and
 * shows a hint toast. When no such screen exists, it records a do-not-ask-again choice and passes
 * a dialog event with a settings button to the subclass through fireApplicationState. Grant state
 * comes from PowerManager, and relevance needs both API level M and permission from config.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.ToastHelper;

public abstract class DoNotEnterDozeModePermissionGrantListItem extends BasePermissionGrantingWithConfigListItem
{
    public DoNotEnterDozeModePermissionGrantListItem(Activity activity)
    {
        super(activity, R.string.PermissionNameDisableDoze, R.string.PermissionShortDescDisableDoze, R.string.NoText);
    }

    @Override
    public void startGrantingPermission()
    {
        final Activity activity = this.getActivity();

        try
        {
            String packageName = activity.getPackageName();

            // The package: URI makes the system prompt about this app specifically rather than
            // listing all apps.
            Intent intent = new Intent()
                    .setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    .setData(Uri.parse("package:" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

            BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(activity, R.string.PermissionDisableDozeHint, ToastHelper.ToastDuration.Long);
        }
        catch(ActivityNotFoundException activityNotFound)
        {
            // Reached when no activity handles the request; any other exception falls to the
            // general catch below and is only logged, with no dialog.
            MyLogger.Log(activityNotFound, "Activity not found occured when asking user to ignore battery optimizations, using fallback dialog!");

            // if the settings screen could not be found, ignore this permission and notify user via dialog
            this.doNotAskAgainBasedOnConfig();

            // The fallback button opens the top-level Android settings screen, leaving the user to
            // find the battery options there.
            DialogHelperNew.ButtonAction btnAction = DialogHelperNew.buttonGenerator(this.getActivity().getString(R.string.ButtonOpenAndroidSettings), new Runnable()
            {
                @Override
                public void run()
                {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });

            DialogHelperNew.ButtonAction[] dialogButtonsFallback = ArrayHelper.toArray(btnAction);

            // The event uses this item as its source and the localized note as its text, and it
            // receives the single fallback button before fireApplicationState delivers it.
            ApplicationUserInformationEvent dontEnderDozeModeNotAvailableNote = new ApplicationUserInformationEvent(this,
                                                                                                                    true,
                                                                                                                    activity.getString(R.string.DozeDisablenNotAvailableNote));

            dontEnderDozeModeNotAvailableNote.addDialogButtons(dialogButtonsFallback);

            fireApplicationState(dontEnderDozeModeNotAvailableNote);
        }
        catch(Exception e)
        {
            MyLogger.Log(e, "Error occured when asking user to ignore battery optimizations");
        }
    }

    @Override
    public boolean isPermissionGranted()
    {
        // Doze and the battery optimization exemption start with M, so older versions report
        // granted and the item never shows as missing there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }

        // check if we ignore battery optimizations in doze mode => another permission to remove all optimizations via whitelisting
        Activity activity = this.getActivity();
        String packageName = activity.getPackageName();
        PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(packageName);
    }

    @Override
    public EPermissionCategory getPermissionCategory()
    {
        return EPermissionCategory.None;
    }

    @Override
    public boolean isPermissionRelevantForOSVersion()
    {
        // Both conditions must hold; e.g. on M with config no longer permitting a request it
        // returns false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && this.permittedToAskBasedOnConfig();
    }

    /**
     * Subclasses decide how a user information event, such as the fallback dialog, reaches the
     * screen.
     */
    protected abstract void fireApplicationState(ApplicationUserInformationEvent userInformationEvent);
}
