/*
 * Holds the counts from one two-way calendar sync run and turns them into a multi-line localized
 * report. The counts cover appointments found, new and updated on the server and on the client,
 * plus those deleted on the server. Callers fill the counts through the setters, then call
 * toString, which formats each count into its own string resource. The resources come from the
 * application context held by the AppState singleton. The lines are joined with the platform line
 * separator and the base class's own text is appended last.
 */
package com.misario;

import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.library.R;
import com.valvolia.statistics.BaseStatisticsBase;

public class StatisticsGeneralTwoWaySync extends BaseStatisticsBase {
	@Override
	protected Context getContext() {
		// Supplies the base class with the application-wide context from the AppState singleton,
		// so callers never have to pass a context in.
		return AppState.getInstance().getApplicationContext();
	}

	/**
	 * Each counter starts at 0 until its setter runs; values are not validated, so negative
	 * numbers pass through to the report unchanged.
	 */
	private int _foundAppointmentsOnServer;
	private int _foundAppointmentsOnClient;
	private int _newAppointmentsOnServer;
	private int _newAppointmentsOnClient;
	private int _updatedAppointmentsOnServer;
	private int _updatedAppointmentsOnClient;
	private int _deletedAppointmentsOnServer;

	public int get_foundAppointmentsOnServer() {
		return _foundAppointmentsOnServer;
	}

	/**
	 * Setters replace the stored count rather than adding to it, so a caller that counts
	 * incrementally must read, add and write back.
	 */
	public void set_foundAppointmentsOnServer(int get_foundAppointmentsOnServer) {
		_foundAppointmentsOnServer = get_foundAppointmentsOnServer;
	}

	public int get_foundAppointmentsOnClient() {
		return _foundAppointmentsOnClient;
	}

	public void set_foundAppointmentsOnClient(int _foundAppointmentsOnClient) {
		this._foundAppointmentsOnClient = _foundAppointmentsOnClient;
	}

	public int get_newAppointmentsOnServer() {
		return _newAppointmentsOnServer;
	}

	public void set_newAppointmentsOnServer(int _newAppointmentsOnServer) {
		this._newAppointmentsOnServer = _newAppointmentsOnServer;
	}

	public int get_newAppointmentsOnClient() {
		return _newAppointmentsOnClient;
	}

	public void set_newAppointmentsOnClient(int _newAppointmentsOnClient) {
		this._newAppointmentsOnClient = _newAppointmentsOnClient;
	}

	public int get_updatedAppointmentsOnServer() {
		return _updatedAppointmentsOnServer;
	}

	public void set_updatedAppointmentsOnServer(int _updatedAppointmentsOnServer) {
		this._updatedAppointmentsOnServer = _updatedAppointmentsOnServer;
	}

	public int get_updatedAppointmentsOnClient() {
		return _updatedAppointmentsOnClient;
	}

	public void set_updatedAppointmentsOnClient(int _updatedAppointmentsOnClient) {
		this._updatedAppointmentsOnClient = _updatedAppointmentsOnClient;
	}

	public int get_deletedAppointmentsOnServer() {
		return _deletedAppointmentsOnServer;
	}

	public void set_deletedAppointmentsOnServer(int _deletedAppointmentsOnServer) {
		this._deletedAppointmentsOnServer = _deletedAppointmentsOnServer;
	}

	/**
	 * Name and details are handed to the base class and read back through get_name and get_details
	 * when the title and details lines are built.
	 */
	public StatisticsGeneralTwoWaySync(String _name, String _details) {
		super(_name, _details);
	}

	@Override
	public String toString() {
		// Each template gets exactly one argument; a template with more placeholders than that
		// makes String.format throw, and a count placeholder must accept an int (%d or %s).
		String messageTemplateTitle = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTitleTwoWaySyncFTP);
		String messageTitle = String.format(messageTemplateTitle, get_name());

		String messageDetails = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsDetails);
		messageDetails = String.format(messageDetails, get_details());

		String messageResource = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPAppointmentOnServer);
		String messageFTPAppointmentsOnServer = String.format(messageResource, get_foundAppointmentsOnServer());

		messageResource = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPAppointmentOnClient);
		String messageFTPAppointmentsOnClient = String.format(messageResource, get_foundAppointmentsOnClient());

		messageResource = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPNewAppointmentOnServer);
		String messageFTPNewAppointmentOnServer = String.format(messageResource, get_newAppointmentsOnServer());

		messageResource = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPNewAppointmentOnClient);
		String messageFTPNewAppointmentOnClient = String.format(messageResource, get_newAppointmentsOnClient());

		messageResource = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPUpdatedAppointmentOnServer);
		String messageFTPUpdatedAppointmentOnServer = String.format(messageResource, get_updatedAppointmentsOnServer());

		messageResource = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPUpdatedAppointmentOnClient);
		String messageFTPUpdatedAppointmentOnClient = String.format(messageResource, get_updatedAppointmentsOnClient());

		messageResource = AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPDeletedAppointmentOnServer);
		String messageFTPDeletedAppointmentOnServer = String.format(messageResource, get_deletedAppointmentsOnServer());

		// Order is title, details, the seven counts, then the base class text, each followed by
		// the system line separator, so the result always ends with a trailing separator.
		return messageTitle + System.getProperty("line.separator") + messageDetails + System.getProperty("line.separator")
				+ messageFTPAppointmentsOnServer + System.getProperty("line.separator") + messageFTPAppointmentsOnClient + System.getProperty("line.separator")
				+ messageFTPNewAppointmentOnServer + System.getProperty("line.separator") + messageFTPNewAppointmentOnClient + System.getProperty("line.separator")
				+ messageFTPUpdatedAppointmentOnServer + System.getProperty("line.separator") + messageFTPUpdatedAppointmentOnClient + System.getProperty("line.separator")
				+ messageFTPDeletedAppointmentOnServer + System.getProperty("line.separator") + super.toString() + System.getProperty("line.separator");
	}
}
