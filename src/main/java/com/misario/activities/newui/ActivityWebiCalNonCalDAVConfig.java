/*
 * Creates or edits one non-CalDAV WebiCal configuration, or a calendar-transfer pair made of an
 * import entry and an export entry. The CreateIntent overloads put the sync mode, target entry,
 * source entry and login details into the intent. The private getters read these extras back on
 * every call, so the intent is the only state that describes the job. onCreate hides the views
 * that do not apply, fills the spinners and then fills the form, first from login details and then
 * from a stored entry. Saving runs three steps with confirmation dialogs, each continuing to the
 * next from a Runnable, and ends in createOrUpdateWebiCal, which writes to the database and closes
 * the screen.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.base.NullHelper;
import com.base.Optional;
import com.baseclass.EqualsHelper;
import com.misario.activities.newui.support.CheckboxHelper;
import com.misario.activities.newui.support.SpinnerHelper;
import com.misario.activities.support.ActivityBase;
import com.misario.activities.support.TestConnectionDisplayHelper;
import com.misario.activities.support.TransfairTestDisplayHelper;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.AppointmentVisibilityAppInternal;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.ExportAttendeesAppInternal;
import com.misario.appdatabase.webical.ImportAlarmsAppInternal;
import com.misario.appdatabase.webical.ImportAttendeesAppInternal;
import com.misario.appdatabase.webical.RecurringInstanceDeletionAppInternal;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.networksync.transfair.InMemoryDirection;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.activities.uihelper.ClientCertificateHelper;
import com.valvolia.activities.uihelper.Visibility;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.CalendarSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SimpleEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.UUID;

/**
 * Configuration screen for non CalDAV WebiCals (HTTP, FTP, file, cloud and calendar transfer).
 */
public class ActivityWebiCalNonCalDAVConfig extends ActivityBase
{
	/**
	 * Instance helper used only by the provider, time-range, sync-interval and sync-hours spinner
	 * setup methods; every other spinner access goes through SpinnerHelper's static methods.
	 */
	private final SpinnerHelper spinnerHelper = new SpinnerHelper(EKnownApps.CalendarSync);

	/**
	 * The four keys below name the intent extras shared between the CreateIntent factories and the
	 * getters; a key and its getter must stay in step or the getter returns null.
	 */
	private static final String Extra_Sync_Mode = "Extra_Sync_Mode";
	private static final String Extra_WebiCal_Target = "Extra_ComplexConfig_Target";
	private static final String Extra_WebiCal_Source = "Extra_WebiCal_Source";
	private static final String Extra_Login_Credentials = "Extra_Login_Credentials";
	/**
	 * Set by onActivityResult once the calendar management screen returns a calendar;
	 * saveConfigurationStepOne then skips its "unexpected calendar" warning, because the user
	 * chose the calendar on purpose.
	 */
	private boolean newCalendarWasManuallyCreated = false;

	/**
	 * Per-mode lists of view ids to hide, built lazily by fillHideViewsInformation and reused once
	 * filled, so they reflect the new/update state seen at the first call.
	 */
	private EnumMap<ESyncMode, List<Integer>> viewsToHide = new EnumMap<>(ESyncMode.class);
	
	
	
	/**
	 * Called when an existing WebiCal is edited.
	 * 
	 * @param targetCalendarForComplexConfig This is the target calendar for the complex config.
	 * 
	 * @return The intent which allows starting this activity.
	 */
	public static Intent CreateIntent(DBWebiCalEntry targetCalendarForComplexConfig) {
		// Edit entry point: the stored entry travels as the target extra, so isNewWebiCal returns
		// false as long as that entry has a defined database id.
		Intent intent = new Intent(AppState.getInstance().getApplicationContext(), ActivityWebiCalNonCalDAVConfig.class);
		intent.putExtra(Extra_WebiCal_Target, targetCalendarForComplexConfig);
		// The mode comes from the stored connection type, so the screen hides and shows the same
		// views the entry was created with.
		intent.putExtra(Extra_Sync_Mode, targetCalendarForComplexConfig.getWebiCal().getConnectionType());
		return intent;
	}

	/**
	 * Called when a new WebiCal is created.
	 * 
	 * @param esyncMode The type of the webiCal this activity is called for.
	 * 
	 * @return The intent which allows starting this activity.
	 */
	public static Intent CreateIntent(ESyncMode esyncMode) {
		Intent intent = new Intent(AppState.getInstance().getApplicationContext(), ActivityWebiCalNonCalDAVConfig.class);
		// No target extra is set, so getWebiCalTarget returns null and the screen runs in create
		// mode.
		intent.putExtra(Extra_Sync_Mode, esyncMode);
		return intent;
	}

	/**
	 * Create mode, prefilled: fillUiFromNovelConfigurationDetails copies the username, password
	 * and URL or path from these details and generates a default name.
	 */
	public static Intent CreateIntent(ESyncMode esyncMode, NovelConfigurationDetails loginDetails) {
		Intent intent = new Intent(AppState.getInstance().getApplicationContext(), ActivityWebiCalNonCalDAVConfig.class);
		intent.putExtra(Extra_Login_Credentials, loginDetails);
		intent.putExtra(Extra_Sync_Mode, esyncMode);
		return intent;
	}

	/**
	 * Called when a transfair WebiCal pair is edited.
	 * 
	 * @param transfairWebiCal The transfair webiCal pair which should be edited
	 * 
	 * @return The intent which allows starting this activity.
	 */
	public static Intent CreateIntent(TransfairWebiCalPair transfairWebiCal) {
		Intent intent = new Intent(AppState.getInstance().getApplicationContext(), ActivityWebiCalNonCalDAVConfig.class);
		intent.putExtra(Extra_WebiCal_Target, transfairWebiCal.getTarget());
		// The mode is fixed to Transfair whatever the stored entries say; the source extra is read
		// only by getWebiCalSource for the transfer handling.
		intent.putExtra(Extra_Sync_Mode, ESyncMode.Transfair);
		intent.putExtra(Extra_WebiCal_Source, transfairWebiCal.getSource());
		return intent;
	}

