/*
 * Turns the parser's start notification into a display line that gives the number of lines about
 * to be parsed. It subscribes only to StartingParsing.
 */
package com.misario.notifications.parser;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.norbevik.notifications.ParserNotificationTypes;
import com.norbevik.notifications.StartingParsingNotify;

public class StartingParsingNotifyHandler extends NotificationHandler<StartingParsingNotify, ParserNotificationTypes> {
    @Override
    public ParserNotificationTypes[] relevantNotificationType() {
        return ArrayHelper.toArray(ParserNotificationTypes.StartingParsing);
    }

    @Override
    public String convertNotificationToDisplayText(StartingParsingNotify notify, ParserNotificationTypes notifyType) {
        if(notify != null){
            // The line count from the notification is the template's only format argument. A null
            // notification skips formatting and returns null.
            int countOfParedLines = notify.getCountOfLinesToParse();
            return String.format(DisplayHelper.HELPER.GetStringForId(R.string.NotifyStartedParsingCalendarData), countOfParedLines);
        }
        return null;
    }
}
