/*
 * Guided first step for setting up a non-CalDAV calendar source, branching on the sync mode
 * carried in the launching intent. prepareUI hands file mode straight to a file or folder
 * selection screen and closes; cloud mode asks the user before opening the system document picker,
 * whose answer comes back through onActivityResult; FTP hides extra options and shows a hint; HTTP
 * fills the WebDAV provider spinner and asks whether a WebDAV server or a web calendar is meant.
 * For FTP and HTTP, continueWithConfiguration tests the entered URL, user name and password in the
 * background and, on success, offers to move on to the folder and file list with those details.
 * The sync mode is read from the intent on every use rather than kept in a field.
 */
package com.misario.activities.newui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.misario.activities.support.ActivityBase;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.network.DAVSSLHelper;
import com.valvolia.storageconfig.FileStorage;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

import java.util.Arrays;

public class ActivityWebiCalNonCalDAVGuidedEntry extends ActivityBase{
	/**
	 * Request code for the document picker; onActivityResult matches it both to handle a picked
	 * file and to close this screen.
	 */
	private final int RequestCodeStorageAcessFramework = 0;
	private static final String Extra_Sync_Mode = "Extra_Sync_Mode";

	/**
	 * The intent is built against the last active activity known to AppState, and the mode is
	 * stored as a serializable extra that getSyncMode reads back under the same key.
	 */
	public static Intent CreateIntent(ESyncMode syncMode) {
		Intent newIntent = new Intent(AppState.getInstance().getLastActiveActivity(), ActivityWebiCalNonCalDAVGuidedEntry.class);
		
		newIntent.putExtra(Extra_Sync_Mode, syncMode);
		
		return newIntent;
	}

