package com.talbenia.caldav;

public enum CalDAVType {

    /**
     * specifies to return all supported (ICal file) events using CAL DAV
     */
    ForEvents,

    /**
     * specifies to return all supported (ICal file) tasks using CAL DAV
     */
    ForTasks
}
