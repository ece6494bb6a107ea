/*
 * Activity that shows detailed statistics in four tabs: new and updated items taken from a device
 * list, and the same two kinds taken from a server list. newInstance stores both lists in the
 * shared AppState exchange object and returns an intent for this activity. onCreate reads the
 * lists back from there, so newInstance must run before the activity starts. Each tab is a
 * DetailedStatisticsTab whose arguments come from newInstanceBundle.
 */
package com.misario.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.misario.activities.support.FragmentActivityBase;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.misario.statistics.IDetailedStatistics;

import java.util.ArrayList;
import java.util.List;

public class DetailedStatisticsTabHolder extends FragmentActivityBase {
	

	private FragmentTabHost mTabHost;
	
	
	public static Intent newInstance(List<IDetailedStatistics> statisticsDevice, List<IDetailedStatistics> statisticsServer){
		// The intent is built from the application context rather than an activity. That is why
		// FLAG_ACTIVITY_NEW_TASK is added, since starting an activity from a non-activity context
		// requires it.
		Intent i = new Intent(AppState.getInstance().getApplicationContext(), DetailedStatisticsTabHolder.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The lists are handed over through AppState instead of intent extras, and onCreate picks
        // them up from there.
        AppState.getInstance().GetActivityDateExchange().setStatisticsDetailsToDisplayDevice(statisticsDevice);
        AppState.getInstance().GetActivityDateExchange().setStatisticsDetailsToDisplayServer(statisticsServer);
        
        return i;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);

        // Both lists are iterated below without a null check, so newInstance must have been given
        // non-null lists.
        List<IDetailedStatistics> statisticsDevice = AppState.getInstance().GetActivityDateExchange().getStatisticsDetailsToDisplayDevice();
        List<IDetailedStatistics> statisticsServer = AppState.getInstance().GetActivityDateExchange().getStatisticsDetailsToDisplayServer();

	    setContentView(R.layout.detailedstatisticstabholder);
	    
	    mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
	    // setup must receive the fragment manager and the content container before any addTab
	    // call.
	    mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
	    
	    ArrayList<DetailedStatisticsTab.ListContentRaw> dataNewDeviceToServer = new ArrayList<DetailedStatisticsTab.ListContentRaw>();
	    ArrayList<DetailedStatisticsTab.ListContentRaw> dataUpdatedDeviceToServer = new ArrayList<DetailedStatisticsTab.ListContentRaw>();
	    ArrayList<DetailedStatisticsTab.ListContentRaw> dataNewServerToDevice = new ArrayList<DetailedStatisticsTab.ListContentRaw>();
	    ArrayList<DetailedStatisticsTab.ListContentRaw> dataUpdatedServetToDevice = new ArrayList<DetailedStatisticsTab.ListContentRaw>();


	    
	    // Each statistic adds one ListContentRaw per tab, pairing its name with either its new or
	    // its updated appointment details, in input order. Example: two device statistics give two
	    // named sections in each of the first two tabs.
	    for(IDetailedStatistics eachStatDevice : statisticsDevice) {
	    	dataNewDeviceToServer.add(new DetailedStatisticsTab.ListContentRaw(eachStatDevice.get_name(), eachStatDevice.getNewAppointmentDetails()));
	    }
        for(IDetailedStatistics eachStatDevice : statisticsDevice) {
            dataUpdatedDeviceToServer.add(new DetailedStatisticsTab.ListContentRaw(eachStatDevice.get_name(), eachStatDevice.getUpdatedAppointmentDetails()));
        }
	    for(IDetailedStatistics eachStatDevice : statisticsServer) {
	    	dataNewServerToDevice.add(new DetailedStatisticsTab.ListContentRaw(eachStatDevice.get_name(), eachStatDevice.getNewAppointmentDetails()));
	    }
	    for(IDetailedStatistics eachStatDevice : statisticsServer) {
        	dataUpdatedServetToDevice.add(new DetailedStatisticsTab.ListContentRaw(eachStatDevice.get_name(), eachStatDevice.getUpdatedAppointmentDetails()));
	    }
	    
	    
	    
	    // Each tag must be unique within the host. The tab order is device new, device updated,
	    // server new, server updated, and the null argument leaves the indicator without an icon.
	    mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(DisplayHelper.GetStringForId(R.string.TabHeaderNewDeviceAppointments), null),
	    		DetailedStatisticsTab.class,DetailedStatisticsTab.newInstanceBundle(dataNewDeviceToServer));


        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(DisplayHelper.GetStringForId(R.string.TabHeaderUpdatedDeviceAppointments), null),
                DetailedStatisticsTab.class,DetailedStatisticsTab.newInstanceBundle(dataUpdatedDeviceToServer));


	    mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator(DisplayHelper.GetStringForId(R.string.TabHeaderNewServerAppointments), null),
	    		DetailedStatisticsTab.class,DetailedStatisticsTab.newInstanceBundle(dataNewServerToDevice));


        mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator(DisplayHelper.GetStringForId(R.string.TabHeaderUpdatedServerAppointments), null),
                DetailedStatisticsTab.class,DetailedStatisticsTab.newInstanceBundle(dataUpdatedServetToDevice));
	}
}
