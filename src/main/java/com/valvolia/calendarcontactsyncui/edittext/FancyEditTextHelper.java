/*
 * Static helpers that look up a FancyEditText by view id in an activity and read, set, disable or
 * configure it; each does nothing, or returns an empty string, when the id finds no view. The id
 * must name a FancyEditText, since each lookup casts the found view. setCalDAVOrCardDAV turns the
 * app type into a sync mode and passes it to setProtocol, which applies that mode's protocol to
 * the field.
 */
package com.valvolia.calendarcontactsyncui.edittext;

import android.app.Activity;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

public class FancyEditTextHelper {

    public static void disableEditText(final Activity act, final int editTextId) {
        FancyEditText editText = (FancyEditText) act.findViewById(editTextId);

        if (editText != null) {
            editText.setEnabled(false);
        }
    }

    /**
     * Returns an empty string rather than null when no view is found, so callers always get a
     * usable string.
     */
    public static String getFancyExitText(final Activity act, final int editTextId) {
        FancyEditText editText = (FancyEditText) act.findViewById(editTextId);

        if (editText != null) {
            return editText.getText();
        }

        return "";
    }

    public static void setCalDAVOrCardDAV(final BaseActivityBase activity, int editTextId) {
        EKnownApps app = activity.getActivityStrategy().getAppType();

        ESyncMode syncMode = null;

        // Any app type other than CalendarSync or ContactSync leaves syncMode null, which
        // setProtocol then treats as a no-op.
        switch (app) {
            case CalendarSync:
                syncMode = ESyncMode.CalDAV;
                break;
            case ContactSync:
                syncMode = ESyncMode.CardDAV;
                break;
        }

        setProtocol(activity, editTextId, syncMode);
    }

    public static void setFancyEditTextInPasswordProtectionMode(final Activity act, final int editTextId) {
        FancyEditText editText = (FancyEditText) act.findViewById(editTextId);

        if (editText != null) {
            editText.enableOneTimeResetPasswordOnDisplay();
        }
    }

    public static void setFancyExitText(final String text, final Activity act, final int editTextId) {
        FancyEditText editText = (FancyEditText) act.findViewById(editTextId);

        if (editText != null) {
            editText.setText(text, true);
        }
    }

    public static void setProtocol(final Activity activity, final int editTextId, final ESyncMode syncMode) {
        FancyEditText editText = (FancyEditText) activity.findViewById(editTextId);

        // Either a missing view or a null mode skips configuration without error.
        if (editText == null || syncMode == null) {
            return;
        }

        FancyEditText.setProtocolMode(editText, syncMode.getProtocol());
    }
}
