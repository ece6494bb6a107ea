package com.misario.activities.support;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.base.IActivityStrategy;

/**
 * This is our base Activity, all activities should extend this.
 */
public abstract class ActivityBase extends BaseActivityBase {
	
	@Override
	protected void finishedHandlingPermissionGranting() {
		
	}

	/**
	 * Returns the activity strategy, just cast the return value in the derived class to the preferred implementation.
     */
	@Override
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}
}
