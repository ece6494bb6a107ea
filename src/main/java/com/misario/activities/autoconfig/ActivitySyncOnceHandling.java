/*
 * Runs one manual sync of all WebiCal sources, imports what it parsed, then closes. After resume,
 * a task delayed by 500 ms registers an application-state listener and starts HandleAllWebiCals in
 * manual mode. The listener chains the stages on their Finish events: once parsing ends, the data
 * goes to filtering or straight to import; once filtering ends, import starts; once import ends,
 * the activity closes. A flag stops the sync from starting again when the same instance is
 * resumed.
 */
package com.misario.activities.autoconfig;

import android.os.Bundle;
import android.os.Handler;

import com.misario.activities.support.ActivityBase;
import com.misario.appstate.AppState;
import com.misario.displaystates.ApplicationState;
import com.misario.library.R;
import com.misario.useraction.FilteringUserAction;
import com.misario.useraction.ImportUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.galsaRo.MyLogger;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

/**
 * Sync once helper
 */
public class ActivitySyncOnceHandling extends ActivityBase {

    private Handler handler;

    /**
     * Set by the first run of the delayed task; later resumes still post the task, but it then
     * does nothing.
     */
    private boolean hasAlreadyExecutedTheSync = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.urlsynconce);
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.exit(0);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    if (!hasAlreadyExecutedTheSync) { //Run the sync only once per activity instance
                        hasAlreadyExecutedTheSync = true;
                        // The listener is registered before the sync starts, so it is already in
                        // place when the sync reports its Finish event.
                        RegisterEvents();
                        //Start the import
                        new WebiCalUserAction().HandleAllWebiCals(ComplexConfigSyncMode.ManualSyncMode);
                    }
                }
            }, 500);


        } catch (Exception e) {
            MyLogger.Log(e, "Error during on resume ActivitySyncOnceHandling");
        }

    }

    private void RegisterEvents() {
        // The listener is stored under this class's name as its key.
        AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
            @Override
            public void applicationStateEventOccurred(ApplicationStateEvent event) {
                // Only completion events drive the chain; events of every other type are ignored.
                if (event.getType() != ApplicationStateType.Finish) {
                    return;
                }
                if (EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)) {
                    // With nothing to import after parsing, the activity closes without filtering
                    // or importing.
                    if (AppState.getInstance().GetParsedData().isCalendarDataAvailableForImport()) {

                        // The filter-period setting decides whether parsed data passes through
                        // filtering first; the filter's own Finish event then starts the import
                        // below.
                        if (AppState.getInstance().getSettings().GetFilterPeriodState()) {
                            //If there are elements to filter --> filter
                            new FilteringUserAction().FilterParsedData();
                        } else {
                            //Without filtering import directly
                            new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
                        }
                    } else {
                        //If there is no data to import, close the activity
                        finish();
                    }
                }
                // Completion of the filtering stage started above.
                if (event.get_applicationState() == ApplicationState.FilteringICalendarInformations) {
                    //Start the import after filtering
                    new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
                }
                // Import has finished on either path, so the activity closes, and onDestroy then
                // ends the process.
                if (EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.ImportAllData)) {
                    finish();
                }
            }
        });
    }
}
