/*
 * Guided setup screen for non-CalDAV sources, which branches on the sync mode carried in the
 * launching intent. onCreate inflates the layout, and prepareUI then picks a path. FTP hides the
 * extra options and shows a hint. Cloud asks before opening the storage access picker. File
 * forwards straight to a file list and closes. HTTP fills the WebDAV provider spinner and asks
 * whether WebDAV is wanted. For the modes that stay on this form, the continue button runs
 * TestServerConfiguration in the background to test the entered URL and credentials, then offers
 * to move on to the folder/file list. Subclasses supply every concrete activity class that gets
 * launched.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.network.DAVSSLHelper;
import com.valvolia.storageconfig.FileStorage;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

import java.util.Arrays;

public abstract class BaseActivityGuidedNONDAVComplexConfigConfiguration extends BaseActivityBase {
	
	/**
	 * Request code used to recognise the storage access picker's result in onActivityResult.
	 */
	private final int RequestCodeStorageAcessFramework = 684759;
	
	private ESyncMode getSyncMode()
	{
		// Reads the value stored by CreateIntent. prepareUI and doInBackground switch on it
		// directly, so the extra must be present.
		ESyncMode syncMode = (ESyncMode) this.getIntent().getSerializableExtra(Extra_Sync_Mode);
		return syncMode;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// The layout must be set before prepareUI, because prepareUI looks up views by id.
		setContentView(R.layout.new_webical_non_caldav_guided_entry);
		prepareUI();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick that carries data is handed on. The chosen Uri gets a persistent
		// permission and is passed as a string to the complex configuration screen in Cloud mode.
		if (resultCode == RESULT_OK && data != null && requestCode == RequestCodeStorageAcessFramework)
		{
			Uri selectedUri = data.getData();
			BaseModernStorage.takePersistentPermission(this, selectedUri);
			
			NovelConfigurationDetails configurationDetails = new NovelConfigurationDetails(selectedUri.toString());
			startActivity(createIntentForComplexConfig(ESyncMode.Cloud, configurationDetails));
		}
		
		// the storage access framework selection always ends this activity
		if (requestCode == RequestCodeStorageAcessFramework)
		{
			// The activity also finishes when the picker was cancelled or returned no data,
			// because this check looks only at the request code.
			finish();
		}
	}
	
	private static final String Extra_Sync_Mode = "Extra_Sync_Mode";
	
	/**
	 * Callers should build the intent here so Extra_Sync_Mode is always set; activityClass is the
	 * concrete subclass to start.
	 */
	public static <ActivityClass extends BaseActivityGuidedNONDAVComplexConfigConfiguration> Intent CreateIntent(Context context, ESyncMode syncMode, Class<ActivityClass> activityClass)
	{
		Intent intent = new Intent(context, activityClass);
		
		intent.putExtra(Extra_Sync_Mode, syncMode);
		
		return intent;
	}
	
	private void prepareUI()
	{
		ESyncMode syncMode = getSyncMode();
		
		// The URL field's protocol is set from the mode before any branch runs, so every mode gets
		// it.
		FancyEditTextHelper.setProtocol(this, R.id.etServerURL, syncMode);
		
		Intent intent;
		
		switch(syncMode)
		{
			case FTP:
				// FTP hides the additional configuration block and stays on this form so the user
				// can enter the server, user and password.
				this.findViewById(R.id.llAdditonalConfiguration).setVisibility(View.GONE);
				
				this.getActivityStrategy().displayOKDialog(R.string.NonCalDAVGuidedFTPDialogText);
				
				break;
			case Cloud:
				// Cloud shows a two-button dialog. Cancel finishes the activity, and continue
				// opens the picker, whose result is handled in onActivityResult.
				ApplicationUserInformationEvent newConfigurationStart = new ApplicationUserInformationEvent(this, true, getString(R.string.ProfessionelGuidanceModeCloudTip));
				
				Runnable cloudRunner = new Runnable() {
					
					@Override
					public void run() {
						Intent intent = BaseModernStorage.getIntentToSelectFile();
						startActivityForResult(intent, RequestCodeStorageAcessFramework);
					}
				};
				
				Runnable abortRunner = new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				};
				
				newConfigurationStart.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.CloudGuidedCancleDialogOption), abortRunner), 
						DialogHelperNew.buttonGenerator(getString(R.string.CloudGuidedContinueDialogOption), cloudRunner));
				
				this.getActivityStrategy().fireApplicationState(newConfigurationStart);
				
				break;
			case File:
				
				// File mode needs no input here. It opens either the modern storage selection
				// screen or the legacy folder list rooted at the file storage starting path, and
				// then closes this screen.
				if(BaseNovelStorageAccess.mustUseModernStorageManager())
				{
					intent =  new Intent(this, getModernConfigFilesAndFoldersListActivityClass());	
				}
				else
				{
					intent = createIntentForFolderFileList(syncMode, new NovelConfigurationDetails(FileStorage.getFileStorageStartingPath()));
				}
				
				startActivity(intent);
				finish();
				
				break;
			case HTTP:
				
				// The spinner is filled before the dialog is raised, so it is ready if the user
				// chooses to stay on the form.
				this.initWebDAVModeSpinner();
				this.askWebDAVYesOrNo();
				
				break;
			// Any other mode is only logged, and the screen stays as inflated.
			default:
				MyLogger.Warn("Sync Mode not support!");
				break;
		}
	}
	
	/**
	 * Subclasses return the concrete activity classes this screen launches.
	 */
	protected abstract <A extends BaseActivityComplexConfig> Class<A> getProfessionalConfigActivityClass();
	protected abstract <A extends BaseActivityComplexConfigFolderFileList> Class<A> getConfigFilesAndFoldersListActivityClass();
	protected abstract <A extends BaseActivityModernStorageFileSelection> Class<A> getModernConfigFilesAndFoldersListActivityClass();
	
	private Intent createIntentForFolderFileList(ESyncMode syncMode, NovelConfigurationDetails configurationDetails)
	{
		return BaseActivityComplexConfigFolderFileList.CreateIntent(this, getConfigFilesAndFoldersListActivityClass(), syncMode, configurationDetails);
	}
	
	/**
	 * Used by the WebDAV "No" path, which carries no connection details; the overload below is
	 * used by the Cloud picker path.
	 */
	private Intent createIntentForComplexConfig(ESyncMode syncMode)
	{
		// The intent is built with the application context, but it is started through this
		// activity's startActivity.
		return BaseActivityComplexConfig.CreateIntent(getApplicationContext(), syncMode, this.getProfessionalConfigActivityClass());
	}
	
	private Intent createIntentForComplexConfig(ESyncMode syncMode, NovelConfigurationDetails configurationDetails)
	{
		return BaseActivityComplexConfig.CreateIntent(getApplicationContext(), syncMode, configurationDetails, this.getProfessionalConfigActivityClass());
	}
	
	
	/**
	 * The "No" button runs webDAVrunner, which jumps to the complex configuration in HTTP mode and
	 * finishes. The "Yes" button gets no runnable here, which leaves the user on this form to
	 * enter a WebDAV URL and credentials.
	 */
	private void askWebDAVYesOrNo()
	{	
		ApplicationUserInformationEvent request = new ApplicationUserInformationEvent(this, true, getApplicationContext().getString(R.string.NonCalDAVGuidedWebDAVOrWebCalendarDialogText));
		
		
		Runnable webDAVrunner = new Runnable() {
			
			@Override
			public void run() {
				Intent intent = createIntentForComplexConfig(ESyncMode.HTTP);
				startActivity(intent);
				
				finish();
			}
		};
		
		DialogHelperNew.ButtonAction webDAVNoAction = DialogHelperNew.buttonGenerator(getApplicationContext().getString(R.string.NonCalDAVGuidedWebDAVOrWebCalendarWebDAVNo), webDAVrunner); 
		
		request.addDialogButtons(webDAVNoAction, DialogHelperNew.buttonGenerator(getApplicationContext().getString(R.string.NonCalDAVGuidedWebDAVOrWebCalendarWebDAVYes)));
		
		this.getActivityStrategy().fireApplicationState(request);
	}
	
	private void initWebDAVModeSpinner()
	{
		// Only two providers are offered, and the app type from the activity strategy is handed to
		// the adapter.
		SimpleDetailedEnumSpinnerAdapter<EWebDavProvider> adapter = new SimpleDetailedEnumSpinnerAdapter<EWebDavProvider>(this, Arrays.asList(EWebDavProvider.GenericWebDAV, EWebDavProvider.AndroidAuthentification), this.getActivityStrategy().getAppType());
		
		Spinner mySpinner = (Spinner) this.findViewById(R.id.webDavCustomizerSpinner);
		
		mySpinner.setAdapter(adapter);
	}
	
	/**
	 * Its View parameter matches a layout onClick handler.
	 */
	public void continueWithConfiguration(View view)
	{
		new TestServerConfiguration(this).execute();
	}
	
	/**
	 * These getters read the fields' current text each time they are called, both from the
	 * background test and from the success button.
	 */
	private String getConfiguredUrl()
	{
		return ((FancyEditText)this.findViewById(R.id.etServerURL)).getText();
	}
	
	private String getConfiguredUserName()
	{
		return ((FancyEditText)this.findViewById(R.id.etUsername)).getText();
	}
	
	private String getConfiguredPassword()
	{
		return ((FancyEditText)this.findViewById(R.id.etPassword)).getText();
	}
	
	
	
	
	/**
	 * doInBackground produces the test result off the main thread, and onPostExecute turns it into
	 * a dialog.
	 */
	private class TestServerConfiguration extends BaseAsyncTaskWithProcessBar<Void, GeneralTestResult, GeneralTestResult> {

		public TestServerConfiguration(Context appContext) {
			super(appContext, R.string.WorkingProcessDialogTitle, R.string.ProfessionelGuidanceTestingConnection);
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent appEvent) {
			BaseActivityGuidedNONDAVComplexConfigConfiguration.this.getActivityStrategy().fireApplicationState(appEvent);
		}
		
		@Override
		protected void onPostExecute(GeneralTestResult result) {
			
			ApplicationUserInformationEvent testConnectionResult = new ApplicationUserInformationEvent(this, true, TestResultDisplayHelper.ConvertToDisplayString(getApplicationContext(), result));
			
			DialogHelperNew.ButtonAction backToTestAction = DialogHelperNew.buttonGenerator(getApplicationContext().getString(R.string.ProfessionelGuidanceTestingConnectionResultNo));
			
			// On a failed test only the "No" button is offered, so the user goes back to edit the
			// fields. On success a "Yes" button is also added, which opens the folder/file list.
			if(result.hasAnyTestStepFailed())
			{
				testConnectionResult.addDialogButtons(backToTestAction);
			}
			else
			{
				Runnable finallyRunner = new Runnable() {
					
					@Override
					public void run() {
						// URL, user and password are read again at the moment "Yes" is pressed,
						// not taken from the values that were tested.
						NovelConfigurationDetails storageDetails = new NovelConfigurationDetails(getConfiguredUrl(), getConfiguredUserName(), getConfiguredPassword());
						
						Intent intent = createIntentForFolderFileList(getSyncMode(), storageDetails);
						startActivity(intent);
					}
				};
				
				testConnectionResult.addDialogButtons(backToTestAction, DialogHelperNew.buttonGenerator(getApplicationContext().getString(R.string.ProfessionelGuidanceTestingConnectionResultYes), finallyRunner));
			}
			
			getActivityStrategy().fireApplicationState(testConnectionResult);
			
			// The base class's post-execute handling runs after the result dialog has been fired.
			super.onPostExecute(result);
		}
		
		@Override
		protected GeneralTestResult doInBackground(Void... params) {
			
			GeneralTestResult result = null;
			
			// The mode is read again from the intent, so this matches the branch prepareUI took.
			ESyncMode syncMode = getSyncMode();
			
			switch(syncMode)
			{
				case HTTP:
					
					WebDavSettings webDavSettings = new WebDavSettings(getConfiguredUrl(), getConfiguredUserName(), getConfiguredPassword());
					
					// The second argument passed to the SSL helper is null, and the returned
					// factory is used for the WebDAV connection test.
					WebDavBase webDavBase = new WebDavBase(webDavSettings, DAVSSLHelper.GetCustomSSLFactoryIfPossible(getApplicationContext(), null));
					// The test checks WebDAV features against the entered URL and credentials.
					result = webDavBase.TestWebDavConnection(WebDavBase.FeatureCheckMode.WebDAVFeatures);
					break;
				case FTP:
					
					result = FTPClientFactory.GetFTPClient().TestConnection(getConfiguredUrl(), getConfiguredUserName(), getConfiguredPassword(), null);
					
					break;
				// For modes other than HTTP and FTP, result stays null and null is returned.
				default:
					MyLogger.Warn("Testing the connection is not support for type:" + syncMode);
					break;
			}
			
			return result;
		}
	}

	/**
	 * Nothing follows a permission grant on this screen.
	 */
	@Override
	protected void finishedHandlingPermissionGranting() {
		
	}

	protected abstract INovelStorageAccess getStorageAccessHelper();
	
}
