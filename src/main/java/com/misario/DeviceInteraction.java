package com.misario;

import android.net.Uri;
import android.os.Build;

import com.norteVel.IAppointment;
import com.norteVel.StringUtils;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.SimpleOperationInfoNotifications;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.talbenia.caldav.ICalDAV;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to make it more easy interacting with the device.
 */
public class DeviceInteraction extends BaseDeviceInteraction {

	private DeviceCalendarInteraction _deviceCalendar = null;

	private AppDatabaseAccess _appDatabaseAccess = null;

	/**
	 * Creates a new DeviceInteraction-Object.
	 */
	public DeviceInteraction() {

		this._deviceCalendar = new DeviceCalendarInteraction();
		this._appDatabaseAccess = new AppDatabaseAccess();
	}

	/**
	 * Removes the app database entries of all given appointments
	 * that are no longer stored on the device.
	 */
	private void CheckExistanceAndClearAppDBIfNecessary(DeviceCalendarInteraction deviceCalendar, ArrayList<AppDBAppointment> databaseAppointments) {
		for (int i = 0; i < databaseAppointments.size(); i++) {
			if (!deviceCalendar.CheckIfAppointmentIsStoredOnTheDevice(databaseAppointments.get(i))) {
				ClearAppDatabase(databaseAppointments.get(i));
			}
		}
	}

	/**
	 * Checks if a specific iCalendar appointment needs to be updated.
	 *
	 * @param calAppointment The iCalendar appointment to check.
	 * @return true, if appointment needs an update. Otherwise false
	 */
	public boolean CheckIfAppointmentNeedsToBeUpdated(IAppointment calAppointment) {
		boolean ret = false;
		try {
			ret = this._deviceCalendar.CheckIfAppointmentNeedsToBeUpdated(calAppointment);
		} catch (Exception exc) {

			MyLogger.Log(exc, "Error checking if appointment needs to be updated.");
		}
		return ret;
	}

	/**
	 * Removes the appointment identified by the database appointment.
	 *
	 * @param appointment The database appointment.
	 */
	public void ClearAppDatabase(AppDBAppointment appointment) {
		try {
			if (appointment != null) {
				this._appDatabaseAccess.RemoveAppointmentDatabaseAndAttachedInformations(appointment);
			}
		} catch (Exception e) {

			MyLogger.Log(e, "Error cleaning single database appointment.");
		}
	}

	/**
	 * Creates a new own calendar on the device and returns the
	 * newly created calendar.
	 */
	public CalendarObject CreateNewCalendar(String name, int color, String owner) {

		CalendarObject retObj = null;
		try {
			String newName = name;
			if (StringUtils.IsNullOrEmpty(name)) {
				newName = "Calendar";
				MyLogger.Log(MessageType.Info, "Using default calendar name because the user did not define a valid one!");
			}

			String newOwner = owner;
			if (StringUtils.IsNullOrEmpty(newOwner) || !newOwner.contains("@")) {
				newOwner = "mail@android.com";
				MyLogger.Log(MessageType.Info, "Using default calendar owner mail because the user did not define a valid one!");
			}

			retObj = DeviceCalendarInteraction.CreateCalendar(newName, color, newOwner);

		} catch (Exception e) {
			MyLogger.Log(e, "Error creating calendar.");
		}
		return retObj;
	}

	/**
	 * Removes a calendar from the device (based on the given id).
	 *
	 * @param calendarId The id of the calendar to remove.
	 */
	public void DeleteCalendar(CalendarIdentifier calendarId) {
		if (calendarId == null) {
			return;
		}
		try {

			this._deviceCalendar.DeleteCalendar(calendarId.getAndroidDBId());
		} catch (Exception e) {

			MyLogger.Log(e, "Error removing calendar.");
		}
	}

