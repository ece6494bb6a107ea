/*
 * Treats only "true", in any letter case, as true; any other text gives false.
 */
package com.norteVel;

public class BooleanHelper {
    public static boolean ParseBoolean(String value){
        return value.toUpperCase().equals("TRUE");
    }
}
