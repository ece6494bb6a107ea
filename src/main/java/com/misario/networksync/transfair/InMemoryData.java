/*
 * An immutable holder that pairs calendar text with the direction under which it was stored, so
 * the in-memory storage can tell which side wrote it.
 */
package com.misario.networksync.transfair;

public class InMemoryData {
    private final InMemoryDirection direction;
    private final String calendarData;

    public InMemoryData(final InMemoryDirection _direction, final String _calendarData){
        direction = _direction;
        calendarData = _calendarData;
    }

    public String getCalendarData() {
        return calendarData;
    }

    public InMemoryDirection getDirection() {
        return direction;
    }
}