	/**
	 * Downloads text file from ftp.
	 *
	 * @param ftpURL The ftp URL.
	 * @param ftpUser The ftp user.
	 * @param ftpPassword The ftp password.
	 * @return The string list of the downloaded text file.
	 */
	public ArrayList<String> DownloadTextFileWithFTP(String ftpURL, String ftpUser, String ftpPassword) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			IFTPAccess ftp = FTPClientFactory.GetFTPClient();
			result = ftp.DownloadFromUrl(ftpURL, ftpUser, ftpPassword);
			if (ftp.getHasErrorOccured())
				result = new ArrayList<String>();
			ftp.Disconnect();
		} catch (Exception e) {
			MyLogger.Log(e, "Error Downloading ftp following URL:" + ftpURL);
		}
		return result;
	}

	/**
	 * Downloads text file from http.
	 *
	 * @param url The http URL.
	 * @return The string list of the downloaded text file.
	 */
	public List<String> DownloadTextFileWithHTTP(String url) {
		List<String> result = new ArrayList<String>();
		try {
			result = DownloadTextFileWithHTTP(url, null, null);
		} catch (Exception e) {
			if (url == null || url.contains(AppState.getInstance().getSettings().getBaseUrl())) {
				if(url == null) {
					MyLogger.Log(e, "Error Downloading http from null url.");
				}
			} else {
				MyLogger.Log(e, "Error Downloading http following URL:" + url);
			}
		} catch (Throwable ex) {
			MyLogger.Log(ex, "Error Downloading http from null url  (throwable).");
		}
		return result;
	}

	/**
	 * Downloads text file from http.
	 *
	 * @param url The http URL.
	 * @param username The http user.
	 * @param password The http password.
	 * @return The string list of the downloaded text file.
	 */

	public List<String> DownloadTextFileWithHTTP(String url, String username, String password) {
		List<String> result = new ArrayList<String>();

		try {
			final int androidVersion = Build.VERSION.SDK_INT;
			result = HTTPClientFactory.GetHttpClient(androidVersion).DownloadTextFromUrl(url, username, password);
		} catch (Exception e) {
			if (url == null || url.contains(AppState.getInstance().getSettings().getBaseUrl())) {
				if(url == null) {
					MyLogger.Log(e, "Error Downloading http from null url.");
				}
			} else {
				MyLogger.Log(e, "Error Downloading http following URL:" + url);
			}
		}
		return result;
	}

	/**
	 * Converts a list of appointments from the android calendar database
	 * into a well-formed iCalendar string.
	 *
	 * @param databaseAppointments List with the desired calendar database appointments.
	 * @param webicalInformations Additional information used for the iCalendar generation.
	 * @return The iCalendar string.
	 */
	public String GetCalendarDatabaseAppointmentsAsValendar(List<CalendarDatabaseAppointment> databaseAppointments, List<String> webicalInformations, boolean isWebiCalEntry) {
		StringBuilder result = new StringBuilder();

		ConvertCalendarDatabaseAppointmentToString convert = new ConvertCalendarDatabaseAppointmentToString(true);

		if (databaseAppointments != null) {
			for (CalendarDatabaseAppointment item : databaseAppointments) {
				try {

					result.append(convert.Convert(item, isWebiCalEntry));
				} catch (Exception e) {
					MyLogger.Log(e, "Error converting databasecalendar appointments to iCalendar String.");
				}
			}
		}

		return convert.AddVCalendar(result.toString(), webicalInformations);
	}

	/**
	 * Handles the selected webical (database).
	 */
	public void HandleSingleSelectedWebiCal() {

		DBWebiCalEntry webical = AppState.getInstance().GetParsedData().get_singleSelectedWebIcal();

		if (webical != null && webical.getHasWebiCal()) {
			if (webical.getWebiCal().getConnectionType() == ESyncMode.CalDAV && webical.getWebiCal().getSyncDirection() == ESyncDirection.TwoWay) {
				this.SyncTwoWaySingleCaldavWebiCal();
			} else if (webical.getWebiCal().getConnectionType() == ESyncMode.FTP && webical.getWebiCal().getSyncDirection() == ESyncDirection.TwoWay) {
				this.SyncTwoWaySingleFtpWebiCal();
			} else if (webical.getWebiCal().getConnectionType() == ESyncMode.HTTP && webical.getWebiCal().getSyncDirection() == ESyncDirection.TwoWay) {
				this.SyncTwoWaySingleHttpWebiCal();
			} else {
				this.ParseSingleSelectedWebIcal();
			}
		}
	}

	/**
	 * Inserts or updates a single appointment in the
	 * device calendar, based on the information from
	 * an iCalendar appointment object and the according
	 * webical database entry.
	 *
	 * @param calAppointment The iCalendar appointment object.
	 * @param webicalDatabase The webical database of the assigned webical.
	 */
	public void InsertAppointmentAndCheckForUpdate(IAppointment calAppointment, DBWebiCalEntry webicalDatabase) {
		try {
			if (this.CheckIfAppointmentNeedsToBeUpdated(calAppointment)) {

				this.UpdateAppointment(calAppointment, webicalDatabase);
			} else {

				this.InsertAppointment(calAppointment, webicalDatabase);
			}
		} catch (Exception e) {

			MyLogger.Log(e, "Error inserting appointment and check for update.");
		}
	}

	/**
	 * Given a list of iCalendar appointments, this method insert all of them
	 * into the device calendar (under assumption that they are known and thus
	 * don't have to be updated).
	 * The threading functionality is taken into consideration.
	 *
	 * @param calAppointments The list of iCalendar appointments.
	 * @param webicalDatabase The webical database of the assigned webical.
	 */
	public void InsertAppointments(ArrayList<IAppointment> calAppointments, DBWebiCalEntry webicalDatabase) {
		try {
			if (calAppointments.size() < AppState.getInstance().getSettings().getThreadCount() || !AppState.getInstance().getSettings().get_useThreads()) {
				for (int i = 0; i < calAppointments.size(); i++) {
					this.InsertAppointment(calAppointments.get(i), webicalDatabase);
				}

			} else {
				Thread[] threads = new Thread[AppState.getInstance().getSettings().getThreadCount()];

				ListHelper helper = new ListHelper();
				List<List<IAppointment>> subAppointmentList = helper.SplitList(calAppointments, AppState.getInstance().getSettings().getThreadCount());

				for (int j = 0; j < AppState.getInstance().getSettings().getThreadCount(); j++) {
					DeviceInteractionInsertAppointmentsThread thread = new DeviceInteractionInsertAppointmentsThread(subAppointmentList.get(j), this, webicalDatabase);
					threads[j] = thread;
				}
				for (int j = 0; j < AppState.getInstance().getSettings().getThreadCount(); j++) {
					threads[j].start();
				}
				for (int j = 0; j < AppState.getInstance().getSettings().getThreadCount(); j++) {
					threads[j].join();
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error inserting appointments.");
		}
	}

	/**
	 * Given a list of iCalendar appointments, this method inserts or updates
	 * each of them in the device calendar, depending on whether an update
	 * is necessary.
	 * The threading functionality is taken into consideration.
	 *
	 * @param appointmentsToImportWithUpdateCheck The list of iCalendar appointments.
	 * @param webicalDatabase The webical database of the assigned webical.
	 */
	public void InsertAppointmentsAndCheckForUpdate(ArrayList<IAppointment> appointmentsToImportWithUpdateCheck, DBWebiCalEntry webicalDatabase) {
		try {
			MyLogger.Log(MessageType.Debug, "Appointments to import/update/check for Import/Update Count:" + appointmentsToImportWithUpdateCheck.size());

			if (appointmentsToImportWithUpdateCheck.size() < AppState.getInstance().getSettings().getThreadCount() || !AppState.getInstance().getSettings().get_useThreads()) {
				for (int i = 0; i < appointmentsToImportWithUpdateCheck.size(); i++) {
					this.InsertAppointmentAndCheckForUpdate(appointmentsToImportWithUpdateCheck.get(i), webicalDatabase);
				}
			} else {


				Thread[] threads = new Thread[AppState.getInstance().getSettings().getThreadCount()];

				ListHelper helper = new ListHelper();
				List<List<IAppointment>> subAppointmentList = helper.SplitList(appointmentsToImportWithUpdateCheck, AppState.getInstance().getSettings().getThreadCount());

				for (int j = 0; j < AppState.getInstance().getSettings().getThreadCount(); j++) {
					DeviceInteractionInsertAppointmsAndCheckForUpdateThread thread = new DeviceInteractionInsertAppointmsAndCheckForUpdateThread(subAppointmentList.get(j), this, webicalDatabase);
					threads[j] = thread;
				}
				for (int j = 0; j < AppState.getInstance().getSettings().getThreadCount(); j++) {
					threads[j].start();
				}
				for (int j = 0; j < AppState.getInstance().getSettings().getThreadCount(); j++) {
					threads[j].join();
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error inserting appointments and check for updates.");
		}
	}

	/**
	 * Downloads only the caldav objects that are new or changed compared
	 * to the appointments already stored on the device.
	 */
	private List<String> OptimizedCaldavDownload(ICalDAV caldav) {

		List<String> result = new ArrayList<String>();
		List<String> filteredUrls = new ArrayList<String>();


		List<WebDAVObjectBase> webdavBases = caldav.GetAllCalendarObjectsBase();
		DeviceCalendarInteraction deviceInteraction = new DeviceCalendarInteraction();

		if (!caldav.get_haveErrorsOccured()) {
			ArrayList databaseAppointments = this._appDatabaseAccess.GetAllAppointmentsDatabase();
			for (int i = 0; i < webdavBases.size(); i++) {
				WebDAVObjectBase currentBase = webdavBases.get(i);
				if (currentBase.IsValidWebDAVObject()) {
					boolean takeBase = true;
					for (int j = 0; j < databaseAppointments.size(); j++) {

						AppDBAppointment currentDatabaseAppointment = (AppDBAppointment) databaseAppointments.get(j);
						if (currentDatabaseAppointment.getIsCaldavAppointment()) {
							if (deviceInteraction.CheckIfAppointmentIsStoredOnTheDevice(currentDatabaseAppointment)) {
								if (currentDatabaseAppointment.get_caldavUri().equals(currentBase.get_uri()) && currentDatabaseAppointment.get_caldavEtag().equals(currentBase.get_etag())) {
									takeBase = false;
									break;
								}
							}
						}
					}
					if (takeBase && !filteredUrls.contains(currentBase.get_uri())) {
						filteredUrls.add(currentBase.get_uri());
					}
				} else {
					MyLogger.Log(MessageType.Warn, "Trying to use optimaze sync on a non valid caldav object");
				}
			}
		} else {
			MyLogger.Log(MessageType.Warn, "There has been error getting caldav base objects!");
		}

		MyLogger.Log(MessageType.Debug, "Appointments on the server:" + webdavBases.size());
		MyLogger.Log(MessageType.Debug, "After filtering for new/updated stuff i have to load appointmentscount:" + filteredUrls.size());
		result = caldav.GetSpecificCalendarObjectsBasedOnUri(filteredUrls);
		return result;
	}

	/**
	 * Deletes all app database appointments that don't belong to a webical.
	 */
	public void RemoveAllNoneWebiCalAppointmentsImportedWithThisApp() {
		try {

			ArrayList<AppDBAppointment> appointments = this._appDatabaseAccess.GetAllAppointmentsDatabase();
			DeviceCalendarInteraction interaction = new DeviceCalendarInteraction();

			if (appointments != null && appointments.size() > 0) {
				for (AppDBAppointment item : appointments) {
					if (!item.get_hasDatabaseWebiCals()) {

						interaction.RemoveAppointment(item);
					}
				}
			} else {

				MyLogger.Log(MessageType.Debug, "No database appointment to delete found for all NON webical appointments.");
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error removing all non webical appointments imported with this app.");
		}
	}

	/**
	 * Deletes all app database appointments that belong to
	 * the selected webical.
	 */
	public void RemoveSelectedWebiCalAppointments(DBWebiCalEntry webicalDatabase) {
		try {
			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.ClearingWebiCalData, ApplicationStateType.Start, "Cleaning WebiCal data."));
			List<DBWebiCalEntry> webicalDatabases = new ArrayList<DBWebiCalEntry>();
			if (webicalDatabase.getHasWebiCal() && webicalDatabase.getWebiCal().get_hasAssignedCalendar()) {
				CalendarObject assignedCalendar = webicalDatabase.getWebiCal().get_assignedCalendar();
				AppWebiCalDatabaseAccessLegacy database = new AppWebiCalDatabaseAccessLegacy();
				for (DBWebiCalEntry databaseWebiCal : database.WhichWebiCalsUseThisCalendar(assignedCalendar)) {
					webicalDatabases.add(databaseWebiCal);
				}
			} else {
				webicalDatabases.add(webicalDatabase);
			}
			for (DBWebiCalEntry webicalFromDatabase : webicalDatabases) {
				ArrayList<AppDBAppointment> appointments = this._appDatabaseAccess.GetAllAppointmentsDatabaseForWebiCal(webicalFromDatabase);
				DeviceCalendarInteraction interaction = new DeviceCalendarInteraction();
				if (appointments != null && appointments.size() > 0) {
					int removedAppointmentCount = 0;
					for (AppDBAppointment item : appointments) {

						interaction.RemoveAppointment(item);
						removedAppointmentCount++;
						SimpleOperationInfoNotifications.PUBLISH.NotifyUserAboutRemoveState(appointments.size(), removedAppointmentCount);
					}
				} else {

					MyLogger.Log(MessageType.Debug, "No database appointment to delete found (webical deleted)");
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error removing webical and attached appointments.");
		} finally {
			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.ClearingWebiCalData, ApplicationStateType.Finish, "Finished clearing webical appointments."));
		}
	}

	public void RemoveSelectedWebiCalIncludingAppointments(DBWebiCalEntry webicalDatabase) {
		try {
			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingWebiCalAndAppointments, ApplicationStateType.Start, "Removing webical and attached appointments."));
			AppWebiCalDatabaseAccessLegacy access = new AppWebiCalDatabaseAccessLegacy();
			this.RemoveSelectedWebiCalAppointments(webicalDatabase);
			access.RemoveWebIcalDatabase(webicalDatabase);
		} catch (Exception e) {
			MyLogger.Log(e, "Error removing webical and attached appointments.");
		} finally {
			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingWebiCalAndAppointments, ApplicationStateType.Finish, "Finished removing webical and attached appointments."));
		}
	}

	public void RemoveSelectedWebiCalOnly(DBWebiCalEntry webicalDatabase) {
		try {
			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingWebiCalOnly, ApplicationStateType.Start, "Removing webical only."));
			AppWebiCalDatabaseAccessLegacy access = new AppWebiCalDatabaseAccessLegacy();
			access.RemoveWebIcalDatabase(webicalDatabase);
		} catch (Exception e) {
			MyLogger.Log(e, "Error removing webical only.");
		} finally {
			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingWebiCalOnly, ApplicationStateType.Finish, "Finished removing webical only."));
		}
	}

	/**
	 * Deletes all app-database appointments that belong to the given webical.
	 */
	public void RemoveWebiCalAppointmentsImportedWithThisApp(DBWebiCalEntry webicalDatabase) {
		try {

			ArrayList<AppDBAppointment> appointments = this._appDatabaseAccess.GetAllAppointmentsDatabaseForWebiCal(webicalDatabase);
			DeviceCalendarInteraction interaction = new DeviceCalendarInteraction();

			if (appointments != null && appointments.size() > 0) {
				for (AppDBAppointment item : appointments) {

					interaction.RemoveAppointment(item);
				}
			} else {

				MyLogger.Log(MessageType.Debug, "No database appointment to delete found for specific webical appointments.");
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error removing all non webical appointments imported with this app.");
		}
	}

	/**
	 * Removes the references of the app-database appointments that are no longer in
	 * the android calendar database (maybe removed manually by the user).
	 */
	public void ShrinkDatabase() {
		try {

			DeviceCalendarInteraction interaction = new DeviceCalendarInteraction();
			ArrayList<AppDBAppointment> databaseAppointments = this._appDatabaseAccess.GetAllAppointmentsDatabase();
			this.CheckExistanceAndClearAppDBIfNecessary(interaction, databaseAppointments);
		} catch (Exception e) {

			MyLogger.Log(e, "Error cleaning complete app database.");
		}
	}

	/**
	 * Removes the references of the app-database appointments of the given
	 * webical that are no longer in the android calendar database (maybe
	 * removed manually by the user).
	 */
	public void ShrinkDatabaseForWebiCal(DBWebiCalEntry webicalDatabase) {
		try {

			DeviceCalendarInteraction interaction = new DeviceCalendarInteraction();
			ArrayList<AppDBAppointment> databaseAppointments = this._appDatabaseAccess.GetAllAppointmentsDatabaseForWebiCal(webicalDatabase);
			this.CheckExistanceAndClearAppDBIfNecessary(interaction, databaseAppointments);
		} catch (Exception e) {

			MyLogger.Log(e, "Error cleaning webical specific app db part.");
		}
	}

	/**
	 * Downloads the different webicals.
	 */
	private ArrayList<WebiCalDownloadResult> DownloadWebiCals(ArrayList<DBWebiCalEntry> selectedWebiCals) {
		return null;
	}

	/**
	 * Handles the webicals in general.
	 */
	public void HandleWebicals() {
	}

	/**
	 * Parses the given calendar content.
	 *
	 * @param calendarContent The calendar information as string.
	 */
	public void ParseCompleteCalendarFile(String calendarContent) {
	}

	/**
	 * Parses the calendar file located at the given URL.
	 *
	 * @param fileURL The URL where the file is located.
	 */
	public void ParseFileIcal(String fileURL) {
	}

	/**
	 * Parses the calendar file accessible through the given uri.
	 *
	 * @param fileToDownload The file uri.
	 */
	public void ParseFileIcal(Uri fileToDownload) {
	}

	/**
	 * Parses the calendar file contained in the given FileComplex.
	 *
	 * @param fileToDownload The FileComplex object.
	 */
	public void ParseFileIcal(FileComplex fileToDownload) {
	}

	/**
	 * Parses the single selected webical.
	 */
	private void ParseSingleSelectedWebIcal() {
	}

	/**
	 * Parses the given downloaded webical information.
	 *
	 * @param downloadResults The downloaded webical information.
	 */
	public void ParseWebiCalDownloadedInformations(ArrayList<WebiCalDownloadResult> downloadResults) {
	}

	/**
	 * Two-way sync of the single selected caldav webical.
	 */
	private void SyncTwoWaySingleCaldavWebiCal() {
	}

	/**
	 * Two-way sync of the single selected ftp webical.
	 */
	private void SyncTwoWaySingleFtpWebiCal() {
	}

	/**
	 * Two-way sync of the single selected http webical.
	 */
	private void SyncTwoWaySingleHttpWebiCal() {
	}

	/**
	 * Two-way sync of the given caldav webicals.
	 */
	public void TwoWaySyncCaldavWebiCals(List<DBWebiCalEntry> caldavWebiCals) {
	}

	/**
	 * Two-way sync of the given ftp webicals.
	 */
	public void TwoWaySyncFTPWebiCals(List<DBWebiCalEntry> webicals) {
	}

	/**
	 * Two-way sync of the given http webicals.
	 */
	public void TwoWaySyncHTTPWebiCals(List<DBWebiCalEntry> webicals) {
	}

	/**
	 * Imports the parsed information.
	 */
	public void ImportParsedInformations() {
	}

	/**
	 * Inserts the given appointment into the device calendar.
	 *
	 * @param appointmentToInsert The appointment to insert.
	 * @param affectedWebiCal The webical the appointment belongs to.
	 */
	public void InsertAppointment(IAppointment appointmentToInsert, DBWebiCalEntry affectedWebiCal) {
	}

	/**
	 * Updates the device appointment related to the given appointment.
	 */
	public void UpdateAppointment(IAppointment appointmentToInsert, DBWebiCalEntry affectedWebiCal) {
	}

}
