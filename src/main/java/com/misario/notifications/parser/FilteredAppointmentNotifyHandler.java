/*
 * Turns filtered-element parser notifications into a display line that names the filtered
 * appointment by its identifier. relevantNotificationType subscribes the handler to
 * FilteredElement only, and convertNotificationToDisplayText puts the identifier into the
 * localized template.
 */
package com.misario.notifications.parser;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.norbevik.notifications.FilteredElementNotify;
import com.norbevik.notifications.ParserNotificationTypes;

public class FilteredAppointmentNotifyHandler extends NotificationHandler<FilteredElementNotify, ParserNotificationTypes> {
    @Override
    public ParserNotificationTypes[] relevantNotificationType() {
        return ArrayHelper.toArray(ParserNotificationTypes.FilteredElement);
    }

    @Override
    public String convertNotificationToDisplayText(FilteredElementNotify notify, ParserNotificationTypes notifyType) {
        // A null notification skips formatting and yields null instead of text.
        if (notify != null) {
            String elementIdentifier =  notify.getIdentifier();
            return String.format(DisplayHelper.HELPER.GetStringForId(R.string.FilteredAnAppointmentNotify), elementIdentifier);
        }
        return null;
    }
}
