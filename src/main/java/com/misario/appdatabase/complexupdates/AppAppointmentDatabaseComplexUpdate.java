package com.misario.appdatabase.complexupdates;

import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appstate.AppState;
import com.misario.displaystates.ApplicationState;
import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.norbevik.helper.parser.UnsupportedValuesStorage;
import com.valretor.StringUtilsNew;

/**
 * Executes all those database operations that are to complex to be executed pei db upgrade SQL command.
 *
 * As soon we require update actions, which are not only possible via SQL but require logic executed in JAVA this is how we will implement this.
 */
public class AppAppointmentDatabaseComplexUpdate {

    private void adaptDBAppointmentBelowVersion11(AppDBAppointmentNew appointment)
    {
        AppAppointmentDatabaseAccess appDatabaseAccess = new AppAppointmentDatabaseAccess();
        final String searchString = "SEQUENCE:";

        String sequenceValue = appointment.getUnsupportedValues().getAndRemoveValue(searchString, UnsupportedValuesStorage.DataType.unrecognized);

        if(!StringUtilsNew.IsNullOrEmpty(sequenceValue)) {
            int indexOfLastDoppelpunkt = sequenceValue.lastIndexOf(":");
            String numberAsString = sequenceValue.substring(indexOfLastDoppelpunkt + 1);
            appointment.setSequenceNumber(Long.parseLong(numberAsString));
            appDatabaseAccess.UpdateOrInsert(appointment);
        }

        if(appointment.getHasChilds())
        {
            //Recursivly access all the childs!
            AppDBAppointmentNew[] childs = appointment.GetChildsOfThisAppointment();

            for (AppDBAppointmentNew child : childs) {
                adaptDBAppointmentBelowVersion11(child);
            }
        }
    }

    /**
     * Checks if any complex update from the given version and executes them.
     * @param versionExecutedAppDatabase The version the app database was running before.
     */
    public void CheckForComplexUpdate(long versionExecutedAppDatabase)
    {
        if(AnyUpdateNecessary(versionExecutedAppDatabase)) {
            try {
                AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.ComplexAppUpdate, ApplicationStateType.Start, "Executing complex database updates..."));

                UpdateFromVersionUnder11(versionExecutedAppDatabase);

            } catch (Exception ex) {
                MyLogger.Log(ex, "There has been a error during complex database updates!");
            }
            finally {
                AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.ComplexAppUpdate, ApplicationStateType.Finish, "Finished complex database updates..."));
            }
        }
    }

    private void UpdateFromVersionUnder11(long versionExecutedAppDatabase) {
        //Only executed if the database was running a version below 11
        if (versionExecutedAppDatabase < 11) {
            MyLogger.Debug("Executing complex app database update for Version < 11!");
            AppAppointmentDatabaseAccess appDatabaseAccess = new AppAppointmentDatabaseAccess();
            java.util.List<AppDBAppointmentNew> allAppointments = appDatabaseAccess.GetAllAppointments(LoadStyle.LoadAppointmenAttendeeOrganizerWithChilds);

            for (AppDBAppointmentNew appointment : allAppointments) {
                adaptDBAppointmentBelowVersion11(appointment);
            }
        }
    }

    /**
     * Determines if any complex update is necessary for the given database version.
     * @param versionExecutedAppDatabase The version the database had before.
     * @return true if any update at all will be necessary.
     */
    private boolean AnyUpdateNecessary(long versionExecutedAppDatabase)
    {
        return versionExecutedAppDatabase < 11;
    }
}
