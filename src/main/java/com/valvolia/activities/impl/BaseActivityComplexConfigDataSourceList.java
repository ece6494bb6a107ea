package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.base.NullHelper;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.support.AGuidedConfigData;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.activities.support.IDuplicateConfigCheck;
import com.valvolia.activities.support.IOnlineDataCollection;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.SelectableListAdapter;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityComplexConfigDataSourceList<GD extends AGuidedConfigData<?>, OSD extends IOnlineDataCollection>
        extends BaseActivityBaseList {

    private static final String Guided_ComplexConfig_Data = "Guided_WebiCal_Data";

    public static <GD extends AGuidedConfigData<?>, OSD extends IOnlineDataCollection, C extends BaseActivityComplexConfigDataSourceList<GD, OSD>> Intent createIntent(
            Context currentContext,
            Class<C> activityClass,
            GD configdata) {
        Intent intent = new Intent(currentContext, activityClass);
        intent.putExtra(Guided_ComplexConfig_Data, configdata);
        return intent;
    }

    public void continueWithConfiguration(@SuppressWarnings("UnusedParameters") View view) {
        SelectableListAdapter adapter = (SelectableListAdapter) this.getListAdapter();
        if (adapter.getCount() == 0) {
            this.getActivityStrategy().displayOKDialog(R.string.WebiCalGuidedCalDAVCalendarListHelpHintNoCalendar);
            return;
        }

        // Get all the selected calendars
        final List<OSD> selectedCalendars = NullHelper.coalesce(new List[]{adapter.getSelectedItems(), new ArrayList<OSD>()});
        final List<OSD> filteredCalendars = this.filterDuplicateConfigurations(selectedCalendars);
        final BaseCreateComplexConfigsInAppDB configure = this.getCreateComplexConfigsInAppDBAsyncTask();

        Runnable clickOnContinue = new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                OSD[] selX = ArrayHelper.toArray(getClassOfComplexOnlineDataCollection(), selectedCalendars);
                // Setup the selected ones
                configure.execute(selX);
            }
        };

        Runnable clickOnContinueWithFiltered = new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                OSD[] selX = ArrayHelper.toArray(getClassOfComplexOnlineDataCollection(), filteredCalendars);
                // Setup the selected ones
                configure.execute(selX);
            }
        };

        if (ListHelper.areEqualLength(selectedCalendars, filteredCalendars)) {
            // Full run with what the user suggested
            clickOnContinue.run();
        } else {
            ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(
                    this,
                    true,
                    this.getString(R.string.DuplicateConfigurationWarning)
            );
            infoEvent.addDialogButtons(
                    DialogHelperNew.buttonGenerator(
                            this.getString(R.string.DuplicateConfigWarningContinueButton),
                            clickOnContinue),
                    DialogHelperNew.buttonGenerator(
                            this.getString(R.string.DuplicateConfigWarningIgnoreButton),
                            clickOnContinueWithFiltered)
            );
            this.getActivityStrategy().fireApplicationState(infoEvent);
        }
    }


    private List<OSD> filterDuplicateConfigurations(List<OSD> selectedCalendars) {
        List<OSD> result = new ArrayList<>();
        if (selectedCalendars == null) {
            return result;
        }

        // Get the base data
        GD baseConfiguration = this.getGuidedWebiCalData();
        List<IDuplicateConfigCheck> existingConfigurations = this.getAllStoredComplexConfigurations();

        // Check for every of the selected calendars
        for (OSD webiCalInfo : selectedCalendars) {
            String urlToSearchFor = webiCalInfo.getURL();
            String usernameToSearchFor = baseConfiguration.getUsername();
            boolean isDupe = false;

            // Check each of the known configurations
            for (IDuplicateConfigCheck config : existingConfigurations) {
                // Ignore empty values
                if (config == null) {
                    continue;
                }

                // Get values and compare
                String foundUrl = config.getURL();
                String foundUsername = config.getUsername();

                // A configuration counts as duplicate when both the URL and the username match
                if (StringUtilsNew.EqualsIgnoreCaseAndNull(foundUrl, urlToSearchFor)
                        && StringUtilsNew.EqualsIgnoreCaseAndNull(usernameToSearchFor, foundUsername)) {
                    // What follows does not matter, we found ourselves a duplicate
                    isDupe = true;
                    break;
                }
            }

            // Add it to the valid configurations
            //noinspection PointlessBooleanExpression
            if (isDupe == false) {
                result.add(webiCalInfo);
            }
        }

        // Return the valid ones
        return result;
    }

    /*
     * Returns the stored base data for the guided WebiCal configuration
     */
    private GD getGuidedWebiCalData() {
        //noinspection unchecked
        GD baseData = (GD) this.getIntent().getSerializableExtra(Guided_ComplexConfig_Data);
        return baseData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.ListEmptyCalDAVCalendar);
        this.setContentView(R.layout.new_webical_guided_caldav_calendar_list);

        // Trigger the laoding of calendars and other webdav save data
        this.getLoadDataSourcesAsyncTask().execute(this.getGuidedWebiCalData());
    }


    /**
     * Loads the locations of all the complex data soures found at the URL given to be loaded in the background and informs the appropriate handler e.g. Calendar Collection Of Calendar Locations on the server
     */
    protected abstract class BaseLoadDataSourcesFromServer extends
            BaseAsyncTaskWithProcessBar<GD, Void, SingleValueResult<ComplexDataSourceLocationLookupResult>> {

        // Keep it around
        private GD caldavServerBaseData;

        public BaseLoadDataSourcesFromServer(
                Context currentContext,
                IApplicationState applicationState
        ) {
            super(currentContext, applicationState, R.string.WebiCalGuidedCalDAVLoadingCalendars);
        }

        @Override
        protected SingleValueResult<ComplexDataSourceLocationLookupResult> doInBackground(GD... params) {
            GD baseData = ArrayHelper.ReturnFirstOrNothing(params);
            this.caldavServerBaseData = baseData;
            if (baseData == null) {
                return null;
            }

            return this.loadDataSourceLocationsFromServer(baseData);
        }

        protected abstract SingleValueResult<ComplexDataSourceLocationLookupResult> loadDataSourceLocationsFromServer(GD baseData);

        @Override
        protected void fireApplicationState(ApplicationStateEvent event) {
            getActivityStrategy().fireApplicationState(event);
        }

        protected abstract SelectableListAdapter createAdapter(Context currentContext, List<WebDavServerCollection> collRemoteCals);

        @Override
        protected void onPostExecute(SingleValueResult<ComplexDataSourceLocationLookupResult> result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }

            // The calendars found
            List<WebDavServerCollection> collRemoteCals = new ArrayList<WebDavServerCollection>();

            // Show the calendar list if all was good and the found one so we know the user is interested...
            if (result != null
                    && (result.haveErrorsOccured() == false || (result.hasValue() && result.getResult().foundDataSources() == true))
                    ) {
                // Any special handling based on the result?
                if (result.hasValue() && result.getResult().foundDataSources()) {
                    // Add all the found calendars
                    collRemoteCals.addAll(result.getResult().getListOfComplexDataSources());
                } else {
                    // No calendars found, just display a hint dialog and continue
                    getActivityStrategy().displayOKDialog(R.string.WebiCalGuidedCalDAVCalendarListHelpHintNoCalendar);
                }
            } else {
                // Display an error hint and continue
                getActivityStrategy().displayOKDialog(R.string.WebiCAlGuidedCalDAVCalendarListHelpHintError);
            }

            // Show the list of the calendartiemz
            setListAdapter(createAdapter(this.getActivityContext(), collRemoteCals));
        }
    }

    protected abstract BaseLoadDataSourcesFromServer getLoadDataSourcesAsyncTask();

    protected abstract BaseCreateComplexConfigsInAppDB getCreateComplexConfigsInAppDBAsyncTask();

    protected abstract Class<OSD> getClassOfComplexOnlineDataCollection();

    /**
     * Loads all the stored complex configurations so that no duplicate configurations are created for the url/link and the username
     */
    protected abstract List<IDuplicateConfigCheck> getAllStoredComplexConfigurations();

    protected abstract <T extends BaseActivityDefaultMain> Class<T> getMainActivityClass();

    protected abstract class BaseCreateComplexConfigsInAppDB<WADS> extends BaseAsyncTaskWithProcessBar<WADS, Boolean, Boolean> {

        private GD baseData = getGuidedWebiCalData();

        public BaseCreateComplexConfigsInAppDB(Context context) {
            super(context, R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCalDAVCreatingWebiCals);
        }

        private void createComplexConfig(WADS info) {
            // Create the configuration entry
            try {

                // Do we have the base data?
                if (this.baseData == null || info == null) {
                    MyLogger.Warn("Could not configure Complex Config Data Sourcel als viable data was missing");
                    return;
                }
                this.createComplexConfigInternal(this.baseData, info);
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error creating the complex config data source from the guided config.");
            }
        }

        @Override
        protected Boolean doInBackground(WADS... params) {
            // Now for every found config we create one WebiCal in the apps database
            try {
                // Run a loop one at a time so no other info manes the change method sad.
                for (WADS webDavCalendarInfo : params) {
                    this.createComplexConfig(webDavCalendarInfo);
                }
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error during configuration of found calendars!");
            }

            // If all good, we configured at least one
            return ArrayHelper.HasValues(params);
        }

        @Override
        protected void fireApplicationState(ApplicationStateEvent event) {
            getActivityStrategy().fireApplicationState(event);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result == true) {
                ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(this, false, getString(R.string.WebiCalGuidedCarlDAVFinished));
                getActivityStrategy().fireApplicationState(infoEvent);
            }

            // In any case were done
            Runnable continueRunnable = new Runnable() {
                @Override
                public void run() {
                    Runnable startMainRun = new Runnable() {
                        @Override
                        public void run() {
                            Context context = getActivityContext();
                            Intent newStartIntent = new Intent(context, getMainActivityClass());
                            // Make sure we clear al beforit
                            newStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= 11) {
                                newStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }
                            context.startActivity(newStartIntent);
                        }
                    };
                    getActivityStrategy().displayOKDialog(R.string.GuidedConfigFinishedHint, startMainRun);

                }
            };
            executeAndClose(continueRunnable);
        }

        protected abstract void createComplexConfigInternal(GD baseData, WADS info);
    }

}
