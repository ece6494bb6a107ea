package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.typicaldialog.BaseMainScreenDialogs;
import com.valvolia.logging.BaseLoggerHelper;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.valvolia.rating.BaseRatingHelper;
import com.valvolia.startup.StartUpInformation;

import java.util.List;

/**
 * End points used in an appliation.
 */
public abstract class BaseActivityDefaultMain extends BaseActivityBase
{
    /**
     * Intent extra marking that this screen was opened from the complex config list. Its presence
     * stops forwarding back, which would bounce between the two screens.
     */
    public static String ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN = "ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN";

    /**
     * Set when leaving for a sub-screen, so that permissions are requested again once on return.
     */
    private boolean requestPermissionsOnceOnResume = false;


    /**
     * Display multiple different release dependent hints to the user if appropriate
     */
    private void displayUserHints()
    {
        BaseMainScreenDialogs mainScreenDialogs = getMainScreenDialogs();
        mainScreenDialogs.DisplayTestReleaseHint();
        mainScreenDialogs.DisplayJellyBeanBugHint();
    }

    public void forwardToWebiCalOverviewMain()
    {
        Intent callingIntent = this.getIntent();
        // Only the presence of the extra is checked, not its value.
        if(callingIntent != null
            && callingIntent
            .hasExtra(ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN))
        {
            return;
        }

        if(!this.shouldComplexConfigStartScreenBeUsed())
        {
            return;
        }

        this.startActivity(new Intent(this, classForComplexConfigStartScreenAcitivty()));

        // Finished so Back from the complex config screen doesn't return here.
        this.finish();
    }


    /**
     * Opens rating dialogs if the reasons for these dialogs have accrued.
     */
    private void handleRating()
    {
        this.getRatingHelper().displayRatingDialogIfNecessary();
    }


