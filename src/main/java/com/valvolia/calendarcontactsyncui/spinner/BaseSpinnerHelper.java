/*
 * Static helpers that find a Spinner in an Activity by resource id, then read or set its selected
 * item. Setting has an effect only when the spinner's adapter is a SpinnerArrayAdapter, whose own
 * setSelection finds the entry; with any other adapter the call does nothing.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class BaseSpinnerHelper
{
    /**
     * The cast is unchecked, so a wrong T fails with a ClassCastException where the caller uses
     * the result, not here.
     */
    @SuppressWarnings({ "unchecked" })
    public static <T> T getEnumSpinnerSelection(Activity activityHost, int spinnerResourceId)
    {
	final Spinner spinner = (Spinner) activityHost.findViewById(spinnerResourceId);
	return (T) spinner.getSelectedItem();
    }

    public static <T> void setSpinnerSelection(T enumEntry, Activity activityHost, int spinnerResourceId)
    {
	final Spinner spinner = (Spinner) activityHost.findViewById(spinnerResourceId);
	final SpinnerAdapter adapter = spinner.getAdapter();
	if (adapter instanceof SpinnerArrayAdapter<?>)
	    ((SpinnerArrayAdapter<T>) adapter).setSelection(spinner, enumEntry);
    }
}
