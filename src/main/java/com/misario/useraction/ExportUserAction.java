/*
 * Runs calendar exports on background threads so the caller returns at once. Each worker acquires
 * a wake lock, logs the settings and checks licensing (only the internal backup path skips the
 * check). It then brackets the export with Start and Finish application state events, clears
 * process dialogs, fires an export-finished user notification and releases the wake lock in a
 * finally block. ExportDirectlyToLocalFile either writes each calendar separately or hands the
 * whole list to the indirect export. The fulfill methods complete an indirect export into the app
 * folder, a document provider URI or a share.
 */
package com.misario.useraction;

import android.net.Uri;

import com.base.NullHelper;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.deviceappointmentexporting.ExportHelper;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.ArrayList;
import java.util.List;

public class ExportUserAction  extends BaseUserAction {
    /**
     * Chooses between exporting each calendar on its own (DirectExport) and passing the whole list
     * to ExportHelper in one call (IndirectExport).
     */
    private enum ExportMode {
        DirectExport,
        IndirectExport
    }

    private void ExportDirectlyToLocalFile(final ExportMode mode, final List<CalendarObject> calendarobjects, final boolean sendAsMail, final boolean withOutLicenseCheck) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MyLogger.Log(MessageType.Debug, "Exporting calendars, amount:" + calendarobjects.size() + " As mail:" + sendAsMail + " Mode:" + String.valueOf(mode));
                try {
                    AcquireWakeLock("ExportToLocalFile");

                    AppState.getInstance().getSettings().LogSettings();
                    // The return still runs the outer finally, so the wake lock is released, but
                    // no Start or Finish event and no finished notification are fired.
                    if (!withOutLicenseCheck && !QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) return;
                    try {
                        // Only DirectExport reports ExportingCalendarDirectly; IndirectExport and
                        // a null mode both report ExportingCalendar, although a null mode then
                        // exports directly in the branch below.
                        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent((mode == ExportMode.DirectExport?ApplicationState.ExportingCalendarDirectly:ApplicationState.ExportingCalendar), ApplicationStateType.Start, "Exporting calendar."));
                        ExportHelper helper = new ExportHelper();

                        // A null mode is handled like DirectExport. An empty list exports nothing,
                        // but the Start and Finish events and the finished notification still
                        // fire.
                        if (mode == null || mode == ExportMode.DirectExport) {
                            for (CalendarObject cal : calendarobjects) {
                                helper.ExportCompleteCalendarToLocalFile(cal, sendAsMail);
                            }
                        } else if (mode == ExportMode.IndirectExport) {
                            helper.ExportAppointmentsForIndirectAppStateExport(calendarobjects);
                        }
                    } catch (Exception exc) {
                        MyLogger.Log(exc, "Error during export specific calendars!");
                    } finally {
                        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent((mode == ExportMode.DirectExport?ApplicationState.ExportingCalendarDirectly:ApplicationState.ExportingCalendar), ApplicationStateType.Finish, "Finished exporting calendar."));
                    }

                    // Dialogs are cleared only when display user infos are registered; otherwise
                    // this step is skipped.
                    if(AppState.getInstance().GetHasDisplayUserInfos())
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();

                    // Notify the user about the end of the export.
                    ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastExportFinished));
                    AppState.getInstance().getAppEvents().fireUserInformation(event);
                } catch (Exception exc) {
                    MyLogger.Log(exc, "Error during export specific calendars!");
                } finally {
                    // Runs on every exit path: license refusal, an exception or normal completion.
                    ReleaseWakeLock();
                }
            }
        });
        //Starting the actual Thread.
        worker.start();
    }

    /**
     * Exports the given calendars directly to local files as internal backup, without a license check.
     * @param calendarObjects The calendars that should be exported as backup files.
     */
    public void ExportDirectlyToLocalFileForInternalBackup(List<CalendarObject> calendarObjects){
        // Internal backups never send mail and bypass the license check (last argument true).
        ExportDirectlyToLocalFile(ExportMode.DirectExport, calendarObjects, false, true);
    }

    /**
     * Exports the calendars assigned to the given configs directly to local files as internal backup.
     * @param webiCals The configs for which we should extract any assigned calendars and then export them.
     */
    public void ExportConfigsDirectlyToLocalFileForInternalBackup(List<WebiCal> webiCals){
        // Collects the calendars assigned to the configs. A null or empty input list and null
        // entries are skipped, as are configs without an assigned calendar. For example, three
        // configs where one is null and one has no calendar yield a list of one calendar.
        List<CalendarObject> calendarObjects = new ArrayList<>();

        if(ListHelper.HasValues(webiCals)){
            for (WebiCal singleConfig : webiCals) {
                if(singleConfig != null){
                    if(singleConfig.get_hasAssignedCalendar()){
                        calendarObjects.add(singleConfig.get_assignedCalendar());
                    }
                }
            }
        }

        // Called even with an empty list, which still starts a worker that fires the state events
        // and the finished notification.
        ExportDirectlyToLocalFileForInternalBackup(calendarObjects);
    }

    /**
     * App folder target: uses the custom file name and no URI.
     */
    public void fulfillIndirectExportAppFolder(final String customFileName, final boolean compressData, final boolean exportByYear){
        fullfillIndirectExport(IndirectExportMode.AppFolder, compressData, exportByYear, customFileName, null);
    }

    /**
     * Document provider target: passes the URI and a null file name. compressData is accepted
     * here, but the DocumentProvider branch below does not pass it to the helper.
     */
    public void fulfillIndirectExportDocumentProvider(final Uri uri, final boolean compressData, final boolean exportByYear){
        fullfillIndirectExport(IndirectExportMode.DocumentProvider, compressData, exportByYear, null, uri);
    }

    public void fulfillIndirectExportShare(final String customFileName, final boolean compressData, final boolean exportByYear){
        fullfillIndirectExport(IndirectExportMode.Share, compressData, exportByYear, customFileName, null);
    }

    /**
     * Follows the same worker pattern as ExportDirectlyToLocalFile, except that the license check
     * always applies.
     */
    private void fullfillIndirectExport(final IndirectExportMode mode, final boolean compressData, final boolean exportByYear, final String customFileName, final Uri documentProviderAPI){
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MyLogger.Log(MessageType.Debug, "Exporting calendars, compress:" + compressData + " document provider uri:" + String.valueOf(documentProviderAPI)
                        + " As cust name:" + customFileName + " Mode:" + String.valueOf(mode));
                try {
                    AcquireWakeLock("ExportToLocalFileIndirectFulfill");

                    AppState.getInstance().getSettings().LogSettings();
                    if (!QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) return;
                    try {
                        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.FinalizingIndirectExportingCalendar, ApplicationStateType.Start, "Exporting calendar."));
                        ExportHelper helper = new ExportHelper();

                        // A null mode is only logged here; the switch below replaces it with
                        // Share.
                        if(mode == null){
                            MyLogger.Warn("Mode was null for indirect export fulfillment so we will use default value!");
                        }

                        switch (NullHelper.coalesce(mode, IndirectExportMode.Share)){
                            case AppFolder:
                                helper.exportCalendarToAppMainFolder(customFileName, compressData, exportByYear);
                                break;
                            case DocumentProvider:
                                helper.ExportCalendarWithDocumentProvider(documentProviderAPI, customFileName, exportByYear);
                                break;
                            case Share:
                                helper.exportCalendarToShareAndMail(customFileName, compressData, exportByYear);
                                break;
                            // None of the three current constants reaches this branch; it falls
                            // back to the share export.
                            default:
                                MyLogger.Info("Default export mode selected for indirect export fulfillment");
                                helper.exportCalendarToShareAndMail(customFileName, compressData, exportByYear);
                                break;
                        }
                    } catch (Exception exc) {
                        MyLogger.Log(exc, "Error while fulfilling indirect export for specific calendars!");
                    } finally {
                        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.FinalizingIndirectExportingCalendar, ApplicationStateType.Finish, "Finished exporting calendar."));
                    }

                    if(AppState.getInstance().GetHasDisplayUserInfos())
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();

                    // Notify the user about the end of the export.
                    ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastExportFinished));
                    AppState.getInstance().getAppEvents().fireUserInformation(event);
                } catch (Exception exc) {
                    MyLogger.Log(exc, "Error during export specific calendars (fulfillment of indirect export)!");
                } finally {
                    ReleaseWakeLock();
                }
            }
        });
        //Starting the actual Thread.
        worker.start();
    }

    /**
     * Remembers the calendars as just exported and exports them indirectly.
     * @param calendarObjects The data which should be exported.
     */
    public void PrepareExportIndirectly(List<CalendarObject> calendarObjects){
        // Stores the list as the just-exported calendars before the worker starts, then runs the
        // indirect export with the license check and without mail.
        AppState.getInstance().GetActivityDateExchange().setJustExportedCalendars(calendarObjects);
        ExportDirectlyToLocalFile(ExportMode.IndirectExport, calendarObjects, false, false);
    }

    /**
     * Destination used by the fulfill methods to finish an indirect export.
     */
    private enum IndirectExportMode{
        Share,
        AppFolder,
        DocumentProvider
    }
}
