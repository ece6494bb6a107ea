/*
 * Shows the parsed calendar events as a selectable list, either before an import or before an
 * export. Which of the two it is depends on a mode enum carried in the launching intent. onCreate
 * reads that mode, fills the list from the parsed data held in AppState, and hides the button for
 * the other direction. The matching background task then writes the user's selection back into
 * that shared data and publishes one notification per event before opening the next guided screen.
 * For export it refills the exported-results list; for import it removes unselected events from
 * the parsed calendars. Each row is rendered from a VEventContainer, which is first unwrapped from
 * an ExportResult when needed.
 */
package com.misario.activities.newui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.misario.activities.support.ActivityBaseList;
import com.misario.appstate.AppState;
import com.misario.deviceappointmentexporting.ExportResult;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.PrepareSingleAppointment;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.KeyValueListAdapter;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.draritra.ListAbstraction;

import java.util.Arrays;
import java.util.List;

public class ActivityShowParsedAppointments extends ActivityBaseList {
	/**
	 * The intent is built from the activity AppState last recorded as active, not from a caller's
	 * context. The enum is stored as a Serializable extra under the key that getImportMode later
	 * reads.
	 */
	public static Intent getIntent(ImportExportMode importExportMode)
	{
		Activity activity =AppState.getInstance().getLastActiveActivity();
		Intent intent = new Intent(activity,ActivityShowParsedAppointments.class);
		intent.putExtra(ImportExportMode.getIntentKey(), importExportMode);
		return intent;
	}
	
	/**
	 * Click handler; the view is not used. The work runs on the background task with a progress
	 * bar, and the next screen opens from its onPostExecute.
	 */
	public void continueOnWithExport(View view)
	{
		new PrepareExportAsyncTask(this).execute();
	}
	
	public void continueOnWithImport(View view)
	{
		new PrepareImportAsyncTask(this).execute();
	}

	public enum ImportExportMode
	{
		UsedForImport,
		UseForExport,
		Unknown;
		/**
		 * This is the one key shared by getIntent and getImportMode, so writing and reading the
		 * extra stay in step.
		 */
		public static String getIntentKey()
		{
			return "ImportExportMode";
		}
	}
	
	/**
	 * When the speedy import setting is on, the user never gets to choose. Import starts at once
	 * with whatever the adapter currently reports as selected, so this has to run after
	 * visualizeAppointmentsForImport has set the adapter.
	 */
	private void fowardToFinalImportStepIfPossible()
	{
		Boolean speedyFileDiaImport = AppState.getInstance().getSettings().getSpeedyFileImport();
		if (speedyFileDiaImport)
		{
			View importButton = this.findViewById(R.id.importButton);
			this.continueOnWithImport(importButton);
		}
	}
	
	/**
	 * Returns Unknown when the intent has no extras or lacks the key. Otherwise the stored extra
	 * is cast back to the enum.
	 */
	private ImportExportMode getImportMode()
	{
		Intent intent = this.getIntent();
		Bundle bundle  = intent.getExtras();
		
		if (bundle != null)
		{
			if (bundle.containsKey(ImportExportMode.getIntentKey()))
			{
				return (ImportExportMode) bundle.get(ImportExportMode.getIntentKey());
			}
		}
			return ImportExportMode.Unknown;
	}
	
	/**
	 * setContentView has to come before reflectImportExportState, because that method looks up the
	 * buttons and the list view in this layout.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {

        // First call super :
        super.onCreate(savedInstanceState,R.string.ShowAppointmentsNoFound);
        this.setContentView(R.layout.new_show_appointments);
        
        // Show all appointments 
        this.reflectImportExportState();
    }

    /**
     * Only the two known modes reach the switch, so buttonToHide always holds a real view id by
     * the time findViewById runs.
     */
    public void reflectImportExportState()
    {
    	ImportExportMode importMode = getImportMode();
    	if (importMode != ImportExportMode.Unknown)
    	{
    		int buttonToHide = 0;
    		switch (importMode)
			{
				case UseForExport:
					buttonToHide = R.id.importButton;
					this.visualizeAppointmentsForExport();
					break;
				case UsedForImport:
					buttonToHide = R.id.exportButton;
					visualizeAppointmentsForImport();
					// This comes after the list is filled, because the import task reads its
					// selection from the adapter set just above.
					fowardToFinalImportStepIfPossible();
					break;
			}
    		
    		// Do hide the button
    		View button = this.findViewById(buttonToHide);
    		// Only the continue button for the current direction stays visible.
    		button.setVisibility(View.GONE);
    	}
    	else
    	{
    		// In Unknown mode no adapter is set and both buttons stay visible.
    		MyLogger.Error("Import export mode was unknown!");
    	}
    }
    
