/*
 * A changelog entry for one build number. Its add methods return a handler, so entries can be
 * chained; it renders display text through a Context and is Comparable with other handlers.
 */
package com.valvolia.activities.support;

import android.content.Context;

public interface IChangeHandler extends Comparable<IChangeHandler>{

	IChangeHandler addNew(String changeDescription);

	IChangeHandler addSecurity(String changeDescription);

	IChangeHandler addFixed(String changeDescription);

	IChangeHandler addChanged(String changeDescription);

	String asDisplayText(Context context);
	
	int getBuildNumber();
}
