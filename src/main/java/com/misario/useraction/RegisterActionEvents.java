/*
 * Registers, at construction, a listener on the shared application event source that chains
 * follow-up work onto finished stages. When configuration handling, data-file parsing or a single
 * selected web calendar parse finishes, it runs period filtering if that setting is on, otherwise
 * an import if auto-import is on. When the filtering stage itself finishes, it imports if
 * auto-import is on. Start events are ignored.
 */
package com.misario.useraction;

import com.misario.appstate.AppState;
import com.misario.displaystates.ApplicationState;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

public class RegisterActionEvents {

    /**
     * Registration happens as a side effect of construction, so creating an instance is all a
     * caller needs to do to enable the chaining.
     */
    public RegisterActionEvents() {
        RegisterEvents();
    }

    private void RegisterEvents() {
        // The listener is registered under this class's fully qualified name.
        AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {

            @Override
            public void applicationStateEventOccurred(ApplicationStateEvent event) {

                switch (event.getType()) {
                    case Start:
                        break;
                    case Finish:

                        // These three stages are the ones after which parsed calendar data is
                        // ready for the next step.
                        if (EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)
                                || EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.ParsingDataFile)
                                || event.get_applicationState() == ApplicationState.ParsingSingleSelectedWebIcal) {
                            //So if auto sync is running, and the period filtering is not enabled... we already finished at this point
                            //so we have to import
                            boolean isFilteringActive = AppState.getInstance().getSettings().GetFilterPeriodState();

                            // When filtering is on, no import is started here; importing then
                            // waits for the FilteringICalendarInformations branch below. Example:
                            // filtering on and auto-import on gives filter now and import only
                            // after that stage finishes.
                            if (isFilteringActive) {
                                FilteringUserAction action = new FilteringUserAction();
                                action.FilterParsedData();
                            } else if (AppState.getInstance().getSettings().GetIfAutoimportIsActive()) {
                                ImportUserAction action = new ImportUserAction();
                                action.ImportPreviouslyParserOnlineAndOfflinceData();
                            }
                        }
                        // This is a separate check rather than an else, so it is evaluated for
                        // every Finish event regardless of the outcome of the first check.
                        if (event.get_applicationState() == ApplicationState.FilteringICalendarInformations) {

                            //So if auto sync is running, already parsed all webicalendars, and they where filtered
                            //so we have to import
                            if (AppState.getInstance().getSettings().GetIfAutoimportIsActive()) {
                                ImportUserAction action = new ImportUserAction();
                                action.ImportPreviouslyParserOnlineAndOfflinceData();
                            }
                        }

                        break;

                }
            }
        });
    }

}
