/*
 * Lets the user move appointments from device calendars that the app does not own into a chosen
 * WebiCal configuration, by filling in the hooks of a shared takeover base screen. The base screen
 * drives the flow, and these overrides supply the list of calendars, the selection, the checks and
 * the display names.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.activities.newui.support.ListViewHelper;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.useraction.WebiCalUserAction;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigTakeoverExistingData;
import com.valretor.StringUtilsNew;

import java.util.List;

public class ActivityWebiCalTakeoverAppointments extends BaseActivityComplexConfigTakeoverExistingData<WebiCal, CalendarObject>{

	@Override
	protected void assingDataSourceToComplexConfig(List<CalendarObject> dataSource, WebiCal currentConfig) {
		new WebiCalUserAction().AssignAppointmentsToWebiCal(dataSource, currentConfig);
	}

	@Override
	protected boolean chosenTargetConfigHasValidStorageLocation(WebiCal targetConfig) {
		// A target is usable only if it exists and already has an assigned calendar to receive the
		// appointments.
		return targetConfig != null && targetConfig.get_hasAssignedCalendar();
	}

	@Override
	protected void displayAndroidDataStorageSources() {
		// Only calendars not owned by the app are listed; all WebiCal configurations are passed
		// along to the list helper.
		ListViewHelper.fillCalendarList(this, DeviceCalendarInteraction.CalendarSelectionMode.NotAppOwnedCalendars, WebiCalHelper.getAllWebiCals());
	}

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}

	@Override
	protected List<CalendarObject> getAndroiDataSourcesSelectedByUser() {
		return ListViewHelper.getSelectedCalendars(this);
	}

	@Override
	protected String getAndroidDataStorageName(WebiCal targetConfig) {
		// Returns an empty string when there is no target or it has no assigned calendar, so the
		// assigned calendar is read only when it exists.
		return targetConfig == null || !targetConfig.get_hasAssignedCalendar() ? "" : targetConfig.get_assignedCalendar().getName();
	}

	@Override
	protected String getConfigurationName(WebiCal targetConfig) {
		// Uses the configuration name if one is set and falls back to the URL otherwise; returns
		// an empty string for a missing target.
		return targetConfig == null ? "" : StringUtilsNew.returnFristNoneEmptyOrNull(targetConfig.getConfigName(), targetConfig.getURL());
	}

}
