/*
 * Lists local files so the user can select calendar files to parse, and passes the selection to a
 * subclass-defined parser. onCreate sets up the list with an empty-list hint, loads files from the
 * whole file system and hides the storage-access button when the storage manager cannot be used. A
 * click on parse turns the adapter's selected entries into their FileComplex tags and hands them
 * to parseFile through executeAndClose.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseFileList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityFileList extends BaseActivityBaseFileList {

	/**
	 * Must run after setContentView, because the button is looked up in the inflated layout.
	 */
	private void checkDockumentProviderAPIAvailability() {
		if (!BaseNovelStorageAccess.canUseStorageManager()) {
			findViewById(R.id.storageAccessButton).setVisibility(View.GONE);
		}
	}

	/**
	 * Click handler; the View argument is only there to fit the onClick signature.
	 */
	public void loadFilesWithDocumentProviderAPI(final View view) {
		applyStorageAccessFramework();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Any setup failure is logged, not rethrown, so the activity may stay open with an empty
		// or partial list.
		try {
			super.onCreate(savedInstanceState, R.string.ListEmptyFilesText);
			setContentView(R.layout.new_select_local_file);
			loadInitalFilesFromWholeFileSystem();
			checkDockumentProviderAPIAvailability();
		} catch (final Exception e) {
			MyLogger.Log(e, "Error initalizing select file activity");
		}
	}

	/**
	 * Finishing here keeps Back from returning to this file list after the configuration screen
	 * opens.
	 */
	public void openWebiCalCreationActivity(final View view) {
		startActivity(new Intent(this, getActivityClassToCreateNetworkConfigs()));
		finish();
	}

	public void parseSelectedCalendarFiles(final View f) {
		final DataSystemEntityListAdapter adapter = (DataSystemEntityListAdapter) getListView().getAdapter();
		// A missing adapter means files were never loaded, so loading them replaces parsing on
		// this click.
		if (adapter == null) {
			loadInitalFilesFromWholeFileSystem();
			return;
		}

		final List<DataSystemDisplayEntity> selectedItems = adapter.getSelectedItems();
		if (!ListHelper.HasValues(selectedItems)) {
			getActivityStrategy().displayOKDialog(getString(R.string.NoFileSelectedToParseHint));
			return;
		}

		final List<FileComplex> filesForParase = new ArrayList<FileComplex>();
		for (final DataSystemDisplayEntity entity : selectedItems) {
			// Each list entry carries its FileComplex as the tag set when the list was built.
			filesForParase.add((FileComplex) entity.getTag());
		}

		// The list is collected first, so the runnable works on a fixed copy of the selection.
		executeAndClose(new Runnable() {
			@Override
			public void run() {
				parseFile(filesForParase);
			}
		});
	}

	@Override
	protected boolean permitStorageFrameworkSelectFolder() {
		return true;
	}

	protected abstract void parseFile(List<FileComplex> filesForParase);

	protected abstract <A extends BaseActivityComplexConfigEntryPoint> Class<A> getActivityClassToCreateNetworkConfigs();
}
