/*
 * Holds the settings and sync state of one calendar connection: the server URL, the credentials, a
 * client certificate alias, the connection type, the sync direction, the assigned device calendar
 * and per-connection handling choices. The constructor fills the connection fields through
 * setters, and several of those setters ignore null so the field defaults stay. getURL derives a
 * normalized address from the stored URL and the connection type. The volatile sync state (last
 * sync time and result, failure count, CTAG, server certificate fingerprint) is cleared together
 * by resetVolatileInformation. equals compares connection identity fields only, and isValid
 * requires an assigned calendar.
 */
package com.misario.appdatabase.webical;

import com.base.NullHelper;
import com.base.Optional;
import com.misario.calendarmanagement.CalendarObject;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.IDuplicateConfigCheck;
import com.valvolia.backup.IBackupableDataConfig;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.network.LastSyncSucessfull;
import com.ixroria.DoNotObfuscate;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class WebiCal implements Serializable, IBackupableDataConfig<CalendarObject>, ConfigWorkWeek.IConfigCustomWorkWeek, DoNotObfuscate, IDuplicateConfigCheck {

	private static final long serialVersionUID = 8003608886606747924L;
	private String _url;
	private String _user;
	private String _password;
	private EComplexConfigActive _active;
	/**
	 * The constructor's setter does not guard against null, so this default can be overwritten
	 * with null; get_caldavProvider then falls back to GenericCalDAV.
	 */
	private CalDAVProviderAppInternal _caldavProvider = CalDAVProviderAppInternal.GenericCalDAV;
	private WebCalendarPrimary _primary;
	private String _name;
	private CalendarObject _assignedCalendar;
	/**
	 * The constructor never sets this, so new instances start one-way from server to client until
	 * setSyncDirection is called with a non-null value.
	 */
	private ESyncDirection syncDirection  = ESyncDirection.OneWayServerToClient;
	private EWebDavProvider webDavProvider = EWebDavProvider.GenericWebDAV;
	private ESyncMode connectionType;
	/**
	 * The constructor may store null here, and getWebiCalTimeRangeMonth then substitutes the
	 * default limit.
	 */
	private WebiCalCalDAVTimespan webiCalTimeRangeMonth = WebiCalCalDAVTimespan.getDefaultLimit();
	/**
	 * The last sync result, the last sync time, the failure count, the CTAG and the server
	 * fingerprint form the volatile state that resetVolatileInformation clears.
	 */
	private LastSyncSucessfull lastSyncSucessFull = LastSyncSucessfull.Undefined;
	private Date lastSyncDateTime = null;
	private boolean canBeEditedByTheUser = true;
	private EAutoSyncInterval webicalAutoSyncInterval = EAutoSyncInterval.UseGlobalSetting;
	private ConfigWorkWeek syncDuringDayHours = ConfigWorkWeek.defaultConfig();
	/**
	 * Stays null until it is set; resetCtag replaces it with a random UUID string rather than
	 * clearing it.
	 */
	private String lastKnownCalDAVCTAG = null;
	private boolean generatePrefixFromWebiCalName = false;
	/**
	 * setFailedSyncCountSinceLastSuccess rejects negative values, but increaseFailedSyncCount adds
	 * one without any check.
	 */
	private long failedSyncCountSinceLastSuccess = 0;
	private String clientCeritifcateAlias = null;
	private String serverCertificateFingerprint = null;

	/**
	 * These handling options default to the global setting or to the type's default; their setters
	 * ignore null, and equals does not compare them.
	 */
	private ImportAttendeesAppInternal importAttendeeHandling = ImportAttendeesAppInternal.UseGlobalSetting;
	private ExportAttendeesAppInternal exportAttendeeHandling = ExportAttendeesAppInternal.UseGlobalSetting;
	private ImportAlarmsAppInternal alarmHandling = ImportAlarmsAppInternal.UseGlobalSetting;
	private AppointmentVisibilityAppInternal visibilityHandling = AppointmentVisibilityAppInternal.getDefault();
	private RecurringInstanceDeletionAppInternal cancelledChildHandling = RecurringInstanceDeletionAppInternal.getDefault();

	@SuppressWarnings("all")
	public WebiCal(String URL, String BasicAuthUser, String BasicAuthPassword, String clientCertificateAlias, ESyncMode connType, EComplexConfigActive active, WebCalendarPrimary primary, String name, CalDAVProviderAppInternal caldavprovider, CalendarObject assignedCalendar, EWebDavProvider webDavProvider, WebiCalCalDAVTimespan calDAVTimeRange)
	{
		// _active has no field default, so a null active argument leaves it null; a null
		// webDavProvider keeps GenericWebDAV because its setter ignores null.
		this.setURL(URL);
		this.setClientCeritifcateAlias(clientCertificateAlias);
		this.setUsername(BasicAuthUser);
		this.setPassword(BasicAuthPassword);
		this.setConnectionType(connType);
		this.set_active(active);
		this.set_primary(primary);		
		this.set_name(name);
		this.set_caldavProvider(caldavprovider);
		this.set_assignedCalendar(assignedCalendar);
		this.setWebDavProvider(webDavProvider);
		this.setWebiCalTimeRangeMonth(calDAVTimeRange);
	}
	
	public void ActivatePrimary()
	{
		this.set_primary(WebCalendarPrimary.IsPrimary);
	}
	
	public void DeactivatePrimary()
	{
		this.set_primary(WebCalendarPrimary.IsNotPrimary);
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof WebiCal)
		{
			WebiCal other = (WebiCal)o;

			if(((!other.hasPassword() && !this.hasPassword()) ||
					(other.hasPassword() && other.getPassword().equals(this.getPassword()))) &&
					other.getURL().equals(this.getURL()) &&
					((!other.get_hasUser() && !this.get_hasUser()) ||
							(other.get_hasUser() && other.getUsername().equals(this.getUsername()))) &&
					this.getSyncDirection().equals(other.getSyncDirection()) &&
					other.getWebDavProvider().equals(this.getWebDavProvider()) &&
					other.getConnectionType().equals(this.getConnectionType()) &&
					other.get_active().equals(this.get_active()) &&
					other.get_primary().equals(this.get_primary()) &&
					other.get_caldavProvider().equals(this.get_caldavProvider()) &&
					((!other.get_hasAssignedCalendar() && !this.get_hasAssignedCalendar()) || 
					(other.get_hasAssignedCalendar() && other.get_assignedCalendar().equals(this.get_assignedCalendar()))))
				return true;
		}
		
		return false;
	}
	
	public boolean generatePrefixFromWebiCalName()
	{
		return generatePrefixFromWebiCalName;
	}
	
	public EComplexConfigActive get_active() {
		return _active;
	}

	public void set_active(EComplexConfigActive _active) {
		if(_active != null) {
			this._active = _active;
		}
	}

	public CalendarObject get_assignedCalendar() {
		return _assignedCalendar;
	}
	public void set_assignedCalendar(CalendarObject _assignedCalendar) {
		this._assignedCalendar = _assignedCalendar;
	}
	public CalDAVProviderAppInternal get_caldavProvider() {
		// Returns the stored provider, or GenericCalDAV when the field is null.
		return NullHelper.coalesce(this._caldavProvider, CalDAVProviderAppInternal.GenericCalDAV);
	}
	private void set_caldavProvider(CalDAVProviderAppInternal _caldavProvider) {
		this._caldavProvider = _caldavProvider;
	}
	public boolean get_hasAssignedCalendar()
	{
		return get_assignedCalendar() != null;
	}

	public boolean get_hasUser()
	{
		// A user counts as present only when the name is neither null nor empty.
		return StringUtilsNew.IsNullOrEmpty(this.getUsername()) == false;
	}
	
	public Optional<CalendarObject> get_OptionalAssignedCalendar()
	{
		return Optional.of(this._assignedCalendar);
	}
	public WebCalendarPrimary get_primary() {
		return _primary;
	}

	private void set_primary(WebCalendarPrimary _primary) {
		this._primary = _primary;
	}
	
	public ImportAlarmsAppInternal getAlarmHandling() {
		return alarmHandling;
	}

	public void setAlarmHandling(ImportAlarmsAppInternal alarmHandling) {
		if(alarmHandling != null)
			this.alarmHandling = alarmHandling;
	}

	public AppointmentVisibilityAppInternal getVisibilityHandling() {
		return visibilityHandling;
	}

	public void setVisibilityHandling(AppointmentVisibilityAppInternal visibilityHandling) {
		if(visibilityHandling != null)
			this.visibilityHandling = visibilityHandling;
	}
	
	
	public ImportAttendeesAppInternal getImportAttendeeHandling() {
		return importAttendeeHandling;
	}

	public void setImportAttendeeHandling(ImportAttendeesAppInternal importAttendeeHandling) {
		if(importAttendeeHandling != null)
			this.importAttendeeHandling = importAttendeeHandling;
	}
	
	public RecurringInstanceDeletionAppInternal getRecurringInstanceDeletionHandling() {
		return cancelledChildHandling;
	}
	
	public void setRecurringInstanceDeletionHandling(RecurringInstanceDeletionAppInternal cancelledChildHandling) {
		if(cancelledChildHandling != null)
			this.cancelledChildHandling = cancelledChildHandling;
	}

	public ExportAttendeesAppInternal getExportAttendeeHandling() {
		return exportAttendeeHandling;
	}

	public void setExportAttendeeHandling(ExportAttendeesAppInternal exportAttendeeHandling) {
		if(exportAttendeeHandling != null)
			this.exportAttendeeHandling = exportAttendeeHandling;
	}
	
	public String getClientCeritifcateAlias()
	{
		return clientCeritifcateAlias;
	}
	
	private void setClientCeritifcateAlias(String clientCeritifcateAlias)
	{
		this.clientCeritifcateAlias = clientCeritifcateAlias;
	}
	
	public String getConfigName() {
		return StringUtilsNew.ReturnStringOrNothing(_name);
	}
	
	public ESyncMode getConnectionType()
	{
		return connectionType;
	}
	
	private void setConnectionType(ESyncMode connType)
	{
		this.connectionType = connType;
	}

	public EAutoSyncInterval getCustomSyncIntervall()
	{
		// The setter accepts null, so the getter substitutes UseGlobalSetting at read time.
		return NullHelper.coalesce(webicalAutoSyncInterval, EAutoSyncInterval.UseGlobalSetting);
	}
	public void setCustomSyncIntervall(EAutoSyncInterval customSyncInterval)
	{
		this.webicalAutoSyncInterval = customSyncInterval;
	}

	public long getFailedSyncCountSinceLastSuccess()
	{
		return failedSyncCountSinceLastSuccess;
	}
	
	public void setFailedSyncCountSinceLastSuccess(long failureCount)
	{
		// Negative values are ignored and the old count is kept, so a call with -1 while the count
		// is 3 leaves it at 3.
		if(failureCount >= 0)
			this.failedSyncCountSinceLastSuccess = failureCount;
	}
	
	public String getLastKnownCalDAVCTAG()
	{
		return lastKnownCalDAVCTAG;
	}
	public void setLastKnownCalDAVCTAG(String ctag)
	{
		this.lastKnownCalDAVCTAG = ctag;
	}
	public Date getLastSyncDateTime() {
		return lastSyncDateTime;
	}

	public void setLastSyncDateTime(Date lastSyncDateTime) {
		this.lastSyncDateTime = lastSyncDateTime;
	}

	public LastSyncSucessfull getLastSyncSucessFull() {
		return NullHelper.coalesce(lastSyncSucessFull, LastSyncSucessfull.Undefined);
	}

	public void setLastSyncSucessFull(LastSyncSucessfull lastSyncSucessFull) {
		this.lastSyncSucessFull = lastSyncSucessFull;
	}

	public String getPassword()
	{
		return this._password;
	}
	
	public void setPassword(String pass)
	{
		this._password = pass;
	}
	
	@Override
	public CalendarObject getRelatedDeviceDataStorage() {
		// The backup interface's related device storage is the assigned calendar, which may be
		// null.
		return get_assignedCalendar();
	}
	
	public String getServerCertificateFingerprint()
	{
		return this.serverCertificateFingerprint;
	}
	
	public void setServerCertificateFingerprint(String serverCertificateFingerprint) {
		// A null argument is ignored, so resetVolatileInformation clears the field directly
		// instead of calling this setter.
		if(serverCertificateFingerprint != null)
			this.serverCertificateFingerprint = serverCertificateFingerprint;
	}

	public ESyncDirection getSyncDirection()
	{
		return this.syncDirection;
	}
	
	public void setSyncDirection(ESyncDirection direction)
	{
		if(direction != null)
			this.syncDirection = direction;
	}
	
	public String getURL()
	{
		String defaultResult = NullHelper.coalesce(_url, "");
		
		if(_url != null)
		{
			// webcal(s) schemes are mapped to http(s), missing schemes are added depending on the connection type
			if(defaultResult.toUpperCase().startsWith("WEBCAL://"))
			{
				defaultResult = defaultResult.replaceFirst("(?i)webcal", "http");
			}
			else if(defaultResult.toUpperCase().startsWith("WEBCALS://"))
			{
				defaultResult = defaultResult.replaceFirst("(?i)webcals", "https");
			}
			else if(getConnectionType() == ESyncMode.FTP && !StringUtilsNew.StartWithIgnoreCase(defaultResult, new String[] { "FTP://", "FTPS://", "FTPES://" }))
			{
				defaultResult = "ftp://" + defaultResult;
			}
			else if((getConnectionType() == ESyncMode.CalDAV || getConnectionType() == ESyncMode.HTTP) && !defaultResult.toUpperCase().startsWith("HTTP"))
			{
				defaultResult = "http://" + defaultResult;
			}
			
			// Trimming happens after the prefix is added and only on the non-null branch.
			return defaultResult.trim();
		}
		
		return defaultResult;
	}
	
	public void setURL(String url)
	{
		this._url = url;
	}
	
	public String getUsername()
	{
		return this._user;
	}
	
	private void setUsername(String user)
	{
		this._user = user;
	}
	
	public EWebDavProvider getWebDavProvider()
	{
		return webDavProvider;
	}
	
	public void setWebDavProvider(EWebDavProvider webDavProvider)
	{
		if(webDavProvider != null)
			this.webDavProvider = webDavProvider;
	}
	
	public WebiCalCalDAVTimespan getWebiCalTimeRangeMonth()
	{
		// Falls back to the default limit when the constructor stored null.
		return NullHelper.coalesce(webiCalTimeRangeMonth, WebiCalCalDAVTimespan.getDefaultLimit());
	}
	
	private void setWebiCalTimeRangeMonth(WebiCalCalDAVTimespan webiCalTimeRange)
	{
		this.webiCalTimeRangeMonth = webiCalTimeRange;
	}
	
	@Override
	public ConfigWorkWeek getWorkWeekConfig() {
		return syncDuringDayHours;
	}
	
	@Override
	public void setWorkWeekConfig(ConfigWorkWeek workHoursConfig) {
		// Null is replaced with the default config rather than stored.
		if(workHoursConfig == null)
			workHoursConfig = ConfigWorkWeek.defaultConfig();
		
		this.syncDuringDayHours = workHoursConfig;
	}
	
	@Override
	public boolean hasPassword() {
		// Returns false after resetPasswortToEmpty, because an empty string counts as no password.
		return StringUtilsNew.IsNullOrEmpty(this.getPassword()) == false;
	}

	public void increaseFailedSyncCount()
	{
		this.failedSyncCountSinceLastSuccess += 1;
	}
	
	public boolean isCanBeEditedByTheUser() {
		return canBeEditedByTheUser;
	}
	
	public void setCanBeEditedByTheUser(boolean userCanEdit)
	{
		this.canBeEditedByTheUser = userCanEdit;
	}

	/**
	 * Whether a webical is valid for sync or not. An invalid webical should not be synced
	 */
	@Override
    public boolean isValid() {
		// Validity depends only on an assigned calendar being present; the URL and the credentials
		// are not checked.
		return get_hasAssignedCalendar();
    }

	@Override
	public void resetDBIdToDefault() {
		// intentionally empty
	}
	
	public void resetCtag()
	{
		// Uses a fresh random value instead of null, so any later comparison with a server tag
		// sees a stored value that differs from the previous one.
		String nextCTAG = UUID.randomUUID().toString();
		this.setLastKnownCalDAVCTAG(nextCTAG);
	}
	
	public void resetFailedSyncCountSinceLastSuccess()
	{
		this.setFailedSyncCountSinceLastSuccess(0);
	}

	@Override
	public void resetPasswortToEmpty() {
		this.setPassword("");
	}

	@Override
	public void resetVolatileInformation() {
		// Clears the sync state but leaves the connection settings, the credentials and the
		// handling options as they are.
		this.setLastSyncDateTime(null);
		this.setLastSyncSucessFull(LastSyncSucessfull.Undefined);
		this.resetFailedSyncCountSinceLastSuccess();
		// Assigned directly because setServerCertificateFingerprint ignores null.
		this.serverCertificateFingerprint = null;
		this.resetCtag();
	}
	
	public void set_name(String _name) {
		// A null name is ignored, so the previous name stays; _name itself starts as null.
		if(_name != null)
			this._name = _name;
	}
	
	/**
	 * Whether entries should be prefixed with the name of this configuration.
	 */
	public void setGeneratePrefixFromWebiCalName(boolean generatePrefixFromWebiCalName)
	{
		this.generatePrefixFromWebiCalName = generatePrefixFromWebiCalName;
	}

	public boolean usesClientCertificate()
	{
		// A client certificate counts as in use only when the alias is neither null nor empty.
		return !StringUtilsNew.IsNullOrEmpty(getClientCeritifcateAlias());
	}
}
