/*
 * Paints a view in a calendar's color. From Jelly Bean on it uses a rounded GradientDrawable
 * background, and on older versions a flat background color. A null calendar or a null view does
 * nothing.
 */
package com.valvolia.activities.uihelper;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.valvolia.calendarcontactsyncui.listview.ICalendarColor;

public class SetCalendarColor {
	public static void setColor(ICalendarColor calendarColor, View view) {
		if (calendarColor == null || view == null) {
			return;
		}

		int color = calendarColor.getCalendarColor();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			GradientDrawable colorcircle = new GradientDrawable();
			// The radius is in pixels, so a 24 by 24 pixel view shows as a full circle.
			colorcircle.setCornerRadius(12f);
			colorcircle.setColor(color);
			view.setBackground(colorcircle);
		} else {
			// View.setBackground only exists from API 16, so older devices get a plain rectangle
			// of the color.
			view.setBackgroundColor(color);
		}
	}
}
