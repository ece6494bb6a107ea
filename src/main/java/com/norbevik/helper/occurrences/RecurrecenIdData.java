/*
 * Holds one RECURRENCE-ID override in UTC: which instance it targets, its new start, an optional
 * due or end date, its scope and a caller tag. Values are set only through the constructors.
 */
package com.norbevik.helper.occurrences;

import java.util.Date;

public class RecurrecenIdData {

    /**
     * The date of the instance being overridden, taken from RECURRENCE-ID rather than from the
     * child's own start.
     */
    private Date ocurrenceInstanceDateUtc;
    private Date ocurrenceDueEndDateUtc;
    private RecurrenceIdOccurrenceType type;
    private Object tag;
    private Date startDateUtc;

    /**
     * This form leaves the due or end date null, as the container path in CalculateOccurrences
     * builds it.
     */
    public RecurrecenIdData(Date recurrenceIdDateUTC, Date startDateUTC, RecurrenceIdOccurrenceType recurrenceIdModification, Object userTag)
    {
        setType(recurrenceIdModification);
        setOcurrenceInstacneDateUtc(recurrenceIdDateUTC);
        setTag(userTag);

        setStartDateUtc(startDateUTC);
    }


    /**
     * Delegates to the four-argument form, then sets the due or end date.
     */
    public RecurrecenIdData(Date recurrenceIdDateUTC, Date startDateUTC, Date endDueDateUTC, RecurrenceIdOccurrenceType recurrenceIdModification, Object userTag)
    {
        this(recurrenceIdDateUTC, startDateUTC, recurrenceIdModification, userTag);

        setOcurrenceDueDateUtc(endDueDateUTC);
    }

    public Date getOcurrenceInstacneDateUtc() {
        return ocurrenceInstanceDateUtc;
    }

    private void setOcurrenceInstacneDateUtc(Date ocurrenceDateUtc) {
        this.ocurrenceInstanceDateUtc = ocurrenceDateUtc;
    }

    public Object getTag() {
        return tag;
    }

    private void setTag(Object tag) {
        this.tag = tag;
    }

    public RecurrenceIdOccurrenceType getType() {
        return type;
    }

    private void setType(RecurrenceIdOccurrenceType value) {
        this.type = value;
    }

    public Date getOcurrenceDueDateUtc() {
        return ocurrenceDueEndDateUtc;
    }

    private void setOcurrenceDueDateUtc(Date value) {
        this.ocurrenceDueEndDateUtc = value;
    }


    public Date getStartDateUtc() {
        return startDateUtc;
    }

    private void setStartDateUtc(Date value) {
        this.startDateUtc = value;
    }
}
