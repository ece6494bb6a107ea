/*
 * Turns a parsed recurrence rule and its start date into the occurrence dates inside an optional
 * range. CalculateOccurrences copies the rule parts into the fields, then walks periods from
 * periodStart, stepping by unit() times INTERVAL. For each period, candidates lists its dates in
 * ascending order through dayMatches, weekDayMatches and addTimes. The helpers read the fields, so
 * they work only after CalculateOccurrences has set them.
 */
package com.norbevik.helper.dates;

import com.norbevik.base.ParserParseElementSimpleListValues;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementType;
import com.norbevik.rrule.FrequencyEnum;
import com.norbevik.rrule.RRuleCount;
import com.norbevik.rrule.RRuleDtUntil;
import com.norbevik.rrule.RRuleFrequency;
import com.norbevik.rrule.RRuleInterval;
import com.norbevik.rrule.RRulePartContainer;
import com.norbevik.rrule.RRuleWeekSt;
import com.norbevik.rrule.WeekDay;
import com.norbevik.rrule.WeekDayPosition;
import com.norbevik.rrule.iCalRrule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Expands a RRULE (RFC 5545 3.3.10) from its start date into the dates inside a range.
 * Dates are wall clock times like the start date; the start itself is the first occurrence.
 */
public class RRuleOccurrences
{
    /**
     * Caps the periods walked, so a rule without COUNT, UNTIL or range end still ends; at
     * FREQ=SECONDLY that is under 28 hours.
     */
    private static final int MaxPeriods = 100000;

    private FrequencyEnum freq;
    private Date start;
    private List<Integer> byMonth, byWeekNo, byYearDay, byMonthDay, byHour, byMinute, bySecond, bySetPos;
    private List<WeekDayPosition> byDay;
    private int weekStart = Calendar.MONDAY;

    /**
     * Returns an empty list for a null rule, a null start or a missing FREQ; a null rangeStart or
     * rangeEnd leaves that side open.
     */
    public List<Date> CalculateOccurrences(iCalRrule rrule, Date start, Date rangeStart, Date rangeEnd)
    {
        List<Date> result = new ArrayList<Date>();
        if (rrule == null || start == null)
        {
            return result;
        }
        RRulePartContainer parts = rrule.getContainer();
        RRuleFrequency frequency = part(parts, ElementTypeRRule.Freq, RRuleFrequency.class);
        if (frequency == null || frequency.getFrequency() == null)
        {
            return result;
        }
        this.freq = frequency.getFrequency();
        this.start = start;
        RRuleInterval intervalPart = part(parts, ElementTypeRRule.Interval, RRuleInterval.class);
        // INTERVAL falls back to 1 when it is missing, null, zero or negative, so the period step
        // never stands still or goes back.
        int interval = intervalPart != null && intervalPart.getInterval() != null && intervalPart.getInterval() > 0 ? intervalPart.getInterval() : 1;
        RRuleCount countPart = part(parts, ElementTypeRRule.Count, RRuleCount.class);
        RRuleDtUntil untilPart = part(parts, ElementTypeRRule.Until, RRuleDtUntil.class);
        Date until = untilPart != null && ParsedDate.isValid(untilPart.getParsedDate()) ? untilPart.getParsedDate().getDate() : null;
        RRuleWeekSt weekStartPart = part(parts, ElementTypeRRule.Wkst, RRuleWeekSt.class);
        if (weekStartPart != null && weekStartPart.getWeekStart() != null)
        {
            // Ordinal plus one is compared with Calendar DAY_OF_WEEK values, which start at SUNDAY
            // = 1; weekDayMatches maps BYDAY days the same way.
            weekStart = weekStartPart.getWeekStart().ordinal() + 1;
        }
        // An absent part gives an empty list, so no by-list is null and an empty one sets no
        // limit.
        byMonth = values(parts, ElementTypeRRule.ByMonth);
        byWeekNo = values(parts, ElementTypeRRule.ByWeekNo);
        byYearDay = values(parts, ElementTypeRRule.ByYearDay);
        byMonthDay = values(parts, ElementTypeRRule.ByMonthDay);
        byDay = values(parts, ElementTypeRRule.ByDay);
        byHour = values(parts, ElementTypeRRule.ByHour);
        byMinute = values(parts, ElementTypeRRule.ByMinute);
        bySecond = values(parts, ElementTypeRRule.BySecond);
        bySetPos = values(parts, ElementTypeRRule.BySetPos);

        Calendar period = periodStart();
        int found = 0;
        for (int i = 0; i < MaxPeriods; i++)
        {
            // No candidate lies before its period start, so once a period starts after the range
            // end or UNTIL, no later date can qualify.
            if ((rangeEnd != null && period.getTime().after(rangeEnd)) || (until != null && period.getTime().after(until)))
            {
                break;
            }
            for (Date candidate : candidates(period))
            {
                // The first period can begin before the start, for example a WEEKLY period
                // reaching back to the week start; such dates are neither returned nor counted.
                if (candidate.before(start))
                {
                    continue;
                }
                // Candidates ascend, so the first one past UNTIL or the range end, or one after
                // COUNT found dates, ends the expansion. With FREQ=DAILY;COUNT=3 from Jan 1 and
                // rangeStart Jan 2, Jan 1 to 3 are counted, Jan 2 and 3 are returned, and Jan 4
                // returns.
                if ((until != null && candidate.after(until)) || (countPart != null && found >= countPart.getCount())
                        || (rangeEnd != null && candidate.after(rangeEnd)))
                {
                    return result;
                }
                found++;
                if (rangeStart == null || !candidate.before(rangeStart))
                {
                    result.add(candidate);
                }
            }
            period.add(unit(), interval);
        }
        return result;
    }

