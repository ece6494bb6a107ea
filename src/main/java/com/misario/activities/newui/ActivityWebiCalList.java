/*
 * Shows the stored WebiCal configurations in a list and turns each row action into the matching
 * screen, dialog or user action. Rows are tagged with either a single DBWebiCalEntry or a
 * TransfairWebiCalPair, and the adapter listener hands every action to one handler per tag type.
 * Deletes and clean-ups first raise a confirmation event through the app event bus and run their
 * user action only on Yes. Exporting asks for options, caches them in two fields, then writes
 * either to a location picked in a system save dialog (finished in onActivityResult) or straight
 * to the legacy app storage URI. The cached options are saved with the instance state so a
 * recreated activity still exports with the user's choice.
 */
package com.misario.activities.newui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.misario.activities.support.ActivityBaseList;
import com.misario.activities.support.TestConnectionDisplayHelper;
import com.misario.activities.support.TransfairTestDisplayHelper;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.licensing.TestVersionLicensing;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.misario.useraction.BackupRestoreUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.galsaRo.MyLogger;
import com.valvolia.activities.impl.BaseActivityComplexConfigSyncStateList;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseLegacyStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

public class ActivityWebiCalList extends ActivityBaseList {
    /**
     * Request code that tags the save-file dialog started in handleOnlineConfigBackup;
     * onActivityResult exports only when a result arrives with this exact code.
     */
    protected final int RequestCodeStorageAcessFramework_ExportWebiCals = 518431;
    /**
     * Export options chosen in the dialog, held in fields because the modern storage path only
     * exports later, when onActivityResult fires; both are written to and read back from the
     * instance state bundle.
     */
    private boolean cache_exportConfigs_removePassword = false;
    private boolean cache_exportConfigs_forceSyncedContentBackup = false;



    /**
     * Check if the local configs can be edited
     * @return True if we are allowed to edit the configs (e.g. because of an administrator), otherwise false.
     */
    public boolean checkIdEditingIsAllowed(DBWebiCalEntry webical) {
        // A null entry, or one without an attached WebiCal, counts as editable; only an existing
        // WebiCal whose isCanBeEditedByTheUser is false blocks editing, and the admin hint is
        // shown before returning false.
        if(webical != null && webical.getHasWebiCal() && !webical.getWebiCal().isCanBeEditedByTheUser()) {
            new DisplayHints().DisplayAdminDisabledConfigEditingHint();
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation before cleaning up the given entry; no work happens until the Yes
     * button's runnable runs. It is reached with the target of a pair or with a plain entry, and
     * makes no null or edit-permission check itself.
     */
    private void cleanupWebiCalOperation(final DBWebiCalEntry webical) {
        ApplicationUserInformationEvent confirmDeletionEvent = new ApplicationUserInformationEvent(this, true, getString(R.string.CleanUpWebicalDialogWarning));
        Runnable deleteEvent = new Runnable() {
            @Override
            public void run() {
                executeAndClose(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebiCalUserAction userAction = new WebiCalUserAction();
                                        userAction.CleanUpWebiCal(webical);
                                    }
                                }
                );
            }
        };

        // Only the Yes button carries a runnable; the Cancel button below is generated without
        // one, so choosing it starts no clean-up.
        DialogHelperNew.ButtonAction deleteConfirmed = DialogHelperNew.buttonGenerator(this, DialogHelperNew.DefaultButtonType.Yes, deleteEvent);

        confirmDeletionEvent.addDialogButtons(
                DialogHelperNew.buttonGenerator(this, DialogHelperNew.DefaultButtonType.Cancel), deleteConfirmed);

        // The dialog is not shown here directly; it is fired as a user information event on the
        // app-wide event bus, which displays it.
        AppState.getInstance().getAppEvents().fireUserInformation(confirmDeletionEvent);
    }

