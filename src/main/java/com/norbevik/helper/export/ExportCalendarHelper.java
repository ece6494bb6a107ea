/*
 * Builds the top-level calendar for an export. It adds a VERSION element set to 2.0 and a PRODID.
 * When TimezoneDefinitionHelper can build it, it also adds the VTIMEZONE of the device default
 * zone. createProductId supplies the default identifier text.
 */
package com.norbevik.helper.export;

import com.norbevik.helper.dates.TimezoneDefinitionHelper;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.prodid.iCalProdID;
import com.norbevik.version.VersionEnum;
import com.norbevik.version.iCalVersion;

import java.util.TimeZone;

/**
 * Creates the calendar frame for an export: VERSION, PRODID and the VTIMEZONE of the device.
 */
public class ExportCalendarHelper
{
    public String createProductId()
    {
        return "-//norbevik//iCalendar parser//EN";
    }

    public VCalendarContainer createCalendarWithTimezone(String productId)
    {
        VCalendarContainer calendar = new VCalendarContainer();
        iCalVersion version = new iCalVersion();
        version.setVersion(VersionEnum.TwoZero);
        calendar.AddElement(version);
        iCalProdID prodID = new iCalProdID();
        prodID.setProdID(productId);
        calendar.AddElement(prodID);
        // Null when java does not know the default zone id; the calendar is then returned without
        // a VTIMEZONE.
        VTimezoneListContainer timezones = new TimezoneDefinitionHelper().GetTimezone(TimeZone.getDefault().getID());
        if (timezones != null)
        {
            calendar.AddElement(timezones);
        }
        return calendar;
    }
}
