/*
 * Collects a CalDAV server URL, username, password, client certificate alias, access mode and sync
 * time range, tests the connection in the background and then sends the user on to the next setup
 * step. onCreate fills both spinners, shows the certificate alias and hint, and posts a delayed
 * prefill from the CalDAVUserQueriedDetails carried in the launching Intent.
 * continueWithConfiguration packs the current inputs into GuidedWebiCalData and runs
 * TestCalDAVServerConnection. That task keeps the data in a field so the success dialog's action
 * can hand it to the Google OAuth screen or to the calendar list screen.
 */
package com.misario.activities.newui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.misario.activities.newui.support.CalDAVUserQueriedDetails;
import com.misario.activities.newui.support.SpinnerHelper;
import com.misario.activities.support.ActivityBase;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.appstate.AppState;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.misario.networksync.caldav.CalDAVHelper;
import com.lantelin.ArrayHelper;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.activities.uihelper.ClientCertificateHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.SimpleEnumSpinnerAdapter;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.GeneralTestResult;

public class ActivityGuidedCalDAVConfiguration extends ActivityBase {

    /**
     * Intent extra key: CreateIntent stores the serialized details under it and
     * getCalDAVUserQueriedDetails reads them back with the same key.
     */
    private static final String Extra_User_Query_Details = "Extra_User_Query_Details";
    private final SpinnerHelper spinnerHelper = new SpinnerHelper(EKnownApps.CalendarSync);

    public static Intent CreateIntent(CalDAVUserQueriedDetails userQueriedDetails) {
        // The Intent is built against the app's last active activity, so callers need no Context
        // of their own.
        Intent intent = new Intent(AppState.getInstance().getLastActiveActivity(), ActivityGuidedCalDAVConfiguration.class);
        intent.putExtra(Extra_User_Query_Details, userQueriedDetails);
        return intent;
    }

    /**
     * Reads every input at the moment of the click, so edits made after the prefill are what get
     * tested.
     */
    public void continueWithConfiguration(View view) {
        FancyEditText etUsername = (FancyEditText) findViewById(R.id.etUsername);
        FancyEditText etServerURL = (FancyEditText) findViewById(R.id.etServerURL);
        FancyEditText etPassword = (FancyEditText) findViewById(R.id.etPassword);

        String clientCertificateAlias = ClientCertificateHelper.getClientCertificateAlias(this);

        // The spinner values are cast, which relies on the spinners having been filled with these
        // enum types by the init methods that onCreate calls.
        CalDAVProviderAppInternal selectedAccessMode = getSelectedAccessMode();
        WebiCalCalDAVTimespan selectedTimeRange = getSelectedTimeRange();

        final GuidedWebiCalData guidedConfigData = new GuidedWebiCalData(etServerURL.getText(), etUsername.getText(), etPassword.getText(), clientCertificateAlias, selectedAccessMode, selectedTimeRange);

        // A fresh task is created on each click. Its result arrives in
        // TestCalDAVServerConnection.onPostExecute, which decides which dialog buttons to show.
        new TestCalDAVServerConnection(this).execute(guidedConfigData);
    }

    private void displayHintText() {
        // This method returns quietly when the activity was started without details, as with the
        // plain Intent used for the unknown-vendor entry in the vendor list.
        final AUserQueriedDetails calDAVUserQueriedDetails = getCalDAVUserQueriedDetails();
        if (calDAVUserQueriedDetails == null)
            return;
        String hintTextToDisplay = calDAVUserQueriedDetails.getHintTextToDisplay();
        getActivityStrategy().displayOKDialog(hintTextToDisplay);
    }

    private CalDAVUserQueriedDetails getCalDAVUserQueriedDetails() {
        // Returns null when the extra is absent, so callers have to check before they use the
        // result.
        return (CalDAVUserQueriedDetails) getIntent().getSerializableExtra(Extra_User_Query_Details);
    }

    private CalDAVProviderAppInternal getSelectedAccessMode() {
        Spinner accessModeSpinner = (Spinner) findViewById(R.id.accessModeSpinner);
        return (CalDAVProviderAppInternal) accessModeSpinner.getSelectedItem();
    }

    private WebiCalCalDAVTimespan getSelectedTimeRange() {
        Spinner timeRangeSyncSpinner = (Spinner) findViewById(R.id.timeRangeSyncSpinner);
        return (WebiCalCalDAVTimespan) timeRangeSyncSpinner.getSelectedItem();
    }

    /**
     * Prefills the URL, the username and the access mode from the queried details, and does
     * nothing when none were passed.
     */
    private void handleCalDAVUserQueriedDetails() {
        CalDAVUserQueriedDetails calDAVUserQueriedDetails = getCalDAVUserQueriedDetails();
        if (calDAVUserQueriedDetails == null)
            return;

        Spinner accessModeSpinner = (Spinner) findViewById(R.id.accessModeSpinner);

        final CalDAVProviderAppInternal provider = calDAVUserQueriedDetails.getProvider();
        String url = calDAVUserQueriedDetails.getUrl();
        String username = calDAVUserQueriedDetails.getUsername();

        final FancyEditText etUsername = (FancyEditText) findViewById(R.id.etUsername);
        FancyEditText etServerURL = (FancyEditText) findViewById(R.id.etServerURL);

        etServerURL.setText(url, true);
        // An empty or null username leaves the field untouched rather than overwriting it with
        // blank text.
        if (StringUtilsNew.IsNotNullOrEmpty(username))
            etUsername.setText(username, true);
        // Maps the provider to its adapter position. This only works because
        // initCalDAVProviderSpinner installed a SimpleEnumSpinnerAdapter on this spinner.
        accessModeSpinner.setSelection(((SimpleEnumSpinnerAdapter) accessModeSpinner.getAdapter()).getPosition(provider));
    }

