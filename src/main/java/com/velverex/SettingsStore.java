/*
 * Plain serializable bean holding preference values: sync, import, notification, hint and update
 * flags, import time shifts, default import and export calendar ids, the appLicense string and an
 * autosync period. Each setter stores its argument unchanged and each getter returns the field, so
 * no method checks ranges or ties two settings together. Java serialization writes the fields
 * below by name, so renaming, retyping or removing one changes which stored copies can be read
 * back.
 */
package com.velverex;

import java.io.Serializable;

public class SettingsStore implements Serializable 
{	
	/**
	 * One of the few boolean accessors named with get rather than is; the serialized form follows
	 * the fields, not accessor names.
	 */
	public boolean getDisplayImportantInformationAsNotification() {
		return DisplayImportantInformationAsNotification;
	}

	public void setDisplayImportantInformationAsNotification(
			boolean displayImportantInformationAsNotification) {
		DisplayImportantInformationAsNotification = displayImportantInformationAsNotification;
	}

	public int getAttendeesLimitedImportAmountCount() {
		return AttendeesLimitedImportAmountCount;
	}

	/**
	 * Stores the count unchecked, so 0 or a negative number is kept, and nothing here requires
	 * AttendeesLimitedImportAmount to be true for the count to be read.
	 */
	public void setAttendeesLimitedImportAmountCount(
			int attendeesLimitedImportAmountCount) {
		AttendeesLimitedImportAmountCount = attendeesLimitedImportAmountCount;
	}

	public boolean isAttendeesLimitedImportAmount() {
		return AttendeesLimitedImportAmount;
	}

	public void setAttendeesLimitedImportAmount(boolean attendeesLimitedImportAmount) {
		AttendeesLimitedImportAmount = attendeesLimitedImportAmount;
	}

	public boolean isDisplayCreateWebiCalHint() {
		return DisplayCreateWebiCalHint;
	}

	public void setDisplayCreateWebiCalHint(boolean displayCreateWebiCalHint) {
		DisplayCreateWebiCalHint = displayCreateWebiCalHint;
	}

	public boolean isDisplayPreferencesHint() {
		return DisplayPreferencesHint;
	}

	public void setDisplayPreferencesHint(boolean displayPreferencesHint) {
		DisplayPreferencesHint = displayPreferencesHint;
	}

	public boolean isWorkaroundForAllDayShiftBackByOneDay() {
		return WorkaroundForAllDayShiftBackByOneDay;
	}

	public void setWorkaroundForAllDayShiftBackByOneDay(boolean workaroundForAllDayShiftBackByOneDay) {
		WorkaroundForAllDayShiftBackByOneDay = workaroundForAllDayShiftBackByOneDay;
	}
	

	public boolean isDisplayRemoveCalendarWarningHint() {
		return DisplayRemoveCalendarWarningHint;
	}

	public void setDisplayRemoveCalendarWarningHint(boolean displayRemoveCalendarWarningHint) {
		this.DisplayRemoveCalendarWarningHint = displayRemoveCalendarWarningHint;
	}

	public boolean isDisplayFirstStartHint() {
		return DisplayFirstStartHint;
	}

	public void setDisplayFirstStartHint(boolean displayFirstStartHint) {
		this.DisplayFirstStartHint = displayFirstStartHint;
	}

	/**
	 * UseAutoImport is independent of UseAutoSync; setting one leaves the other as it was.
	 */
	public boolean isUseAutoImport() {
		return UseAutoImport;
	}

	public void setUseAutoImport(boolean useAutoImport) {
		UseAutoImport = useAutoImport;
	}


	public boolean isCheckForUpdates() {
		return CheckForUpdates;
	}

	public void setCheckForUpdates(boolean checkForUpdates) {
		CheckForUpdates = checkForUpdates;
	}

	public boolean isAutoSyncSaveLog() {
		return AutoSyncSaveLog;
	}

	public void setAutoSyncSaveLog(boolean autoSyncSaveLog) {
		AutoSyncSaveLog = autoSyncSaveLog;
	}

	public boolean isDontSyncAttendees() {
		return DontSyncAttendees;
	}

	public void setDontSyncAttendees(boolean dontSyncAttendees) {
		DontSyncAttendees = dontSyncAttendees;
	}

	public boolean isUseAutoSyncOnlyOnWifi() {
		return UseAutoSyncOnlyOnWifi;
	}

	public void setUseAutoSyncOnlyOnWifi(boolean useAutoSyncOnlyOnWifi) {
		UseAutoSyncOnlyOnWifi = useAutoSyncOnlyOnWifi;
	}

	public boolean isDontSyncAlarms() {
		return DontSyncAlarms;
	}

	public void setDontSyncAlarms(boolean dontSyncAlarms) {
		DontSyncAlarms = dontSyncAlarms;
	}

	public boolean isUseExternalAutosync() {
		return UseExternalAutosync;
	}

	public void setUseExternalAutosync(boolean useExternalAutosync) {
		UseExternalAutosync = useExternalAutosync;
	}

	public boolean isDisplaySyncStatistics() {
		return DisplaySyncStatistics;
	}

	public void setDisplaySyncStatistics(boolean displaySyncStatistics) {
		DisplaySyncStatistics = displaySyncStatistics;
	}

	public boolean isDisableSleepMode() {
		return DisableSleepMode;
	}

	public void setDisableSleepMode(boolean disableSleepMode) {
		DisableSleepMode = disableSleepMode;
	}

	public boolean isUseAutoSync() {
		return UseAutoSync;
	}