    /**
     * Single-entry delete: a null entry does nothing, and an entry the user may not edit shows the
     * admin hint from checkIdEditingIsAllowed and stops before any dialog appears.
     */
    private void deleteWebiCalOperation(final DBWebiCalEntry webical) {
        if(webical != null) {
            if(checkIdEditingIsAllowed(webical)) {
                ApplicationUserInformationEvent confirmDeletionEvent = new ApplicationUserInformationEvent(this, true, getString(R.string.DeleteWebicalDialogWarning));
                Runnable deleteEvent = new Runnable() {
                    @Override
                    public void run() {
                        executeAndClose(new Runnable() {
                                            @Override
                                            public void run() {
                                                WebiCalUserAction userAction = new WebiCalUserAction();
                                                userAction.DeleteWebiCal(webical);
                                            }
                                        }
                        );
                    }
                };

                DialogHelperNew.ButtonAction deleteConfirmed = DialogHelperNew.buttonGenerator(this, DialogHelperNew.DefaultButtonType.Yes, deleteEvent);

                confirmDeletionEvent.addDialogButtons(
                        DialogHelperNew.buttonGenerator(this, DialogHelperNew.DefaultButtonType.Cancel), deleteConfirmed);

                AppState.getInstance().getAppEvents().fireUserInformation(confirmDeletionEvent);
            }
        }
    }

