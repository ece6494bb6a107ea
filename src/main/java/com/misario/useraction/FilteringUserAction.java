/*
 * Filters previously parsed appointments by the configured filter period on a background thread.
 * Filtering runs only when the filter-period setting is on, parsed calendar data is available for
 * import, and licensing allows use. It merges the containers from parsed local files and from
 * one-way downloads into one list, filters each one with AppointmentFiltering, and toasts the
 * total number of removed appointments. The Finish event always fires in the finally block, while
 * Start fires only when filtering actually runs.
 */
package com.misario.useraction;

import com.misario.appstate.AppState;
import com.misario.appstate.ParsedDownloadResult;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.parserhelper.AppointmentFiltering;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateProgressEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;

import java.util.ArrayList;
import java.util.List;

public class FilteringUserAction extends BaseUserAction {
    /**
     * Filters the last parsed data by the filter period, if filtering is enabled.
     * Requires the current licensing to allow using the app.
     */
    public void FilterParsedData(){
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyLogger.Log(MessageType.Debug, "Filter previously parsed data");
                    AppState.getInstance().getSettings().LogSettings();
                    AcquireWakeLock("FilterParsedData");
                    // If either condition fails, the worker does nothing but release the wake lock
                    // and fire Finish.
                    if(AppState.getInstance().getSettings().GetFilterPeriodState() && AppState.getInstance().GetParsedData().isCalendarDataAvailableForImport()){
                        // The return still runs the finally block, so the wake lock is released
                        // and a Finish event fires without a preceding Start.
                        if(!QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()) return;

                        AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.FilteringICalendarInformations, ApplicationStateType.Start, "Filtering parsed data."));

                        // Filter the lists.
                        List<VCalendarListContainer> containersToFilter = new ArrayList<>();
                        // Both sources are merged into containersToFilter so that one loop filters
                        // them all. For example, two local containers and three download results
                        // give five containers.
                        VCalendarListContainer[] parsedDownloadedAppointmentContainers = AppState.getInstance().GetParsedData().getParsedLocalCalendarFiles().GetElements();
                        ParsedDownloadResult[] asyncDownloadedAppointments = AppState.getInstance().GetParsedData().getOneWayDownloadedAppointments().GetElements();

                        for (VCalendarListContainer container : parsedDownloadedAppointmentContainers) {
                            containersToFilter.add(container);
                        }

                        for (ParsedDownloadResult oneWayResult : asyncDownloadedAppointments) {
                            containersToFilter.add(oneWayResult.getParsedVCalendars());
                        }

                        AppointmentFiltering appointmentFiltering = new AppointmentFiltering();
                        int removedApps = 0;
                        for (VCalendarListContainer container: containersToFilter) {
                            // Adds the count returned for each container to the total shown in the
                            // toast.
                            removedApps += appointmentFiltering.FilterAppointments(container);

                            // Fires one progress event per container, each carrying the total
                            // container count and a step of 1. With five containers, five events
                            // are sent.
                            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateProgressEvent(ApplicationState.FilteringICalendarInformations, containersToFilter.size(), 1));
                        }

                        DisplayHints hints = new DisplayHints();
                        // The total removed count is formatted into the string resource and shown
                        // as a toast.
                        DisplayHints.DisplayToast(String.format(DisplayHelper.HELPER.GetStringForId(R.string.FilterRemovedAppointmetnCount), removedApps));

                        if(AppState.getInstance().GetHasDisplayUserInfos())
                            AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                    }
                } catch (Exception err) {
                    MyLogger.Log(err, "Error filtering parsed data.");
                } finally {
                    // The wake lock is released before the Finish event fires, and both happen
                    // even after an exception.
                    ReleaseWakeLock();
                    AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.FilteringICalendarInformations, ApplicationStateType.Finish, "Finished filtering parsed data."));
                }
            }
        });
        //Starting the actual Thread.
        worker.start();
    }
}
