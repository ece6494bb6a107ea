package com.misario.deviceappointmentimporting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.base.RandomHelper;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.deviceappointmentexporting.CalendarContentAccessBase;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.color.CSSColorHelper;
import com.norbevik.color.ParserColor;
import com.norbevik.color.iCalColor;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Management class for handling event colors during import
 */
public class EventColorManagement {

    /**
     * Argb  color key in the ANDROID_DB_COLORS table
     */
    public static final String ANDROID_DB_COLORS_COLOR_KEY = "color_index";

    /**
     * Argb color in the ANDROID_DB_COLORS table
     */
    public static final String ANDROID_DB_COLORS_COLOR = "color";

    /**
     * ColorType in the ANDROID_DB_COLORS table
     */
    public static final String ANDROID_DB_COLORS_COLOR_TYPE = "color_type";

    /**
     * Account name in the ANDROID_DB_COLORS table
     */
    public static final String ANDROID_DB_COLORS_ACCOUNT_NAME = "account_name";

    /**
     * Account type to which color key is assigned in the ANDROID_DB_COLORS table
     */
    public static final String ANDROID_DB_COLORS_ACCOUNT_TYPE = "account_type";

    /**
     * Key to be used for event color assignment to calendar events
     */
    public static final String ANDROID_DB_EVENT_COLOR_KEY = "eventColor_index";

    /**
     * Caching purpose dictionary for colors available on the system.
     */
    private static final Map<CalendarObject, List<DBEventColor>> eventColorKnownCache = new HashMap<CalendarObject, List<DBEventColor>>();
    /**
     * Column to be used in the event table to identify the argb color value
     */
    public static final String ANDROID_DB_EVENT_COLOR = "eventColor";

    /**
     * Verifies wheter event colors are supported on the given android version
     *
     * @return True if supported on this device.
     */
    public static boolean areEventColorsSupported() {
        // The Colors table and the event color index columns require API 15
        // (ICE_CREAM_SANDWICH_MR1) or later.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * Creates a ParserColor object from the specified android color
     *
     * @param androidColor Color to which a ParserColor object should be created
     * @return Resulting parser color object
     */
    public static ParserColor fromAndroidColorInt(int androidColor) {
        int alpha = Color.alpha(androidColor);
        int red = Color.red(androidColor);
        int green = Color.green(androidColor);
        int blue = Color.blue(androidColor);

        // ParserColor takes red, green, blue first and alpha last.
        return new ParserColor(red, green, blue, alpha);
    }

    /**
     * Indicates whether the user has enabled individual event colors and the current android
     * version supports colors
     *
     * @return True if event colors should be used
     */
    public static boolean shoudlEventColorsBeUsed() {
        return areEventColorsSupported()
                && AppState
                .getInstance()
                .getSettings()
                .SyncIndividualEventColors();
    }

    /**
     * Inserts the given color information as a synced color into the android database
     *
     * @param colorIndexString Unique index of the color which should be registered
     * @param colorAsARGBint   Argb color value as int representation
     * @param account          Account for which the color should apply
     */
    private void addColorToColorDB(String colorIndexString, int colorAsARGBint, CalendarIdentifier account) {
        // Rows in the Colors table can only be written by a sync adapter, hence the sync adapter
        // URI.
        Uri insertUri = AccountManagement.PrepareUriForSyncAdapter(
                CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Colors));

        ContentValues values = new ContentValues();

        values.put(ANDROID_DB_COLORS_ACCOUNT_NAME, account.getOwnerAppAccountName());
        values.put(ANDROID_DB_COLORS_ACCOUNT_TYPE, account.getOwnerAppAccountType());
        values.put(ANDROID_DB_COLORS_COLOR, colorAsARGBint);
        values.put(ANDROID_DB_COLORS_COLOR_KEY, colorIndexString);
        values.put(ANDROID_DB_COLORS_COLOR_TYPE, CalendarContract.Colors.TYPE_EVENT);

        Uri importedColorUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(insertUri, values);

        MyLogger.Debug("Imported color with uri:" + importedColorUri);
    }

