/*
 * Compares events parsed from a calendar download against appointments already stored in the app
 * database, matching them by iCalendar UID, to find events that are new, changed or gone. Callers
 * first build the two UID-keyed maps with GenerateHashAppDB and GenerateHashEvents, then pass both
 * maps to the three filter methods. Each filter returns a FilterResult whose list holds the
 * matches and whose error flag is set if an exception was caught mid-scan, leaving any matches
 * collected so far. An event without a UID never enters the event map, so no filter reports it.
 */
package com.misario.networksync.simple;

import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.networkmanagement.FilterResult;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.datelastmod.iCalDtLastMod;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserInformationHelper;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.uid.iCalUID;
import com.valretor.StringUtilsNew;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SimpleServerToClientFiltering
{

    public HashMap<String, AppDBAppointmentNew> GenerateHashAppDB(final List<AppDBAppointmentNew> appDBEntries)
    {
        HashMap<String, AppDBAppointmentNew> dbAppHash = new HashMap<String, AppDBAppointmentNew>();
        for (AppDBAppointmentNew appDbEntry : appDBEntries)
        {
            // If two database entries share a UID, the later one in list order replaces the
            // earlier, so only one of them takes part in the filtering.
            dbAppHash.put(appDbEntry.getiCalendarAppointmentUID(), appDbEntry);
        }
        return dbAppHash;
    }

    public HashMap<String, VEventContainer> GenerateHashEvents(final List<VEventContainer> allAppointmentView)
    {
        HashMap<String, VEventContainer> eventHash = new HashMap<String, VEventContainer>();
        iCalUID possibleTempUid;
        for (VEventContainer entry : allAppointmentView)
        {
            // The UID may be missing, so the result is checked for null before it is used as a
            // key; duplicate UIDs keep the last event, as in the database map.
            possibleTempUid = UIDAccessHelper.TryGetUID(entry);
            if (possibleTempUid != null)
            {
                eventHash.put(possibleTempUid.getUid(), entry);
            } else
            {
                MyLogger.Warn("Found appointment without UID!");
            }
        }
        return eventHash;
    }

    /**
     * An event counts as new when its UID has no entry in the database map.
     */
    public FilterResult<VEventContainer> FilterForNewElements(final HashMap<String, AppDBAppointmentNew> dbAppHash, final HashMap<String, VEventContainer> eventHash)
    {
        FilterResult<VEventContainer> filterResult = new FilterResult<VEventContainer>();
        try
        {
            for (Map.Entry<String, VEventContainer> entry : eventHash.entrySet())
            {
                if (!dbAppHash.containsKey(entry.getKey()))
                {
                    filterResult.getFilterResult().add(entry.getValue());
                }
            }
        } catch (Exception ex)
        {
            MyLogger.Log(ex, "Error during filtering for new elements!");
            filterResult.setHaveErrorsOccured(true);
        }
        return filterResult;
    }

    /**
     * Only UIDs present in both maps are examined; for each one, checkType chooses between a
     * last-modified comparison and a content-hash comparison.
     */
    public FilterResult<VEventContainer> FilterForUpdatedElements(final HashMap<String, AppDBAppointmentNew> dbAppHash, final HashMap<String, VEventContainer> eventHash, final CheckForUpdated checkType)
    {
        FilterResult<VEventContainer> filterResult = new FilterResult<VEventContainer>();
        try
        {
            for (Map.Entry<String, VEventContainer> entry : eventHash.entrySet())
            {
                AppDBAppointmentNew possibleItemAppUpdate = dbAppHash.get(entry.getKey());
                VEventContainer eventInfo = entry.getValue();
                if (possibleItemAppUpdate != null)
                {
                    boolean needUpdate = false;

                    // Takes the first DtLastMod child of the event, or null when the event carries
                    // none.
                    iCalDtLastMod lastiCalModification = ListHelper.FirstOrNull(ParserLists.GetAllChildsFromList(eventInfo, new Stack<ElementTypeChilds>()
                    {{
                            add(ElementTypeChilds.DtLastMod);
                        }}, iCalDtLastMod.class));
                    // The date comparison is used only when the event has a last-modified value
                    // and the caller prefers it; otherwise the code falls back to comparing
                    // appointment hashes.
                    if (lastiCalModification != null && checkType == CheckForUpdated.PrefereLastModDate)
                    {
                        Date eventModificationDate = lastiCalModification.getParsedDate().getDate();
                        // Milliseconds are dropped from the stored date because iCalendar
                        // date-times carry whole seconds, e.g. a stored 10:00:00.500 and an event
                        // 10:00:00 compare equal and need no update.
                        Date dbModificationDate = DateHelper.CutOffMilliseconds(possibleItemAppUpdate.getiCalendarLastModifiedDateUTC());

                        // Any difference, earlier or later, marks the event as changed.
                        if (eventModificationDate.getTime() != dbModificationDate.getTime())
                        {
                            needUpdate = true;
                        }
                    } else
                    {
                        String appointmentHash = ParserInformationHelper.extractAppointmentHash(entry.getValue());
                        needUpdate = !StringUtilsNew.EqualsIgnoreNull(possibleItemAppUpdate.getDataAppointmentHash().getAppointmentHash(), appointmentHash);
                    }

                    if (needUpdate)
                    {
                        filterResult.getFilterResult().add(entry.getValue());
                    }
                }
            }
        } catch (Exception ex)
        {
            MyLogger.Log(ex, "Error during filtering for updated elements!");
            filterResult.setHaveErrorsOccured(true);
        }
        return filterResult;
    }

    /**
     * The loop runs over the database map, so the result holds stored appointments whose UID no
     * longer appears among the downloaded events.
     */
    public FilterResult<AppDBAppointmentNew> FilterForDeletedElements(final HashMap<String, AppDBAppointmentNew> dbAppHash, final HashMap<String, VEventContainer> eventHash)
    {
        FilterResult<AppDBAppointmentNew> filterResult = new FilterResult<AppDBAppointmentNew>();
        try
        {
            for (Map.Entry<String, AppDBAppointmentNew> entry : dbAppHash.entrySet())
            {
                if (!eventHash.containsKey(entry.getKey()))
                {
                    filterResult.getFilterResult().add(entry.getValue());
                }
            }
        } catch (Exception ex)
        {
            MyLogger.Log(ex, "Error during filtering for deleted elements!");
            filterResult.setHaveErrorsOccured(true);
        }
        return filterResult;
    }

    /**
     * Selects how FilterForUpdatedElements decides that a matched event has changed.
     */
    public enum CheckForUpdated
    {
        UseAppointmentHash,
        PrefereLastModDate,
    }

}
