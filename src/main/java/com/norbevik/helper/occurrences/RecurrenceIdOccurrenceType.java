/*
 * Scope of a RECURRENCE-ID override, set from its RANGE parameter.
 */
package com.norbevik.helper.occurrences;

public enum RecurrenceIdOccurrenceType {
    OnlyThisInstance,
    ThisAndFollowingInstances
}
