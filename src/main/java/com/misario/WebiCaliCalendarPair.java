/*
 * Holds a parsed calendar together with the stored web calendar entry it belongs to. Both are set
 * once through the constructor, because the setters are private.
 */
package com.misario;

import com.norteVel.IiCalendar;
import com.misario.appdatabase.webical.DBWebiCalEntry;

public class WebiCaliCalendarPair {
    private IiCalendar _icalendar;

    public IiCalendar get_icalendar() {
        return _icalendar;
    }

    private void set_icalendar(IiCalendar _icalendar) {
        this._icalendar = _icalendar;
    }

    private DBWebiCalEntry _webical;

    public DBWebiCalEntry get_webical() {
        return _webical;
    }

    private void set_webical(DBWebiCalEntry _webical) {
        this._webical = _webical;
    }

    public WebiCaliCalendarPair(DBWebiCalEntry forWebiCal, IiCalendar parsedCalendar)
    {
        set_webical(forWebiCal);
        set_icalendar(parsedCalendar);
    }

    /**
     * Needs both parts to be non-null, while getHasDatabaseWebiCal checks only the entry. A pair
     * with an entry but no parsed calendar passes that check yet is not valid.
     */
    public boolean IsValid()
    {
        return get_webical() != null && get_icalendar() != null;
    }

    public boolean getHasDatabaseWebiCal()
    {
        return get_webical() != null;
    }


}