    /**
     * Executed when the configure planned syncs button was clicked
     */
    public void OnConfigurePlanneSyncsButtonClickHandler(View v)
    {
        startActivity(new Intent(this,
            classForPlannedSyncsConfigEntry()));

        // Set after starting the planned-syncs screen and consumed by the next onResume.
        requestPermissionsOnceOnResume = true;
    }


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_normal_main);

        this.registerForSytemEvents();


        // Runs before the delayed work is posted. If it finishes this activity, the delayed block
        // still runs but skips the permission request.
        forwardToWebiCalOverviewMain();

        // Deferred by 1000 ms. Handler() binds to the looper of the thread running onCreate.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                handleRating();
                displayUserHints();

                // Passes the currently configured online sources to the cleanup of persisted
                // storage access.
                BaseModernStorage.cleanUpPersitatentAccessStorage(getApplicationContext(),
                    getConfiguredOnlineSources());

                try
                {
                    StartUpInformation startUpInfo = new StartUpInformation(
                        getApplicationContext());

                    // first start?
                    if(startUpInfo.isFirstStartup())
                    {
                        // The reduced feedback mode is enabled only on the first start and only on
                        // devices that report this manufacturer.
                        if(DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.HUAWEI)
                        {
                            BaseActivityDefaultMain.this
                                .enableReducedFeedbackMode();
                        }


                        // The auto sync service is started only on the first startup. An exception
                        // here is logged, and the permission request below still runs.
                        BaseActivityDefaultMain.this.startAutoSyncService();
                    }

                }
                catch(Exception e)
                {
                    MyLogger.Log(e, "error service start");
                }

                // Permissions aren't requested from an activity that is already finishing, for
                // example after forwarding.
                if(!BaseActivityDefaultMain.this.isFinishing())
                {
                    BaseActivityDefaultMain.this.requestPermissions();
                }
            }
        }, 1000);



    }

    @Override
    protected void finishedHandlingPermissionGranting()
    {
        // Runs after the permission flow, so the trial-to-pro hint appears after any permission
        // prompts.
        this.getMainScreenDialogs().displayAutoTrialToProHint();
    };


    /**
     * Executed when the execute all planned sync button was clicked
     */
    public void OnExecuteAllPlannedSyncsButtonClickHandler(View v)
    {
        // Without an active configuration, a warning dialog is shown instead of running the syncs.
        if(!hasAnyActiveConfigurations())
        {
            getActivityStrategy().displayOKDialog(
                R.string.DialogWarningNoWebiCalAvailable);

            return;
        }

        ExecuteAllPlannedSyncs();
    }

    public void onResume()
    {
        super.onResume();

        // Re-evaluated 500 ms after every resume, so a change in the log stream setting takes
        // effect on return.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(shouldLogStreamBeUsed())
                {
                    BaseActivityDefaultMain.this.getLogHelper()
                        .EnableWritingPermanentLogStream();
                }
            }
        }, 500);



        if(requestPermissionsOnceOnResume)
        {
            // Cleared before requesting, so each return from a sub-screen triggers at most one
            // request.
            requestPermissionsOnceOnResume = false;

            this.requestPermissions();
        }
    }

    /**
     * Handler for when the manual export button is clicked.
     *
     * @param v
     *            {@link View} manual export button.
     */
    public abstract void OnManualExportButtonClickHandler(
        View v);

    /**
     * Handler for when the manual import button is clicked.
     *
     * @param v
     *            {@link View} manual import button.
     */
    public abstract void OnManualImportButtonClickHandler(
        View v);

    public abstract void OnCalendarManagementClickHandler(View v);

    /**
     * Executed when showing the manual was clicked.
     */
    public void OnShowManualButtonClickHandler(View v)
    {
        startActivity(new Intent(this, classForShowManualActivity()));
    }


    /**
     * Executed when showing the preferences was clicked.
     */
    public void OnShowPreferencesButtonClickHandler(View v)
    {
        startActivity(new Intent(this, classForShowPreferences()));

        // Set so that permissions are requested once when returning from preferences.
        requestPermissionsOnceOnResume = true;
    }

    /**
     * Executes all planned syncs.
     */
    public abstract void ExecuteAllPlannedSyncs();

    /**
     * Returns the {@link BaseLoggerHelper} to configure logging state.
     */
    protected abstract BaseLoggerHelper getLogHelper();


    /**
     * Returns true if logging should be active all the time.
     */
    protected abstract boolean shouldLogStreamBeUsed();


    /**
     * Should a complex config view initally displayed to control complex configurations.
     *
     * @return if true, give priority over the complex config view
     */
    protected abstract boolean shouldComplexConfigStartScreenBeUsed();

    /**
     * Called to determine if active sync configurations exist.
     */
    public abstract boolean hasAnyActiveConfigurations();

    /**
     * Enables a reduced feedback mode.
     */
    protected abstract void enableReducedFeedbackMode();

    /**
     * Register to events fired by the system.
     */
    protected abstract void registerForSytemEvents();

    /**
     * Starts the service for background sync execution, called on first startup.
     */
    protected abstract void startAutoSyncService();

    protected abstract List<IIdentifiableDataSource> getConfiguredOnlineSources();


    /**
     * Return a new {@link Activity} which handles preference display and storage.
     */
    protected abstract <ActPreferences extends Activity> Class<ActPreferences> classForShowPreferences();

    /**
     * Return a new {@link Activity} which handles manual display.
     */
    protected abstract <ActManual extends BaseActivityDisplayManual> Class<ActManual> classForShowManualActivity();

    /**
     * Return a new {@link Activity} which displays complex configuration lists.
     */
    protected abstract <ComplexConfigListStart extends BaseActivityComplexConfigListMain> Class<ComplexConfigListStart> classForComplexConfigStartScreenAcitivty();

    /**
     * Return a new {@link Activity} which asisists with sync planing.
     */
    protected abstract <ActConfigEntry extends Activity> Class<ActConfigEntry> classForPlannedSyncsConfigEntry();

    /**
     * Return an {@link BaseMainScreenDialogs} to display hints on the main screen.
     */
    protected abstract BaseMainScreenDialogs getMainScreenDialogs();

    /**
     * Return an {@link BaseRatingHelper} to ask for feedback on this app.
     */
    protected abstract BaseRatingHelper getRatingHelper();
}
