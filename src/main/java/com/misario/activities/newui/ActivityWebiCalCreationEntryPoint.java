/*
 * Entry screen where the user picks a sync access mode from a spinner and then starts either
 * guided or professional setup. Each path maps the chosen mode to the next configuration activity.
 * If the spinner's adapter reports that its options were never displayed, a dialog naming the
 * preselected mode comes up first, and the chosen path runs from its callback. onCreate must have
 * run initAccessModeSpinner before any handler runs, since both spinner reads cast to the types it
 * installs.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.misario.activities.support.ActivityBase;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DataAccessModeAdapter;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;

import java.util.Arrays;

public class ActivityWebiCalCreationEntryPoint extends ActivityBase {
	
	/**
	 * The chosen mode is passed to startConfiguration and captured by the dialog callback, so it
	 * survives the confirmation step.
	 */
	enum ConfigMode {Professional,Guided};
	
	public void executeGuidedConfiguration()
	{
		// We have to execute the guided configuration now!
		ESyncMode currentMode = this.getSyncMode();
		// CalDAV opens the vendor list. HTTP, File, FTP and Cloud open the guided entry. Transfair
		// goes straight to the config screen even on the guided path.
		switch(currentMode)
		{
			case CalDAV:
				Intent intentCalDAV = new Intent(this,ActivityGuidedCalDAVVendorList.class);
				this.startActivity(intentCalDAV);
				break;
			case HTTP:
			case File:
			case FTP:
			case Cloud:
				Intent intentGuidedWebical = ActivityWebiCalNonCalDAVGuidedEntry.CreateIntent(currentMode);
				this.startActivity(intentGuidedWebical);
				break;
			case Transfair:
				this.startActivity(ActivityWebiCalNonCalDAVConfig.CreateIntent(currentMode));
				break;
			// Any other mode value is only logged, and no screen opens.
			default:
				MyLogger.Warn("Unsupported sync mode used to start the guided configuration!");
		}
	}
	
	public void executeProfessionalConfiguration()
	{
		// We have to execute the professional configuration now!
		ESyncMode currentMode = this.getSyncMode();
		// On the professional path, CalDAV, HTTP, Transfair and FTP open the config screen. Cloud
		// always opens the guided entry, and File does so only when the modern storage manager is
		// required.
		switch(currentMode)
		{
			case CalDAV:
			case HTTP:
			case Transfair:
				startActivity(ActivityWebiCalNonCalDAVConfig.CreateIntent(currentMode));
				break;
			case File:
				// Where the modern storage manager is required we need a special configuration screen for it
				if (BaseNovelStorageAccess.mustUseModernStorageManager())
				{
					startActivity(ActivityWebiCalNonCalDAVGuidedEntry.CreateIntent(currentMode));
					// This break keeps the required-storage-manager case from also starting the
					// config screen.
					break;
				}
				startActivity(ActivityWebiCalNonCalDAVConfig.CreateIntent(currentMode));
				break;
			case FTP:
				startActivity(ActivityWebiCalNonCalDAVConfig.CreateIntent(currentMode));
				break;
			case Cloud:
				startActivity(ActivityWebiCalNonCalDAVGuidedEntry.CreateIntent(currentMode));
				break;
			default:
				MyLogger.Warn("Unsupported sync mode used to start the professional configuration!");
		}
	}
	
	private ESyncMode getSyncMode()
	{
		Spinner spinner = (Spinner)this.findViewById(R.id.accessModeSpinner);
		// The cast holds because initAccessModeSpinner fills the spinner with ESyncMode values.
		return (ESyncMode) spinner.getSelectedItem();
	}
	
	/**
	 * Check if the access mode has been changed
	 */
	public boolean hasAccessModeSelectionBeenChanged()
	{
		Spinner spinner = (Spinner)this.findViewById(R.id.accessModeSpinner);
		DataAccessModeAdapter adapter = (DataAccessModeAdapter) spinner.getAdapter();
		// The result is whether the adapter has displayed its options. The selected value is not
		// compared to anything.
		return adapter.hasDisplayedSelectionOptions();
		
	}
	
	private void initAccessModeSpinner()
	{
		// Five basic modes. When the storage manager is usable, Cloud is appended as a sixth and
		// last entry.
		ESyncMode[] basics = ArrayHelper.toArray(new ESyncMode[]{ESyncMode.CalDAV,ESyncMode.HTTP,ESyncMode.FTP,ESyncMode.File,ESyncMode.Transfair});
		ESyncMode[] basicsWithStorageManager;
		// Offer the storage manager option where it can be used
		if (BaseNovelStorageAccess.canUseStorageManager())
		{
			basicsWithStorageManager = ArrayHelper.addElementToArray(ESyncMode.class, basics, ESyncMode.Cloud);
		}else{
			basicsWithStorageManager = basics;
		}
		
		// The spinner shows the modes in array order.
		DataAccessModeAdapter adapter = new DataAccessModeAdapter(this,Arrays.asList(basicsWithStorageManager),EKnownApps.CalendarSync);
		((Spinner)this.findViewById(R.id.accessModeSpinner)).setAdapter(adapter);
	}
	
	public void manageExistingWebicals(View view)
	{
		// Errors from starting the list screen are caught and logged, so this click cannot crash
		// the activity.
		try
		{
			// Jump into the existing webical activity
			Intent intentWebicalOverview = new Intent(this,ActivityWebiCalList.class);
			this.startActivity(intentWebicalOverview);
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error manageing existing webicals");
		}
	}

	/**
	 * Called if the UI is generated
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // First call super :
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_webical_config_entry);
        // Init the access mode spinner
        this.initAccessModeSpinner();
    }
	
	/**
	 * configMode is final so the anonymous Runnable can capture it.
	 */
	public void startConfiguration(final ConfigMode configMode)
	{
		if (this.hasAccessModeSelectionBeenChanged())
		{
			if (configMode == ConfigMode.Guided)
			{
				executeGuidedConfiguration();
			}else{
				executeProfessionalConfiguration();
			}
		}
		else
		{
			ESyncMode currentMode = this.getSyncMode();
			// The short translated name of the current mode is put into the hint text via
			// String.format.
			String language = DisplayHelper.HELPER.GetStringForId(currentMode.getTranslationStringID_SHORT());
			String formatMessage = String.format(DisplayHelper.HELPER.GetStringForId(R.string.AccessModeNotChangesHint),language);
			
			// The first action repeats the same guided or professional dispatch. The second action
			// is passed as null, and the last two strings are the dialog's button labels.
			new DisplayHints().DisplayDialog(formatMessage, new Runnable() {
				
				@Override
				public void run() {
					if (configMode == ConfigMode.Guided)
					{
						executeGuidedConfiguration();
					}else{
						executeProfessionalConfiguration();
					}
				}
			}, null,DisplayHelper.HELPER.GetStringForId(R.string.AccessModeFine),DisplayHelper.HELPER.GetStringForId(R.string.AccessModeIssue));
		}
	}
	
	/**
	 * Called if the user itents to start the process
	 */
	public void startGuidedConfiguration(View view)
	{
		this.startConfiguration(ConfigMode.Guided);
	}
	
	public void startProfessionalConfiguration(View view)
	{
		this.startConfiguration(ConfigMode.Professional);
	}
}
