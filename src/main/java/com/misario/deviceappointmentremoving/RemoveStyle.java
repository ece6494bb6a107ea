/*
 * Selects which rows delete removes, and as whom.
 */
package com.misario.deviceappointmentremoving;

public enum RemoveStyle {
    RemoveOnlyUriAppointment,
    RemoveWithChildsAsAUser,
    RemoveWithChildsAsSyncadapterWithUserfallback
}
