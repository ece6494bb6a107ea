/*
 * Base for single-date properties: holds one ParsedDate, parses a line through
 * DateStrategieTwoZero and writes the property name, parameters and formatted value back.
 * tryAssignDefaultTimezone adds a TZID parameter from a calendar-wide default when the date is
 * local, timed and has no zone yet.
 */
package com.norbevik.datehelper;

import com.base.Optional;
import com.norbevik.helper.dates.iCalDateTimezoneHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.TzIdParam;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.version.VersionHelper;
import com.norbevik.xwrtimezone.iCalXWRTimezone;
import com.valretor.StringUtilsNew;

import java.util.Date;

public abstract class iCalDate extends ParamParserSpecializedBase
{
    private ParsedDate date;

    public iCalDate(IElementType elementType, String startsWith)
    {
        super(elementType, startsWith);
    }

    public ParsedDate getParsedDate() {
        return date;
    }

    /**
     * Empty when no date was parsed or the wrapped Date is null.
     */
    public Optional<Date> tryGetDate() {
        return ParsedDate.isValid(date) ? Optional.of(date.getDate())
                : Optional.empty();
    }

    public void setDate(ParsedDate date) {
        this.date = date;
    }

    @Override
    public boolean CheckVersionSupported(IElementVersion iCalendarVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(iCalendarVersion);
    }

    @Override
    protected void ParseConcrete(IElementVersion iCalendarVersion,
                                 String line)
    {
        // Each call builds a fresh strategy, whose constructor registers the TZID and VALUE
        // parameter parsers, and passes this element so the parsed date and parameters are stored
        // here.
        new DateStrategieTwoZero().Parse(iCalendarVersion, this, line);
    }



    @Override
    public String toStringConcrete(IElementVersion iCalendarVersion)
    {
        // Concatenates the property name, the parameter text and ':' plus the formatted date, in
        // that order.
        String preString = StringUtilsNew.GetStringIfPossible(
                GetStartsWith(), 0);
        String paramString = paramsToString(iCalendarVersion);
        String posString = ":" + StringUtilsNew.ReturnStringOrNothing(DateHelper
                .convertToString(getParsedDate()));

        return preString + paramString + posString;
    }

    public void tryAssignDefaultTimezone(iCalXWRTimezone timezoneInfo) {
        if (timezoneInfo != null) {
            String defaultTimezoneId = timezoneInfo.getDefaultTimezone();

            if (!StringUtilsNew.IsNullOrEmpty(defaultTimezoneId)) {
                ParsedDate date = getParsedDate();

                // Skips date-only and UTC values, and dates that already have a zone according to
                // iCalDateTimezoneHelper, so the default never overrides an explicit TZID.
                if (date != null && !date.isDateOnly() && !date.isUTC()
                        && StringUtilsNew.IsNullOrEmpty(iCalDateTimezoneHelper
                                .GetTimeZone(this))) {
                    TzIdParam tzIdParam = new TzIdParam();
                    tzIdParam.setTzid(defaultTimezoneId);
                    this.getParams().AddElement(tzIdParam);
                }
            }
        }
    }

}
