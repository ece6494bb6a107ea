/*
 * Moves WebiCal configurations and their appointments from a trial install to the pro install
 * through an exported backup file, filling the hooks that the trial-to-pro base class calls.
 * Export lists every WebiCal database entry and loads each entry's appointments, and
 * disableAndStoreChangedComplexConfig can mark a config inactive in the database. On restore,
 * prepareAndStoreConfiguration looks for a matching calendar on the device or creates one, inserts
 * the WebiCal, and re-adds only those appointments whose source entries still exist there. Once
 * restoring is done, all stored WebiCals are passed to RestoreDeletedWebicalCalendars. Files go to
 * app-specific storage, which is shared through its file provider authority.
 */
package com.misario.backup;

import android.content.Context;
import android.net.Uri;

import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.calendarmanagement.RestoreDeletedWebicalCalendars;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.AppInstalledFrom;
import com.misario.licensing.LicenseHelper;
import com.misario.localfilesystem.NovelAppSpecificStorageAccess;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.ExportWebiCalNotify;
import com.misario.notifications.appinternal.notify.RestoredASingleWebiCal;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.backup.BaseTrialToProWebiCalOvertake;
import com.valvolia.backup.ExportObjectForTrialToPro;
import com.valvolia.backup.SyncAccountBackupState;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.license.BaseLicenseHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valvolia.userinfo.IApplicationState;
import com.velverex.common.DefaultCalendarSettings;
import com.draritra.DatabaseId;
import com.draritra.SingleValueResult;

import java.util.HashSet;
import java.util.List;

public class TrialToProWebiCalOvertake extends BaseTrialToProWebiCalOvertake<DBWebiCalEntry, AppDBAppointmentNew, CalendarObject> {
	
	/**
	 * Builds a new instance on every call rather than returning a shared singleton.
	 */
	public static TrialToProWebiCalOvertake getInstance() {
		return new TrialToProWebiCalOvertake();
	}
	
	public TrialToProWebiCalOvertake() {
		// The mime type tags the written file as a trial-to-pro WebiCal backup.
		super(EStorageMimeType.TrialToProWebiCalBackup);
	}

	@Override
	protected String fileProviderAuthority() {
		return NovelAppSpecificStorageAccess.getFileProviderAuthority();
	}
	
	@Override
	protected Context getApplicationContext() {
		// Calling getApplicationContext on the stored context yields the application-wide Context
		// even if the state holds a narrower one.
		return AppState.getInstance().getApplicationContext().getApplicationContext();
	}
	
	
	@Override
	protected SyncAccountBackupState createSyncAccount(DBWebiCalEntry webiCal)
	{
		// Only the account is created here; device calendars are set up later, in
		// prepareAndStoreConfiguration.
		SyncAccountBackupState dummyAccount = AccountManagement.CreateDummySyncAccount();
		
		return dummyAccount;
	}

	@Override
	protected void disableAndStoreChangedComplexConfig(DBWebiCalEntry complexConfig) {
		// Null entries and entries without a WebiCal are left alone. Otherwise the WebiCal is set
		// to NotActive and the whole entry is written back.
		if (complexConfig != null && complexConfig.getHasWebiCal()) {
			complexConfig.getWebiCal().set_active(EComplexConfigActive.NotActive);
			new AppWebiCalDatabaseAccessLegacy().UpdateWebIcalDatabase(complexConfig);
		}		
	}
	
	@Override
	protected void displayOkDialog(int message) {
		DisplayHints dpHints = new DisplayHints();
		dpHints.DisplayOKDialog(message);
	}
	
	@Override
	protected void fireApplicationState(ApplicationStateEvent stateEvent) {
		AppState.getInstance().getAppEvents().fireApplicationState(stateEvent);
	}

	@Override
	protected List<DBWebiCalEntry> getAllComplexDataStoragesToBackup() {
		List<DBWebiCalEntry> webicalList = WebiCalHelper.getAllDBWebiCals();
		return webicalList;
	}

	@Override
	protected List<AppDBAppointmentNew> getAppDataStorageForComplexConfig(DBWebiCalEntry complexConfig) {
		AppAppointmentDatabaseAccess appointmentAccess = new AppAppointmentDatabaseAccess();
		// This load style also pulls attendees, organizer and child appointments, so the export
		// holds complete entries.
		List<AppDBAppointmentNew> appointments = appointmentAccess.GetAppointmentByWebiCal(complexConfig, LoadStyle.LoadAppointmenAttendeeOrganizerWithChilds);
		
		return appointments;
	}

	@Override
	protected BaseAppInstalledFrom getAppInstalledFrom() {
		return AppInstalledFrom.SOURCE;
	}

	@Override
	protected IApplicationState getBackupAppDataConfigsState() {
		return EGlobalApplicationState.BackupWebConfigs;
	}

	@Override
	protected String GetDateForFileName() {
		return AppState.getInstance().getSettings().GetDateForFileName();
	}

	@Override
	protected BaseLicenseHelper getLicenseChecker() {
		return LicenseHelper.CHECK;
	}

	@Override
	public BaseNovelStorageAccess getStorageManager() {
		return new NovelAppSpecificStorageAccess();
	}

