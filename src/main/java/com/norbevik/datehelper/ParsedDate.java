/*
 * Value pairing a Date with two flags, whether the source string ended in Z and whether it had no
 * time part. The three-argument constructor forces date-only values to non-UTC, and equality
 * compares the date plus both flags.
 */
package com.norbevik.datehelper;

import java.util.Date;

public class ParsedDate
{
    private final Date date;
    private boolean isUTC;
    private final boolean isDateOnly;

    /**
     * False for a null wrapper or a wrapped null Date; iCalDate.tryGetDate relies on this to
     * decide between a present and an empty result.
     */
    public static boolean isValid(ParsedDate date) {
        return date != null && date.getDate() != null;
    }

    /**
     * Shorter constructors default to local and timed: new ParsedDate(d) matches new ParsedDate(d,
     * false, false).
     */
    public ParsedDate(Date date) {
        this(date, false);
    }

    public ParsedDate(Date date, boolean isUTC) {
        this(date, isUTC, false);
    }

    public ParsedDate(Date date, boolean isUTC, boolean isDateOnly) {
        this.date = date;
        this.isUTC = isUTC;
        this.isDateOnly = isDateOnly;
        if (isDateOnly) {
            this.isUTC = false; // its a error to make it utc, so we overwrite it here.
        }
    }

    /**
     * Returns false whenever either side or its Date is null, so after and before can both be
     * false for the same pair.
     */
    public boolean after(ParsedDate other) {
        boolean after = false;

        if (other != null && date != null && other.getDate() != null) {
            after = date.after(other.getDate());
        }
        return after;
    }

    public boolean before(ParsedDate other) {
        boolean after = false;

        if (other != null && date != null && other.getDate() != null) {
            after = date.before(other.getDate());
        }
        return after;
    }

    /**
     * Because equalsDate is false when both Dates are null, two wrappers around null Dates are
     * unequal unless they are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = this == obj;

        if (!equals) {
            if (obj != null && obj instanceof ParsedDate) {
                ParsedDate other = (ParsedDate) obj;
                equals = DateHelper.equalsDate(date,
                        other.date)

                        && isUTC() == other.isUTC()

                        && isDateOnly() == other.isDateOnly();
            }
        }

        return equals;
    }

    public Date getDate() {
        return date;
    }

    public boolean hasHoursMinutesSeconds() {
        return DateHelper.doesHaveHoursMinutesSeconds(date);
    }

    public boolean isDateOnly() {
        return isDateOnly;
    }

    public boolean isUTC() {
        return isUTC;
    }

}
