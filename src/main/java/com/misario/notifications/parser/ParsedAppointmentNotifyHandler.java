/*
 * Turns per-element parser notifications into a display line that names the parsed appointment. It
 * subscribes to ParsedElement only. It returns null, meaning no text, both for a null notification
 * and for an element whose identifier is null or empty.
 */
package com.misario.notifications.parser;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.norbevik.notifications.ParsedElementNotify;
import com.norbevik.notifications.ParserNotificationTypes;
import com.valretor.StringUtilsNew;

public class ParsedAppointmentNotifyHandler extends NotificationHandler<ParsedElementNotify, ParserNotificationTypes> {
    @Override
    public ParserNotificationTypes[] relevantNotificationType() {
        return ArrayHelper.toArray(ParserNotificationTypes.ParsedElement);
    }

    @Override
    public String convertNotificationToDisplayText(ParsedElementNotify notify, ParserNotificationTypes notifyType) {
        if (notify != null) {
            String elementIdentifier = notify.getIdentifier();
            // Checking before formatting stops a blank identifier from producing a line with an
            // empty name.
            if (StringUtilsNew.IsNullOrEmpty(elementIdentifier))
                return null;
            return String.format(DisplayHelper.HELPER.GetStringForId(R.string.NotifyFinishedParsingCalendarElement), elementIdentifier);
        }
        return null;
    }
}
