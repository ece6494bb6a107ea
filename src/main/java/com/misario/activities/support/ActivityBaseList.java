package com.misario.activities.support;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.helper.logger.CalendarParserLogger;
import com.misario.library.R;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.support.ThemeHelper;

/**
 * Base class for the list activities of the app.
 */
public abstract class ActivityBaseList extends ListActivity {

    /**
     * Executes the specified runnable in 500 milliseconds and closes the current activity.
     */
    public void executeAndClose(Runnable runnable)
    {
        new Handler().postDelayed(runnable, 500);
        finish();
    }

	/**
	 * Returns the activity strategy, just cast the return value in the derived class to the preferred implementation.
     */
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.GenericListEmpty);
    }

	/**
	 * Creates the activity and shows the given text when the list is empty.
	 * @param savedInstanceState The savedinstancestate.
	 * @param resourceStringIDForEmptyListText The resource string ID of the text for an empty list.
	 */
    public void onCreate(Bundle savedInstanceState, final int resourceStringIDForEmptyListText) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Now lets setup our global exception handler for this activity.
        MyUncaughtExceptionHandler.attach();

        ActivityStateHandler.HandleOnCreate(getApplicationContext(), this);
        ThemeHelper.onActivityCreateSetTheme(this);
        
        //Initialize logging.
        CalendarParserLogger.InitializeLogger();

        //fire this after half a second.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {  public void run() {
            setEmptyText(resourceStringIDForEmptyListText); } }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityStateHandler.HandleOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStateHandler.HandleOnResume(getApplicationContext(), this, new Handler());
    }

    public void OnSendLogToDevButtonClickHandler(View v)
    {
       DisplayHints dh = new DisplayHints();
       dh.DisplaySendLogfileHint();
    }

    /**
	 * Sets the text to be displayed if the listview doesn't contain anything.
	 * @param resTextStringID The resource string ID of the text, that should be displayed in the list.
	 */
	public void setEmptyText(int resTextStringID) {
		try {
			View emptyView = findViewById(R.id.empty_list_item);
			ListView lv = (ListView) findViewById(android.R.id.list);
			if(emptyView != null && emptyView instanceof TextView) {
				((TextView)emptyView).setText(resTextStringID);
			}
			if(emptyView == null) {
				emptyView = new TextView(this);
				TextView to = (TextView)emptyView;
				to.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,16);
				to.setGravity(Gravity.CENTER);
				to.setPadding(5, 0, 5, 0);
				to.setText(resTextStringID);
				to.setTextColor(ThemeHelper.getColor(this,R.attr.textViewNormal_text));
				
				ViewParent lp = lv.getParent();
				((ViewGroup)lp).addView(emptyView);
			}
		getListView().setEmptyView(emptyView);
		} catch(Exception ex) {
			MyLogger.Log(ex,"error adding empty list view message");
		}
	}

}
