/*
 * Converts between a BYDAY item, such as -2FR, +1MO or MO, and a WeekDayPosition. Parsing strips
 * an optional sign, reads the last two characters as the day and reads any characters before them
 * as the number. Writing puts the number, if there is one, before the day's version-specific text.
 */
package com.norbevik.rrule;

import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementVersion;

public class WeekDayPositionParserHelper {
    public static WeekDayPosition convertFromString(String weekDay) {
        boolean hasPosition = true;
        boolean isNegative = false;
        int position = 0;

        WeekDay weekdayValue;

        // A two-character item is a bare day with no position.
        if (weekDay.length() == 2) {
            hasPosition = false;
            weekdayValue = EnumHelper.CallToType(WeekDay.class,weekDay);
        }
        else {
            // A leading '+' is dropped and a '-' is remembered for later. An empty item throws
            // StringIndexOutOfBoundsException here.
            if (weekDay.charAt(0) == '+') {
                weekDay = weekDay.substring(1);
            }
            else if (weekDay.charAt(0) == '-') {
                weekDay = weekDay.substring(1);
                isNegative = true;
            }

            // An item shorter than two characters after the sign, such as a lone letter, makes
            // substring throw StringIndexOutOfBoundsException.
            weekdayValue = EnumHelper.CallToType(WeekDay.class,weekDay.substring(weekDay.length() - 2));

            if (weekDay.length() > 2) {
                // For -2FR the sign was already stripped, so the digits 2 are parsed and then
                // negated to -2. Non-digits before the day throw NumberFormatException.
                position = Integer.parseInt(weekDay.substring(0, weekDay.length() - 2));

                if (isNegative) {
                    position = position * -1;
                }
            }
            else {
                // A signed bare day, such as +MO, ends up here and gets no position.
                hasPosition = false;
            }
        }
        // Returns null when the day lookup gives null. An explicit 0, as in 0MO, still uses the
        // two-argument constructor, which records it as having no position.
        return null != weekdayValue ? hasPosition ? new WeekDayPosition(position, weekdayValue) : new WeekDayPosition(weekdayValue) : null;
    }

    public static String convertToString(WeekDayPosition date, IElementVersion version) {
        // Null input, or input with no weekday, yields null. Positive numbers are written without
        // '+', so +1MO comes back as 1 followed by the day text, while negative numbers keep their
        // '-'.
        return null == date || !date.isValid() ? null : 
            (date.hasPosition() ? date.getPosition() + "" : "") + 
                date.getWeekday().toString(version);
    }
}
