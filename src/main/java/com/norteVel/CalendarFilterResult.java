/*
 * Pairs a matched occurrence with the calendar object it belongs to. The setters are private, so
 * both references are fixed at construction.
 */
package com.norteVel;

public class CalendarFilterResult<T> {
    private Occurrence _occurrence = null;
    private T _calendarObject = null;

    public CalendarFilterResult(Occurrence occurrence,T calendarObject){
        set_calendarObject(calendarObject);
        set_occurrence(occurrence);
    }

    private void set_calendarObject(T calendarObject){
        _calendarObject = calendarObject;
    }

    public T get_calendarObject(){
        return _calendarObject;
    }

    private void set_occurrence(Occurrence occurrence){
        _occurrence = occurrence;
    }

    public Occurrence get_occurrence(){
        return _occurrence;
    }
}
