/*
 * Adapts the generic backup of online data sources to WebiCal configurations, each of which is
 * tied to a device calendar. Backup reads the full WebiCal list from WebiCalHelper and writes
 * through the storage from StorageFactory. On restore, createSyncAccount sets up a dummy sync
 * account and a new device calendar. prepareAndStoreConfiguration takes a CalendarObject, such as
 * that one, attaches it to the WebiCal and inserts the WebiCal into the app database. Export and
 * per-config restore are reported as app-internal notifications.
 */
package com.misario.backup;

import com.misario.DeviceInteraction;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.localfilesystem.StorageFactory;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.ExportWebiCalNotify;
import com.misario.notifications.appinternal.notify.RestoredASingleWebiCal;
import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.velverex.common.DefaultCalendarSettings;

import java.util.List;

public class BackupWebiCals extends BaseBackupOnlineDataSources<WebiCal, CalendarObject> {
	/**
	 * Each call builds a fresh instance, so no state is shared between backup runs.
	 */
	public static BackupWebiCals getInstance() {
		return new BackupWebiCals();
	}
	
	@Override
	protected CalendarObject createSyncAccount(WebiCal config) {
        CalendarObject connection = null;
        
        // The dummy sync account is set up before any calendar is created, and its return value is
        // not kept.
        AccountManagement.CreateDummySyncAccount();
        
        DeviceInteraction dvInteraction = new DeviceInteraction();
        // Both branches create a new calendar and never reuse an existing one. A config with an
        // assigned calendar copies that calendar's name, color and owner address. Without one, a
        // generic "Calendar" with the default color is made.
        if(config.get_hasAssignedCalendar()){
        	connection = dvInteraction.CreateNewCalendar(config.get_assignedCalendar().getName(), config.get_assignedCalendar().getCalendarColor(), config.get_assignedCalendar().getCalendarOwnerMailAddress());
        } else {
        	//Fall back to a standard calendar
        	connection = dvInteraction.CreateNewCalendar("Calendar", DefaultCalendarSettings.DefaultCalendarColor, "mail@android.com");
        }
        
        return connection;
	}

	@Override
	protected void displayOkDialog(int message) {
		DisplayHints dpHints = new DisplayHints();
		dpHints.DisplayOKDialog(message);
	}

	@Override
	protected void displayToast(int message, String... messageAdditions) {
		DisplayHints dpHints = new DisplayHints();
		DisplayHints.DisplayToast(message, messageAdditions);
	}

	@Override
	public List<WebiCal> getDataSourcesToBackup() {
		List<WebiCal> webicalList = WebiCalHelper.getAllWebiCals();
		return webicalList;
	}

	@Override
	public INovelStorageAccess getStorageManager() {
		return StorageFactory.getStorage();
	}

	@Override
	protected void prepareAndStoreConfiguration(CalendarObject connection, WebiCal icalToLoad) {
		// The calendar must be set before the insert so that the stored row carries the link to
		// the new calendar.
		icalToLoad.set_assignedCalendar(connection);
		AppWebiCalDatabaseAccessLegacy dbWebiCalAccess = new AppWebiCalDatabaseAccessLegacy();
		dbWebiCalAccess.InsertWebIcalDatabase(icalToLoad);
	}

	@Override
	protected void publishNotificationExportComplexConfig(WebiCal config) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new ExportWebiCalNotify(config));		
	}

	@Override
	protected void publishRestoringOfAsingleConfiguration(WebiCal icalToLoad) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new RestoredASingleWebiCal(icalToLoad));		
	}
}
