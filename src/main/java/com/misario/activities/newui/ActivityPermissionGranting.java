/*
 * Builds the list of permission items the base permission screen shows, in a fixed order. Calendar
 * access and the keep-grants item are added every time. Further items are added only when
 * settings, platform checks, the license or a preemptive check for a category call for them. The
 * two background-operation items are anonymous subclasses that forward their events to the
 * activity strategy and read and write their own ask-again flags in AppState settings, and
 * areBackgroundOperationsEnabled gates both.
 */
package com.misario.activities.newui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.licensing.Licensing;
import com.misario.localfilesystem.NovelAppSpecificStorageAccess;
import com.misario.widgets.SyncWidgetProvider;
import com.lantelin.ListHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.notifications.AndroidNotificationHelper_Post26;
import com.valvolia.permissions.BackgroundLocationGrantListItem;
import com.valvolia.permissions.BasePermissionGrantingListItem;
import com.valvolia.permissions.DoNotEnterDozeModePermissionGrantListItem;
import com.valvolia.permissions.DoNotHinderBackgroundOperationPermissionGrantListItem;
import com.valvolia.permissions.DoNotRevokePermissionGrantsListItem;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.permissions.NormalPermissionListItem;
import com.valvolia.permissions.PredefinedPermissionRequests;
import com.valvolia.permissions.RequiredPermission;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the permission dialog listing the permissions this app needs.
 */
public class ActivityPermissionGranting extends BaseActivityPermissionGranting {

    public static <TActivity extends BaseActivityPermissionGranting> Intent CreateIntent(Context context, EPermissionCategory permissionCategory){
         // Builds an Intent for this activity class through the base createIntent, passing the
         // requested permission category along.
         return createIntent(context, ActivityPermissionGranting.class, permissionCategory);
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new CalSyncActivityStrategy();
    }

    @Override
    protected Runnable getOpenPrivacyPolicyRunnable() {
        return DisplayHints.getPrivacyPolicy();
    }

