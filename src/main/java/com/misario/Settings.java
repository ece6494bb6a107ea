/*
 * Reads and writes the app's settings as typed values on top of Android SharedPreferences, reached
 * each time through the application context that AppState holds. Three private readers, b, s and
 * n, return a boolean, text or number, or the caller's default when the key is absent. put writes
 * booleans as booleans and everything else as text, so numbers round-trip through n's parsing.
 * Usage dates live in a separate preference file. Some values are computed rather than stored:
 * package version data, timestamp file names, the theme and web iCal lookups from the app
 * database. GetSettingsStoreage copies a subset of the values into a SettingsStore snapshot.
 */
package com.misario;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.galsaRo.MyLogger;
import com.misario.activities.support.EImportStyle;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.complexupdate.CurrentVersion;
import com.misario.licensing.LicenseHelper;
import com.misario.licensing.Licensing;
import com.norteVel.iCalendarSettings;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.velverex.SettingsStore;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App settings, kept in the default SharedPreferences under the keys of xml/preferences
 * (each key is the getter's name without a Get/get prefix).
 */
public class Settings implements ISettings {

	/**
	 * Joins and splits the stored list of WiFi names, so a name that contains a line break would
	 * come back as two names.
	 */
	private static final String WifiSeparator = "\n";

	/**
	 * Every read and write resolves the context through the AppState singleton, so AppState must
	 * hold the application context before any setting is touched.
	 */
	private static Context context() {
		return AppState.getInstance().getApplicationContext();
	}

	/**
	 * Fetched anew on each call, so all getters and put share the same default preference file.
	 */
	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** Usage dates stay out of the default preferences, so a trial-to-pro transfer does not carry them over. */
	private SharedPreferences usage() {
		return context().getSharedPreferences("UsageDates", Context.MODE_PRIVATE);
	}

	/**
	 * Android's getBoolean throws ClassCastException if the key holds a value that is not a
	 * boolean, such as one that put wrote as text.
	 */
	private boolean b(String key, boolean def) {
		return getPreferences().getBoolean(key, def);
	}

	/**
	 * Returns def only when the key is absent; a key that holds a boolean makes getString throw
	 * ClassCastException.
	 */
	private String s(String key, String def) {
		return getPreferences().getString(key, def);
	}

	// EditText and List preferences store numbers as text
	private long n(String key, long def) {
		// Reading the raw map entry accepts a number stored either as text or as a number type.
		// For example, " 30 " trims and parses to 30, while "abc" or an absent key yields def.
		Object value = getPreferences().getAll().get(key);
		try {
			return value == null ? def : Long.parseLong(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Booleans keep their type so that b can read them. Numbers and other objects become their
	 * toString text, which n parses back; for example, 900000L is stored as "900000". A null value
	 * goes through putString(null), which Android treats as removing the key, so the getter's
	 * default applies again.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, value == null ? null : value.toString());
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read right after put already sees the new value.
		editor.apply();
	}

	/**
	 * Each default passed to b, s or n holds until the key is first stored; for example,
	 * DisplaySyncStatistics reads true on a fresh install.
	 */
	public boolean DisplaySyncStatistics() { return b("DisplaySyncStatistics", true); }
	public void setDisplaySyncStatistics(boolean newValue) { put("DisplaySyncStatistics", newValue); }
	public boolean CompensateMissedAutoSyncs() { return b("CompensateMissedAutoSyncs", true); }
	public void setCompensateMissedAutoSyncs(boolean newValue) { put("CompensateMissedAutoSyncs", newValue); }
	public boolean GetExternalAutoSyncState() { return b("ExternalAutoSyncState", false); }
	public boolean GetDisplayAutoSyncNotifications() { return b("DisplayAutoSyncNotifications", true); }
	public boolean GetAutoSyncState() { return b("AutoSyncState", false); }
	public void setAutoSyncState(boolean newValue) { put("AutoSyncState", newValue); }
	/**
	 * True once at least one WiFi name is stored; an empty stored text gives an empty list and
	 * therefore false.
	 */
	public boolean useAutoSyncOnlySpecificWIFIConfigured() { return !getUseAutoSyncOnlySpecificWIFI().isEmpty(); }
	public String[] GetCalendarFiletype() { return new String[]{".ics", ".vcs"}; }
	/**
	 * Without a stored value, the address is the licence base address with "version.txt" appended,
	 * so that base must end in a slash.
	 */
	public String GetCheckUpdateUrl() { return s("CheckUpdateUrl", GetAppLicenseURL() + "version.txt"); }
	public String GetLogFileName() { return "CalendarSyncLog"; }
	/**
	 * The value is in milliseconds; the default 3600000 is one hour.
	 */
	public long GetAutosyncPeriod() { return n("PreferencesOptionsAutoSyncPeriod", 3600000L); }
	public void setAutosyncPeriod(long newValue) { put("PreferencesOptionsAutoSyncPeriod", newValue); }
	public String getBaseUrl() { return GetAppLicenseURL(); }
	/**
	 * Stored in minutes and returned in milliseconds, so the default 15 becomes 900000.
	 */
	public long getDefaultAlarmTime() { return n("DefaultAlarmTime", 15) * 60000L; }

	/**
	 * Returns null after logging the failure; the version getters below turn that into "" or -1.
	 */
	private PackageInfo packageInfo() {
		try {
			return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
		} catch (Exception e) {
			MyLogger.Log(e, "Error reading the package information");
			return null;
		}
	}

	public String GetAppVersion() {
		PackageInfo info = packageInfo();
		return info == null ? "" : info.versionName;
	}

	/**
	 * The version code as text, or "-1" when the package information could not be read.
	 */
	public String GetAppVersionCode() { return Integer.toString(GetVersionAsNumber()); }

	public int GetVersionAsNumber() {
		PackageInfo info = packageInfo();
		return info == null ? -1 : info.versionCode;
	}

	/** Base address of the licence server; a setting so that it can point at another machine. */
	public String GetAppLicenseURL() { return s("AppLicenseURL", "https://licenses.example/"); }
	/** Google's consent page, token endpoint and CalDAV base; settings so that they can point at another machine. */
	public String GetGoogleOAuthURL() { return s("GoogleOAuthURL", "https://accounts.google.com/o/oauth2/v2/auth"); }
	public String GetGoogleOAuthTokenURL() { return s("GoogleOAuthTokenURL", "https://oauth2.googleapis.com/token"); }
	public String GetGoogleCalDAVURL() { return s("GoogleCalDAVURL", "https://apidata.googleusercontent.com/caldav/v2/"); }
	public String GetLogFileNameServiceAutosync() { return "CalendarSyncAutoSyncLog"; }
	public String GetLogFileNameUncoughtException() { return "CalendarSyncCrashLog"; }
	/**
	 * Local time down to the second, formatted with a US locale so the digits stay ASCII. Two
	 * calls within the same second give the same text.
	 */
	public String GetDateForFileName() { return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()); }
	public String GetiCalendarFileBackupName() { return "CalendarBackup"; }
	public String GetAutoConfigLogFileName() { return "CalendarSyncAutoConfigLog"; }

	/**
	 * A one-time copy of a subset of settings that does not follow later changes. The default
	 * calendar ids are read as raw text and are null when the user never picked a calendar.
	 */
	public SettingsStore GetSettingsStoreage() {
		SettingsStore store = new SettingsStore();
		store.setAppLicense(GetManualAppLicense());
		store.setAutosyncPeriod(GetAutosyncPeriod());
		store.setUseAutoSync(GetAutoSyncState());
		store.setUseAutoSyncOnlyOnWifi(GetAutosyncOnWIFIOnly());
		store.setUseExternalAutosync(GetExternalAutoSyncState());
		store.setDontSyncAlarms(GetDontSyncAlarms());
		store.setDontSyncAttendees(GetDontSyncAttendees());
		store.setDisplaySyncStatistics(DisplaySyncStatistics());
		store.setNeverDisplayNotifications(GetNeverDisplayNotifications());
		store.setDefaultCalendarIdForImport(s("calendarListImport", null));
		store.setDefaultCalendarIfForExport(s("calendarListExport", null));
		return store;
	}

	public String GetDevMailAddress() { return "support@calendarsync.example"; }

	/**
	 * Reads -1 until setLastUsedVersionForUpdate stores the current version code, which is itself
	 * -1 when the package information is unavailable.
	 */
	public CurrentVersion getLastUsedVersionForUpdate() { return new CurrentVersion((int) n("LastUsedVersionForUpdate", -1)); }
	public void setLastUsedVersionForUpdate() { put("LastUsedVersionForUpdate", GetVersionAsNumber()); }

	public boolean GetDisplayWebiCalStyleHelp() { return b("DisplayWebiCalStyleHelp", true); }
	public void SetDisplayWebiCalStyleHelp(boolean value) { put("DisplayWebiCalStyleHelp", value); }
	/**
	 * Archive names use the current timestamp, so archives made in different seconds get different
	 * names.
	 */
	public String GetArchiveModeFileNameExtension() { return GetDateForFileName(); }
	public boolean DisplayFirstStartHint() { return b("DisplayFirstStartHint", true); }
	public void SetDisplayFirstStartHint(boolean value) { put("DisplayFirstStartHint", value); }
	public boolean DisplayCreateWebiCalHint() { return b("DisplayCreateWebiCalHint", true); }
	public void SetDisplayCreateWebiCalHint(boolean value) { put("DisplayCreateWebiCalHint", value); }
	public boolean DisplayPreferencesHint() { return b("DisplayPreferencesHint", true); }
	public void SetDisplayPreferencesHint(boolean value) { put("DisplayPreferencesHint", value); }
	public boolean DisplayCleanCalendarWarningHint() { return b("DisplayCleanCalendarWarningHint", true); }
	public void SetDisplayCleanCalendarWarningHint(boolean value) { put("DisplayCleanCalendarWarningHint", value); }
	public boolean getDisplayUsingTestReleaseHint() { return b("DisplayUsingTestReleaseHint", true); }
	public void setDisplayUsingTestReleaseHint(boolean value) { put("DisplayUsingTestReleaseHint", value); }
	public boolean DisplayRemoveCalendarWarningHint() { return b("DisplayRemoveCalendarWarningHint", true); }
	public void SetDisplayRemoveCalendarWarningHint(boolean value) { put("DisplayRemoveCalendarWarningHint", value); }
	public boolean DisplayJellyBeanBugWorkaroundHint() { return b("DisplayJellyBeanBugWorkaroundHint", true); }
	public void SetDisplayJellyBeanBugWorkaroundHint(boolean value) { put("DisplayJellyBeanBugWorkaroundHint", value); }
	public boolean DisplayServerConfigurationsOverviewHint() { return b("DisplayServerConfigurationsOverviewHint", true); }
	public void SetServerConfigurationsOverviewHint(boolean value) { put("DisplayServerConfigurationsOverviewHint", value); }
	public boolean DisplayRemoveOldAppointmentsCalendarWarningHint() { return b("DisplayRemoveOldAppointmentsCalendarWarningHint", true); }
	public void SetDisplayRemoveOldAppointmentsCalendarWarningHint(boolean value) { put("DisplayRemoveOldAppointmentsCalendarWarningHint", value); }

	/**
	 * The day and hour shifts default to 0 when unset or not a number; the long from n is narrowed
	 * to int.
	 */
	public int GetImportStartEndDayShift() { return (int) n("ImportStartEndDayShift", 0); }
	public int GetImportStartEndHourShift() { return (int) n("ImportStartEndHourShift", 0); }
	public boolean CheckCertificateFingerprint() { return b("CheckCertificateFingerprint", true); }
	public boolean GetWorkaroundForNotExportOrganizerIfPossible() { return b("WorkaroundForNotExportOrganizerIfPossible", false); }
	public boolean GetWorkaroundOutlookAttendees() { return b("WorkaroundOutlookAttendees", false); }
	public iCalendarSettings GetiCalendarSettingsForParse() { return new iCalendarSettings(); }
	/**
	 * The filter window defaults to 12 months back and 12 months forward.
	 */
	public int GetFilterPeriodMonthsPast() { return (int) n("FilterPeriodMonthsPast", 12); }
	public int GetFilterPeriodMonthsFuture() { return (int) n("FilterPeriodMonthsFuture", 12); }
	public boolean GetFilterPeriodState() { return b("FilterPeriodState", false); }

	/**
	 * Reads every stored web iCal entry from the app database on each call and wraps the result in
	 * a new list, so callers can add or remove entries without touching the query result.
	 */
	public ArrayList<DBWebiCalEntry> GetDefinedWebIcals() {
		return new ArrayList<>(new AppWebiCalDatabaseAccessLegacy().GetAllWebiCalsDatabase());
	}

	public void RemoveWebIcal(DBWebiCalEntry webiCal) {
		new AppWebiCalDatabaseAccessLegacy().RemoveWebIcalDatabase(webiCal);
	}

	/**
	 * Logs every stored key and value at debug level except keys that contain "License". That
	 * leaves out ManualAppLicense, EnterpriseOnlineLicenseQueryLicense and LastLicenseRefreshDate,
	 * but EnterpriseID is still logged.
	 */
	public void LogSettings() {
		for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet())
			if (!entry.getKey().contains("License"))
				MyLogger.Debug("Setting " + entry.getKey() + "=" + entry.getValue());
	}

	public boolean GetWorkaroundRDATE() { return b("WorkaroundRDATE", false); }

	/**
	 * Skips entries that have no web iCal, use another connection type, or are not assigned to
	 * forCalendar. The first match marked IsPrimary is returned at once; otherwise the first match
	 * is kept, and null means nothing matched. For example, matches A (not primary) then B
	 * (primary) give B, and A alone gives A.
	 */
	public DBWebiCalEntry GetPrimaryCalendarWebIcalOrDefault(CalendarIdentifier forCalendar, ESyncMode calendarServerType) {
		DBWebiCalEntry found = null;
		for (DBWebiCalEntry entry : GetDefinedWebIcals()) {
			if (!entry.getHasWebiCal() || entry.getWebiCal().getConnectionType() != calendarServerType
					|| !entry.getWebiCal().get_hasAssignedCalendar() || !entry.getWebiCal().get_assignedCalendar().equals(forCalendar))
				continue;
			if (entry.getWebiCal().get_primary() == WebCalendarPrimary.IsPrimary)
				return entry;
			if (found == null)
				found = entry;
		}
		return found;
	}

	public boolean GetDisplayAutoSyncWarningRepeat() { return b("DisplayAutoSyncWarningRepeat", false); }
	/**
	 * Computed by Licensing on each call rather than read from preferences.
	 */
	public boolean GetHasValidLicense() { return Licensing.getInstance().CheckIsAppLicensed(false); }
	public boolean GetIfAppShouldCheckForAnUpdate() { return b("IfAppShouldCheckForAnUpdate", false); }
	public void setIfAppShouldCheckForAnUpdate(boolean newValue) { put("IfAppShouldCheckForAnUpdate", newValue); }
	public boolean ShouldLimitAmountOfAttendees() { return b("LimitAmountOfAttendees", false); }
	/**
	 * Defaults to 50 when unset or not a number.
	 */
	public int GetLimitAmountOfAttendeesCount() { return (int) n("LimitAmountOfAttendeesCount", 50); }
	public boolean OperatingSystemCanTriggerAutoSyncs() { return b("OperatingSystemCanTriggerAutoSyncs", true); }
	public boolean GetDontSyncAlarms() { return b("DontSyncAlarms", false); }
	public boolean GetAutosyncOnWIFIOnly() { return b("AutosyncOnWIFIOnly", false); }

	public List<String> getUseAutoSyncOnlySpecificWIFI() {
		String value = s("UseAutoSyncOnlySpecificWIFI", "");
		// The empty check matters because splitting "" would give a list holding one empty name.
		// Text made of "home", a line break and "work" gives [home, work] in a new modifiable
		// list.
		return value.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(WifiSeparator)));
	}

	public void setUseAutoSyncOnlySpecificWIFI(List<String> val) {
		// A null list and an empty list both store "", which the getter reads back as an empty
		// list.
		put("UseAutoSyncOnlySpecificWIFI", val == null ? "" : android.text.TextUtils.join(WifiSeparator, val));
	}

	public boolean AutoSyncOnlyDuringWorkingHours() { return b("AutoSyncOnlyDuringWorkingHours", false); }
	/**
	 * Working hours default to 8 through 18 and are read as whole hours.
	 */
	public int AutoSyncOnlyDuringWorkingHoursStart() { return (int) n("AutoSyncOnlyDuringWorkingHoursStart", 8); }
	public int AutoSyncOnlyDuringWorkingHoursEnd() { return (int) n("AutoSyncOnlyDuringWorkingHoursEnd", 18); }
	/**
	 * The weekday and weekend flags count only while AutoSyncOnlyDuringWorkingHours is on; when it
	 * is off, both return false whatever is stored.
	 */
	public boolean AutoSyncOnlyDuringWorkingHoursWeekday() { return AutoSyncOnlyDuringWorkingHours() && b("AutoSyncOnlyDuringWorkingHoursWeekday", true); }
	public boolean AutoSyncOnlyDuringWorkingHoursWeekEnd() { return AutoSyncOnlyDuringWorkingHours() && b("AutoSyncOnlyDuringWorkingHoursWeekEnd", false); }
	public boolean GetLocalFilesUpdateAlsoWebiCals() { return b("LocalFilesUpdateAlsoWebiCals", false); }
	public boolean GetDontSyncAttendees() { return b("DontSyncAttendees", false); }
	public void setDontSyncAttendees(boolean newValue) { put("DontSyncAttendees", newValue); }
	public boolean DisplayNormalSyncOperationsAdNotifications() { return b("DisplayNormalSyncOperationsAdNotifications", true); }
	public boolean DisplayAutoSyncSyncOperationsAdNotifications() { return b("DisplayAutoSyncSyncOperationsAdNotifications", true); }
	public boolean DisplayIssueSyncOperationsAdNotifications() { return b("DisplayIssueSyncOperationsAdNotifications", true); }
	public boolean DisplaySecuritySyncOperationsAdNotifications() { return b("DisplaySecuritySyncOperationsAdNotifications", true); }
	/**
	 * Same value as the method above, read from the same key.
	 */
	public boolean DisplayNormalSyncOperationsAsNotifications() { return DisplayNormalSyncOperationsAdNotifications(); }
	public boolean GetAutoSyncWarningCondenced() { return b("AutoSyncWarningCondenced", false); }
	public boolean GetSaveAutoSyncLog() { return b("SaveAutoSyncLog", false); }
	public boolean GetIfAutoimportIsActive() { return b("AutoimportIsActive", false); }
	public boolean ShowWebicalOverviewMain() { return b("ShowWebicalOverviewMain", false); }
	public boolean CollectEnhancedSyncStatistics() { return b("CollectEnhancedSyncStatistics", true); }
	public boolean RefreshCALDAVAppointmentsAfterNew() { return b("RefreshCALDAVAppointmentsAfterNew", false); }
	public String get_appPublisherName() { return "VALVOLIA"; }
	public String GetSettingsBackupFilename() { return "CalendarSyncSettings"; }

	public String GetManualAppLicense() { return s("ManualAppLicense", ""); }
	public void setManualAppLicense(String key) { put("ManualAppLicense", key); }
	/** Google's licence check has no key in this build (see stubs/com/android/vending/licensing). */
	public String getPublicKeyForAndroidMarketLicensing() { return ""; }
	public byte[] getSaltForAndroidMarketLicensing() { return new byte[20]; }
	/**
	 * Stored as milliseconds text by updateLastLicenseRefreshDate; an absent value gives Date(0),
	 * the start of the epoch.
	 */
	public Date getLastLicenseRefreshDate() { return new Date(n("LastLicenseRefreshDate", 0)); }
	public void updateLastLicenseRefreshDate(Date newRefreshVal) { put("LastLicenseRefreshDate", newRefreshVal.getTime()); }
	public String getEnterpriseID() { return s("EnterpriseID", ""); }
	public void setEnterpriseID(String hexValue) { put("EnterpriseID", hexValue); }
	public String getEnterpriseOnlineLicenseQueryLicense() { return s("EnterpriseOnlineLicenseQueryLicense", ""); }
	public void setEnterpriseOnlineLicenseQueryLicense(String license) { put("EnterpriseOnlineLicenseQueryLicense", license); }

	/**
	 * Requires isBetaVersion, which returns false here, so this returns false whatever
	 * BetaVersionDialogShow holds.
	 */
	public boolean betaVersionDialogShow() { return isBetaVersion() && b("BetaVersionDialogShow", true); }
	public void setBetaVersionDialogShow(boolean newValue) { put("BetaVersionDialogShow", newValue); }
	public boolean isBetaVersion() { return false; }
	/**
	 * Reads the key DontExportAttendees, the same key that setDontExportAttendees writes.
	 */
	public boolean DoNotExportAttendees() { return b("DontExportAttendees", false); }
	public void setDontExportAttendees(boolean newValue) { put("DontExportAttendees", newValue); }
	public boolean ExportAllwaysAsConfirmed() { return b("ExportAllwaysAsConfirmed", false); }
	public boolean alternativeAutoImport() { return b("AlternativeAutoImport", false); }
	public boolean createExdatesForRecurringInstanceModifications() { return b("CreateExdatesForRecurringInstanceModifications", false); }
	public String GetDeviceId() { return LicenseHelper.CHECK.GetIdForManualLicensing(); }
	public boolean DisplayOnlyQuickStatisticsOverview() { return b("DisplayOnlyQuickStatisticsOverview", false); }
	public boolean UseWorkaroundAllDayShiftBackByOneDayDuringExport() { return b("WorkaroundAllDayShiftBackByOneDayDuringExport", false); }
	public boolean UseWorkaroundAllDayShiftBackByOneDayDuringImport() { return b("WorkaroundAllDayShiftBackByOneDayDuringImport", false); }
	public boolean shouldAddDefaultAlarm() { return b("ShouldAddDefaultAlarm", false); }
	public boolean GetVCSAlldayWorkaround() { return b("VCSAlldayWorkaround", true); }
	public boolean SyncIndividualEventColors() { return b("SyncIndividualEventColors", false); }
	public boolean GetNeverDisplayNotifications() { return b("NeverDisplayNotifications", false); }
	public void setNeverDisplayNotifications(boolean newValue) { put("NeverDisplayNotifications", newValue); }
	public boolean UseNotificationsForImportantInformations() { return b("UseNotificationsForImportantInformations", false); }
	public boolean getAskForManufacturerOptimizations() { return b("AskForManufacturerOptimizations", true); }
	public void setAskForManufacturerOptimizations(boolean newValue) { put("AskForManufacturerOptimizations", newValue); }
	public boolean getDontAskForDozeMode() { return b("DontAskForDozeMode", false); }
	public void setDontAskForDozeMode(boolean newValue) { put("DontAskForDozeMode", newValue); }
	public boolean GetSilentNotifcations() { return b("SilentNotifcations", false); }
	public boolean SyncLocalFileAppointmentsWithWebiCal() { return b("SyncLocalFileAppointmentsWithWebiCal", false); }
	/**
	 * Any stored text under calendarListImport counts as a selection, even text that n later fails
	 * to parse.
	 */
	public boolean didTheUserSelectACalendar() { return s("calendarListImport", null) != null; }

	public CalendarObject getActiveDefaultCalendarImport() {
		// An absent, non-numeric or negative id falls back to the device's default calendar; any
		// other id is looked up directly.
		long id = n("calendarListImport", -1);
		return id < 0 ? new DeviceCalendarInteraction().GetDefaultCalender() : DeviceCalendarInteraction.GetCalendarBasedOnCalendarId(id);
	}

	/**
	 * valueOf throws IllegalArgumentException for a stored name that matches no constant, so an
	 * unknown name falls back to ImportAndUpdateDontRemove, just as an absent one does.
	 */
	public EImportStyle getImportStyle() {
		try {
			return EImportStyle.valueOf(s("ImportStyle", EImportStyle.ImportAndUpdateDontRemove.name()));
		} catch (IllegalArgumentException e) {
			return EImportStyle.ImportAndUpdateDontRemove;
		}
	}

	public void setWarnForUnintendedManualSyncs(boolean newValue) { put("WarnForUnintendedManualSyncs", newValue); }
	public boolean shouldWarnForUnintendedManualSyncs() { return b("WarnForUnintendedManualSyncs", true); }
	public boolean getSpeedyFileImport() { return b("SpeedyFileImport", false); }
	public void setSpeedyFileImport(boolean newValue) { put("SpeedyFileImport", newValue); }
	public boolean getConvertCancelledChildsToExdateInParentWorkaround() { return b("ConvertCancelledChildsToExdateInParentWorkaround", false); }
	/**
	 * Four threads by default, narrowed from long to int.
	 */
	public int getThreadCount() { return (int) n("ThreadCount", 4); }
	public boolean get_useThreads() { return b("UseThreads", false); }
	public boolean UseLogStream() { return b("UseLogStream", false); }

	/**
	 * A stored 2 means Dark, and 1 follows the system night mode: with the night bit set, 1 gives
	 * Dark, otherwise Light. Any other value, including the default 0, gives Light.
	 */
	public ThemeHelper.AppTheme getThemeToUse() {
		long theme = n("ThemeToUse", 0);
		boolean systemDark = (context().getResources().getConfiguration().uiMode
				& android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
		return theme == 2 || (theme == 1 && systemDark) ? ThemeHelper.AppTheme.Dark : ThemeHelper.AppTheme.Light;
	}

	public boolean PrefereUpdateDetectionWithHashes() { return b("PrefereUpdateDetectionWithHashes", false); }
	public boolean PreservePhotoFromContactDBIfPossible() { return b("PreservePhotoFromContactDBIfPossible", true); }
	public boolean DisableSleepMode() { return b("DisableSleepMode", true); }
	public boolean ShowOnlyReducedFeedback() { return b("ShowOnlyReducedFeedback", false); }
	public void setShowOnlyReducedFeedback(boolean newValue) { put("ShowOnlyReducedFeedback", newValue); }
	/**
	 * Usage dates are stored as real longs in the UsageDates file rather than as text, read 0 when
	 * never set, and are written from Date.getTime milliseconds.
	 */
	public long getFirstUseDate() { return usage().getLong("FirstUseDate", 0); }
	public void setFirstUseDate(Date newDate) { usage().edit().putLong("FirstUseDate", newDate.getTime()).apply(); }
	public long getLastUseDate() { return usage().getLong("LastUseDate", 0); }
	public void setLastUseDate(Date newValue) { usage().edit().putLong("LastUseDate", newValue.getTime()).apply(); }

	/** Public RSA key of the vendor's licences (the one OfflineEnterpriseLicense holds). */
	public BigInteger getPublicKeyModuloForLicensing() {
		// Parsed from decimal text on each call. Together with the exponent below it forms the
		// public key, so it must come from the same key pair as the private exponent used by the
		// licence generator.
		return new BigInteger("107734395387099591172900580505650361684599669746254802960184777121977025834849924441452475093054116383258924287447933095928027929806787499518035597256017837825149060647981607527872779135512308577651734857281699832175565539757949435750749843279714857829127897177409419963723163048023054867833152196696276626723");
	}

	/**
	 * The public exponent of that same key pair.
	 */
	public BigInteger getPublicKeyExponentForLicensing() { return new BigInteger("65537"); }
}
