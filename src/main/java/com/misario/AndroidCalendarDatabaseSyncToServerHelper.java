package com.misario;

import com.norteVel.HashCalculator;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Class which contains some helper function to filter database appointments
 * regarding the web cal.
 */
public class AndroidCalendarDatabaseSyncToServerHelper {

    /**
     * Filtes all appointments which point to this webical.
     *
     * @param configuration       Webical configuration
     * @param dbAppointments      List of appointments which should be filtered.
     * @return FIltered list.
     */
    public ArrayList<AppDBAppointment> FilterAppointmentsForASpecificCaldavWebicalAppDB(
            DBWebiCalEntry configuration,
            ArrayList<AppDBAppointment> dbAppointments) {
        ArrayList<AppDBAppointment> filteredAppointments = new ArrayList<AppDBAppointment>();

        for (AppDBAppointment appDatabaseAppointment : dbAppointments) {
            if (appDatabaseAppointment.get_hasDatabaseWebiCals()
                    && appDatabaseAppointment.get_databaseWebicals().equals(configuration)) {
                filteredAppointments.add(appDatabaseAppointment);
            }
        }

        return filteredAppointments;
    }

    /**
     * Filters for all appointments which point to this webical.
     *
     * @param configuration Webical database configuration.
     * @param dbAppointments Appointments which should be filtered.
     * @return Filtered list of appointments.
     */
    public ArrayList<CalendarDatabaseAppointment> FilterAppointmentsForASpecificCaldavWebicalDeviceDB(
            DBWebiCalEntry configuration,
            ArrayList<CalendarDatabaseAppointment> dbAppointments) {
        ArrayList<CalendarDatabaseAppointment> filteredAppointments = new ArrayList<CalendarDatabaseAppointment>();

        for (CalendarDatabaseAppointment appDatabaseAppointment : dbAppointments) {
            if (appDatabaseAppointment.get_HasAppDatabaseAppointment()
                    && appDatabaseAppointment.get_appDatabaseAppointment().get_hasDatabaseWebiCals()
                    && appDatabaseAppointment.get_appDatabaseAppointment().get_databaseWebicals().equals(configuration)) {
                filteredAppointments.add(appDatabaseAppointment);
            }
        }

        return filteredAppointments;
    }

    /**
     * Filters the android appointments for usage by the different CalDAV webical providers.
     *
     * @param dbAppointments Found DB appointments.
     * @return Filtered appointments.
     */
    public Hashtable<DBWebiCalEntry, ArrayList<CalendarDatabaseAppointment>> FilterAppointmentsForCaldavWebiCalsCalendar(
            ArrayList<CalendarDatabaseAppointment> dbAppointments) {

        Hashtable<DBWebiCalEntry, ArrayList<CalendarDatabaseAppointment>> filtertedCalDavs =
                new Hashtable<DBWebiCalEntry, ArrayList<CalendarDatabaseAppointment>>();

        for (CalendarDatabaseAppointment swd : dbAppointments) {
            if (swd.get_HasAppDatabaseAppointment() && swd.get_appDatabaseAppointment().get_hasDatabaseWebiCals()) {
                DBWebiCalEntry configuration = swd.get_appDatabaseAppointment().get_databaseWebicals();
                if (configuration.getHasWebiCal() && configuration.getWebiCal().getConnectionType() == ESyncMode.CalDAV) {
                    if (!filtertedCalDavs.containsKey(configuration)) {
                        //Create a new context
                        filtertedCalDavs.put(configuration, new ArrayList<CalendarDatabaseAppointment>());
                    }

                    //Add the appointment
                    filtertedCalDavs.get(configuration).add(swd);
                }
            }
        }

        return filtertedCalDavs;
    }

    /**
     * Filters the database appointments for CalDAV usage.
     *
     * @param dbAppointments Found database appointments.
     * @return Filtered appointments.
     */
    public Hashtable<DBWebiCalEntry, ArrayList<AppDBAppointment>> FilterAppointmentsForCaldavWebiCalsDatabase(
            ArrayList<AppDBAppointment> dbAppointments) {

        Hashtable<DBWebiCalEntry, ArrayList<AppDBAppointment>> filtertedCalDavs =
                new Hashtable<DBWebiCalEntry, ArrayList<AppDBAppointment>>();

        for (AppDBAppointment swd : dbAppointments) {
            if (swd.get_hasDatabaseWebiCals()) {
                DBWebiCalEntry configuration = swd.get_databaseWebicals();
                if (configuration.getHasWebiCal() && configuration.getWebiCal().getConnectionType() == ESyncMode.CalDAV) {
                    if (!filtertedCalDavs.containsKey(configuration)) {
                        //Create a new context
                        filtertedCalDavs.put(configuration, new ArrayList<AppDBAppointment>());
                    }

                    //Add the appointment
                    filtertedCalDavs.get(configuration).add(swd);
                }
            }
        }

        return filtertedCalDavs;
    }

