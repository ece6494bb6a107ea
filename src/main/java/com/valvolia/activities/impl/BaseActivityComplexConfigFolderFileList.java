/*
 * Lets the user browse a local, FTP or WebDAV storage and choose a file, then opens the subclass's
 * configuration activity for that file. CreateIntent puts the sync mode and optional login details
 * into the intent. onCreate builds the storage navigator from them. onResume and every navigation
 * step start a NavigateToFolder task, which lists elements off the UI thread and hands them to
 * updateDisplayedFilesAndFolders for sorting and display. Selecting a folder moves the navigator
 * into it, and selecting a file enables the configure button. The navigator is the shared state
 * that the UI handlers move and the background task reads.
 */
package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.storageconfig.FTPStorage;
import com.valvolia.storageconfig.FileStorage;
import com.valvolia.storageconfig.IStoreageNavigator;
import com.valvolia.storageconfig.StoreageElement;
import com.valvolia.storageconfig.WebDAVStorage;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseActivityComplexConfigFolderFileList extends BaseActivityBaseList
{
    /**
     * Intent extra keys. getSyncMode and getLoginDetails read the values back with
     * getSerializableExtra.
     */
    private static final String Extra_Sync_Mode = "Extra_Sync_Mode";
    private static final String Extra_Login_Credentials = "Extra_Login_Credentials";

    /**
     * Created once in onCreate. The UI handlers move its position and NavigateToFolder lists
     * elements at that position.
     */
    private IStoreageNavigator navigator;

    /**
     * loginDetails may be null, which is how file mode is started. InitStorageNav then falls back
     * to the default file storage path.
     */
    public static <C extends BaseActivityComplexConfigFolderFileList> Intent CreateIntent(Context source,
                                                                                         Class<C> target, ESyncMode syncMode,
                                                                                         NovelConfigurationDetails loginDetails)
    {
        Intent result = new Intent(source, target);

        result.putExtra(Extra_Sync_Mode, syncMode);
        result.putExtra(Extra_Login_Credentials, loginDetails);

        return result;
    }

    /**
     * Supplied by the subclass. continueWithConfiguration passes it to
     * BaseActivityComplexConfig.CreateIntent as the activity to launch.
     */
    protected abstract <A extends BaseActivityComplexConfig> Class<A> getProfessionalConfigActivityClass();

    public static <C extends BaseActivityComplexConfigFolderFileList> Intent CreateIntentFileMode(Activity from,
                                                                                                  Class<C> target)
    {
        // Passing null credentials makes InitStorageNav start at
        // FileStorage.getFileStorageStartingPath().
        return CreateIntent(from, target, ESyncMode.File, null);
    }

    public void backToPreviousFolder(View clickedView)
    {
        // The navigator changes first so that the refresh lists the parent folder.
        this.navigator.moveBack();
        this.refreshDisplayedFilesAndFolders();
    }

    /**
     * Only the first selected item is used. If nothing is selected, the click does nothing.
     */
    public void continueWithConfiguration(View clickedView)
    {
        DataSystemEntityListAdapter listAdapter = (DataSystemEntityListAdapter) this.getListAdapter();
        List<DataSystemDisplayEntity> selectedItems = listAdapter.getSelectedItems();
        DataSystemDisplayEntity selectedItem = ListHelper.FirstOrNull(selectedItems);
        ESyncMode syncMode = this.getSyncMode();
        NovelConfigurationDetails loginCredentials = this.getLoginDetails();

        if (selectedItem != null)
        {
            StoreageElement tag = (StoreageElement) selectedItem.getTag();
            // The path always comes from the selected element. Username and password are added
            // only when the activity was launched with login details.
            NovelConfigurationDetails configurationCredentials = new NovelConfigurationDetails(tag.pathToElement());

            if (loginCredentials != null)
                configurationCredentials = new NovelConfigurationDetails(tag.pathToElement(), loginCredentials.getUsername(),
                        loginCredentials.getPassword());

            Intent intent = BaseActivityComplexConfig.CreateIntent(this, syncMode, configurationCredentials,
                    this.getProfessionalConfigActivityClass());
            startActivity(intent);
        }
    }

    private NovelConfigurationDetails getLoginDetails()
    {
        return (NovelConfigurationDetails) this.getIntent().getSerializableExtra(Extra_Login_Credentials);
    }

    private ESyncMode getSyncMode()
    {
        return (ESyncMode) this.getIntent().getSerializableExtra(Extra_Sync_Mode);
    }

    /**
     * Picks the storage implementation from the sync mode. An unhandled mode is logged and leaves
     * the navigator null.
     */
    private IStoreageNavigator InitStorageNav()
    {
        IStoreageNavigator result = null;
        NovelConfigurationDetails loginDetails = this.getLoginDetails();
        ESyncMode syncMode = this.getSyncMode();

        switch (syncMode)
        {
            case File:
                // In File mode, a given path wins. Without login details, browsing starts at the
                // storage's default starting path.
                result = new FileStorage(loginDetails != null ? loginDetails.getUrlOrPath() : FileStorage.getFileStorageStartingPath());
                break;
            case FTP:
                result = new FTPStorage(loginDetails.getUrlOrPath(), loginDetails.getUsername(), loginDetails.getPassword());
                break;
            case HTTP:
                result = new WebDAVStorage(loginDetails.getUrlOrPath(), loginDetails.getUsername(), loginDetails.getPassword());
                break;
            default:
                MyLogger.Warn("Guided Folder List does not support the given protocol!");
                break;
        }

        return result;
    }

    /**
     * Called with null when a selection is removed, which disables the button. A File enables
     * configuration. A Folder is entered at once and the list is reloaded, so a folder never stays
     * selected as the configuration target.
     */
    private void newFileOrFolderSelected(DataSystemDisplayEntity selectedItem)
    {
        Button configureButton = (Button) this.findViewById(R.id.configureSelectedFileButton);

        if (selectedItem == null)
            configureButton.setEnabled(false);
        else
        {
            DataSystemDisplayEntity.EntityType selectedItemType = selectedItem.getType();

            switch (selectedItemType)
            {
                case File:
                    configureButton.setEnabled(true);
                    break;
                case Folder:
                    configureButton.setEnabled(false);
                    StoreageElement newRoute = (StoreageElement) selectedItem.getTag();
                    this.navigator.moveTo(newRoute);
                    this.refreshDisplayedFilesAndFolders();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before the navigator is built, and the navigator must exist
        // before onResume starts the first listing.
        super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalNoFolder);
        this.setContentView(R.layout.new_webical_non_caldav_guided_file_list);
        this.navigator = InitStorageNav();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.refreshDisplayedFilesAndFolders();
    }

    /**
     * Every call starts a new background task. The list changes only when that task finishes.
     */
    private void refreshDisplayedFilesAndFolders()
    {
        NavigateToFolder task = new NavigateToFolder(this);
        task.execute();
    }

    /**
     * Runs on the UI thread with the task result. The configure button is disabled because the new
     * adapter starts with no selection.
     */
    private void updateDisplayedFilesAndFolders(StoreageElement[] listItems)
    {
        Button configureButton = (Button) this.findViewById(R.id.configureSelectedFileButton);
        configureButton.setEnabled(false);

        Button goBackButton = (Button) this.findViewById(R.id.goBackToPreviousFolderButton);
        // The back button is enabled only while the navigator reports that it can move further up.
        goBackButton.setEnabled(this.navigator.canGoBackupMore());

        List<DataSystemDisplayEntity> displayEntities = new ArrayList<>();

        // A null or empty result produces an empty list, so the empty-list text given in onCreate
        // is shown.
        if (ArrayHelper.HasValues(listItems))
            for (StoreageElement element : listItems)
                displayEntities.add(element.to());

        // Names are compared after passing through StringUtilsNew.ReturnStringOrNothing.
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(displayEntities, new Comparator<DataSystemDisplayEntity>()
        {
            @Override
            public int compare(DataSystemDisplayEntity o1, DataSystemDisplayEntity o2)
            {
                return StringUtilsNew.ReturnStringOrNothing(o1.getName()).compareTo(StringUtilsNew.ReturnStringOrNothing(o2.getName()));
            }
        });

        // A fresh adapter is built on every refresh, so the selection listener is attached again
        // each time.
        DataSystemEntityListAdapter listAdapter = new DataSystemEntityListAdapter(this, displayEntities, false, true);
        this.setListAdapter(listAdapter);
        listAdapter.setSelectedListener(new DataSystemEntityListAdapter.EntiyListEntrySelected()
        {
            @Override
            public void selectionChanged(DataSystemDisplayEntity displayEntity, boolean added)
            {
                // When added is false the entity was deselected, and null is passed so the
                // configure button turns off.
                BaseActivityComplexConfigFolderFileList.this.newFileOrFolderSelected(!added ? null : displayEntity);
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="Helper Classes">

    private class NavigateToFolder extends BaseAsyncTaskWithProcessBar<Void, StoreageElement[], StoreageElement[]>
    {
        /**
         * Shows a progress dialog with the working title and the loading-files message while the
         * listing runs.
         */
        public NavigateToFolder(Context context)
        {
            super(context, R.string.WorkingProcessDialogTitle, R.string.WorkingDialogLoadingFiles);
        }

        @Override
        protected StoreageElement[] doInBackground(Void... params)
        {
            // Runs off the UI thread and reads the navigator at its current position.
            return navigator.getStoreageElements();
        }

        @Override
        protected void fireApplicationState(ApplicationStateEvent stateEvent)
        {
            BaseActivityComplexConfigFolderFileList.this.getActivityStrategy().fireApplicationState(stateEvent);
        }

        @Override
        protected void onPostExecute(StoreageElement[] result)
        {
            // Hands the listed elements to the UI update before the base class finishes its own
            // post-execute handling.
            updateDisplayedFilesAndFolders(result);
            super.onPostExecute(result);
        }
    }

    // </editor-fold>
}
