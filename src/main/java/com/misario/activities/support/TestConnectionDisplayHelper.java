package com.misario.activities.support;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.misario.networksync.TestWebiCal;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * A class that can be used to test the online connection.
 */
public class TestConnectionDisplayHelper extends AsyncTaskWithProcessBar<WebiCal, Void, String> {

    /**
     * The web ical to test.
     */
    private WebiCal webiCalUnderTest;

    /**
     * Creates the process dialog for the connection test.
     */
    public TestConnectionDisplayHelper() {
        super(AppState.getInstance().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCaldavTestingConnection);
    }

    @Override
    protected String doInBackground(WebiCal... params) {
        webiCalUnderTest = params[0];
        return new TestWebiCal().TestWebContact(webiCalUnderTest);
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this ,true, result);
        AppState.getInstance().getAppEvents().fireUserInformation(event);
    }
}
