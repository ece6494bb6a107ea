/*
 * Calendar user types. toCUTYPE matches names regardless of case and returns null, not UNKNOWN,
 * for text it does not recognize.
 */
package com.norteVel;

public enum CUTYPE {
    INDIVIDUAL,
    GROUP,
    RESOURCE,
    ROOM,
    UNKNOWN;

    public static CUTYPE toCUTYPE(String cutype) {
        String i = cutype.toUpperCase();
        return i.equals("INDIVIDUAL")? INDIVIDUAL:
               i.equals("GROUP")? GROUP:
               i.equals("RESOURCE")? RESOURCE:
               i.equals("ROOM")? ROOM:
               i.equals("UNKNOWN")? UNKNOWN:
                null;
    }
}
