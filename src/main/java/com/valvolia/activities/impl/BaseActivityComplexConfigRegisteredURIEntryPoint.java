/*
 * Lets the user enter a server URL, username and password, and starts a follow-up configuration
 * activity in HTTP sync mode. onCreate sets the layout and then tries to copy the launching
 * intent's data URI into the URL field. If that works, an OK dialog is posted to appear half a
 * second later. continueWithConfiguration reads all three fields when it is called and hands them
 * to the activity class the subclass returns.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

public abstract class BaseActivityComplexConfigRegisteredURIEntryPoint extends BaseActivityBase
{
    /**
     * Returns true only when the intent carries a non-null data URI and it was written into the
     * URL field. Any exception, such as the view being absent from the layout, is logged and gives
     * false. It must run after setContentView, because findViewById searches the current layout.
     */
    private boolean bindUserSuppliedWebCalendarUrl()
    {
        boolean webiCalSubscribed = false;

        try
        {
            FancyEditText urlToSet = (FancyEditText) BaseActivityComplexConfigRegisteredURIEntryPoint.this
                    .findViewById(R.id.etServerURL);

            if (this.getIntent() != null)
            {
                Uri intendedForSetting = this.getIntent().getData();

                if (intendedForSetting != null)
                {
                    urlToSet.setText(intendedForSetting.toString(), true);
                    webiCalSubscribed = true;
                }
            }
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error handling subscribed webcal url!");
        }

        return webiCalSubscribed;
    }

    /**
     * The fields are read at click time, so anything the user changed after the URI was bound is
     * what gets passed on. The public View parameter matches the signature of a layout onClick
     * handler.
     */
    public void continueWithConfiguration(View clickedView)
    {
        NovelConfigurationDetails configInfo = NovelConfigurationDetails.of(this.getUrl(), this.getUsername(),
                this.getPassword());

        Intent newIntent = BaseActivityComplexConfig.CreateIntent(this.getApplicationContext(), ESyncMode.HTTP, configInfo,
                this.getNonDavProfessionalActivityClass());
        startActivity(newIntent);
    }

    /**
     * The generic return type lets a subclass return any BaseActivityComplexConfig subclass as the
     * target activity.
     */
    protected abstract <A extends BaseActivityComplexConfig> Class<A> getNonDavProfessionalActivityClass();

    /**
     * The cast is not guarded. An id missing from the layout, or a view of another type, fails
     * here because nothing catches it.
     */
    private String getFancyEditTextValue(int resourceId)
    {
        FancyEditText tv = (FancyEditText) BaseActivityComplexConfigRegisteredURIEntryPoint.this
                .findViewById(resourceId);

        String result = tv.getText();

        return result;
    }

    private String getPassword()
    {
        return this.getFancyEditTextValue(R.id.etPassword);
    }

    private String getUrl()
    {
        return this.getFancyEditTextValue(R.id.etServerURL);
    }

    private String getUsername()
    {
        return this.getFancyEditTextValue(R.id.etUsername);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_webcal_entry_point);

        // new Handler() binds to the looper of the calling thread, so run executes on the main
        // thread 500 ms after onCreate.
        if (this.bindUserSuppliedWebCalendarUrl()) // we informed the user via an alert box that we bound his url
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    BaseActivityComplexConfigRegisteredURIEntryPoint activity = BaseActivityComplexConfigRegisteredURIEntryPoint.this;
                    activity.getActivityStrategy().displayOKDialog(R.string.DialogInfoUtilizedWebCalURLNew);
                }
            }, 500);
    }

    @Override
    protected void finishedHandlingPermissionGranting()
    {
        // Nothing to do
    }
}
