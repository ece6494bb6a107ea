/*
 * Supplies the PRODID for exported calendars: ExportHelper calls createProductId before building
 * each calendar, and this override adds the app version name and code.
 */
package com.misario.deviceappointmentexporting;

import com.misario.appstate.AppState;
import com.norbevik.helper.export.ExportCalendarHelper;

public class MyExportCalendarHelper extends ExportCalendarHelper {
    @Override
    public String createProductId() {
        String productId = "-//VALVOLIA//Android//CalendarSync//" + AppState.getInstance().getSettings().GetAppVersion() + "//" + AppState.getInstance().getSettings().GetAppVersionCode();
        return productId;
    }
}
