/*
 * Holds the two WebiCal entries that form one transfer pair and works out which one is the export
 * source and which the import target. It also reports the pair's sync direction and converts the
 * pair into a list item for the UI. Roles come only from the URL prefix of the first entry, and
 * the sync direction comes only from the first entry's WebiCal settings. Most methods first check
 * containsTwoWebiCals before dereferencing either entry.
 */
package com.misario.networksync.transfair;

import com.base.NullHelper;
import com.base.Optional;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.io.Serializable;
import java.util.Date;

public class TransfairWebiCalPair implements Serializable {
    private static final long serialVersionUID = -2068385986083530216L;

    /**
     * The field order follows the constructor arguments, not the roles; getSource and getTarget
     * decide which entry is which.
     */
    private DBWebiCalEntry webicalOne;
    private DBWebiCalEntry webicalTwo;

    public TransfairWebiCalPair(final DBWebiCalEntry one, final DBWebiCalEntry two) {
        webicalOne = one;
        webicalTwo = two;
    }

    public boolean containsTwoWebiCals() {
        return webicalOne != null
                && webicalTwo != null
                && webicalOne.getHasWebiCal()
                && webicalTwo.getHasWebiCal();
    }

    /**
     * Because the checks short-circuit, getWebiCal is called only after containsTwoWebiCals has
     * confirmed both entries are non-null and carry a WebiCal.
     */
    public boolean containsTwoWebiCalsAndCalendarsExist() {
        return containsTwoWebiCals()
                && webicalOne.getWebiCal().get_hasAssignedCalendar()
                && webicalTwo.getWebiCal().get_hasAssignedCalendar();
    }

    /**
     * Returns the webical which is the source for this webical pair
     */
    public DBWebiCalEntry getSource() {
        // If the first entry has no recognized prefix, its type is null, so both getSource and
        // getTarget return the second entry.
        if (getTypeWebiCalOne() == InMemoryDirection.Export) {
            return webicalOne;
        } else {
            return webicalTwo;
        }
    }

    /**
     * Gets the webical which is the target for this webical pair
     */
    public DBWebiCalEntry getTarget() {
        if (getTypeWebiCalOne() == InMemoryDirection.Import) {
            return webicalOne;
        } else {
            return webicalTwo;
        }
    }

    /**
     * Returns null when the first entry is missing, has no WebiCal, or has a URL without a known
     * prefix.
     */
    private InMemoryDirection getTypeWebiCalOne(){
        Optional<InMemoryDirection> type = InMemoryDirection.getTypeByPrefix(webicalOne);
        if(type.isPresent())
            return type.get();
        else
            return null;
    }

    private InMemoryDirection getTypeWebiCalTwo(){
        Optional<InMemoryDirection> type = InMemoryDirection.getTypeByPrefix(webicalTwo);
        if(type.isPresent())
            return type.get();
        else
            return null;
    }

    /**
     * Returns a webical pair where the dbids of the webicals have been reset to undefined.
     */
    public TransfairWebiCalPair resetDatabaseIDToUndefined() {
        // An incomplete pair is turned into a pair of nulls instead of null itself, so callers
        // still get an object whose containsTwoWebiCals is false.
        if (!containsTwoWebiCals())
            return new TransfairWebiCalPair(null, null);

        return new TransfairWebiCalPair(webicalOne.resetDatabaseIDToUndefined(), webicalTwo.resetDatabaseIDToUndefined());
    }

    public TransfairSyncDirection syncDirectionOfThisPair(){
        // FromSourceToTarget stays the result when the pair is incomplete.
        TransfairSyncDirection direction = TransfairSyncDirection.FromSourceToTarget;

        if(containsTwoWebiCals()){
            // Only the first entry's setting is consulted; TwoWay gives both ways, and each of the
            // other listed modes gives one way.
            switch(webicalOne.getWebiCal().getSyncDirection()){
                case TwoWay:
                    direction = TransfairSyncDirection.BothWaysBetweenSourceAndTarget;
                    break;
                case OneWayServerToClient:
                case OneWayClientToServer:
                case Archive:
                case OneWayServerToClientOptimized:
                    direction = TransfairSyncDirection.FromSourceToTarget;
                    break;
            }
        }

        return direction;
    }

    /**
     * Parses the information contained in this pair to a data source list item
     */
    public DataSourceListItem to(){
        //Find the webical which is used to transfer data, either the source or the target can be null
        DBWebiCalEntry sourceTarget = NullHelper.coalesce(getSource(), getTarget());

        DataSourceListItem item = null;

        // When no usable WebiCal is found, the item stays null and null is returned.
        if(sourceTarget != null && sourceTarget.getHasWebiCal()){
            WebiCal webiCal = sourceTarget.getWebiCal();
            String title = webiCal.getConfigName();
            String username = webiCal.getUsername();
            Date lastSuccessfulSync = webiCal.getLastSyncDateTime();
            DataSourceListItem.LastSyncSucessFull lastSucssefullSync = webiCal.getLastSyncSucessFull().to();
            // A missing connection type is shown as HTTP.
            ESyncMode webiCalType = NullHelper.coalesce(webiCal.getConnectionType(), ESyncMode.HTTP);
            String url = WebiCalHelper.constructUrlTransfairWebiCalUrl(this);

            item = new DataSourceListItem<>(title, url, username, lastSuccessfulSync, lastSucssefullSync, webiCalType);
            // The tag is the pair itself, so a selected list item leads back to this pair.
            item.setTag(this);
        }

        return item;
    }
}
