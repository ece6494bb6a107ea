package com.misario.calendarmanagement;

/**
 * @brief Describes the different modes to detect changes in calendar entries
 */
public enum CalendarEntryUpdateDetection {
    /**
     * Use a hash comparison to determine if a event is changed or not
     */
    HashComparison,
    /**
     * Use the sync flags of the android database to determine if a event is changed or not
     */
    SyncFlags
}
