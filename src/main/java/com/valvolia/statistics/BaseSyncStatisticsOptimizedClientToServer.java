/*
 * Optimized statistic for the device-to-server direction, named after a configuration source.
 * toString adds a title, the details and the device element count before the shared new, updated
 * and deleted lines.
 */
package com.valvolia.statistics;

import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.calendarcontactsyncui.R;

public abstract class BaseSyncStatisticsOptimizedClientToServer extends BaseSyncStatisticsOptimizedBase
{
	private static final long serialVersionUID = -907954294912166796L;

	public BaseSyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource configSource)
	{
		// A null source gives the placeholder "Config was null" for both name and details instead
		// of failing; this constructor also starts all four counts at zero.
		super(configSource != null ? configSource.getConfigName() : "Config was null", configSource != null ? configSource.getURL() : "Config was null", 0, 0, 0, 0);
	}

	public BaseSyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource configSource,int elementOnSystem, int newElements,int deletedElements,int updatedElements)
	{
		// With a non-null source, the name comes from getConfigName and the details from getURL.
		super(configSource != null ? configSource.getConfigName() : "Config was null", configSource != null ? configSource.getURL() : "Config was null", elementOnSystem, newElements, deletedElements, updatedElements );
	}

	public String toString()
	{
		String titleText = getContext().getString(R.string.StatisticsTitleClientToServer);
		String detailsText = getContext().getString(R.string.StatisticsDetails);
		String foundElementsOnSytemText = getContext().getString(R.string.StatisticsFoundAppointmentsOnDevice);
		
		return String.format(titleText, get_name()) + System.getProperty("line.separator") + 
				String.format(detailsText, get_details()) + System.getProperty("line.separator") + 
				String.format(foundElementsOnSytemText, getElementOnSystem()) + System.getProperty("line.separator") +
				super.toString();
	}
}