    /**
     * Pair overload of the delete flow: same confirmation dialog and event bus, but without the
     * null or edit-permission check, and the whole pair is passed to DeleteWebiCal.
     */
    private void deleteWebiCalOperation(final TransfairWebiCalPair webical) {
        ApplicationUserInformationEvent confirmDeletionEvent = new ApplicationUserInformationEvent(this, true, getString(R.string.DeleteWebicalDialogWarning));
        Runnable deleteEvent = new Runnable() {
            @Override
            public void run() {
                executeAndClose(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebiCalUserAction userAction = new WebiCalUserAction();
                                        userAction.DeleteWebiCal(webical);
                                    }
                                }
                );
            }
        };

        DialogHelperNew.ButtonAction deleteConfirmed = DialogHelperNew.buttonGenerator(this, DialogHelperNew.DefaultButtonType.Yes, deleteEvent);

        confirmDeletionEvent.addDialogButtons(
                DialogHelperNew.buttonGenerator(this, DialogHelperNew.DefaultButtonType.Cancel), deleteConfirmed);

        AppState.getInstance().getAppEvents().fireUserInformation(confirmDeletionEvent);
    }

    private void displayWebiCals() {
        // The adapter is filled from WebiCalHelper.asDisplayWebiCals, whose items carry the
        // DBWebiCalEntry or TransfairWebiCalPair tags that the action handlers below test for.
        DataSourceListAdapter webicalListAdapter = new DataSourceListAdapter(this, WebiCalHelper.asDisplayWebiCals());

        // Links the adapter's unintended-sync warning to the global settings: the adapter asks
        // shouldWarnFromUnitendedSyncs, raises its dialog through the event bus, and calls
        // noLongerWarnFromUnintendedSyncs when the user opts out.
        webicalListAdapter.setSyncWarning(new DataSourceListAdapter.DirectSyncWarning() {
            @Override
            public void fireApplicationState(ApplicationUserInformationEvent applicationUserInformationEvent) {
                AppState.getInstance().getAppEvents().fireUserInformation(applicationUserInformationEvent);
            }

            @Override
            public void noLongerWarnFromUnintendedSyncs() {
                // Once cleared, shouldWarnFromUnitendedSyncs returns false from the same setting,
                // so the adapter stops asking until the setting is turned back on.
                AppState.getInstance().getSettings().setWarnForUnintendedManualSyncs(false);
            }

            @Override
            public boolean shouldWarnFromUnitendedSyncs() {
                return AppState.getInstance().getSettings().shouldWarnForUnintendedManualSyncs();
            }
        });

        // Must run before registerForButtonActions, which reads this adapter back through
        // getListAdapter and casts it.
        setListAdapter(webicalListAdapter);
    }

    /**
     * The two cached option fields are read when the runnable executes, not when this method is
     * called, so they must be set before it runs, as handleOnlineConfigBackup does.
     */
    private void exportAllWebiCals(final Uri exportBackupLocation) {
        executeAndClose(new Runnable() {
            @Override
            public void run() {
                BackupRestoreUserAction action = new BackupRestoreUserAction();
                action.BackupAllWebiCalsNormals(exportBackupLocation, cache_exportConfigs_removePassword, cache_exportConfigs_forceSyncedContentBackup);
            }
        });
    }

    /**
     * Full-version export: the first runnable of the dialog keeps passwords (remove=false), the
     * second strips them (remove=true); neither forces the synced-content backup.
     */
    private void handleBackupWebiCalsButtonPro() {
        new DisplayHints().DisplayYesNoDialog(R.string.ExportConfigWithPasswordsDialogText,
                new Runnable() {
                    @Override
                    public void run() {
                        handleOnlineConfigBackup(false, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        handleOnlineConfigBackup(true, false);
                    }
                });
    }

    /**
     * Test-release export: only the first runnable is given, and it always forces the
     * synced-content backup with passwords kept; the second choice is null, so declining exports
     * nothing.
     */
    private void handleBackupWebiCalsButtonTrial() {
        new DisplayHints().DisplayYesNoDialog(R.string.ExportWebiCalsWithMetadataHint,
                new Runnable() {
                    @Override
                    public void run() {
                        handleOnlineConfigBackup(false, true);
                    }
                }, null);
    }

    /**
     * The options are cached before branching because the modern path returns at once and the
     * export itself happens later in onActivityResult.
     */
    private void handleOnlineConfigBackup(boolean removePasswordsFromConfig, boolean useSyncContentBackup) {
        cache_exportConfigs_removePassword = removePasswordsFromConfig;
        cache_exportConfigs_forceSyncedContentBackup = useSyncContentBackup;
        // The same backup filename is used by both storage paths: as the suggested name in the
        // save dialog or as the file name in the legacy location.
        String filenameWithExtension = BackupRestoreUserAction.getFilenameFor_WebiCalBackup();
        if(BaseNovelStorageAccess.mustUseModernStorageManager()) {
            try {
                // Builds an intent for a system dialog that creates a file with the WebiCal backup
                // MIME type and the suggested filename.
                Intent startSaveDialog = BaseModernStorage.getIntentToCreateFile(filenameWithExtension, EStorageMimeType.NormalWebiCalBackup);
                startActivityForResult(startSaveDialog, RequestCodeStorageAcessFramework_ExportWebiCals);
            } catch (Exception e) {
                MyLogger.Log(e, "Failed to use storage provider api during webical backup");
                getActivityStrategy().displayToast(com.valvolia.calendarcontactsyncui.R.string.DocumentProviderNotAvailableWarning);
            }
        } else {
            // Older devices write directly to the app's storage location
            Uri exportBackupLocation = BaseLegacyStorage.getAppStoreLocationUri(EKnownApps.CalendarSync, filenameWithExtension);
            // Without a save dialog there is no result to wait for, so the export starts
            // immediately with the options cached just above.
            exportAllWebiCals(exportBackupLocation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // The base class gets the result first; the export branch below only acts on this
        // activity's own request code.
        super.onActivityResult(requestCode, resultCode, resultData);

        //If the activity for getting the backup folder closed,
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeStorageAcessFramework_ExportWebiCals) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            if (resultData != null) {
                // A cancelled dialog (result not RESULT_OK), a different request code or null
                // result data all skip the export silently; here getData holds the document the
                // user created.
                Uri exportBackupLocation = resultData.getData();
                // Access to the chosen document is taken on the application context before the
                // backup is written to it.
                BaseModernStorage.takePersistentPermission(this.getApplicationContext(), exportBackupLocation);
                exportAllWebiCals(exportBackupLocation);
            }
        }
    }

    /**
     * Bulk removal of configurations whose calendars are gone, guarded by a Yes/No dialog; the
     * view argument is unused, and No (null runnable) does nothing.
     */
    public void handleDeleteAllConfigsWithoutDataStore(View view) {
        new DisplayHints().DisplayYesNoDialog(R.string.removeConfigsWithoutDataStoreWarningDialog,
                new Runnable() {
                    @Override
                    public void run() {
                        executeAndClose(new Runnable() {
                                            @Override
                                            public void run() {
                                                WebiCalUserAction userAction = new WebiCalUserAction();
                                                userAction.deleteAllWebiCalsWithLostCalendars();
                                            }
                                        }
                        );
                    }
                }, null);
    }

    /**
     * Handler called after the user clicked the export webicals
     *
     * @param v The view
     */
    public void handleExportWebiCals(View v) {
        // With no adapter nothing happens at all; with an empty one an OK dialog explains there is
        // nothing to export; otherwise the license type picks the option dialog.
        ListAdapter adapter = getListAdapter();
        if (adapter != null) {
            if (adapter.isEmpty()) {
                new DisplayHints().DisplayOKDialog(R.string.NoConfigurationsToExportWarningText);
            } else {

                if (TestVersionLicensing.getInstance().CheckIsThisTestRelease()) {
                    handleBackupWebiCalsButtonTrial();
                } else {
                    handleBackupWebiCalsButtonPro();
                }
            }
        }
    }

    /**
     * Handle clicking on the restore webical button
     *
     * @param v The button view
     */
    public void handleRestoreWebiCals(View v) {
        // Restore is refused in test releases with an explanatory dialog.
        if (TestVersionLicensing.getInstance().CheckIsThisTestRelease()) {
            new DisplayHints().DisplayOKDialog(R.string.BackupOnlyPossibleForFullVersionDialogText);
        } else {
            Intent listActivityIntent = new Intent(this, ActivityWebiCalBackupRestore.class);
            startActivity(listActivityIntent);
            // This list is closed once the restore screen starts, so going back from the restore
            // screen does not return to this instance.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The string resource passed to the base onCreate is the text for an empty list.
        super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalList);
        // Restoring the cached export options first means that, if the activity was recreated
        // while the save dialog was open, the later onActivityResult still exports with the user's
        // choice; defaults are false.
        if (savedInstanceState != null) {
            cache_exportConfigs_removePassword = savedInstanceState.getBoolean("cache_exportConfigs_removePassword", false);
            cache_exportConfigs_forceSyncedContentBackup = savedInstanceState.getBoolean("cache_exportConfigs_forceSyncedContentBackup", false);
        }
        // Order matters: the layout is set, then displayWebiCals installs the adapter, then
        // registerForButtonActions reads and casts that adapter.
        setContentView(R.layout.new_webical_list);
        displayWebiCals();

        registerForButtonActions();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onCreate, or the restored options silently fall
        // back to false.
        outState.putBoolean("cache_exportConfigs_removePassword", cache_exportConfigs_removePassword);
        outState.putBoolean("cache_exportConfigs_forceSyncedContentBackup", cache_exportConfigs_forceSyncedContentBackup);
    }

    private void registerForButtonActions() {
        // Cast assumes the adapter installed by displayWebiCals; calling this before that, or with
        // another adapter type, fails.
        final DataSourceListAdapter webicalListAdapter = (DataSourceListAdapter) getListAdapter();
        webicalListAdapter.setDataSourceActionListener(new DataSourceListAdapter.DataSourceActionListener() {
            @Override
            public void actionOccured(DataSourceListItem dataSourceListItem, DataSourceListAdapter.DataSourceActions action) {
                // Both handlers run for every action; each one acts only when the item's tag is
                // its own type, so at most one of them responds, and a null item or tag is ignored
                // by both.
                handleWebiCal(dataSourceListItem, action);
                handleTransfairWebiCalPair(dataSourceListItem, action);
            }

            private void handleTransfairWebiCalPair(DataSourceListItem dataSourceListItem, DataSourceListAdapter.DataSourceActions action) {
                if (dataSourceListItem != null && dataSourceListItem.getTag() instanceof TransfairWebiCalPair) {
                    final TransfairWebiCalPair transferWebiCalPair = (TransfairWebiCalPair) dataSourceListItem.getTag();
                    // A pair holds a source and a target entry: AssignData, Sync and SyncState use
                    // the source, CleanUp uses the target, and Sync also passes the target.
                    final DBWebiCalEntry targetWebiCal = transferWebiCalPair.getTarget();
                    final DBWebiCalEntry sourceWebiCal = transferWebiCalPair.getSource();
                    // Test, AssignData, CleanUp and Delete run directly, while Clone, Edit, Sync
                    // and SyncState are handed to executeAndClose; any action without a case here
                    // is ignored.
                    switch (action) {
                        case AssignData:
                            // The assign screen receives only the source's WebiCal, not the pair.
                            Intent assignIntent = ActivityWebiCalTakeoverAppointments.newInstanceForWebiCalAssign(getApplicationContext(), ActivityWebiCalTakeoverAppointments.class, sourceWebiCal.getWebiCal());
                            startActivity(assignIntent);
                            break;
                        case CleanUp:
                            cleanupWebiCalOperation(targetWebiCal);
                            break;
                        case Clone:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    // Clone differs from Edit only in passing the result of
                                    // resetDatabaseIDToUndefined to the editor instead of the pair
                                    // itself.
                                    Intent editConfigIntent = ActivityWebiCalNonCalDAVConfig.CreateIntent(transferWebiCalPair.resetDatabaseIDToUndefined());
                                    startActivity(editConfigIntent);
                                }
                            });
                            break;
                        case Delete:
                            // Uses the pair overload, which deletes with no edit-permission check.
                            deleteWebiCalOperation(transferWebiCalPair);
                            break;
                        case Edit:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    Intent editConfigIntent = ActivityWebiCalNonCalDAVConfig.CreateIntent(transferWebiCalPair);
                                    startActivity(editConfigIntent);
                                }
                            });
                            break;
                        case Sync:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    WebiCalUserAction webicalAction = new WebiCalUserAction();
                                    webicalAction.HandleSelectedWebiCals(sourceWebiCal, targetWebiCal);
                                }
                            });
                            break;
                        case Test:
                            // Pairs are tested with TransfairTestDisplayHelper on the whole pair,
                            // whereas single entries use TestConnectionDisplayHelper on their
                            // inner WebiCal.
                            new TransfairTestDisplayHelper().execute(transferWebiCalPair);
                            break;
                        case SyncState:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    Intent syncStateIntent = BaseActivityComplexConfigSyncStateList.CreateIntent(getApplicationContext(),
                                            ActivityCompleConfigShowSyncStateList.class, transferWebiCalPair.getSource().getDatabaseId());
                                    startActivity(syncStateIntent);
                                }
                            });
                            break;
                    }
                }
            }

            private void handleWebiCal(DataSourceListItem dataSourceListItem, DataSourceListAdapter.DataSourceActions action) {
                // Mirror of the pair handler for a single DBWebiCalEntry: the entry is used for
                // every action, with getWebiCal unwrapped for AssignData and Test.
                if (dataSourceListItem != null && dataSourceListItem.getTag() instanceof DBWebiCalEntry) {
                    final DBWebiCalEntry webical = (DBWebiCalEntry) dataSourceListItem.getTag();
                    switch (action) {
                        case AssignData:
                            Intent assignIntent = ActivityWebiCalTakeoverAppointments.newInstanceForWebiCalAssign(getApplicationContext(), ActivityWebiCalTakeoverAppointments.class, webical.getWebiCal());
                            startActivity(assignIntent);
                            break;
                        case CleanUp:
                            // Single-entry clean-up, through the same confirmation dialog used for
                            // a pair's target.
                            cleanupWebiCalOperation(webical);
                            break;
                        case Clone:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    // As with pairs, Clone passes the result of
                                    // resetDatabaseIDToUndefined, while Edit passes the entry
                                    // itself.
                                    Intent editConfigIntent = ActivityWebiCalNonCalDAVConfig.CreateIntent(webical.resetDatabaseIDToUndefined());
                                    startActivity(editConfigIntent);
                                }
                            });
                            break;
                        case Delete:
                            // This overload checks checkIdEditingIsAllowed, so an entry locked by
                            // an administrator shows the hint instead of the delete dialog.
                            deleteWebiCalOperation(webical);
                            break;
                        case Edit:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    Intent editConfigIntent = ActivityWebiCalNonCalDAVConfig.CreateIntent(webical);
                                    startActivity(editConfigIntent);
                                }
                            });
                            break;
                        case Sync:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    WebiCalUserAction webicalAction = new WebiCalUserAction();
                                    // The one-argument HandleSelectedWebiCals call is the
                                    // single-entry counterpart of the source/target call made for
                                    // pairs.
                                    webicalAction.HandleSelectedWebiCals(webical);
                                }
                            });
                            break;
                        case Test:
                            new TestConnectionDisplayHelper().execute(webical.getWebiCal());
                            break;
                        case SyncState:
                            executeAndClose(new Runnable() {
                                @Override
                                public void run() {
                                    Intent syncStateIntent = BaseActivityComplexConfigSyncStateList.CreateIntent(getApplicationContext(),
                                            ActivityCompleConfigShowSyncStateList.class, webical.getDatabaseId());
                                    startActivity(syncStateIntent);
                                }
                            });
                            break;
                    }
                }
            }
        });
    }
}
