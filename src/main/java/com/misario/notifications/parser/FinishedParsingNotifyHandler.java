/*
 * Turns the parser's finished notification into a display line that gives the number of parsed
 * elements. The handler subscribes to FinishedParsing alone and puts the count into a localized
 * template.
 */
package com.misario.notifications.parser;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.norbevik.notifications.FinishedParsingNotify;
import com.norbevik.notifications.ParserNotificationTypes;

public class FinishedParsingNotifyHandler extends NotificationHandler<FinishedParsingNotify, ParserNotificationTypes> {
    @Override
    public ParserNotificationTypes[] relevantNotificationType() {
        return ArrayHelper.toArray(ParserNotificationTypes.FinishedParsing);
    }

    @Override
    public String convertNotificationToDisplayText(FinishedParsingNotify notify, ParserNotificationTypes notifyType) {
        if(notify != null){
            int countOfParsedElements = notify.getCountOfElementParsed();
            // The int count is the template's one format argument, so 12 parsed elements give a
            // line showing 12. A null notification returns null.
            return String.format(DisplayHelper.HELPER.GetStringForId(R.string.NotifyFinishedParsingCalendarData), countOfParsedElements);
        }
        return null;
    }
}
