/*
 * ListActivity base with the same lifecycle wiring as the plain activity base. It runs strategy
 * callbacks on create, pause and resume, posts translation after resume, and requests permissions
 * under code 13247, showing a hint when they are declined. onCreate sets the theme and hidden
 * keyboard and, 500 ms later, attaches a translated empty-list message beneath the list view.
 * Unlike the plain base, it calls no hook when permission handling finishes.
 */
package com.valvolia.activities.base;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaRo.MyLogger;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.translation.AppDataTypeTranslation;

import java.io.Serializable;

public abstract class BaseActivityBaseList extends ListActivity {

	public abstract IActivityStrategy getActivityStrategy();

    private final int ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING = 13247;

	/**
	 * finish is requested now and the runnable runs about 500 ms later on the current thread's
	 * Handler.
	 */
	public void executeAndClose(Runnable runnable) {
		new Handler().postDelayed(runnable, 500);
		finish();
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

            // The strategy's resume hook runs for every result, including the picker results that
            // subclasses handle after calling super.
            getActivityStrategy().executeOnResume(this);

            if(requestCode == ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING){
                boolean arePermissionsGranted = false;
                if(resultCode == Activity.RESULT_OK){
                    Serializable s = data.getSerializableExtra("Extra_AreRelevantPermissionsGranted");
                    // A null data Intent or a missing extra throws here and is only logged by the
                    // catch.
                    arePermissionsGranted = (boolean) s;
                }
                if(!arePermissionsGranted) {
                    getActivityStrategy().displayOKDialog(R.string.PermissionJustificationDeclineHint);
                }
            }
        } catch(Exception ex){
            MyLogger.Log(ex, "Error activity result parsing for permissions.");
        }
    }

    public void requestPermissions(){
        requestPermissions(EPermissionCategory.getDefault());
    }

    public void requestPermissions(EPermissionCategory category){
        // The launch waits 500 ms, and the answer returns to onActivityResult under the same code.
        final Intent i = BaseActivityPermissionGranting.createIntent(this, getActivityStrategy().getRequestPermissionActivityClass(), category);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(i, ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intiDisplayAndDefaultText(R.string.GenericListEmpty);
	}

    /**
     * Not an override: a subclass that wants a different empty text calls this from its own
     * onCreate. super here is ListActivity's onCreate, so the one-argument version above does not
     * also run.
     */
    public void onCreate(Bundle savedInstanceState, int resourceStringIDForEmptyListText) {
        super.onCreate(savedInstanceState);

        intiDisplayAndDefaultText(resourceStringIDForEmptyListText);
	}

    private void intiDisplayAndDefaultText(final int resourceStringIDForEmptyListText){
        ThemeHelper.onActivityCreateSetTheme(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The empty text is added 500 ms later. setEmptyText looks up android.R.id.list, and if
        // that view is not in the layout yet, the failure is only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEmptyText(resourceStringIDForEmptyListText);
            }
        }, 500);

        // The strategy's create hook runs after the theme and window settings have been applied.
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
            getActivityStrategy().executeOnResume(this);
            final Activity activity = this;
            // Posted so the translation runs on the UI thread after onResume returns; exceptions
            // thrown inside it fall outside this try.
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void redrawListView(){
        try {
            // Forces the visible rows to rebind; a missing list view is logged rather than thrown.
            ListView lv = (ListView) findViewById(android.R.id.list);
            lv.invalidateViews();
        }
        catch (Exception e){
            MyLogger.Log(e, "error redrawing list view");
        }
    }

    public void setEmptyText(int resourceStringIDForEmptyListText){
        try {
            ListView lv = (ListView) findViewById(android.R.id.list);
            // The TextView is added to the list's parent so the empty view is part of the
            // hierarchy; each call adds another one.
            TextView txt = new TextView(this);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(5, 0, 5, 0);
            txt.setTextColor(ThemeHelper.getColor(this, R.attr.textViewNormal_text));
            // The message passes through app-type translation before it is displayed.
            txt.setText(AppDataTypeTranslation.applyTranslation(getApplicationContext().getString(resourceStringIDForEmptyListText), getActivityStrategy().getAppType()));
            ((ViewGroup) lv.getParent()).addView(txt);

            this.getListView().setEmptyView(txt);
        }
        catch (Exception e){
            MyLogger.Log(e, "error adding empty list view message");
        }
    }
}
