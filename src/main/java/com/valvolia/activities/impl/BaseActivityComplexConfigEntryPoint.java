/*
 * Lets the user pick a data access mode from a spinner and then opens the matching guided or
 * professional configuration screen. onCreate inflates the layout and fills the spinner; both
 * button handlers go through startConfiguration, which dispatches at once when the adapter's
 * hasDisplayedSelectionOptions is true and otherwise shows a confirmation dialog that runs the
 * same dispatch. The sync mode is read fresh from the spinner's selected item on each call, so the
 * spinner must be set up before any start. Subclasses supply the target activity classes, the
 * single DAV mode to offer and the modes to hide.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DataAccessModeAdapter;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;

import java.util.Arrays;

public abstract class BaseActivityComplexConfigEntryPoint
        extends BaseActivityBase {

    /**
     * Tells startConfiguration and its dialog callback which of the two execute methods to run.
     */
    private enum ConfigMode {
        Professional,
        Guided
    }

    /**
     * Both DAV modes go to the known-vendor list; File, FTP, HTTP and Cloud go to the guided
     * non-DAV screen; Transfair goes to the professional screen even on this guided path. Any
     * other mode only logs a warning and starts nothing.
     */
    public void executeGuidedConfiguration() {
        ESyncMode syncMode = this.getSyncMode();
        switch (syncMode) {
            // DAV Access
            case CardDAV:
            case CalDAV:
                startActivity(new Intent(this, this.getActivityClassForKnownVendors()));
                break;

            // Other, general access
            case File:
            case FTP:
            case HTTP:
            case Cloud:
                startActivity(this.getNonDavGuided(syncMode));
                break;

            case Transfair:
                startActivity(this.getNonDavProfessional(syncMode));
                break;

            default:
                MyLogger.Warn("Unsupported sync mode used to start the guided configuration!");
        }
    }

    /**
     * Unlike the guided path, DAV modes here skip the vendor list and go straight to the
     * professional screen, while Cloud goes to the guided one.
     */
    public void executeProfessionalConfiguration() {
        ESyncMode syncMode = this.getSyncMode();
        switch (syncMode) {
            case File:
                // File is split by device storage rules: without the modern storage manager it
                // stays professional, otherwise it falls to the guided screen even though
                // professional was requested.
                if (BaseNovelStorageAccess.mustUseModernStorageManager() == false) {
                    // For older devices we continue with the ProfessionalVersion
                    startActivity(this.getNonDavProfessional(syncMode));
                    break;
                }

                // When the modern storage manager is required, use the guided configuration
                startActivity(this.getNonDavGuided(syncMode));
                break;

            // These use the professional configuration
            case CardDAV:
            case CalDAV:
            case FTP:
            case HTTP:
            case Transfair:
                startActivity(this.getNonDavProfessional(syncMode));
                break;

            // Use Guided confiruation for all things using the Cloud access infrastructure
            case Cloud:
                startActivity(this.getNonDavGuided(syncMode));
                break;

            default:
                MyLogger.Warn("Unsupported sync mode used to start the professional configuration!");
        }
    }

    /**
     * Passes the activity itself as context, whereas getNonDavProfessional passes the application
     * context; each wraps the mode and the subclass-supplied activity class through a static
     * CreateIntent factory.
     */
    protected Intent getNonDavGuided(ESyncMode syncMode) {
        return BaseActivityGuidedNONDAVComplexConfigConfiguration.CreateIntent(
                this,
                syncMode,
                this.getActivityClassForGuidedNonDavConfig()
        );
    }
    protected Intent getNonDavProfessional(ESyncMode syncMode) {
        return BaseActivityComplexConfig.CreateIntent(
                this.getApplicationContext(),
                syncMode,
                this.getNonDavProfessionalActivityClass()
        );
    }


    /**
     * The cast to ESyncMode holds because initAccessModeSpinner builds the adapter from an
     * ESyncMode list.
     */
    private ESyncMode getSyncMode() {
        return (ESyncMode) ((Spinner) this.findViewById(R.id.accessModeSpinner)).getSelectedItem();
    }

    /**
     * Relies on the DataAccessModeAdapter installed by initAccessModeSpinner, so it is only
     * meaningful after onCreate.
     */
    public boolean hasAccessModeSelectionBeenChanged() {
        // Get the spinner, get the adapter, cast the adapter
        DataAccessModeAdapter adapter = (DataAccessModeAdapter)((Spinner) this.findViewById(R.id.accessModeSpinner)).getAdapter();

        // Does it indicate the user made a selection
        return adapter.hasDisplayedSelectionOptions();
    }

    /**
     * Builds the mode list in display order: DAV mode, HTTP, FTP, File, Transfair, then drops the
     * subclass's unsupported modes and appends Cloud last only when OpenDocument is available.
     * Example: unsupported {FTP} with OpenDocument available gives DAV, HTTP, File, Transfair,
     * Cloud.
     */
    private void initAccessModeSpinner() {
        // Get all the modes we want to show in the ListView, this decided wich options shoul be show to the user. WebiCal for example includes CalDAV but not CardDAV
        ESyncMode[] supportedModes = (ESyncMode[])
                ArrayHelper.toArray(
                        new ESyncMode[]
                        {
                                this.getCalDAVOrCardDAV(),
                                ESyncMode.HTTP,
                                ESyncMode.FTP,
                                ESyncMode.File,
                                // Transfair
                                ESyncMode.Transfair
                        });

        // Remove those not-supported values
        supportedModes = ArrayHelper.removeIfPresent(supportedModes, this.nonSupportedSyncModes());
        this.getStorageAccess();

        ESyncMode[] wantedModes = supportedModes;
        if (BaseNovelStorageAccess.canUseStorageManagerOpenDocument()) {
            wantedModes = ArrayHelper.addElementToArray(ESyncMode.class,supportedModes, ESyncMode.Cloud);
        }

        // New Spinner with Adapter
        DataAccessModeAdapter adapter = new DataAccessModeAdapter(
                this,
                Arrays.asList(wantedModes),
                this.getActivityStrategy().getAppType());

        // Attach the adapter to the spinner
        ((Spinner) this.findViewById(R.id.accessModeSpinner)).setAdapter(adapter);
    }

    protected abstract ESyncMode[] nonSupportedSyncModes();

    protected abstract ESyncMode getCalDAVOrCardDAV();

    protected abstract BaseNovelStorageAccess getStorageAccess();

    /**
     * Any failure starting the configuration list is logged rather than thrown, so the entry
     * screen stays open.
     */
    public void manageExistingWebicals(@SuppressWarnings("UnusedParameters") View view) {
        try {
            // Open the list of existing configurations
            Intent intent = new Intent(this, this.getActivityClassForConfigurationList());
            startActivity(intent);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error manageing existing webicals");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The layout must be set before initAccessModeSpinner, since it looks up the spinner by id
        // in this content view.
        this.setContentView(R.layout.new_webical_config_entry);
        this.initAccessModeSpinner();
    }

    /**
     * Click handler; the view argument is not used.
     */
    public void startGuidedConfiguration(View view) {
        this.startConfiguration(ConfigMode.Guided);
    }

    public void startProfessionalConfiguration(View view) {
        this.startConfiguration(ConfigMode.Professional);
    }

    /**
     * A false result from hasAccessModeSelectionBeenChanged does not block the user; it only adds
     * a confirmation step before the same dispatch.
     */
    public void startConfiguration(final ConfigMode configMode) {
        // Check if the user has selected an access mode
        if (this.hasAccessModeSelectionBeenChanged()) {
            if (configMode == ConfigMode.Guided) {
                this.executeGuidedConfiguration();
            } else {
                this.executeProfessionalConfiguration();
            }

        } else {
            // Get a display string from the option in the spinner
            String accessModeDisplayString = this.getString(getSyncMode().getTranslationStringID_SHORT());
            String msgToDisplay = String.format(this.getString(R.string.AccessModeNotChangesHint), accessModeDisplayString);
            // Specify a new action for the dialog
            Runnable okToStartConfiguration = new Runnable() {
                @Override
                public void run() {
                    if (configMode == ConfigMode.Guided) {
                        executeGuidedConfiguration();
                    } else {
                        executeProfessionalConfiguration();
                    }

                }
            };

            // Show information to the user, but let him continue
            this.getActivityStrategy().displayBooleanDialog(msgToDisplay, okToStartConfiguration, this.getString(R.string.AccessModeFine), this.getString(R.string.AccessModeIssue));
        }
    }
    /**
     * Subclass hooks naming the concrete activities for the configuration list, vendor list and
     * guided non-DAV screen.
     */
    protected abstract <A extends BaseActivityComplexConfigsList> Class<A> getActivityClassForConfigurationList();

    protected abstract <A extends BaseActivityVendorList> Class<A> getActivityClassForKnownVendors()  ;
    protected abstract <A extends BaseActivityGuidedNONDAVComplexConfigConfiguration> Class<A> getActivityClassForGuidedNonDavConfig() ;

    /**
     * This screen needs no follow-up after permissions are granted.
     */
    @Override
    protected void finishedHandlingPermissionGranting() {
        // no code required at this point
    }


    /**
     * Subclass hook for the professional screen used by getNonDavProfessional.
     */
    protected abstract <A extends BaseActivityComplexConfig> Class<A> getNonDavProfessionalActivityClass();


}
