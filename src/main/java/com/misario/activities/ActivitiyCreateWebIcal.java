/*
 * Android activity screen where the user fills in a web calendar sync configuration (URL,
 * credentials, source type, CalDAV or WebDAV provider, time range, sync direction, target
 * calendar), tests it and stores it. onCreate sets up the layout and spinners, then prefills the
 * form in one of three ways: from an intent data URI, from a cloned WebiCal passed as an extra, or
 * through a chain of guided-setup dialogs. Spinner listeners write their choices into the fields
 * _sourceType, _calDAVProvider, _webDavProvider and selectedTimeRange. BindFrom reads those fields
 * plus the widget states into a WebiCal, and BindTo maps a WebiCal back onto the widgets.
 * onActivityResult receives the Google OAuth token, the result of calendar creation and the
 * storage picker result, each by its request code.
 */
package com.misario.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;

import com.misario.ActivityCalendarManagerCreate;
import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.activities.fragments.SimpleConnectionConfigDialog;
import com.misario.activities.fragments.SimpleConnectionConfigDialog.SourceType;
import com.misario.activities.fragments.StorageListDialog;
import com.misario.activities.fragments.StorageListDialog.StorageDialogMode;
import com.misario.activities.newui.ActivityGuidedCalDAVVendorList;
import com.misario.activities.support.TestConnectionDisplayHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.uihelper.ClientCertificateHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class ActivitiyCreateWebIcal extends ActivityWithCalendarSpinnerTemplate {

	/**
	 * Maps the CalDAV provider spinner position to a provider; positions 1 to 8 must follow the
	 * order of R.array.caldavProvider and mirror the switch in BindTo, and position 0 or any
	 * unlisted position falls back to GenericCalDAV.
	 */
	public class OnCalDAVProviderSpinnerItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(position == 1)
			{
				_calDAVProvider = CalDAVProviderAppInternal.DavidFX;
			}
			else if(position == 2){
				_calDAVProvider = CalDAVProviderAppInternal.DavMail;
			}
			else if(position == 3){
				_calDAVProvider = CalDAVProviderAppInternal.Daylite;
			}			
			else if(position == 4){
				_calDAVProvider = CalDAVProviderAppInternal.MeetingMaker;
			}
			else if(position == 5)
			{
				_calDAVProvider = CalDAVProviderAppInternal.GoDaddy;
			}
			else if(position == 6)
			{
				_calDAVProvider = CalDAVProviderAppInternal.Google;
				
				// Choosing the Google entry at once asks whether to start the OAuth grant, whose
				// refresh token later lands in the password field through onActivityResult.
				InteratctServerWithOAUTHAuthenficiation();
				
			}
			else if(position == 7){
				_calDAVProvider = CalDAVProviderAppInternal.Tine;
			}
			else if(position == 8){
				_calDAVProvider = CalDAVProviderAppInternal.GenericCalDAVWithForcedGET;
			}
			else
			{
				_calDAVProvider = CalDAVProviderAppInternal.GenericCalDAV;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			_calDAVProvider = CalDAVProviderAppInternal.GenericCalDAV;
		}
	}
	
	/**
	 * The position is translated by EWebDavProvider itself, and BindTo uses getDisplayComboboxID
	 * as the inverse, so the spinner order comes from the enum rather than from a resource array.
	 */
	public class OnWebDavProviderSpinnerItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			_webDavProvider = EWebDavProvider.fromComoboxPositionID(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			_webDavProvider = EWebDavProvider.GenericWebDAV;
		}
	}

	/**
	 * The displayed array R.array.webicalTimeFilter and the value array
	 * R.array.webicalTimeFilterValues are read by the same index, so both must have the same
	 * length and order; the stored string is parsed later by
	 * WebiCalCalDAVTimespan.parseFromDatabaseAndWebiCalString.
	 */
	public class OnWebiCalTimeRangeSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			selectedTimeRange = getResources().getStringArray(R.array.webicalTimeFilterValues)[position]; //just select the value out of the value values ...
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			selectedTimeRange = defaultTimeRange;
		}
	}

	/**
	 * Positions 0 to 4 map to HTTP, CalDAV, FTP, File and Cloud in the same order BindTo uses; any
	 * other position keeps the previous _sourceType, and either way checkSourceType then refreshes
	 * which controls are enabled.
	 */
	public class OnSourceSpinnerItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			if(position == 0)
			{
				_sourceType= ESyncMode.HTTP;
			}
			else if(position == 1)
			{
				_sourceType = ESyncMode.CalDAV;
			}
			else if(position == 2)
			{
				_sourceType = ESyncMode.FTP;
			}
			else if(position == 3)
			{
				_sourceType = ESyncMode.File;
			}
			else if(position == 4)
			{
				_sourceType = ESyncMode.Cloud;
			}
			
			checkSourceType();
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			_sourceType = ESyncMode.HTTP;
			checkSourceType();
		}
	}
	
	/**
	 * Extra key under which newInstanceForWebiCalClone stores the WebiCal that
	 * getIntentExtraWebiCalToClone reads back.
	 */
	private static final String IntentExtraWebiCalClone = "IntentExtraWebiCalClone";
	
	/**
	 * Created in onCreate, so it is bound to the looper of the thread that runs onCreate.
	 */
	private Handler _uiHandler;
	
	private ActivitiyCreateWebIcal _view;
	private ESyncMode _sourceType;
	private CalDAVProviderAppInternal _calDAVProvider;
	private EWebDavProvider _webDavProvider;
	/**
	 * Fallback range string, used as the initial value and whenever the time range spinner reports
	 * no selection; it has the same format as the entries of the value array.
	 */
	private final String defaultTimeRange = "1;1";
	private String selectedTimeRange = defaultTimeRange;
	/**
	 * Set only by the calendar selection notifier after its first call; OnCreateButtonClickHandler
	 * asks for confirmation while it is still false.
	 */
	private boolean hasChangedCalendarSelection = false;
	/**
	 * Makes the notifier skip its first callback, so the initial selection after registration is
	 * not counted as a user change.
	 */
	private boolean firstCallOfCalendarSelectionChanged = true;
	/**
	 * The request codes tell results apart in onActivityResult, so each must stay distinct.
	 */
	private final int RequestResultCodeForGoogleOAuthAccessAcitivity = 1;
	private final int RequestResultCodeForCalendarCreation = 2;
	private final int RequestCodeStorageAcessFramework = 9000;
	
	/**
	 * These defaults match what the onNothingSelected handlers fall back to.
	 */
	public ActivitiyCreateWebIcal() {
		_uiHandler = null;
		_view = null;
		_sourceType = ESyncMode.HTTP;
		_calDAVProvider = CalDAVProviderAppInternal.GenericCalDAV;
		_webDavProvider = EWebDavProvider.GenericWebDAV;
	}
	
	/**
	 * Builds the intent from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
	 * required to start it; the WebiCal is read back with getSerializableExtra.
	 */
	public static Intent newInstanceForWebiCalClone(WebiCal cal) {
		Intent intent = new Intent(AppState.getInstance().getApplicationContext(), ActivitiyCreateWebIcal.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(IntentExtraWebiCalClone, cal);
		return intent;
	}
	
	/**
	 * First asks yes or no, and on yes shows a list of setup modes whose item order (FTP, WebDAV,
	 * HTTP, local file, CalDAV, unknown) must match the case numbers of the inner switch; the
	 * unknown item, index 5, reaches the default branch.
	 */
	private void AskIfUserWantsSomeGuidance()
	{
		// Kept because inside the anonymous listeners "this" refers to the listener, not the
		// activity.
		final Context fragmentContext =  this;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(getResources().getString(R.string.ProfessionelGudanceQuestionHeader));
		
		builder.setItems(new CharSequence[] {
			getResources().getString(R.string.ProfessionelGudanceQuestionYes),		
			getResources().getString(R.string.ProfessionelGudanceQuestionNo)},
			new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface questionDialog, int answer) {
					switch (answer) {
					case 0:
							try {
								List<String> configmods = new ArrayList<>();

								configmods.add(getResources().getString(R.string.ProfessionelGuidanceModeFTP));
								configmods.add(getResources().getString(R.string.ProfessionelGuidanceModeWebDAV));
								configmods.add(getResources().getString(R.string.ProfessionelGuidanceModeHTTP));
								configmods.add(getResources().getString(R.string.ProfessionelGuidanceModeLocalFile));
								configmods.add(getResources().getString(R.string.ProfessionelGuidanceModeCardDAV));
								configmods.add(getResources().getString(R.string.ProfessionelGuidanceModeUnknown));

							AlertDialog.Builder builder = new AlertDialog.Builder(fragmentContext);
							
							builder.setTitle(getResources().getString(R.string.ProfessionelGuidanceModeDialogHeader));
							
							CharSequence[] arr = configmods.toArray(new CharSequence[configmods.size()]);
							
							builder.setItems(arr,
									new DialogInterface.OnClickListener() {
										// Opens the simple connection dialog for the source and
										// copies the returned username and password into the form;
										// when the dialog reports it necessary, a storage browser
										// in FTP, WebDAV or otherwise FILE mode lets the user pick
										// the URL, otherwise the URL is used as is and a hint says
										// the setup finished with errors.
										private void DisplaySimpleConfigurationDialog(final SourceType source) {
											try
											{
												FragmentManager fm = getSupportFragmentManager();
										        final SimpleConnectionConfigDialog simpleFrgmentDialog = SimpleConnectionConfigDialog.newInstance(source);
										        
										        // The completion listener is handed over through
										        // this onAttach overload before show, so it is in
										        // place when the dialog completes.
										        simpleFrgmentDialog.onAttach(new SimpleConnectionConfigDialog.OnCompleteListener() {
													@Override
													public void onComplete(boolean necessary,String url, String username, String password) {
														EditText user = (EditText) findViewById(R.id.TUser);
														EditText pass = (EditText) findViewById(R.id.TPassword);
													
														user.setText(username);
														pass.setText(password);
													
														if(necessary)
														{
															FragmentManager managerForURLSearch = getSupportFragmentManager();
															StorageDialogMode mode = StorageDialogMode.ModeFILE;
															if(source == SourceType.FTP)
															{
																mode = StorageDialogMode.ModeFTP;
															}
															else if(source == SourceType.WebDAV)
															{
																mode = StorageDialogMode.ModeWEBDAV;
															}
															StorageListDialog dialogToSearchForURL = StorageListDialog.newInstance(url, username, password ,mode);
									        				dialogToSearchForURL.onAttach(new StorageListDialog.OnCompleteListener() {
									        	        		@Override
									                			public void onComplete(String URL) {
									        	        			EditText editTURL = (EditText) findViewById(R.id.TURL);
									        	        			editTURL.setText(URL);
									        	        			
									        	        			//just inform the user that everything is done ...
									                				new DisplayHints().DisplayOKDialog(R.string.FinishedGuidingConfigurationDialogText); 
													            }
									                		});
									        				dialogToSearchForURL.show(managerForURLSearch, "fragmentSelectFileLocal");
														}
														else
														{
															EditText editTURL = (EditText) findViewById(R.id.TURL);
								        	        		editTURL.setText(url);
								        	        			
								                			new DisplayHints().DisplayOKDialog(R.string.ProfessionelGuidanceConfigFinishedWithErrors);
														}
													}
													
												});
									        	
										        simpleFrgmentDialog.show(fm, "fragmentSimpleConfigLocal");
											}
											catch(Exception e)
											{
												MyLogger.Log(e, "Error during DisplaySimpleConfigurationDialog");
											}
										}

										
										@Override
										public void onClick(DialogInterface dialog,	int which) {
											try {
												Spinner sSorceType = (Spinner) findViewById(R.id.SSourceType);
												
												switch (which) {
												case 0:
													//FTP
													sSorceType.setSelection(2);//select FTP
													DisplaySimpleConfigurationDialog(SourceType.FTP);
													break;
												case 1:
													//WEBDAV
													sSorceType.setSelection(0);//select WEBDAV
													DisplaySimpleConfigurationDialog(SourceType.WebDAV);
													break;
												case 2:
													new DisplayHints().DisplayOKDialog(R.string.ProfessionelGuidanceHttpHint);
													break;
												case 3:
													//LOCALFile
													sSorceType.setSelection(3); //select LocalFile
													FragmentManager fm = getSupportFragmentManager();
													// The browser starts at the parent of the external
													// storage directory on KitKat and older, and at the
													// external storage directory itself on newer
													// releases.
													StorageListDialog dialogToSearchLocalFiles = StorageListDialog.newInstance(
										                		Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT? 
										                				Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath() : 
										                				Environment.getExternalStorageDirectory().getAbsolutePath(),
										                		null, null, StorageDialogMode.ModeFILE);
									        		 					
									        				dialogToSearchLocalFiles.onAttach(new StorageListDialog.OnCompleteListener() {
		
															@Override
															public void onComplete(String URL) {
															}
							                		});
									        				dialogToSearchLocalFiles.show(fm, "fragmentSelectFileLocal");
													break;
												case 4:
													//Caldav
													sSorceType.setSelection(1); //select Caldav
													// CalDAV guidance is handed to a separate vendor
													// list activity instead of a dialog in this screen.
													Intent intent = new Intent(fragmentContext, ActivityGuidedCalDAVVendorList.class);
													
													intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
													startActivity(intent);
													break;
												default:
													new DisplayHints().DisplayOKDialog(R.string.UserShouldAskDeveloperHint);
													break;
												}
											} catch (Exception e) {
												MyLogger.Log(e, "Error on detailed config for professionel guided config.");
											}
										}
										});

								AlertDialog alert = builder.create();
								alert.show();
							} catch (Exception e) {
								MyLogger.Log(e, "Error during the guided professionel main choose!");
							}
						break;
					// Declining only shows a toast and closes the question, leaving the form
					// empty.
					case 1:
						DisplayHints no = new DisplayHints();
						no.DisplayToast(getResources().getString(R.string.ProfessionelGudanceQuestionNoAnswer));
						questionDialog.cancel();
						break;
					}
				}	
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Builds a WebiCal from the current form for both saving and connection tests; text fields,
	 * checkboxes, the client certificate alias and the selected calendar are read here, while
	 * source type, providers and time range come from fields the spinner listeners keep up to
	 * date.
	 */
	private WebiCal BindFrom()
	{				
		//get edit text
		EditText url = (EditText) findViewById(R.id.TURL);
		EditText username = (EditText) findViewById(R.id.TUser);		
		EditText password = (EditText) findViewById(R.id.TPassword);
		EditText configName = (EditText) findViewById(R.id.TCreateWebiCalName);	
		CheckBox useAllDayCalDAVFix = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		CheckBox SyncWebiCalUseTimeRange = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);		
		CheckBox useCaldavOneWay = (CheckBox) findViewById(R.id.CBUseOptimizedOneWaySync);
		CheckBox useCaldavOneWayClientToServer = (CheckBox) findViewById(R.id.CBUseOnlySyncClientToServer);
		String urlString = url.getText().toString();
		String usernameString = username.getText().toString();
		String passwordString = password.getText().toString();
		String configNameString = configName.getText().toString();
		String clientCeritifcateAlias = ClientCertificateHelper.getClientCertificateAlias(this);
		WebiCalCalDAVTimespan calDAVtimepsanToSync; 
		boolean useTimeRange = SyncWebiCalUseTimeRange.isChecked();		
		CalendarObject assignedCalendar = GetSelectedCalendar();
		ESyncDirection syncDirection = ESyncDirection.OneWayServerToClient;
		
		// Precedence when several boxes are checked is two-way, then optimized one-way, then
		// client-to-server; with none checked the result stays OneWayServerToClient, e.g. only the
		// client-to-server box checked gives OneWayClientToServer.
		if(useAllDayCalDAVFix.isChecked()) {
			syncDirection = ESyncDirection.TwoWay;
		}
		else if(useCaldavOneWay.isChecked()) {
			syncDirection = ESyncDirection.OneWayServerToClientOptimized;
		}
		else if(useCaldavOneWayClientToServer.isChecked()) {
			syncDirection = ESyncDirection.OneWayClientToServer;
		}

		// checkSourceType unchecks this box for every source other than CalDAV, so those
		// configurations always get NoLimit.
		if(useTimeRange)
		{
			calDAVtimepsanToSync = WebiCalCalDAVTimespan.parseFromDatabaseAndWebiCalString(selectedTimeRange);
		}
		else
		{
			//default to no limit if user has not selected a time range.
			calDAVtimepsanToSync = WebiCalCalDAVTimespan.NoLimit;
		}
						
		// New configurations are always created as active and primary.
		WebiCal webc = new WebiCal(urlString, usernameString, passwordString, clientCeritifcateAlias,
				_sourceType, EComplexConfigActive.Active, WebCalendarPrimary.IsPrimary, configNameString,
				 _calDAVProvider, assignedCalendar, _webDavProvider, calDAVtimepsanToSync);
		
		webc.setSyncDirection(syncDirection);
		
		return webc;
	}

	/**
	 * Inverse of BindFrom, used to prefill the form from a cloned configuration; it also pushes
	 * the clone's client certificate alias into ClientCertificateHelper.
	 */
	private void BindTo(WebiCal webiCalToUse)	
	{
		//get edit text
		EditText url = (EditText) findViewById(R.id.TURL);
		EditText username = (EditText) findViewById(R.id.TUser);		
		EditText password = (EditText) findViewById(R.id.TPassword);
		EditText configName = (EditText) findViewById(R.id.TCreateWebiCalName);	
		CheckBox useAllDayCalDAVFix = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		CheckBox SyncWebiCalUseTimeRange = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);		
		CheckBox useCaldavOneWay = (CheckBox) findViewById(R.id.CBUseOptimizedOneWaySync);
		CheckBox useCaldavOneWayClientToServer = (CheckBox) findViewById(R.id.CBUseOnlySyncClientToServer);
		Spinner webicalTimeRange = (Spinner)findViewById(R.id.SWebiCalUseWebicalTimeRange);
		Spinner sourceType = (Spinner) findViewById(R.id.SSourceType);
		Spinner webdavProvider = (Spinner) findViewById(R.id.SWebDavProviderType);
		Spinner caldavProvider = (Spinner) findViewById(R.id.SCaldavProviderType);
			
		ClientCertificateHelper.setClientCertificateAlias(this,webiCalToUse.getClientCeritifcateAlias());
		
		url.setText(webiCalToUse.getURL());
		username.setText(webiCalToUse.getUsername());
		password.setText(webiCalToUse.getPassword());
		configName.setText(webiCalToUse.getConfigName());
		useAllDayCalDAVFix.setChecked(webiCalToUse.getSyncDirection() == ESyncDirection.TwoWay);
		// The range box is checked for any stored range other than NoLimit.
		SyncWebiCalUseTimeRange.setChecked(webiCalToUse.getWebiCalTimeRangeMonth() == WebiCalCalDAVTimespan.NoLimit? false : true);
		useCaldavOneWay.setChecked(webiCalToUse.getSyncDirection() == ESyncDirection.OneWayServerToClientOptimized);
		useCaldavOneWayClientToServer.setChecked(webiCalToUse.getSyncDirection() == ESyncDirection.OneWayClientToServer);
		SelectCalendar(webiCalToUse.get_assignedCalendar());
		
		// Spinner positions here must mirror OnSourceSpinnerItemSelectedListener, e.g. FTP is 2 in
		// both places.
		switch(webiCalToUse.getConnectionType())
		{
			case CalDAV:
				sourceType.setSelection(1);
			break;
			case FTP:
				sourceType.setSelection(2);
			break;
			case HTTP:
				sourceType.setSelection(0);
			break;
			case File:
				sourceType.setSelection(3);
			break;
			case Cloud:
				sourceType.setSelection(4);
			break;
		}
		
		webdavProvider.setSelection(webiCalToUse.getWebDavProvider().getDisplayComboboxID());
		
		// Positions must mirror OnCalDAVProviderSpinnerItemSelectedListener; GenericCalDAV is 0
		// because the listener maps position 0 to it.
		switch(webiCalToUse.get_caldavProvider())
		{
			case DavidFX:
				caldavProvider.setSelection(1);
			break;
			case DavMail:
				caldavProvider.setSelection(2);
			break;
			case Daylite:
				caldavProvider.setSelection(3);
			break;
			case GenericCalDAV:
				caldavProvider.setSelection(0);
			break;
			case GoDaddy:
				caldavProvider.setSelection(5);
			break;
			case Google:
				caldavProvider.setSelection(6);
			break;
			case Tine:
				caldavProvider.setSelection(7);
			break;
			case GenericCalDAVWithForcedGET:
				caldavProvider.setSelection(8);
			break;
			case MeetingMaker:
				caldavProvider.setSelection(4);
			break;
		}
		
		// Selects the first entry of the value array equal to the stored range; with no match the
		// spinner keeps its current selection.
		if(webiCalToUse.getWebiCalTimeRangeMonth() != null)
		{
			String[] filterValues = getResources().getStringArray(R.array.webicalTimeFilterValues);
			 
			for(int i = 0; i < filterValues.length;i++)
			{
				if(filterValues[i].equals(webiCalToUse.getWebiCalTimeRangeMonth()))
				{
					webicalTimeRange.setSelection(i);
					break;
				}
			}
		}

	}
	
	/**
	 * When the activity was opened with a data URI, such as a subscribed webcal link, it copies
	 * the URI into the URL field and returns true; with no intent, no data or any exception it
	 * returns false, and onCreate then offers cloning or guidance instead.
	 */
	private boolean BindToUserWebCALURL()
	{
		try
		{
			EditText url = (EditText) findViewById(R.id.TURL);
			
			if(getIntent() != null) {
				Uri data = getIntent().getData();
				
				if(data != null) {
					url.setText(data.toString());
					return true;
				}
				
				return false;
			}
			
			return false;
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error handling subscribed webcal url!");
			return false;
		}
	}
	
	/**
	 * CalDAV-only controls are enabled just for the CalDAV source, and the time range spinner then
	 * follows its checkbox; the WebDAV provider spinner is enabled only for HTTP.
	 */
	private void checkSourceType() {
		Spinner spinnnerCaldavProviderSpinner = (Spinner) findViewById(R.id.SCaldavProviderType);
		Spinner spinnerWebdavProviderSpinner = (Spinner) findViewById(R.id.SWebDavProviderType);
		CheckBox SyncWebiCalUseTimeRange = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);		
		Spinner webicalTimeRange = (Spinner)findViewById(R.id.SWebiCalUseWebicalTimeRange);
		CheckBox useCaldavOneWayClientToServer = (CheckBox) findViewById(R.id.CBUseOnlySyncClientToServer);

		if(_sourceType == ESyncMode.CalDAV)
		{
			spinnnerCaldavProviderSpinner.setEnabled(true);
			SyncWebiCalUseTimeRange.setEnabled(true);
			useCaldavOneWayClientToServer.setEnabled(true);
			webicalTimeRange.setEnabled(SyncWebiCalUseTimeRange.isChecked());
		}
		else{ 
			spinnnerCaldavProviderSpinner.setEnabled(false); //is only enabled if we are in caldav mode
			SyncWebiCalUseTimeRange.setEnabled(false);
			// Unchecking also fires the checkbox listener, which disables the range spinner, and
			// makes BindFrom fall back to NoLimit.
			SyncWebiCalUseTimeRange.setChecked(false);
			webicalTimeRange.setEnabled(false);
			useCaldavOneWayClientToServer.setEnabled(false);
		}

		if(_sourceType == ESyncMode.HTTP) {
			spinnerWebdavProviderSpinner.setEnabled(true);
		} else {
			spinnerWebdavProviderSpinner.setEnabled(false);
		}
	}
	
	/**
	 * Saves the form, guarding against reusing a calendar: with no other configuration using it,
	 * the config is inserted and the activity finishes right away; otherwise the user must confirm
	 * first, and insert and finish then happen only on yes.
	 */
	private void CreateWebiCalFromUserIntput() {
		final WebiCal webiCal = BindFrom();

		final AppWebiCalDatabaseAccessLegacy db = new AppWebiCalDatabaseAccessLegacy();
		List<DBWebiCalEntry> scheduledWebiCals = db.WhichWebiCalsUseThisCalendar(webiCal.get_assignedCalendar());

		if(!ListHelper.HasValues(scheduledWebiCals)) {
			db.InsertWebIcalDatabase(webiCal);
		} else {
			StringBuilder pathes = new StringBuilder();
			StringBuilder configname = new StringBuilder();
			
			for(DBWebiCalEntry currentCal : scheduledWebiCals) {
				// Entries without a WebiCal add nothing, so both lists may be empty even when the
				// query returned entries.
				if(currentCal.getHasWebiCal()) {
					configname.append(currentCal.getWebiCal().getConfigName());
					configname.append(", ");
					
					pathes.append(currentCal.getWebiCal().getURL());
					pathes.append(", ");
				}
			}
			
			//delete the last comma and whitespace
			if(pathes.length() > 2) {
				pathes.delete(pathes.length() - 2, pathes.length());
			}
			
			if(configname.length() > 2) {
				configname.delete(configname.length() - 2, configname.length());
			}
			
			//Calendar is already used, ask the user whether to create the config anyway
			new DisplayHints().DisplayYesNoDialog(
						String.format(DisplayHelper.HELPER.GetStringForId(R.string.WebiCalCalendarAlreadyInUseWarning), 
								StringUtilsNew.ReturnStringOrNothing(configname.toString()),
								StringUtilsNew.ReturnStringOrNothing(pathes.toString())),
					new Runnable() {
						@Override
						public void run() {
							db.InsertWebIcalDatabase(webiCal);
							finish();
						}
			   });
			// Returning here keeps the activity open until the user answers the dialog.
			return; //directly exit the function ...
		}
				
		finish(); 
	}
	
	/**
	 * Returns null when the intent carries no clone extra.
	 */
	private WebiCal getIntentExtraWebiCalToClone() {
		return getIntent().hasExtra(IntentExtraWebiCalClone) ? (WebiCal)getIntent().getSerializableExtra(IntentExtraWebiCalClone) : null;
	}

	/**
	 * After the user confirms, it packs the current URL, username, password, certificate alias,
	 * provider and parsed time range into GuidedWebiCalData and starts the OAuth activity for a
	 * result. The time range is passed whether or not the range checkbox is checked.
	 */
	private void InteratctServerWithOAUTHAuthenficiation()
	{
		final Activity activity =  this;
		new DisplayHints().DisplayYesNoDialog(R.string.DialogStartGoogleOAuthSearch, new Runnable() {
			public void run() {
				EditText url = (EditText) findViewById(R.id.TURL);
				EditText username = (EditText) findViewById(R.id.TUser);
				EditText password = (EditText) findViewById(R.id.TPassword);
				
				String urlString = url.getText().toString();
				String usernameString = username.getText().toString();
				String passwordString = password.getText().toString();
				String clientCeritifcateAlias = ClientCertificateHelper.getClientCertificateAlias(activity);
				
				Intent intent = ActivityGatherGoogleOAuthAccessGrant.GetStartActivityIntent(
						new GuidedWebiCalData(urlString, usernameString, passwordString, clientCeritifcateAlias, _calDAVProvider,
								WebiCalCalDAVTimespan.parseFromDatabaseAndWebiCalString(selectedTimeRange)));
				startActivityForResult(intent, RequestResultCodeForGoogleOAuthAccessAcitivity);
			}
		});		
	}
	
	/**
	 * Dispatches on the request codes declared as fields.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
			case RequestResultCodeForGoogleOAuthAccessAcitivity:	
				if (resultCode == Activity.RESULT_OK) {
					EditText password = (EditText) findViewById(R.id.TPassword);
					// The refresh token from the OAuth activity replaces the password, so BindFrom
					// later saves it as the password.
					password.setText(ActivityGatherGoogleOAuthAccessGrant.GetGuidedWebiCalData(data).getPasswordOrRefreshToken());
				}
			break;
			// Runs for any result code: the calendar list is reloaded and the calendar with the
			// highest ID is selected, which is taken to be the one just created.
			case RequestResultCodeForCalendarCreation:
				//refresh the calendar list and select the newly created calendar
				PopulcateCalendarSpinner();
				selectCalendarWithHighestID();
			break;
			case RequestCodeStorageAcessFramework:
				if(resultCode == Activity.RESULT_OK && data != null)
				{
					Uri treeUri = data.getData();
				}
			break;
		}
	}
	
	/**
	 * Order matters here: setContentView must come before the prepare methods because they look up
	 * views. Prefill priority is a data URI first, then a clone extra, and guidance only when
	 * neither is present. Any exception is logged and the activity stays open.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		MyLogger.Log(MessageType.Debug, "Started create webical activity!");
		_uiHandler = new Handler();
		_view = this;
		//we are in a activity!
		try
		{
			// Records in the shared AppState that an activity is shown and which one it is.
			AppState.getInstance().setIsThereAActivityDisplayed(true);
			
			MyUncaughtExceptionHandler.attach();
			
			AppState.getInstance().setApplicationContext(getApplicationContext());
			AppState.getInstance().setLastActiveActivity(this);
			setContentView(R.layout.createwebical);
				
			prepareSourceSelectSpinner();
			prepareCaldavProviderSelectSpinner();
			prepareWebDAVProviderSelectSpinner();
			prepareWebicalTimeRangeSpinner();
			
			ClientCertificateHelper.displayClientCertificateAlias(this);
			// Shows the create hint from a background thread, so the prefill below does not wait
			// for it.
			Start();
			
			if(BindToUserWebCALURL())
			{	
				new DisplayHints().DisplayOKDialog(R.string.DialogInfoUtilizedWebCalURL);
			}
			else
			{
				WebiCal webiCalToClone = getIntentExtraWebiCalToClone();
				
				if(webiCalToClone == null) 	{
					//nothing to clone, offer guidance
					AskIfUserWantsSomeGuidance();
				} else {
					//clone of passed webical
					BindTo(webiCalToClone);
				} 
			}
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error during creation of create new webical Activity!");
		}	
	}

	/**
	 * When the calendar selection was never changed by the user, it asks before saving; answering
	 * no does nothing and keeps the form open.
	 */
	public void OnCreateButtonClickHandler(View view) {

		try
		{
			if(!hasChangedCalendarSelection) {
				new DisplayHints().DisplayYesNoDialog(R.string.CalendarSelectionNotChangedHint,
						new Runnable(){
					@Override
					public void run() { //yes
						CreateWebiCalFromUserIntput();
					}
				}, 
				new Runnable(){
					public void run() { //no
					}
				});
			} else 	{
				CreateWebiCalFromUserIntput();
			}
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error during creating a new WebiCal");
		}
	}

	public void OnCreateCalendarClickHandler(View view)
	{
		Intent startCalendarCreation = new Intent(getApplicationContext(), ActivityCalendarManagerCreate.class);
		// The result comes back under RequestResultCodeForCalendarCreation and refreshes the
		// calendar spinner.
		startActivityForResult(startCalendarCreation, RequestResultCodeForCalendarCreation);
	}

	/**
	 * Keeps the three sync direction boxes exclusive with the clicked one winning, e.g. optimized
	 * checked, then client-to-server clicked, leaves only client-to-server checked; unchecking a
	 * box changes nothing else.
	 */
	public void OnOneWayClientToServerCaldavClickHandler(View view) {

		CheckBox useAllDayCalDAVFix = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		CheckBox useCaldavOneWay = (CheckBox) findViewById(R.id.CBUseOptimizedOneWaySync);
		CheckBox useCaldavOneWayClientToServer = (CheckBox) findViewById(R.id.CBUseOnlySyncClientToServer);

		//two checkboxes cant be marked at the same time!
		if(useCaldavOneWayClientToServer.isChecked() && useCaldavOneWay.isChecked())
		{
			useCaldavOneWay.setChecked(false);
		}

		if(useCaldavOneWayClientToServer.isChecked() && useAllDayCalDAVFix.isChecked())
		{
			useAllDayCalDAVFix.setChecked(false);
		}
	}

	/**
	 * Same exclusivity rule as the other two handlers, with the optimized one-way box winning when
	 * it is checked.
	 */
	public void OnOptimizedOneWayCaldavClickHandler(View view) {

		CheckBox useAllDayCalDAVFix = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		CheckBox useCaldavOneWay = (CheckBox) findViewById(R.id.CBUseOptimizedOneWaySync);
		CheckBox useCaldavOneWayClientToServer = (CheckBox) findViewById(R.id.CBUseOnlySyncClientToServer);

		//two checkboxes cant be marked at the same time!
		if(useAllDayCalDAVFix.isChecked() && useCaldavOneWay.isChecked())
		{
			useAllDayCalDAVFix.setChecked(false);
		}

		if(useCaldavOneWayClientToServer.isChecked() && useCaldavOneWay.isChecked())
		{
			useCaldavOneWayClientToServer.setChecked(false);
		}
	}

	
	/**
	 * Reloads calendars on every resume, e.g. after returning from calendar creation, and
	 * registers the notifier that sets hasChangedCalendarSelection.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		try 
		{
			PopulcateCalendarSpinner();
			
			super.registerForCalendarSelection(new ICalendarSelectNotifyer() {
				@Override
				public void calendarHasBeenSelected() {
					// The first callback is skipped and each later one counts as a user change;
					// the flag is never reset.
					if(!firstCallOfCalendarSelectionChanged) { 
						hasChangedCalendarSelection = true;
					}
					firstCallOfCalendarSelectionChanged = false;
				}
			});
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error refreshing of calendars!");
		}
	}

	/**
	 * Tests the current form without saving anything, using the same BindFrom conversion as
	 * creation.
	 */
	public void OnTestConnectionButtonClickHandler(View view) 
	{
		try
		{
			TestConnectionDisplayHelper testConnection = new TestConnectionDisplayHelper();
			WebiCal test = BindFrom();
			testConnection.execute(test);			
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error during connection test!");
		}
	}

	public void OnTwoWaySyncClickHandler(View view) {

		CheckBox useAllDayCalDAVFix = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		CheckBox useCaldavOneWay = (CheckBox) findViewById(R.id.CBUseOptimizedOneWaySync);
		CheckBox useCaldavOneWayClientToServer = (CheckBox) findViewById(R.id.CBUseOnlySyncClientToServer);

		//two checkboxes cant be marked at the same time!
		if(useAllDayCalDAVFix.isChecked() && useCaldavOneWay.isChecked())
		{
			useCaldavOneWay.setChecked(false);
		}

		if(useAllDayCalDAVFix.isChecked() && useCaldavOneWayClientToServer.isChecked())
		{
			useCaldavOneWayClientToServer.setChecked(false);
		}
	}

	/**
	 * Adapter rows come from R.array.caldavProvider, whose order the provider listener and BindTo
	 * rely on.
	 */
	private void prepareCaldavProviderSelectSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.SCaldavProviderType);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.caldavProvider, android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter); 
		spinner.setOnItemSelectedListener(new OnCalDAVProviderSpinnerItemSelectedListener());
	}
	
	/**
	 * Texts come from the enum in combobox order, so positions match
	 * EWebDavProvider.fromComoboxPositionID.
	 */
	private void prepareWebDAVProviderSelectSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.SWebDavProviderType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, EWebDavProvider.getDisplayTextArrayInComboboxOrder(this));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter); 
		spinner.setOnItemSelectedListener(new OnWebDavProviderSpinnerItemSelectedListener());
	}
	
	
	private void prepareSourceSelectSpinner() {
	}
	
	/**
	 * The checkbox listener enables the range spinner only while the box is checked; the spinner
	 * shows the display array, while the listener stores the value at the same index.
	 */
	private void prepareWebicalTimeRangeSpinner() {		 
		CheckBox checkBox = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
				Spinner sWebiCalTimeRange = (Spinner) findViewById(R.id.SWebiCalUseWebicalTimeRange);
				sWebiCalTimeRange.setEnabled(isChecked);
			}});
		
		Spinner spinner = (Spinner) findViewById(R.id.SWebiCalUseWebicalTimeRange);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.webicalTimeFilter, android.R.layout.simple_spinner_item);

		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter); 
		spinner.setOnItemSelectedListener(new OnWebiCalTimeRangeSelectedListener());
	}
	
	
	/**
	 * The hint runs on a new background thread rather than the UI thread.
	 */
	private void Start()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				DisplayHints hints = new DisplayHints();
				hints.DisplayCreateWebiCalHint();
			}
		}).start();
	}
}
