/*
 * Maps alarm action names to constants, ignoring case; toAction returns null for any other text.
 */
package com.norteVel;

public enum Action {
    AUDIO,
    DISPLAY,
    EMAIL;

    public static Action toAction(String s) {
        String i = s.toUpperCase();
        return i.equals("AUDIO")? AUDIO:
               i.equals("DISPLAY")? DISPLAY:
               i.equals("EMAIL")? EMAIL:
                    null;
    }
}
