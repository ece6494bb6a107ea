/*
 * Shows the list of configured web iCal entries and runs the actions on them: a sync button in
 * each row, a long-press context menu with seven numbered options, and an options menu for backup
 * and restore. Both onCreate and onResume call Start, which rebuilds the list adapter from the
 * settings on the UI thread and registers the list for the context menu. Several actions store the
 * chosen entry in the shared parsed-data state, post their follow-up work to _uiHandler with a 500
 * ms delay, and call finish at once, so that work runs while the activity is closing. Delete,
 * clone and assign first ask for confirmation through a user information event.
 */
package com.misario.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.misario.DeviceInteraction;
import com.misario.WebIcalListAdapter;
import com.misario.activities.newui.ActivityWebiCalBackupRestore;
import com.misario.activities.newui.ActivityWebiCalNonCalDAVConfig;
import com.misario.activities.support.ActivityBaseList;
import com.misario.activities.support.TestConnectionDisplayHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.misario.licensing.TestVersionLicensing;
import com.misario.useraction.BackupRestoreUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.List;

public class ActivityDisplayWebIcals extends ActivityBaseList {
	/**
	 * Created in onCreate on the main thread and null before that; every delayed runnable in this
	 * class is posted through it.
	 */
	private Handler _uiHandler = null;

	/**
	 * The intent is built from the application context, which is not an activity, so Android needs
	 * FLAG_ACTIVITY_NEW_TASK to start it.
	 */
	public static Intent newInstanceForDsiplayWebiCals() {
		Intent returnValue = new Intent(
				AppState.getInstance().getApplicationContext(),
				ActivityDisplayWebIcals.class);
		returnValue.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return returnValue;
	}

	/**
	 * The button sits directly inside the row view, so its parent is the row, and
	 * getPositionForView turns that row into the adapter position of the entry to sync.
	 */
	public void btnSyncSingleWebiICalClick(View v) {
		View realRow = ((View) v.getParent());
		int rowPosition = getListView().getPositionForView(realRow);
		StartSyncOfWebiCal((DBWebiCalEntry) getListView().getAdapter()
				.getItem(rowPosition));
	}

