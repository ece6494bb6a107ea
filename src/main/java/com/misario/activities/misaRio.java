/*
 * Entry activity that builds a view manager tied to a UI handler, sets the main layout and then
 * immediately starts the newer main screen. Button handlers pass work to the manager, and menu
 * items open other activities. Each resume schedules, 300 ms later on the UI handler, the
 * manager's startup work and a layout adjustment for one device manufacturer on API 11 or higher.
 * The handler and manager are created in onCreate and must exist before onResume calls Start.
 */
package com.misario.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.misario.ActivityAdditionalFeatures;
import com.misario.ActivityDisplayManual;
import com.misario.ActivityDisplayPreference;
import com.misario.activities.newui.ActivityNormalMain;
import com.misario.activities.newui.ActivityWebiCalCreationEntryPoint;
import com.misario.activities.support.ActivityBase;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.manufacturer.DeviceManufacturer;

public class misaRio extends ActivityBase{
	
	/**
	 * Stays null if onCreate fails before assigning it, which is why every click handler checks it
	 * before use.
	 */
	private misaRioViewManager _presenter = null;
	/**
	 * Created first in onCreate because both the manager and Start rely on it.
	 */
	private Handler _uiHandler = null;
	
	
	/**
	 * Each help button shows one fixed message in an OK dialog and does nothing else.
	 */
	public void OnClickExportHelp(View v){
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpExportToLocalFile);
	}
	public void OnClickImportHelp(View v){
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpImportParseAppointments);
	}
	public void OnClickParseLocalHelp(View v){
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpSelectCalendarFiles);
	}
	public void OnClickParseWebHelp(View v){
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpHandleWebiCals);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure here is logged and swallowed, leaving this activity on screen without the
		// switch to the newer main screen.
		try {
			
			// init the ui handler.
			_uiHandler = new Handler();
			
			// init views and handlers.
			_presenter = new misaRioViewManager(this, _uiHandler);
			
			// attach the uncaught exception handler.
			MyUncaughtExceptionHandler.attach();
			
			// activate the main layout.
			setContentView(R.layout.main);
	
			MyLogger.Debug("Started main activity");
			
			_uiHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 500);
			
			// switch over to the new main screen.
			Intent myIntent = new Intent(getApplicationContext(), ActivityNormalMain.class);
			// Runs on every creation of this activity, so this screen stays underneath the newer
			// one.
			startActivity(myIntent);
			
		} catch (Exception e) {
			MyLogger.Log(e, "Error during misario main activity instantiation");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try {
			getMenuInflater().inflate(R.menu.optionsmenuwithwebicalhandling, menu);
		} catch (Exception e) {
			MyLogger.Log(e, "Error creating menu!");
		}
		// Returns true so the menu is offered even if inflating it failed.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// On every device except the one manufacturer singled out, destroying this activity ends
		// the whole process.
		if (DeviceManufacturer.getManufacturer() != DeviceManufacturer.KnownManufacturers.Blackberry){
			System.exit(0);
			finish();
		}
	}
	
	public void OnExportButtonClickHandler(View view){
		MyLogger.Debug("Export button pressed");
		if (_presenter != null)
			_presenter.Export();
	}

	public void OnHandleWebiCalsButtonClickHandler(View view){
		MyLogger.Debug("Handle WebiCals button pressed");
		if (_presenter != null)
			_presenter.HandleWebiCals();
	}
	
	public void OnImportButtonClickHandler(View view){
		MyLogger.Debug("Import button pressed");
		if (_presenter != null)
			_presenter.Import();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			MyLogger.Log(MessageType.Debug, "User has selected menu item:" + item.getItemId());
			
			// Item ids are compared one after another. An id that matches none of them opens
			// nothing.
			if (item.getItemId() == R.id.Preferences){
				Intent myIntent = new Intent(this, ActivityDisplayPreference.class);
				startActivity(myIntent);
			}else
			if (item.getItemId() == R.id.DisplayParsedICals){
				Intent myIntent = new Intent(this, ActivityDisplayParsedICals.class);
				startActivity(myIntent);
			}else
			if (item.getItemId() == R.id.CreateWebICal){
				Intent myIntent = new Intent(this, ActivityWebiCalCreationEntryPoint.class);
				startActivity(myIntent);
			}else
			if (item.getItemId() == R.id.DisplayWebIcals){
				Intent myIntent = new Intent(this, ActivityDisplayWebIcals.class);
				startActivity(myIntent);
			}else
			if (item.getItemId() == R.id.DisplayManual){
				Intent myIntent = new Intent(this, ActivityDisplayManual.class);
				startActivity(myIntent);
			}else
			if (item.getItemId() == R.id.SpecialOptions){
				Intent myIntent = new Intent(this, ActivityAdditionalFeatures.class);
				startActivity(myIntent);
			}
			
		} catch (Exception e) {
			MyLogger.Log(e, "Error opening menu item.");
		}
		
		// Reports the selection as handled for every item, including ids that matched nothing and
		// selections that threw.
		return true;
	}
	
	public void OnParseButtonClickHandler(View view){
		MyLogger.Debug("Prase button pressed");
		if (_presenter != null)
			_presenter.ParseLocalFiles();
	}
	
    @Override
	public void onResume()
    {
        super.onResume();
        // Runs on each resume, so the startup work repeats whenever the user comes back to this
        // screen.
        Start();
    }
    
	public void OnSaveLogButtonClickHandler(View view){
		if (_presenter != null)
			_presenter.SaveLog();		
	}

	public void OnSendLogAsMailClickHandler(View view){
		if (_presenter != null)
			_presenter.SendLogToDev();		
	}
	
    /**
     * The 300 ms delay lets the layout be measured before the view positions below are read.
     */
    private void Start() {
		// launch finish startup after everything has been finished
		_uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				StartUp();
				
				try {
					// take care of a blackberry layout update.
					if (DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.Blackberry &&
							Build.VERSION.SDK_INT >= 11){
						View sendToDevLayout = findViewById(R.id.layout_sendtodev);
						View buttonExport = findViewById(R.id.BExport);
						
						View hint = findViewById(R.id.sendtodev_hint); 
						hint.setVisibility(View.GONE);
						
						// send to dev overlaps the export button.
						if (buttonExport.getY() + buttonExport.getHeight() > sendToDevLayout.getY()){
							// set the align under export option:
							RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) findViewById(R.id.layout_sendtodev).getLayoutParams();
							viewParams.addRule(RelativeLayout.BELOW, R.id.BExport);
							ViewGroup rootLayout = (ViewGroup) findViewById(R.id.RelativeLayout1);
							// Adding the rule does not move anything by itself; the layout request
							// on the root view applies it in a new pass.
							rootLayout.requestLayout();
						}
					}
				} catch (Exception e) {
					MyLogger.Log(e, "Error realigning layout for small screens!");
				}
			}
		}, 300);
    }
    

    /**
     * This method is called once the startup progress has been finished.
     */
    private void StartUp(){
        try
        {
	        if (_presenter != null){
	        	// Startup failures are logged here, so the delayed runnable still goes on to the
	        	// layout adjustment.
	        	_presenter.StartUp();
	        }
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "MainGUI Startup exception!");
        }
    }
}
