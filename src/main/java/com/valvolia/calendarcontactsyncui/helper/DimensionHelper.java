/*
 * Converts dp to pixels with the system display density and redraws any drawable into a fixed 24
 * dp square bitmap, for use as a side icon.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DimensionHelper {

    private static final int ICON_SIZE_DP = 24;

    public static int dpToPx(int dp) {
        // Uses the system resources' density, not that of a given context. At density 2.0, 24 dp
        // gives 48 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Scales an icon to the size of a side (compound) drawable. */
    public static Drawable resize(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int size = dpToPx(ICON_SIZE_DP);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A mutated copy from the constant state keeps `setBounds` from changing the caller's
        // drawable. Without a constant state, the caller's own drawable is resized and drawn.
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        copy.setBounds(0, 0, size, size);
        copy.draw(new Canvas(bitmap));
        BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
        result.setBounds(0, 0, size, size);
        return result;
    }
}
