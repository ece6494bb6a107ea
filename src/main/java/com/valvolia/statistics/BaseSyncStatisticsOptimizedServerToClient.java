/*
 * Base statistics for a server-to-client sync run. Both constructors read the name and URL from a
 * config that may be null and pass the four element counts to the parent. toString builds a
 * localized title, a details line and a found-on-server count, then appends the parent's own text.
 */
package com.valvolia.statistics;

import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.calendarcontactsyncui.R;

import java.io.Serializable;

public abstract class BaseSyncStatisticsOptimizedServerToClient extends BaseSyncStatisticsOptimizedBase implements Serializable {

	private static final long serialVersionUID = -5114214142234194139L;

	/**
	 * With no counts given, all four counters start at zero. A null config puts the same
	 * placeholder text into both name and URL.
	 */
	public BaseSyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource config){
		super((config!=null) ? config.getConfigName() : "Config was null", 
				(config!=null) ? config.getURL() : "Config was null", 0, 0, 0, 0);
	}
	
	public BaseSyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource config, int elementInGroupCalendar, int elementOnSystem, int elementUpdate, int elementStable) {
		super((config!=null) ? config.getConfigName() : "Config was null", 
				(config!=null) ? config.getURL() : "Config was null", elementInGroupCalendar, elementOnSystem, elementUpdate, elementStable);
	}
		
	@Override
	public String toString(){
		// Each line comes from a resource format string filled with one value. The lines are
		// joined with the platform line separator, and the parent's summary comes last.
		String title = String.format(this.getContext().getString(R.string.StatisticsTitleServerToClient), this.get_name());
		String details = String.format(this.getContext().getString(R.string.StatisticsDetails), this.get_details());
		String foundElements = String.format(this.getContext().getString(R.string.StatisticsFoundAppointmentsOnServer), getElementOnSystem());
		return title + System.getProperty("line.separator") + details + System.getProperty("line.separator")
			+ foundElements + System.getProperty("line.separator") + super.toString();
	}
}
