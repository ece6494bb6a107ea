/*
 * Base activity that ties a per-activity strategy from getActivityStrategy into the lifecycle.
 * onCreate installs a view-hiding inflater factory and the theme. onResume and onPause forward to
 * the strategy, and onResume also re-applies app-type translation. Permission requests launch a
 * separate activity after a 500 ms delay under request code 13247. The outcome comes back through
 * onActivityResult, which ends by calling finishedHandlingPermissionGranting. Two flags switch an
 * optional back-key exit warning and a keyboard listener that hides the R.id.buttons view.
 */
package com.valvolia.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.base.DelayedRunnable;
import com.galsaRo.MyLogger;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.activities.uihelper.DataTypeViewHiderAttrFactory;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.KeyboardUtils;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.translation.AppDataTypeTranslation;

import java.io.Serializable;

public abstract class BaseActivityBase extends Activity {

    /**
     * Request code that links requestPermissions to its branch in onActivityResult; both sides
     * must use the same value.
     */
    private final int ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING = 13247;
    /**
     * Read each time the keyboard toggles, so clearing it stops the hiding even while a listener
     * is still attached.
     */
    private boolean hideButtonsWhenKeyboardIsVisible = true;
    private boolean warnBeforeExit = false;

    public abstract IActivityStrategy getActivityStrategy();
    protected abstract void finishedHandlingPermissionGranting();

    public void activateExitWarning(){
        warnBeforeExit = true;
    }

    public void disableHideButtonsWhenKeyboardVisible() {
        hideButtonsWhenKeyboardIsVisible = false;
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }

    /**
     * Runs the task at once when executeWithDelay is false, otherwise 500 ms later. A null task
     * takes the else branch, where executeDelayed ignores it. In both cases finish is requested,
     * after the immediate run or before the delayed one.
     */
    public void executeAndClose(DelayedRunnable runnable) {
        if(runnable != null && !runnable.executeWithDelay()){
            runnable.run();
        } else {
            executeDelayed(runnable);
        }
        finish();
    }

    /**
     * finish is requested immediately and the task runs about 500 ms later on the current thread's
     * Handler.
     */
    public void executeAndClose(Runnable runnable) {
        executeDelayed(runnable);
        finish();
    }

    public void executeDelayed(Runnable runnable) {
        if(runnable != null){
            new Handler().postDelayed(runnable, 500);
        }
    }

    public void hideButtonsWhenKeyboardVisible(Activity activity){
        if(activity == null) return;
        // Earlier listeners are cleared first so that repeated calls do not stack listeners.
        KeyboardUtils.removeAllKeyboardToggleListeners();
        KeyboardUtils.addKeyboardToggleListener(activity, new KeyboardUtils.SoftKeyboardToggleListener(){

            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if(hideButtonsWhenKeyboardIsVisible){
                    View buttons = activity.findViewById(R.id.buttons);
                    if(buttons != null){
                        // GONE rather than INVISIBLE frees the space the buttons take while the
                        // keyboard is up.
                        buttons.setVisibility(isVisible ? View.GONE : View.VISIBLE); 
                    }
                }
            }});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getLayoutInflater();
        // The factory is installed before executeOnCreate, so views inflated from then on pass
        // through it with the strategy's app type.
        DataTypeViewHiderAttrFactory factory = new DataTypeViewHiderAttrFactory(layoutInflater, getActivityStrategy().getAppType());

        getLayoutInflater().setFactory(factory);
        getActivityStrategy().executeOnCreate(this);

        ThemeHelper.onActivityCreateSetTheme(this);
        // requestWindowFeature only takes effect if called before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        try {
            MyLogger.Debug("Received activity result, request code:" + requestCode + "; result code:"
                    + resultCode);
            super.onActivityResult(requestCode, resultCode, data);

            // The strategy's resume hook runs for every result, not only for the permission
            // request.
            getActivityStrategy().executeOnResume(this);

            if(requestCode == ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING){
                boolean arePermissionsGranted = false;
                if(resultCode == Activity.RESULT_OK){
                    // A null data Intent or a missing extra throws here. The catch below logs it,
                    // and finishedHandlingPermissionGranting is then skipped.
                    Serializable s = data.getSerializableExtra("Extra_AreRelevantPermissionsGranted");
                    arePermissionsGranted = (boolean) s; 
                }
                if(!arePermissionsGranted) {
                    getActivityStrategy().displayOKDialog(R.string.PermissionJustificationDeclineHint);
                }
                // Called on both grant and decline, after the decline hint has been shown.
                finishedHandlingPermissionGranting();
            }
        } catch(Exception ex){
            MyLogger.Log(ex, "Error activity result parsing for permissions.");
        }
    }

    public void requestPermissions(){
        requestPermissions(EPermissionCategory.getDefault());
    }

    public void requestPermissions(EPermissionCategory category){
        final Intent i = BaseActivityPermissionGranting.createIntent(this, getActivityStrategy().getRequestPermissionActivityClass(), category);
        // The launch waits 500 ms, and the result arrives in onActivityResult under the same
        // request code.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(i, ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through the dialog's
        // exit action.
        if (warnBeforeExit && keyCode == KeyEvent.KEYCODE_BACK) {
            getActivityStrategy().displayBooleanDialog(getString(R.string.BackPressQuestionHint), 
                    new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, getString(R.string.BackPressQuestionHintExit),
            getString(R.string.BackPressQuestionHintStay));

            return true;
        }

        return super.onKeyDown(keyCode, event);        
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
            getActivityStrategy().executeOnResume(this);
            final Activity activity = this;
            // Posted to the decor view so the translation runs on the UI thread after onResume
            // returns; an exception thrown inside it is not caught by this try.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {

                    AppDataTypeTranslation.applyTranslation(
                            activity, getActivityStrategy().getAppType());
                }
            });
        } catch(Exception ex){
            MyLogger.Log(ex, "Error handling resume!");
        }
    }

    public void OnSendLogToDevButtonClickHandler(View view){
        getActivityStrategy().executOnSendLogToDev();
    }
}
