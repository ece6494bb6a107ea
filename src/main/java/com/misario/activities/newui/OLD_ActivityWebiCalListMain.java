/*
 * Lists the configured WebiCal entries, shows a failure banner when any configuration failed, and
 * shows a summary with the count and last sync date. Tapping an entry opens its configuration
 * screen. The activity registers an app-state listener keyed by its class name. When handling all
 * configurations finishes, the listener refreshes the list and texts on the UI thread, filters or
 * imports any parsed one-way data, and forces a widget update. The sync-all button starts that
 * handling in manual mode, and its finish event drives the refresh.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.misario.activities.newui.support.WebiCalDisplayHelper;
import com.misario.activities.support.ActivityBaseList;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displaystates.ApplicationState;
import com.misario.library.R;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.misario.useraction.FilteringUserAction;
import com.misario.useraction.ImportUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.misario.widgets.SyncWidgetProvider;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

public class OLD_ActivityWebiCalListMain extends ActivityBaseList {

	private void displayEnergyHints() {
	}
	
	/**
	 * Posts displayEnergyHints to run one second after each resume, on the thread that created the
	 * Handler.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				OLD_ActivityWebiCalListMain.this.displayEnergyHints();
			}
		}, 1000);
		
	}
	
	/**
	 * The banner is shown or hidden depending on whether any configuration failed, while the
	 * summary line is rewritten on every call.
	 */
	private void displayInformationText()
	{
		View notificationView = findViewById(R.id.webicalFailerNotification);
		if(WebiCalDisplayHelper.didAnyConfigurationFail())
		{
			notificationView.setVisibility(View.VISIBLE);
			TextView notificationLabel = (TextView)findViewById(R.id.webicalFailerNotificationTextView);
			notificationLabel.setText(generateFailedWebiCalOverviewText());
		}
		else
		{
			notificationView.setVisibility(View.GONE);
		}
		
		String overviewText = generateWorkingWebiCalOverviewText();
		TextView webicalStateOverviewLabel = (TextView)findViewById(R.id.webicalStateOverview);
		webicalStateOverviewLabel.setText(overviewText);
	}
	
	private void displayWebiCals()
	{
		try
		{
			// On failure the exception is only logged and the previous adapter stays in place.
			setListAdapter(new DataSourceListAdapter(this, WebiCalHelper.asDisplayWebiCals(), true, true));
		}
		catch (Exception e) 
		{
			MyLogger.Log(e, "Error refreshing webical list in main webical list activity!");
		}		
	}
	
	private String generateFailedWebiCalOverviewText() {
		int countOfFailedWebiCals = WebiCalDisplayHelper.failedConfigurationsCount();
		// The failure count fills the placeholder of the WebiCalListMainFailed format string.
		String overviewText = getString(R.string.WebiCalListMainFailed, countOfFailedWebiCals);
		return overviewText;
	}

	private String generateWorkingWebiCalOverviewText() {
		// The count comes from the settings' defined WebIcals, not from the entries shown in the
		// list.
		int countOfConfigurations = AppState.getInstance().getSettings().GetDefinedWebIcals().size();		
		String lastSyncDate = WebiCalDisplayHelper.getLastWebiCalSyncDateShort();		
		String overviewText = getString(R.string.WebiCalListMainFine, countOfConfigurations, lastSyncDate);
		return overviewText;
	}
	
	private void handleWebiCalListItemClicks()
	{
		this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A null item is ignored; tags other than the two handled types do nothing.
				DataSourceListItem selectedItem = (DataSourceListItem)OLD_ActivityWebiCalListMain.this.getListView().getItemAtPosition(position);
				if(selectedItem == null)
					return;
				
				if(selectedItem.getTag() instanceof DBWebiCalEntry)
				{
					Intent userSelectedActivity = ActivityWebiCalNonCalDAVConfig.CreateIntent((DBWebiCalEntry)selectedItem.getTag());
					OLD_ActivityWebiCalListMain.this.startActivity(userSelectedActivity);
				}		
				else if(selectedItem.getTag() instanceof TransfairWebiCalPair)
				{
					Intent userSelectedActivity = ActivityWebiCalNonCalDAVConfig.CreateIntent((TransfairWebiCalPair)selectedItem.getTag());
					OLD_ActivityWebiCalListMain.this.startActivity(userSelectedActivity);
				}
			}
		});
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The resource passed to super is the text for an empty list.
		super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalList);
		setContentView(R.layout.new_webical_list_main);		
		displayWebiCals();
		displayInformationText();
		// Registration is keyed by the class name, so a later registration under the same key
		// would be tied to this activity class.
		registerForSytemEvents();
		handleWebiCalListItemClicks();
	}

	/**
	 * Finishes this activity after starting the normal main screen, so Back does not return here.
	 */
	public void OnMoveToOriginalStartScreenButtonClick(View v) {
		Intent startNewActivity = new Intent(OLD_ActivityWebiCalListMain.this, ActivityNormalMain.class);
		OLD_ActivityWebiCalListMain.this.startActivity(startNewActivity);
		finish();
	}
	
	public void OnSyncAllConfigurationButtonClick(View v) {
		// No result is handled here; the refresh happens when the listener sees the Finish event
		// for HandleAllConfigs.
		new WebiCalUserAction().HandleAllWebiCals(ComplexConfigSyncMode.ManualSyncMode);
	}	
	
	private void registerForSytemEvents() {
		AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
			@Override
			public void applicationStateEventOccurred(ApplicationStateEvent applicationStateEvent) {
				// Only Finish events are acted on; all other event types are ignored.
				if (applicationStateEvent.getType() == ApplicationStateType.Finish) {
					if (EGlobalApplicationState.isEquals(applicationStateEvent.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)) {
						// Only the view updates go through runOnUiThread; the filter or import
						// step and the widget update run on the thread that delivered the event.
						runOnUiThread(new Runnable() {
							public void run() {
								displayWebiCals();
								displayInformationText();
							}
						});
						// When the filter-period setting is on, data is filtered instead of
						// imported. A Finish event for FilteringICalendarInformations then leads
						// to the import in the branch below.
						if (AppState.getInstance().GetParsedData().isOneWayWebiCalDataAvailableForImport()) {
							if (AppState.getInstance().getSettings().GetFilterPeriodState())
							{
								new FilteringUserAction().FilterParsedData();
							} 
							else 
							{
								new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
							}
						}
						SyncWidgetProvider.forceUpdate(OLD_ActivityWebiCalListMain.this.getApplicationContext());
					} else if (applicationStateEvent.get_applicationState() == ApplicationState.FilteringICalendarInformations) {
						if (AppState.getInstance().GetParsedData().isOneWayWebiCalDataAvailableForImport())
							new ImportUserAction().ImportPreviouslyParserOnlineAndOfflinceData();
					}
				}
			}
		});
	}
}
