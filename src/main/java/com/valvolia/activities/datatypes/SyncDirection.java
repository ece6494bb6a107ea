/*
 * Defines the sync directions offered to the user. Each has display and description resources, a
 * text key used by automatic configuration, and the set of sync modes it supports.
 * directionsForType filters the constants by that set to list the choices valid for one mode.
 * fromAutoConfigValue turns a configuration key back into a constant and falls back to
 * OneWayClientToServer when the lookup yields nothing.
 */
package com.valvolia.activities.datatypes;

import com.base.NullHelper;
import com.zenrazo.EnumUtilsHelper;
import com.lantelin.ArrayHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.ixroria.DoNotObfuscate;

import java.util.ArrayList;
import java.util.List;

public enum SyncDirection implements DisplayDetailedEnum, DoNotObfuscate{

    /**
     * Supports every sync mode except Transfair, which ArrayHelper.removeIfPresent takes out of
     * ESyncMode.values().
     */
    OneWayServerToClientOptimized(R.string.SyncDirectionOneWayServerToClientOptimizedDisplayText,
            R.string.SyncDirectionOneWayServerToClientOptimizedDesc,
            "OneWayServerToClientOptimized", ArrayHelper.removeIfPresent(ESyncMode.values(), ESyncMode.Transfair)),
    OneWayServerToClient(R.string.SyncDirectionOneWayServerToClientDisplayText,
            R.string.SyncDirectionOneWayServerToClientDesc,
            "OneWayServerToClient", ESyncMode.values()),
    TwoWay(R.string.SyncDirectionTwoWayDisplayText,
            R.string.SyncDirectionTwoWayDesc,
            "TwoWay", ESyncMode.values()),
    /**
     * Client-to-server is restricted to CalDAV and CardDAV, and Archive to FTP, HTTP and File, so
     * each appears only for those modes.
     */
    OneWayClientToServer(R.string.SyncDirectionOneWayClientToServerDisplayText,
            R.string.SyncDirectionOneWayClientToServerDesc,
            "OneWayClientToServer", ESyncMode.CalDAV, ESyncMode.CardDAV),
    Archive(R.string.SyncDirectionArchiveDisplayText,
            R.string.SyncDirectionArchiveDesc,
            "Archive", ESyncMode.FTP, ESyncMode.HTTP, ESyncMode.File)
    ;

    //Static
    public static SyncDirection[] directionsForType(final ESyncMode forType){
        // Results keep declaration order. For example, for CalDAV the result is
        // OneWayServerToClientOptimized, OneWayServerToClient, TwoWay and OneWayClientToServer;
        // Archive is left out because its set lacks CalDAV.
        List<SyncDirection> result = new ArrayList<>();

        for(SyncDirection eachValue : SyncDirection.values()){
            if(ArrayHelper.contains(eachValue.supports, forType)) {
                result.add(eachValue);
            }
        }

        return result.toArray(new SyncDirection[result.size()]);
    }

    public static SyncDirection fromAutoConfigValue(final String autoConfigValueToFindEnumerationFor){
        // The converter exposes each constant's autoConfigValue, so EnumUtilsHelper can compare it
        // with the requested key.
        EnumUtilsHelper.ToValue<SyncDirection, String> converter = new EnumUtilsHelper.ToValue<SyncDirection, String>(){
            @Override
            public String to(SyncDirection enumeration) {
                return enumeration.getAutoConfigValue();
            }
        };
        // coalesce substitutes OneWayClientToServer when getMatchingEnum returns null.
        return NullHelper.coalesce(EnumUtilsHelper.getMatchingEnum(SyncDirection.class, autoConfigValueToFindEnumerationFor, converter), OneWayClientToServer);
    }

    //Instance

    private final int RidDisplayString;
    private final int RidDescription;
    private final String autoConfigValue;
    /**
     * The varargs array is stored as given, and directionsForType reads it through
     * ArrayHelper.contains.
     */
    private final ESyncMode supports[];

    SyncDirection(int ridDisplayString, int ridDescription, String autoConfigValue, ESyncMode... supports){
        RidDisplayString = ridDisplayString;
        RidDescription = ridDescription;
        this.autoConfigValue = autoConfigValue;
        this.supports = supports;
    }

    private String getAutoConfigValue(){
        return autoConfigValue;
    }

    @Override
    public int getDescriptionRID() {
        return RidDescription;
    }

    @Override
    public int getDisplayStringRID() {
        return RidDisplayString;
    }
}
