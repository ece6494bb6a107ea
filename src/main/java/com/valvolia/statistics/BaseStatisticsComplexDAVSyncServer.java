/*
 * Counters for a server-to-device sync: how many appointments were found, created, updated and
 * deleted on the server. They start at zero and are filled through separate setters. toString
 * renders them as localized lines and appends the base error line.
 */
package com.valvolia.statistics;

import com.valvolia.calendarcontactsyncui.R;

import java.io.Serializable;

public abstract class BaseStatisticsComplexDAVSyncServer extends
		BaseStatisticsBase implements Serializable
{
	private static final long serialVersionUID = 4725524759879555853L;
	

	/**
	 * The brief overview adds these to the server totals, and a non-zero new, updated or deleted
	 * count puts this statistic's name into the auto-sync notification.
	 */
	private int _foundAppointmentsOnServer;
	private int _newAppointmentsOnServer;
	private int _updatedAppointmentsOnServer;
	private int _deletedAppointmentsOnServer;

	public BaseStatisticsComplexDAVSyncServer(String name, String details)
	{
		super(name, details);
	}

	public int get_deletedAppointmentsOnServer()
	{
		return _deletedAppointmentsOnServer;
	}

	public int get_foundAppointmentsOnServer()
	{
		return _foundAppointmentsOnServer;
	}

	public int get_newAppointmentsOnServer()
	{
		return _newAppointmentsOnServer;
	}

	public int get_updatedAppointmentsOnServer()
	{
		return _updatedAppointmentsOnServer;
	}

	public void set_deletedAppointmentsOnServer(int value)
	{
		_deletedAppointmentsOnServer = value;
	}

	public void set_foundAppointmentsOnServer(int value)
	{
		_foundAppointmentsOnServer = value;
	}

	public void set_newAppointmentsOnServer(int value)
	{
		_newAppointmentsOnServer = value;
	}

	public void set_updatedAppointmentsOnServer(int value)
	{
		_updatedAppointmentsOnServer = value;
	}

	public String toString()
	{
		// getContext is inherited from the base class as an abstract method, so a concrete
		// subclass has to supply it before this text can be built.
		String titleText = getContext().getString(R.string.StatisticsTitleServerToClient);
		String detailsText = getContext().getString(R.string.StatisticsDetails);
		String foundAppointmentsText = getContext().getString(R.string.StatisticsFoundAppointmentsOnServer);
		String foundNewAppointmentsText = getContext().getString(R.string.StatisticsFoundNewAppointmentsOnServer);
		String foundUpdatedAppointmentsText = getContext().getString(R.string.StatisticsFoundUpdatedAppointmentsOnServer);
		String foundDeletedAppointmentsText = getContext().getString(R.string.StatisticsFoundDeletedAppointmentsOnServer);
		
		// The title, details, four counts and base error line each end with a line separator, so
		// the output ends with two of them.
		return String.format(titleText, get_name()) + System.getProperty("line.separator") + 
				String.format(detailsText, get_details() ) + System.getProperty("line.separator") + 
				String.format(foundAppointmentsText, get_foundAppointmentsOnServer()) + System.getProperty("line.separator") + 
				String.format(foundNewAppointmentsText, get_newAppointmentsOnServer()) + System.getProperty("line.separator") + 
				String.format(foundUpdatedAppointmentsText, get_updatedAppointmentsOnServer()) + System.getProperty("line.separator") + 
				String.format(foundDeletedAppointmentsText, get_deletedAppointmentsOnServer()) + System.getProperty("line.separator") + 
				super.toString() + System.getProperty("line.separator");
	}
}
