/*
 * Screen for creating or editing one sync configuration whose mode comes from the launching
 * intent. onCreate hides the views that do not apply to the mode, fills every spinner's choices,
 * prefills from login details and then copies any configuration carried in the intent into the
 * form. Saving runs the other way: bindFrom reads the fields, the subclass builds the
 * configuration, and validation decides whether it is inserted or updated. Spinners must be filled
 * before the stored selections are applied. The hide map is built once and kept for the activity's
 * lifetime.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.base.NullHelper;
import com.base.Optional;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.IComplexConfig;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.activities.uihelper.BaseCheckboxHelper;
import com.valvolia.activities.uihelper.ClientCertificateHelper;
import com.valvolia.activities.uihelper.GenericSpinnerHelper;
import com.valvolia.activities.uihelper.Visibility;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SpinnerArrayAdapter;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.draritra.DatabaseId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

/**
 * ComplexConfig is the configuration being edited, DeviceStoreIdentifier is what identifies its
 * assigned data storage, and DavProviderApp is the enum listed in the CalDAV/CardDAV provider
 * spinner.
 */
public abstract class BaseActivityComplexConfig<ComplexConfig extends IComplexConfig<DavProviderApp, DeviceStoreIdentifier> & ConfigWorkWeek.IConfigCustomWorkWeek, DeviceStoreIdentifier, DavProviderApp extends Enum<DavProviderApp> & DisplayEnum>
        extends BaseActivityBase
{
    /**
     * Key for the serialized configuration to edit; when it is absent the screen treats the
     * configuration as new.
     */
    private static final String Extra_WebiCal_Target = "Extra_ComplexConfig_Target";
    private static final String Extra_Sync_Mode = "Extra_Sync_Mode";
    private static final String Extra_Login_Credentials = "Extra_Login_Credentials";

    /**
     * Maps each sync mode to the view IDs hidden for it; filled lazily by fillHideViewsInformation
     * and not rebuilt once it has entries.
     */
    private EnumMap<ESyncMode, List<Integer>> viewsToHide = new EnumMap<>(ESyncMode.class);
    /**
     * Created while the instance is constructed, so getActivityStrategy must already return a
     * usable strategy when this initializer runs.
     */
    private final GenericSpinnerHelper spinnerHelper = new GenericSpinnerHelper(getActivityStrategy().getAppType());

    /**
     * Intent for editing an existing configuration; it stores both the configuration and its
     * connection type, so getESyncMode matches the stored configuration.
     */
    public static <ComplexConfig extends IComplexConfig, ActivityClass extends BaseActivityComplexConfig<?, ?, ?>> Intent CreateIntent(final Context context, final ComplexConfig configToEdit,
                                                                                                                                    final Class<ActivityClass> configActivity)
    {
        final Intent intent = new Intent(context, configActivity);
        intent.putExtra(Extra_WebiCal_Target, configToEdit);
        intent.putExtra(Extra_Sync_Mode, configToEdit.getConnectionType());

        return intent;
    }

    /**
     * Intent for a new configuration of the given mode, with no configuration and no login
     * details, so isNewConfiguration is true and the form starts empty.
     */
    public static <ComplexConfig extends IComplexConfig, ActivityClass extends BaseActivityComplexConfig<?, ?, ?>> Intent CreateIntent(final Context context, final ESyncMode effectiveSyncMode,
                                                                                                                                    final Class<ActivityClass> configActivity)
    {
        final Intent intent = new Intent(context, configActivity);
        intent.putExtra(Extra_Sync_Mode, effectiveSyncMode);

        return intent;
    }

    // Protocol specific add-one
    public static <ComplexConfig extends IComplexConfig, ActivityClass extends BaseActivityComplexConfig<?, ?, ?>> Intent CreateIntent(final Context context, final ESyncMode effectiveSyncMode, final NovelConfigurationDetails configDetails, final Class<ActivityClass> configActivity)
    {
        // Login details go under their own key and are read back by
        // fillUiFromNovelConfigurationDetails to prefill the form.
        final Intent intent = new Intent(context, configActivity);
        intent.putExtra(Extra_Login_Credentials, configDetails);
        intent.putExtra(Extra_Sync_Mode, effectiveSyncMode);

        return intent;
    }

    /**
     * Hides every view listed for the current mode; getESyncMode supplies HTTP when the intent
     * carries no mode.
     */
    public void adaptViewForChosenESyncMode()
    {
        // Must run first so the map has entries; later calls return at once because the map is
        // already filled.
        fillHideViewsInformation();

        final ESyncMode connectionType = getESyncMode();
        if (connectionType != null)
            for (final Integer resId : viewsToHide.get(connectionType))
                findViewById(resId).setVisibility(View.GONE);
    }

    /**
     * Reads every form field, spinner and checkbox into plain values, lets the subclass build the
     * configuration from them, then copies the work-week settings onto it.
     */
    protected ComplexConfig bindFrom()
    {
        final String webicalName = FancyEditTextHelper.getFancyExitText(this, R.id.etWebiCalName);
        final String url = FancyEditTextHelper.getFancyExitText(this, R.id.etServerURL);
        final String username = FancyEditTextHelper.getFancyExitText(this, R.id.etUsername);
        final String password = FancyEditTextHelper.getFancyExitText(this, R.id.etPassword);
        final String clientCerticateAlias = ClientCertificateHelper.getClientCertificateAlias(this);
        final ESyncDirection syncDirection = (ESyncDirection) GenericSpinnerHelper.getEnumSpinnerSelection(this, R.id.syncDirectionSpinner);
        final EWebDavProvider webDavProvider = (EWebDavProvider) GenericSpinnerHelper.getEnumSpinnerSelection(this, R.id.accessModeSpinnerWebDAV);
        final EAutoSyncInterval autoSyncInterval = (EAutoSyncInterval) GenericSpinnerHelper.getEnumSpinnerSelection(this, R.id.customSyncInterval);
        // Kept as a raw Enum and cast to DavProviderApp below; the spinner was filled from
        // getCalDAVOrCardDAVProviderEnumClass, which keeps that cast consistent.
        final Enum davType = (Enum) GenericSpinnerHelper.getEnumSpinnerSelection(this, R.id.accessModeSpinnerCalDAV);
        final boolean active = BaseCheckboxHelper.getCheckBoxState(this, R.id.checkboxActiveWebiCal);

        final ComplexConfig resetConfig = finalizeBindingFrom(
                webicalName,
                url,
                username,
                password,
                clientCerticateAlias,
                syncDirection,
                webDavProvider,
                autoSyncInterval,
                active,
                (DavProviderApp) davType
        );
        // Work-week values are applied after the subclass has built the object, so they land on
        // the configuration that is returned.
        ConfigWorkWeek.bindFromConfigActivity(this, resetConfig);

        return resetConfig;
    }

    /**
     * Subclass hook that turns the values read by bindFrom into a configuration object.
     */
    protected abstract ComplexConfig finalizeBindingFrom(
            String name,
            String url,
            String username,
            String password,
            String cliCeritifcateAlias,
            ESyncDirection syncDirection,
            EWebDavProvider webDavProvider,
            EAutoSyncInterval autoSyncInterval,
            boolean active,
            DavProviderApp calendarProvider
    );

    /**
     * Subclass hook that bindWholeWebiCalTo calls last, to fill the views only the subclass knows
     * about.
     */
    protected abstract void bindSpecificTo(ComplexConfig resetConfig);

    /**
     * Copies the configuration carried by the intent into the form; when there is none, nothing is
     * touched and the fields keep their defaults or prefilled values.
     */
    private void bindWholeWebiCalTo()
    {
        final ComplexConfig toEditWebiCal = syncConfigDataStorageTarget();
        if (toEditWebiCal == null)
            return;

        // Generic initialization
        FancyEditTextHelper.setFancyExitText(toEditWebiCal.getConfigName(), this, R.id.etWebiCalName);
        FancyEditTextHelper.setFancyExitText(toEditWebiCal.getURL(), this, R.id.etServerURL);
        FancyEditTextHelper.setFancyExitText(toEditWebiCal.getUsername(), this, R.id.etUsername);
        FancyEditTextHelper.setFancyExitText(toEditWebiCal.getPassword(), this, R.id.etPassword);
        ClientCertificateHelper.setClientCertificateAlias(this, toEditWebiCal.getClientCeritifcateAlias());
        GenericSpinnerHelper.setSpinnerSelection(toEditWebiCal.getSyncDirection(), this, R.id.syncDirectionSpinner);

        // WebDAV
        GenericSpinnerHelper.setSpinnerSelection(toEditWebiCal.getWebDavProvider(), this, R.id.accessModeSpinnerWebDAV);
        GenericSpinnerHelper.setSpinnerSelection(toEditWebiCal.getCustomSyncIntervall(), this, R.id.customSyncInterval);
        // CalDAV & CardDAV
        GenericSpinnerHelper.setSpinnerSelection(toEditWebiCal.getCalDavOrCardDAVProvider(), this, R.id.accessModeSpinnerCalDAV);

        BaseCheckboxHelper.setCheckBoxState(toEditWebiCal.getActive().to(), this, R.id.checkboxActiveWebiCal);
        // Runs before the work-week and subclass binding; it may show a dialog when the
        // configuration has no assigned storage.
        handleTargetCalendarStateForExistingConfiguration(toEditWebiCal);
        ConfigWorkWeek.bindToConfigActivity(this, toEditWebiCal);

        bindSpecificTo(toEditWebiCal);
    }

    /**
     * Saves the form. When preUpdateOrCreate rejects the configuration, nothing is stored and the
     * screen stays open; otherwise a new configuration is inserted or an existing one updated, and
     * the activity finishes.
     */
    public void createOrUpdateWebiCal()
    {
        final ComplexConfig resetConfig = bindFrom();

        if (preUpdateOrCreate(resetConfig))
        {
            if (isNewConfiguration())
            {
                // The returned ID is needed to tie the persistent storage permission below to this
                // configuration.
                final DatabaseId webicalId = storeNewConfiguration(resetConfig);

                // The URL field's text is parsed as the URI on which the permission is taken.
                final String url = FancyEditTextHelper.getFancyExitText(this, R.id.etServerURL);
                // && binds tighter than ||, so Cloud always requires the permission while File
                // does only when the modern storage manager must be used; File with
                // mustUseModernStorageManager false gives false.
                final boolean requirePersistentPermission =
                        getESyncMode() == ESyncMode.Cloud
                                || getESyncMode() == ESyncMode.File
                                && BaseNovelStorageAccess.mustUseModernStorageManager();
                if (requirePersistentPermission)
                    BaseModernStorage.takePersistentPermission(this, webicalId, Uri.parse(url));
            } else
                updateExistingConfiguration(resetConfig);

            finish();
        } else
            MyLogger.Error("Config validation failed, not even trying to store it");
    }

    /**
     * Validation hook; returning false stops saving and only logs an error.
     */
    protected abstract boolean preUpdateOrCreate(ComplexConfig resetConfig);

    protected abstract DatabaseId storeNewConfiguration(ComplexConfig resetConfig);

    protected abstract void updateExistingConfiguration(ComplexConfig resetConfig);

    /**
     * Called once for every sync mode while the map is built; a result without values adds
     * nothing.
     */
    protected abstract List<Integer> customFillHideViewsInformationExtensions(ESyncMode connectionType);

    /**
     * Builds the per-mode hide lists from shared groups. The calendar-transfer views are folded
     * into each non-Transfair group, each mode then gets its group combined with the
     * new-versus-update views, and subclass extensions are appended last.
     */
    private void fillHideViewsInformation()
    {
        if (ListHelper.HasValues(viewsToHide))
            return;

        // Hide list of views depending on the selected type of connection adapts here
        final List<Integer> commonViewsIdsToHide = new ArrayList<Integer>()
        {
            {
                // Group used by CalDAV and CardDAV.
                add(R.id.llWebDAVFineTune);
                add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
                add(R.id.llWebDAVFineTune);
            }
        };
        final List<Integer> commonWebViewsIdsToHide = new ArrayList<Integer>()
        {
            {
                // Group used by HTTP.
                add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
                add(R.id.HelpTextClientCertificate);
                add(R.id.llCalDAVFineTune);
            }
        };

        final List<Integer> commonFTPViewsIdsToHide = new ArrayList<Integer>()
        {
            {
                // Group used by FTP; it matches the HTTP group but also hides the WebDAV fine-tune
                // block.
                add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
                add(R.id.HelpTextClientCertificate);
                add(R.id.llCalDAVFineTune);
                add(R.id.llWebDAVFineTune);
            }
        };

        final List<Integer> commonOfflineViewsIdsToHide = new ArrayList<Integer>()
        {
            {
                // Group shared by File and Cloud, which have no login credentials to show.
                add(R.id.MainTipsNonCalDAVWebiCalConfig);
                add(R.id.llLoginCredentials);
                add(R.id.llCalDAVFineTune);
                add(R.id.llWebDAVFineTune);
            }
        };


        final List<Integer> commonTransfairHide = new ArrayList<Integer>()
        {
            {
                // Group used by Transfair; it is not merged with the calendar-transfer views, so
                // those stay visible only in this mode.
                add(R.id.HTWebicalUrl);
                add(R.id.SeparatorTargetCalendarNormal);
                add(R.id.llLoginCredentials);
                add(R.id.llCalDAVFineTune);
                add(R.id.llWebDAVFineTune);
                add(R.id.htWebicalPrefix);
                add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
                add(R.id.MainTipsNonCalDAVWebiCalConfig);
                add(R.id.llAttendeeHandling);
                add(R.id.llAlarmHandling);
            }
        };

        // Calendar transfair views, hidden for all non-transfair modes
        final List<Integer> viewsToHideCalendarTransfair = new ArrayList<Integer>()
        {
            {
                add(R.id.MainTipsCalendarTransfer);
                add(R.id.llCalendarSource);
                add(R.id.SeparatorTargetCalendarTransfair);
            }
        };
        // Hide views depending on the applications state (e.g. new vs. update)
        final List<Integer> viewsToHideDependingOnAppState = new ArrayList<Integer>()
        {
            {
                // Decided once, when the map is built, from the configuration carried in the
                // intent.
                if (isUpdateConfiguration())
                {
                    add(R.id.MainTipsCalendarTransfer);
                    add(R.id.MainTipsNonCalDAVWebiCalConfigNonServer);
                    add(R.id.MainTipsNonCalDAVWebiCalConfig);
                } else
                {
                    add(R.id.MainTipsUpdateWebiCal);
                }
            }
        };

        // Now combine the lists
        ListHelper.CombineLists(commonViewsIdsToHide, viewsToHideCalendarTransfair);
        ListHelper.CombineLists(commonWebViewsIdsToHide, viewsToHideCalendarTransfair);
        ListHelper.CombineLists(commonFTPViewsIdsToHide, viewsToHideCalendarTransfair);
        ListHelper.CombineLists(commonOfflineViewsIdsToHide, viewsToHideCalendarTransfair);
        viewsToHide.clear();

        // CardDAV and CalDAV use the same group, and File and Cloud both use the offline group.
        viewsToHide.put(ESyncMode.CardDAV, ListHelper.CombineLists(commonViewsIdsToHide, viewsToHideDependingOnAppState));
        viewsToHide.put(ESyncMode.CalDAV, ListHelper.CombineLists(commonViewsIdsToHide, viewsToHideDependingOnAppState));
        viewsToHide.put(ESyncMode.HTTP, ListHelper.CombineLists(commonWebViewsIdsToHide, viewsToHideDependingOnAppState));
        viewsToHide.put(ESyncMode.FTP, ListHelper.CombineLists(commonFTPViewsIdsToHide, viewsToHideDependingOnAppState));
        viewsToHide.put(ESyncMode.File, ListHelper.CombineLists(commonOfflineViewsIdsToHide, viewsToHideDependingOnAppState));
        viewsToHide.put(ESyncMode.Cloud, ListHelper.CombineLists(commonOfflineViewsIdsToHide, viewsToHideDependingOnAppState));
        viewsToHide.put(ESyncMode.Transfair, ListHelper.CombineLists(commonTransfairHide, viewsToHideDependingOnAppState));

        // Add potential extension for each mode
        for (ESyncMode syncMode : ESyncMode.values())
        {
            // A mode needs an entry in the map above before its extensions can be appended to it.
            final List<Integer> extendedCustomHidden = customFillHideViewsInformationExtensions(syncMode);
            if (ListHelper.HasValues(extendedCustomHidden))
                viewsToHide.get(syncMode).addAll(extendedCustomHidden);
        }
    }

    /**
     * Read from the intent on every call, with HTTP as the fallback when no mode was passed.
     */
    protected ESyncMode getESyncMode()
    {
        return NullHelper.coalesce((ESyncMode) getIntent().getSerializableExtra(Extra_Sync_Mode), ESyncMode.HTTP);
    }

    /**
     * Present only when the intent was built by the CreateIntent overload that takes login
     * details.
     */
    private NovelConfigurationDetails getNovelConfigurationDetails()
    {
        return (NovelConfigurationDetails) getIntent().getSerializableExtra(Extra_Login_Credentials);
    }

    /**
     * Helper method that fills UI information for custom protocol configuration pipelines
     */
    private void fillUiFromNovelConfigurationDetails()
    {
        final NovelConfigurationDetails novelConfigDetails = getNovelConfigurationDetails();
        if (novelConfigDetails != null)
        {
            // Suggest name for new configuration
            setWebiCalDefaultName();
            // These prefilled values are set before bindWholeWebiCalTo runs, so a configuration
            // carried in the intent overwrites them.
            FancyEditTextHelper.setFancyExitText(novelConfigDetails.getUsername(), this, R.id.etUsername);
            FancyEditTextHelper.setFancyExitText(novelConfigDetails.getPassword(), this, R.id.etPassword);
            FancyEditTextHelper.setFancyExitText(novelConfigDetails.getUrlOrPath(), this, R.id.etServerURL);
        }
    }

    /**
     * Locks the URL field when it points to a storage location picked elsewhere: always for Cloud,
     * and for File only when the URL's storage manager type is Modern (&& binds before ||).
     */
    private void disableServerURLEditingIfNecessary()
    {
        final String serverURL = FancyEditTextHelper.getFancyExitText(this, R.id.etServerURL);

        final ESyncMode connectionType = getESyncMode();
        final boolean pointsToCloudFile =
                connectionType == ESyncMode.Cloud
                        || connectionType == ESyncMode.File && (BaseNovelStorageAccess.EStorageManagerType.fromUri(Uri.parse(serverURL)) == BaseNovelStorageAccess.EStorageManagerType.Modern);
        if (pointsToCloudFile)
            FancyEditTextHelper.disableEditText(this, R.id.etServerURL);
    }

    /**
     * With no assigned storage, warns the user and swaps the storage row for a missing-target
     * notice. Otherwise it preselects the assigned storage and, for an update, locks the spinner
     * so the target cannot change.
     */
    private void handleTargetCalendarStateForExistingConfiguration(final ComplexConfig resetConfig)
    {
        if (resetConfig != null)
        {
            if (!Optional.isPresent(resetConfig.getAssignedDataStorage()))
            {
                // Configuration requires a target calendar but doesn't have one attached
                getActivityStrategy().displayOKDialog(R.string.WebiCalEditSelectCalendarNotAvailable);
                Visibility.gone(R.id.htlDataStorage, this);
                Visibility.visible(R.id.syncTargetMissing, this);
            } else
            {
                spinnerTargetCalendarPrepare(resetConfig.getAssignedDataStorage().get());
                if (isUpdateConfiguration())
                {
                    // View layout handling...
                    final Spinner targetDataStorageSpinner = (Spinner) findViewById(R.id.calendarSpinnerTarget);
                    targetDataStorageSpinner.setEnabled(false);
                    targetDataStorageSpinner.setClickable(false);

                    final SpinnerAdapter adapter = targetDataStorageSpinner.getAdapter();
                    // Disable selection per item as well
                    if (adapter instanceof SpinnerArrayAdapter) ((SpinnerArrayAdapter) adapter).disableSelection();
                }
            }
        }
    }

    /**
     * Hides the help texts that don't apply depending on whether a configuration is created or updated.
     */
    private void handleWebiCalNewOrUpdateGuiState()
    {
        if (isUpdateConfiguration())
        {
            findViewById(R.id.createNewCalendarHelpTextLayout).setVisibility(View.GONE);
            findViewById(R.id.calendarSpinnerHelpTextNewWebiCal).setVisibility(View.GONE);
            findViewById(R.id.calendarSpinnerHelpTextSourceCalendarNew).setVisibility(View.GONE);

            FancyEditTextHelper.setFancyEditTextInPasswordProtectionMode(this, R.id.etPassword);
        } else
        {
            findViewById(R.id.calendarSpinnerHelpTextUpdateWebiCal).setVisibility(View.GONE);
            findViewById(R.id.calendarSpinnerHelpTextSourceCalendarEdit).setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the target spinner with no preselected storage; used at start-up, before any
     * configuration is bound.
     */
    protected void spinnerTargetCalendarPrepare()
    {
        spinnerTargetCalendarPrepare(null);
    }
    /**
     * Receives null from the no-argument overload, otherwise the storage assigned to the
     * configuration.
     */
    protected abstract void spinnerTargetCalendarPrepare(DeviceStoreIdentifier storeIdentifierToDisplay);

    /**
     * Used in this class only to count existing configurations for the default name suggestion.
     */
    protected abstract List<ComplexConfig> getAllConfigurations();

    /**
     * Fills every spinner's choices; must run before bindWholeWebiCalTo so stored selections can
     * be applied.
     */
    private void initalizeSpinners()
    {
        spinnerTargetCalendarPrepare();

        spinnerCustomSyncIntervalPrepare();
        spinnerWebDavProviderPrepare();
        spinnerSyncDirectionPrepare();
        initCalDAVAndCardDAVProviderSpinner();
        // Configuration with WorkWeek configuration
        spinnerCustomSyncBetweenDaysPrepare();
    }

    private void initCalDAVAndCardDAVProviderSpinner()
    {
        final Class<DavProviderApp> calDAVOrCardDAVProviderEnumClass = getCalDAVOrCardDAVProviderEnumClass();
        spinnerHelper.initSpinnerNoDetails(this, R.id.accessModeSpinnerCalDAV, calDAVOrCardDAVProviderEnumClass);
    }

    protected abstract Class<DavProviderApp> getCalDAVOrCardDAVProviderEnumClass();

    /**
     * A configuration counts as new when the intent carries none, or carries one whose database ID
     * is not defined.
     */
    public boolean isNewConfiguration()
    {
        return syncConfigDataStorageTarget() == null || !DatabaseId.isDefined(syncConfigDataStorageTarget().getDatabaseId());
    }

    public boolean isUpdateConfiguration()
    {
        return !isNewConfiguration();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_webical_non_caldav_guided_final_configuration);
        activateExitWarning();
        // Needs the layout set above, since it hides views by ID.
        adaptViewForChosenESyncMode();

        initalizeSpinners();
        ClientCertificateHelper.displayClientCertificateAlias(this);

        fillUiFromNovelConfigurationDetails();

        handleWebiCalNewOrUpdateGuiState();

        // Runs after spinner setup and prefilling, so stored values win over defaults and login
        // details.
        bindWholeWebiCalTo();

        // More post-init automated GUI fill up
        FancyEditTextHelper.setProtocol(this, R.id.etServerURL, getESyncMode());
        // Checked last so it sees the URL text after binding and protocol setup.
        disableServerURLEditingIfNecessary();
    }

    @Override
    protected void finishedHandlingPermissionGranting()
    {

    }

    /**
     * Returns null when the intent carries no configuration, as with both CreateIntent overloads
     * for new configurations.
     */
    public ComplexConfig syncConfigDataStorageTarget()
    {
        return (ComplexConfig) getIntent().getSerializableExtra(Extra_WebiCal_Target);
    }

    public abstract void testConfiguration(View view);

    /**
     * Click handler; it ignores the view and runs the same save path as createOrUpdateWebiCal.
     */
    public void saveConfiguration(final View view)
    {
        createOrUpdateWebiCal();
    }

    /**
     * Suggests "Config-N", where N is one more than the number of stored configurations: three
     * configurations give Config-4, none gives Config-1.
     */
    private void setWebiCalDefaultName()
    {
        final List<ComplexConfig> allConfigurations = getAllConfigurations();

        long defaultWebiCalNewNameSuffine = 1;
        if (ListHelper.HasValues(allConfigurations))
            defaultWebiCalNewNameSuffine += allConfigurations.size();
        FancyEditTextHelper.setFancyExitText("Config" + "-" + defaultWebiCalNewNameSuffine, this, R.id.etWebiCalName);
    }

    /**
     * Sets up the hour spinners and then applies the default work week, which bindWholeWebiCalTo
     * overwrites later for an existing configuration.
     */
    private void spinnerCustomSyncBetweenDaysPrepare()
    {
        spinnerHelper.initalizeCustomAutoSyncOnlyDuringSpecificHours(this, R.id.customSyncHours, R.id.customSyncHoursFrom, R.id.customSyncHoursTill);

        final ConfigWorkWeek defaultConfig = ConfigWorkWeek.defaultConfig();
        defaultConfig.bindToConfigActivity(this);
    }

    private void spinnerCustomSyncIntervalPrepare()
    {
        spinnerHelper.initalizeCustomAutomaticSyncInterval(this, R.id.customSyncInterval);
    }

    private void spinnerSyncDirectionPrepare()
    {
        // Only the directions allowed for the current mode are offered, so the spinner's choices
        // change with the mode.
        final List<ESyncDirection> syncDirections = Arrays.asList(ESyncDirection.directionsForType(getESyncMode()));

        final SimpleDetailedEnumSpinnerAdapter<ESyncDirection> syncDirectionSelection = new SimpleDetailedEnumSpinnerAdapter<>(this, syncDirections, getActivityStrategy().getAppType());
        final Spinner spinner = (Spinner) findViewById(R.id.syncDirectionSpinner);
        spinner.setAdapter(syncDirectionSelection);
    }

    private void spinnerWebDavProviderPrepare()
    {
        spinnerHelper.initiliazeWebDAVProvider(this, R.id.accessModeSpinnerWebDAV);
    }
}
