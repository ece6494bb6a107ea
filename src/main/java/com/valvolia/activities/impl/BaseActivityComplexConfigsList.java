/*
 * Shows the stored source/destination configurations as a list, sends each button tap on a list
 * item to the operations that apply to it, and exports or restores the whole set of
 * configurations. onCreate restores two cached export flags, fills the list adapter, attaches the
 * adapter's listeners and then builds a table of operations for each action. The listener looks up
 * that table and runs each operation whose class accepts the item's tag, asking for confirmation
 * when the action has a warning. Export first picks a dialog based on the license and caches the
 * user's choice in two flags. It then either writes straight to a legacy location or opens a
 * document picker, and the export resumes in onActivityResult.
 */
package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.DialogHelperNew.ButtonAction;
import com.valvolia.calendarcontactsyncui.DialogHelperNew.DefaultButtonType;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter.DataSourceActionListener;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter.DataSourceActions;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter.DirectSyncWarning;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseLegacyStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.EnumMap;
import java.util.List;

/**
 * Implements complex config list screen, which is used to manage configurations
 * for source/destination transfers.
 *
 */
public abstract class BaseActivityComplexConfigsList<CC> extends
    BaseActivityBaseList
{
    /**
     * Links the document picker started in handleOnlineConfigBackup to the branch in
     * onActivityResult that runs the export.
     */
    protected final int RequestCodeStorageAcessFramework_ExportWebiCals = 518431;

    /**
     * Holds the user's export choice between starting the picker and getting its result, because
     * onActivityResult receives only the chosen Uri and exportAllWebiCals reads the options from
     * here.
     */
    private boolean cache_exportConfigs_removePassword = false;
    /**
     * Set together with the password flag by handleOnlineConfigBackup; it is true only on the
     * test-release path (handleOnlineConfigBackup(false, true)).
     */
    private boolean cache_exportConfigs_forceSyncedContentBackup = false;

    /**
     * The Bundle keys used in onSaveInstanceState and read back in onCreate, with false as the
     * default.
     */
    private static final String StateKey_exportConfigs_removePassword = "cache_exportConfigs_removePassword";
    private static final String StateKey_exportConfigs_forceSyncedContentBackup = "cache_exportConfigs_forceSyncedContentBackup";

    /**
     * Saves both cached flags so that if the activity is recreated while the picker is open, the
     * export that follows onActivityResult still uses the options the user chose.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(StateKey_exportConfigs_removePassword, cache_exportConfigs_removePassword);
        outState.putBoolean(StateKey_exportConfigs_forceSyncedContentBackup, cache_exportConfigs_forceSyncedContentBackup);
    }


    /**
     * Filled once per creation by configureComplexSourceConfigOperations and read by the list
     * listener; an EnumMap keeps one entry per DataSourceActions constant.
     */
    private EnumMap<DataSourceActions, List<ButtonActionsIdentifer<?>>> complexDataSourceConfigsOperations =
        new EnumMap<DataSourceListAdapter.DataSourceActions, List<ButtonActionsIdentifer<?>>>(
            DataSourceListAdapter.DataSourceActions.class);


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, another request code or a missing result Intent leads to no export
        // at all; the cached flags then stay in place until the next backup overwrites them.
        if(resultCode == Activity.RESULT_OK && requestCode == RequestCodeStorageAcessFramework_ExportWebiCals && data != null)
        {
            Uri exportBackupLocation = data.getData();
            BaseModernStorage.takePersistentPermission(getApplicationContext(),
                exportBackupLocation);

            // Uses the flags cached before the picker was opened, not any values passed with the
            // result.
            exportAllWebiCals(exportBackupLocation);
        }
    }

    /**
     * Iterate over every enum to get each config operations ahead of time.
     */
    private void configureComplexSourceConfigOperations()
    {
        // Asks the subclass once for each enum constant, so the lists are fixed for the life of
        // this activity; a subclass that changes its operations later is not consulted again.
        for(DataSourceActions eachAction : DataSourceActions.values())
        {
            List<ButtonActionsIdentifer<?>> complexSourceConfigOperations =
                getComplexSourceConfigOperations(eachAction);

            this.complexDataSourceConfigsOperations.put(eachAction,
                complexSourceConfigOperations);
        }
    }

    /**
     * Retrives and shows all available source configuration objects.
     */
    private void displayComplexConfigurations()
    {
        // Builds a new adapter on each call; registerForButtonActions must run afterwards, because
        // it attaches its listeners to whatever adapter is current at that moment.
        setListAdapter(new DataSourceListAdapter(this,
            getComplexDataSourcesFromAppDB()));
    }

    /**
     * Handles exporting webical configurations to text file.
     *
     * @param removePassword
     *            if true, will remove passwords from all configurations
     */
    private void handleOnlineConfigBackup(final boolean removePassword,
        final boolean forceSyncedContentBackup)
    {
        // The flags are cached before branching because the modern branch returns right away, and
        // the export happens later in onActivityResult.
        cache_exportConfigs_removePassword = removePassword;
        cache_exportConfigs_forceSyncedContentBackup = forceSyncedContentBackup;

        String BackupFileName = getFileNameForConfigBackup();

        // Two routes to the same export: a system create-document picker that completes
        // asynchronously, or a fixed app location that is exported immediately.
        if(BaseNovelStorageAccess.mustUseModernStorageManager())
        {
            try
            {
                // The suggested file name comes from the subclass, and the file type comes from
                // the app type of the activity strategy.
                startActivityForResult(BaseModernStorage
                    .getIntentToCreateFile(
                        BackupFileName,
                        this.getActivityStrategy().getAppType().normalOnlineConfigBackupType),
                    RequestCodeStorageAcessFramework_ExportWebiCals);
            }
            catch(Exception e)
            {
                // If the picker cannot be launched, nothing is exported; the user only sees a
                // toast, and the cached flags stay set.
                MyLogger
                    .Log(e,
                        "Failed to use storage provider api during webical backup");
                this.getActivityStrategy().displayToast(
                    R.string.DocumentProviderNotAvailableWarning);
            }
        }
        else
        {
            // No picker is involved here, so onActivityResult plays no part and the export starts
            // immediately with the flags just cached.
            final Uri exportBackupLocation = BaseLegacyStorage
                .getAppStoreLocationUri(this.getActivityStrategy().getAppType(), BackupFileName);
            exportAllWebiCals(exportBackupLocation);
        }
    }

    private void exportAllWebiCals(final Uri exportBackupLocation)
    {
        // Reads the cached fields instead of taking the options as parameters, so the immediate
        // path and the picker-result path share a single entry point.
        executeAndClose(new Runnable()
        {
            public void run()
            {
                executeExportOfComplexConfigurations(exportBackupLocation, cache_exportConfigs_removePassword, cache_exportConfigs_forceSyncedContentBackup);
            }
        });
    }

    /**
     * Confirm webical backup before executing it.
     */
    private void handleBackupWebiCalsButtonPro()
    {
        // Yes keeps the passwords, i.e. handleOnlineConfigBackup(false, false).
        Runnable yesAction = new Runnable()
        {
            public void run()
            {
                handleOnlineConfigBackup(false, false);
            }
        };

        // No still exports but strips the passwords: handleOnlineConfigBackup(true, false);
        // neither choice forces synced content into the backup.
        Runnable noAction = new Runnable()
        {
            public void run()
            {
                handleOnlineConfigBackup(true, false);
            }
        };

        ApplicationUserInformationEvent applicationUserInformationEvent = new ApplicationUserInformationEvent(
            this, true,
            getString(R.string.ExportConfigWithPasswordsDialogText));

        applicationUserInformationEvent
            .addDialogButtons(
                DialogHelperNew.buttonGenerator(this,
                    DialogHelperNew.DefaultButtonType.Yes,
                    yesAction),
                DialogHelperNew.buttonGenerator(
                    this,
                    DialogHelperNew.DefaultButtonType.No,
                    noAction));

        this.getActivityStrategy().fireApplicationState(
            applicationUserInformationEvent);
    }

    /**
     * Test-release export: only Yes has an action, calling handleOnlineConfigBackup(false, true),
     * which keeps passwords and forces synced content; No closes the dialog without exporting.
     */
    private void handleBackupWebiCalsButtonTrialToPro()
    {
        Runnable yesAction = new Runnable()
        {
            public void run()
            {
                handleOnlineConfigBackup(false, true);
            }
        };

        ApplicationUserInformationEvent applicationUserInformationEvent = new ApplicationUserInformationEvent(
            this, true, getString(R.string.ExportWebiCalsWithMetadataHint));

        applicationUserInformationEvent.addDialogButtons(

            DialogHelperNew.buttonGenerator(
            this, DialogHelperNew.DefaultButtonType.Yes, yesAction),

            DialogHelperNew.buttonGenerator(
                this,
                DefaultButtonType.No));

        this.getActivityStrategy().fireApplicationState(
            applicationUserInformationEvent);
    }

    /**
     * Deletion runs only from the Yes button; No has no action, so nothing is removed.
     */
    public void handleDeleteAllConfigsWithoutDataStore(View v)
    {
        Runnable yesAction = new Runnable()
        {
            public void run()
            {
                deleteAllConfigurationsWithLostDeviceDataStores();
            }
        };

        ApplicationUserInformationEvent applicationUserInformationEvent = new ApplicationUserInformationEvent(
            this, true, getString(R.string.removeConfigsWithoutDataStoreWarningDialog));

        applicationUserInformationEvent.addDialogButtons(

            DialogHelperNew.buttonGenerator(
            this, DialogHelperNew.DefaultButtonType.Yes, yesAction),

            DialogHelperNew.buttonGenerator(
                this,
                DialogHelperNew.DefaultButtonType.No));

        this.getActivityStrategy().fireApplicationState(applicationUserInformationEvent);


    }

    public void handleExportWebiCals(View v)
    {
        ListAdapter webicalAdapter = getListAdapter();
        // Returns silently when no adapter is set, before any dialog is shown.
        if(webicalAdapter == null)
        {
            return;
        }

        // An empty list shows a warning instead of an export dialog, so an empty backup is never
        // written from here.
        if(webicalAdapter.isEmpty())
        {
            this.getActivityStrategy().displayOKDialog(
                R.string.NoConfigurationsToExportWarningText);
        }
        else
        {
            // The license decides which dialog comes next: a test release gets the metadata hint
            // and always keeps passwords, while the full version asks whether to include them.
            if(getTestVersionLicensing().CheckIsThisTestRelease())
            {
                this.handleBackupWebiCalsButtonTrialToPro();
            }
            else
            {
                this.handleBackupWebiCalsButtonPro();
            }
        }
    }

    public void handleRestoreWebiCals(View v)
    {
        // Test releases get a dialog instead, and this screen stays open.
        if(getTestVersionLicensing().CheckIsThisTestRelease())
        {
            this.getActivityStrategy().displayOKDialog(
                R.string.BackupOnlyPossibleForFullVersionDialogText);

            return;
        }

        // Replaces this screen with the restore screen; finish() removes it from the back stack.
        startActivity(new Intent(this, this.<BaseActivityComplexConfigBackupRestore>getActivityClassForBackupAndRestore()));
        finish();
    }

    /**
     * Runs one operation on one list item: at once when the action has no warning, otherwise only
     * after the user taps Yes in a confirmation dialog.
     */
    protected void individualWebiCalOperation(
        final DataSourceActions action,
        final ButtonActionsIdentifer complexSourceCfg,
        final Object eachMatchingDataSource)
    {
        // A warning string ID of -1 marks an action that needs no confirmation.
        if(action.getWarningMessageStringID() == -1)
        {
            executeAndClose(new Runnable()
            {
                public void run()
                {
                    complexSourceCfg.execute(eachMatchingDataSource);
                }
            });


            return;
        }

        ApplicationUserInformationEvent applicationUserInformationEvent = new ApplicationUserInformationEvent(
            this, true, getString(action.getWarningMessageStringID()));

        Runnable confirmAction = new Runnable()
        {
            public void run()
            {
                executeAndClose(new Runnable()
                {
                    public void run()
                    {
                        complexSourceCfg.execute(eachMatchingDataSource);
                    }
                });
            }
        };

        ButtonAction yesButton = DialogHelperNew
            .buttonGenerator(
                this,
                DefaultButtonType.Yes,
                confirmAction);

        // The buttons are added as Cancel first, then Yes; Cancel has no action, so dismissing the
        // dialog runs nothing.
        applicationUserInformationEvent.addDialogButtons(

            DialogHelperNew.buttonGenerator(this,
                DefaultButtonType.Cancel),

            yesButton);

        this.getActivityStrategy().fireApplicationState(applicationUserInformationEvent);


    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Passes the text to show when the list is empty to the base list activity.
        super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalList);

        // Restores the flags so that a picker result arriving after recreation exports with the
        // user's options.
        if(savedInstanceState != null)
        {
            cache_exportConfigs_removePassword = savedInstanceState.getBoolean(StateKey_exportConfigs_removePassword, false);
            cache_exportConfigs_forceSyncedContentBackup = savedInstanceState.getBoolean(StateKey_exportConfigs_forceSyncedContentBackup, false);
        }

        setContentView(R.layout.new_webical_list);

        // This must come before registerForButtonActions, which casts and uses the adapter created
        // here.
        displayComplexConfigurations();

        this.registerForButtonActions();

        // The operation table is built last; until it is filled, a tap that reaches the listener
        // finds no list and returns.
        this.configureComplexSourceConfigOperations();
    }

    private void registerForButtonActions()
    {
        // The cast depends on displayComplexConfigurations having installed a
        // DataSourceListAdapter.
        DataSourceListAdapter dataSourceList = (DataSourceListAdapter) getListAdapter();

        // Connects the adapter's sync-warning questions to the subclass's abstract methods, and
        // its dialogs to the activity strategy.
        dataSourceList.setSyncWarning(new DirectSyncWarning()
        {

            @Override
            public boolean shouldWarnFromUnitendedSyncs()
            {
                return BaseActivityComplexConfigsList.this
                    .shouldWarnFromPossablyUnitendedSyncs();
            }

            @Override
            public void noLongerWarnFromUnintendedSyncs()
            {
                BaseActivityComplexConfigsList.this
                    .noLongerWarnFromPossablyUnintendedSyncs();
            }

            @Override
            public void fireApplicationState(
                ApplicationUserInformationEvent applicationUserInformationEvent)
            {
                getActivityStrategy().fireApplicationState(applicationUserInformationEvent);
            }
        });

        dataSourceList
            .setDataSourceActionListener(new DataSourceActionListener()
            {
                public void actionOccured(DataSourceListItem dataSource,
                    DataSourceActions action)
                {
                    // Items without a tag carry no configuration object, so there is nothing to
                    // match against.
                    if(dataSource == null || !dataSource.hasTag())
                    {
                        return;
                    }

                    List<ButtonActionsIdentifer<?>> matchingActions =
                        complexDataSourceConfigsOperations
                            .get(action);

                    // Stops when the table has no usable list for this action.
                    if(!ListHelper.HasValues(matchingActions))
                    {
                        return;
                    }

                    // Each operation whose class accepts the tag runs, not just the first one.
                    // Example: for a tag of class X and a list [op for X, op for Y], only the X
                    // operation runs. If two operations match, each one gets its own confirmation
                    // dialog.
                    for(ButtonActionsIdentifer eachMatchingAction : matchingActions)
                    {
                        Object eachMatchingDataSource = dataSource.getTag();
                        // This reads the private field of the nested class directly; because of
                        // this check, the cast in ButtonActionsIdentifer.execute cannot fail here.
                        if(!eachMatchingAction.relevantDataSourceClass
                            .isInstance(eachMatchingDataSource))
                        {
                            // not relevant
                            continue;
                        }

                        individualWebiCalOperation(action,
                            eachMatchingAction,
                            eachMatchingDataSource);
                    }
                }
            });
    }


    /**
     * Retrives all available source configuration objects. the display names of these objects need to be also set.
     */
    protected abstract List<DataSourceListItem> getComplexDataSourcesFromAppDB();

    /**
     * Deletes all configurations which relevant data was removed from the device, maybe due to data cleaning.
     * <p>Note: this is very specific to the actual implementation</p>
     */
    protected abstract void deleteAllConfigurationsWithLostDeviceDataStores();


    /**
     * Perform the actual export of the complex configuration class task.
     * @param exportTarget where to stored the data
     * @param removePassword whether to remove passwords from the export
     * @param forceSyncedContentBackup whether to force content being written to the backup
     */
    protected abstract void executeExportOfComplexConfigurations(Uri exportTarget, boolean removePassword, boolean forceSyncedContentBackup);

    /**
     * The name of the file to which the complex configurations are stored.
     */
    protected abstract String getFileNameForConfigBackup();

    /**
     * Return a new {@link Activity} class for restoring of backups.
     */
    protected abstract <A extends BaseActivityComplexConfigBackupRestore> Class<A> getActivityClassForBackupAndRestore();

    /**
     * informs about user requests to allow for warning the user.
     */
    protected abstract boolean shouldWarnFromPossablyUnitendedSyncs();

    /**
     * Disables warnings from possibly unintended execution.
     */
    protected abstract void noLongerWarnFromPossablyUnintendedSyncs();

    /**
     * Obtain the licensing information for this app.
     */
    protected abstract BaseTestVersionLicensing getTestVersionLicensing();

    /**
     * Obtain information on how to react to a button operation on a specific complex configuration.
     */
    protected abstract List<ButtonActionsIdentifer<?>> getComplexSourceConfigOperations(
        DataSourceActions action);

    /**
     * Whether the active configuration object can have that action applied. This function can be used to verify the config.
     */
    protected abstract boolean checkIdEditingIsAllowed(CC activeConfig, DataSourceActions action);


    /**
     * Provides information on how to react to a specific class of source configurations.
     *
     */
    protected static class ButtonActionsIdentifer<CDS>
    {
        /**
         * Used for both matching (isInstance in the listener) and converting (cast in execute), so
         * the operation receives the item already typed as CDS.
         */
        private final Class<CDS> relevantDataSourceClass;
        private final IRelevantDataSourceOperation<CDS> relevantOperation;

        public ButtonActionsIdentifer(Class<CDS> relevantDataSourceClass,
            IRelevantDataSourceOperation<CDS> relevantOperation)
        {
            this.relevantDataSourceClass = relevantDataSourceClass;
            this.relevantOperation = relevantOperation;
        }

        /**
         * Class.cast throws a ClassCastException for an object that is not a CDS; callers are
         * expected to test relevantDataSourceClass first, as the list listener does.
         */
        public void execute(Object eachMatchingConfig)
        {
            this.relevantOperation.execute(this.relevantDataSourceClass
                .cast(eachMatchingConfig));
        }


        public Class<CDS> getRelevantDataSourceClass()
        {
            return relevantDataSourceClass;
        }


        public IRelevantDataSourceOperation<CDS> getRelevantOperation()
        {
            return relevantOperation;
        }
    }

    /**
     * If a unit of operation has an complex configuration type associated with operations, perform the the relevant operation on the specific type.
     */
    protected static interface IRelevantDataSourceOperation<CDS>
    {
        /**
         * Receives the configuration object that was stored as the list item's tag, already cast
         * to CDS.
         */
        void execute(CDS config);
    }
}
