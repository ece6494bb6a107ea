/*
 * Supplies the app-specific values that BaseLoggerHelper needs: context, app events, log file
 * name, mail, storage, workaround helper, developer address and app name. Most of these are read
 * from the AppState singleton each time they are asked for, so later changes to settings show up
 * in later calls. It also logs the device calendars. getInstance builds a fresh helper on every
 * call, so instances share no state of their own.
 */
package com.misario.helper.logger;

import android.content.Context;

import com.misario.EMail;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displaystates.ApplicationState;
import com.misario.localfilesystem.StorageFactory;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.logging.BaseLoggerHelper;
import com.valvolia.logging.BaseWorkaroundAppHelper;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.IApplicationState;

import java.util.ArrayList;
import java.util.List;

public class LoggerHelper extends BaseLoggerHelper {

    public static LoggerHelper getInstance(){
        return new LoggerHelper();
    }

    @Override
    protected AppEvents getAppEvents() {
        return AppState.getInstance().getAppEvents();
    }

    @Override
    protected Context getApplicationContext() {
        return AppState.getInstance().getApplicationContext();
    }

    @Override
    public String getBaseLogfileName() {
        return AppState.getInstance().getSettings().GetLogFileName();
    }

    @Override
    protected IApplicationState getLogSavingApplicationEvent() {
        return ApplicationState.SavingLog;
    }

    @Override
    protected BaseEMail getMail() {
        return new EMail();
    }

    @Override
    protected INovelStorageAccess getStorageManager() {
        return StorageFactory.getStorage();
    }

    @Override
    public BaseWorkaroundAppHelper getWorkaroundInstallationState(){
        // Each call creates a new WorkaroundAppHelper, which reads the same application context
        // from AppState.
        return new com.misario.helper.logger.WorkaroundAppHelper();
    }

    @Override
    public void logAppSettingsAndPermissions() {
        logManifestPermissions();
        AppState.getInstance().getSettings().LogSettings();
    }

    /**
     * Logs one debug entry that holds a line per calendar with its database URI, name and owner
     * account type. An empty list still produces a single placeholder line, so the log shows that
     * the lookup ran. A null list produces only a warning.
     */
    public void LogCalendars(List<CalendarObject> calendars) {
        if(calendars != null) {
            List<String> calendarLogs = new ArrayList<String>();
            for (CalendarObject calendar : calendars) {
                calendarLogs.add("Calendar Name:" + calendar.getAndroidCalendarDBUri() + " Name:" + calendar.getName() + " Owner:" + calendar.getOwnerAppAccountType());
            }
            if(calendarLogs.isEmpty()){
                calendarLogs.add("No calender were found (even non CalendarSync related ones) on the device to log it");
            }
            MyLogger.Log(MessageType.Debug, "All Calendar Logs",calendarLogs);
        }else{
            MyLogger.Warn("List of calendars to log was null!");
        }
    }

    @Override
    protected String getAppName() {
        return "CalendarSync";
    }

    @Override
    protected String getDevMailAddress() {
        return AppState.getInstance().getSettings().GetDevMailAddress();
    }
}
