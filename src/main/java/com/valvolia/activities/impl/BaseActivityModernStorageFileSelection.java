/*
 * Screen where the user picks one file from the modern storage listing and moves on to the complex
 * configuration with it. onCreate loads the initial file list, and any error during setup is
 * logged instead of propagating. continueConfiguration reloads the list if no adapter exists yet,
 * shows a hint if nothing is selected, and otherwise passes the first selected file on. Selecting
 * a folder through the storage access framework is turned off.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseFileList;
import com.valvolia.activities.support.NovelConfigurationDetails;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;

import java.util.List;

public abstract class BaseActivityModernStorageFileSelection extends BaseActivityBaseFileList {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try{
			super.onCreate(savedInstanceState, R.string.ListEmptyFilesText);
			
			setContentView(R.layout.new_select_modern_storage_file);
			
			loadInitalFilesFromWholeFileSystem();
		}catch(Exception e)
		{
			// A failure anywhere in setup, including the file load, only gets logged, and the
			// activity stays open.
			MyLogger.Log(e, "Error initalizing select modern file activity");
		}
	}

	@Override
	protected boolean permitStorageFrameworkSelectFolder() {
		// Returning false turns off folder selection through the storage access framework for this
		// screen.
		return false;
	}

	public void continueConfiguration(View view)
	{
		ListView listView = getListView();
		final ListAdapter simpleAdapter = listView.getAdapter();
		
		// A missing adapter means no list was loaded yet, so the list is loaded again instead of
		// continuing.
		if(simpleAdapter == null)
		{
			loadInitalFilesFromWholeFileSystem();
			return;
		}
		
		List<DataSystemDisplayEntity> selectedItems = ((DataSystemEntityListAdapter)simpleAdapter).getSelectedItems();
		
		
		if(!ListHelper.HasValues(selectedItems))
		{
			this.getActivityStrategy().displayOKDialog(this.getString(R.string.NoFileSelectedToForConfigurationHint));
			return;
		}
		
		// Only the first selected entry is used, even if several are selected.
		DataSystemDisplayEntity selectedElement = ListHelper.FirstOrNull(selectedItems);
		
		// The entry's tag is cast to FileComplex, so this list's entries must carry FileComplex
		// tags.
		FileComplex tag = (FileComplex) selectedElement.getTag();
		
		NovelConfigurationDetails complex = new NovelConfigurationDetails(tag);
		
		final Intent intent = BaseActivityComplexConfig.CreateIntent(BaseActivityModernStorageFileSelection.this, getSyncModeToConfigure(), complex, getProfessionalConfigActivityClass());
		// executeAndClose receives the runnable that starts the configuration screen with the
		// chosen file.
		this.executeAndClose( new Runnable() {
			@Override
			public void run() {
				BaseActivityModernStorageFileSelection.this.startActivity(intent);
				
			}
		});
		
	}
	
	protected abstract <A extends BaseActivityComplexConfig> Class<A> getProfessionalConfigActivityClass();
	
	protected abstract com.valvolia.calendarcontactsyncui.listview.ESyncMode getSyncModeToConfigure();
	
	public void loadFilesWithDocumentProviderAPI(View view)
	{
		this.applyStorageAccessFramework();
	}
}
