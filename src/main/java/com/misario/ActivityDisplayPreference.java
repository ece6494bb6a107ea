/*
 * Builds the settings screen from the preferences XML resource, then fills in values known only at
 * runtime: the autosync period summary, the version title, the calendar choices for import and
 * export, and whether event colours can be chosen. onCreate wires the click handlers. The device
 * ID, Wi-Fi network and notification entries each open ActivityPermissionGranting under one shared
 * request code, and onActivityResult reads the returned permission category to pick which screen
 * to fill on a background AsyncTask. Other handlers open the changelog, load licence status text
 * behind a progress bar, or store the currently connected Wi-Fi network. Pausing and resuming
 * delegate to CalSyncActivityStrategy, and destroying schedules a backup of the settings.
 */
package com.misario;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.misario.activities.newui.ActivityChangelog;
import com.misario.activities.newui.ActivityPermissionGranting;
import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.activities.support.ActivityStateHandler;
import com.misario.androidnotifications.CalSyncAndroidNotificationHelper_Post26;
import com.misario.appstate.AppState;
import com.misario.backup.AppBackupAgent;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.deviceappointmentimporting.EventColorManagement;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.misario.licensing.LicenseHelper;
import com.misario.licensing.Licensing;
import com.misario.networksupport.WifiHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.notifications.ENotificationChannels;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.wifi.WifiSSIDNotification;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class ActivityDisplayPreference extends PreferenceActivity {
	/**
	 * One request code is shared by all three permission launches, so onActivityResult cannot tell
	 * them apart by code and relies on the category extra in the returned intent.
	 */
	private final int ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING = 68451;
	private PreferenceScreen notificationsScreen;
	/**
	 * Set by initChooseWifiPreference, which must run before fillChooseWifiPreferenceScreen uses
	 * this screen.
	 */
	private PreferenceScreen wifiSceen;

	/**
	 * Method to create any dyn items that are not in the preferecnce xml
	 */
	private void createDynamicPreferenceItems() {
		// Any exception here is logged and the remaining steps in this block are skipped.
		// fillCalendarList catches its own errors.
		try {

			// Set the summary to reflect the new value.
			final long time = AppState.getInstance().getSettings().GetAutosyncPeriod() / 1000 / 60;
			findPreference("PreferencesOptionsAutoSyncPeriod").setSummary(
					getString(R.string.PreferencesOptionsAutoSyncPeriodSelectTitleNew, Long.toString(time)));

			findPreference("appVersion")
					.setTitle("Version: " + AppState.getInstance().getSettings().GetAppVersion() + " Build: "+AppState.getInstance().getSettings().GetAppVersionCode());
			
			
			fillCalendarList();

			Preference syncIndividualEventColors = findPreference("SyncIndividualEventColors");

			// When colours are not supported, the entry stays visible but is disabled.
			if (!EventColorManagement.areEventColorsSupported()) {
				syncIndividualEventColors.setEnabled(false);
			}

			
		} catch (Exception e) {
			MyLogger.Log(e, "Error creating dynmic preference items!");
		}
	}

	/**
	 * Rebuilds the import and export ListPreference choices from every active calendar that is
	 * valid for display. It uses two passes so the arrays have exactly the right size.
	 */
	private void fillCalendarList() {
		try {

			// fill the calendar lists
			final DeviceCalendarInteraction calendarUtilities = new DeviceCalendarInteraction();
			final List<CalendarObject> calendars = DeviceCalendarInteraction
					.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);

			// A null or empty calendar list takes the else branch, which warns the user and clears
			// both lists.
			if (calendars != null && calendars.size() > 0) {

				// The first pass only counts valid calendars. With 5 calendars of which 3 are
				// valid, both arrays get length 3 and invalid calendars never get a slot.
				int lenIcals = 0;
				for (int i = 0; i < calendars.size(); i++) {
					final boolean valid = calendars.get(i).isValidForDisplay();
					if (valid) {
						lenIcals++;
					}
				}

				// Entries (Field that gets displayed for entry)
				CharSequence[] entries;

				// Entry values (Field that gets saved for entry)
				CharSequence[] entryValues;

				entries = new CharSequence[lenIcals];
				entryValues = new CharSequence[lenIcals];

				// New CharSequence arrays start full of nulls, so every slot is given an empty
				// string before it is filled.
				for (int i = 0; i < lenIcals; i++) {
					if (entries[i] == null)
						entries[i] = "";
					if (entryValues[i] == null)
						entryValues[i] = "";
				}

				int index = 0;
				// The second pass puts a calendar's name and its Android database id, as text, at
				// the same index. The list shows the name and saves the id, so calendar 42 is
				// stored as "42".
				for (int i = 0; i < calendars.size(); i++) {
					final boolean valid = calendars.get(i).isValidForDisplay();
					if (valid) {
						entries[index] = calendars.get(i).getName();
						entryValues[index] = new Long(calendars.get(i).getAndroidDBId()).toString();
						index++;
					}
				}

				// A slot is replaced only if it is still null. getName can return null, and such a
				// calendar then shows an empty title.
				for (int i = 0; i < lenIcals; i++) {
					if (entries[i] == null)
						entries[i] = "";
					if (entryValues[i] == null)
						entryValues[i] = "" + i;
				}

				// Import and export share the same two arrays, so they always offer identical
				// choices.
				final ListPreference calendarListImport = (ListPreference) findPreference("calendarListImport");
				calendarListImport.setEntryValues(entryValues);
				calendarListImport.setEntries(entries);

				final ListPreference calendarListExport = (ListPreference) findPreference("calendarListExport");
				calendarListExport.setEntryValues(entryValues);
				calendarListExport.setEntries(entries);

			} else {
				MyLogger.Log(MessageType.Warn, "Did not find any active calendar!");

				// Display error to user
				final Handler handler = new Handler();
				// The Handler belongs to the thread that creates it, which is the main thread when
				// this runs from onCreate. The dialog therefore appears 500 ms later on that
				// thread.
				handler.postDelayed(new Runnable() {
					public void run() {
						final DisplayHints d = new DisplayHints();
						d.DisplayOKDialog(R.string.WarningNoCalendarHasBeenFound);
					}
				}, 500);

				// fill the calendar lists
				final CharSequence[] calendarData = new CharSequence[0];
				final CharSequence[] calendarDataValues = new CharSequence[0];

				final ListPreference preferenceImportList = (ListPreference) findPreference("calendarListImport");
				preferenceImportList.setEntryValues(calendarDataValues);
				preferenceImportList.setEntries(calendarData);

				final ListPreference preferenceExportList = (ListPreference) findPreference("calendarListExport");
				preferenceExportList.setEntryValues(calendarDataValues);
				preferenceExportList.setEntries(calendarData);
			}

		} catch (Exception e) {
			MyLogger.Log(e, "Error filling calendar list!");
		}

	}

	/**
	 * Lets the anonymous listeners reach the activity, because inside a listener "this" means the
	 * listener itself.
	 */
	PreferenceActivity owner = this;

	
	/**
	 * A click opens the permission screen for the Notifications category. Returning true marks the
	 * click as handled, so the nested screen does not open on this click. The channel setup
	 * follows in onActivityResult.
	 */
	private void initConfigureNotificationsPreference() {
		notificationsScreen = (PreferenceScreen) findPreference("notificationPreferenceScreen");
		notificationsScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				owner.startActivityForResult(ActivityPermissionGranting.CreateIntent(owner, EPermissionCategory.Notifications), ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);
				return true;
			}
		});
	}
	
	/**
	 * Works like the notifications entry, but asks for the Wifi category. On success,
	 * fillChooseWifiPreferenceScreen fills this screen.
	 */
	private void initChooseWifiPreference() {
		wifiSceen = (PreferenceScreen) findPreference("specificWifiNetworksOnly");
		wifiSceen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				owner.startActivityForResult(ActivityPermissionGranting.CreateIntent(owner, EPermissionCategory.Wifi), ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);
				
				return true;
			}
		});
	}

	/**
	 * Method to fill the preference screen, that shows all available and selected WIFI networks
	 */
	private void fillChooseWifiPreferenceScreen() {
		// Clearing first keeps repeated fills from stacking duplicate hint and checkbox entries.
		wifiSceen.removeAll();
		
		DisplayHints hints = new DisplayHints();
		
		// The first child is a plain entry that only carries the configuration hint.
		Preference preference = new Preference(this);
		preference.setSummary(DisplayHelper.HELPER.GetStringForId(R.string.PreferenceWifiSSIDConfigurationHint));
		wifiSceen.addPreference(preference);
		
		hints.DisplayAndroid8AndLaterCoarseLocationPermissionHint();
		
		// detectedWifis stays empty when Wi-Fi is off, and then only the saved networks are
		// listed.
		List<String> preSelectedWifis = AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI();
		List<String> detectedWifis = new ArrayList<>();
		if (WifiHelper.HELPER.getWifiEnabled()){
			DisplayHints.DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.HintSearchingWifiNetworks));
			detectedWifis = WifiHelper.HELPER.getAllWifiSSIDVisible();
			if (!ListHelper.HasValues(detectedWifis)){
				DisplayHints.DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.HintFailedToSearchWifiNetworks));
			}
		}
		else {
			DisplayHints.DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.HintWifiDisabledSearchWifiNetworks));
		}
		
		WifiHelper.HELPER.notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification.ConfigurationMode);
		
		// The merge removes duplicates and keeps saved networks that are out of range right now,
		// so they can still be unchecked.
		List<String> allKnowWifis = ListHelper.CombineListsDistinct(preSelectedWifis, detectedWifis);
		
		for (final String eachSsid : allKnowWifis) {
			CheckBoxPreference checkBox = new CheckBoxPreference(this);
	        checkBox.setTitle(eachSsid);
	        
	        // Checking adds the SSID to the autosync networks and unchecking removes it. A value
	        // that is not Boolean changes nothing, but true is still returned, so the checkbox
	        // always keeps its new state.
	        checkBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					
					if (newValue instanceof Boolean) {
						if ((Boolean)newValue){
							WifiHelper.HELPER.addConfiguredWifiSSIDForAutoSync(eachSsid);
						}else {
							WifiHelper.HELPER.removeConfiguredWifiSSIDForAutoSync(eachSsid);
						}
					}
					
					return true;
				}
			});
	        
	        // Quotes are stripped before the lookup, so a scanned SSID of "\"Home\"" is shown
	        // checked when Home is saved.
	        boolean checked = preSelectedWifis.contains(StringUtilsNew.RemoveSurroundingQuotes(eachSsid));
	        checkBox.setChecked(checked);
	        checkBox.setDefaultValue(checked);
	        wifiSceen.addPreference(checkBox);
		}
	}
	
	
	/**
	 * Returns early if either notification screen is missing. Without support from
	 * CalSyncAndroidNotificationHelper_Post26 it removes only the channel sub-screen. Otherwise it
	 * hides the old on/off switches on Android 8 and later, creates the channels, and makes four
	 * entries open the system settings of their channel.
	 */
	private void configureNotificationChannels() {
		PreferenceScreen notificationScreen = (PreferenceScreen) findPreference("notificationPreferenceScreen");
		
		if (notificationScreen == null) {
			return;
		}
		
		PreferenceScreen notificationChannelScreen = (PreferenceScreen) findPreference("notificationChannelPreferenceScreen");
		
		if (notificationChannelScreen == null) {
			return;
		}
		
		if (!CalSyncAndroidNotificationHelper_Post26.isSupported()) {
			notificationScreen.removePreference(notificationChannelScreen);
			return;
		}
		
		// remove the preferences for switching notifications on / off on Android version >= 8
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String[] prefKeysToBeDeleted = { "SilentNotifcations", "DisplayNormalSyncOperationsAdNotifications",
					"DisplayAutoSyncSyncOperationsAdNotifications", "DisplayIssueSyncOperationsAdNotifications",
					"DisplaySecuritySyncOperationsAdNotifications" };
			
			// A key that is not found is skipped, so this loop can safely run more than once.
			for (String prefKey : prefKeysToBeDeleted) {
				Preference pref = findPreference(prefKey);
				if (pref != null) {
					notificationScreen.removePreference(pref);
				}
			}
		}
		
		final CalSyncAndroidNotificationHelper_Post26 note = new CalSyncAndroidNotificationHelper_Post26();
        // The channels are created before the buttons are wired, so each button opens settings for
        // a channel that already exists.
        note.CreateNotificationChannels();

        Preference btn = notificationChannelScreen.findPreference("notificationChannelPreference_SECURITY");
        // Returning false from these listeners leaves the click to the default preference handling
        // after the channel settings are opened.
        btn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                note.openChannelManagementUI(ENotificationChannels.Security);
                return false;
            }
        });

        btn = notificationChannelScreen.findPreference("notificationChannelPreference_ISSUE");
        btn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                note.openChannelManagementUI(ENotificationChannels.Issues);
                return false;
            }
        });

        btn = notificationChannelScreen.findPreference("notificationChannelPreference_AUTOSYNC");
        btn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                note.openChannelManagementUI(ENotificationChannels.Autosync);
                return false;
            }
        });

        btn = notificationChannelScreen.findPreference("notificationChannelPreference_SYNCOPERATIONS");
        btn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                note.openChannelManagementUI(ENotificationChannels.InternalOperations);
                return false;
            }
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			
			if (requestCode == ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING) {
				// The flag is set both when the permission screen was cancelled and when it
				// reports that permissions were not granted. Either case fires the decline hint
				// further down.
				boolean permissionsNotGranted = false;
				//canceled activity
				if (resultCode != Activity.RESULT_OK) { 
					permissionsNotGranted = true;
				}else {
					// If this extra is missing, unboxing the null throws. The outer catch then
					// only logs it, and no hint is shown.
					boolean permissionsGranted = (Boolean) data.getSerializableExtra("Extra_AreRelevantPermissionsGranted");
					if (!permissionsGranted) {
						permissionsNotGranted = true;
					}else {
						final EPermissionCategory permissionCategory = (EPermissionCategory) data.getSerializableExtra("Extra_PreemtivePermissionCheck");
						// The category extra picks the follow-up work: License shows the device
						// ID, Wifi fills the network screen, and Notifications sets up the
						// channels. Any other category does nothing. All of it runs in
						// doInBackground, off the main thread.
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								switch (permissionCategory) {
									case License:
										fillDeviceIDInformation();
										break;
									case Wifi:
										fillChooseWifiPreferenceScreen();
										break;
									case Notifications:
										configureNotificationChannels();
										break;
									default:
										break;
								}
								
								return null;
							}
						}.execute(new Void[0]);
					}
				}
				
				if (permissionsNotGranted) {
					// The decline hint goes out as an app-wide user information event, not as a
					// dialog created here.
					ApplicationUserInformationEvent newEvent = new ApplicationUserInformationEvent(this, true, DisplayHelper.HELPER.GetStringForId(R.string.PermissionJustificationDeclineHint));
					AppState.getInstance().getAppEvents().fireUserInformation(newEvent);
				}
			}
		}catch (Exception exc) {
			MyLogger.Log(exc, "Error recorgnized with activity result parsing at the preferences.");
		}
	}
	
	/**
	 * The device ID entry also goes through the permission screen, with the License category,
	 * before fillDeviceIDInformation runs.
	 */
	private void initDeviceIDHandling(){
		Preference displayDeviceIDpref = (Preference) findPreference("displayDeviceID");
		displayDeviceIDpref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				owner.startActivityForResult(ActivityPermissionGranting.CreateIntent(owner, EPermissionCategory.License), ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);
				return true;
			}
		});
	}
	
	/**
	 * Shows the ID for manual licensing in an OK dialog, copies it to the clipboard and confirms
	 * with a toast. Only the steps after the ID lookup are inside the try.
	 */
	private void fillDeviceIDInformation(){
		String deviceId = LicenseHelper.CHECK.GetIdForManualLicensing();
		try {
			String message = DisplayHelper.HELPER.GetStringForId(R.string.PreferencesInformationsDeviceIDDialogText, deviceId);
			
			DisplayHints hints = new DisplayHints();
			hints.DisplayOKDialog(message);
			

			@SuppressWarnings("deprecation")
			final int copyToClipboardApiVersion = 11;
			// From API 11 on, the ID is copied as a ClipData whose label and text are both the ID.
			// Older versions fall back to the text-only clipboard service.
			if (Build.VERSION.SDK_INT >= copyToClipboardApiVersion) {
				ClipboardManager clipboard = (ClipboardManager) AppState.getInstance().getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(deviceId, deviceId);
				clipboard.setPrimaryClip(clip);
			} else {
				@SuppressWarnings("deprecation")
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(deviceId);
			}
			
			DisplayHints.DisplayToast(AppState.getInstance().getApplicationContext().getString(R.string.CopiedDeviceIdToClipboard));
		} catch (Exception vErr) {
			MyLogger.Log(vErr, "error  copy device id");
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The strategy runs after super.onPause and before ActivityStateHandler, which comes last.
		new CalSyncActivityStrategy().executeOnPause(this);
		
		ActivityStateHandler.HandleOnPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		new CalSyncActivityStrategy().executeOnResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The title feature must be requested before any content is set, so this comes ahead
			// of super.onCreate and addPreferencesFromResource.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			super.onCreate(savedInstanceState);

			MyUncaughtExceptionHandler.attach();

			// Log
			MyLogger.Log(MessageType.Debug, "Started display preferences icals activity!");

			// Start returns at once, and its thread may still be running while the XML loads
			// below.
			Start();

			// Every later step looks up entries by key, so the XML has to be loaded first.
			addPreferencesFromResource(R.xml.preferences);
			
			createDynamicPreferenceItems();

			// init preference click handle for showing the device ID dialog
			initDeviceIDHandling();
			
			RegisterClickHandler();
			
			initChooseWifiPreference();
			
			initConfigureNotificationsPreference();
		} catch (Exception exc) {
			// An exception at any step skips the rest of the setup and is only logged, so some
			// entries may be left without handlers.
			MyLogger.Log(exc, "Error during on create of the preferences!");
		}
	}

	@Override
	public void onDestroy(){
		//The user changed the app preferences. Make a Backup!
		AppBackupAgent.getInstance().sheduleChangesForBackup();
		
		super.onDestroy();
	}
	
	/**
	 * appVersion opens the changelog, and LicenseStatusInfo starts the licence overview task.
	 * ConfigureWidiSSIDFeatures is optional and is only wired when the XML contains it.
	 */
	private void RegisterClickHandler() {
		Preference btn = findPreference("appVersion");
		btn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				final Intent myIntent = new Intent(getBaseContext(), ActivityChangelog.class);
				startActivity(myIntent);
				return false;
			}
		});

		Preference btnOverview = findPreference("LicenseStatusInfo");
		btnOverview.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(final Preference preference) {
				new InitAndPrepareLicenseOverview(preference.getContext()).execute();
				return false;
			}
		});
		
		Preference btnConfigureWifiSSId = findPreference("ConfigureWidiSSIDFeatures");
		if (btnConfigureWifiSSId != null) {
			btnConfigureWifiSSId.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					String connectedWifiSSID = WifiHelper.HELPER.getSSIDOfCurrentlyConnectedWIFI();
					
					// A null or empty SSID means no connected network was found, so nothing is
					// stored and a not-found toast is shown.
					if (!StringUtilsNew.IsNullOrEmpty(connectedWifiSSID)) {
						WifiHelper.HELPER.addConfiguredWifiSSIDForAutoSync(connectedWifiSSID);
						
						// The format string receives the connected SSID, so the toast names the
						// network just saved.
						String hint = String.format(DisplayHelper.HELPER.GetStringForId(R.string.SpecifiWifiNetworkSetTo), connectedWifiSSID);
						DisplayHints displayHints = new DisplayHints();
						displayHints.DisplayToast(hint);
					}
					else {
						DisplayHints displayHints = new DisplayHints();
						displayHints.DisplayToast(R.string.WifiNetworkNotFound);
					}
					
					return false;
				}
			});
		}
	}

	/**
	 * Builds the licence status text in doInBackground while the base class shows a progress
	 * indicator with the given header and text, then shows the result in an OK dialog on
	 * completion.
	 */
	public class InitAndPrepareLicenseOverview extends AsyncTaskWithProcessBar<Void, Void, String> {
		public InitAndPrepareLicenseOverview(Context vContext) {
			super(vContext, R.string.LicenseStateInProgressHeader, R.string.LicenseStateInProgressText);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Licensing licenseHelper = new Licensing();
			String vText = licenseHelper.generateLicenseStatusText();
			return vText;
		}

		@Override
		protected void onPostExecute(String vText) {
			// The super call comes first so the base class can finish its own progress handling
			// before the dialog appears.
			super.onPostExecute(vText);

			DisplayHints vDisplayHint = new DisplayHints();
			vDisplayHint.DisplayOKDialog(vText);
		}
	}

	/**
	 * Makes sure DisplayUserInfos exists, creating it the first time or calling Override on the
	 * existing one, and then shows the preferences hint. All of this runs on a new thread. The
	 * catch only covers starting the thread, not errors inside run.
	 */
	private void Start() {
		try {
			// Init in new Thread!
			new Thread(new Runnable() {
				public void run() {
					if (!AppState.getInstance().GetHasDisplayUserInfos())
						AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
					else
						AppState.getInstance().getDisplayUserInfos().Override();

					DisplayHints vHint = new DisplayHints();
					vHint.DisplayPreferencesHint();
				}
			}).start();
		} catch (Exception vErr) {
			MyLogger.Log(vErr, "Error on start of the preferences!");
		}
	}
}
