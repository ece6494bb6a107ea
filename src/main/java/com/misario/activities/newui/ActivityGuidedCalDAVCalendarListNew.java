/*
 * Final step of the guided CalDAV setup. A background task from the base list activity loads the
 * server's calendars through CalDAVHelper and shows them with CalDAVServerCalendarListViewAdapter.
 * A second background task then, for each calendar the user picks, creates a device calendar and
 * stores a two-way WebiCal for it. The load task sets the owner address and
 * serverCertificateFingerprint, and the adapter and the create task read them later, so they rely
 * on a load having run first. Stored WebiCals go to the base class as IDuplicateConfigCheck items.
 */
package com.misario.activities.newui;

import android.content.Context;
import android.content.Intent;

import com.misario.DeviceInteraction;
import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displaystates.ApplicationState;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.misario.networksync.caldav.CalDAVHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.impl.BaseActivityComplexConfigDataSourceList;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.activities.support.IDuplicateConfigCheck;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;
import com.valvolia.calendarcontactsyncui.listview.CalDAVServerCalendar;
import com.valvolia.calendarcontactsyncui.listview.CalDAVServerCalendarListViewAdapter;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.listview.SelectableListAdapter;
import com.velverex.common.DefaultCalendarSettings;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Guided CalDAV configuration, last step: lists the calendars found on the server and creates
 * a device calendar and a two-way sync configuration for each selected one.
 */
public class ActivityGuidedCalDAVCalendarListNew extends BaseActivityComplexConfigDataSourceList<GuidedWebiCalData, CalDAVServerCalendar> {

	/**
	 * Owner shown for every listed calendar when the username contains no '@'. For example, a
	 * plain login name gets this address, while a username with '@' is used as is.
	 */
	private static final String defaultOwnerMailAdress = "owner@android.com";

	/**
	 * Set from the lookup result by the load task and copied into every WebiCal the create task
	 * stores. It stays null if no lookup has returned a value.
	 */
	private String serverCertificateFingerprint;

	/**
	 * The intent starts from the last active activity and carries the guided data as this screen's
	 * base data.
	 */
	public static Intent GetStartActivityIntent(GuidedWebiCalData guidedWebiCalData) {
		return createIntent(AppState.getInstance().getLastActiveActivity(), ActivityGuidedCalDAVCalendarListNew.class, guidedWebiCalData);
	}

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}

	@Override
	protected BaseLoadDataSourcesFromServer getLoadDataSourcesAsyncTask() {
		return new BaseLoadDataSourcesFromServer(this, ApplicationState.QueryServerCalendar) {
			// Chosen in loadDataSourceLocationsFromServer and read by createAdapter, so the load
			// must run before the adapter is built.
			private String owner;

			@Override
			protected SingleValueResult<ComplexDataSourceLocationLookupResult> loadDataSourceLocationsFromServer(GuidedWebiCalData baseData) {
				// A username containing '@' becomes the owner; any other username falls back to
				// defaultOwnerMailAdress.
				owner = StringUtilsNew.ContainsIgnoreCaseAndNull(baseData.getUsername(), "@") ? baseData.getUsername() : defaultOwnerMailAdress;
				SingleValueResult<ComplexDataSourceLocationLookupResult> result = new CalDAVHelper().LoadUserCalendarsFromServer(baseData.getUrl(),
						baseData.getUsername(), baseData.getPasswordOrRefreshToken(), baseData.getClientCertificateAlias(), baseData.getProvider());
				// Only a lookup that returns a value updates the fingerprint; otherwise the
				// earlier value, or null, remains.
				if (result.hasValue()) {
					serverCertificateFingerprint = result.getResult().getServerCertificateFingerprint();
				}
				return result;
			}

			@Override
			protected SelectableListAdapter createAdapter(Context currentContext, List<WebDavServerCollection> collRemoteCals) {
				List<CalDAVServerCalendar> calendars = new ArrayList<CalDAVServerCalendar>();
				for (WebDavServerCollection item : collRemoteCals) {
					// Each server collection becomes one row with its read-only flag. The colour
					// is parsed as hex, with DefaultCalendarColor as the fallback.
					calendars.add(new CalDAVServerCalendar(item.getCollectionName(), owner, item.getCollectionUrl(),
							ColorHelper.ParseHexColorValue(item.getCollectionColor(), DefaultCalendarSettings.DefaultCalendarColor), item.isReadOnly()));
				}
				return new CalDAVServerCalendarListViewAdapter(currentContext, calendars);
			}
		};
	}

	@Override
	protected BaseCreateComplexConfigsInAppDB getCreateComplexConfigsInAppDBAsyncTask() {
		return new BaseCreateComplexConfigsInAppDB<CalDAVServerCalendar>(this) {
			@Override
			protected void createComplexConfigInternal(GuidedWebiCalData baseData, CalDAVServerCalendar calendar) {
				// Runs for every selected calendar, before its device calendar is created.
				AccountManagement.CreateDummySyncAccount();
				CalendarObject deviceCalendar = new DeviceInteraction().CreateNewCalendar(calendar.getCalendarName(), calendar.getCalendarColor(), calendar.getCalendarOwner());
				// Every stored configuration is active, primary, in CalDAV mode and GenericWebDAV.
				// It takes its credentials from the guided data and its time range from
				// getWebiCalTimeRangeMonth, which gives the default limit when none was chosen.
				WebiCal cal = new WebiCal(calendar.getCalendarUrl(), baseData.getUsername(), baseData.getPasswordOrRefreshToken(),
						baseData.getClientCertificateAlias(), ESyncMode.CalDAV, EComplexConfigActive.Active, WebCalendarPrimary.IsPrimary,
						calendar.getCalendarName(), baseData.getProvider(), deviceCalendar, EWebDavProvider.GenericWebDAV, baseData.getWebiCalTimeRangeMonth());
				cal.setSyncDirection(ESyncDirection.TwoWay);
				cal.setServerCertificateFingerprint(serverCertificateFingerprint);
				// Inserted after the direction and fingerprint are set, so the stored row carries
				// both.
				new AppWebiCalDatabaseAccessLegacy().InsertWebIcalDatabase(cal);
			}
		};
	}

	@Override
	protected Class<CalDAVServerCalendar> getClassOfComplexOnlineDataCollection() {
		return CalDAVServerCalendar.class;
	}

	@Override
	protected List<IDuplicateConfigCheck> getAllStoredComplexConfigurations() {
		// getAllWebiCals already skips entries that have no WebiCal.
		return new ArrayList<IDuplicateConfigCheck>(WebiCalHelper.getAllWebiCals());
	}

	@Override
	protected Class<ActivityNormalMain> getMainActivityClass() {
		return ActivityNormalMain.class;
	}
}
