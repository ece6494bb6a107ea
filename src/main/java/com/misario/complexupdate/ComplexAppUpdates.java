package com.misario.complexupdate;

import com.misario.DeviceInteraction;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.WebiCalCalendarHelper;
import com.misario.deviceappointmentexporting.ExportHelper;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplexAppUpdates {
    /**
     * Checks if there are any update steps that are needed because the user updated the app from an older version
     * to the current one. Those updates are complex and are done automatically.
     * 
     * Since this procedures happens only once it should be implemented hard coded in the source code.
     *
     * @return True if there were any updates.
     */
    public boolean CheckForComplexUpdates() {
        boolean hasComplexUpdated = false;

        // Add new method calls for complex updates
        hasComplexUpdated = updateFrom13_3();

        refreshLastUpdateVersion();

        return hasComplexUpdated;
    }

    private void refreshLastUpdateVersion() {
        AppState.getInstance().getSettings().setLastUsedVersionForUpdate();
    }

    /**
     * Updates the app to version build 134 (after 13.3).
     *
     * @return True if update was executed and then should do a refresh, otherwise false.
     *
     * This method should be called for the update from pre build 134 to post build 134, also if the user
     * does not have any data that needs to be updated at all.
     */
    private boolean updateFrom13_3() {
        CurrentVersion latestUpdateVersion = AppState.getInstance().getSettings().getLastUsedVersionForUpdate();

        if (latestUpdateVersion.isUndefiend() || latestUpdateVersion.getVersion() <= 133) {
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.ComplexAppUpdate,
                    ApplicationStateType.Start, "Executing complex app updates."));

            AppWebiCalDatabaseAccessLegacy appDB = new AppWebiCalDatabaseAccessLegacy();
            AppAppointmentDatabaseAccess appointmentDAO = new AppAppointmentDatabaseAccess();
            DeviceInteraction androidDevice = new DeviceInteraction();
            List<DBWebiCalEntry> allWebIcals = appDB.GetAllWebiCalsDatabase();

            if (ListHelper.HasValues(allWebIcals)) {
                for (DBWebiCalEntry dbEntry : allWebIcals) {
                    if (dbEntry != null && dbEntry.getHasWebiCal()) {
                        // For each imported webIcal (calendar) assign the calendar string object to the webical.
                        // This should only be done if the webical does not already has an assigned calendar.
                        WebiCal webiCal = dbEntry.getWebiCal();
                        if (!webiCal.get_hasAssignedCalendar()) {
                            CalendarObject assignedCalendar = WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(webiCal);
                            webiCal.set_assignedCalendar(assignedCalendar);
                            appDB.UpdateWebIcalDatabase(dbEntry);
                        }
                    }
                }
            }

            // Since are sure that each webical now has an assigned calendar, now split all calendars if
            // they have multiple webicals.
            if (ListHelper.HasValues(allWebIcals)) {
                Map<CalendarObject, List<DBWebiCalEntry>> splitResult = new HashMap<CalendarObject, List<DBWebiCalEntry>>();
                for (DBWebiCalEntry dbEntry : allWebIcals) {
                    if (dbEntry != null && dbEntry.getHasWebiCal()) {
                        CalendarObject assignedCalendar = dbEntry.getWebiCal().get_assignedCalendar();
                        List<DBWebiCalEntry> splitCalendar = splitResult.get(assignedCalendar);
                        if (splitCalendar == null) {
                            splitCalendar = new ArrayList<DBWebiCalEntry>();
                            splitResult.put(assignedCalendar, splitCalendar);
                        }

                        //Add the current webical entry to the counter for the process later.
                        splitCalendar.add(dbEntry);
                    }
                }

                List<DBWebiCalEntry> calendarsToSplit = new ArrayList<DBWebiCalEntry>();
                for (DBWebiCalEntry dbEntry : allWebIcals) {
                    if (dbEntry.getHasWebiCal() && splitResult.get(dbEntry.getWebiCal().get_assignedCalendar()).size() > 1) {
                        calendarsToSplit.add(dbEntry);
                    }
                }

                //If there are calendars we need to split, display a message for the user.
                // The messages asks him to press the OK button and hints to make sure he has enabled sync.
                if(ListHelper.HasValues(calendarsToSplit)){
                    DisplayHints displayHint = new DisplayHints();
                    displayHint.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.AppUpdatedFrom133DialogHint));
                }

                int calendarCounter = 1;
                for (DBWebiCalEntry dbEntry : calendarsToSplit) {
                    if (dbEntry.getHasWebiCal()) {
                        WebiCal webiCal = dbEntry.getWebiCal();
                        CalendarObject assignedCalendar = webiCal.get_assignedCalendar();

                        //First we need to create the file backups.
                        ExportHelper helper = new ExportHelper();
                        helper.ExportCompleteCalendarToLocalFile(assignedCalendar , false);

                        // Now remove all parent appointments of this webical from the calendar.
                        List<AppDBAppointmentNew> allAppointmentsOfCurrentWebiCal = appointmentDAO.GetAppointmentByWebiCal(dbEntry, LoadStyle.LoadOnlyParentAppointment);
                        for (AppDBAppointmentNew appointmentEntry : allAppointmentsOfCurrentWebiCal) {
                            // Remove appointment from android database.
                            RemoveAndroidDBEntry.RemoveAppointment(appointmentEntry.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
                            // Remove appointment information from internal app database.
                            appointmentDAO.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments, dbEntry, appointmentEntry.getAndroidAppointmentSourceCalendarUri());
                        }

                        // Create new calendar for this part:
                        // Name: It has to have the name of the calendar and any number to identify it, so a incremented counter.
                        // Other: Just the other things copied from the original calendar.
                        String newCalendarNameString = StringUtilsNew.IsNullOrEmpty(webiCal.getConfigName()) ? assignedCalendar.getName() : webiCal.getConfigName() + " " + calendarCounter;
                        String ownerMail = assignedCalendar.getCalendarOwnerMailAddress();
                        int calendarColor = assignedCalendar.getCalendarColor();
                        AccountManagement.CreateDummySyncAccount();
                        CalendarObject newCalendarsObject = androidDevice.CreateNewCalendar(newCalendarNameString, calendarColor, ownerMail);

                        //Now asign the ID to the rest.
                        webiCal.set_assignedCalendar(newCalendarsObject);
                        appDB.UpdateWebIcalDatabase(dbEntry);
                        calendarCounter++;
                    }
                }
            }

            //Only if this update has finished we can return True.
            return true;
        }
        
        return false;
    }
}
