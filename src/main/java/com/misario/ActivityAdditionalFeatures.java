/*
 * Screen that offers the extra calendar management actions. Each click handler opens one calendar
 * manager activity through an explicit intent built on the application context. The lifecycle
 * methods keep the AppState flag for a displayed activity in step: onCreate and onResume set it to
 * true, and onPause sets it to false. onCreate also stores the context and this activity in
 * AppState. Both onCreate and onResume call Start, which prepares user info messages on a
 * background thread.
 */
package com.misario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.misario.activities.ActivityCalendarManagerClean;
import com.misario.activities.ActivityCalendarManagerClone;
import com.misario.activities.ActivityCalendarManagerEdit;
import com.misario.activities.ActivityCalendarManagerRemoveOld;
import com.misario.activities.ActivityCalendarManagerRestoreDeleted;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

/**
 * Activity that gives access to the additional calendar management features.
 */
public class ActivityAdditionalFeatures extends Activity {

	//UI handler
	private Handler _uiHandler = null;
	/**
	 * Set to this activity in onCreate.
	 */
	private ActivityAdditionalFeatures _view = null;
	
	/**
	 * Handlers are public, return void and take one View, which is the signature a layout onClick
	 * attribute needs.
	 */
	public void OnCleanCalendarManagementClickHandler(View view) {
    	
		startActivity(new Intent(getApplicationContext(), ActivityCalendarManagerClean.class));
    }
	
	public void OnCloneCalendarManagementClickHandler(View view) {
    	
		startActivity(new Intent(getApplicationContext(), ActivityCalendarManagerClone.class));
    }
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //UI handler
  		_uiHandler = new Handler();
  		// Assigned here rather than at declaration, because the activity only becomes usable once
  		// onCreate runs.
  		_view = this;
	    
		MyLogger.Log(MessageType.Debug, "Started special features icals activity!");
		// Any exception from the steps below is logged and swallowed. A failure before
		// setContentView therefore leaves the activity running without its layout.
		try {
			
			//Setup unhandled exception handler
	        MyUncaughtExceptionHandler.attach();
		
			// Runs before the layout is set, which works because Start touches AppState only and
			// no views.
			Start();
		    
			//Indicate that this activity is running
	        AppState.getInstance().setIsThereAActivityDisplayed(true);
	        
	        //Apply the content view
		    setContentView(R.layout.additionalfeatures);
		    
		    //Set application context
		    AppState.getInstance().setApplicationContext(this.getApplicationContext());
		    
		    //Set last active activity
		    AppState.getInstance().setLastActiveActivity(this);
		    
		} catch(Exception exc) {
			// The activity is not finished here, so the user stays on this screen after the error.
			MyLogger.Log(exc, "Exception during creation of special features activity!");
		}
	}
	
	
	public void OnCreateCalendarManagementClickHandler(View view) {
    	
		startActivity(new Intent(getApplicationContext(), ActivityCalendarManagerCreate.class));
    }
	
	@Override
    public void onDestroy() {
    
		MyLogger.Log(MessageType.Debug, "special features on destroy!");
    	
    	super.onDestroy();
    }
	
	public void OnEditCalendarManagementClickHandler(View view) {
    	
		startActivity(new Intent(getApplicationContext(), ActivityCalendarManagerEdit.class));
    }
	
	@Override
    public void onPause() {
    	// The flag is cleared after super.onPause, so another activity resuming next can set it to
    	// true again.
    	MyLogger.Log(MessageType.Debug, "special features on pause!");
    	
    	super.onPause();
    	
    	//Indicate that the activity is not running
    	AppState.getInstance().setIsThereAActivityDisplayed(false);
    }
	
	public void OnRemoveCalendarManagementClickHandler(View view) {
    	
		startActivity(new Intent(getApplicationContext(), ActivityCalendarManagerRemove.class));
    }
	
	public void OnRemoveOldAppointmentsCalendarManagementClickHandler(View view) {
    	
		startActivity(new Intent(getApplicationContext(), ActivityCalendarManagerRemoveOld.class));
    }
	
	public void OnRestoreAppointmentsCalendarManagementClickHandler(View view) {
    	
		startActivity(new Intent(getApplicationContext(), ActivityCalendarManagerRestoreDeleted.class));
    }
	
	@Override
    public void onResume() {
		MyLogger.Log(MessageType.Debug, "special features on resume!");
    	
    	// On a fresh launch onResume follows onCreate, so the flag is set and Start runs a second
    	// time.
    	super.onResume();
    	
    	//Indicate that the activity is running
    	AppState.getInstance().setIsThereAActivityDisplayed(true);
    	
		Start();
    }
	
	private void Start() {

		//Start thread that displays possible user messages
		new Thread(new Runnable() {
		    // Runs off the UI thread, so the DisplayUserInfos work does not block the screen.
		    public void run() {
		    	
		    	//Display possible user information messages
		    	if(!AppState.getInstance().GetHasDisplayUserInfos())
    			{
		    		// Creates the holder only when AppState does not report one yet.
		    		AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
    			} else {
	    			// Reuses the existing holder instead of replacing it.
	    			AppState.getInstance().getDisplayUserInfos().Override();
    			}
	    		
		    }
		   }).start();
    }
}
