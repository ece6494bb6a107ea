/*
 * Names the two kinds of data to sync: appointments and tasks.
 */
package com.talbenia.caldav;

public enum CalDAVSyncData {
    Appointments, Tasks
}
