package com.misario.activities.newui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.misario.activities.support.ActivityBase;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.galsaRo.MyLogger;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

public class ActivityWebCalendarEntryPoint  extends ActivityBase {

	/**
	 * Bind the URL from the intent if it was supplied
	 */
	private boolean bindUserSuppliedWebCalendarUrl()
	{
		boolean res = false;
		
		try
		{
			// Fill the textedit if intend branch
			FancyEditText fancyEditText = (FancyEditText) findViewById(R.id.etServerURL);
			
			if (getIntent() != null)
			{
		        Uri data = getIntent().getData();
		        if (data != null)
		        {
		            fancyEditText.setText( data.toString(), true);
		            res = true;
		        }
			}
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error handling subscribed webcal url!");
		}
		
		return res;
	}
	
	public void continueWithConfiguration(View view)
	{		
		NovelConfigurationDetails config = NovelConfigurationDetails.of(getUrl(), getUsername(), getPassword());
	
		// So a webical access based on the std config
		Intent intentNonCalDAVWebical = ActivityWebiCalNonCalDAVConfig.CreateIntent(ESyncMode.HTTP,config);
		startActivity(intentNonCalDAVWebical);	
	}


	private String getFancyEditTextValue(int id) {
		return ((FancyEditText) findViewById(id)).getText();
	}


	private String getPassword() {
		return getFancyEditTextValue(R.id.etPassword);
	}


	private String getUrl() {
		return getFancyEditTextValue(R.id.etServerURL);
	}


	private String getUsername() {
		return getFancyEditTextValue(R.id.etUsername);
	}

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // First call super :
        super.onCreate(savedInstanceState);
        
        // Set content view
        this.setContentView(R.layout.new_webcal_entry_point);
        
        // Bind the user supplied weburl
        boolean userSuppliedUrlUtilized = this.bindUserSuppliedWebCalendarUrl();
        if (userSuppliedUrlUtilized)
        {
        	// Display an information, that the url was used, slightly delayed
        	Handler handler = new Handler();
        	Runnable runnable = new Runnable()
			{
				
				@Override
				public void run()
				{
					// Display the ok dialog
					new DisplayHints().DisplayOKDialog(R.string.DialogInfoUtilizedWebCalURLNew);
				}
			};
			handler.postDelayed(runnable, 500);
        }
    }

}
