/*
 * Shows appointment statistics for the device and the server in four tabs of a FragmentTabHost.
 * newInstance packs the device and server lists into an Intent as one serializable extra per
 * entry, keyed by the list's prefix plus an index. onCreate reads every extra back and sorts it
 * into device or server data by key prefix. It then turns each entry into a name paired with
 * either its new or its updated appointment details. Each of those four lists becomes the
 * arguments bundle of a DetailedStatisticsTab, one tab per list.
 */
package com.valvolia.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.valvolia.activities.base.BaseFragmentActivity;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.statistics.DetailedStatisticsTab.ListContentRaw;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder activity to manage the display of different tabs!
 */
public abstract class BaseDetailedStatisticsTabHolder extends BaseFragmentActivity {
    private FragmentTabHost mTabHost;

    /**
     * Key prefixes for the extras; neither is a prefix of the other, so in onCreate each key
     * matches only one of them.
     */
    private static final String SERIALIZABLE_STATISTICS_DEVICE = "SERIALIZABLE_STATISTICS_DEVICE";
    private static final String SERIALIZABLE_STATISTICS_SERVER = "SERIALIZABLE_STATISTICS_SERVER";

    /**
     * Add parameters for this activity
     *
     * @param serializableCast Class to cast activity into
     */
    public static <ActivityClass extends BaseDetailedStatisticsTabHolder> Intent newInstance(final Activity context, List<IDetailedStatistics> deviceStatistics, List<IDetailedStatistics> serverStatistics, final Class<ActivityClass> serializableCast) {
        final Intent intent = new Intent(context, serializableCast);

        // Null lists are treated as empty and add no extras.
        if (deviceStatistics == null) {
            deviceStatistics = new ArrayList<IDetailedStatistics>();
        }

        if (serverStatistics == null) {
            serverStatistics = new ArrayList<IDetailedStatistics>();
        }

        final Bundle bundle = new Bundle();

        for (int i = 0; i < deviceStatistics.size(); i++) {
            final IDetailedStatistics toAdd = deviceStatistics.get(i);
            // Keys look like SERIALIZABLE_STATISTICS_DEVICE_0, SERIALIZABLE_STATISTICS_DEVICE_1
            // and so on; the index only keeps the keys unique.
            bundle.putSerializable(SERIALIZABLE_STATISTICS_DEVICE + "_" + i, toAdd);
        }

        for (int i = 0; i < serverStatistics.size(); i++) {
            final IDetailedStatistics toAdd = serverStatistics.get(i);
            bundle.putSerializable(SERIALIZABLE_STATISTICS_SERVER + "_" + i, toAdd);
        }

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expected to hold only the extras written by newInstance, since every value below is cast
        // to IDetailedStatistics.
        final Bundle bundle = getIntent().getExtras();

        final List<IDetailedStatistics> listDeviceData = new ArrayList<IDetailedStatistics>();
        final List<IDetailedStatistics> listServerData = new ArrayList<IDetailedStatistics>();

        //loop through our "old" values to sort data into the right boxes
        for (final String keyFromBundle : bundle.keySet()) {
            // Entries are collected in keySet iteration order, so the order within a tab follows
            // that iteration rather than the index suffix.
            final IDetailedStatistics value = (IDetailedStatistics) bundle.get(keyFromBundle);

            //depending on key we decide where to put our data
            if (StringUtilsNew.StartWithIgnoreCase(keyFromBundle, SERIALIZABLE_STATISTICS_DEVICE)) {
                listDeviceData.add(value);
            } else if (StringUtilsNew.StartWithIgnoreCase(keyFromBundle, SERIALIZABLE_STATISTICS_SERVER)) {
                listServerData.add(value);
            }
        }

        // The layout must be set before the tab host is looked up by id.
        setContentView(R.layout.detailedstatisticstabholder);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup binds the fragment manager and the content container and has to run before any
        // addTab.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        //lets transfer data as we could pass just this informations
        final ArrayList<ListContentRaw> listContentDeviceNew = new ArrayList<DetailedStatisticsTab.ListContentRaw>();
        final ArrayList<ListContentRaw> listContentDeviceUpdated = new ArrayList<DetailedStatisticsTab.ListContentRaw>();
        final ArrayList<ListContentRaw> listContentServerNew = new ArrayList<DetailedStatisticsTab.ListContentRaw>();
        final ArrayList<ListContentRaw> listContentServerUpdated = new ArrayList<DetailedStatisticsTab.ListContentRaw>();

        // Each source list is used twice, once paired with new and once with updated appointment
        // details; an empty source gives empty tabs.
        for (final IDetailedStatistics tool : listDeviceData) {
            listContentDeviceNew.add(new ListContentRaw(tool.get_name(), tool.getNewAppointmentDetails()));
        }

        for (final IDetailedStatistics tool : listDeviceData) {
            listContentDeviceUpdated.add(new ListContentRaw(tool.get_name(), tool.getUpdatedAppointmentDetails()));
        }

        for (final IDetailedStatistics tool : listServerData) {
            listContentServerNew.add(new ListContentRaw(tool.get_name(), tool.getNewAppointmentDetails()));
        }

        for (final IDetailedStatistics tool : listServerData) {
            listContentServerUpdated.add(new ListContentRaw(tool.get_name(), tool.getUpdatedAppointmentDetails()));
        }

        // Tags tab1 to tab4 identify the tabs and must stay distinct; every tab uses the same
        // fragment class with a different arguments bundle.
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(getString(R.string.TabHeaderNewDeviceAppointments), null), DetailedStatisticsTab.class, DetailedStatisticsTab.newInstanceBundle(listContentDeviceNew));
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(getString(R.string.TabHeaderUpdatedDeviceAppointments), null), DetailedStatisticsTab.class, DetailedStatisticsTab.newInstanceBundle(listContentDeviceUpdated));
        mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator(getString(R.string.TabHeaderNewServerAppointments), null), DetailedStatisticsTab.class, DetailedStatisticsTab.newInstanceBundle(listContentServerNew));
        mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator(getString(R.string.TabHeaderUpdatedServerAppointments), null), DetailedStatisticsTab.class, DetailedStatisticsTab.newInstanceBundle(listContentServerUpdated));
    }
}
