package com.misario.activities.support;

import com.misario.appstate.AppState;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.misario.networksync.TestWebiCal;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * A class that can be used to test the online connection.
 */
public class TransfairTestDisplayHelper extends AsyncTaskWithProcessBar<TransfairWebiCalPair, Void, String> {

    /**
     * The Transfair web ical to test.
     */
    private TransfairWebiCalPair webiCalUnderTest;

    /**
     * Creates the process dialog for the connection test.
     */
    public TransfairTestDisplayHelper() {
        super(AppState.getInstance().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCaldavTestingConnection);
    }

    @Override
    protected String doInBackground(TransfairWebiCalPair... params) {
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