	@Override
	protected void prepareAndStoreConfiguration(SyncAccountBackupState createdSyncAccount,
			boolean createdAtLeastOneSyncAccount, ExportObjectForTrialToPro<DBWebiCalEntry, AppDBAppointmentNew> toRestore) {
		//Restore the webical.
		if(toRestore == null || !toRestore.getWebical().getHasWebiCal()) {
			// There is nothing to restore without a WebiCal, so no calendar or database row is
			// created.
			return;
		}
		
		AppWebiCalDatabaseAccessLegacy dbWebiCalAccess = new AppWebiCalDatabaseAccessLegacy();
		DeviceCalendarInteraction devCalInterac = new DeviceCalendarInteraction();
		AppAppointmentDatabaseAccess dbAppointmentAccess = new AppAppointmentDatabaseAccess();
		// The active calendars are fetched once and then scanned to match the saved calendar.
		List<CalendarObject> allCalendars = devCalInterac.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
		
		WebiCal actualWebiCal = toRestore.getWebical().getWebiCal();
		CalendarObject alreadyExistingCalendar = null;
		// This stays false unless a matching calendar already exists on the device; a newly
		// created calendar has no entries to match against, so appointment restore is skipped.
		boolean shouldRestoreAppointments = false;
		//Find out if the assigned calendar already exists on the device.
		if(actualWebiCal.get_hasAssignedCalendar()) {
    		for(CalendarObject calFound : allCalendars) {
    			// The first calendar that is fully equal by deepEquals wins, and null entries in
    			// the list are skipped.
    			if(calFound != null && calFound.deepEquals(actualWebiCal.get_assignedCalendar())) {
    				shouldRestoreAppointments = true;
    				alreadyExistingCalendar = calFound;
    				break;
    			}
    		}
    		
    		//If we did not find any calendar, create one.
    		if(alreadyExistingCalendar == null) {
    			alreadyExistingCalendar = DeviceCalendarInteraction.CreateCalendar(actualWebiCal.get_assignedCalendar().getName(), actualWebiCal.get_assignedCalendar().getCalendarColor(), actualWebiCal.get_assignedCalendar().getCalendarOwnerMailAddress());
    		}
		}
		
		// This runs when the WebiCal had no assigned calendar, or when CreateCalendar returned
		// null. The default name and owner are used, but a saved color is kept, so an assigned
		// calendar in red still yields a red "Calendar".
		if(alreadyExistingCalendar == null) {
            alreadyExistingCalendar = DeviceCalendarInteraction.CreateCalendar("Calendar",
                    actualWebiCal.get_hasAssignedCalendar() ? actualWebiCal.get_assignedCalendar().getCalendarColor() : DefaultCalendarSettings.DefaultCalendarColor,
                    "mail@android.com");
		}
		actualWebiCal.set_assignedCalendar(alreadyExistingCalendar);
		// The returned ID links the restored appointments to this WebiCal, and an undefined ID
		// blocks their restore.
		DatabaseId dbId = dbWebiCalAccess.InsertWebIcalDatabase(actualWebiCal);
		//Restore only appointments whose source calendar entries still exist and are not deleted, with reset database IDs.
		AppointmentFlagHandling appFlagHandling = new AppointmentFlagHandling();
		List<AppDBAppointmentNew> data = toRestore.getAppDBEntries();
    	// This collects the URIs of non-deleted parent and child appointments in the chosen
    	// calendar; a partly successful lookup is still used.
    	SingleValueResult<HashSet<Uri>> androidAppUris = appFlagHandling.CreateParentANDChildAppointmentUriListNotDeleted(alreadyExistingCalendar);
    	//Requires an already existing calendar, a defined webical ID and a valid list of appointment URIs.
    	if(shouldRestoreAppointments && dbId.isDefined() && androidAppUris.hasAtLeastPartlySucceeded()) {
    		HashSet<Uri> validAppUris = androidAppUris.getResult();
    		
			for(AppDBAppointmentNew restoreAppointment : data){
				Uri restoreAppointmentTargetCalendar = restoreAppointment.getAndroidAppointmentSourceCalendarUri();
				// An appointment whose source URI is null or missing from the set is dropped. For
				// example, an event deleted on the device since the export is not restored.
				if(restoreAppointmentTargetCalendar != null && validAppUris.contains(restoreAppointmentTargetCalendar)){
					// The trial's database ID is cleared before the write, and the entry is
					// re-pointed at the newly inserted WebiCal.
					restoreAppointment.resetAppDatebaseIDToDefault();
					restoreAppointment.setAssignedWebiCalId(dbId);
					dbAppointmentAccess.UpdateOrInsert(restoreAppointment);
				}
			}    		
    	}
	}

	@Override
	protected void publishNotificationExportComplexConfig(DBWebiCalEntry complexConfig) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new ExportWebiCalNotify(complexConfig));
	}

	@Override
	protected void publishNotificationRESTOREDComplexConfig(DBWebiCalEntry complexConfig) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new RestoredASingleWebiCal(complexConfig));
	}

	@Override
	protected void restoreCompletedFinished() {
		// This runs after the restore is complete and hands every stored WebiCal entry, not only
		// the restored ones, to the calendar restore step.
		RestoreDeletedWebicalCalendars.storeAndRestoreWebiCalCalendarData(WebiCalHelper.getAllDBWebiCals());
	}
}
