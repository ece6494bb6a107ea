/*
 * Builds each inflated view through the wrapped inflater, then reads its ViewRelevance dataType
 * attribute and sets the view to GONE when that value and the configured app form one of two
 * hiding pairs.
 */
package com.valvolia.activities.uihelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;

public class DataTypeViewHiderAttrFactory implements LayoutInflater.Factory {
	private final LayoutInflater defaultInflator;
	private final EKnownApps appDataToPreserve;
	private final int UNKNOWN_DATA_TYPE = -1;

	public DataTypeViewHiderAttrFactory(LayoutInflater defaultInflator,
			EKnownApps appDataToPreserve) {
		this.defaultInflator = defaultInflator;
		this.appDataToPreserve = appDataToPreserve;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		View view = null;

		try {
			// A name without a dot gets the android.widget. prefix, so "Button" resolves to
			// android.widget.Button; dotted names are used as given.
			view = defaultInflator.createView(name,
					name.indexOf('.') == -1 ? "android.widget." : "", attrs);
			TypedArray xmlAttributes = context.getTheme()
					.obtainStyledAttributes(attrs, R.styleable.ViewRelevance,
							0, 0);
			int dataAttr = xmlAttributes.getInteger(
					R.styleable.ViewRelevance_dataType, UNKNOWN_DATA_TYPE);

			// Value 1 hides under ContactSync and 2 under CalendarSync; any other value, or -1
			// when the attribute is absent, leaves the view visible.
			if (dataAttr != UNKNOWN_DATA_TYPE) {
				if (dataAttr == 1
						&& appDataToPreserve == EKnownApps.ContactSync) {
					view.setVisibility(View.GONE);
				} else if (dataAttr == 2
						&& appDataToPreserve == EKnownApps.CalendarSync) {
					view.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}

		// Any exception is swallowed, so this is null if creation failed, or the still-visible
		// view if only the attribute read failed.
		return view;
	}
}
