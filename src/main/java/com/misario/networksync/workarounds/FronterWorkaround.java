/*
 * Removes repeated events from calendars downloaded from a Fronter WebDAV provider before they are
 * imported. The public entry point acts only when the database entry has a web calendar whose
 * provider is Fronter. RemoveDuplicates then walks every single calendar and each of its VEvent
 * lists, computing an appointment hash per event. The first event with a given hash is kept and
 * later ones are removed from their list. The seen-hash set is shared across all calendars, so
 * repeats across calendars are removed too.
 */
package com.misario.networksync.workarounds;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.ParserInformationHelper;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.valretor.StringUtilsNew;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FronterWorkaround {

    public static void PreapreCalendarDownloadedFromFronterForImport(VCalendarListContainer inputCalendar, DBWebiCalEntry entry) {

        if (inputCalendar == null || entry == null) {
            return;
        }

        // The short-circuit && means getWebiCal() is only consulted when getHasWebiCal() is true.
        if (entry.getHasWebiCal() && entry.getWebiCal().getWebDavProvider() == EWebDavProvider.Fronter) {
            MyLogger.Info("Applying Workaround for Fronter calendars!");
            RemoveDuplicates(inputCalendar);
        }

    }

    private static void RemoveDuplicates(VCalendarListContainer inputCalendar) {
        if (inputCalendar == null) {
            return;
        }

        // One set for the whole download, so an event in a second calendar that matches one in the
        // first is dropped as well.
        Set<String> containedEvents = new HashSet<String>();

        List<VCalendarContainer> allSingleCalendars = ParserAccessHelper.ExtractSingleCalendars(inputCalendar);
        for (VCalendarContainer curCalendar : allSingleCalendars) {
            //all direct VEventLists
            List<VEventListContainer> containedEventsList = ParserAccessHelper.ExtractElements(curCalendar, ParentContainerType.VEventList, VEventListContainer.class);

            for (VEventListContainer curEventList : containedEventsList) {
                //for each event list get all containers directly inside
                List<VEventContainer> containedEvent = ParserAccessHelper.ExtractAllVEventFromList(curEventList);
                for(VEventContainer curEvent : containedEvent){
                    String hash = ParserInformationHelper.extractAppointmentHash(curEvent);
                    // Events with a null or empty hash are neither recorded nor removed.
                    if (StringUtilsNew.IsNullOrEmpty(hash) == false){
                        // Example: three events with hash A are seen in order; the first is added
                        // to the set, the second and third are removed.
                        if(containedEvents.contains(hash)){
                            //hash already existing => we remove the event
                            curEventList.RemoveElement(curEvent);
                        }else{
                            containedEvents.add(hash);
                        }
                    }
                }

            }
        }
    }
}
