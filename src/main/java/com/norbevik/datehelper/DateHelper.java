/*
 * Static helpers for iCalendar date values: convertFromString turns a basic-format string into a
 * ParsedDate recording UTC and date-only flags, convertToString writes it back, and the two
 * convert methods shift between UTC and local time through DateTimezoneHelper. The remaining
 * methods do day, hour and field arithmetic on java.util.Date with a Calendar in the JVM default
 * time zone; the arithmetic ones return a null input as is.
 */
package com.norbevik.datehelper;

import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper
{
    /**
     * Shared formatters used only by convertFromString; SimpleDateFormat keeps parse state
     * internally, which is why that method is synchronized. Parsing happens in the JVM default
     * time zone, so a trailing Z only sets the isUTC flag and the clock fields are read as if
     * local.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMdd");


    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyyMMdd'T'HHmmss");

    private static final SimpleDateFormat dateTimeFormatShort = new SimpleDateFormat(
            "yyyyMMdd'T'HHmm");


    /**
     * Adds one calendar day in the default zone; Calendar.add rolls month and year, so 20061231
     * becomes 20070101.
     */
    public static Date addOneDay(Date date) {
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            date = cal.getTime();
        }
        return date;
    }

    /**
     * Chooses the format by length: 8 characters means date only (20060314); otherwise a trailing
     * Z is stripped and sets isUTC, and the rest must be 15 characters with seconds or 13 without.
     * For example "20060314T191308Z" has 16, drops to 15 and is parsed with seconds as UTC. A null
     * string, another length or a parse failure is logged and rethrown as a RuntimeException.
     */
    public synchronized static ParsedDate convertFromString(
            String dateString) {
        Date date = null;
        boolean dateOnly = false;
        boolean isUTC = false;

        try {
            if (dateString.length() == 8) {
                date = DateHelper.dateFormat.parse(dateString);
                dateOnly = true;

            } else {

                    String dateTimeUtc = null;
                    if (dateString.endsWith("Z")) {
                        dateTimeUtc = dateString.substring(0,
                                dateString.length() - 1);
                        isUTC = true;

                    } else {
                        dateTimeUtc = dateString;
                    }


                    if (dateTimeUtc.length() == 15) { // 20060314T191308
                        date = DateHelper.dateTimeFormat.parse(dateTimeUtc);
                    } else if (dateTimeUtc.length() == 13) { // 20060314T1913
                        date = DateHelper.dateTimeFormatShort
                                .parse(dateTimeUtc);

                    } else {
                        ParserLogger.Error("Date format not supported:"
                                + dateString);
                        // This is caught by the catch below, so callers receive it wrapped inside
                        // another RuntimeException.
                        throw new RuntimeException("Date format not valid!");
                    }

            }
        } catch (Exception e) {
            ParserLogger.Log(e, "Error parsing ical date value:" + dateString);
            throw new RuntimeException(e);
        }

        ParsedDate dateWithInfo = new ParsedDate(date, isUTC, dateOnly);
        return dateWithInfo;
    }

    /**
     * Returns a new ParsedDate for any non-null input, so the caller never gets back the instance
     * passed in; date-only values keep their clock fields and only lose the UTC flag, while timed
     * UTC values are shifted by DateTimezoneHelper.
     */
    public static ParsedDate convertToLocalDateIfUtc(ParsedDate date) {
        if (date != null) {
            if (date.isUTC()) {
                if (date.isDateOnly()) { // it was an error in the ics, still it might still occur maybe
                            date = new ParsedDate(date.getDate(), false,
                                    date.isDateOnly());
                } else {
                    Date newCalculatedDate = DateTimezoneHelper
                            .CalculateLocalTimeFromUTC(date.getDate());
                    date = new ParsedDate(newCalculatedDate, false,
                        date.isDateOnly());
                }
            } else {
                date = new ParsedDate(date.getDate(), date.isUTC(),
                    date.isDateOnly());
            }
        }
        return date;
    }

    /**
     * Picks the UTC or the local writer from StringUtilsNew by the isUTC flag, passing the
     * date-only flag through; null input gives null.
     */
    public static String convertToString(ParsedDate date) {
        String dateStr = null;
        if (date != null) {
            dateStr = date.isUTC()
                    ? StringUtilsNew.DateToiCalendarDateStringUTC(date.getDate(),
                    date.isDateOnly())
                    : StringUtilsNew.DateToIcalendarDateString(date.getDate(),
                    date.isDateOnly());
        }
        return dateStr;
    }

    /**
     * Mirror of convertToLocalDateIfUtc: timed non-UTC values are taken as local and shifted to
     * UTC, date-only values stay unshifted and non-UTC because ParsedDate refuses UTC on them, and
     * UTC input is copied.
     */
    public static ParsedDate convertToUtcIfNotUtcAssumesLocal(ParsedDate date) {
        if (date != null) {
            if (!date.isUTC()) {
                if (date.isDateOnly()) {
                    date = new ParsedDate(date.getDate(), false,
                            date.isDateOnly());

                } else {
                    Date newCalculatedDate = DateTimezoneHelper
                            .CalculateUTCFromLocalTime(date.getDate());
                    date = new ParsedDate(newCalculatedDate, true,
                            date.isDateOnly());
                }
            } else {
                date = new ParsedDate(date.getDate(), date.isUTC(),
                    date.isDateOnly());
            }
        }
        return date;
    }

    /**
     * Zeroes hour, minute, second and millisecond in the default zone, giving local midnight of
     * the same day.
     */
    public static Date CutOffAllExceptYearMonthDay(Date date) {
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            date = cal.getTime();
        }
        return date;
    }

    public static Date CutOffMilliseconds(Date date) {
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.MILLISECOND, 0);
            date = cal.getTime();
        }
        return date;
    }

    /**
     * True if hour, minute or second is non-zero in the default zone; milliseconds are ignored, so
     * 00:00:00.500 counts as having no time, and null gives false.
     */
    public static boolean doesHaveHoursMinutesSeconds(Date date) {
        boolean hasTimeWithoutMillisec = false;

        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            boolean hourTrue = cal.get(Calendar.HOUR_OF_DAY) > 0;
            boolean minuteTrue = cal.get(Calendar.MINUTE) > 0;
            boolean hasHoursMinutes = hourTrue || minuteTrue;

            boolean secondsTrue = cal.get(Calendar.SECOND) > 0;
            hasTimeWithoutMillisec =
                    hasHoursMinutes || secondsTrue;
        }
        return hasTimeWithoutMillisec;
    }

    /**
     * Two nulls give false rather than true, so a missing date never equals anything.
     */
    public static boolean equalsDate(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            return date1.equals(date2);

        } else {
            return false;
        }
    }

    /**
     * Subtracts the default zone's offset at this instant, daylight saving included; with an
     * offset of +1 hour the result lies one hour earlier, so its default-zone fields read as the
     * current UTC clock time.
     */
    public static Date getCurrentTimeAsUTC() {
        long nowDate = new Date().getTime();
        TimeZone timezone = GetCurrentTimezone();
        int offset = timezone.getOffset(nowDate);
        return new Date(nowDate - offset);
    }

    public static TimeZone GetCurrentTimezone() {
        Calendar cal =
                Calendar.getInstance();

        return cal.getTimeZone();
    }


    /**
     * Adds an hour, then clears minutes, seconds and milliseconds: 10:15 becomes 11:00, and an
     * exact 10:00 also becomes 11:00.
     */
    public static Date roundUpToNextHour(Date date) {
        if (date != null)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            date = calendar.getTime();
        }
        return date;
    }

    /**
     * Day before in the default zone, rolling month and year, so 20070101 becomes 20061231.
     */
    public static Date substractOneDay(Date dateExportStart) {
        if (dateExportStart != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateExportStart);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            dateExportStart = cal.getTime();
        }
        return dateExportStart;
    }



}
