/*
 * Both public methods take the event's first SUMMARY from summaryToChange and add or strip the
 * '[name] ' prefix. Each checks startsWith first, so repeated calls neither double the mark nor
 * strip text that lacks it.
 */
package com.misario.helper;

import com.lantelin.ListHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IElementType;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.summary.iCalSummary;

import java.util.List;
import java.util.Stack;

/**
 * Marks the titles of appointments imported by a configuration that asks for it
 * (WebiCal.generatePrefixFromWebiCalName) with the configuration's name, and takes the mark off on export.
 */
public class PrefixHelper {

    public static void addPrefixIfNecessary(DBWebiCalEntry webiCal, VEventContainer event) {
        iCalSummary summary = summaryToChange(webiCal, event);
        // For example, config 'Work' and title 'Meeting' give '[Work] Meeting'; a title already
        // starting with '[Work] ' stays as it is.
        if (summary != null && !summary.getSummary().startsWith(prefix(webiCal)))
            summary.setSummary(prefix(webiCal) + summary.getSummary());
    }

    public static void removePrefixIfNecessary(DBWebiCalEntry webiCal, VEventContainer event) {
        iCalSummary summary = summaryToChange(webiCal, event);
        if (summary != null && summary.getSummary().startsWith(prefix(webiCal)))
            summary.setSummary(summary.getSummary().substring(prefix(webiCal).length()));
    }

    private static String prefix(DBWebiCalEntry webiCal) {
        return "[" + webiCal.getConfigName() + "] ";
    }

    private static iCalSummary summaryToChange(DBWebiCalEntry webiCal, VEventContainer event) {
        // Returns null for a missing entry, WebiCal or event, or when the configuration does not
        // ask for a prefix; callers then change nothing.
        if (webiCal == null || !webiCal.getHasWebiCal() || !webiCal.getWebiCal().generatePrefixFromWebiCalName() || event == null)
            return null;
        // A search path holding only the Summary type, looked up among the event's children.
        List<iCalSummary> summaries = ParserLists.GetAllChildsFromList(event, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Summary);
            }
        }, iCalSummary.class);
        iCalSummary summary = ListHelper.FirstOrNull(summaries);
        // An event with no SUMMARY, or with null summary text, also gives null.
        return summary == null || summary.getSummary() == null ? null : summary;
    }
}
