/*
 * Enumerates the WebDAV server variants and gives each three separate identities: a database ID
 * for persistence, a combobox position for the picker, and an auto-config text key. Each also
 * carries display and description resources. The auto-config and combobox lookups scan the
 * constants and return GenericWebDAV when nothing matches. getDisplayTextArrayInComboboxOrder
 * builds picker labels sorted by combobox position, so an index chosen in the picker maps back
 * through fromComoboxPositionID.
 */
package com.valvolia.activities.datatypes;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum WebDavProvider implements DoNotObfuscate, DisplayDetailedEnum, IDatabaseEnum<WebDavProvider, Integer>
{
    GenericWebDAV(0, 0, "Generic", R.string.HTTPGenericDisplayText, R.string.HTTPGenericDescription),
    /**
     * Database IDs and combobox positions differ: for example, Fronter is stored as 4 but shown at
     * position 1. The two numbers must not be used in place of each other, and changing a database
     * ID would break the mapping of rows already stored.
     */
    Fronter(4, 1,"Fronter", R.string.HTTPFronterDisplayText, R.string.HTTPFronterDescription),
    Kronolith(1, 2,"Kronolith", R.string.HTTPOldKronolithText, R.string.HTTPOldKronolithDescription),
    WebCalendar(2, 3, "WebCalendar", R.string.HTTPk5nDisplayText, R.string.HTTPk5nDescription),
    AndroidAuthentification(3, 4,"AndroidAuthentification", R.string.HTTPAlternativeAuthDisplayText, R.string.HTTPAlternativeAuthDescription);

    private final int RidDisplayText;
    private final int RiDDisplayDescription;
    private final String autoConfigText;
    private final int databaseID;
    private final int displayComboboxID;

    public static WebDavProvider fromAutoConfigValue(String autoConfigValue){
        WebDavProvider result = GenericWebDAV;

        for(WebDavProvider eachProvider : WebDavProvider.values()){
            // The first constant whose key StringUtilsNew.EqualsIgnoreCaseAndNull accepts is
            // returned. If none matches, the GenericWebDAV default set above is kept.
            if(StringUtilsNew.EqualsIgnoreCaseAndNull(eachProvider.autoConfigText, autoConfigValue, true)){
                result = eachProvider;
                break;
            }
        }

        return result;
    }

    public static WebDavProvider fromComoboxPositionID(int posInCombobox) {
        WebDavProvider result = GenericWebDAV;

        for(WebDavProvider eachProvider : WebDavProvider.values()){
            // For example, position 1 returns Fronter, and position 5 returns GenericWebDAV
            // because no constant has it.
            if(eachProvider.getDisplayComboboxID() == posInCombobox){
                result = eachProvider;
                break;
            }
        }

        return result;
    }

    public static WebDavProvider fromDatabaseIDStatic(int databaseID){
        // Uses GenericWebDAV only as a receiver for the instance method, which passes it to
        // DatabaseEnumHelper together with the enum class.
        return GenericWebDAV.fromDatabaseID(databaseID);
    }

    public static String[] getDisplayTextArrayInComboboxOrder(Context appContext)
    {
        String[] result = new String[WebDavProvider.values().length];

        // The combobox positions are collected and sorted, so slot i holds the provider with the
        // i-th smallest position. With positions 0 to 4 this gives GenericWebDAV, Fronter,
        // Kronolith, WebCalendar and AndroidAuthentification.
        List<Integer> knownDisplayIDs = new ArrayList<>();
        for(WebDavProvider eachProvider : WebDavProvider.values()){
            knownDisplayIDs.add(eachProvider.displayComboboxID);
        }

        Collections.sort(knownDisplayIDs);

        for(int i = 0; i < result.length; i++){
            int displayID = knownDisplayIDs.get(i);

            // For each sorted position, the first constant carrying it supplies the label. Two
            // constants sharing a position would produce the same label twice.
            for(WebDavProvider eachProvider : WebDavProvider.values()){
                if(eachProvider.displayComboboxID == displayID){
                    // Without a context, the constant's name is used as the label, so the array
                    // still has one entry per provider.
                    if(appContext == null){
                        result[i] = eachProvider.name();
                    } else{
                        result[i] = appContext.getString(eachProvider.getDisplayStringRID());
                    }

                    break;
                }
            }
        }

        return result;
    }

    WebDavProvider(int databaseID, int comboID, String autoConfigText, int RidDisplayText, int RiDDisplayDescription)
    {
        this.RidDisplayText = RidDisplayText;
        this.RiDDisplayDescription = RiDDisplayDescription;
        this.autoConfigText = autoConfigText;
        this.databaseID = databaseID;
        this.displayComboboxID = comboID;
    }

    @Override
    public WebDavProvider fromDatabaseID(Integer databaseID) {
        // Resolution is delegated to DatabaseEnumHelper, which receives the enum class and this
        // constant along with the stored ID.
        return DatabaseEnumHelper.fromDatabaseID(WebDavProvider.class, this, databaseID);
    }

    @Override
    public Integer getDatabaseID() {
        return databaseID;
    }

    @Override
    public int getDescriptionRID() {
        return RiDDisplayDescription;
    }

    public int getDisplayComboboxID() {
        return displayComboboxID;
    }

    @Override
    public int getDisplayStringRID() {
        return RidDisplayText;
    }
}
