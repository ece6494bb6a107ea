/*
 * Sets the action bar background to the header color from API 11 on, ignoring a null activity; any
 * exception, such as when the activity has no action bar, is logged rather than thrown.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;

public class ActivityHelper {
	public static void setActionbarColor(final Activity activity){
		if(activity == null)
			return;
		
		try{
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(R.color.background_header));
				activity.getActionBar().setBackgroundDrawable(colorDrawable);
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error setting action bar color");
		}
	}
}