    public void selectAllAppointments(View view)
    {
    	ListView listView = getListView();
    	// The cast relies on one of the visualize methods having set this adapter type. In Unknown
    	// mode getAdapter has nothing of this type to return.
    	ShowAppointmentsListApdater showAppointmentsListApdater = (ShowAppointmentsListApdater)listView.getAdapter();	
    	showAppointmentsListApdater.selectAll();
    }
    
    public void unselectAllAppointments(View view)
    {
    	ListView listView = getListView();
    	ShowAppointmentsListApdater showAppointmentsListApdater = (ShowAppointmentsListApdater)listView.getAdapter();	
    	showAppointmentsListApdater.unselectAll();
    }
    
    /**
     * Rows are ExportResult objects taken from the shared exported list. The array cast expects
     * GetElements to return an ExportResult array.
     */
    private void visualizeAppointmentsForExport()
    {
    	// Retrieve all exported VEvents 
    	ListAbstraction exportedAppointmentsLocalFiles = AppState.getInstance().GetParsedData().getExportedAppointmentsLocalFiles();
    	
		// Retrieve the listview
		ShowAppointmentsListApdater showAppointmentsListApdater = new ShowAppointmentsListApdater<ExportResult>(this,Arrays.asList((ExportResult[])exportedAppointmentsLocalFiles.GetElements()));
		ListView listView = getListView();
    	
    	// Set the adapater
    	listView.setAdapter(showAppointmentsListApdater);
    }
    
    /**
     * Flattens the events of every parsed calendar into one list. PrepareImportAsyncTask later
     * compares these same container objects by reference.
     */
    private void visualizeAppointmentsForImport()
    {
    	// Retrieve all imported VEvents 
    	VCalendarListContainer[] vCalendarListContainers = (VCalendarListContainer[]) AppState.getInstance().GetParsedData().getParsedLocalCalendarFiles().GetElements();
		List<VEventContainer> vEventContainers = ParserAccessHelper.ExtractAllVEvents(vCalendarListContainers);
		
		// Retrieve the listview
		ShowAppointmentsListApdater showAppointmentsListApdater = new ShowAppointmentsListApdater<VEventContainer>(this,vEventContainers);
		ListView listView = getListView();
    	
    	// Set the adapter
    	listView.setAdapter(showAppointmentsListApdater);
    }
    
	/**
	 * T is either VEventContainer or ExportResult here, and visualize handles both.
	 */
	public class ShowAppointmentsListApdater<T> extends KeyValueListAdapter<T>{
		public ShowAppointmentsListApdater(Context context,List<T> dataList)
		{
			super(context,dataList);
		}
	     @Override
	     protected void visualize(ViewGroup parent,Object currentData)
	     {
	    	 // First retrieve the vEventContainer
	    	 VEventContainer vEventContainer = null;
	    	 // Any other data type leaves vEventContainer null, and null is then handed to every
	    	 // add helper.
	    	 if (currentData instanceof VEventContainer)
	    	 {
	    		 vEventContainer = (VEventContainer) currentData;
	    	 }
	    	 else if (currentData instanceof ExportResult)
	    	 {
	    		 vEventContainer = ((ExportResult) currentData).getvEventContainer();
	    	 }
	    	 
	         // The calls below set the on-screen order of the rows for each appointment, from
	         // title down to alarm count.
	         addTitle(parent,vEventContainer);
	         addDesc(parent,vEventContainer);
	         addStart(parent,vEventContainer);
	         addEnd(parent,vEventContainer);
	         addRecurrenceRule(parent,vEventContainer);
	         addRecurrenceRuleExceptions(parent,vEventContainer);
	         addRecurrenceRDATE(parent,vEventContainer);
	         addLocation(parent,vEventContainer);
	         addOrganizer(parent,vEventContainer);
	         addAttendeNumber(parent,vEventContainer);
	         addAlarmNumber(parent,vEventContainer);
	     }
	     
