/*
 * Sync state list for complex configurations, whose test action finds the stored WebiCal entry
 * with this configuration's ID and runs TestConnectionDisplayHelper on it.
 */
package com.misario.activities.newui;

import android.view.View;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.activities.support.TestConnectionDisplayHelper;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigSyncStateList;
import com.draritra.DatabaseId;

public class ActivityCompleConfigShowSyncStateList extends BaseActivityComplexConfigSyncStateList {
	@Override
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}

	@Override
	public void testConfiguration(final View refView) {
		final DatabaseId configId = getComplexConfigDBID();

		if (!DatabaseId.isDefined(configId))
			return;

		// Stops at the first entry that has a WebiCal and a matching ID; an undefined ID or no
		// match tests nothing.
		for (final DBWebiCalEntry entry : WebiCalHelper.getAllDBWebiCals()) {
			if (entry.getHasWebiCal() && configId.equals(entry.getDatabaseId())) {
				new TestConnectionDisplayHelper().execute(new WebiCal[]{entry.getWebiCal()});
				break;
			}
		}
	}
}
