/*
 * Lets the user browse a local, FTP or WebDAV storage folder by folder, pick a single file, and
 * then open the configuration screen with that file's path. The sync mode and optional login
 * details travel as intent extras. onCreate turns them into the shared navigator field. onResume
 * and each folder change reload the listing on a background task, which then rebuilds a
 * name-sorted adapter on the UI thread. Picking a folder moves into it, while picking a file
 * enables the continue button.
 */
package com.misario.activities.newui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.misario.activities.support.ActivityBaseList;
import com.misario.appstate.AppState;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.storageconfig.FTPStorage;
import com.valvolia.storageconfig.FileStorage;
import com.valvolia.storageconfig.IStoreageNavigator;
import com.valvolia.storageconfig.StoreageElement;
import com.valvolia.storageconfig.WebDAVStorage;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityWebiCalNonCalDAVFolderFileList extends ActivityBaseList{
	private static final String Extra_Login_Credentials = "Extra_Login_Credentials";
	private static final String Extra_Sync_Mode = "Extra_Sync_Mode";

	/**
	 * Both extras are stored as Serializable and read back by getSerializableExtra. loginDetails
	 * may be null, and the last active activity serves as the intent's context.
	 */
	public static Intent CreateIntent(ESyncMode syncMode, NovelConfigurationDetails loginDetails) {
		Intent newIntent = new Intent(AppState.getInstance().getLastActiveActivity(), ActivityWebiCalNonCalDAVFolderFileList.class);
		
		newIntent.putExtra(Extra_Sync_Mode, syncMode);
		newIntent.putExtra(Extra_Login_Credentials,loginDetails);
		
		return newIntent;
	}
	
	/**
	 * With null login details, InitStorageNav opens FileStorage at getFileStorageStartingPath()
	 * instead of a caller-given path.
	 */
	public static Intent CreateIntentFileMode(){
		Intent newIntent = CreateIntent(ESyncMode.File, null);
		
		return newIntent;
	}
	
	/**
	 * The back button is enabled only if canGoBackupMore() was true at the last refresh, so
	 * moveBack is reached only when a parent exists.
	 */
	public void backToPreviousFolder(final View v){
		navigator.moveBack();
		refreshDisplayedFilesAndFolders();
	}
	
	/**
	 * Only the first selected item is used, and nothing happens when none is selected.
	 */
	public void continueWithConfiguration(final View v){
		List<DataSystemDisplayEntity> selectedItems = ((DataSystemEntityListAdapter)getListAdapter()).getSelectedItems();
		
		DataSystemDisplayEntity selectedDisplayItem = ListHelper.FirstOrNull(selectedItems);
		
		ESyncMode syncMode = getSyncMode();
		NovelConfigurationDetails loginDetails = getLoginDetails();
		
		if(selectedDisplayItem != null) {
			StoreageElement rawEntityItem = (StoreageElement)selectedDisplayItem.getTag();
			
			NovelConfigurationDetails urlOnlyConfig = new NovelConfigurationDetails(rawEntityItem.pathToElement());
			// Without login details, the config carries only the element's path. With them, the
			// username and password are kept, but the element's path replaces the original URL.
			Intent configuredIntent = ActivityWebiCalNonCalDAVConfig.CreateIntent(syncMode, loginDetails == null ? urlOnlyConfig : new NovelConfigurationDetails(rawEntityItem.pathToElement(), loginDetails.getUsername(), loginDetails.getPassword()));
			
			startActivity(configuredIntent);
		}
	}

	private NovelConfigurationDetails getLoginDetails() {	
		return (NovelConfigurationDetails) getIntent().getSerializableExtra(Extra_Login_Credentials);
	}
	
	private ESyncMode getSyncMode() {
		
		ESyncMode readValue = (ESyncMode)getIntent().getSerializableExtra(Extra_Sync_Mode);
		return readValue;
	}
	
	/**
	 * The FTP and HTTP branches dereference loginDetails, so those modes need credentials in the
	 * intent. Any other mode logs a warning and leaves the navigator null.
	 */
	private IStoreageNavigator InitStorageNav(){
		IStoreageNavigator nav = null;
		
		NovelConfigurationDetails loginDetails = getLoginDetails();
		
		switch(getSyncMode()){
			case File:{
				nav = new FileStorage(loginDetails == null ? FileStorage.getFileStorageStartingPath() : loginDetails.getUrlOrPath());
				break;
			}
			
			case FTP:{
				nav = new FTPStorage(loginDetails.getUrlOrPath(), loginDetails.getUsername(), loginDetails.getPassword());
				break;
			}
			
			case HTTP:{
				nav = new WebDAVStorage(loginDetails.getUrlOrPath(), loginDetails.getUsername(), loginDetails.getPassword());
				break;
			}
			
			default:{
				MyLogger.Warn("Guided Folder List does not support the given protocol!");
				break;
			}
		}
		
		return nav;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalNoFolder);
		setContentView(R.layout.new_webical_non_caldav_guided_file_list);
		
		// The navigator is built only once here; the first listing load is left to onResume.
		navigator = InitStorageNav();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume, including a return from the config screen, reloads the current folder,
		// which also clears the selection.
		refreshDisplayedFilesAndFolders();
	}
	
	private void newFileOrFolderSelected(final DataSystemDisplayEntity selectedDisplayItem){
		Button continueButton = (Button)findViewById(R.id.configureSelectedFileButton);
		
		// A null item arrives when an entry was unchecked.
		if(selectedDisplayItem == null){
			continueButton.setEnabled(false);
		}else{
			DataSystemDisplayEntity.EntityType itemTyp = selectedDisplayItem.getType();

			switch(itemTyp){
				case File:{
					continueButton.setEnabled(true);
					break;
				}
				// A folder is entered at once rather than kept as a selection, so continue stays
				// disabled.
				case Folder:{
					continueButton.setEnabled(false);
					
					navigator.moveTo((StoreageElement)selectedDisplayItem.getTag());
					refreshDisplayedFilesAndFolders();

					break;
				}
				
				default:{
					break;
				}
			}
		}
	}
	
	private void refreshDisplayedFilesAndFolders(){
		new NavigateToFolder(this).execute();
	}
	
	private IStoreageNavigator navigator;
	
	/**
	 * getStoreageElements runs off the UI thread. Its array is handed to onPostExecute on the UI
	 * thread, which rebuilds the list.
	 */
	private class NavigateToFolder extends AsyncTaskWithProcessBar<Void, StoreageElement[], StoreageElement[]>{
		public NavigateToFolder(Context context) {
			super(context, R.string.WorkingProcessDialogTitle, R.string.WorkingDialogLoadingFiles);
		}

		@Override
		protected StoreageElement[] doInBackground(Void... voids) {
			return navigator.getStoreageElements();
		}
		
		@Override
		protected void onPostExecute(StoreageElement[] storeageElements) {
			updateDisplayedFilesAndFolders(storeageElements);
			
			super.onPostExecute(storeageElements);
		}
	}
	
	private void updateDisplayedFilesAndFolders(StoreageElement[] storeageElements){
		Button continueButton = (Button)findViewById(R.id.configureSelectedFileButton);
		// Every refresh builds a new adapter with no selection, so continue starts disabled.
		continueButton.setEnabled(false);
		
		Button backToButton = (Button)findViewById(R.id.goBackToPreviousFolderButton);
		backToButton.setEnabled(navigator.canGoBackupMore());
		
		List<DataSystemDisplayEntity> displayItems = new ArrayList<DataSystemDisplayEntity>();
		
		// A null or empty array simply yields an empty list.
		if(ArrayHelper.HasValues(storeageElements)){
			for(StoreageElement ele :storeageElements){
				DataSystemDisplayEntity uiEntity = ele.to();
				
				displayItems.add(uiEntity);
			}
		}
		
		Collections.sort(displayItems, new Comparator<DataSystemDisplayEntity>() {
			@Override
			public int compare(DataSystemDisplayEntity lhs, DataSystemDisplayEntity rhs) {
				// The comparison is String.compareTo, which is case-sensitive, so "Zeta" sorts
				// before "alpha" because uppercase letters have lower code points.
				return StringUtilsNew.ReturnStringOrNothing(lhs.getName()).compareTo(StringUtilsNew.ReturnStringOrNothing(rhs.getName()));
			}
		});
		
		DataSystemEntityListAdapter adapter = new DataSystemEntityListAdapter(this, displayItems, false, true);
		
		setListAdapter(adapter);
		
		// The listener maps an uncheck to null, which newFileOrFolderSelected treats as no
		// selection.
		adapter.setSelectedListener(new DataSystemEntityListAdapter.EntiyListEntrySelected() {
			@Override
			public void selectionChanged(DataSystemDisplayEntity selectedItem, boolean isChecked) {
				newFileOrFolderSelected(isChecked ? selectedItem : null);
			}
		});
	}
}