	/**
	 * The "No" answer means a plain web calendar, so this screen is replaced by the HTTP
	 * configuration screen. The "Yes" button has no action and simply leaves the user here to
	 * enter WebDAV details.
	 */
	private void askWebDAVYesOrNo() {
		ApplicationUserInformationEvent confirmation = new ApplicationUserInformationEvent(this, true, DisplayHelper.HELPER.GetStringForId(R.string.NonCalDAVGuidedWebDAVOrWebCalendarDialogText));
		
		Runnable noAction = new Runnable() {
			@Override
			public void run() {
				Intent newIntent = ActivityWebiCalNonCalDAVConfig.CreateIntent(ESyncMode.HTTP);
				startActivity(newIntent);
				finish();
			}
		};
		
		confirmation.addDialogButtons(
			DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.NonCalDAVGuidedWebDAVOrWebCalendarWebDAVNo), noAction), 
			DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.NonCalDAVGuidedWebDAVOrWebCalendarWebDAVYes)));
		
		AppState.getInstance().getAppEvents().fireUserInformation(confirmation);
	}
	
	/**
	 * Takes a View so it can serve as a click handler; the view is not used. Each call starts a
	 * fresh connection test task.
	 */
	public void continueWithConfiguration(final View v){
		new TestServerConfiguration(this).execute();
	}
	
	/**
	 * The getters read the current field text at the moment of the call, so later edits show up in
	 * the next test or in the continue action.
	 */
	private String getConfiguredPassword() {	
		FancyEditText editTextElement = (FancyEditText) findViewById(R.id.etPassword);
		return editTextElement.getText();
	}
	
	private String getConfiguredUrl() {
		FancyEditText editTextElement = (FancyEditText) findViewById(R.id.etServerURL);
		return editTextElement.getText();
	}
	
	private String getConfiguredUserName() {
		FancyEditText editTextElement = (FancyEditText) findViewById(R.id.etUsername);
		return editTextElement.getText();
	}
	
	private ESyncMode getSyncMode() {
		
		// Both prepareUI and doInBackground switch on this value, so the extra must be present:
		// switching on a null enum throws NullPointerException.
		ESyncMode readValue = (ESyncMode)getIntent().getSerializableExtra(Extra_Sync_Mode);
		return readValue;
	}
	
	private void initWebDAVModeSpinner(){
		// Only two providers are offered here: generic WebDAV and Android authentication.
		SimpleDetailedEnumSpinnerAdapter<EWebDavProvider> adapter = new SimpleDetailedEnumSpinnerAdapter<EWebDavProvider>(this, 
				Arrays.asList(new EWebDavProvider[]{EWebDavProvider.GenericWebDAV, EWebDavProvider.AndroidAuthentification}),EKnownApps.CalendarSync);

		Spinner spinner = (Spinner)findViewById(R.id.webDavCustomizerSpinner);
		
		spinner.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// Only a successful pick with data is processed. The document gets a persistent permission
		// so its URI stays usable later, and the URI string alone becomes the login details for
		// the cloud configuration screen.
		if (resultCode == Activity.RESULT_OK) {
		    if(resultData != null) {
		    	switch(requestCode){
		    		case RequestCodeStorageAcessFramework:{
		    			Uri desiredFile = resultData.getData();
		    			BaseModernStorage.takePersistentPermission(this, desiredFile);
		    			
		    			NovelConfigurationDetails loginDetails = new NovelConfigurationDetails(desiredFile.toString());

		    			Intent configuredIntent = ActivityWebiCalNonCalDAVConfig.CreateIntent(ESyncMode.Cloud, loginDetails);
		    			
		    			startActivity(configuredIntent);
		    			break;
		    		}
		    	}
		    }
		}
		
		// This runs for every result on the picker request code, including a cancelled pick, so
		// backing out of the picker also closes this screen.
		if(requestCode == RequestCodeStorageAcessFramework){
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_non_caldav_guided_entry);
		
		prepareUI();
	}
	
	private class TestServerConfiguration extends AsyncTaskWithProcessBar<Void, GeneralTestResult, GeneralTestResult>{
		public TestServerConfiguration(Context context) {
			super(context, R.string.WorkingProcessDialogTitle, R.string.ProfessionelGuidanceTestingConnection);
		}

		@Override
		protected GeneralTestResult doInBackground(Void... reserval) {
			// Only FTP and HTTP modes are tested; every other mode logs a warning and returns
			// null.
			ESyncMode testSychronizationMode = getSyncMode();
			
			GeneralTestResult result = null;
			
			switch(testSychronizationMode){
				case FTP:{
					result = FTPClientFactory.GetFTPClient().TestConnection(getConfiguredUrl(), getConfiguredUserName(), getConfiguredPassword(), null);
					
					break;
				}
				
				case HTTP:{
					WebDavSettings settings = new WebDavSettings(getConfiguredUrl(), getConfiguredUserName(), getConfiguredPassword());
					// The SSL socket factory comes from the shared DAV helper using the
					// application context, so the test uses the same SSL handling as that helper.
					WebDavBase webDavConnector = new WebDavBase(settings, DAVSSLHelper.GetCustomSSLFactoryIfPossible(AppState.getInstance().getApplicationContext(), null));
					
					// The check covers WebDAV features, not just whether the server can be
					// reached.
					result = webDavConnector.TestWebDavConnection(WebDavBase.FeatureCheckMode.WebDAVFeatures);
					
					break;
				}
				
				default:{
					MyLogger.Warn("Testing the connection is not support for type:" + testSychronizationMode);
					break;
				}
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(GeneralTestResult testResult) {
			ApplicationUserInformationEvent resultInfo = new ApplicationUserInformationEvent(this, true, TestResultDisplayHelper.ConvertToDisplayString(AppState.getInstance().getApplicationContext() ,testResult));
			
			DialogHelperNew.ButtonAction cancleAction = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.ProfessionelGuidanceTestingConnectionResultNo));
			
			// If any test step failed, the dialog offers only the cancel button. Otherwise it also
			// offers a continue button that reads the fields again when pressed and opens the
			// folder and file list for the same sync mode.
			if(testResult.hasAnyTestStepFailed()){
				resultInfo.addDialogButtons(cancleAction);
			}
			else{
				Runnable continueAction = new Runnable() {
					@Override
					public void run() {
						NovelConfigurationDetails loginDetails = new NovelConfigurationDetails(getConfiguredUrl(), getConfiguredUserName(), getConfiguredPassword());
						
						Intent displayIntent = ActivityWebiCalNonCalDAVFolderFileList.CreateIntent(getSyncMode(), loginDetails);
						
						startActivity(displayIntent);
					}
				};
				
				DialogHelperNew.ButtonAction continueButton = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.ProfessionelGuidanceTestingConnectionResultYes), continueAction);
				
				resultInfo.addDialogButtons(cancleAction, continueButton);
			}

			AppState.getInstance().getAppEvents().fireUserInformation(resultInfo);
			
			super.onPostExecute(testResult);
		}
	}
	
	private void prepareUI() {
		final ESyncMode intendedSyncMode = getSyncMode();
		
		final DisplayHints hints = new DisplayHints();
		
		FancyEditTextHelper.setProtocol(this, R.id.etServerURL, intendedSyncMode);
		
		switch(intendedSyncMode){
			// In file mode this screen never shows its own form: it opens one of two selection
			// screens and finishes in both cases.
			case File:{
				//We use the modern storage api whenever neccessary, otherwise we create our own folder screen.
				if(BaseNovelStorageAccess.mustUseModernStorageManager()){
					startActivity(new Intent(this, ActivityModernStorageFileSelection.class));
				}
				else{
					Intent guidedEntryIntent = ActivityWebiCalNonCalDAVFolderFileList.CreateIntent(intendedSyncMode, new NovelConfigurationDetails(FileStorage.getFileStorageStartingPath()));
					startActivity(guidedEntryIntent);					
				}

				finish();
				
				break;
			}
			
			
			// Cloud mode shows a tip first. Continue opens the document picker with the shared
			// request code, and cancel closes this screen.
			case Cloud:{
				ApplicationUserInformationEvent userInfo = new ApplicationUserInformationEvent(this, true, getString(com.valvolia.calendarcontactsyncui.R.string.ProfessionelGuidanceModeCloudTip));
				
				Runnable continueAction = new Runnable() {
					@Override
					public void run() {
						Intent intent = BaseModernStorage.getIntentToSelectFile();
						startActivityForResult(intent, RequestCodeStorageAcessFramework);
					}
				};
				
				Runnable cancelAction = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				
				DialogHelperNew.ButtonAction cancelButton = DialogHelperNew.buttonGenerator(getString(com.valvolia.calendarcontactsyncui.R.string.CloudGuidedCancleDialogOption), cancelAction);
				
				DialogHelperNew.ButtonAction continueButton = DialogHelperNew.buttonGenerator(getString(com.valvolia.calendarcontactsyncui.R.string.CloudGuidedContinueDialogOption), continueAction);
				
				userInfo.addDialogButtons(cancelButton, continueButton);
				
				getActivityStrategy().fireApplicationState(userInfo);
				
				break;
			}
			
			case FTP:{
				View additionalConfiguration = findViewById(R.id.llAdditonalConfiguration);
				// FTP has no use for the additional configuration block, so it is removed from the
				// layout instead of just being hidden.
				additionalConfiguration.setVisibility(View.GONE);
				
				hints.DisplayOKDialog(R.string.NonCalDAVGuidedFTPDialogText);
				break;
			}
			
			case HTTP:{
				initWebDAVModeSpinner();
				// The spinner is filled before asking, so it is ready if the user answers that a
				// WebDAV server is meant.
				askWebDAVYesOrNo();	
				
				break;
			}
					
			default:{
				MyLogger.Warn("Sync Mode not support!");
				break;
			}
		}
	}
}
