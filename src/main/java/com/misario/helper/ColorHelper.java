package com.misario.helper;

import android.graphics.Color;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

public class ColorHelper {
    /**
     * This converts a android color integer into a html compatible
     * color string (aka hex color string).
     * @param color The android color integer ( the same value is returned be int color = Color.Blue;)
     * @return The html hex color (without transperant channel)
     */
    public static String IntegerColorToHexColor(int color)
    {
        final int maskToClearTransperancy = 0xFFFFFFFF^0xFF000000;
        return String.format("#%06X", (0xFFFFFFFF & maskToClearTransperancy & color));
    }

    /**
     * This parses the given html color value to an android color integer.
     * @param color The html color value starting with # in hex
     * @param defaultColor The default color to be used, if an error occours parsing the color.
     * @return The int color value
     */
    public static int ParseHexColorValue(String color, int defaultColor)
    {
        int retval = defaultColor;
        try {
            if (!StringUtilsNew.IsNullOrEmpty(color)) {
                retval = Color.parseColor(color);
            }
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error parsing color:" + color);
        }
        return retval;
    }
}
