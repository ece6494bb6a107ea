package com.misario.networksync.caldav;

import com.misario.AppDBAppointment;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.HashMap;
import java.util.List;

/**
 * Helper class for comparing two lists of CalDAV Objects
 */
public class CalDavAppDatabaseDataFilteringLegacy {

    /***
     * Creates a hashmap indexed by the uri
     * @param existingElements The elements which normally where returner by calldav or carddav
     * @return A hashmap for comparison
     */
    public static HashMap<String, WebDAVObjectBase> CreateHashListForComparison(List<WebDAVObjectBase> existingElements)
    {
        HashMap<String, WebDAVObjectBase> result = new HashMap<>();
        if(ListHelper.HasValues(existingElements)){
            for (WebDAVObjectBase currentElement:existingElements) {
                if(currentElement.IsValidWebDAVObject())
                    result.put(currentElement.get_uri(), currentElement);
                else
                    MyLogger.Log(MessageType.Warn, "During data preperation for filtering I found a empty caldav base data!");
            }
        }
        return result;
    }
    /***
     * Creates a hashmap indexed by the caldav uri
     * @param existingElements The last known elements imported to the android dabase
     * @return A hashmap for comparison
     */
    public static HashMap<String, AppDBAppointment> CreateHashListForComparisonAppDB(List<AppDBAppointment> existingElements)
    {
        HashMap<String, AppDBAppointment> result = new HashMap<>();
        if(ListHelper.HasValues(existingElements)){
            for (AppDBAppointment currentElement:existingElements) {
                if(currentElement.getIsCaldavAppointment())
                    result.put(currentElement.get_caldavUri(), currentElement);
                else
                    MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a entry which misses important caldav data!");
            }
        }
        return result;
    }


}
