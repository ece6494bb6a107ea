/*
 * Gives each fragment-based screen a common lifecycle that hands every create, pause, resume and
 * log-button event to an IActivityStrategy supplied by the subclass. getActivityStrategy is called
 * afresh on each event rather than cached, so a subclass may return a shared or a new strategy. On
 * resume the strategy runs first, and the screen is then translated for the strategy's app type on
 * a later pass of the UI thread.
 */
package com.valvolia.activities.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.galsaRo.MyLogger;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.translation.AppDataTypeTranslation;

public abstract class BaseFragmentActivity extends FragmentActivity {

	public abstract IActivityStrategy getActivityStrategy();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so it comes ahead of the
		// strategy hook that may build the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getActivityStrategy().executeOnCreate(this);
		ThemeHelper.onActivityCreateSetTheme(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		getActivityStrategy().executeOnPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Only exceptions thrown here or while posting are caught; the posted Runnable runs
			// later, outside this try block.
			getActivityStrategy().executeOnResume(this);
	
			// Apply the translation once the view hierarchy has been laid out
			final BaseFragmentActivity activity = this;
			getWindow().getDecorView().post( new Runnable() {
			    @Override
			    public void run() {
			    	AppDataTypeTranslation.applyTranslation( (Activity) activity, getActivityStrategy().getAppType() );
			    }
			});
		}catch( Exception e ) {
			MyLogger.Log(e, "Error handling resume!" );
		}
	}

    /**
     * The public void method taking a single View matches the signature Android requires for a
     * layout onClick handler; the view argument is not used.
     */
    public void OnSendLogToDevButtonClickHandler( View v ) {
		getActivityStrategy().executOnSendLogToDev();
    }
}
