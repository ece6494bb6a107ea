/*
 * Loads a drawable by resource id through `ContextCompat`, which uses the call that suits the
 * device's API level.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourceHelper {

    public static Drawable getResource(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
