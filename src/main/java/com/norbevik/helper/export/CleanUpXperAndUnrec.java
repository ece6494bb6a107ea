/*
 * Drops from an event each kept X- property whose key, and each unrecognized line whose value,
 * StartWithIgnoreCase matches against the given prefixes. RemoveDeep removes each match. A null
 * event or prefix array does nothing.
 */
package com.norbevik.helper.export;

import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.unrecognized.iCalUnrecognized;
import com.valretor.StringUtilsNew;

/**
 * Removes the kept X- and unrecognized lines that a property now written by the export would repeat.
 */
public class CleanUpXperAndUnrec
{
    public static void cleanUp(VEventContainer vEvent, String[] startsWith)
    {
        if (vEvent == null || startsWith == null)
        {
            return;
        }
        for (iCalXperimental xperimental : vEvent.getElements(ElemenTypeUniversal.Xperimental, iCalXperimental.class))
        {
            if (StringUtilsNew.StartWithIgnoreCase(xperimental.getKey(), startsWith))
            {
                vEvent.RemoveDeep(xperimental);
            }
        }
        for (iCalUnrecognized unrecognized : vEvent.getElements(ElemenTypeUniversal.Unrecognized, iCalUnrecognized.class))
        {
            if (StringUtilsNew.StartWithIgnoreCase(unrecognized.getValue(), startsWith))
            {
                vEvent.RemoveDeep(unrecognized);
            }
        }
    }
}