	/**
	 * Returns false only when the entry holds a web iCal that the user may not edit; in that case
	 * it also shows the admin hint. A null entry, or an entry without a web iCal, is allowed.
	 */
	public boolean checkIdEditingIsAllowed(DBWebiCalEntry selectedWebiCal) {
		if (selectedWebiCal == null) {
			return true;
		} else if (selectedWebiCal.getHasWebiCal()) {
			if (!selectedWebiCal.getWebiCal().isCanBeEditedByTheUser()) {
				new DisplayHints().DisplayAdminDisabledConfigEditingHint();
				return false;
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The three confirmation dialogs below share this cancel button.
		DialogHelperNew.ButtonAction cancelAction = DialogHelperNew.buttonGenerator(this,
				DialogHelperNew.DefaultButtonType.Cancel);
		// Get object that brings information about the item selected.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// These ids must match the ones added in onCreateContextMenu: 0 delete, 1 sync, 2 edit, 3
		// clean, 4 clone, 5 assign, 6 test.
		int choosenMenuItem = item.getItemId();
		switch (choosenMenuItem) {
		case 0:
			// Delete an entry of the webical list
			final DBWebiCalEntry webical = (DBWebiCalEntry) getListView()
					.getAdapter().getItem(info.position);
			if (checkIdEditingIsAllowed(webical)) {
				AppState.getInstance().GetParsedData()
						.set_singleSelectedWebIcal(webical);
				ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(
						this, true,
						getString(R.string.DeleteWebicalDialogWarning));
				// Runs only when the user confirms. The actual deletion happens on a background
				// thread that starts 500 ms later, after finish has already been called.
				Runnable okAction = new Runnable() {

					@Override
					public void run() {
						_uiHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								new Thread(new Runnable() {
									@Override
									public void run() {
										AppState.getInstance()
												.GetParsedData()
												.clearWebiCalsICalendar();
										AppWebiCalDatabaseAccessLegacy acccess = new AppWebiCalDatabaseAccessLegacy();
										new DeviceInteraction().RemoveSelectedWebiCalIncludingAppointments(webical);
										// Also delete the app owned calendar if no other webical uses it
										if (webical.getHasWebiCal()) {
											if(webical.getWebiCal().get_hasAssignedCalendar()){
												CalendarObject assignedCalendar = webical.getWebiCal().get_assignedCalendar();
												// The assigned calendar is deleted only when it is
												// app-owned and no other web iCal uses it. A
												// calendar that two entries share is kept.
												if(assignedCalendar.isAppOwnCalendarAccount() && !acccess.isThisCalendarUsedByMultipleWebiCals(assignedCalendar)){
													new DeviceCalendarInteraction().DeleteCalendar(assignedCalendar.getAndroidDBId());
												}
											}
										}										
									}
								}).start();
							}
						}, 500L);
						// finish does not cancel the runnable posted to the handler, so the
						// delayed deletion still runs.
						finish();
					}
				};
				event.addDialogButtons(
						cancelAction,
						DialogHelperNew.buttonGenerator(this,
								DialogHelperNew.DefaultButtonType.Yes, okAction));
				AppState.getInstance().getAppEvents()
						.fireUserInformation(event);
			}

			// Returns true even when editing was refused, so the menu event counts as handled
			// either way.
			return true;
		case 1:
			DBWebiCalEntry webicalToParse = (DBWebiCalEntry) getListView()
					.getAdapter().getItem(info.position);
			StartSyncOfWebiCal(webicalToParse);
			return true;
		// The entry to edit is passed both through the activity data exchange state and through
		// the intent. This activity stays open while editing.
		case 2:
			DBWebiCalEntry webicalToEdit = (DBWebiCalEntry) getListView()
					.getAdapter().getItem(info.position);
			if (checkIdEditingIsAllowed(webicalToEdit)) {
				AppState.getInstance().GetActivityDateExchange()
						.set_editWebIcalActivity(webicalToEdit);

				Intent createWebiCal = ActivityWebiCalNonCalDAVConfig.CreateIntent(webicalToEdit);
				startActivity(createWebiCal);
				
			}
			return true;
		// Clean skips both the edit check and the confirmation. It removes only the entry's
		// appointments; the entry itself stays.
		case 3:
			// This is the clean option
			final DBWebiCalEntry webicalToClear = (DBWebiCalEntry) getListView()
					.getAdapter().getItem(info.position);
			AppState.getInstance().GetParsedData()
					.set_singleSelectedWebIcal(webicalToClear);
			_uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					new Thread(new Runnable() {
						@Override
						public void run() {
							AppState.getInstance().GetParsedData()
									.clearWebiCalsICalendar();
							new DeviceInteraction()
									.RemoveSelectedWebiCalAppointments(webicalToClear);
						}
					}).start();
				}
			}, 500L);

			finish();
			return true;
		// Clone asks for confirmation, then opens the create screen prefilled from the selected
		// web iCal.
		case 4:
			// copy selected webical - confirm and after that edit again
			final DBWebiCalEntry webicalToClone = (DBWebiCalEntry) getListView()
					.getAdapter().getItem(info.position);
			if (checkIdEditingIsAllowed(webicalToClone)) {
				ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(
						this,
						true,
						AppState.getInstance()
								.getApplicationContext()
								.getString(
										R.string.CMSelectOptionCloneWebiCalHint));
				Runnable okAction = new Runnable() {

					@Override
					public void run() {
						_uiHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								new Thread(new Runnable() {
									@Override
									public void run() {

										// create the new intent that continues
										// the job of the current one

										// call correct edit activity
										Intent i = ActivitiyCreateWebIcal
												.newInstanceForWebiCalClone(webicalToClone
														.getWebiCal());
										// The activity is started from the application context on
										// a background thread, so NEW_TASK is required.
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getApplicationContext().startActivity(i);
									}
								}).start();
							}
						}, 500L);

						finish();
					}
				};
				event.addDialogButtons(
						cancelAction,
						DialogHelperNew.buttonGenerator(this,
								DialogHelperNew.DefaultButtonType.Yes, okAction));
				AppState.getInstance().getAppEvents()
						.fireUserInformation(event);
			}

			return true;
		// Assign shows a warning dialog, then opens the screen that assigns a calendar to the
		// selected web iCal.
		case 5:
			// assigning appointments to calendar
			final DBWebiCalEntry webicalToAssignTo = (DBWebiCalEntry) getListView()
					.getAdapter().getItem(info.position);
			if (checkIdEditingIsAllowed(webicalToAssignTo)) {

				ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(
						this,
						true,
						AppState.getInstance()
								.getApplicationContext()
								.getString(
										R.string.DialogWarningAssignContactsGroupsWithoutSyncAccounts));
				Runnable okAction = new Runnable() {

					@Override
					public void run() {
						_uiHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								new Thread(new Runnable() {
									@Override
									public void run() {
										// call correct edit activity
										Intent i = ActivityAssignCalendarToWebiCal
												.newInstanceForWebiCalAssign(webicalToAssignTo.getWebiCal());
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

										getApplicationContext().startActivity(i);
									}
								}).start();
							}
						}, 500L);
						
						finish();
					}
				};
				event.addDialogButtons(
						cancelAction,
						DialogHelperNew.buttonGenerator(this,
								DialogHelperNew.DefaultButtonType.Yes, okAction));
				AppState.getInstance().getAppEvents()
						.fireUserInformation(event);
			}

			return true;
		// Test runs the connection check through TestConnectionDisplayHelper. Any exception is
		// logged, and the menu event is still consumed.
		case 6:
			DBWebiCalEntry webicalTesting = (DBWebiCalEntry) getListView()
					.getAdapter().getItem(info.position);
			try {
				TestConnectionDisplayHelper ch = new TestConnectionDisplayHelper();

				// An entry without a web iCal cannot be tested; this only logs a warning.
				if (webicalTesting != null && webicalTesting.getHasWebiCal()) {
					ch.execute(webicalTesting.getWebiCal());
				} else {
					MyLogger.Warn("DB webiCal on edit webical was null or no webical was "
							+ "internally available!");
				}
			} catch (Exception ex) {
				MyLogger.Log(ex, "Error during configuration test!");
			}

			return true;
		default:
			// Ids not added by this activity go to the base class.
			return super.onContextItemSelected(item);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The string resource passed to the base class is the text shown when the list is empty.
		super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalText);
		_uiHandler = new Handler();
		// onResume always follows onCreate, so Start runs twice on first launch.
		Start();
		// Add exception handler with calling context
		MyUncaughtExceptionHandler.attach();
		
		MyLogger.Log(MessageType.Debug, "Started display webicals activity!");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		// The menu is built only for this activity's list view. The item ids here drive the switch
		// in onContextItemSelected.
		if (view.getId() == getListView().getId()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle(R.string.ContextMenuTitle);
			menu.add(0, 0, 0, R.string.ContextMenuOptionDelete);
			menu.add(0, 1, 0, R.string.ContextMenuOptionHandleWebiCal);
			menu.add(0, 2, 0, R.string.ContextMenuOptionEdit);
			menu.add(0, 3, 0, R.string.ContextMenuOptionCleanWebiCal);
			menu.add(0, 4, 0, R.string.CMSelectOptionCloneWebiCal);
			menu.add(0, 5, 0,
					R.string.CMSelectOptionAssignAppointmentsToWebiCal);
			menu.add(0, 6, 0, R.string.CMOptionTestWebiCal);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			
			// Shows the pro menu unless this is a test release, in which case it shows the trial
			// menu. Inflation errors are logged, and true is still returned.
			if (!TestVersionLicensing.getInstance().CheckIsThisTestRelease()) {
				getMenuInflater().inflate(R.menu.optionsmenuwebicaloverview_pro,
						menu);
			} else {
				getMenuInflater().inflate(
						R.menu.optionsmenuwebicaloverview_trial, menu);
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error creating menu!");
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			MyLogger.Log(MessageType.Debug, "User has selected menu item:"
					+ item.getItemId());
			// Handle item selection
			int itemId = item.getItemId();
			if (itemId == R.id.BackupAllWebiCalsConfigs) {
				new BackupRestoreUserAction();
				DisplayHints dh = new DisplayHints();
				dh.DisplayYesNoDialog(R.string.ExportConfigWithPasswordsDialogText,
						new Runnable() {
							@Override
							public void run() {
							}
						}, new Runnable() {
							@Override
							public void run() {
							}
						});
				return true;
			} else if (itemId == R.id.RestoreWebiCalsConfigs) {
				// Restore opens the dedicated backup and restore activity.
				Intent settingsActivity = new Intent(this, ActivityWebiCalBackupRestore.class);
				startActivity(settingsActivity);
				return true;
			} else if (itemId == R.id.OptionBackupWebiCalsAndMetadata) {
				new BackupRestoreUserAction();
				DisplayHints dh2 = new DisplayHints();
				dh2.DisplayYesNoDialog(R.string.ExportWebiCalsWithMetadataHint,
						new Runnable() {
							@Override
							public void run() {
							}
						}, new Runnable() {
							@Override
							public void run() {
							}
						});
				return true;
			} else {
				// Unknown item ids also return true, so they are consumed and never reach the base
				// class.
				return true;
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error opening menu item.");
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calling Start again rebuilds the list from the settings, so changes made in the edit,
		// clone or assign screens appear when the user returns.
		Start();
	}

	public void refreshListItems() {
		try {
			// The outer activity is captured here because inside the Runnable, this refers to the
			// Runnable.
			final ActivityDisplayWebIcals thisActivity = this;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The entries are read fresh from the settings on every refresh; no list is
					// cached between calls.
					List<DBWebiCalEntry> DBWebicals = AppState.getInstance().getSettings().GetDefinedWebIcals();
					WebIcalListAdapter adapter = new WebIcalListAdapter(DBWebicals, (ListActivity) thisActivity);
					getListView().setAdapter(adapter);
					
					// An empty list fires a hint on every refresh, including each resume.
					if(DBWebicals.size() == 0){
						AppState.getInstance().getAppEvents().fireUserInformation(
								new ApplicationUserInformationEvent(this, AppState.getInstance().getApplicationContext().
										getString(R.string.displayWebIcalsNoWebiCalsDefined)));
					}		
				}
			});

		} catch (Exception ex) {
			MyLogger.Log(ex, "Error refreshing list items in webical overview");
		}
	}

	/**
	 * Refreshes the list, registers it for the context menu and shows the overview hint if needed.
	 * Both onCreate and onResume call it.
	 */
	private void Start() {
		refreshListItems();
		registerForContextMenu(this.getListView());
		DisplayHints dh = new DisplayHints();
		dh.DisplayConfiguredSourcesOverviewHintIfNecessary();
	}

	/**
	 * Sets the entry as the single selected web iCal in the parsed-data state, then schedules the
	 * sync to start 500 ms later. Because finish runs right away, the sync starts after this
	 * activity has begun closing.
	 */
	private void StartSyncOfWebiCal(final DBWebiCalEntry webicalToParse) {
		// The selected webical is handed over through the parsed data state
		AppState.getInstance().GetParsedData()
				.set_singleSelectedWebIcal(webicalToParse);
		_uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				WebiCalUserAction action = new WebiCalUserAction();
				action.HandleSelectedWebiCals(webicalToParse);
			}
		}, 500L);

		finish();
	}
}
