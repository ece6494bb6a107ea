package com.misario.activities.support;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.helper.logger.CalendarParserLogger;

/**
 * The base for all classes that extend the {@link FragmentActivity} for the compatibility library.
 */
public abstract class FragmentActivityBase extends FragmentActivity {

    /**
     * Creates the activity and sets up exception handling and logging.
     * @param savedInstanceState The savedinstancestate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Now lets setup our global exception handler for this activity.
        MyUncaughtExceptionHandler.attach();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityStateHandler.HandleOnCreate(getApplicationContext(), this);

        //Initialize logging.
        CalendarParserLogger.InitializeLogger();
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
}
