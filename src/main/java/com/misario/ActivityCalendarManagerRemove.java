package com.misario;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

/**
 * Activity that helps to remove calendars.
 */
public class ActivityCalendarManagerRemove extends ActivityWithCalendarSpinnerTemplate {

	//UI handler
	private Handler _uiHandler = null;
	private ActivityCalendarManagerRemove _view = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //UI handler
  		_uiHandler = new Handler();
  		_view = this;
	    
		MyLogger.Log(MessageType.Debug, "Started remove calendar management activity!");
		try {

		    //Indicate that this activity is running
	        AppState.getInstance().setIsThereAActivityDisplayed(true);
	        
	        //Set view
		    setContentView(R.layout.calendarmanagementremove);
		   		    
			//Setup unhandled exception handler
	        MyUncaughtExceptionHandler.attach();
		    
		    //Set application context
		    AppState.getInstance().setApplicationContext(this.getApplicationContext());
		    
		    //Set last active activity
		    AppState.getInstance().setLastActiveActivity(this);
		    
		    //Populate calendar spinner
		    PopulcateCalendarSpinner();
		    
		} catch(Exception exc) {
			MyLogger.Log(exc, "Error during creation of create new webical Activity!");
    	}
	}
	
	@Override
    public void onDestroy() {
    
    	super.onDestroy();
    }
	
	@Override
    public void onPause() {
    	super.onPause();
    	
    	//Indicate that the activity is not running
    	AppState.getInstance().setIsThereAActivityDisplayed(false);
    }
		
	public void OnRemoveCalendarClickHandler(View view) {
    	
		//Remove selected calendar
		if(GetSelectedCalendar() != null)
		{
			//Create new device interaction class and query calendar deletion
			new DeviceInteraction().DeleteCalendar(GetSelectedCalendar());				
		} else {
			MyLogger.Log(MessageType.Error, "No calendar has been selected for the delete operation!");
		}
		
		//Close this activity
    	this.finish();
    }
	
	@Override
    public void onResume() {
    	super.onResume();
    	
    	//Indicate that the activity is running
    	AppState.getInstance().setIsThereAActivityDisplayed(true);
    	
    	//Initialize activity
	    Start();
    }
	
	private void Start() {
		
		//Start thread that displays possible user messages
		new Thread(new Runnable() {
		    public void run() {
		    	
		    	//Display possible user information messages
		    	if(!AppState.getInstance().GetHasDisplayUserInfos())
    			{
		    		AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
    			} else {
	    			AppState.getInstance().getDisplayUserInfos().Override();
    			}
	    		
	    		//Display warning
	    		new DisplayHints().DisplayRemoveCalendarWarningHint();
		    }
		   }).start();
    }
}
