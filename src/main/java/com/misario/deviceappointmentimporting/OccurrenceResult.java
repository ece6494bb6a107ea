/*
 * Carries per-occurrence data into the import: whether it is all-day, how timezone handling
 * shifted its date, and its local start date. There are no setters, and hasStartDate exists
 * because the constructor accepts a null date.
 */
package com.misario.deviceappointmentimporting;

import java.util.Date;

/**
 * Used to pass occurrence information to the import process
 *
 */
public class OccurrenceResult {
    private boolean isAllDay = false;
    /**
     * NoShift and null are only the field defaults, because the single constructor always
     * overwrites all three fields.
     */
    private AppointmentManagement.TimezoneDateShifted shifted = AppointmentManagement.TimezoneDateShifted.NoShift;
    private Date localTimeStartDate = null;

    public OccurrenceResult(boolean isAllDay, AppointmentManagement.TimezoneDateShifted shifted, Date localTimeStartDate) {
        this.isAllDay = isAllDay;
        this.shifted = shifted;
        this.localTimeStartDate = localTimeStartDate;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public AppointmentManagement.TimezoneDateShifted getShifted() {
        return shifted;
    }

    public Date getLocalTimeStartDate() {
        return localTimeStartDate;
    }

    public boolean hasStartDate() {
        return localTimeStartDate != null;
    }
}
