/*
 * Shows the permissions that apply to the running OS version and returns to the caller once the
 * user is done granting them. The caller starts it through createIntent with a permission
 * category. onCreate fills the list, leaves at once if nothing counted is missing, and otherwise
 * shows a justification dialog. The early exit, the continue button and the back key all go
 * through finishAndReportPermissionState, which asks for confirmation while permissions are
 * missing and then returns RESULT_OK with the category and the granted state. onResume and
 * onRequestPermissionsResult redraw the list so it follows changes made in system settings or by
 * permission prompts.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.base.NullHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.permissions.BasePermissionGrantingListItem;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.permissions.PermissionGrantingListAdapter;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.ToastHelper;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission Granting Activity
 */
public abstract class BaseActivityPermissionGranting extends BaseActivityBaseList
{
    /**
     * Intent extra holding the EPermissionCategory the caller asked about;
     * getPreemtivePermissionCheck reads it back and finishAndReportPermissionState copies it into
     * the result.
     */
    public static final String Extra_PreemtivePermissionCheck = "Extra_PreemtivePermissionCheck";
    /**
     * Result extra holding a boolean that is true when no permission counted by
     * areAnyRelevantPermissionsNotGranted is missing at the moment the activity finishes.
     */
    public static final String Extra_AreAllRelevantPermissionsGranted = "Extra_AreRelevantPermissionsGranted";

    /**
     * Static, so one helper is shared by all instances of this activity; onDestroy calls
     * cancelAllToasts on it.
     */
    public static final ToastHelper TOAST_HELPER = new ToastHelper();

    /**
     * Builds a launch intent for a concrete subclass; the category decides which missing
     * permissions count, see areAnyRelevantPermissionsNotGranted.
     */
    public static <T extends BaseActivityPermissionGranting> Intent createIntent(final Context context,
                                                                                 final Class<T> activityClass,
                                                                                 final EPermissionCategory permissionCategory)
    {
        final Intent intent = new Intent(context, activityClass);
        intent.putExtra(Extra_PreemtivePermissionCheck, permissionCategory);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.string.ListEmptyPermissionGrantingList);
        setContentView(R.layout.new_permission_granting);

        // The adapter must be set before refreshPermissionList redraws the list view.
        initPermissionList();
        refreshPermissionList();
		
