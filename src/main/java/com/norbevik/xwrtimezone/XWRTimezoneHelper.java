package com.norbevik.xwrtimezone;

import com.lantelin.ListHelper;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.logger.ParserLogger;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.norbevik.parser.parentcontainer.VTodoListContainer;

import java.util.List;
import java.util.Stack;

public class XWRTimezoneHelper {

	public static void propagateXWRTimezone(VCalendarContainer calendar) {
		if(calendar != null) {
			try {
				
				// A stack holding only the XWRTimezone type selects which children of the calendar
				// to collect.
				List elementsXWRTimezone = ParserLists.GetAllChildsFromList(calendar, new Stack() {{ add(ElementTypeVCalendar.XWRTimezone); }}, iCalXWRTimezone.class);
				
				if(ListHelper.HasValues(elementsXWRTimezone)) {
						
					// When several are present, only the first is used for every date.
					iCalXWRTimezone tzone = (iCalXWRTimezone) ListHelper.FirstOrNull(elementsXWRTimezone);
					
					List<VEventListContainer> events = ParserAccessHelper.ExtractVEventLists(calendar);
					List<VTodoListContainer> todos = ParserAccessHelper.ExtractVTodoLists(calendar);
					
					if(ListHelper.HasValues(events))
						for(VEventListContainer listContainer : events)
							propagateXWRTimezone(listContainer, tzone);
					
					if(ListHelper.HasValues(todos))
						for(VTodoListContainer listContainer : todos)
							propagateXWRTimezone(listContainer, tzone);
					
					
				}
			
			} catch (Exception e) {
				ParserLogger.Log(e, "Error propagating xwr timezone to dates");
			}
		}
		
	}

	private static void propagateXWRTimezone(VTodoListContainer todoList,
			iCalXWRTimezone tzone) {
		
		if(todoList != null) {
			List<VTodoContainer> todos = ParserAccessHelper.ExtractAllVTodoFromList(todoList);
			
			if(ListHelper.HasValues(todos))
				for(VTodoContainer todo : todos)
					propagateXWRTimezone(todo, tzone);
		}
	}

	/**
	 * Same expansion for an event list, applying the date step to each event.
	 */
	private static void propagateXWRTimezone(VEventListContainer eventlist,
			iCalXWRTimezone tzone) {
		
		if(eventlist != null) {
			List<VEventContainer> events = ParserAccessHelper.ExtractAllVEventFromList(eventlist);
			if(ListHelper.HasValues(events))
				for(VEventContainer event : events)
					propagateXWRTimezone(event, tzone);
		}
	}

	private static void propagateXWRTimezone(
			ParserElementsContainerDictionaryWithChilds cont,
			iCalXWRTimezone tzone) {
		
		// A null tzone skips the container, so no date is handed a null default.
		if(cont != null && tzone != null) {
			List dtStarts = ParserLists.GetAllChildsFromList(cont, new Stack() {{ add(ElementTypeChilds.DtStart); }}, iCalDtStart.class);
			List dtEnds = ParserLists.GetAllChildsFromList(cont, new Stack() {{ add(ElementTypeChilds.DtEnd); }}, iCalDtEnd.class);
			
			if(ListHelper.HasValues(dtStarts))
				for(iCalDtStart start : (List<iCalDtStart>) dtStarts)
					start.tryAssignDefaultTimezone(tzone);
			
			if(ListHelper.HasValues(dtEnds))
				for(iCalDtEnd end : (List<iCalDtEnd>) dtEnds)
					end.tryAssignDefaultTimezone(tzone);
		}
	}


}