    private void initCalDAVProviderSpinner() {
        spinnerHelper.initalizeCalDAVProvider(this, R.id.accessModeSpinner);
    }

    private void initTimeRangeSync() {
        spinnerHelper.initalizeCalDAVCustomSyncRange(this, R.id.timeRangeSyncSpinner);
        // Once the entries are loaded, the spinner starts on WebiCalCalDAVTimespan's default
        // limit.
        SpinnerHelper.setSpinnerSelection(WebiCalCalDAVTimespan.getDefaultLimit(), this, R.id.timeRangeSyncSpinner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_webical_guided_caldav_configuration);

        // The spinners must be filled before the delayed prefill below, because that prefill
        // selects an item through the adapter.
        initCalDAVProviderSpinner();
        initTimeRangeSync();

        activateExitWarning();
        ClientCertificateHelper.displayClientCertificateAlias(this);
        displayHintText();
        FancyEditTextHelper.setProtocol(this, R.id.etServerURL, ESyncMode.CalDAV);

        // The prefill runs later instead of directly in onCreate, after the layout, spinners and
        // URL field setup above.
        executeDelayed(new Runnable() {
            @Override
            public void run() {
                handleCalDAVUserQueriedDetails();
            }
        });

    }

    /**
     * Takes one GuidedWebiCalData and returns a GeneralTestResult, showing a progress bar labelled
     * with the testing-connection string while it runs.
     */
    protected class TestCalDAVServerConnection extends AsyncTaskWithProcessBar<GuidedWebiCalData, Void, GeneralTestResult> {

        private GuidedWebiCalData caldavServerUnderTest;

        public TestCalDAVServerConnection(Context context) {
            super(context, ApplicationState.TestingServerConnection, R.string.WebiCalGuidedCaldavTestingConnection);
        }

        @Override
        protected GeneralTestResult doInBackground(GuidedWebiCalData... params1) {
            // Only the first parameter is used. It is stored so the positive dialog action in
            // onPostExecute can forward the same data.
            this.caldavServerUnderTest = ArrayHelper.ReturnFirstOrNothing(params1);
            GuidedWebiCalData relevantData = this.caldavServerUnderTest;
            // With no input there is nothing to test, and a null result makes onPostExecute show
            // no dialog.
            if (relevantData == null)
                return null;
            CalDAVHelper webiCalHelper = new CalDAVHelper();
            // Runs a calendar-search test with the entered credentials and provider, passing null
            // as the final argument.
            return webiCalHelper.TestCalDAVConnection(relevantData.getUrl(), relevantData.getUsername(), relevantData.getPasswordOrRefreshToken(),
                    relevantData.getClientCertificateAlias(),
                    relevantData.getProvider(),
                    CalDAVHelper.CalDAVTestModus.TestCalendarSearch, null);
        }

        @Override
        protected void onPostExecute(GeneralTestResult generalTestResult) {
            super.onPostExecute(generalTestResult);
            // A null result means the background step had no data, so no dialog is raised.
            if (generalTestResult == null)
                return;

            final ApplicationUserInformationEvent applicationUserInformationEvent = new ApplicationUserInformationEvent(
                    this, true, TestResultDisplayHelper.ConvertToDisplayString(AppState.getInstance().getApplicationContext(), generalTestResult));
            final DialogHelperNew.ButtonAction buttonRepeatConfig = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.WebiCalGuidedCaldavTestResultNo));

            // On any failed step, only the "No" button is offered. On success, a "Yes" button is
            // added that continues the configuration.
            if (generalTestResult.hasAnyTestStepFailed()) {
                applicationUserInformationEvent.addDialogButtons(buttonRepeatConfig);
            } else {
                final Runnable positiveAction = new Runnable() {

                    private void InteratctServerWithNormalAuthenficiation() {
                        Intent caldavConfiguration = ActivityGuidedCalDAVCalendarListNew.GetStartActivityIntent(caldavServerUnderTest);
                        ActivityGuidedCalDAVConfiguration.this.startActivity(caldavConfiguration);
                    }

                    @Override
                    public void run() {
                        // Guards against a missing tested configuration, in which case pressing
                        // "Yes" does nothing.
                        if (caldavServerUnderTest != null) {
                            if (caldavServerUnderTest.getProvider() == CalDAVProviderAppInternal.Google) {
                                // Google requires OAuth instead of password authentication
                                Intent gcalConfig = ActivityGoogleOAuthMode.CreateIntent(getActivityContext(), caldavServerUnderTest, ActivityGoogleOAuthMode.class);
                                ActivityGuidedCalDAVConfiguration.this.startActivity(gcalConfig);
                            } else {
                                InteratctServerWithNormalAuthenficiation();
                            }
                        }
                    }
                };

                final DialogHelperNew.ButtonAction buttonContinueConfig = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.WebiCalGuidedCaldavTestResultYes), positiveAction);
                applicationUserInformationEvent.addDialogButtons(buttonRepeatConfig, buttonContinueConfig);
            }

            AppState.getInstance().getAppEvents().fireUserInformation(applicationUserInformationEvent);
        }
    }

}
