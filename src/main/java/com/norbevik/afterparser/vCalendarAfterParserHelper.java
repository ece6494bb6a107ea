/*
 * Runs post-parse steps over every single calendar in a parsed result. In each VEVENT list, items
 * that share a UID with an item having an RRULE or RDateList are moved under that item. Afterwards
 * each remaining item gets a content hash built from its own stored raw lines and those of its
 * children. VTODO lists only get the regrouping. Regrouping must come before hashing so that moved
 * children are counted in their parent's hash. Any exception stops the remaining work and is
 * logged rather than thrown.
 */
package com.norbevik.afterparser;

import com.lantelin.ListHelper;
import com.norbevik.container.ParserElementsContainerArrayList;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.helper.ElementTypeHelper;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.logger.ParserLogger;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.parser.parentcontainer.VTodoListContainer;
import com.norbevik.parserinformation.ElementTypeParserInformation;
import com.norbevik.parserinformation.ParserInformation;
import com.norbevik.uid.iCalUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class vCalendarAfterParserHelper {
    public void ApplyAfterParserSteps(VCalendarListContainer parsed) {
        try {
            // Splits the list container into individual calendars so that each one is processed on
            // its own.
            List<VCalendarContainer> singles = ParserAccessHelper.ExtractSingleCalendars(parsed);

            for (VCalendarContainer current : singles) {
                //Extract vEvent Lists
                List<VEventListContainer> vEvents = ParserAccessHelper.ExtractVEventLists(current);

                for (VEventListContainer currentVEvents : vEvents) {
                    //assign childs to parents in current list
                    this.AssignChildVEventsToParent(currentVEvents, ParentContainerType.VEvent);

                    //generate internal Hash from parsed datas;
                    this.GenerateParsedDataHashes(currentVEvents, ParentContainerType.VEvent);
                }

                //Extract vTodo Lists
                List<VTodoListContainer> vtodos = ParserAccessHelper.ExtractVTodoLists(current);

                for (VTodoListContainer currentVtodos : vtodos) {
                    //assign childs to parents in current list
                    this.AssignChildVEventsToParent(currentVtodos, ParentContainerType.VTodo);
                }
            }
        } catch (Exception ex) {
            ParserLogger.Log(ex, "Error during vCalendar after parser work!");
        }
    }

    /**
     * Moves items under the item with an RRULE or RDateList that has the same UID. For example, A
     * has an RRULE and UID u1, B has UID u1 and no recurrence, and C has UID u2. B becomes a child
     * of A and leaves the list, while C stays.
     */
    private void AssignChildVEventsToParent(ParserElementsContainerArrayList container, IElementType typeOfChild) {
        final IElementType finalTypeOfChild = typeOfChild;

        List<ParserElementsContainerDictionaryWithChilds> allEventsTodos = ParserLists.GetAllChildsFromList(container, new Stack<IElementType>() {{ add(finalTypeOfChild); }}, ParserElementsContainerDictionaryWithChilds.class);


        // With zero or one item no parent-child pair can exist, so the list is left unchanged.
        if (allEventsTodos.size() > 1) {
            Map<String, ParserElementsContainerDictionaryWithChilds> parents = new HashMap<String, ParserElementsContainerDictionaryWithChilds>();

            ArrayList<ParserElementsContainerDictionaryWithChilds> childs = new ArrayList<ParserElementsContainerDictionaryWithChilds>();
            ArrayList<ParserElementsContainerDictionaryWithChilds> temp = new ArrayList<ParserElementsContainerDictionaryWithChilds>();

            //Seperate Objects from Childs with info that belong to
            for (ParserElementsContainerDictionaryWithChilds currentEvent : allEventsTodos) {
                // An item with an RDateList or RRULE becomes a parent only if it has a UID. If two
                // such items share a UID, the later one replaces the earlier in the map. A
                // recurring item without a UID is neither a parent nor a child.
                if (currentEvent.HasElement(ElementTypeChilds.RDateList) || currentEvent.HasElement(ElementTypeChilds.RRULE)) {
                    iCalUID currentUID = UIDAccessHelper.TryGetUID(currentEvent);

                    if (currentUID != null) {
                        parents.put(currentUID.getUid(), currentEvent);
                    }
                }
                else {
                    childs.add(currentEvent);
                }
            }

            // Without any parent nothing can be matched, so the children stay where they are.
            if (ListHelper.HasValues(parents))
            {
                for (ParserElementsContainerDictionaryWithChilds currentEvent : childs) {
                    iCalUID currentUID = UIDAccessHelper.TryGetUID(currentEvent);

                    // Children without a UID, or with a UID that matches no parent, remain
                    // top-level items.
                    if (currentUID != null && parents.containsKey(currentUID.getUid())) {
                        parents.get(currentUID.getUid()).AddToChildContainer(currentEvent);
                        temp.add(currentEvent);
                    }
                }

                // Items are removed from the container only after all matches are made, using the
                // collected temp list.
                for (ParserElementsContainerDictionaryWithChilds currentChild : temp) {
                    container.RemoveElement(currentChild);
                }
            }
        }
    }

    /**
     * For each item of the given type, gathers the raw lines stored as ContainerParsedData in its
     * ParserInformation entries, then those of its child container. It then stores one hash over
     * all of them through HandleParserInformation.AddContentHash. Other ParserInformation types,
     * such as earlier hashes, are skipped.
     */
    private void GenerateParsedDataHashes(ParserElementsContainerArrayList container, IElementType typeOfChild) {
        final IElementType finalTypeOfChild = typeOfChild;

        List<ParserElementsContainerDictionaryWithChilds> allEventsTodos = ParserLists.GetAllChildsFromList(container, new Stack<IElementType>() {{ add(finalTypeOfChild); }}, ParserElementsContainerDictionaryWithChilds.class);

        for (ParserElementsContainerDictionaryWithChilds current : allEventsTodos) {
            List<String> originalData = new ArrayList<String>();

            //Search for internal Dictionary
            List<ParserInformation> internalDatas = ParserLists.GetAllChildsFromList(current, new Stack<IElementType>() {{ add(ElementTypeParserInformation.ParserInformation); }}, ParserInformation.class);

            //search for ParsedData Strings
            for (ParserInformation currentInternalData : internalDatas) {
                if (ElementTypeHelper.isEqual(currentInternalData.getInformationType(), ElementTypeParserInformation.ContainerParsedData)) {
                    originalData.addAll(currentInternalData.getValues());
                }
            }

            //search for Strings that belong to Childs
            if (current.ReturnOrInitChildContainer().Size() > 0) {
                List<ParserInformation> childInternalDatas = ParserLists.GetAllChildsFromList(current.ReturnOrInitChildContainer(), new Stack<IElementType>() {{ add(ElementTypeParserInformation.ParserInformation); add(ParentContainerType.VEvent); }}, ParserInformation.class);

                for (ParserInformation currentInternalData : childInternalDatas)
                {
                    if (ElementTypeHelper.isEqual(currentInternalData.getInformationType(), ElementTypeParserInformation.ContainerParsedData))
                    {
                        originalData.addAll(currentInternalData.getValues());
                    }
                }
            }

            HandleParserInformation helper = new HandleParserInformation();
            // AddContentHash drops volatile rows and stores nothing when originalData has no
            // values, so an item without stored raw lines gets no hash.
            helper.AddContentHash(current, originalData);
        }
    }
}