    /**
     * Aligns the start to its period: DAILY and the frequencies after it in the enum are cut to
     * midnight, then WEEKLY steps back to the WKST day, MONTHLY to day 1 and YEARLY to January 1.
     * With WKST=MO, Thursday 2020-01-02 10:00 gives Monday 2019-12-30 00:00.
     */
    private Calendar periodStart()
    {
        Calendar period = Calendar.getInstance();
        period.setTime(start);
        if (freq.ordinal() >= FrequencyEnum.DAILY.ordinal())
        {
            period.set(Calendar.HOUR_OF_DAY, 0);
            period.set(Calendar.MINUTE, 0);
            period.set(Calendar.SECOND, 0);
            period.set(Calendar.MILLISECOND, 0);
        }
        if (freq == FrequencyEnum.WEEKLY)
        {
            while (period.get(Calendar.DAY_OF_WEEK) != weekStart)
            {
                period.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        else if (freq == FrequencyEnum.MONTHLY)
        {
            period.set(Calendar.DAY_OF_MONTH, 1);
        }
        else if (freq == FrequencyEnum.YEARLY)
        {
            period.set(Calendar.DAY_OF_YEAR, 1);
        }
        return period;
    }

    private int unit()
    {
        switch (freq)
        {
            case SECONDLY: return Calendar.SECOND;
            case MINUTELY: return Calendar.MINUTE;
            case HOURLY: return Calendar.HOUR_OF_DAY;
            case DAILY: return Calendar.DAY_OF_MONTH;
            case WEEKLY: return Calendar.WEEK_OF_YEAR;
            case MONTHLY: return Calendar.MONTH;
            default: return Calendar.YEAR;
        }
    }

    /**
     * All dates of one period in order, BYSETPOS applied
     */
    private List<Date> candidates(Calendar period)
    {
        List<Date> dates = new ArrayList<Date>();
        Calendar day = (Calendar) period.clone();
        // Below DAILY a period is a single instant, checked against the day and time rules;
        // BYSETPOS is not applied here.
        if (freq.ordinal() < FrequencyEnum.DAILY.ordinal())
        {
            if (dayMatches(day) && matches(byHour, day.get(Calendar.HOUR_OF_DAY)) && matches(byMinute, day.get(Calendar.MINUTE))
                    && matches(bySecond, day.get(Calendar.SECOND)))
            {
                dates.add(day.getTime());
            }
            return dates;
        }
        // The month or year length is read from the period's first day, before the loop advances
        // it.
        int days = freq == FrequencyEnum.DAILY ? 1 : freq == FrequencyEnum.WEEKLY ? 7
                : day.getActualMaximum(freq == FrequencyEnum.MONTHLY ? Calendar.DAY_OF_MONTH : Calendar.DAY_OF_YEAR);
        for (int i = 0; i < days; i++)
        {
            if (dayMatches(day))
            {
                addTimes(day, dates);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // addTimes adds times in list order, which need not ascend, so the dates are sorted before
        // BYSETPOS and the early stop rely on order.
        Collections.sort(dates);
        if (bySetPos.isEmpty())
        {
            return dates;
        }
        List<Date> selected = new ArrayList<Date>();
        for (int i = 0; i < dates.size(); i++)
        {
            // Positive positions count from 1, negative ones from the end: with 5 dates, i = 4
            // tests 5 and -1, so BYSETPOS=-1 picks the last date.
            if (bySetPos.contains(i + 1) || bySetPos.contains(i - dates.size()))
            {
                selected.add(dates.get(i));
            }
        }
        return selected;
    }

    /**
     * Adds one date per combination of BYHOUR, BYMINUTE and BYSECOND; a missing list takes the
     * start's value, and milliseconds are zeroed.
     */
    private void addTimes(Calendar day, List<Date> dates)
    {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        for (int hour : orDefault(byHour, startCal.get(Calendar.HOUR_OF_DAY)))
        {
            for (int minute : orDefault(byMinute, startCal.get(Calendar.MINUTE)))
            {
                for (int second : orDefault(bySecond, startCal.get(Calendar.SECOND)))
                {
                    Calendar time = (Calendar) day.clone();
                    time.set(Calendar.HOUR_OF_DAY, hour);
                    time.set(Calendar.MINUTE, minute);
                    time.set(Calendar.SECOND, second);
                    time.set(Calendar.MILLISECOND, 0);
                    dates.add(time.getTime());
                }
            }
        }
    }

    private boolean dayMatches(Calendar day)
    {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayOfYear = day.get(Calendar.DAY_OF_YEAR);
        // Calendar months are 0-based, hence the +1. Negative BYMONTHDAY and BYYEARDAY values
        // count from the end: day 30 of a 31-day month also tests 30 - 31 - 1 = -2.
        if (!matches(byMonth, day.get(Calendar.MONTH) + 1)
                || !matches(byMonthDay, dayOfMonth, dayOfMonth - daysInMonth - 1)
                || !matches(byYearDay, dayOfYear, dayOfYear - day.getActualMaximum(Calendar.DAY_OF_YEAR) - 1))
        {
            return false;
        }
        if (!byWeekNo.isEmpty())
        {
            Calendar week = (Calendar) day.clone();
            week.setFirstDayOfWeek(weekStart);
            // Week numbers use the WKST first day and a first week holding at least four days of
            // the new year.
            week.setMinimalDaysInFirstWeek(4);
            if (!byWeekNo.contains(week.get(Calendar.WEEK_OF_YEAR)))
            {
                return false;
            }
        }
        if (!byDay.isEmpty() && !weekDayMatches(day, dayOfMonth, daysInMonth, dayOfYear))
        {
            return false;
        }
        // A MONTHLY rule starting on the 31st therefore skips shorter months, and a YEARLY rule
        // with BYMONTH takes the start's day in each listed month.
        if (byWeekNo.isEmpty() && byYearDay.isEmpty() && byMonthDay.isEmpty() && byDay.isEmpty())
        {
            // without day rules the day is taken from the start date
            switch (freq)
            {
                case WEEKLY:
                    return day.get(Calendar.DAY_OF_WEEK) == startCal.get(Calendar.DAY_OF_WEEK);
                case MONTHLY:
                    return dayOfMonth == startCal.get(Calendar.DAY_OF_MONTH);
                case YEARLY:
                    return dayOfMonth == startCal.get(Calendar.DAY_OF_MONTH)
                            && (!byMonth.isEmpty() || day.get(Calendar.MONTH) == startCal.get(Calendar.MONTH));
                default:
                    return true;
            }
        }
        return true;
    }

    private boolean weekDayMatches(Calendar day, int dayOfMonth, int daysInMonth, int dayOfYear)
    {
        // Positions count within the month for MONTHLY, and for YEARLY with BYMONTH; otherwise
        // they count within the year.
        boolean inMonth = freq == FrequencyEnum.MONTHLY || (freq == FrequencyEnum.YEARLY && !byMonth.isEmpty());
        for (WeekDayPosition position : byDay)
        {
            WeekDay weekDay = position.getWeekday();
            if (weekDay == null || day.get(Calendar.DAY_OF_WEEK) != weekDay.ordinal() + 1)
            {
                continue;
            }
            // A weekday without a position, or any BYDAY under other frequencies, matches every
            // such weekday.
            if (!position.hasPosition() || (freq != FrequencyEnum.MONTHLY && freq != FrequencyEnum.YEARLY))
            {
                return true;
            }
            int index = inMonth ? dayOfMonth : dayOfYear;
            int length = inMonth ? daysInMonth : day.getActualMaximum(Calendar.DAY_OF_YEAR);
            // On day 25 of a 31-day month, (25 - 1) / 7 + 1 = 4 matches position 4, and (31 - 25)
            // / 7 + 1 = 1 matches -1, the last.
            if (position.getPosition() == (index - 1) / 7 + 1 || position.getPosition() == -((length - index) / 7 + 1))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The varargs let one call test a day both forward and backward; any hit is enough.
     */
    private static boolean matches(List<Integer> allowed, int... values)
    {
        if (allowed.isEmpty())
        {
            return true;
        }
        for (int value : values)
        {
            if (allowed.contains(value))
            {
                return true;
            }
        }
        return false;
    }

    private static List<Integer> orDefault(List<Integer> values, int defaultValue)
    {
        return values.isEmpty() ? Collections.singletonList(defaultValue) : values;
    }

    private static <T> T part(RRulePartContainer parts, IElementType type, Class<T> partClass)
    {
        // Takes the first element of that type, or null when the rule lacks it.
        return parts.HasElement(type) ? parts.GetIterator(type).<T>next(partClass) : null;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> values(RRulePartContainer parts, IElementType type)
    {
        // Values are copied into a new list; their element type is not checked at runtime, so
        // byDay gets whatever the ByDay element holds.
        ParserParseElementSimpleListValues<T> list = parts.HasElement(type)
                ? parts.GetIterator(type).<ParserParseElementSimpleListValues<T>>next(ParserParseElementSimpleListValues.class, false) : null;
        return list != null ? new ArrayList<T>(list.GetValues()) : new ArrayList<T>();
    }
}