    /**
     * Gets all appointments which are new on the device or are new for a webical set.
     *
     * @param dbAppointments All appointment which exist on the android device.
     * @return Filtered list with new appointments.
     */
    public ArrayList<CalendarDatabaseAppointment> GetAppointmentsWhichAreNewOnTheDeviceOrNewForAWebical(
            ArrayList<CalendarDatabaseAppointment> dbAppointments)
    {
        ArrayList<CalendarDatabaseAppointment> appDBAppointments = new ArrayList<CalendarDatabaseAppointment>();

        if (dbAppointments != null) {
            for (CalendarDatabaseAppointment swd : dbAppointments) {
                //Has this appointment not been imported in the past, or is it a local one not yet bound to a webical?
                if (!swd.get_hasBeenImportedBefore()
                        || (
                (AppState.getInstance().getSettings().SyncLocalFileAppointmentsWithWebiCal()
                        && swd.get_HasAppDatabaseAppointment()
                        && !swd.get_appDatabaseAppointment().get_hasDatabaseWebiCals())
                )) {
                    //It is new
                    appDBAppointments.add(swd);
                }
            }
        }

        return appDBAppointments;
    }

    /**
     * Gets all appointments which have been updated on the phone.
     *
     * @param dbAppointments Calendar appointments from Android.
     * @return Filtered list of appointments which have a different hash than in the database
     */
    public ArrayList<CalendarDatabaseAppointment> GetAppointmentsWhichHaveBeenUpdatedOnTheDevice(
            ArrayList<CalendarDatabaseAppointment> dbAppointments)
    {
        //Create an appointment to string converter
        ConvertCalendarDatabaseAppointmentToString appointmentConverter =
                new ConvertCalendarDatabaseAppointmentToString(false);

        ArrayList<CalendarDatabaseAppointment> appDBAppointments = new ArrayList<CalendarDatabaseAppointment>();

        //Selection
        if (dbAppointments != null) {
            for (CalendarDatabaseAppointment swd : dbAppointments) {
                try {

                    //Only check if this swd is a parent one, otherwise usually not really possible to
                    //calculate the correct hashes of the appointments
                    if (!swd.hasParentDatabaseAppointmentId()) {

                        //Convert the appointment
                        String stringRepOfAppointment = appointmentConverter.Convert(swd, false);

                        //Now calculate it's hash
                        String hashOfAppointment = HashCalculator.MD5(stringRepOfAppointment);

                        //Has this appointment been imported in the past?
                        if (swd.get_hasBeenImportedBefore()
                                && swd.get_HasAppDatabaseAppointment()
                                && swd.get_appDatabaseAppointment().get_hasAndroidAppointmentHash()) {
                            //Get the app db appointment
                            AppDBAppointment appointment = swd.get_appDatabaseAppointment();

                            //Check if the hashes are the same
                            if (!appointment.get_androidAppointmentHash().equals(hashOfAppointment)) {
                                //It has been updated
                                appDBAppointments.add(swd);
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error getting updated appointments.");
                }
            }
        }

        return appDBAppointments;
    }

    /**
     *  Check if this appointment has been deleted locally.
     *
     * @param dbAppointments List of all database appointments.
     * @return List of Android database appointments
     */
    public ArrayList<AppDBAppointment> GetAppointmentsWitchHaveBeenDeletedOnTheDevice(
            ArrayList<AppDBAppointment> dbAppointments)
    {

        DeviceCalendarInteraction calendarInteraction = new DeviceCalendarInteraction();

        ArrayList<AppDBAppointment> androidDBAppointments = new ArrayList<AppDBAppointment>();

        //Selection
        if (dbAppointments != null) {
            for (AppDBAppointment swd : dbAppointments) {
                //Does the appointment still exist
                if (!calendarInteraction.CheckIfAppointmentIsStoredOnTheDevice(swd)) {
                    //It is deleted;
                    androidDBAppointments.add(swd);
                }
            }
        }

        return androidDBAppointments;
    }
}
