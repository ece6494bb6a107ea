/*
 * Holds an iCalendar-style duration as unsigned week, day, hour, minute and second counts plus a
 * sign. It parses the duration from text and converts it back to text or to milliseconds. Setters
 * store absolute values, so the sign lives only in the positive flag.
 */
package com.norbevik.rfchelper;

import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.util.List;

public class Period
{
    private boolean isPositive = true;
    private int days = 0;
    private int weeks = 0;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    public Period() {
    }

    /**
     * Drops the trailing unit letter and parses the rest, so 30M gives 30; on any failure the
     * error is logged and 0 is returned.
     */
    private int ConvertToInt(String part)
    {
        int value = 0;
        try
        {
            value = Integer.parseInt(part.substring(0, part.length() - 1));

        }
        catch (Exception ex)
        {
            ParserLogger.Log(ex, "Error during converting duration part:" + part);
        }
        return value;
    }

    public int getDays()
    {
        return days;
    }

    public long GetDurationInMillisec()
    {
        // The long literal 1000L makes every product a long, so large week or day counts do not
        // overflow int. For example, 1 day and 2 hours give 86,400,000 + 7,200,000 = 93,600,000,
        // negated when the period is negative.
        long result = 0;
        result += this.second * 1000L;
        result += this.minute * 1000L * 60;
        result += this.hour * 1000L * 60 * 60;
        result += this.days * 1000L * 60 * 60 * 24;
        result += this.weeks * 1000L * 60 * 60 * 24 * 7;
        return result * (this.isPositive ? 1 : -1);
    }

    public int getHour()
    {
        return hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getSecond()
    {
        return second;
    }

    public int getWeeks()
    {
        return weeks;
    }

    public boolean isPositive()
    {
        return isPositive;
    }

    public Period Parse(String value)
    {
        // This only ever turns the sign negative. Parse never resets fields or the sign, so
        // reusing an instance mixes in earlier values.
        if (value.startsWith("-"))
        {
            setPositive(false);
        }

        final String[] keys = new String[]{"P", "W", "D", "T", "H", "M", "S"};
        List<String> parts = StringUtilsNew.SplitWithoutRemovingSplitChars(value, keys);


        // Parts are matched by their last letter, so M always means minutes; parts ending in P or
        // T match no branch and are skipped.
        for (String key : parts)
        {
            if (key.endsWith("W"))
            {
                setWeeks(ConvertToInt(key));
            }
            else if (key.endsWith("D"))
            {
                setDays(ConvertToInt(key));
            }
            else if (key.endsWith("H"))
            {
                setHour(ConvertToInt(key));
            }
            else if (key.endsWith("M"))
            {
                setMinute(ConvertToInt(key));
            }
            else if (key.endsWith("S"))
            {
                setSecond(ConvertToInt(key));
            }
        }
        return this;
    }

    private int AbsolutNumber(int number)
    {
        if (number < 0)
        {
            number = number * -1;
        }
        return number;
    }

    public void setDays(int days)
    {
        this.days = AbsolutNumber(days);
    }

    public void setHour(int hour)
    {
        this.hour = AbsolutNumber(hour);
    }

    public void setMinute(int minutes)
    {
        this.minute = AbsolutNumber(minutes);
    }

    public void setPositive(boolean positive)
    {
        this.isPositive = positive;
    }

    public void setSecond(int seconds)
    {
        this.second = AbsolutNumber(seconds);
    }

    public void setWeeks(int weeks)
    {
        this.weeks = AbsolutNumber(weeks);
    }

    public String toStringConcrete()
    {
        final StringBuilder result = new StringBuilder();
        // Zero fields are left out, so 1 day, 2 hours and 30 minutes give P1DT2H30M, or -P1DT2H30M
        // when negative. T is written only if a time field is non-zero.
        boolean hasDuration = false;

        result.append(isPositive ? "" : "-");
        result.append("P");

        if (this.weeks > 0)
        {
            result.append(this.weeks);
            result.append("W");
            hasDuration = true;
        }
        if (this.days > 0)
        {
            result.append(this.days);
            result.append("D");
            hasDuration = true;
        }
        if (this.second > 0 || this.minute > 0 || this.hour > 0)
        {
            result.append("T");
            if (this.hour > 0)
            {
                result.append(this.hour);
                result.append("H");
            }
            if (this.minute > 0)
            {
                result.append(this.minute);
                result.append("M");
            }
            if (this.second > 0)
            {
                result.append(this.second);
                result.append("S");
            }
            hasDuration = true;
        }

        // an empty duration is written as zero minutes
        if (!hasDuration)
        {
            result.append("T");
            result.append("0");
            result.append("M");
        }
        return result.toString();
    }
}