	    // When nothing counted is missing, finishAndReportPermissionState takes its no-dialog
	    // branch and finishes straight away.
	    if (!areAnyRelevantPermissionsNotGranted())
	    {
		    // if no missing permissions can be found, no reason to be here, bail 
		    finishAndReportPermissionState();
	    }
	    else
	    {
		    // ask the user to agree to the permission selection if available
			final Runnable onPrivacySettingsAccept = new Runnable()
			{
				@Override
				public void run()
				{
					finishAndReportPermissionState();
				}
			};
		    
		    // Supplied by the subclass and attached only to the privacy policy button of the hint
		    // dialog.
		    final Runnable runnableOpenPrivacyPolicy = getOpenPrivacyPolicyRunnable();

		    String hintText = getString(R.string.PermissionJustificationHint);
		    String actionConfirmText = getString(R.string.PermissionJustificationHintAgree);
		    String actionSkipText = getString(R.string.PermissionJustificationHintSkipOption);

		    String actionShowPrivacyPolicyText = getString(R.string.PrivacyPolicy);

		    final ApplicationUserInformationEvent hint = new ApplicationUserInformationEvent(this, true, hintText);

		    // Buttons are added in the order confirm, privacy policy, skip; only the privacy
		    // policy button is given a runnable here.
		    hint.addDialogButtons(DialogHelperNew.buttonGenerator(actionConfirmText));
		    hint.addDialogButtons(DialogHelperNew.buttonGenerator(actionShowPrivacyPolicyText, runnableOpenPrivacyPolicy));
		    hint.addDialogButtons(DialogHelperNew.buttonGenerator(actionSkipText));

		    // The hint is handed to the activity strategy for display, and onCreate returns with
		    // the list already in place.
		    getActivityStrategy().fireApplicationState(hint);
	    }
    }

    protected abstract Runnable getOpenPrivacyPolicyRunnable();

    private void finishAndReportPermissionState()
    {
        // The result is written onto the activity's own launch intent, so the caller gets back the
        // extras it sent plus the granted flag; the granted state is evaluated when the runnable
        // runs, not when it is built.
        final Runnable finish = new Runnable()
        {
            @Override
            public void run()
            {
                final Intent resultIntent = BaseActivityPermissionGranting.this.getIntent();

                resultIntent.putExtra(Extra_PreemtivePermissionCheck, getPreemtivePermissionCheck());
                // If the user chose to leave anyway, this is false, e.g. with one counted
                // permission still missing the extra is false even though the result code is
                // RESULT_OK.
                resultIntent.putExtra(Extra_AreAllRelevantPermissionsGranted, !areAnyRelevantPermissionsNotGranted());

                BaseActivityPermissionGranting.this.setResult(RESULT_OK, resultIntent);
                BaseActivityPermissionGranting.this.finish();
            }
        };

        // While anything counted is missing the user must confirm leaving; only the yes button is
        // given the finish runnable, so the other one leaves the activity open for further
        // granting.
        if (areAnyRelevantPermissionsNotGranted())
        {
            final String message = getString(R.string.WarnNotAllPermissionsGranted);
            final String yesButton = getString(R.string.WarnNotAllPermissionsGrantedLeaveAnyWay);
            final String noButton = getString(R.string.WarnNotAllPermissionsGrantedContinueGranting);

            getActivityStrategy().displayBooleanDialog(message, finish, yesButton, noButton);
        }
        else
        {
            finish.run(); // we can just finish as all relevant permissions are granted
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshPermissionList();
    }

    private void initPermissionList()
    {
        // The adapter receives only the permissions relevant for this OS version; the list is
        // built once here and afterwards only redrawn.
        setListAdapter(new PermissionGrantingListAdapter(this, getRelevantPermissionsForOS()));
    }

    /**
     * Calls getPermissions anew on each use and keeps, in their original order, the items whose
     * isPermissionRelevantForOSVersion is true.
     */
    private List<BasePermissionGrantingListItem> getRelevantPermissionsForOS()
    {
        List<BasePermissionGrantingListItem> list = new ArrayList<>();

        for (BasePermissionGrantingListItem basePermissionGrantingListItem : getPermissions())
        {
            if(basePermissionGrantingListItem.isPermissionRelevantForOSVersion())
                list.add(basePermissionGrantingListItem);
        }

        return list;
    }

    /**
     * Returns true when at least one OS-relevant permission is not granted and counts for the
     * requested category; it checks all items instead of stopping at the first hit, so each
     * counted one is logged as a warning.
     */
    private boolean areAnyRelevantPermissionsNotGranted()
    {
        boolean permissionNotGranted = false;

        for (BasePermissionGrantingListItem basePermissionGrantingListItem : getRelevantPermissionsForOS())
        {
            if (!basePermissionGrantingListItem.isPermissionGranted())
            {
                // Example: launched with a specific category, a missing item of another category
                // is ignored; launched with a default category, every missing item counts.
                boolean generalRequest = EPermissionCategory.isDefaultCategory(getPreemtivePermissionCheck());
                boolean directRequest = EPermissionCategory.matchesCategoryExact(getPreemtivePermissionCheck(), basePermissionGrantingListItem.getPermissionCategory());

                // only permissions of the requested category count, or all of them for the default category
                boolean displayPermission = generalRequest || directRequest;

                if(displayPermission && basePermissionGrantingListItem.isPermissionRelevantForOSVersion())
                {
                    permissionNotGranted = true;
                    MyLogger.Warn("Important permission not granted: " + getString(basePermissionGrantingListItem.getPermissionHeader()));
                }
            }
        }
        return permissionNotGranted;
    }

    private void refreshPermissionList()
    {
        redrawListView();
    }

    /**
     * Called by the system after a permission prompt; the list is redrawn first so items show
     * their new state.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        refreshPermissionList();

        boolean deniedAtLeastOne = false;
        boolean permanentlyDenied = false;

        // check if all permissions have been granted, if yes, show success, if no, show warning
        for (final int grant : grantResults)
        {
            // One short toast per granted entry, so granting two permissions in one prompt shows
            // the toast twice.
            if (grant == PackageManager.PERMISSION_GRANTED)
            {
                TOAST_HELPER.showToast(this, R.string.HintPermissionGrantedSucessfully, ToastHelper.ToastDuration.Short);
            }
            else
            {
                deniedAtLeastOne = true;
            }
        }

        // if some (or more) permissions have not been granted, check if the user selected "never ask again" on one of them
        if (deniedAtLeastOne)
        {
            // Every permission of the request is checked, granted ones included; a granted one
            // only logs and does not set permanentlyDenied.
            for (final String permission : permissions)
            {
                // A false rationale together with a permission that is still not granted is
                // treated here as a permanent denial.
                if (ActivityCompat.shouldShowRequestPermissionRationale(BaseActivityPermissionGranting.this, permission))
                                    {
                    // User has denied the request to re-ask for this permission BUT it wasn't "never ask again" -> log it and use it as we might be able to request it again soon
                    MyLogger.Info("Permission was denied: " + permission);
                }
                else
                {
                    // check if the permission has been granted regardless (from the settings or if the user accepted the request)
                    if (ActivityCompat.checkSelfPermission(BaseActivityPermissionGranting.this, permission) == PackageManager.PERMISSION_GRANTED)
                    {
                        // the permission is granted... keep going
                        MyLogger.Info("Permission was granted: " + permission);
                    }
                                    else
                                    {
                        MyLogger.Info("Permission was permanently denied: " + permission);
                        permanentlyDenied = true;
                    }
                }
            }
        }

        // The yes button gets the openSettings runnable that opens this app's details page in
        // system settings; the no button gets none.
        if (permanentlyDenied)
        {
	        final String warningPermanentlyDenied = getString(R.string.PermissionPermananetlyDefinedWarning);
	        final String yesButton = getString(R.string.OpenSettingsButton);
	        final String noButton = getString(R.string.IgnorePermission);

            final Runnable openSettings = new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(),  null));
                    // NEW_TASK starts the settings page in its own task, unlike
                    // onOpenAppAndroidSettings, which starts it without this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                }
            };

            getActivityStrategy().displayBooleanDialog(warningPermanentlyDenied, openSettings, yesButton, noButton);
        }
    }

    /**
     * Full list from the subclass; getRelevantPermissionsForOS filters out the items not relevant
     * for the OS version.
     */
    public abstract List<BasePermissionGrantingListItem> getPermissions();

    /**
     * Click handler taking a View; leaves through the same confirmation as the back key.
     */
    public void onContinueButtonPressed(final View view)
    {
        finishAndReportPermissionState();
    }

    /**
     * Opens this app's details page in system settings; onResume redraws the list when the user
     * comes back.
     */
    public void onOpenAppAndroidSettings(final View view)
    {
	    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    final Uri uri = Uri.fromParts("package", getPackageName(),  null);
	    intent.setData(uri);
	    startActivity(intent);
    }

    private EPermissionCategory getPreemtivePermissionCheck()
    {
        // Falls back to EPermissionCategory.None when the launching intent has no category extra,
        // e.g. when started without createIntent.
        return NullHelper.coalesce((EPermissionCategory) getIntent().getSerializableExtra(Extra_PreemtivePermissionCheck), EPermissionCategory.None);
    }

	protected boolean isPreemtiveCheckFor(final EPermissionCategory permissionCategory)
	{
		// Lets subclasses test the requested category, including None when no extra was given.
		return getPreemtivePermissionCheck() == permissionCategory;
	}

	@Override
    public void onDestroy()
    {
        super.onDestroy();

        // Logs the final permission state after the base class has been destroyed; the missing
        // check emits one more warning per counted missing permission.
        logPermissions();
        TOAST_HELPER.cancelAllToasts();
    }

    private void logPermissions()
    {
        if(areAnyRelevantPermissionsNotGranted())
        {
            MyLogger.Warn("Important permissions are missing!");
        }

        // Builds one line per OS-relevant permission, e.g. the item's toString followed by " is
        // granted: false", separated by the system line break, and logs them as a single entry.
        final StringBuilder permissionLog = new StringBuilder();

        for (BasePermissionGrantingListItem permissionGrantingListItem : getRelevantPermissionsForOS())
        {
            String permission = permissionGrantingListItem.toString();
            boolean granted = permissionGrantingListItem.isPermissionGranted();

            permissionLog.append(permission);
            permissionLog.append(" is granted: ");
            permissionLog.append(granted);
            permissionLog.append(StringUtilsNew.SYSTEM_LINE_BREAK);
        }

        MyLogger.Info(permissionLog.toString());
    }

	@Override
	public void onBackPressed()
	{
		// Replaces the default back behaviour without calling super, so leaving with missing
		// permissions needs confirmation and a result is always set.
		finishAndReportPermissionState();
	}
}