    @Override
    public List<BasePermissionGrantingListItem> getPermissions(){
        List<BasePermissionGrantingListItem> permissions = new ArrayList<>();

        // Calendar read and write are requested together as one item tagged with the Calendar
        // category, and this item is always first in the list.
        RequiredPermission calenderPermissions = new RequiredPermission(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).setPermissionCategory(EPermissionCategory.Calendar);
        permissions.add(new NormalPermissionListItem(calenderPermissions, this, R.string.PermissionNameReadWriteCalendar,
                                                    R.string.PermissionShortDescReadWriteCalendar, R.string.PermissionJustificationReadAndWriteCalendar));

        // Storage permissions are listed only when mustUseModernStorageManager is false.
        if (!NovelAppSpecificStorageAccess.mustUseModernStorageManager()) {
            permissions.add(new NormalPermissionListItem(new RequiredPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    , this, R.string.PermissionNameReadWriteStorage, R.string.PermissionShortDescReadWriteStorage, R.string.PermissionJustificationReadAndWriteExternalStorage));
        }
        // The notification permission is listed when a preemptive check for notifications was
        // requested or a notification channel already exists.
        if (this.isPreemtiveCheckFor(EPermissionCategory.Notifications) || AndroidNotificationHelper_Post26.areAnyNotificationChannelsExisting(this)) {
            permissions.add(PredefinedPermissionRequests.getPostNotificationPermission(this));
        }
        // Added unconditionally, after the items above.
        permissions.add(new DoNotRevokePermissionGrantsListItem(this));

        // Both background items appear only when areBackgroundOperationsEnabled is true.
        if (areBackgroundOperationsEnabled()){
            permissions.add(new DoNotEnterDozeModePermissionGrantListItem(this) {
                @Override
                protected void fireApplicationState(ApplicationUserInformationEvent applicationStateEvent) {
                    // The outer activity's strategy is reached through
                    // ActivityPermissionGranting.this, since a plain this here refers to the
                    // anonymous item.
                    ActivityPermissionGranting.this.getActivityStrategy().fireApplicationState(applicationStateEvent);
                }

                @Override
                protected boolean permittedToAskBasedOnConfig() {
                    // Asking is allowed while getDontAskForDozeMode returns true;
                    // doNotAskAgainBasedOnConfig stores false, which then makes this return false
                    // and stops further asks.
                    return AppState.getInstance().getSettings().getDontAskForDozeMode();
                }

                @Override
                protected void doNotAskAgainBasedOnConfig() {
                    AppState.getInstance().getSettings().setDontAskForDozeMode(false);
                }
            });
            permissions.add(new DoNotHinderBackgroundOperationPermissionGrantListItem(this) {
                @Override
                protected void fireApplicationState(ApplicationUserInformationEvent applicationStateEvent) {
                    ActivityPermissionGranting.this.getActivityStrategy().fireApplicationState(applicationStateEvent);
                }

                @Override
                protected boolean permittedToAskBasedOnConfig() {
                    // Same pattern with the manufacturer-optimization flag: true permits asking,
                    // and storing false stops it.
                    return AppState.getInstance().getSettings().getAskForManufacturerOptimizations();
                }

                @Override
                protected void doNotAskAgainBasedOnConfig() {
                    AppState.getInstance().getSettings().setAskForManufacturerOptimizations(false);
                }
            });
        }

        // Phone-state access is listed when a manual app license exists or the License category is
        // checked preemptively.
        if (Licensing.hasManualAppLicense() || this.isPreemtiveCheckFor(EPermissionCategory.License)) {
            permissions.add(new NormalPermissionListItem(
                    new RequiredPermission(Manifest.permission.READ_PHONE_STATE).setPermissionCategory(EPermissionCategory.License),
                    this, R.string.PermissionNameReadPhoneState, R.string.PermissionShortDescReadPhoneState, R.string.PermissionJustificationReadPhoneState));
        }

        // Location items are needed when auto sync is limited to Wi-Fi and specific networks are
        // configured, or when the Wifi category is checked preemptively. Example: Wi-Fi-only is on
        // but the network list is empty, and there is no preemptive check, so all three items are
        // skipped.
        if ((AppState.getInstance().getSettings().GetAutosyncOnWIFIOnly() && ListHelper.HasValues(AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI())) ||
                this.isPreemtiveCheckFor(EPermissionCategory.Wifi)) {

            permissions.add(new BackgroundLocationGrantListItem(this));
            // The fine and coarse items are built with different Build.VERSION_CODES arguments, Q
            // for fine and O and P for coarse, so each carries its own Android version arguments.
            permissions.add(new NormalPermissionListItem(
                    new RequiredPermission(Build.VERSION_CODES.Q, Manifest.permission.ACCESS_FINE_LOCATION).setPermissionCategory(EPermissionCategory.Wifi),
                    this, R.string.PermissionNameFineLocation, R.string.PermissionShortDescFineLocation, R.string.PermissionJustificationCoarseLocation));
            permissions.add(new NormalPermissionListItem(
                    new RequiredPermission(Build.VERSION_CODES.O, Build.VERSION_CODES.P, Manifest.permission.ACCESS_COARSE_LOCATION).setPermissionCategory(EPermissionCategory.Wifi),
                    this, R.string.PermissionNameCourseLocation, R.string.PermissionShortDescCourseLocation, R.string.PermissionJustificationCoarseLocation));
        }
        return permissions;
    }

    /**
     * Example: active sources exist, auto sync is off and a widget is active, so the result is
     * true. With no active sources the result is false, whatever the other two values are.
     */
    public boolean areBackgroundOperationsEnabled(){
        boolean hasWebicals = WebiCalHelper.areActiveWebiCalsAvailable();
        boolean isAutoSyncEnabled = AppState.getInstance().getSettings().GetAutoSyncState();
        boolean isWidgetActive = SyncWidgetProvider.getWidgetActive(this);

        return hasWebicals && (isAutoSyncEnabled || isWidgetActive);
    }
}
