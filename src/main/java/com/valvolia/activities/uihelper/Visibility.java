/*
 * Hides or shows a view by id. Each method does nothing for a null activity or for an id not found
 * in the current layout. GONE also frees the view's space in the layout.
 */
package com.valvolia.activities.uihelper;

import android.app.Activity;
import android.view.View;

public class Visibility {
	public static void gone(int viewControlId, Activity activity) {
		if (activity == null) {
			return;
		}

		View view = activity.findViewById(viewControlId);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static void visible(int viewControlId, Activity activity) {
		if (activity == null) {
			return;
		}

		View view = activity.findViewById(viewControlId);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
