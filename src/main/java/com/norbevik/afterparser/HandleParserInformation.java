/*
 * Attaches parser bookkeeping to a parsed container: either the raw lines it came from, or an MD5
 * of those lines without the rows named in VolatileElementTypes. Both kinds are wrapped as
 * ParserInformation and appended to one ParserInformationList child of the container. That list is
 * created on first use and reused afterwards.
 */
package com.norbevik.afterparser;

import com.lantelin.ListHelper;
import com.norbevik.base.HashCalculator;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IElementType;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parserinformation.ElementTypeParserInformation;
import com.norbevik.parserinformation.ParserInformation;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class HandleParserInformation {
    /// <summary>
    /// Allow to add some strings for later usage
    /// </summary>
    public void AddContainerParsedData(ParserElementsContainerDictionary parent, List<String> parsedDatas) {
        if (parent != null) {
            // Nothing is stored for a null parent or when ListHelper reports that the list has no
            // values.
            if (ListHelper.HasValues(parsedDatas)) {
                ParserInformation temp = new ParserInformation(ElementTypeParserInformation.ContainerParsedData, parsedDatas);
                addParserInformationElement(parent, temp);
            }
        }
    }

    /// <summary>
    /// Stores an MD5 hash of the given rows, ignoring volatile properties
    /// </summary>
    public void AddContentHash(ParserElementsContainerDictionary parent, List<String> parsedDatas) {
        if (parent != null) {
            if (ListHelper.HasValues(parsedDatas)) {
                List<String> filteredInput = new ArrayList<String>();

                for (String current : parsedDatas) {
                    // Rows are matched by prefix, ignoring case, so "LAST-MODIFIED:..." is dropped
                    // through "LAST-MOD" while "SUMMARY:Meeting" is kept.
                    if (!StringUtilsNew.StartWithIgnoreCase(current, VolatileElementTypes.volatileElementTypes)) {
                        filteredInput.add(current);
                    }
                }

                // If every row was filtered out, the hash is still computed over the empty
                // concatenation and stored.
                String hash = HashCalculator.MD5(StringUtilsNew.ConcatRows(filteredInput));
                ParserInformation temp = new ParserInformation(ElementTypeParserInformation.ContainerHash, hash);
                addParserInformationElement(parent, temp);
            }
        }
    }

    private void addParserInformationElement(ParserElementsContainerDictionary parent, ParserInformation element) {
        if (parent != null) {
            ArrayListParserElementContainer container;
            // Reuses the first ParserInformationList found under the parent, so repeated calls add
            // entries to the same list instead of creating new lists.
            if (parent.HasElement(ElementTypeParserInformation.ParserInformationList)) {
                container = ListHelper.FirstOrNull(ParserLists.GetAllChildsFromList(parent, new Stack<IElementType>() {{ add(ElementTypeParserInformation.ParserInformationList); }}, ArrayListParserElementContainer.class));
            } else {
                // The new list is typed to ParserInformation elements and is added to the parent
                // before the first entry goes in.
                container = new ArrayListParserElementContainer(ElementTypeParserInformation.ParserInformationList, ParserInformation.class);
                parent.AddElement(container);
            }

            container.AddElement(element);
        }
    }
}
