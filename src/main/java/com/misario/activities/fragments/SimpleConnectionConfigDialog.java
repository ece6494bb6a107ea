/*
 * Dialog that collects a server URL, username and password for an FTP or WebDAV source, tests the
 * connection and hands accepted values to a listener. newInstance stores the source type as an int
 * in the fragment arguments, and GetConfiguredSourceType reads it back. The Test button starts a
 * background task with a progress bar that runs the test for that protocol using the current field
 * contents. onPostExecute shows the result through an app-wide user-information event, and only a
 * test with no failed step offers a button that calls the listener and dismisses the dialog.
 */
package com.misario.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.galsaRo.MyLogger;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.network.DAVSSLHelper;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

public class SimpleConnectionConfigDialog extends DialogFragment {

    public enum SourceType {
        FTP, WebDAV,
    }   

    /**
     * The enum itself is not put in the Bundle; newInstance maps it to one of the int codes below
     * under this key.
     */
    private static final String TYPE_OF_SOURCE = "TYPE_OF_SOURCE";
    private static final int SOURCE_TYPE_WEBDAV = 1;
    private static final int SOURCE_TYPE_FTP = 2;

    private View dialogView;

    private OnCompleteListener listener;

    /**
     * Example: WebDAV is stored as 1 under TYPE_OF_SOURCE, and FTP as 2. Keeping the type in the
     * arguments lets it survive fragment recreation.
     */
    public static SimpleConnectionConfigDialog newInstance(SourceType typeOfSource) {
        SimpleConnectionConfigDialog frag = new SimpleConnectionConfigDialog();
        Bundle args = new Bundle();
        switch (typeOfSource) {
            case FTP:
                args.putInt(TYPE_OF_SOURCE, SOURCE_TYPE_FTP);
                break;
            case WebDAV:
                args.putInt(TYPE_OF_SOURCE, SOURCE_TYPE_WEBDAV);
                break;
        }
        frag.setArguments(args);
        return frag;
    }

    public interface OnCompleteListener {
        void onComplete(boolean resultSuccess, String url, String username, String password);
    }

    /**
     * Unlike the framework's onAttach(Context), this is not called by the system. The caller must
     * pass the listener, otherwise the accept button after a passing test does nothing.
     */
    public void onAttach(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Kept in a field because the Get helpers read the text fields from it later, including
        // from the background task.
        dialogView = inflater.inflate(R.layout.simpleconnectionconfig, null);
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.SimpleConfigDialogHeader))
                .setView(dialogView);

        TextView headerText = dialogView.findViewById(R.id.SimpleConfigHintText);
        // The label fills the format placeholder in the hint text.
        String typeOfSourceString = SourceType.FTP == GetConfiguredSourceType() ? "FTP" : "WebDAV";
        headerText.setText(String.format(getString(R.string.SimpleConfigHint), typeOfSourceString));
        RegisterButtons(dialogView);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    private void RegisterButtons(View dialogView) {
        Button btnTest = dialogView.findViewById(R.id.BTestWebContact);
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a fresh test with whatever the fields hold at that moment.
                TestServerConfiguration testConfig = new TestServerConfiguration(getActivity());
                testConfig.execute();
            }
        });
    }

    private SourceType GetConfiguredSourceType() {
        // Bundle.getInt returns 0 when the key is absent, so a missing or unknown code falls back
        // to FTP.
        SourceType result = SourceType.FTP;
        switch (getArguments().getInt(TYPE_OF_SOURCE)) {
            case SOURCE_TYPE_WEBDAV:
                result = SourceType.WebDAV;
                break;
            case SOURCE_TYPE_FTP:
                result = SourceType.FTP;
                break;
        }
        return  result;
    }

    private String GetConfiguredUrl() {
        final EditText contactServerUrl = dialogView.findViewById(R.id.TWebContactURL);
        return contactServerUrl.getText().toString();
    }

    private String GetConfiguredUsername() {
        final EditText contactServerUsername = dialogView.findViewById(R.id.TWebContactUser);
        return contactServerUsername.getText().toString();
    }

    private String GetConfiguredPassword() {
        final EditText contactServerPassword = dialogView.findViewById(R.id.TWebContactPassword);
        return contactServerPassword.getText().toString();
    }

    private class TestServerConfiguration extends AsyncTaskWithProcessBar<Void, GeneralTestResult, GeneralTestResult> {

        public TestServerConfiguration(Context context) {
            super(context, R.string.WorkingProcessDialogTitle, R.string.ProfessionelGuidanceTestingConnection);
        }

        @Override
        protected GeneralTestResult doInBackground(Void... params) {
            // GetConfiguredSourceType yields only FTP or WebDAV, so one of the two branches below
            // always assigns this.
            GeneralTestResult result = null;

            final SourceType sourceType = GetConfiguredSourceType();

            if (sourceType == SourceType.FTP) {
                result = FTPClientFactory.GetFTPClient().TestConnection(GetConfiguredUrl(), GetConfiguredUsername(), GetConfiguredPassword(), null);
            } else if (sourceType == SourceType.WebDAV) {
                WebDavSettings webDavSettings = new WebDavSettings(GetConfiguredUrl(), GetConfiguredUsername(), GetConfiguredPassword());
                // The WebDAV client is built from the typed values plus the SSL factory that
                // DAVSSLHelper supplies for the application context, then tested in WebDAVFeatures
                // mode.
                WebDavBase webDavBase = new WebDavBase(webDavSettings, DAVSSLHelper.GetCustomSSLFactoryIfPossible(AppState.getInstance().getApplicationContext(), null));
                result = webDavBase.TestWebDavConnection(WebDavBase.FeatureCheckMode.WebDAVFeatures);
            } else {
                MyLogger.Warn("Source type has not been defined for simple connection dialog! Type:" + sourceType);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final GeneralTestResult result) {
            // The result is turned into display text and shown through the app event system rather
            // than by this fragment directly.
            ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, TestResultDisplayHelper.ConvertToDisplayString(AppState.getInstance().getApplicationContext(), result));
            DialogHelperNew.ButtonAction closeAction = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.ProfessionelGuidanceTestingConnectionResultNo));
            // A failed step offers only the close button, so the user must edit the fields and
            // test again.
            if (result.hasAnyTestStepFailed()) {
                event.addDialogButtons(closeAction);
            } else {
                // The fields are read again when this button is clicked, so values edited after
                // the test are the ones returned.
                Runnable doneAction = new Runnable() {
                    @Override
                    public void run() {
                        // Handle callback
                        if (listener != null) {
                            // resultSuccess is true here because this branch runs only when no
                            // step failed. dismiss sits inside the null check, so without a
                            // listener the dialog stays open.
                            listener.onComplete(!result.hasAnyTestStepFailed(), GetConfiguredUrl(), GetConfiguredUsername(), GetConfiguredPassword());
                            dismiss();
                        }
                    }
                };

                event.addDialogButtons(closeAction, DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.ProfessionelGuidanceTestingConnectionResultYes), doneAction));
            }
            AppState.getInstance().getAppEvents().fireUserInformation(event);
            super.onPostExecute(result);
        }
    }
}