	     /**
	      * The alarm and attendee rows appear only for a count above zero. The text rows are added
	      * whatever the helper returns.
	      */
	     private void addAlarmNumber(ViewGroup parent, VEventContainer vEventContainer) {
	    	 int alarmNumber = ParserDetailsAccessHelper.getMainVEventAlarmNumber(vEventContainer);
	 		if (alarmNumber > 0)
	 		{
	 			this.addKeyValue(parent, R.string.ShowAppointmentsAlarm, Integer.toString(alarmNumber));
	 		}
		}

		private void addAttendeNumber(ViewGroup parent, VEventContainer vEventContainer) {
			int attendeeNumber = ParserDetailsAccessHelper.getMainVEventAttendeeNumber(vEventContainer);
			if (attendeeNumber > 0)
			{
				this.addKeyValue(parent, R.string.ShowAppointmentsAttendees, Integer.toString(attendeeNumber));
			}
		}

		private void addDesc(ViewGroup parent, VEventContainer vEventContainer) {
	    	 String description = ParserDetailsAccessHelper.getMainVEventDescriptionText(vEventContainer);
	 		this.addKeyValue(parent, R.string.ShowAppointmentsDesc, description);
		}
		
		private void addEnd(ViewGroup parent, VEventContainer vEventContainer) {
			// Start, end and exceptions all pass the same two DisplayHelper formatters, so their
			// dates are rendered alike.
			String end = ParserDetailsAccessHelper.getMainVEventEnd(vEventContainer,
																	DisplayHelper.HELPER.fullDateFormatter(),
																	DisplayHelper.HELPER.dateTimeFormatter());
	 		this.addKeyValue(parent, R.string.ShowAppointmentsEnd, end);
			
	 	}
		
		private void addLocation(ViewGroup parent, VEventContainer vEventContainer) {
			String location = ParserDetailsAccessHelper.getMainVEventLocation(vEventContainer);
	 		this.addKeyValue(parent, R.string.ShowAppointmentsLocation, location);
	 	}
		
		private void addOrganizer(ViewGroup parent, VEventContainer vEventContainer) {
			String organizer = ParserDetailsAccessHelper.getMainVEventOrganizer(vEventContainer);
	 		this.addKeyValue(parent, R.string.ShowAppointmentsOrganizer, organizer);
	 	}

		private void addRecurrenceRDATE(ViewGroup parent, VEventContainer vEventContainer) {
			String rDateValues = ParserDetailsAccessHelper.getMainVEventRDates(vEventContainer);
	 		this.addKeyValue(parent, R.string.ShowAppointmentsRDATE, rDateValues);
		}

		private void addRecurrenceRule(ViewGroup parent, VEventContainer vEventContainer) {
			String rule = ParserDetailsAccessHelper.getMainVEventRRule(vEventContainer);
			this.addKeyValue(parent, R.string.ShowAppointmentsRecurrule, rule);
		}

		private void addRecurrenceRuleExceptions(ViewGroup parent, VEventContainer vEventContainer) {
			String exception = ParserDetailsAccessHelper.getMainVEventExceptions(vEventContainer,DisplayHelper.HELPER.fullDateFormatter(),DisplayHelper.HELPER.dateTimeFormatter());
			this.addKeyValue(parent, R.string.ShowAppointmentsExceptions, exception);
		}
		
		private void addStart(ViewGroup parent, VEventContainer vEventContainer) {
			String start = ParserDetailsAccessHelper.getMainVEventStart(vEventContainer,
																		DisplayHelper.HELPER.fullDateFormatter(),
																		DisplayHelper.HELPER.dateTimeFormatter());
			this.addKeyValue(parent, R.string.ShowAppointmentsStart, start);
			
	 	}
		
		private void addTitle(ViewGroup parent, VEventContainer vEventContainer) {
			String summaryText = ParserDetailsAccessHelper.getMainVEventSummaryText(vEventContainer);
	 		this.addKeyValue(parent, R.string.ShowAppointmentsTitle, summaryText);
		}


	}
	
	private class PrepareExportAsyncTask extends AsyncTaskWithProcessBar<Void, Void, Void>
	{