    /**
     * Verifies wheter event colors can be used with android with respect to event sync color adaption
     *
     * @param calendar Calendar to verify to which event colors could be copied
     * @return True if event colors can be copied to the specified calendar
     */
    private boolean canEventColorsBeUsedAtThisCalendar(CalendarIdentifier calendar) {
        //currently event colors can only be applied to calendars in which the
        //sync adapter is running which is this app
        return calendar != null &&
                calendar.isAppOwnCalendarAccount();
    }

    /**
     * Creates a new unique color key
     *
     * @return Newly created unique color key
     */
    private synchronized String createNewColorKey() {
        // Keys are random non-negative ints as decimal text, except that Math.abs leaves
        // Integer.MIN_VALUE negative. The loop repeats until the query returns a cursor with no
        // rows, so a null cursor also leads to another try.
        String newKey = null;

        do {
            String potentialKey = Long.toString(Math.abs(RandomHelper.Instance().nextInt()));
            // The key is compared unquoted and across all accounts, not only the target account.
            String where = ANDROID_DB_COLORS_COLOR_KEY + "=" + potentialKey;
            Cursor cur = CalendarAccessBase.GetCalendarCursor(CalendarContentAccessBase._parameterColors, where, CalendarUriExtensions.Colors);
            if (cur != null && cur.getCount() == 0) {
                //we found a candidate
                newKey = potentialKey;
            }

            // Each cursor is closed within its own iteration.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        } while (newKey == null);

        return newKey;
    }

    /**
     * Retrieves the event color from the specified event
     *
     * @param eventForCurrentOrganizer Event for which the color should be retrieved
     * @return Retrieved event color
     */
    private iCalColor getEventColor(VEventContainer eventForCurrentOrganizer) {
        List<iCalColor> foundColorItems = ParserLists.GetAllChildsFromList(
                eventForCurrentOrganizer, new Stack<ElementTypeChilds>() {{
                    add(ElementTypeChilds.Color);
                }},
                iCalColor.class);

        // Only the first COLOR property is used. Without one, null is returned and the color key
        // is cleared.
        return ListHelper.HasValues(foundColorItems) ? foundColorItems.get(0) : null;
    }

    /**
     * Handles individual event color for the specified event imported into the specified calendar and updates the
     * value container accordingly
     *
     * @param vevent           VEvent which the color should be handled for
     * @param values           Values to be imported into the calendar database
     * @param calendarToImport Calendar object specifying the calendar for which individual event colors should be handled
     */
    public void handleIndividualEventColor(VEventContainer vevent,
                                           ContentValues values, CalendarObject calendarToImport) {


        try {
            // When colors are disabled or the calendar is not owned by this app, values is left
            // untouched.
            if (!shoudlEventColorsBeUsed()) {
                return;
            }

            if (!canEventColorsBeUsedAtThisCalendar(calendarToImport)) {
                MyLogger.Warn("Event with calendar colors can only be imported in calendars owned by CalendarSync");
                return;
            }

            iCalColor calColor = getEventColor(vevent);

            String calendarColorKey = prepareEventColorKey(calColor, calendarToImport);

            // An explicit null clears any color index the event already had instead of keeping it.
            if (!StringUtilsNew.IsNullOrEmpty(calendarColorKey)) {
                values.put(ANDROID_DB_EVENT_COLOR_KEY, calendarColorKey);
            } else {
                values.putNull(ANDROID_DB_EVENT_COLOR_KEY);
            }

        } catch (Exception ex) {
            MyLogger.Log(ex, "Error handling individual event color during import");
            throw new RuntimeException(ex);
        }
    }

    /**
     * Prepares the specified event color into a share object registered in the android system
     *
     * @param eventColor       Event color to be prepared
     * @param calendarToImport Calendar object for which the event color must be prepared
     * @return Returns event color key if found or null
     */
    private synchronized String prepareEventColorKey(iCalColor eventColor,
                                                     CalendarObject calendarToImport) {

        String calendarColorKey = null;

        if (eventColor == null) {
            return calendarColorKey;
        }

        SingleValueResult<ParserColor> resultColor = eventColor.getParsedColor();

        if (resultColor == null) {
            return calendarColorKey;
        }

        // Parse errors are only logged. A partial result is still used if it has a value.
        if (resultColor.haveErrorsOccured()) {
            MyLogger.Warn("Failed to parse event color");
        }

        if (!resultColor.hasValue()) {
            MyLogger.Warn("Event color parsing resulted in no result!");
            return null;
        }

        //see if we have a known key for such an ARGB value already
        readAvailableEventColorKeys(calendarToImport);

        //we request here the next best match color from the css color list
        CSSColorHelper hlp = new CSSColorHelper();
        // Snapping to the nearest CSS color keeps the number of registered colors small, since
        // many close input colors share one key.
        SingleValueResult<ParserColor> resultACS = hlp.getClosestCSSColor(resultColor.getResult());

        if (resultACS == null || !resultACS.hasValue()) {
            return calendarColorKey;
        }

        int colorAsDBInt = toAndroidColorInt(resultACS.getResult());

        // The cache entry always exists here because readAvailableEventColorKeys above puts one,
        // even when empty.
        for (DBEventColor dbEventColor : eventColorKnownCache.get(calendarToImport)) {
            int curColorInt = dbEventColor.androidARGBColor;
            String colorKey = dbEventColor.colorKey;
            if (curColorInt == colorAsDBInt) {
                calendarColorKey = colorKey;
                break;
            }
        }

        // A newly registered color is also appended to the cache, so the next event with the same
        // ARGB value reuses this key.
        if (calendarColorKey == null) {
            //we have not found a color for this ARGB combination yet
            calendarColorKey = createNewColorKey();
            addColorToColorDB(calendarColorKey, colorAsDBInt, calendarToImport);
            eventColorKnownCache.get(calendarToImport).add(new DBEventColor(colorAsDBInt, calendarColorKey));
        }

        return calendarColorKey;
    }

    /**
     * Verifies for the specified calendar object which colors have already been registered in the android system
     *
     * @param calendarToImport Calendar object for which the known android event colors should be retrieved
     */
    private void readAvailableEventColorKeys(CalendarObject calendarToImport) {
        //check cache
        if (eventColorKnownCache.containsKey(calendarToImport)) {
            return;
        }

        // The empty list is cached before querying, so an empty or failed query is not repeated.
        // It is then filled in place.
        List<DBEventColor> colors = new ArrayList<DBEventColor>();
        //put always an entry here so we dont always try
        eventColorKnownCache.put(calendarToImport, colors);


        // Only event-type colors of this calendar's owner account are read. String.valueOf turns a
        // null name into the text "null" before escaping.
        String where = ANDROID_DB_COLORS_COLOR_TYPE + "=" + CalendarContract.Colors.TYPE_EVENT
                + " AND " + ANDROID_DB_COLORS_ACCOUNT_NAME + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(calendarToImport.getOwnerAppAccountName()))
                + " AND " + ANDROID_DB_COLORS_ACCOUNT_TYPE + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(calendarToImport.getOwnerAppAccountType()));

