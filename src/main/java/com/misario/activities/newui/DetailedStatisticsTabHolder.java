/*
 * Plugs the calendar-sync activity strategy into the shared detailed-statistics tab screen,
 * creating a new strategy instance on each call.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.statistics.BaseDetailedStatisticsTabHolder;

public class DetailedStatisticsTabHolder extends BaseDetailedStatisticsTabHolder{
	
	@Override
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}
}
