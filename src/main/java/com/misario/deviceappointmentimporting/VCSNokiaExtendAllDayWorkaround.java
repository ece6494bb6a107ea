package com.misario.deviceappointmentimporting;

import com.misario.appstate.AppState;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.datestart.iCalDtStart;

import java.util.Date;

/**
 * Workaround for VCS all day events whose DateStart and DateEnd are given
 * without time, without UTC and not marked as date only.
 *
 * Such dates are turned into date only values; DateEnd values are additionally moved by one day.
 *
 */
public class VCSNokiaExtendAllDayWorkaround {
    /**
     * Applies the workaround for VCS start and end dates.
     * Returns a new and patched iCalDate if the workaround applies.
     *
     * @param iCalDate The iCalDate as we normally would create out of STxxxx
     *
     * @return The given iCalDate object, or a new one if the workaround condition was matched and
     * the contents of the iCalDate has been changed to the workaround type
     */
    public static <T extends iCalDate> T applyWorkaroundForNokiaVCSEndDates(T iCalDate) {
        if (!isWorkaroundApplicable(iCalDate)) return iCalDate;

        ParsedDate parsedDate = iCalDate.getParsedDate();

        if (iCalDate instanceof iCalDtEnd) {
            final Date newParsedDateIncrementedWithOneDay = DateHelper.addOneDay(parsedDate.getDate());
            return (T) new iCalDtEnd(new ParsedDate(newParsedDateIncrementedWithOneDay,false,true));
        }
        else {
            return (T) new iCalDtStart(new ParsedDate(parsedDate.getDate(), false, true));
        }
    }

    /**
     * Checks if the workaround is enabled and the date has no time, is not UTC and is not date only
     *
     * @param iCalDate the date to check, may be null
     * @return true if the workaround should be applied
     */
    private static boolean isWorkaroundApplicable(iCalDate iCalDate) {
        if (iCalDate == null) return false;

        //If disabled don't change anything
        if (!AppState.getInstance().getSettings().GetVCSAlldayWorkaround()) return false;

        ParsedDate parsedDate = iCalDate.getParsedDate();
        boolean hasHoursMinutesSeconds = parsedDate.hasHoursMinutesSeconds();
        boolean isUTC = parsedDate.isUTC();
        boolean isDateOnly = parsedDate.isDateOnly();

        return (!hasHoursMinutesSeconds && !isUTC && !isDateOnly);
    }
}
