package com.valvolia.statistics;

import java.io.Serializable;

/**
 * Class to hold detail information on the corresponding appointment.
 * Class is serializable and visible in the Android framework.
 */
public abstract class BaseDetailedStatisticEntry<DataContainer> implements Serializable {

    private static final long serialVersionUID = -5319632669233544264L;

    private boolean hasAnErrorOccured = false;

    private String entrySummaryText = "";

    private String entryCompleteText = "";

    /**
     * Constructor
     *
     * @param data           the data we have
     * @param hasErrorOccurd true if an error appeared
     */
    public BaseDetailedStatisticEntry(final DataContainer data, final boolean hasErrorOccurd) {
        extractData(data);
        setHasAnErrorOccured(hasErrorOccurd);
    }

    /**
     * extract the required details from the data
     */
    private void extractData(final DataContainer data) {
        this.entrySummaryText = extractDataDetailSummary(data);

        if (data != null) {
            this.entryCompleteText = extractCompleteTextualRepresentation(data);
        }
    }

    /**
     * Method to set the complete text which represent this appointment
     */
    protected abstract String extractCompleteTextualRepresentation(final DataContainer data);

    public String getEntryCompleteText() {
        return entryCompleteText;
    }

    public String getEntrySummaryText() {
        return entrySummaryText;
    }

    protected abstract String extractDataDetailSummary(final DataContainer data);

    public boolean hasAnErrorOccured() {
        return hasAnErrorOccured;
    }

    private void setHasAnErrorOccured(final boolean hasAnErrorOccured) {
        this.hasAnErrorOccured = hasAnErrorOccured;
    }
}
