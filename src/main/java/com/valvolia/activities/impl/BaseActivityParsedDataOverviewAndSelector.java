/*
 * List screen that shows parsed entries and lets the user choose which ones to import or export.
 * The mode arrives as an intent extra keyed by the enum's simple name. reflectImportExportState
 * fills the list through the subclass adapter, hides the button for the other direction, and in
 * import mode may continue at once. The two nested abstract tasks run after selection. The export
 * task copies the selected entries into a target list. The import task drops unselected entries
 * from global import storage. When either finishes, it starts the next guided activity.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.KeyValueListAdapter;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.ListAbstraction;

import java.util.List;

public abstract class BaseActivityParsedDataOverviewAndSelector extends BaseActivityBaseList {

	/**
	 * Returns Unknown when there are no extras or the key is absent, so callers never see null
	 * from a missing extra.
	 */
	private ImportExportMode getImportMode() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null && extras.containsKey(ImportExportMode.getIntentKey())) {
			return (ImportExportMode) extras.get(ImportExportMode.getIntentKey());
		} else {
			return ImportExportMode.Unknown;
		}
	}
	
	/**
	 * The intended way to open a subclass, because it stores the mode under the key that
	 * getImportMode reads.
	 */
	public static <A extends BaseActivityParsedDataOverviewAndSelector> void startNewActivity(Context context, Class<A> activityClass, ImportExportMode mode)
	{
		Intent newActivity = new Intent(context, activityClass);
		newActivity.putExtra(ImportExportMode.getIntentKey(), mode);
		
		context.startActivity(newActivity);
	}
	
	public enum ImportExportMode{
		UsedForImport, 
		UseForExport, 
		Unknown;
		
		/**
		 * The key is the enum's simple class name, "ImportExportMode", so the writer and the
		 * reader always agree.
		 */
		public static String getIntentKey()
		{
			return ImportExportMode.class.getSimpleName();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ShowAppointmentsNoFound);
		
		setContentView(R.layout.new_show_appointments);

		reflectImportExportState();
	}

	public void reflectImportExportState() {
		ImportExportMode importMode = getImportMode();

		// Only the import and export cases assign a button id to hide.
		int buttonRessourceToHide = 0;
		if (importMode != ImportExportMode.Unknown) {

			switch (importMode) {
			case UsedForImport:
				buttonRessourceToHide = R.id.exportButton;
				// The adapter is set before the speedy-import check, so an immediate import
				// already sees the list and its selection.
				visualizeParsedData(importMode);
				
				fowardToFinalImportStepIfPossible();
				
				break;
			case UseForExport:
				buttonRessourceToHide = R.id.importButton;
				visualizeParsedData(importMode);
				break;
			default:
				MyLogger.Warn("Unexpected import/export visalization mode was used");
				break;
			}

			View buttonToHide = findViewById(buttonRessourceToHide);

			buttonToHide.setVisibility(View.GONE);

		} else {
			// For Unknown mode, including a missing extra, the list stays empty and both buttons
			// stay visible.
			MyLogger.Error("Import export mode was unknown!");
		}
	}

	
	private void fowardToFinalImportStepIfPossible()
	{
		if(useSpeedyFileImport())
		{
			// The import button view is passed only to fit the handler's signature;
			// continueOnWithImport does not use it.
			continueOnWithImport(findViewById(R.id.importButton));
		}
	}

	public void continueOnWithImport(View view) {
		executeImportSyncTask();
	}

	public void continueOnWithExport(View view) {
		executeExportAsyncTask();
	}

	/**
	 * These casts rely on visualizeParsedData having set a KeyValueListAdapter.
	 */
	public void selectAllAppointments(View view) {
		((KeyValueListAdapter) this.getListView().getAdapter()).selectAll();
	}

	public void unselectAllAppointments(View view) {
		((KeyValueListAdapter) this.getListView().getAdapter()).unselectAll();
	}
	
	private void visualizeParsedData(ImportExportMode mode){

		KeyValueListAdapter fullListAdapter = this.getFullyInitalizedListAdapter(mode);

		this.getListView().setAdapter(fullListAdapter);

	}
	
	protected abstract KeyValueListAdapter getFullyInitalizedListAdapter (ImportExportMode mode);

	protected abstract boolean useSpeedyFileImport();
	
	protected abstract IApplicationState getPrepareParsedDataElementState();
	protected abstract void executeImportSyncTask();
	protected abstract void executeExportAsyncTask(); 
	
	/**
	 * Export preparation: fills the list passed in with the adapter's selected items. On
	 * completion it starts guidedExportActivity.
	 */
	public abstract class BasePrepareExportAsyncTask<ExpRes, GuidExpAct> extends BaseAsyncTaskWithProcessBar<ListAbstraction<ExpRes>, Void, Void> {

		private final Class<GuidExpAct> guidedExportActivity;
		
		public BasePrepareExportAsyncTask(Context context, Class<GuidExpAct> guidedExportActivity) {
			// The process dialog is built with the application state the subclass supplies.
			super(context, getPrepareParsedDataElementState(), R.string.PreparingAppointmentsProcessDialog);
			this.guidedExportActivity = guidedExportActivity;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Intent intent = new Intent(this.getActivityContext(), guidedExportActivity);

			BaseActivityParsedDataOverviewAndSelector.this.startActivity(intent);
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent state) {
			BaseActivityParsedDataOverviewAndSelector.this.getActivityStrategy().fireApplicationState(state);
		}

				
		protected abstract void publishNotificationPrepare(ExpRes element);
		
		@Override
		protected Void doInBackground(ListAbstraction<ExpRes>... params) {
			
			// If no list was passed, the task returns at once and changes nothing.
			if(!ArrayHelper.HasValues(params))
			{
				return null;
			}
			
			ListAbstraction<ExpRes> targetList = params[0];
			// The target is cleared first, so running the task again replaces its contents rather
			// than appending.
			targetList.Clear();
			
			KeyValueListAdapter elements = (KeyValueListAdapter)BaseActivityParsedDataOverviewAndSelector.this.getListView().getAdapter();
			
			for( Object rawSelected : elements.getSelectedItems())
			{
				@SuppressWarnings("unchecked") //Should not be a problem of casting because of the generic configuration of the list adapter
				ExpRes selected = (ExpRes)rawSelected;
				
				targetList.AddElement(selected);
				
				// Each copied entry is reported through the subclass hook.
				publishNotificationPrepare(selected);
			}
			
			return null;
		}
	}
	
	/**
	 * Import preparation: keeps the selected entries in global import storage and removes the
	 * rest, then starts guidedImportActivityClass.
	 */
	public abstract class BasePrepareImportAsyncTask<ImpDataEntry, GuidImpAct> extends BaseAsyncTaskWithProcessBar<List<ImpDataEntry>, Void, Void> {

		private final Class<GuidImpAct> guidedImportActivityClass;
		
		public BasePrepareImportAsyncTask(Context context, Class<GuidImpAct> guidedImportActivityClass) {
			super(context, getPrepareParsedDataElementState(), R.string.PreparingAppointmentsProcessDialog);
			this.guidedImportActivityClass = guidedImportActivityClass;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Intent intent = new Intent(this.getActivityContext(), guidedImportActivityClass);

			BaseActivityParsedDataOverviewAndSelector.this.startActivity(intent);
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent state) {
			BaseActivityParsedDataOverviewAndSelector.this.getActivityStrategy().fireApplicationState(state);
		}

		protected abstract void publishNotificationPrepare(ImpDataEntry element);
		protected abstract void removeFromGlobalImportDataStorage(ImpDataEntry element);
		
		@Override
		protected Void doInBackground(List<ImpDataEntry>... params) {
			if(!ArrayHelper.HasValues(params))
			{
				return null;
			}
			
			List<ImpDataEntry> allValues = params[0];
			
			KeyValueListAdapter elements = (KeyValueListAdapter)BaseActivityParsedDataOverviewAndSelector.this.getListView().getAdapter();
			
			// Selection is matched by reference, not equals, so params[0] must hold the same
			// objects the adapter lists. For example, with entries a, b, c and only b selected, a
			// and c are removed and b stays.
			List<Object> selecteds = elements.getSelectedItems();
			boolean selected;
			
			for( ImpDataEntry current :  allValues)
			{
				selected = false;
				
				for(Object entry : selecteds)
				{
					if(current == entry)
					{
						selected = true;break;
					}
				}
				
				if(!selected)
				{
					removeFromGlobalImportDataStorage(current);
				}
				
				// Every entry is reported, whether it was kept or removed.
				publishNotificationPrepare(current);
			}
			
			return null;
		}

	}

}