	public void setUseAutoSync(boolean useAutoSync) {
		UseAutoSync = useAutoSync;
	}

	public boolean isFilterBaseOnTimeSpan() {
		return FilterBaseOnTimeSpan;
	}

	public void setFilterBaseOnTimeSpan(boolean filterBaseOnTimeSpan) {
		FilterBaseOnTimeSpan = filterBaseOnTimeSpan;
	}

	public boolean isNeverDisplayNotifications() {
		return NeverDisplayNotifications;
	}

	public void setNeverDisplayNotifications(boolean neverDisplayNotifications) {
		NeverDisplayNotifications = neverDisplayNotifications;
	}

	/**
	 * Returns null until setAppLicense is called, since the field has no initializer.
	 */
	public String getAppLicense() {
		return appLicense;
	}

	public void setAppLicense(String appLicense) {
		this.appLicense = appLicense;
	}

	public boolean isImportAndUpdate() {
		return ImportAndUpdate;
	}

	public void setImportAndUpdate(boolean importAndUpdate) {
		ImportAndUpdate = importAndUpdate;
	}

	public boolean isImportAndRemoveOld() {
		return ImportAndRemoveOld;
	}

	public void setImportAndRemoveOld(boolean importAndRemoveOld) {
		ImportAndRemoveOld = importAndRemoveOld;
	}

	/**
	 * Returns 0 until set; the unit of the period is not fixed by this class.
	 */
	public long getAutosyncPeriod() {
		return AutosyncPeriod;
	}

	public void setAutosyncPeriod(long autosyncPeriod) {
		AutosyncPeriod = autosyncPeriod;
	}

	public int getImportHourShift() {
		return ImportHourShift;
	}

	/**
	 * Any int is stored, including negatives such as -2; this class never combines it with
	 * ImportDayShift.
	 */
	public void setImportHourShift(int importHourShift) {
		ImportHourShift = importHourShift;
	}

	public int getImportDayShift() {
		return ImportDayShift;
	}

	public void setImportDayShift(int importDayShift) {
		ImportDayShift = importDayShift;
	}

	public String getDefaultCalendarIfForExport() {
		return DefaultCalendarIfForExport;
	}

	public void setDefaultCalendarIfForExport(String defaultCalendarIfForExport) {
		DefaultCalendarIfForExport = defaultCalendarIfForExport;
	}

	/**
	 * Ids are kept as Strings and return null until set; no lookup checks that a calendar with
	 * that id exists.
	 */
	public String getDefaultCalendarIdForImport() {
		return DefaultCalendarIdForImport;
	}

	public void setDefaultCalendarIdForImport(String defaultCalendarIdForImport) {
		DefaultCalendarIdForImport = defaultCalendarIdForImport;
	}


	public boolean getDisplayJellyBeanBugHint() {
		return DisplayJellyBeanBugHint;
	}

	public void setDisplayJellyBeanBugHint(boolean displayJellyBeanBugHint) {
		this.DisplayJellyBeanBugHint = displayJellyBeanBugHint;
	}

	/**
	 * Fields sit below the accessors; with no constructor or initializers, a new instance has
	 * every boolean false, every number 0 and every String null.
	 */
	private String appLicense;
    private boolean AutoSyncSaveLog;
    /**
     * The flag and AttendeesLimitedImportAmountCount are set through separate setters, so they can
     * disagree, for example flag false with count 50.
     */
    private boolean AttendeesLimitedImportAmount;
	private int AttendeesLimitedImportAmountCount;
	private boolean DontSyncAttendees;   
    
    private boolean UseAutoSync;                        //Whether we should use autosync or not    
    private boolean UseAutoSyncOnlyOnWifi;              //Whether autosync should only run on wifi
    /**
     * Kept apart from UseAutoSync and UseAutoSyncOnlyOnWifi; no code here makes one exclude
     * another.
     */
    private boolean UseExternalAutosync;


    private boolean UseAutoImport;//Auto import settings

    /**
     * ImportAndUpdate and ImportAndRemoveOld are separate flags, so both can be true at the same
     * time.
     */
    private boolean ImportAndUpdate;
    private boolean ImportAndRemoveOld;
	/**
	 * Both shift values are signed ints with no limit, so a shift of -24 hours and +1 day can be
	 * stored together.
	 */
	private int ImportHourShift;
	private int ImportDayShift; 
	private boolean NeverDisplayNotifications;

	private boolean WorkaroundForAllDayShiftBackByOneDay;
    
    private String DefaultCalendarIdForImport;//Auto import default values
    private String DefaultCalendarIfForExport;//The default calendar id for export

    /**
     * CheckForUpdates, DisplaySyncStatistics and DisplayImportantInformationAsNotification start
     * false; NeverDisplayNotifications above is a separate flag and is not compared with them
     * here.
     */
    private boolean CheckForUpdates;
    private boolean DisplaySyncStatistics;
    private boolean DisplayImportantInformationAsNotification;
    	
    private boolean DontSyncAlarms;                         //Defines wether alarms should be skipped on sync
    private boolean DisableSleepMode;
    /**
     * Every Display...Hint flag starts false in a new instance, so a caller wanting a hint shown
     * must set it explicitly.
     */
    private boolean DisplayCreateWebiCalHint;        
	private boolean DisplayPreferencesHint;
	private boolean DisplayFirstStartHint;
	private boolean DisplayRemoveCalendarWarningHint;
	private boolean DisplayJellyBeanBugHint;
	private boolean FilterBaseOnTimeSpan;
	/**
	 * The only long field; like every numeric field it starts at 0.
	 */
	private long AutosyncPeriod;
}
