package com.misario;

import android.content.SharedPreferences;

import com.norteVel.iCalendarSettings;
import com.misario.activities.support.EImportStyle;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.complexupdate.CurrentVersion;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.velverex.SettingsStore;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface ISettings {
	boolean DisplaySyncStatistics();
	void setDisplaySyncStatistics(boolean newValue);
	boolean CompensateMissedAutoSyncs();
	void setCompensateMissedAutoSyncs(boolean newValue);
	boolean GetExternalAutoSyncState();
	boolean GetDisplayAutoSyncNotifications();
	boolean GetAutoSyncState();
	boolean useAutoSyncOnlySpecificWIFIConfigured();
	String[] GetCalendarFiletype();
	String GetCheckUpdateUrl();
	String GetLogFileName();
	long GetAutosyncPeriod();
	void setAutosyncPeriod(long newValue);
	String getBaseUrl();
	
	long getDefaultAlarmTime();
	/**
	 * Retrieve the current apps application version.
	 * @return the applications application version
	 */
	String GetAppVersion();
	/**
	 * Retrieve the current apps application version code.
	 * @return the application application version code
	 */
	String GetAppVersionCode();
	String GetAppLicenseURL();
	String GetGoogleOAuthURL();
	String GetGoogleOAuthTokenURL();
	String GetGoogleCalDAVURL();
	//getter for the log file name of the auto sync service
	String GetLogFileNameServiceAutosync();
	//getter for the log file name of uncaught exceptions
	String GetLogFileNameUncoughtException();
	String GetDateForFileName();
	String GetiCalendarFileBackupName();
	String GetAutoConfigLogFileName();
	SettingsStore GetSettingsStoreage();
	SharedPreferences getPreferences();
	String GetDevMailAddress();
	CurrentVersion getLastUsedVersionForUpdate();
	void setLastUsedVersionForUpdate();
	int GetVersionAsNumber();
	boolean GetDisplayWebiCalStyleHelp();
	void SetDisplayWebiCalStyleHelp(boolean value);
	String GetArchiveModeFileNameExtension();
	boolean DisplayFirstStartHint();
	void SetDisplayFirstStartHint(boolean value);
	boolean DisplayCreateWebiCalHint();
	void SetDisplayCreateWebiCalHint(boolean value);
	boolean DisplayPreferencesHint();
	void SetDisplayPreferencesHint(boolean value);
	boolean DisplayCleanCalendarWarningHint();
	void SetDisplayCleanCalendarWarningHint(boolean value);
	boolean getDisplayUsingTestReleaseHint();
	void setDisplayUsingTestReleaseHint(boolean value);
	boolean DisplayRemoveCalendarWarningHint();
	void SetDisplayRemoveCalendarWarningHint(boolean value);
	boolean DisplayJellyBeanBugWorkaroundHint();
	void SetDisplayJellyBeanBugWorkaroundHint(boolean value);
	boolean DisplayServerConfigurationsOverviewHint();
	void SetServerConfigurationsOverviewHint(boolean value);
	boolean DisplayRemoveOldAppointmentsCalendarWarningHint();
	/**
	 * Set the flag to disable the warning if the user tried to remove appointments
	 */
	void SetDisplayRemoveOldAppointmentsCalendarWarningHint(boolean value);
	/**
	 * Returns the global shift of start and end part of the import in days
	 * @return days that each start and end date should be moved
	 */
	int GetImportStartEndDayShift();
	/**
	 * Returns the global shift of start and end part of the import in hours
	 * @return hours that each start and end date should be moved
	 */
	int GetImportStartEndHourShift();
	/**
	 * Indicates if ssl certificate fingerprints should be checked
	 * @return If we should check certificate fingerprints
	 */
	boolean CheckCertificateFingerprint();
	
	boolean GetWorkaroundForNotExportOrganizerIfPossible();
	boolean GetWorkaroundOutlookAttendees();
	
	/**
	 * Returns settings of the iCalendar parse used from for iCalendar export and import
	 * @return returns the parser settings to use
	 */
	iCalendarSettings GetiCalendarSettingsForParse();
	/**
	 * Indicates how big the period before the current date an appointment must belong to in order to be exported
	 * @return an int that indicates the month past range which should be used to filter appointments during export
	 */
	int GetFilterPeriodMonthsPast();
	/**
	 * Indicates how big the period after the current date an appointment must belong to in order to be exported
	 * @return an int that indicates the month future range which should be used to filter appointments during export
	 */
	int GetFilterPeriodMonthsFuture();
	/**
	 * Indicates if we should apply the filter period
	 * @return true if we should apply a filter during export else false
	 */
	boolean GetFilterPeriodState();
	
	ArrayList<DBWebiCalEntry> GetDefinedWebIcals();
	void RemoveWebIcal(DBWebiCalEntry webiCal);

	void LogSettings();
	
	/**
	 * Check if the RDATE workaround should be applied
	 * @return if workaround should be applied
	 */
	boolean GetWorkaroundRDATE();
	
	/**
	 * Retrieves the primary webical for the given calendar and server type or a default one
	 * @return the primary or default webical
	 */
	DBWebiCalEntry GetPrimaryCalendarWebIcalOrDefault(
			CalendarIdentifier forCalendar, ESyncMode calendarServerType);
	
	boolean GetDisplayAutoSyncWarningRepeat();
	boolean GetHasValidLicense();
	boolean GetIfAppShouldCheckForAnUpdate();
	void setIfAppShouldCheckForAnUpdate(boolean newValue);
	boolean ShouldLimitAmountOfAttendees();
	int GetLimitAmountOfAttendeesCount();

	/**
	 * Indicates if the operating system can be convinced to execute auto syncs
	 * @return If we can trigger the auto sync even if the app is not executed 
	 */
	boolean OperatingSystemCanTriggerAutoSyncs();
	boolean GetDontSyncAlarms();
	boolean GetAutosyncOnWIFIOnly();
	/**
	 * Returns a list of WIFI networks that the user has set for auto syncs.
	 */
	List<String> getUseAutoSyncOnlySpecificWIFI();
	void setUseAutoSyncOnlySpecificWIFI(List<String> val);
	boolean AutoSyncOnlyDuringWorkingHours();
	int AutoSyncOnlyDuringWorkingHoursStart();
	int AutoSyncOnlyDuringWorkingHoursEnd();
	boolean AutoSyncOnlyDuringWorkingHoursWeekday();
	boolean AutoSyncOnlyDuringWorkingHoursWeekEnd();
	boolean GetLocalFilesUpdateAlsoWebiCals();

	boolean GetDontSyncAttendees();
	void setDontSyncAttendees(boolean newValue);
	boolean DisplayNormalSyncOperationsAdNotifications();
	boolean DisplayAutoSyncSyncOperationsAdNotifications();
	boolean DisplayIssueSyncOperationsAdNotifications();
	boolean DisplaySecuritySyncOperationsAdNotifications();
	boolean GetAutoSyncWarningCondenced();

	boolean GetSaveAutoSyncLog();
	boolean GetIfAutoimportIsActive();
	void setAutoSyncState(boolean newValue);
	/**
	 * Are we in edit webical mode or are we showing our overview
	 * @return True if we are in overview mode
	 */
	boolean ShowWebicalOverviewMain();
	
	boolean CollectEnhancedSyncStatistics();
	/**
	 * Indicates if CalDAV appointments should be refreshed after new ones were created
	 */
	boolean RefreshCALDAVAppointmentsAfterNew();
	
	String get_appPublisherName();
	
	String GetSettingsBackupFilename();
	
	String GetManualAppLicense();
	void setManualAppLicense(String key);
	String getPublicKeyForAndroidMarketLicensing();
	byte[] getSaltForAndroidMarketLicensing();
	Date getLastLicenseRefreshDate();
	void updateLastLicenseRefreshDate(Date newRefreshVal);
	String getEnterpriseID();
	void setEnterpriseID(String hexValue);
	String getEnterpriseOnlineLicenseQueryLicense();
	void setEnterpriseOnlineLicenseQueryLicense(String license);
	//Should we display the dialog that the version is a beta version
	boolean betaVersionDialogShow();
	void setBetaVersionDialogShow(boolean newValue);
	boolean isBetaVersion();
	boolean DoNotExportAttendees();
	void setDontExportAttendees(boolean newValue);
	boolean ExportAllwaysAsConfirmed();
	boolean alternativeAutoImport();	
	boolean createExdatesForRecurringInstanceModifications();
	
	String GetDeviceId();
	boolean DisplayOnlyQuickStatisticsOverview();
	boolean UseWorkaroundAllDayShiftBackByOneDayDuringExport();
	boolean UseWorkaroundAllDayShiftBackByOneDayDuringImport();
	boolean shouldAddDefaultAlarm();
	boolean GetVCSAlldayWorkaround();
	/**
	 * Also sync color of individual events if possible
	 */
	boolean SyncIndividualEventColors();
	
	boolean DisplayNormalSyncOperationsAsNotifications();
	boolean GetNeverDisplayNotifications();
	void setNeverDisplayNotifications(boolean newValue);
	boolean UseNotificationsForImportantInformations();
	boolean getAskForManufacturerOptimizations();
	void setAskForManufacturerOptimizations(boolean newValue);
	boolean getDontAskForDozeMode();
	void setDontAskForDozeMode(boolean newValue);
	boolean GetSilentNotifcations();
	/**
	 * sync the local file appointment on each sync operation with the webical associated with each file (if possible)
	 */
	boolean SyncLocalFileAppointmentsWithWebiCal();
	/**
	 * Returns true if the user opted to export using a predefined assigned calendar
	 */
	boolean didTheUserSelectACalendar();
	/**
	 * Returns the global configured default calendar
	 */
	CalendarObject getActiveDefaultCalendarImport();
	EImportStyle getImportStyle();
	/**
	 * set a global flag that we don't want to have the user notified about an unintended trigger or manual refresh
	 */
	void setWarnForUnintendedManualSyncs(boolean newValue);
	//should we display an warning that the user might accidentally forgot to cancel the continues sync service?
	boolean shouldWarnForUnintendedManualSyncs();
	boolean getSpeedyFileImport();
	void setSpeedyFileImport(boolean newValue);
	boolean getConvertCancelledChildsToExdateInParentWorkaround();
	int getThreadCount();
	boolean get_useThreads();
	boolean UseLogStream();
	ThemeHelper.AppTheme getThemeToUse();
	boolean PrefereUpdateDetectionWithHashes();
	boolean PreservePhotoFromContactDBIfPossible();
	boolean DisableSleepMode();
	boolean ShowOnlyReducedFeedback();
	void setShowOnlyReducedFeedback(boolean newValue);
	long getFirstUseDate();
	void setFirstUseDate(Date newDate);
	/**
	 * Report the last used Date for the app
	 * @return the last used date of the app
	 */
	long getLastUseDate();
	/**
	 * Update the last use date of the application
	 */
	void setLastUseDate(Date newValue);
	/**
	 * Returns the public key modulo for licensing
	 */ 
	BigInteger getPublicKeyModuloForLicensing();
	/**
	 * Returns the public key exponent for licensing
	 */ 
	BigInteger getPublicKeyExponentForLicensing();
}
