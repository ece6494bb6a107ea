/*
 * Holds the outcome of one sync: affected direction, error type, time, error text, data
 * description and statistics text. Every other constructor chains into the six-argument one and
 * fills in empty strings and NoError where a value is omitted. The getters replace nulls when
 * read: the current time for a missing date, NoError for a missing type, and ReturnStringOrNothing
 * for the two text fields.
 */
package com.valvolia.syncstate;

import com.base.NullHelper;
import com.valretor.StringUtilsNew;

import java.util.Date;

public class SyncState {
    private final EAffectedSyncDirection direction;
    private final EKnownErrorType type;
    private final Date occurrenceDate;
    private final String reportedError;
    private final String syncedData;
    private final String syncStatistic;

    /**
     * The four arguments select the String-based constructor, so the state is stamped with the
     * current time, has null error and data text (handled by the getters) and an empty statistics
     * string.
     */
    public static SyncState everyThingOk(EAffectedSyncDirection direction){
        return new SyncState(null, null, EKnownErrorType.NoError, direction);
    }

    public SyncState(Date occurrence, EAffectedSyncDirection direction) {
        this(occurrence, direction, "");
    }

    public SyncState(Date occurrence, EAffectedSyncDirection direction, String syncStatisticAsString) {
        this(occurrence,"", "", EKnownErrorType.NoError, direction, syncStatisticAsString);
    }

    public SyncState(Date occurrence, String errorInformation, String dataInformation, EKnownErrorType errorType, EAffectedSyncDirection direction) {
        this(occurrence, errorInformation, dataInformation, errorType, direction, "");
    }

    public SyncState(Date occurrence, String errorInformation, String dataInformation, EKnownErrorType errorType, EAffectedSyncDirection direction, String syncStatisticAsString) {
        this.occurrenceDate = occurrence;
        this.reportedError = errorInformation;
        this.syncedData = dataInformation;
        this.type = errorType;
        this.direction = direction;
        this.syncStatistic = syncStatisticAsString;
    }

    /**
     * Stamps the state with the time of construction.
     */
    public SyncState(String errorInformation, String dataInformation, EKnownErrorType errorType, EAffectedSyncDirection direction) {
        this(new Date(), errorInformation, dataInformation, errorType, direction, "");
    }

    public EAffectedSyncDirection getDirection() {
        return direction;
    }

    /**
     * A null date is replaced by the time of this call, so repeated calls can return different
     * times.
     */
    public Date getOccurrenceDate() {
        return NullHelper.coalesce(occurrenceDate, new Date());
    }

    public String getReportedError() {
        return StringUtilsNew.ReturnStringOrNothing(reportedError);
    }

    public String getSyncedData() {
        return StringUtilsNew.ReturnStringOrNothing(syncedData);
    }

    /**
     * Returned without a null check, unlike the other text getters, so a null passed to the
     * constructor comes back as null.
     */
    public String getSyncStatistic() {
        return syncStatistic;
    }

    public EKnownErrorType getType() {
        return NullHelper.coalesce(type, EKnownErrorType.NoError);
    }
}
