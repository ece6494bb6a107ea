/*
 * Date parsing strategy for RECURRENCE-ID that adds a RANGE parameter parser to the inherited date
 * parameter parsers.
 */
package com.norbevik.recurrenceid;

import com.norbevik.datehelper.DateStrategieTwoZero;
import com.norbevik.params.RangeParam;

public class RecurrenceIdStratgieTwoZero extends DateStrategieTwoZero
{
    public RecurrenceIdStratgieTwoZero()
    {
        super();
        getParamsParser().add(new RangeParam());
    }
}
