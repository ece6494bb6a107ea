/*
 * Reports whether raw text contains at least one BEGIN:VCALENDAR that is followed later by
 * END:VCALENDAR. Null input gives false.
 */
package com.misario.parserhelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainsCalendarChecker
{

    public static boolean containsCalendarData(String iCalRawData)
    {
        boolean result = false;

        if (iCalRawData != null)
        {
            // DOTALL lets the lazy group span line breaks, and CASE_INSENSITIVE accepts lowercase
            // markers. For example, "begin:vcalendar\n...\nend:vcalendar" matches, while text with
            // a BEGIN but no END does not.
            Pattern regexVCalendar = Pattern.compile("BEGIN:VCALENDAR(.*?)END:VCALENDAR", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Matcher matchesVCALENDAR = regexVCalendar.matcher(iCalRawData);

            result = matchesVCALENDAR.find();
        }

        return result;
    }
}
