/*
 * Counters for a device-to-server sync: how many appointments were found, created, updated and
 * deleted on the device. Every counter starts at zero and is set separately after construction.
 * toString renders them as localized lines under a title line and a details line, then appends the
 * base error line.
 */
package com.valvolia.statistics;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;

import java.io.Serializable;

public abstract class BaseStatisticsComplexDAVSyncClient extends
		BaseStatisticsBase implements Serializable
{
	private static final long serialVersionUID = -6373790091299244710L;

	/**
	 * Supplies the localized templates used by toString; concrete subclasses must provide it.
	 */
	protected abstract Context getContext();

	/**
	 * The brief overview reads these as the device-side totals; each stays zero unless its setter
	 * is called.
	 */
	private int _foundAppointmentsOnDevice;
	private int _newAppointmentsonDevice;
	private int _updatedAppointmentsOnDevice;
	private int _deletedAppointmetnsOnDevice;

	public BaseStatisticsComplexDAVSyncClient(String name, String details)
	{
		super(name, details);
	}

	public int get_deletedAppointmetnsOnDevice()
	{
		return _deletedAppointmetnsOnDevice;
	}

	public int get_foundAppointmentsOnDevice()
	{
		return _foundAppointmentsOnDevice;
	}

	public int get_newAppointmentsonDevice()
	{
		return _newAppointmentsonDevice;
	}

	public int get_updatedAppointmentsOnDevice()
	{
		return _updatedAppointmentsOnDevice;
	}

	public void set_deletedAppointmetnsOnDevice(int value)
	{
		_deletedAppointmetnsOnDevice = value;
	}

	public void set_foundAppointmentsOnDevice(int value)
	{
		_foundAppointmentsOnDevice = value;
	}

	public void set_newAppointmentsonDevice(int value)
	{
		_newAppointmentsonDevice = value;
	}

	public void set_updatedAppointmentsOnDevice(int value)
	{
		_updatedAppointmentsOnDevice = value;
	}

	public String toString()
	{
		String titleText = getContext().getString(R.string.StatisticsTitleClientToServer);
		String detailsText = getContext().getString(R.string.StatisticsDetails);
		String foundAppointmentsText = getContext().getString(R.string.StatisticsFoundAppointmentsOnDevice);
		String foundNewAppointmentsText = getContext().getString(R.string.StatisticsFoundNewAppointmentsOnDevice);
		String foundUpdatedAppointmentsText = getContext().getString(R.string.StatisticsFoundUpdatedAppointmentsOnDevice);
		String foundDeletedAppointmentsText = getContext().getString(R.string.StatisticsFoundDeletedAppointmentsOnDevice);
		
		// Parts come in this order: the title with the name, details, found, new, updated,
		// deleted, then the base error line. Every part ends with a line separator, and because
		// the base text already ends with one, the result ends with two.
		return String.format(titleText, get_name()) + System.getProperty("line.separator") + 
				String.format(detailsText, get_details()) + System.getProperty("line.separator") + 
				String.format(foundAppointmentsText, get_foundAppointmentsOnDevice()) + System.getProperty("line.separator") + 
				String.format(foundNewAppointmentsText, get_newAppointmentsonDevice()) + System.getProperty("line.separator") + 
				String.format(foundUpdatedAppointmentsText, get_updatedAppointmentsOnDevice()) + System.getProperty("line.separator") + 
				String.format(foundDeletedAppointmentsText, get_deletedAppointmetnsOnDevice()) + System.getProperty("line.separator") + 
				super.toString() + System.getProperty("line.separator");
	}

}