        Cursor curc = CalendarAccessBase.GetCalendarCursor(CalendarContentAccessBase._parameterColors, where, CalendarUriExtensions.Colors);

        // moveToNext is called once before the loop so an empty cursor adds nothing and the column
        // lookups are skipped.
        if (curc != null && curc.moveToNext()) {
            int argbColValueID = curc.getColumnIndex(ANDROID_DB_COLORS_COLOR);
            int keyColValueID = curc.getColumnIndex(ANDROID_DB_COLORS_COLOR_KEY);
            do {
                int argb = curc.getInt(argbColValueID);
                String key = curc.getString(keyColValueID);

                colors.add(new DBEventColor(argb, key));
            } while (curc.moveToNext());
        }

        if (curc != null && !curc.isClosed()) {
            curc.close();
        }
    }

    /**
     * Converts the specifed parsercolor to an android dbint
     *
     * @param color Parsed color object which needs to be converted
     * @return Android int color value
     */
    private int toAndroidColorInt(ParserColor color) {
        // A null color yields 0, which is fully transparent black.
        return color == null ? 0 : Color.argb(color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Class for representing a registered event color in the android system including argb int value
     * and the color key
     */
    private static class DBEventColor {
        /**
         * Holds one Colors table row: the ARGB value and the color_index key it is stored under.
         */
        int androidARGBColor;
        String colorKey;

        public DBEventColor(int colValue, String key) {
            androidARGBColor = colValue;
            colorKey = key;
        }

        @Override
        public String toString() {
            return "DBEventColor [androidARGBColor=" + androidARGBColor
                    + ", colorKey=" + colorKey + "]";
        }
    }
}