	/**
	 * Hides all the views which should not be displayed for the selected sync mode.
	 */
	public void adaptViewForChosenSyncMode() {
		// Cheap after the first call, because fillHideViewsInformation returns at once when the
		// map already has values.
		fillHideViewsInformation();

		ESyncMode esyncMode = getESyncMode();
		if (esyncMode != null) {
			// Each mode that can reach this point needs an entry in fillHideViewsInformation; an
			// unmapped mode gives a null list here.
			List<Integer> viewIds = viewsToHide.get(esyncMode);
			for (Integer viewId : viewIds) {
				View hideView = findViewById(viewId);
				hideView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a fresh WebiCal from the current form state on each call, so callers that need two
	 * independent objects (transfer pairs, tests) simply call it twice. For updates, the
	 * destination calendar is replaced by the stored one, because the target spinner is locked in
	 * that case.
	 */
	private WebiCal bindFrom() {
		String webiCalName = FancyEditTextHelper.getFancyExitText(this, R.id.etWebiCalName);
		String url = FancyEditTextHelper.getFancyExitText(this, R.id.etServerURL);
		String username = FancyEditTextHelper.getFancyExitText(this, R.id.etUsername);
		String password = FancyEditTextHelper.getFancyExitText(this, R.id.etPassword);
		String clientCertificate = ClientCertificateHelper.getClientCertificateAlias(this);

		CalendarObject destinationCalendar = SpinnerHelper.getSelectedCalendar(this, R.id.calendarSpinnerTarget);
		ESyncDirection syncDirection = SpinnerHelper.getEnumSpinnerSelection(this, R.id.syncDirectionSpinner);
		WebiCalCalDAVTimespan recurringTemporalRange = SpinnerHelper.getEnumSpinnerSelection(this, R.id.timeRangeSyncSpinner);
		CalDAVProviderAppInternal caldavProvider = SpinnerHelper.getEnumSpinnerSelection(this, R.id.accessModeSpinnerCalDAV);
		EWebDavProvider webDavProvider = SpinnerHelper.getEnumSpinnerSelection(this, R.id.accessModeSpinnerWebDAV);
		EAutoSyncInterval autoSyncInterval = SpinnerHelper.<EAutoSyncInterval> getEnumSpinnerSelection(this, R.id.customSyncInterval);
		ImportAttendeesAppInternal importAttendeesHandling = SpinnerHelper.getEnumSpinnerSelection(this, R.id.customImportAttendeeHandling);
		ExportAttendeesAppInternal exportAttendeesHandling = SpinnerHelper.<ExportAttendeesAppInternal> getEnumSpinnerSelection(this, R.id.customExportAttendeeHandling);
		ImportAlarmsAppInternal alarmHandling = SpinnerHelper.<ImportAlarmsAppInternal> getEnumSpinnerSelection(this, R.id.customAlarmHandling);
		AppointmentVisibilityAppInternal visibilityHandling = SpinnerHelper.<AppointmentVisibilityAppInternal> getEnumSpinnerSelection(this, R.id.customVisibilityHandling);
		RecurringInstanceDeletionAppInternal cancelledChildHandling = SpinnerHelper
				.<RecurringInstanceDeletionAppInternal> getEnumSpinnerSelection(this, R.id.customCancelledChildHandling);

		boolean generatePrefix = CheckboxHelper.getCheckBoxState(this, R.id.checkboxUsePrefix);
		boolean activeWebiCal = CheckboxHelper.getCheckBoxState(this, R.id.checkboxActiveWebiCal);

		WebiCal webiCal = null;

		// Update mode ignores the target spinner and keeps the calendar the entry was saved with.
		// When the stored entry has no WebiCal, the spinner's value is used.
		if (isUpdateWebiCal()) {
			DBWebiCalEntry targetWebiCalDb = getWebiCalTarget();
			if (targetWebiCalDb != null && targetWebiCalDb.getHasWebiCal()) {
				destinationCalendar = targetWebiCalDb.getWebiCal().get_assignedCalendar();
			}
		}

		// Every config built here is marked primary; createOrUpdateWebiCal therefore first
		// deactivates other primary configs for the same calendar.
		webiCal = new WebiCal(url, username, password, clientCertificate, getESyncMode(), EComplexConfigActive.from(activeWebiCal),
				WebCalendarPrimary.IsPrimary, webiCalName, caldavProvider, destinationCalendar, webDavProvider, recurringTemporalRange);
		webiCal.setGeneratePrefixFromWebiCalName(generatePrefix);
		webiCal.setSyncDirection(syncDirection);
		webiCal.setCustomSyncIntervall(autoSyncInterval);
		webiCal.setImportAttendeeHandling(importAttendeesHandling);
		webiCal.setExportAttendeeHandling(exportAttendeesHandling);
		webiCal.setAlarmHandling(alarmHandling);
		webiCal.setVisibilityHandling(visibilityHandling);
		webiCal.setRecurringInstanceDeletionHandling(cancelledChildHandling);

		// Work-week and sync-hour fields are read by ConfigWorkWeek from the activity's views, not
		// from the locals above.
		ConfigWorkWeek.bindFromConfigActivity(this, webiCal);

		return webiCal;
	}

	/**
	 * Copies a stored configuration into the form; runs after the default and login-detail
	 * prefills in onCreate, so stored values win. The source is handled first so its spinner is
	 * set up before the target fields are filled.
	 */
	private void bindWholeWebiCalTo() {
		DBWebiCalEntry targetWebiCal = getWebiCalTarget();
		Optional<DBWebiCalEntry> sourceWebiCal = getWebiCalSource();
		if (Optional.isPresent(sourceWebiCal)) {
			handleSourceCalendarStateForExistingConfiguration(sourceWebiCal.get().getWebiCal());
		}
		if (targetWebiCal != null && targetWebiCal.getHasWebiCal()) {
			WebiCal existingDbEntry = targetWebiCal.getWebiCal();
			// Preselects and locks the target calendar spinner, or shows the missing-calendar hint
			// when the stored entry has no calendar.
			handleTargetCalendarStateForExistingConfiguration(existingDbEntry);

			// In transfer mode the URL field is hidden but still filled here, which is how
			// bindFrom carries the target's stored URL back on update.
			FancyEditTextHelper.setFancyExitText(existingDbEntry.getConfigName(), this, R.id.etWebiCalName);
			FancyEditTextHelper.setFancyExitText(existingDbEntry.getURL(), this, R.id.etServerURL);
			FancyEditTextHelper.setFancyExitText(existingDbEntry.getUsername(), this, R.id.etUsername);
			FancyEditTextHelper.setFancyExitText(existingDbEntry.getPassword(), this, R.id.etPassword);
			ClientCertificateHelper.setClientCertificateAlias(this, existingDbEntry.getClientCeritifcateAlias());

			SpinnerHelper.setSpinnerSelection(existingDbEntry.getSyncDirection(), this, R.id.syncDirectionSpinner);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getWebiCalTimeRangeMonth(), this, R.id.timeRangeSyncSpinner);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.get_caldavProvider(), this, R.id.accessModeSpinnerCalDAV);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getWebDavProvider(), this, R.id.accessModeSpinnerWebDAV);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getCustomSyncIntervall(), this, R.id.customSyncInterval);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getImportAttendeeHandling(), this, R.id.customImportAttendeeHandling);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getExportAttendeeHandling(), this, R.id.customExportAttendeeHandling);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getAlarmHandling(), this, R.id.customAlarmHandling);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getVisibilityHandling(), this, R.id.customVisibilityHandling);
			SpinnerHelper.setSpinnerSelection(existingDbEntry.getRecurringInstanceDeletionHandling(), this, R.id.customCancelledChildHandling);

			CheckboxHelper.setCheckBoxState(existingDbEntry.generatePrefixFromWebiCalName(), this, R.id.checkboxUsePrefix);
			CheckboxHelper.setCheckBoxState(existingDbEntry.get_active().to(), this, R.id.checkboxActiveWebiCal);

			existingDbEntry.getWorkWeekConfig().bindToConfigActivity(this);
		}
	}

	/**
	 * Persists the form and closes the screen; reached only through saveConfigurationStepThree,
	 * after all confirmations.
	 */
	private void createOrUpdateWebiCal() {
		WebiCal newWebiCalConfig = bindFrom();
		AppWebiCalDatabaseAccessLegacy database = new AppWebiCalDatabaseAccessLegacy();
		// Runs before any insert or update, since the configs written below are all marked primary
		// by bindFrom.
		database.DeactivatePrimaryWebiCalsForSpecificCalendar(newWebiCalConfig.get_assignedCalendar());

		if (isTransferSyncMode()) {
			if (isNewWebiCal()) {
				CalendarObject targetCalendar = SpinnerHelper.getSelectedCalendar(this, R.id.calendarSpinnerTarget);
				CalendarObject sourceCalendar = SpinnerHelper.getSelectedCalendar(this, R.id.sourceCalendarSpinner);

				// Generate one prefix for this webical which is shared between both entries
				String prefix = UUID.randomUUID().toString();

				// Two separate bindFrom calls give two independent WebiCal objects with the same
				// form settings, so changing one's URL or calendar does not affect the other.
				WebiCal importWebiCal = bindFrom();
				WebiCal exportWebiCal = bindFrom();

				// The export entry reads from the source calendar and the import entry writes into
				// the target calendar; swapping them would reverse the transfer.
				exportWebiCal.setURL(InMemoryDirection.Export.attachPrefix(prefix).get());
				exportWebiCal.set_assignedCalendar(sourceCalendar);
				importWebiCal.setURL(InMemoryDirection.Import.attachPrefix(prefix).get());
				importWebiCal.set_assignedCalendar(targetCalendar);
				database.InsertWebIcalDatabase(importWebiCal);
				database.InsertWebIcalDatabase(exportWebiCal);
			} else {
				// Update of a pair: both entries are rewritten only when the source extra holds a
				// WebiCal; otherwise nothing is written and the screen still closes below.
				Optional<DBWebiCalEntry> sourceWebiCal = getWebiCalSource();
				DBWebiCalEntry targetWebiCal = getWebiCalTarget();
				if (Optional.isPresent(sourceWebiCal) && sourceWebiCal.get().getHasWebiCal()) {
					DBWebiCalEntry existingSourceWebiCal = sourceWebiCal.get();
					WebiCal newTargetWebiCalConfig = bindFrom();
					WebiCal newSourceWebiCalConfig = bindFrom();
					// The source keeps its stored calendar and in-memory URL (and so its prefix),
					// taking only the shared settings from the form. The target's calendar is
					// already fixed by bindFrom's update branch.
					newSourceWebiCalConfig.set_assignedCalendar(existingSourceWebiCal.getWebiCal().get_assignedCalendar());
					newSourceWebiCalConfig.setURL(existingSourceWebiCal.getWebiCal().getURL());
					database.UpdateWebIcalDatabase(targetWebiCal.withNewWebiCal(newTargetWebiCalConfig));
					database.UpdateWebIcalDatabase(existingSourceWebiCal.withNewWebiCal(newSourceWebiCalConfig));
				}
			}
		}
		else {
			DatabaseId dbId;
			// A new entry gets its id from the insert; an update reuses the target's id, or an
			// undefined id if none is stored.
			if (isNewWebiCal()) {
				dbId = database.InsertWebIcalDatabase(newWebiCalConfig);
			} else {
				dbId = DatabaseId.undefinedIfNull(getWebiCalTarget().getDatabaseId());
				WebiCal cal = newWebiCalConfig;
				database.UpdateWebIcalDatabase(new DBWebiCalEntry(dbId, cal));
			}
			
			
			
			// keep the access permission for the chosen storage location
			if(DatabaseId.isDefined(dbId)) {
				String uriOrPath = FancyEditTextHelper.getFancyExitText(this, com.valvolia.calendarcontactsyncui.R.id.etServerURL);

				
				// Cloud configs always hold a storage URI; File configs do so only when the modern
				// storage manager must be used, otherwise the field holds a plain path.
				boolean handlePersistentFolderAccessPermissionFile = getESyncMode() == ESyncMode.Cloud || (getESyncMode() == ESyncMode.File && BaseNovelStorageAccess.mustUseModernStorageManager());
				
				if(handlePersistentFolderAccessPermissionFile) {
					// The URL field is parsed as a URI, so for these modes it must contain the URI
					// returned by the storage picker.
					BaseModernStorage.takePersistentPermission(this, dbId, Uri.parse(uriOrPath));
				}
			}
		}

		// Runs in every branch, including a transfer update whose source entry was missing.
		finish();
	}

	/**
	 * Builds a hide list for each mode from a base list, the update-dependent tips and the
	 * always-hidden address book name. Non-transfer modes also get the transfer-only elements
	 * (source calendar, transfer tip, transfer separator) added to their base list.
	 */
	private void fillHideViewsInformation() {
		if (ListHelper.HasValues(viewsToHide)) {
			return;
		}
		List<Integer> caldav = new ArrayList<Integer>() {
			{
				add(R.id.llWebDAVFineTune);
				add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
				add(R.id.llWebDAVFineTune);
			}
		};
		List<Integer> http = new ArrayList<Integer>() {
			{
				add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
				add(R.id.HelpTextClientCertificate);
				add(R.id.llCalDAVFineTune);
			}
		};
		List<Integer> ftp = new ArrayList<Integer>() {
			{
				add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
				add(R.id.HelpTextClientCertificate);
				add(R.id.llCalDAVFineTune);
				add(R.id.llWebDAVFineTune);
			}
		};
		List<Integer> file = new ArrayList<Integer>() {
			{
				add(R.id.MainTipsNonCalDAVWebiCalConfig);
				add(R.id.llLoginCredentials);
				add(R.id.llCalDAVFineTune);
				add(R.id.llWebDAVFineTune);
			}
		};
		List<Integer> transfair = new ArrayList<Integer>() {
			{
				add(R.id.HTWebicalUrl);
				add(R.id.SeparatorTargetCalendarNormal);
				add(R.id.llLoginCredentials);
				add(R.id.llCalDAVFineTune);
				add(R.id.llWebDAVFineTune);
				add(R.id.htWebicalPrefix);
				add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
				add(R.id.MainTipsNonCalDAVWebiCalConfig);
				add(R.id.llAttendeeHandling);
				add(R.id.llAlarmHandling);
			}
		};
		List<Integer> transferAdditionalElements = new ArrayList<Integer>() {
			{
				add(R.id.MainTipsCalendarTransfer);
				add(R.id.llCalendarSource);
				add(R.id.SeparatorTargetCalendarTransfair);
			}
		};
		// Evaluated once, when the map is first built: an update hides all creation tips, while a
		// new config hides the update tip.
		List<Integer> updateElements = new ArrayList<Integer>() {
			{
				if (isUpdateWebiCal()) {
					add(R.id.MainTipsCalendarTransfer);
					add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
					add(R.id.MainTipsNonCalDAVWebiCalConfig);
				} else {
					add(R.id.MainTipsUpdateWebiCal);
				}
			}
		};
		List<Integer> addressbookHide = new ArrayList<Integer>() {
			{
				add(R.id.htlAddressbookName);
			}
		};

		ListHelper.CombineLists(caldav, transferAdditionalElements);
		ListHelper.CombineLists(http, transferAdditionalElements);
		ListHelper.CombineLists(ftp, transferAdditionalElements);
		ListHelper.CombineLists(file, transferAdditionalElements);

		// Cleared before filling so that no stale entries are left behind.
		viewsToHide.clear();
		viewsToHide.put(ESyncMode.CalDAV, ListHelper.CombineLists(caldav, updateElements, addressbookHide));
		viewsToHide.put(ESyncMode.HTTP, ListHelper.CombineLists(http, updateElements, addressbookHide));
		viewsToHide.put(ESyncMode.FTP, ListHelper.CombineLists(ftp, updateElements, addressbookHide));
		viewsToHide.put(ESyncMode.File, ListHelper.CombineLists(file, updateElements, addressbookHide));
		// Cloud reuses the File list, so it also hides the login credentials and the CalDAV and
		// WebDAV tuning views.
		viewsToHide.put(ESyncMode.Cloud, ListHelper.CombineLists(file, updateElements, addressbookHide));
		viewsToHide.put(ESyncMode.Transfair, ListHelper.CombineLists(transfair, updateElements, addressbookHide));

	}

	/**
	 * Runs only when login details were passed; it also generates a default name, which a later
	 * bindWholeWebiCalTo would overwrite for an existing entry.
	 */
	private void fillUiFromNovelConfigurationDetails() {
		NovelConfigurationDetails credentials = getNovelConfigurationDetails();
		if (credentials != null) {
			setWebiCalDefaultName();
			FancyEditTextHelper.setFancyExitText(credentials.getUsername(), this, R.id.etUsername);
			FancyEditTextHelper.setFancyExitText(credentials.getPassword(), this, R.id.etPassword);
			FancyEditTextHelper.setFancyExitText(credentials.getUrlOrPath(), this, R.id.etServerURL);
		}
	}

	private NovelConfigurationDetails getNovelConfigurationDetails() {
		NovelConfigurationDetails details = (NovelConfigurationDetails) getIntent().getSerializableExtra(Extra_Login_Credentials);
		return details;
	}

	private ESyncMode getESyncMode() {
		// Falls back to HTTP when the intent carries no mode, so callers always get a mode.
		return (ESyncMode) NullHelper.coalesce(getIntent().getSerializableExtra(Extra_Sync_Mode), ESyncMode.HTTP);
	}

	private Optional<DBWebiCalEntry> getWebiCalSource() {
		DBWebiCalEntry sourceWebiCal = (DBWebiCalEntry) getIntent().getSerializableExtra(Extra_WebiCal_Source);
		// The source extra is set only by the transfer-pair CreateIntent; callers test it with
		// Optional.isPresent before calling get.
		return Optional.of(sourceWebiCal);
	}

	/**
	 * Returns null in create mode; callers check for null or go through isNewWebiCal.
	 */
	private DBWebiCalEntry getWebiCalTarget() {
		return (DBWebiCalEntry) getIntent().getSerializableExtra(Extra_WebiCal_Target);
	}

	/**
	 * Transfer mode only: preselects the stored source calendar and locks it on update. If the
	 * calendar is not available, it shows a dialog, hides the spinner and shows the missing-source
	 * hint instead.
	 */
	private void handleSourceCalendarStateForExistingConfiguration(WebiCal webiCal) {
		if (webiCal == null) {
			return;
		}

		if (isTransferSyncMode()) {
			Optional<CalendarObject> sourceCalendar = webiCal.get_OptionalAssignedCalendar();
			boolean sourceCalendarIsAvailable = false;
			if (Optional.isPresent(sourceCalendar)) {
				spinnerSourceCalendarPrepare(sourceCalendar.get());
				sourceCalendarIsAvailable = true;
			}
			if (!sourceCalendarIsAvailable) {
				new DisplayHints().DisplayOKDialog(R.string.WebiCalEditSelectCalendarNotAvailable);
				Visibility.gone(R.id.sourceCalendarSpinner, this);
				Visibility.visible(R.id.syncSourceMissing, this);
			} else {
				// Locking the spinner, its clickability and its adapter keeps the user from
				// re-pointing an existing export entry at another calendar.
				if (isUpdateWebiCal()) {
					Spinner sourceCalendarSpinner = ((Spinner) findViewById(R.id.sourceCalendarSpinner));
					sourceCalendarSpinner.setEnabled(false);
					sourceCalendarSpinner.setClickable(false);
					CalendarSpinnerAdapter adapter = ((CalendarSpinnerAdapter) sourceCalendarSpinner.getAdapter());
					adapter.disableSelection();
				}
			}
		}
	}

	/**
	 * Same pattern for the target, but a missing calendar hides the whole data-storage block
	 * rather than just the spinner.
	 */
	private void handleTargetCalendarStateForExistingConfiguration(WebiCal webiCal) {
		if (webiCal != null) {
			if (!webiCal.get_hasAssignedCalendar()) {
				new DisplayHints().DisplayOKDialog(R.string.WebiCalEditSelectCalendarNotAvailable);
				Visibility.gone(R.id.htlDataStorage, this);
				Visibility.visible(R.id.syncTargetMissing, this);
			} else {
				spinnerTargetCalendarPrepare(webiCal.get_assignedCalendar());
				if (isUpdateWebiCal()) {
					Spinner targetCalendarSpinner = ((Spinner) findViewById(R.id.calendarSpinnerTarget));
					targetCalendarSpinner.setEnabled(false);
					targetCalendarSpinner.setClickable(false);
					CalendarSpinnerAdapter adapter = ((CalendarSpinnerAdapter) targetCalendarSpinner.getAdapter());
					adapter.disableSelection();
				}
			}
		}
	}

	/**
	 * Switches between the help texts for creating and for editing; in edit mode the stored
	 * password field is also put into password protection mode.
	 */
	private void handleWebiCalNewOrUpdateGuiState() {
		if (isUpdateWebiCal()) {
			findViewById(R.id.createNewCalendarHelpTextLayout).setVisibility(View.GONE);
			findViewById(R.id.calendarSpinnerHelpTextNewWebiCal).setVisibility(View.GONE);
			findViewById(R.id.calendarSpinnerHelpTextSourceCalendarNew).setVisibility(View.GONE);
			FancyEditTextHelper.setFancyEditTextInPasswordProtectionMode(this, R.id.etPassword);
		} else {
			findViewById(R.id.calendarSpinnerHelpTextUpdateWebiCal).setVisibility(View.GONE);
			findViewById(R.id.calendarSpinnerHelpTextSourceCalendarEdit).setVisibility(View.GONE);
		}
	}

	/**
	 * Every spinner gets its adapter here, before bindWholeWebiCalTo sets selections, because a
	 * selection needs a filled adapter.
	 */
	private void initalizeSpinners() {
		spinnerCalDAVProviderPrepare();
		spinnerCalDAVTimeRangePrepare();
		spinnerTargetCalendarPrepare();
		spinnerSourceCalendarPrepare();
		spinnerCustomSyncIntervalPrepare();
		spinnerCustomSyncTimespanPrepare();
		spinnerWebDavProviderPrepare();
		spinnerSyncDirectionPrepare();
		spinnerAttendeeHandlingPrepare();
		spinnerAlarmHandlingPrepare();
		spinnerVisibilityHandlingPrepare();
		spinnerRecurringInstanceDeletionPrepare();
	}

	private boolean isNewWebiCal() {
		// A target without a defined database id still counts as new, so an unsaved entry is
		// inserted rather than updated.
		return getWebiCalTarget() == null || (!getWebiCalTarget().isDbIdDefined());
	}

	private boolean isSourceAndTargetEqual() {
		// False outside transfer mode; in transfer mode it compares the two spinner selections
		// with EqualsHelper, which is expected to handle nulls.
		return isTransferSyncMode() && EqualsHelper.equals(SpinnerHelper.getSelectedCalendar(this, R.id.calendarSpinnerTarget), SpinnerHelper.getSelectedCalendar(this, R.id.sourceCalendarSpinner));
	}

	private boolean isTransferSyncMode() {
		return getESyncMode() == ESyncMode.Transfair;
	}

	private boolean isUpdateWebiCal() {
		return !isNewWebiCal();
	}

	/**
	 * Handles the return from ActivityCalendarManagement; the request code is not checked. Only
	 * result code 1 counts, and the chosen calendar identifier is read from the extra keyed "1".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Chosen result was selected
		if (resultCode == 1) {
			try {
				CalendarIdentifier calendarIdentifer = (CalendarIdentifier) data.getSerializableExtra(Integer.toString(1));
				// The target spinner is rebuilt even when the identifier is null, but the
				// manual-creation flag is set only for a real identifier. A null data intent ends
				// in the catch and is only logged.
				spinnerTargetCalendarPrepare(calendarIdentifer);
				if (calendarIdentifer != null) {
					this.newCalendarWasManuallyCreated = true;
				}
			} catch (Exception ex) {
				MyLogger.Log(ex, "error handling calender creation result");
			}
		}
	}

	public void OnCalendarManagementClickHandler(View view) {
		Intent intent = new Intent(this, ActivityCalendarManagement.class);
		// Request code 0; the result arrives in onActivityResult.
		startActivityForResult(intent, 0);
	}

	/**
	 * The order matters: views are hidden first, spinners get adapters before any selection is
	 * set, login details are filled before stored values so the stored ones win, and the URL
	 * protocol is applied after binding.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_webical_non_caldav_guided_final_configuration);

		activateExitWarning();
		adaptViewForChosenSyncMode();
		initalizeSpinners();
		ClientCertificateHelper.displayClientCertificateAlias(this);
		fillUiFromNovelConfigurationDetails();
		handleWebiCalNewOrUpdateGuiState();
		bindWholeWebiCalTo();
		FancyEditTextHelper.setProtocol(this, R.id.etServerURL, getESyncMode());
		// The transfer warning is shown only when a new transfer pair is being created, not when
		// one is edited.
		boolean userUsingTransferFeature = isNewWebiCal() && isTransferSyncMode();
		if (userUsingTransferFeature) {
			new DisplayHints().DisplayOKDialog(R.string.TransferModeBetaWarningDialogText);
		}
	}

	public void saveConfiguration(android.view.View v) {
		saveConfigurationStepOne();
	}

	/**
	 * First save step. For new configs it blocks identical source and target calendars and asks
	 * for confirmation when the user never opened the target spinner and created no calendar. An
	 * exception here is logged and the save stops. Updates go straight to step two.
	 */
	private void saveConfigurationStepOne() {
		// account will be created if needed
		AccountManagement.CreateDummySyncAccount();

		if (isNewWebiCal()) {
			try {
				boolean targetAndSourceIdentical = isSourceAndTargetEqual();
				if (targetAndSourceIdentical) {
					new DisplayHints().DisplayOKDialog(R.string.CalendarTransfairSourceTargetEqual);
				} else {
					// Warn if the user never opened the calendar selection
					// and did not create a new calendar manually
					boolean mustWarnUserThatUnexpectedCalendarWasSelected = !SpinnerHelper.hasUserDisplayedCalendarOptions(this, R.id.calendarSpinnerTarget) && !newCalendarWasManuallyCreated;
					if (mustWarnUserThatUnexpectedCalendarWasSelected) {
						CalendarObject targetCalendar = SpinnerHelper.getSelectedCalendar(this, R.id.calendarSpinnerTarget);
						String displayNameTarget = targetCalendar.getName();
						String emailAccount = targetCalendar.getCalendarOwnerMailAddress();
						String targetCalendarDisplayString = getString(R.string.CalendarSelectionNotDisplayedHint, displayNameTarget, emailAccount);
						new DisplayHints().DisplayYesNoDialog(targetCalendarDisplayString, new Runnable() {
							@Override
							public void run() {
								saveConfigurationStepTwo();
							}
						});
					} else {
						saveConfigurationStepTwo();
					}
				}
			} catch (Exception ex) {
				MyLogger.Log(ex, "Error during creating a new WebiCal");
			}
		} else {
			saveConfigurationStepTwo();
		}
	}

	/**
	 * Second save step: for new configs whose attendee settings could cause invitations, offers to
	 * turn attendee sync off (first Runnable) or keep it (second Runnable); both then continue to
	 * step three.
	 */
	private void saveConfigurationStepTwo() {
		boolean mustWarnAttendeeInvitations = isNewWebiCal() && mustWarnAttendeeInvitations();
		if (mustWarnAttendeeInvitations) {
			new DisplayHints().DisplayDialog(R.string.HelpTextWarnUnexpectedAttendeeInvitations, new Runnable() {
				@Override
				public void run() {
					disableAttendeeSync();
					saveConfigurationStepThree();
				}
			}, new Runnable() {
				@Override
				public void run() {
					saveConfigurationStepThree();
				}
			}, R.string.OptionDisableAttendeeSync, R.string.OptionContinueWithAttendeeSync);
		} else {
			saveConfigurationStepThree();
		}
	}

	/**
	 * Changing the spinners is enough, because createOrUpdateWebiCal later reads them again
	 * through bindFrom.
	 */
	private void disableAttendeeSync() {
		SpinnerHelper.setSpinnerSelection(ImportAttendeesAppInternal.DoNotImportAttendees, ActivityWebiCalNonCalDAVConfig.this, R.id.customImportAttendeeHandling);
		SpinnerHelper.setSpinnerSelection(ExportAttendeesAppInternal.DoNotExportAttendees, ActivityWebiCalNonCalDAVConfig.this, R.id.customExportAttendeeHandling);
	}

	/**
	 * Each "Enabled" flag here means attendees are NOT synced in that direction. It starts from
	 * the app setting and is overridden only by an explicit spinner choice; any other value keeps
	 * the setting. Example: setting "don't sync" true and "don't export" false, both spinners on
	 * their other value, gives import true and export false, so userWantsAttendeeImport is true.
	 */
	private boolean mustWarnAttendeeInvitations() {
		if (isUpdateWebiCal()) {
			return false;
		}
		CalendarObject selectedCalendar = SpinnerHelper.getSelectedCalendar(this, R.id.calendarSpinnerTarget);
		boolean defaultImportAttendeeHandling = AppState.getInstance().getSettings().GetDontSyncAttendees();
		boolean defaultExportAttendeeHandlingEnabled = AppState.getInstance().getSettings().DoNotExportAttendees();

		boolean importAttendeeHandlingEnabled = defaultImportAttendeeHandling;
		ImportAttendeesAppInternal importAttendeeHandlingSpinner = SpinnerHelper.getEnumSpinnerSelection(this, R.id.customImportAttendeeHandling);
		switch (importAttendeeHandlingSpinner) {
		case DoNotImportAttendees:
			importAttendeeHandlingEnabled = true;
			break;
		case ImportAttendees:
			importAttendeeHandlingEnabled = false;
			break;
		default:
			break;
		}

		boolean exportAttendeeHandlingEnabled = defaultExportAttendeeHandlingEnabled;
		ExportAttendeesAppInternal exportAttendeeHandlingSpinner = SpinnerHelper.getEnumSpinnerSelection(this, R.id.customExportAttendeeHandling);
		switch (exportAttendeeHandlingSpinner) {
		case DoNotExportAttendees:
			exportAttendeeHandlingEnabled = true;
			break;
		case ExportAttendees:
			exportAttendeeHandlingEnabled = false;
			break;
		default:
			break;
		}

		boolean userWantsAttendeeImport = !importAttendeeHandlingEnabled || !exportAttendeeHandlingEnabled;

		// Outside transfer mode the warning applies only when a target calendar is selected and it
		// does not belong to the app's own account; in transfer mode it always applies.
		boolean importFromGoogleToAndroidSystem = !isTransferSyncMode() && selectedCalendar != null && !selectedCalendar.isAppOwnCalendarAccount();
		boolean transferBetweenAnyOwnedCalendars = isTransferSyncMode();

		return (importFromGoogleToAndroidSystem || transferBetweenAnyOwnedCalendars) && userWantsAttendeeImport;
	}

	/**
	 * Third save step: for new configs, lists the other configs already bound to the selected
	 * calendar and asks before saving. Example: entries A with u1 and B with u2 give "A, B" and
	 * "u1, u2". Entries without a WebiCal are skipped.
	 */
	private void saveConfigurationStepThree() {
		CalendarObject calendar = SpinnerHelper.getSelectedCalendar(this, R.id.calendarSpinnerTarget);

		// Other configurations which already use the selected calendar
		List<DBWebiCalEntry> configs = new AppWebiCalDatabaseAccessLegacy().WhichWebiCalsUseThisCalendar(calendar);

		boolean currentWebiCalUsesSameCalendarLink = ListHelper.HasValues(configs) && !isUpdateWebiCal();

		if (currentWebiCalUsesSameCalendarLink) {
			StringBuilder configNamesHint = new StringBuilder();
			StringBuilder configUsernameOrUrlHint = new StringBuilder();
			for (int i = 0; i < configs.size(); ++i) {
				DBWebiCalEntry config = configs.get(i);
				if (!config.getHasWebiCal()) {
					continue;
				}
				String configNameDisplay = config.getWebiCal().getConfigName();
				String configUsernameOrUrlDisplay = config.getWebiCal().getURL();
				configNamesHint.append(configNameDisplay);
				configUsernameOrUrlHint.append(configUsernameOrUrlDisplay);
				// A separator follows an entry only when the entry is not the last one and its own
				// text is not empty.
				if (i < configs.size() - 1) {
					if (StringUtilsNew.IsNotNullOrEmpty(configNameDisplay)) {
						configNamesHint.append(", ");
					}
					if (StringUtilsNew.IsNotNullOrEmpty(configUsernameOrUrlDisplay)) {
						configUsernameOrUrlHint.append(", ");
					}
				}
			}

			String warnCalendarAlreadyInUse = this.getString(R.string.WebiCalCalendarAlreadyInUseWarning, configNamesHint.toString(), configUsernameOrUrlHint.toString());
			new DisplayHints().DisplayYesNoDialog(warnCalendarAlreadyInUse, new Runnable() {
				@Override
				public void run() {
					createOrUpdateWebiCal();
				}
			});
		} else {
			createOrUpdateWebiCal();
		}
	}

	/**
	 * Names the new config after the number of stored configs plus one. Example: three stored
	 * configs give "Config-4"; an empty result gives "Config-1".
	 */
	private void setWebiCalDefaultName() {
		AppWebiCalDatabaseAccessLegacy database = new AppWebiCalDatabaseAccessLegacy();
		List<DBWebiCalEntry> webiCals = database.GetAllWebiCalsDatabase();
		boolean hasWebiCals = ListHelper.HasValues(webiCals);
		int suffixNumber = 1;
		if (hasWebiCals) {
			suffixNumber += webiCals.size();
		}
		String generatedName = "Config-" + suffixNumber;
		FancyEditTextHelper.setFancyExitText(generatedName, this, R.id.etWebiCalName);
	}

	/**
	 * Like the three adapters below, it lists every enum value, so adding a constant adds a
	 * spinner entry automatically.
	 */
	private void spinnerAlarmHandlingPrepare() {
		List<ImportAlarmsAppInternal> handlings = Arrays.asList(ImportAlarmsAppInternal.values());
		SimpleEnumSpinnerAdapter<ImportAlarmsAppInternal> adapter = new SimpleEnumSpinnerAdapter<>(this, handlings, EKnownApps.CalendarSync);
		Spinner importSpinner = (Spinner) findViewById(R.id.customAlarmHandling);
		importSpinner.setAdapter(adapter);
	}

	private void spinnerVisibilityHandlingPrepare() {
		List<AppointmentVisibilityAppInternal> handlings = Arrays.asList(AppointmentVisibilityAppInternal.values());
		SimpleEnumSpinnerAdapter<AppointmentVisibilityAppInternal> adapter = new SimpleEnumSpinnerAdapter<>(this, handlings, EKnownApps.CalendarSync);
		Spinner importSpinner = (Spinner) findViewById(R.id.customVisibilityHandling);
		importSpinner.setAdapter(adapter);
	}

	private void spinnerRecurringInstanceDeletionPrepare() {
		List<RecurringInstanceDeletionAppInternal> handlings = Arrays.asList(RecurringInstanceDeletionAppInternal.values());
		SimpleEnumSpinnerAdapter<RecurringInstanceDeletionAppInternal> adapter = new SimpleEnumSpinnerAdapter<>(this, handlings, EKnownApps.CalendarSync);
		Spinner importSpinner = (Spinner) findViewById(R.id.customCancelledChildHandling);
		importSpinner.setAdapter(adapter);
	}

	private void spinnerAttendeeHandlingPrepare() {
		List<ImportAttendeesAppInternal> importHandlings = Arrays.asList(ImportAttendeesAppInternal.values());
		SimpleEnumSpinnerAdapter<ImportAttendeesAppInternal> importAdapter = new SimpleEnumSpinnerAdapter<>(this, importHandlings, EKnownApps.CalendarSync);
		List<ExportAttendeesAppInternal> exportHandlings = Arrays.asList(ExportAttendeesAppInternal.values());
		SimpleEnumSpinnerAdapter<ExportAttendeesAppInternal> exportAdapter = new SimpleEnumSpinnerAdapter<>(this, exportHandlings, EKnownApps.CalendarSync);
		Spinner importSpinner = (Spinner) findViewById(R.id.customImportAttendeeHandling);
		Spinner exportSpinner = (Spinner) findViewById(R.id.customExportAttendeeHandling);
		importSpinner.setAdapter(importAdapter);
		exportSpinner.setAdapter(exportAdapter);
	}

	private void spinnerCalDAVProviderPrepare() {
		spinnerHelper.initalizeCalDAVProvider(this, R.id.accessModeSpinnerCalDAV);
	}

	private void spinnerCalDAVTimeRangePrepare() {
		spinnerHelper.initalizeCalDAVCustomSyncRange(this, R.id.timeRangeSyncSpinner);
	}

	private void spinnerCustomSyncIntervalPrepare() {
		spinnerHelper.initalizeCustomAutomaticSyncInterval(this, R.id.customSyncInterval);
	}

	private void spinnerCustomSyncTimespanPrepare() {
		spinnerHelper.initalizeCustomAutoSyncOnlyDuringSpecificHours(this, R.id.customSyncHours, R.id.customSyncHoursFrom, R.id.customSyncHoursTill);
		// Binds the default work week first, so new configs show defaults and bindWholeWebiCalTo
		// can overwrite them for stored entries.
		ConfigWorkWeek.defaultConfig().bindToConfigActivity(this);
	}

	/**
	 * Creates a calendar spinner listing the available calendars
	 */
	private void spinnerSourceCalendarPrepare() {
		// Passes a null identifier, leaving the default selection to SpinnerHelper.
		spinnerSourceCalendarPrepare(null);
	}

	/**
	 * Creates a calendar spinner listing the available calendars
	 * 
	 * @param def Identifier which will determine the selected calendar for the user
	 */
	private void spinnerSourceCalendarPrepare(CalendarIdentifier def) {
		SpinnerHelper.initalizeCalendarSpinner(this, R.id.sourceCalendarSpinner, def);
	}

	private void spinnerSyncDirectionPrepare() {
		// Only the directions that ESyncDirection allows for the current mode are offered;
		// bindWholeWebiCalTo then selects the stored one among them.
		List<ESyncDirection> directions = Arrays.asList(ESyncDirection.directionsForType(getESyncMode()));
		SimpleDetailedEnumSpinnerAdapter<ESyncDirection> adapter = new SimpleDetailedEnumSpinnerAdapter<>(this, directions, EKnownApps.CalendarSync);
		Spinner directionsSpinner = (Spinner) findViewById(R.id.syncDirectionSpinner);
		directionsSpinner.setAdapter(adapter);
	}

	/**
	 * Creates a calendar spinner listing the available calendars
	 */
	private void spinnerTargetCalendarPrepare() {
		spinnerTargetCalendarPrepare(null);
	}

	/**
	 * Creates a calendar spinner listing the available calendars
	 * 
	 * @param def Identifier which will determine the selected calendar for the user
	 */
	private void spinnerTargetCalendarPrepare(CalendarIdentifier def) {
		SpinnerHelper.initalizeCalendarSpinner(this, R.id.calendarSpinnerTarget, def);
	}

	private void spinnerWebDavProviderPrepare() {
		spinnerHelper.initiliazeWebDAVProvider(this, R.id.accessModeSpinnerWebDAV);
	}

	/**
	 * Tests the unsaved form. Transfer mode builds an unsaved source/target pair whose source is
	 * rebound to the source spinner's calendar; other modes test one WebiCal. Any exception is
	 * logged and not shown.
	 */
	public void testConfiguration(android.view.View v) {
		try {
			if (isTransferSyncMode()) {
				TransfairTestDisplayHelper transfairIt = new TransfairTestDisplayHelper();
				// this is the calendar used for export
				CalendarObject sourceCalendar = SpinnerHelper.getSelectedCalendar(this, R.id.sourceCalendarSpinner);
				// bindFrom() binds to the target calendar
				WebiCal target = bindFrom();
				// A second bindFrom gives an independent copy, so reassigning its calendar leaves
				// the target untouched.
				WebiCal source = bindFrom();
				source.set_assignedCalendar(sourceCalendar);
				transfairIt.execute(new TransfairWebiCalPair(new DBWebiCalEntry(source), new DBWebiCalEntry(target)));
			} else {
				new TestConnectionDisplayHelper().execute(bindFrom());
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error during connection test!");
		}

	}
}
