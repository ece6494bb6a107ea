/*
 * Connects the shared statistics display logic to this app, with every hook reading from or acting
 * through the AppState singleton. Settings decide whether sync statistics are shown, whether only
 * the quick overview is shown, and whether auto-sync notifications appear. The detailed view is
 * opened as an Intent built from the last active activity. Auto-sync results go to a system
 * notification, while other user messages go through the app-wide event dispatcher.
 */
package com.misario.statistics;

import android.content.Context;
import android.content.Intent;

import com.misario.activities.newui.DetailedStatisticsTabHolder;
import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.statistics.BaseDetailedStatisticsTabHolder;
import com.valvolia.statistics.BaseDisplayStatistics;
import com.valvolia.statistics.IDetailedStatistics;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.List;

public class DisplayStatistics extends BaseDisplayStatistics
{
    @Override
    protected boolean isThereAnActivityDisplayed()
    {
        return AppState.getInstance().getIsThereAActivityDisplayed();
    }

    @Override
    protected boolean DisplaySyncStatistics()
    {
        return AppState.getInstance().getSettings().DisplaySyncStatistics();
    }

    @Override
    protected Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }

    @Override
    protected Intent getIntentToDisplayDetailedStatistics(final List<IDetailedStatistics> addedStatisticEntries, final List<IDetailedStatistics> removedStatisticEntries)
    {
        // The base factory receives the removed list before the added list, the reverse of this
        // method's own parameter order, so the two arguments must not be swapped when this call is
        // changed.
        return BaseDetailedStatisticsTabHolder.newInstance(AppState.getInstance().getLastActiveActivity(), removedStatisticEntries, addedStatisticEntries, DetailedStatisticsTabHolder.class);
    }

    @Override
    protected boolean DisplayOnlyQuickStatisticsOverview()
    {
        return AppState.getInstance().getSettings().DisplayOnlyQuickStatisticsOverview();
    }

    @Override
    protected boolean shouldAutoSyncNotificationsBeDisplayed()
    {
        return AppState.getInstance().getSettings().GetDisplayAutoSyncNotifications();
    }

    @Override
    protected void displayAutoSyncNotification(final String createDisplayStatisticString)
    {
        // The title is a fixed string resource, while the body inserts the given statistic text
        // into a formatted resource; the Autosync type tags the notification.
        AndroidNotificationHelper.DisplayNotification(
            DisplayHelper.HELPER.GetStringForId(R.string.NotificationAutoSyncTitle),
            DisplayHelper.HELPER.GetStringForId(R.string.NotificationAutoSyncChangesForWebiCals, createDisplayStatisticString),
            ENotficatonTypes.Autosync);
    }

    @Override
    protected void fireUserInformation(final ApplicationUserInformationEvent event)
    {
        // Events are passed to the app-wide dispatcher rather than shown here, so its listeners
        // decide how they are presented.
        AppState.getInstance().getAppEvents().fireUserInformation(event);
    }
}