		public PrepareExportAsyncTask(Context context)
		{
			
			super(context, ApplicationState.PreparingAppointment, R.string.PreparingAppointmentsProcessDialog);
		}

		/**
		 * The shared exported list is cleared first and then refilled with only the selected
		 * items. The export screen therefore sees exactly the user's choice.
		 */
		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Get the exported appointments
			ListAbstraction<ExportResult> exportedAppointmentsLocalFiles = AppState.getInstance().GetParsedData().getExportedAppointmentsLocalFiles();
			// Reset the exported appointments
			exportedAppointmentsLocalFiles.Clear();
			
			// PrepareSingleAppointment the selected appointments
			ShowAppointmentsListApdater showAppointmentsListApdater = (ShowAppointmentsListApdater) getListView().getAdapter();
			// This cast holds because the export adapter was built from ExportResult elements.
			List<ExportResult> selectedItems = (List<ExportResult>) showAppointmentsListApdater.getSelectedItems();
			for (ExportResult selectedItem : selectedItems)
			{
				exportedAppointmentsLocalFiles.AddElement(selectedItem);
				// One notification is sent per selected appointment, carrying its unwrapped
				// VEventContainer.
				AppOperationNotificationPublisher.PUBLISH().publishNotification(new PrepareSingleAppointment(selectedItem.getvEventContainer()));
			}
			return null;
		}
		
		/**
	     * {@inheritDoc}
	     */
		@Override
	    protected void onPostExecute(Void nothing)
	    {
	    	// Call super
	    	super.onPostExecute(nothing);
	  	  	// onPostExecute runs after doInBackground has finished, so the guided export screen
	  	  	// starts with the exported list already rebuilt.
	  	  	Intent intent = new Intent(getActivityContext(),ActivityGuidedExport.class);
	  	  	startActivity(intent);
	    }
		
	}

	private class PrepareImportAsyncTask extends AsyncTaskWithProcessBar<Void, Void, Void>
	{

		public PrepareImportAsyncTask(Context context)
		{
			
			super(context, ApplicationState.PreparingAppointment, R.string.PreparingAppointmentsProcessDialog);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// These calendar containers are changed in place, so what the import screen sees is
			// the pruned parsed data.
			VCalendarListContainer[] vCalendarListContainers = (VCalendarListContainer[]) AppState.getInstance().GetParsedData().getParsedLocalCalendarFiles().GetElements();
			ShowAppointmentsListApdater showAppointmentsListApdater = (ShowAppointmentsListApdater) getListView().getAdapter();
			List<VEventContainer> selectedAppointments = (List<VEventContainer>) showAppointmentsListApdater.getSelectedItems();
			
			// The list is extracted again here. Matching it against the adapter's selection by
			// reference works only if ExtractAllVEvents returns the same container objects both
			// times.
			List<VEventContainer> vEventContainers = ParserAccessHelper.ExtractAllVEvents(vCalendarListContainers);
			for (VEventContainer vEventContainer : vEventContainers)
			{
				boolean isVEventAppointmentSelected = false;
				// This is a linear scan of the selection for each event. Reference equality means
				// two equal-looking events are still told apart.
				for (VEventContainer selectedAppointment : selectedAppointments)
				{
					if (vEventContainer == selectedAppointment)
					{
						isVEventAppointmentSelected = true;
						break;
					}
				}
				
				if (!isVEventAppointmentSelected)
				{
					for (VCalendarListContainer vCalendarListContainer : vCalendarListContainers)
					{
						// The flat list does not record which calendar an event came from, so
						// removal is attempted on every calendar container.
						vCalendarListContainer.RemoveDeep(vEventContainer);
					}
				}
				
				// Publish a notification for external parties 
				AppOperationNotificationPublisher.PUBLISH().publishNotification(new PrepareSingleAppointment(vEventContainer));
				
			}
			
			return null;
		}		
		
		/**
	     * {@inheritDoc}
	     */
		@Override
	    protected void onPostExecute(Void nothing)
	    {
	    	// Call super
	    	super.onPostExecute(nothing);
	    	
			// Go further to action dialog 
			Intent intent = new Intent(getActivityContext(),ActivityGuidedImport.class);
	    	// The guided import screen opens only after the pruning is complete.
	    	startActivity(intent);
	    }
		
	}

}
