/*
 * An instance start in UTC with its origin type, plus an optional end or due time and a
 * caller-defined tag. The constructors chain, so each one sets at least the date and the type.
 */
package com.norbevik.helper.occurrences;

import java.util.Date;

public class CalculatedOccurrence {
    public enum OccurrenceType
    {
        SingleDate,
        RRule,
        RDate,
        RRuleAdaptedByChild
    }

    /**
     * A null date is allowed; HadValidDate then reports false, and the end-date step skips the
     * entry.
     */
    public CalculatedOccurrence(Date occurenceDateUTC, OccurrenceType occurrenceType)
    {
        occurenceUTC = occurenceDateUTC;
        type = occurrenceType;
    }

    public CalculatedOccurrence(Date occurenceDateUtc, OccurrenceType occurrenceType, Object tag) {
        this(occurenceDateUtc, occurrenceType);
        setTag(tag);
    }

    public CalculatedOccurrence(Date occurenceDateUtc, OccurrenceType occurrenceType, Date dueOrEnd, Object tag) {
        this(occurenceDateUtc, occurrenceType, tag);
        setDueOrEndUtc(dueOrEnd);
    }

    private Date dueOrEndUtc;
    private Date occurenceUTC;
    private OccurrenceType type;
    private Object tag;

    public boolean HadValidDate()
    {
        return occurenceUTC != null;
    }

    public boolean hasDueOrEndDate()
    {
        return dueOrEndUtc != null;
    }

    public Date getUtcOccurrence() {
        return occurenceUTC;
    }

    /**
     * Replaces the start in place; the shift to UTC in CalculateOccurrences depends on this.
     */
    public void overrideDate(Date newUtc)
    {
        occurenceUTC = newUtc;
    }

    public OccurrenceType getType() {
        return type;
    }

    public Object getTag() {
        return tag;
    }

    public boolean hasTag()
    {
        return tag != null;
    }

    private void setTag(Object tag) {
        this.tag = tag;
    }

    public Date getDueOrEndUtc() {
        return dueOrEndUtc;
    }

    /**
     * The setters are private, so the tag and end date can only be set through the constructors.
     */
    private void setDueOrEndUtc(Date dueOrEndUtc) {
        this.dueOrEndUtc = dueOrEndUtc;
    }
}
