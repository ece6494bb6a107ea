/*
 * Turns a boolean into the localized Yes or No string, or an empty string without a context.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;

public class BooleanHelper {
	public static String toDisplayString(Context cxt, boolean value) {		
		return cxt != null ? (value ? cxt.getString(R.string.Yes) : cxt.getString(R.string.No)) : "";
	}
}
