/*
 * Base list activity that finds files of a subclass-chosen MIME type and shows them as selectable
 * entries. Where the modern storage manager is required, it reuses a folder tree URI stored per
 * activity class, or else asks the user to pick a folder or a single file through the Storage
 * Access Framework. Otherwise it scans the legacy base storage URI. Every path ends in
 * SearchFullFileSystem, which scans through getStorage and passes the list, tagged with an
 * ESelectionType, to updateListAdapter. Picked folders are stored with a persistent permission,
 * and the stored URI is cleared again when a folder scan finds nothing.
 */
package com.valvolia.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.base.Optional;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.IApplicationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseActivityBaseFileList extends BaseActivityBaseList {

    /**
     * Request codes for the folder and single-file pickers. They differ from each other and from
     * the permission code 13247 handled by the superclass.
     */
    private final int INTENT_OPEN_DIRECTORY_RESULT_CODE = 47586;
    private final int INTENT_OPEN_SINGLE_FILE_RESULT_CODE = 45675;
    private final String START_LOCATION_TREE_URI_STORAGE_KEY = "START_LOCATION_TREE_URI_STORAGE_KEY";
    /**
     * Settings store created in the constructor; it holds one tree URI per activity class.
     */
    private ValueStorageHelper fileListSettings;

    public BaseActivityBaseFileList(){
        super();
        fileListSettings = new ValueStorageHelper(this, "BaseActivityBaseFileList_ValueStore");
    }

    private String getLocationStorageKey(){
        // The key is the constant followed by the runtime class name, so two subclasses sharing
        // the store keep separate folders.
        return START_LOCATION_TREE_URI_STORAGE_KEY + this.getClass().getName();
    }

    private boolean haveTreeUri(){
        return fileListSettings.hasKey(getLocationStorageKey());
    }

    public void storeTreeUri(Uri treeUri){
        // Clearing first releases the persistent permission on any earlier folder before the new
        // one is saved and granted.
        clearTreeUri();
        fileListSettings.setUri(getLocationStorageKey(), treeUri);
        BaseModernStorage.takePersistentPermission(this, treeUri);
    }

    public void clearTreeUri(){
        Optional<Uri> previousUri = readTreeUri();
        if(Optional.isPresent(previousUri)){
            BaseModernStorage.releasePersistentPermission(this, previousUri.get());
        }
        fileListSettings.deleteKey(getLocationStorageKey());
    }

    public Optional<Uri> readTreeUri(){
        if(!haveTreeUri()){
            return Optional.empty();
        }
        return Optional.of(fileListSettings.getUri(getLocationStorageKey()));
    }

    public void loadInitalFilesFromWholeFileSystem() {
        // With modern storage, the stored folder is scanned if there is one, and otherwise the
        // user is asked. Legacy storage scans the main base storage URI with no user choice.
        if(BaseNovelStorageAccess.mustUseModernStorageManager()){
            Optional<Uri> treeUri = readTreeUri();
            if(Optional.isPresent(treeUri)){
                Uri result = treeUri.get();
                new SearchFullFileSystem(this,
                        result,
                        getRelevantMimeType(),
                        ESelectionType.Modern_ReusedPreselectedFolder)
                .execute();
            } else {
                applyStorageAccessFramework();
            }
        } else {
            new SearchFullFileSystem(
                    this,
                    BaseNovelStorageAccess.mainBaseStorageUri(),
                    getRelevantMimeType(),
                    ESelectionType.Legacy_SearchFolders
                    )
            .execute();
        }
    }

    private ApplicationUserInformationEvent tryLetUserChooseStorageManagerApproach(int headline,
            int useFolderButtonHint){
        // Builds, without showing it, an information event whose buttons start the system folder
        // picker, the file picker, or cancel. Which picker buttons appear depends on platform
        // support and on permitStorageFrameworkSelectFolder.
        ApplicationUserInformationEvent userResult = new ApplicationUserInformationEvent(this, true, getString(headline));

        final Runnable folderChoice = new Runnable() {
            @Override
            public void run() {
                Optional<Uri> treeUri = readTreeUri();
                // The folder picker opens at the stored tree URI as its starting point.
                Intent intent = BaseModernStorage.getIntentToListFolderContent(treeUri.get());
                startActivityForResult(intent, INTENT_OPEN_DIRECTORY_RESULT_CODE);
            }
        };
        final Runnable fileChoice = new Runnable() {
            @Override
            public void run() {
                Intent intent = BaseModernStorage.getIntentToSelectFile();
                startActivityForResult(intent, INTENT_OPEN_SINGLE_FILE_RESULT_CODE);
            }
        };
        if(BaseNovelStorageAccess.canUseStorageManagerOpenTree() && permitStorageFrameworkSelectFolder()) {
            userResult.addDialogButtons(
                    DialogHelperNew.buttonGenerator(
                            getString(useFolderButtonHint),
                            folderChoice));
        }

        if(BaseNovelStorageAccess.canUseStorageManagerOpenDocument()){
            userResult.addDialogButtons(DialogHelperNew.buttonGenerator(
                    getString(R.string.StorageAccessFrameworkSelectFileDirectly),
                    fileChoice));
        }
        // Cancel is added in every case, so the event has at least one button.
        userResult.addDialogButtons(DialogHelperNew.buttonGenerator(this, DialogHelperNew.DefaultButtonType.Cancel));
        return userResult;
    }

    public void applyStorageAccessFramework(){
        if(!BaseNovelStorageAccess.canUseStorageManager()){
            MyLogger.Warn("Tried to use storage access framework on Android versions that dont support it");
            return;
        }
        try {
            ApplicationUserInformationEvent userResult = tryLetUserChooseStorageManagerApproach(
                    R.string.StorageAccessFrameworkChooseFolderOrFileDialouge,
                    R.string.StorageAccessFrameworkSelectFolder);

            // When the event reports hasNonOrOnlyOneButtonWithRunnable, its first runnable, if
            // present, runs directly and no dialog is shown. Otherwise the event goes to the
            // strategy to be displayed.
            if(userResult.hasNonOrOnlyOneButtonWithRunnable()){
                Optional<Runnable> onlyAction = userResult.getFirstRunnableFromButton();
                if(Optional.isPresent(onlyAction)){
                    onlyAction.get().run();
                }
            } else {
                getActivityStrategy().fireApplicationState(userResult);
            }
        }catch (Exception ex){
            // Any failure while building or starting the picker is logged and reported with a
            // toast instead of propagating.
            MyLogger.Log(ex, "Failed to use storage provider api");
            getActivityStrategy().displayToast(R.string.DocumentProviderNotAvailableWarning);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        // super handles the permission result under code 13247; the branches below react only to
        // the two picker codes.
        super.onActivityResult(requestCode, resultCode, data);

        getActivityStrategy().executeOnResume(this);

        // Cancelled pickers end here, so no scan runs and nothing is stored.
        if (resultCode != Activity.RESULT_OK)
        {
            // Exit without doing anything if the activity isn't successful
            return;
        }

        if(requestCode == INTENT_OPEN_DIRECTORY_RESULT_CODE){
            // A picked folder replaces the stored tree URI, so the next
            // loadInitalFilesFromWholeFileSystem reuses it without asking.
            storeTreeUri(data.getData());
        }

        if(requestCode == INTENT_OPEN_SINGLE_FILE_RESULT_CODE
                || requestCode == INTENT_OPEN_DIRECTORY_RESULT_CODE){

            ESelectionType selectionType = ESelectionType.Modern_SelectedFolder;

            if(requestCode == INTENT_OPEN_SINGLE_FILE_RESULT_CODE){
                selectionType = ESelectionType.Modern_SelectedSingleFile;
                // A single file is not stored as the tree URI; it only gets a persistent
                // permission of its own.
                BaseModernStorage.takePersistentPermission(this, data.getData());
            }

            Uri treeUri = data.getData();
            new SearchFullFileSystem(this, treeUri, getRelevantMimeType(), selectionType)
                .execute();
        }
    }

    /**
     * Records how the scan root was chosen. updateListAdapter uses it to pick the empty-result
     * message and to decide whether the stored URI is dropped.
     */
    private enum ESelectionType {
        Modern_ReusedPreselectedFolder,
        Modern_SelectedSingleFile,
        Modern_SelectedFolder,
        Legacy_SearchFolders
    };

    private void updateListAdapter(List<FileComplex> listResults, ESelectionType type){

        final String nothingFoundMessage = getString(R.string.FullFileSystemSearchNothingFoundDialog);
        // On an empty result, the stored folder is dropped for every type except a single-file
        // pick, which never stored one, and the user gets a message.
        if(!ListHelper.HasValues(listResults)) {
            if(type != ESelectionType.Modern_SelectedSingleFile){
                clearTreeUri();
            }
            if(type == ESelectionType.Legacy_SearchFolders) {
                getActivityStrategy().displayOKDialog(nothingFoundMessage);
            } else {
                // Each modern type gets its own headline, and the event again offers picking a
                // different folder or a file.
                int directHeadline = R.string.FullFileSystemSearchNothingFoundDialog;
                switch (type) {
                    case Modern_SelectedSingleFile:
                        directHeadline = R.string.FullFileSystemSearchNothingFoundDialog_SelectedFiled;
                        break;
                    case Modern_ReusedPreselectedFolder:
                        directHeadline = R.string.FullFileSystemSearchNothingFoundDialog_PreselecteFolder;
                        break;
                    case Modern_SelectedFolder:
                        directHeadline = R.string.FullFileSystemSearchNothingFoundDialog_SelectedNewFolder;
                        break;
                    default:
                        break;
                }
                ApplicationUserInformationEvent userResult = tryLetUserChooseStorageManagerApproach(
                        directHeadline,
                        R.string.StorageAccessFrameworkSelectDifferentFolder);

                getActivityStrategy().fireApplicationState(userResult);
            }
        }

        // Also reached on an empty result, which leaves an empty adapter behind the dialog.
        final List entities = new ArrayList();
        for (FileComplex s : listResults) {
            entities.add(s.to());
        }

        // The entities must be mutually comparable for this natural-order sort.
        Collections.sort(entities);

        DataSystemEntityListAdapter dataAdapter =
                new DataSystemEntityListAdapter(this, entities, this.supportMultiSelect(), false);
        getListView().setAdapter(dataAdapter);

        // A single picked file that produced exactly one entry is preselected, so the user does
        // not have to tick it.
        if(type == ESelectionType.Modern_SelectedSingleFile
                && ListHelper.HasValues(entities)
                && entities.size() == 1){
            dataAdapter.selectAll();
        }
    }

    /**
     * The scan runs in doInBackground through the subclass's storage, and the result is applied in
     * onPostExecute. Progress states go to the strategy through fireApplicationState.
     */
    private class SearchFullFileSystem extends BaseAsyncTaskWithProcessBar<Void, Void, List<FileComplex>>{

        private Uri uriToStart;
        private EStorageMimeType fileExtensions;

        /**
         * Default used only by the three-argument constructor; each caller in this class passes an
         * explicit type.
         */
        private ESelectionType type = ESelectionType.Modern_SelectedFolder;


        private SearchFullFileSystem(Context context, Uri uriToStart, EStorageMimeType fileExtensions) {
            // getAnalysingFileSystemApplicationState belongs to the enclosing activity and is
            // called while the task is constructed.
            super(context, getAnalysingFileSystemApplicationState(), R.string.FullFileSystemSearchProcessDialog);

            this.fileExtensions = fileExtensions;
            this.uriToStart = uriToStart;
        }

        public SearchFullFileSystem(Context context,
                                    Uri uri,
                                    EStorageMimeType mimeType,
                                    ESelectionType type){
            this(context, uri, mimeType);
            this.type = type;
        }

        protected List<FileComplex> doInBackground(Void... params) {
            return getStorage().scanDirectory(uriToStart, fileExtensions);
        }

        @Override
        protected void fireApplicationState(ApplicationStateEvent e) {
            getActivityStrategy().fireApplicationState(e);
        }


        @Override
        protected void onPostExecute(List<FileComplex> result) {
            super.onPostExecute(result);

            updateListAdapter(result, type);
        }
    }


    /**
     * Subclass hooks supply the state shown while scanning, the MIME filter, multi-select support,
     * whether folder picking is offered, and the storage that performs the scan.
     */
    abstract protected IApplicationState getAnalysingFileSystemApplicationState();
    abstract protected EStorageMimeType getRelevantMimeType();
    abstract protected boolean supportMultiSelect();
    abstract protected boolean permitStorageFrameworkSelectFolder();
    abstract protected INovelStorageAccess getStorage();
}
