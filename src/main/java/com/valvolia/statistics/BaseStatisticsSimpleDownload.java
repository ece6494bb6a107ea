/*
 * Statistic for a one-way download that records only how many entries were found on the server.
 * The count is fixed in the constructor, because its setter is private. toString prints the title,
 * the details, that count and the base error line.
 */
package com.valvolia.statistics;

import com.valvolia.calendarcontactsyncui.R;

public abstract class BaseStatisticsSimpleDownload extends BaseStatisticsBase
{
	public BaseStatisticsSimpleDownload(String name, String details, int foundDataEntriesOnServer)
	{
		super(name, details);
		setFoundDataEntriesOnServer(foundDataEntriesOnServer);
	}
	
	private int foundDataEntriesOnServer;

	public int getFoundDataEntriesOnServer()
	{
		return foundDataEntriesOnServer;
	}

	private void setFoundDataEntriesOnServer(int foundDataEntriesOnServer)
	{
		this.foundDataEntriesOnServer = foundDataEntriesOnServer;
	}
	
	/**
	 * Used by the full display; the brief overview only adds this count to the server total.
	 */
	public String toString()
	{
		String titleText = getContext().getString(R.string.StatisticsTitleOneWaySync);
		String detailsText = getContext().getString(R.string.StatisticsDetails);
		String foundDataEntriesOnServer = getContext().getString(R.string.StatisticsOneWaySyncAppointmentOnServer);
		
		return String.format(titleText, get_name() ) + System.getProperty("line.separator") + 
			   String.format(detailsText, get_details()) + System.getProperty("line.separator") + 
			   String.format(foundDataEntriesOnServer, getFoundDataEntriesOnServer()) + System.getProperty("line.separator") + 
			   super.toString() + System.getProperty("line.separator");
	}
}
