/*
 * Returns true only when the os.name system property is exactly "qnx". A missing property throws
 * inside the try, which is logged and yields false.
 */
package com.misario.helper;

import com.galsaRo.MyLogger;

public class BlackBerryHelper {

    public static boolean isBlackBerry()
    {
        boolean result = false;
        try
        {
            result = System.getProperty("os.name").equals("qnx");
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error determining platform!");
        }
        return result;
    }
}
