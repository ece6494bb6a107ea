/*
 * Sends the user to a device-specific energy or autostart settings screen, found by
 * BatteryOptimizationIntents, so that background work is not held back. startGrantingPermission
 * launches the discovered component if there is one and then records a do-not-ask-again choice,
 * whether the launch worked or not. When no component was found or the launch threw, it fires a
 * dialog event with a button to the general settings. Grant state cannot be read back, so the item
 * reports not granted; it is relevant only from M on, while config allows asking and a component
 * resolves.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.base.Optional;
import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.energy.BatteryOptimizationIntents;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

public abstract class DoNotHinderBackgroundOperationPermissionGrantListItem extends BasePermissionGrantingWithConfigListItem
{
    public DoNotHinderBackgroundOperationPermissionGrantListItem(Activity activity)
    {
        super(activity, R.string.PermissionManufacturerSpecificEnergyOptions, R.string.PermissionShortDescManufacturerSpecificEnergyOptions, R.string.PermissionJustificationDoNotHinterBackgroundPermissions);
    }

    @Override
    public void startGrantingPermission()
    {
        Optional<ComponentName> discoveredComponent = BatteryOptimizationIntents.getResolveableComponentName(this.getActivity());

        final Activity activity = this.getActivity();

        // The fallback starts as true when nothing resolved, and the catch below also sets it;
        // e.g. a component that resolves but throws on start still ends in the dialog.
        boolean requiresFallback = !Optional.isPresent(discoveredComponent);

        try
        {
            if(Optional.isPresent(discoveredComponent))
            {
                // The intent is explicit, naming only the component, so it needs no action.
                Intent autostartIntent = new Intent();
                autostartIntent.setComponent(discoveredComponent.get());

                activity.startActivity(autostartIntent);
            }
        }
        catch(Exception e)
        {
            MyLogger.Log(e, "Error when forwarding to battery settings");
            requiresFallback = true;
        }

        // Called on every path because success cannot be verified, so the user is sent to the
        // screen once whether it opened or not.
        this.doNotAskAgainBasedOnConfig();

        if(requiresFallback)
        {
            // The button opens the top-level Android settings screen as the fallback.
            DialogHelperNew.ButtonAction btnAction = DialogHelperNew.buttonGenerator(this.getActivity().getString(R.string.ButtonOpenAndroidSettings), new Runnable()
            {
                @Override
                public void run()
                {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });

            DialogHelperNew.ButtonAction[] dialogButtonsFallback = ArrayHelper.toArray(btnAction);

            ApplicationUserInformationEvent manufacturerOptimizationsNotAvailableNote = new ApplicationUserInformationEvent(this,
                                                                                                                            true,
                                                                                                                            this.getActivity().getString(R.string.AutoStartBackgroundHandlingOptimizationNotAvailableNote));

            manufacturerOptimizationsNotAvailableNote.addDialogButtons(dialogButtonsFallback);

            fireApplicationState(manufacturerOptimizationsNotAvailableNote);
        }
    }

    @Override
    public boolean isPermissionGranted()
    {
        // can we really check this without checking the settings?
        return false;
    }

    @Override
    public EPermissionCategory getPermissionCategory()
    {
        return EPermissionCategory.None;
    }

    @Override
    public boolean isPermissionRelevantForOSVersion()
    {
        Optional<ComponentName> discoveredComponent = BatteryOptimizationIntents.getResolveableComponentName(this.getActivity());

        // Resolution is repeated on every call, so relevance follows the components the device
        // offers at that moment.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && this.permittedToAskBasedOnConfig() && discoveredComponent.isPresent();
    }

    protected abstract void fireApplicationState(ApplicationUserInformationEvent userInformationEvent);
}
