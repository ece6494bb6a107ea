/*
 * Compares the server side with the app database for the server-to-client direction, with both
 * sides keyed by the object URI string. The two CreateHashList methods build those maps. The three
 * filter methods then classify objects as new on the server, deleted from the server, or changed
 * according to their etag. Every lookup passes the urlModifier key rewrites to MapHelper, so URIs
 * that differ only in how '@' or a space are written can still be paired. Filters catch their own
 * exceptions and report them through the FilterResult error flag.
 */
package com.misario.networksync.caldav;

import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.lantelin.ListHelper;
import com.lantelin.MapHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.networkmanagement.FilterResult;
import com.valretor.StringUtilsNew;
import com.talbenia.helper.ETAGHelper;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalDavServerToClientFiltering {

    /**
     * First compares both values after ETAGHelper's weak-to-strong conversion, then again after
     * stripping a double quote from start and end. As a result, a quoted and an unquoted form of
     * the same tag, such as "\"a1\"" and "a1", count as equal.
     */
    private static boolean areEtagsEqual(String first, String second)
    {
        //first replace all weak by strong etags
        first = ETAGHelper.convertWeakIntoStrongEtag(first);
        second = ETAGHelper.convertWeakIntoStrongEtag(second);
        return StringUtilsNew.EqualsIgnoreNull(first, second) ||
                StringUtilsNew.EqualsIgnoreNull(
                        StringUtilsNew.removeFromStartAndEnd(first, "\""),
                        StringUtilsNew.removeFromStartAndEnd(second, "\"")
                    );
    }

    /**
     * Objects that fail IsValidWebDAVObject are logged and left out. An empty or null input list
     * gives an empty map, and a repeated URI keeps the last object.
     */
    public HashMap<String, WebDAVObjectBase> CreateHashListForComparison(List<WebDAVObjectBase> existingElements)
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

    /**
     * Keyed by the stored CalDAV URI of each row, so this map and the server map can be matched
     * key for key. Rows with invalid CalDAV properties are left out.
     */
    public HashMap<String, AppDBAppointmentNew> CreateHashListForComparisonAppDB(List<AppDBAppointmentNew> existingElements)
    {
        HashMap<String, AppDBAppointmentNew> result = new HashMap<>();
        if(ListHelper.HasValues(existingElements)){
            for (AppDBAppointmentNew currentElement:existingElements) {
                if(currentElement.getCaldavProperties().isValid())
                    result.put(currentElement.getCaldavProperties().getUri(), currentElement);
                else
                    MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a entry which misses important caldav data!");
            }
        }
        return result;
    }

    /**
     * Returns server objects with no app row under the same key or under any urlModifier variant
     * of it. With an empty database map every server object is new.
     */
    public FilterResult<WebDAVObjectBase> FilderForNewElementsOnServer(HashMap<String, WebDAVObjectBase> allServerUris, HashMap<String, AppDBAppointmentNew> allDatabaseObjects)
    {
        FilterResult<WebDAVObjectBase> filterResult = new FilterResult<>();
        try{
            //Traverse over all found caldav uris on the server
            for (Map.Entry<String, WebDAVObjectBase> currentElementOnServer:allServerUris.entrySet()) {
                boolean containsKey = MapHelper.contains(allDatabaseObjects, currentElementOnServer.getKey(), urlModifier);
                if(!containsKey){
                    filterResult.getFilterResult().add(currentElementOnServer.getValue());
                }
            }
        }catch (Exception e){
            MyLogger.Log(e, "Error during filtering for new elements!");
            filterResult.setHaveErrorsOccured(true);
        }
        return filterResult;
    }
    /**
     * The mirror of the new-element filter: app rows whose URI has no server object, even after
     * the urlModifier rewrites. If the server list came back empty, every app row is returned
     * here.
     */
    public FilterResult<AppDBAppointmentNew> FilterForDeletedElementsOnServer(HashMap<String, WebDAVObjectBase> allServerUris, HashMap<String, AppDBAppointmentNew> allDatabaseObjects)
    {
        FilterResult<AppDBAppointmentNew> filterResult = new FilterResult<>();
        try{
            //Traverse over all found caldav objects from the app
            for (Map.Entry<String, AppDBAppointmentNew> currentElementOnServer:allDatabaseObjects.entrySet()) {
                boolean containsKey = MapHelper.contains(allServerUris, currentElementOnServer.getKey(), urlModifier);
                if(!containsKey){
                    filterResult.getFilterResult().add(currentElementOnServer.getValue());
                }
            }
        }catch (Exception e){
            MyLogger.Log(e, "Error during filtering for deleted elements!");
            filterResult.setHaveErrorsOccured(true);
        }
        return filterResult;
    }
    /**
     * Only objects present on both sides are compared, so new objects never appear in this list.
     * Example: stored etag "x1" and server etag "x2" adds the server object.
     */
    public FilterResult<WebDAVObjectBase> FilterForUpdatedElementsOnServer(HashMap<String, WebDAVObjectBase> allServerUris, HashMap<String, AppDBAppointmentNew> allDatabaseObjects)
    {
        FilterResult<WebDAVObjectBase> filterResult = new FilterResult<>();
        try{
            //Traverse over all found caldav objects on the server
            for (Map.Entry<String, WebDAVObjectBase> currentElementOnServer:allServerUris.entrySet()) {
                //get the caldav object from the app database
                AppDBAppointmentNew dbObject = MapHelper.get(allDatabaseObjects, currentElementOnServer.getKey(), urlModifier);
                if(dbObject != null){
                    //Check if the etags are equal
                    boolean areEqual = areEtagsEqual(dbObject.getCaldavProperties().getEtag(), currentElementOnServer.getValue().get_etag());
                    if(!areEqual)
                    {
                        //The etags are not equal update the element
                        filterResult.getFilterResult().add(currentElementOnServer.getValue());
                    }
                }
            }
        }catch (Exception e){
            MyLogger.Log(e, "Error during filtering for updated elements!");
            filterResult.setHaveErrorsOccured(true);
        }
        return filterResult;
    }


    /**
     * Each entry rewrites a key in one direction between a literal and a percent-encoded form of
     * '@' or of a space. The table is shared by all three filters through MapHelper.contains and
     * MapHelper.get.
     */
    private static MapHelper.KeyMofidier[] urlModifier = new MapHelper.KeyMofidier[]{
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    return  StringUtilsNew.replace(valueToModify, "@", "%2540");
                }
            },
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    return  StringUtilsNew.replace(valueToModify, "%2540", "@");
                }
            },
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    return  StringUtilsNew.replace(valueToModify, " ", "%20");
                }
            },
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    return  StringUtilsNew.replace(valueToModify, "%20", " ");
                }
            },
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    return  StringUtilsNew.replace(valueToModify, "@", "%40");
                }
            },
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    return  StringUtilsNew.replace(valueToModify, "%2540", "@");
                }
            },
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    // Both replacements run in sequence on the same string.
                    String result = StringUtilsNew.replace(valueToModify, "@", "%2540");
                    result = StringUtilsNew.replace(result, "@", "%40");
                    return  result;
                }
            },
            new MapHelper.KeyMofidier<String>() {
                @Override
                public String modify(String valueToModify) {
                    String result = StringUtilsNew.replace(valueToModify, "%2540", "@");
                    result = StringUtilsNew.replace(result, "%40", "@");
                    return  result;
                }
            },
    };


}
