package com.valvolia.calendarcontactsyncui.helper;

import android.util.TypedValue;
import android.view.View;

public class DrawableHelper {

    /** Sets the drawable that the theme attribute attrId names as the view's background. */
    public static void setThemedDrawable(View view, int attrId) {
        TypedValue typedValue = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(attrId, typedValue, true) && typedValue.resourceId != 0) {
            view.setBackgroundResource(typedValue.resourceId);
        }
    }
}
