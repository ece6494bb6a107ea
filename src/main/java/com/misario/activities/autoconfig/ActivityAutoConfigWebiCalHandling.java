/*
 * Screen for calendar auto-configuration driven by a URI. onCreate shows the layout and builds the
 * view manager. onResume posts a task that, after 250 ms, passes the intent's data URI to the
 * manager, which creates the WebiCal entry and finishes this activity.
 */
package com.misario.activities.autoconfig;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.misario.activities.support.ActivityBase;
import com.misario.library.R;
import com.galsaRo.MyLogger;

/**
 * WebiCal activity handling the autoconfiguration by URI
 */
public class ActivityAutoConfigWebiCalHandling extends ActivityBase {

	private Handler handler;
    private ActivityAutoConfigWebiCalViewManager presenter;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.urlautoconfigwebical);
        presenter = new ActivityAutoConfigWebiCalViewManager(this);
        this.handler = new Handler();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Ends the whole process when this activity is torn down.
    	System.exit(0);
    	this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
        	// The handling runs later on this activity's handler, so the catch below only covers
        	// posting the task, not exceptions thrown inside run.
        	this.handler.postDelayed(new Runnable()
            {
                public void run()
                {
            		Intent incomingIntent = getIntent();
            		Uri parameters = incomingIntent.getData();
            		presenter.HandleIntentUri(parameters);
                }
            }, 250);

        } catch (Exception e) {
        	MyLogger.Log(e, "Error during on resume ActivityAutoConfigWebiCalHandling");
        }
        
    }
}
