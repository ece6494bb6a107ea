package com.norbevik.helper.parser;

import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.norbevik.container.IIterator;
import com.norbevik.container.ParserElementsContainer;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementType;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.norbevik.parser.parentcontainer.VTodoListContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Helping class to get access to elements of the parser without navigating the parser hierarchy
 * 
 */
public class ParserAccessHelper
{
	/**
	 * Merges the timezone entries of every calendar into one new container. Calendars without a
	 * timezone list are skipped, so the result is empty rather than null when no calendar has one.
	 */
	public static VTimezoneListContainer ExtractAllTimezones(VCalendarListContainer wholeList)
	{
		VTimezoneListContainer result = new VTimezoneListContainer();
		List<VCalendarContainer> calendars = ParserAccessHelper.ExtractSingleCalendars(wholeList);

		for (VCalendarContainer singleC : calendars)
		{
			VTimezoneListContainer tzList = ParserAccessHelper.ExtractTimezoneList(singleC);
			if (tzList != null)
				result.AddAllElements(tzList.GetAllElements());
		}

		return result;
	}

	public static List<VEventContainer> ExtractAllVEventFromList(VEventListContainer element)
	{
		return ExtractElements(element, ParentContainerType.VEvent, VEventContainer.class);
	}

	/**
	 * Collects the events of every event list in this calendar, list by list, in iterator order.
	 */
	public static List<VEventContainer> ExtractAllVEvents(VCalendarContainer singleCalendar)
	{
		List<VEventContainer> result = new ArrayList<VEventContainer>();

		List<VEventListContainer> lunchLists = ExtractElements(singleCalendar, ParentContainerType.VEventList, VEventListContainer.class);
		for (VEventListContainer list : lunchLists)
		{
			result.addAll(ExtractAllVEventFromList(list));
		}

		return result;
	}

	public static List<VEventContainer> ExtractAllVEvents(VCalendarListContainer elements)
	{
		List<VEventContainer> result = new ArrayList<VEventContainer>();

		List<VCalendarContainer> calendars = ParserAccessHelper.ExtractSingleCalendars(elements);
		for (VCalendarContainer calendar : calendars)
		{
			result.addAll(ExtractAllVEvents(calendar));
		}

		return result;
	}

	/**
	 * An array that ArrayHelper.HasValues rejects yields an empty list; otherwise the events of
	 * each calendar list are appended in array order.
	 */
	public static List<VEventContainer> ExtractAllVEvents(VCalendarListContainer[] elements)
	{
		List<VEventContainer> result = new ArrayList<VEventContainer>();

		if (ArrayHelper.HasValues(elements))
		{
			for (VCalendarListContainer list : elements)
			{
				result.addAll(ExtractAllVEvents(list));
			}
		}

		return result;
	}

	public static List<ParserElementsContainerDictionaryWithChilds> ExtractAllVEventsAndVTodosFromList(ParserElementsContainer veventsAndTodosList)
	{
		List<ParserElementsContainerDictionaryWithChilds> result = new ArrayList<ParserElementsContainerDictionaryWithChilds>();

		List<VEventContainer> vevents = ExtractElements(veventsAndTodosList, ParentContainerType.VEvent, VEventContainer.class);
		List<VTodoContainer> vtodos = ExtractElements(veventsAndTodosList, ParentContainerType.VTodo, VTodoContainer.class);

		if (ListHelper.HasValues(vevents))
			result.addAll(vevents);

		if (ListHelper.HasValues(vtodos))
			result.addAll(vtodos);

		return result;
	}

	public static List<VTodoContainer> ExtractAllVTodoFromList(VTodoListContainer element)
	{
		return ExtractElements(element, ParentContainerType.VTodo, VTodoContainer.class);

	}

	public static List<VTodoContainer> ExtractAllVTodos(VCalendarListContainer parsedList)
	{
		List<VTodoContainer> result = new ArrayList<VTodoContainer>();

		List<VCalendarContainer> calendars = ExtractSingleCalendars(parsedList);
		for (VCalendarContainer singleCalendar : calendars)
		{

			List<VTodoListContainer> todoLists = ExtractVTodoLists(singleCalendar);

			for (VTodoListContainer todoList : todoLists)
			{
				result.addAll(ExtractAllVTodoFromList(todoList));
			}
		}

		return result;
	}

	/**
	 * Returns only the first element of the requested type, cast by the iterator to resultClass.
	 * It returns null when the container is null or holds no element of that type.
	 */
	public static <SubContainerType> SubContainerType ExtractElement(ParserElementsContainer parsedList, IElementType elementType, Class<SubContainerType> resultClass)
	{
		SubContainerType result = null;

		if (parsedList != null && parsedList.HasElement(elementType))
		{
			IIterator it = parsedList.GetIterator(elementType);
			result = it.next(resultClass);
		}

		return result;
	}

	public static <MainContainerType extends ParserElementsContainer, SubContainerType> List<SubContainerType> ExtractElements(MainContainerType parsedList,
			IElementType elementType,
			Class<SubContainerType> resultClass)
	{
		List<SubContainerType> result = new ArrayList<SubContainerType>();

		if (parsedList != null && parsedList.HasElement(elementType))
		{
			IIterator it = parsedList.GetIterator(elementType);
			SubContainerType next = it.next(resultClass);
			// Iteration stops at the first null from next, so this loop relies on the iterator
			// returning null once it is exhausted rather than on hasNext.
			while (next != null)
			{
				result.add(next);
				next = it.next(resultClass);
			}
		}

		return result;
	}

	public static List<VCalendarContainer> ExtractSingleCalendars(VCalendarListContainer parsedList)
	{
		List<VCalendarContainer> result = new ArrayList<VCalendarContainer>();

		if (parsedList != null && parsedList.HasElement(ParentContainerType.VCalendar))
		{
			IIterator it = parsedList.GetIterator(ParentContainerType.VCalendar);
			// Unlike ExtractElements, this loop is bounded by hasNext, so a null entry from next
			// would be added to the result instead of ending the walk.
			while (it.hasNext())
			{
				VCalendarContainer next = it.next(VCalendarContainer.class);
				result.add(next);
			}
		}

		return result;
	}

	public static VTimezoneListContainer ExtractTimezoneList(VCalendarContainer singleCalendar)
	{
		VTimezoneListContainer result = null;

		// Only the first timezone list of a calendar is returned; null means either the calendar
		// was null or it has no timezone list.
		if (singleCalendar != null && singleCalendar.HasElement(ParentContainerType.VTimezoneList))
		{
			IIterator it = singleCalendar.GetIterator(ParentContainerType.VTimezoneList);
			return it.next(VTimezoneListContainer.class);
		}

		return result;
	}

	public static List<VEventListContainer> ExtractVEventLists(VCalendarContainer singleCalendar)
	{
		return ExtractElements(singleCalendar, ParentContainerType.VEventList, VEventListContainer.class);
	}

	public static List<VTodoListContainer> ExtractVTodoLists(VCalendarContainer singleCalendar)
	{
		return ExtractElements(singleCalendar, ParentContainerType.VTodoList, VTodoListContainer.class);
	}
}
