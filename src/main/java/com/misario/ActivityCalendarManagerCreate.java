package com.misario;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.misario.androidaccounts.AccountManagement;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;

/**
 * Activity that helps to create new calendars.
 */
public class ActivityCalendarManagerCreate extends Activity {

	//Has already created a calendar
	boolean hasAlreadyCreatedACalendar = false;
	
	//UI handler
	private Handler _uiHandler = null;
	private ActivityCalendarManagerCreate _view = null;
	
	//Default color picker display color
	private int defaultColorPickerColor = Color.parseColor("#FFFF0000");
	
	public void ChooseColorButtonClickHandler(View view) {
    	
		//Request color picker dialog 
		ColorPickerDialogHelper.DisplayDialog(findViewById(R.id.cSelectedColorDisplay), this);
    }
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //UI handler
  		_uiHandler = new Handler();
  		_view = this;
	    
	    setContentView(R.layout.calendarmanagementcreate);
	    Start();
	    
	    //Indicate that this activity is running
        AppState.getInstance().setIsThereAActivityDisplayed(true);
	    
		//Setup unhandled exception handler
        MyUncaughtExceptionHandler.attach();
	    
	    //Set application context
	    AppState.getInstance().setApplicationContext(this.getApplicationContext());
	    
	    //Set last active activity
	    AppState.getInstance().setLastActiveActivity(this);
	    
		MyLogger.Log(MessageType.Debug, "Started create calendar management activity!");
	}
	
	public void OnCreateCalendarClickHandler(View view) {
    	
		if(!this.hasAlreadyCreatedACalendar) {
			hasAlreadyCreatedACalendar = true;
			//Calendar name editor
	    	EditText editor = (EditText) findViewById(R.id.TCreateCalendarName);
	    	
	    	//Owner mail editor
	    	EditText editorOwner = (EditText) findViewById(R.id.TCreateCalendarOwnerMail);
	    		    	
	    	//Read calendar name
	    	String calendarName = editor.getText().toString();
	    	//Read owner mail
	    	String calendarOwnerMail = editorOwner.getText().toString();
	    	DeviceInteraction interaction = new DeviceInteraction();
	    	//Ensure the sync account exists
	    	AccountManagement.CreateDummySyncAccount();
	    	//Create new calendar
	    	interaction.CreateNewCalendar(calendarName, ColorHelper.GetBackgroundColor(findViewById(R.id.cSelectedColorDisplay)), calendarOwnerMail);
		}
		
    	//Close this activity
    	this.finish();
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
	
	@Override
    public void onResume() {
    	super.onResume();
    	
    	//Indicate that the activity is running
    	AppState.getInstance().setIsThereAActivityDisplayed(true);
    	
    	//Initialize activity
	    Start();
    }
	
	private void PrepareColorView() {
		
		View colorView = findViewById(R.id.cSelectedColorDisplay);
		
		//Set background color
		colorView.setBackgroundColor(this.defaultColorPickerColor);

		//Invalidate view
		colorView.invalidate();
	}
	
	private void Start() {
		
		hasAlreadyCreatedACalendar = false;
		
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
		    }
		   }).start();
		
		//Prepare view that holds the currently selected color
    	PrepareColorView();
    }
}
