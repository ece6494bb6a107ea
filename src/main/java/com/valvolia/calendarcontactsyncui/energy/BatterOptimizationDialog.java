/*
 * Shows an info dialog that suggests changing battery optimization settings, at most until the
 * user taps either of its two buttons. It returns early when no battery settings are available or
 * when the stored ignore flag is set. Both buttons set that flag in a ValueStorageHelper under a
 * fixed key, and the caller's optional action is added to the button array.
 */
package com.valvolia.calendarcontactsyncui.energy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.base.Optional;
import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.CustomDialog;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;

public class BatterOptimizationDialog {
	public static void displayDialog(final Context context, final DialogHelperNew.ButtonAction initialAction){
		if(!BatteryOptimizationIntents.isBatteryOptimizationAvailable(context))
			return;
		
		final ValueStorageHelper storage =  new ValueStorageHelper(context, STORAGE_KEY);
		
		if(storage.getBool(STORAGE_DISPLAY_IGNORE))
			return;
		
		final DialogHelperNew dialogHelp = new DialogHelperNew();
		final Optional<ComponentName> componentName = BatteryOptimizationIntents.getResolveableComponentName(context);
		
		final Runnable openSettingsRunnable = new Runnable() {
			
			@Override
			public void run() {
				try{
					// Once the user went to the settings the dialog is not shown again.
					storage.setBool(STORAGE_DISPLAY_IGNORE, true);
						
					final Intent intent = new Intent();
					intent.setComponent(componentName.get());
					context.startActivity(intent);
					
				}catch(Exception ex){
					MyLogger.Log(ex, "Error when forwarding to battery settings");
				}
			}
		};
		
		final Runnable ignoreRunnable = new Runnable() {
			
			@Override
			public void run() {
				storage.setBool(STORAGE_DISPLAY_IGNORE, true);
			}
		};
		
		final DialogHelperNew.ButtonAction ignoreButton = DialogHelperNew.buttonGenerator(context.getString(R.string.DialogEnergySettingsButtonIgnore),ignoreRunnable);
		final DialogHelperNew.ButtonAction[] actions = new DialogHelperNew.ButtonAction[]{DialogHelperNew.buttonGenerator(context.getString(R.string.DialogEnergySettingsButtonAdaptEnergySettings),openSettingsRunnable), ignoreButton};

		final DialogHelperNew.ButtonAction[] allActions;
		
		// A null initialAction leaves only the two built-in buttons.
		if(initialAction != null)
			allActions = ArrayHelper.addElementToArray(DialogHelperNew.ButtonAction.class, actions, initialAction);
		else
			allActions = actions;
		
		dialogHelp.displayDialog(context,CustomDialog.DialogType.Info,context.getString(R.string.DialogEnergySettingsText),allActions).show();
	}
	
	/**
	 * Storage section name and the boolean key that suppresses the dialog.
	 */
	private static final String STORAGE_KEY = "BatterOptimizationDialog";
	private static final String STORAGE_DISPLAY_IGNORE = "IgnoreSettings";
}
