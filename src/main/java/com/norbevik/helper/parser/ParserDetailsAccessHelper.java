/*
 * Turns the children of parsed calendar containers (events and to-dos) into display strings and
 * counts. Each text getter creates an anonymous ValueHelper whose getDisplayValue formats one
 * child element type. ValueHelper.getValue finds the children of that type through ParserLists,
 * formats the first one, and returns "" when the container is null, no value results or an
 * exception is thrown. The date getters share getDateDisplay, which picks the all-day or date-time
 * format for each value. The two count methods query ParserLists directly and return the number of
 * matching children.
 */
package com.norbevik.helper.parser;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.attendee.iCalAttendee;
import com.norbevik.base.ParserElement;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.exdate.iCalExDate;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IElementType;
import com.norbevik.location.iCalLocation;
import com.norbevik.organizer.iCalOrganizer;
import com.norbevik.parser.parentcontainer.VAlarmContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.norbevik.rdate.RDateParsedValue;
import com.norbevik.rdate.iCalRDate;
import com.norbevik.rrule.iCalRrule;
import com.norbevik.summary.iCalSummary;
import com.norbevik.version.VersionEnum;
import com.valretor.StringUtilsNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class ParserDetailsAccessHelper
{
	/**
	 * Separator used whenever several values are joined into one string, so two values A and B
	 * become "A, B".
	 */
	private static final String DELIMITER = ", ";

	/**
	 * Counts the alarm containers found under the event; a null lookup result is reported as 0, so
	 * callers always get a number.
	 */
	public static int getMainVEventAlarmNumber(VEventContainer child)
	{
		Stack typeStack = new Stack<IElementType>();
		typeStack.add(ParentContainerType.VAlarm);
		List<VAlarmContainer> result = ParserLists.GetAllChildsFromList(child, typeStack, VAlarmContainer.class);

		return result != null ? result.size() : 0;
	}

	/**
	 * Same lookup as the alarm count but for attendee elements; a null result also gives 0.
	 */
	public static int getMainVEventAttendeeNumber(VEventContainer vevent)
	{
		Stack typesStack = new Stack<IElementType>();
		typesStack.add(ElementTypeChilds.Attendee);
		List<iCalAttendee> result = ParserLists.GetAllChildsFromList(vevent, typesStack, iCalAttendee.class);

		return result != null ? result.size() : 0;
	}

	/**
	 * Gets the description text
	 */
	public static String getMainVEventDescriptionText(VEventContainer vevent)
	{
		ValueHelper<iCalDescription> custom = new ValueHelper<iCalDescription>()
		{
			@Override
			public String getDisplayValue(iCalDescription t)
			{
				return t.getDescription();
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.Description, iCalDescription.class);
	}

	/**
	 * The date is formatted with the given patterns only when both are non-null; otherwise
	 * getDateDisplay falls back to epoch milliseconds.
	 */
	public static String getMainVEventEnd(VEventContainer vevent, final SimpleDateFormat dfAllDay, final SimpleDateFormat dfDateTime)
	{
		ValueHelper<iCalDtEnd> custom = new ValueHelper<iCalDtEnd>()
		{
			@Override
			public String getDisplayValue(iCalDtEnd t)
			{
				ParsedDate parsedDate = t.getParsedDate();
				return getDateDisplay(parsedDate, dfAllDay, dfDateTime);
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.DtEnd, iCalDtEnd.class);
	}

	/**
	 * Returns "" for a date that ParsedDate.isValid rejects. With both formats given, a date-only
	 * value uses dfAllDay and any other uses dfDateTime.
	 */
	private static String getDateDisplay(ParsedDate parsedDate, SimpleDateFormat dfAllDay, SimpleDateFormat dfDateTime)
	{
		String result = "";

		if (ParsedDate.isValid(parsedDate))
		{
			if (dfAllDay != null && dfDateTime != null)
			{
				Date date = parsedDate.getDate();

				if (parsedDate.isDateOnly())
				{
					result = dfAllDay.format(date);
				}
				else
				{
					result = dfDateTime.format(date);
				}
			}
			else
			{
				// Fallback when either format is null: the raw millisecond timestamp as decimal
				// text.
				result = Long.toString(parsedDate.getDate().getTime());
			}
		}

		return result;
	}

	/**
	 * Formats every date of the first EXDATE element found and joins them with DELIMITER. Dates
	 * that getDateDisplay turns into "" are still added to the list before joining.
	 */
	public static String getMainVEventExceptions(VEventContainer vevent, final SimpleDateFormat dfAllDay, final SimpleDateFormat dfDateTime)
	{
		ValueHelper<iCalExDate> custom = new ValueHelper<iCalExDate>()
		{
			@Override
			public String getDisplayValue(iCalExDate t)
			{
				List<ParsedDate> a = t.GetValues();

				List<String> strings = new ArrayList<String>();
				for (ParsedDate parsedDate : a)
				{
					String dateTimeString = getDateDisplay(parsedDate, dfAllDay, dfDateTime);
					strings.add(dateTimeString);
				}

				return StringUtilsNew.ConcatRows(strings, DELIMITER);
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.ExDate, iCalExDate.class);
	}

	public static String getMainVEventLocation(VEventContainer vevent)
	{
		ValueHelper<iCalLocation> custom = new ValueHelper<iCalLocation>()
		{
			@Override
			public String getDisplayValue(iCalLocation t)
			{
				return t.getLocation();
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.Location, iCalLocation.class);
	}

	public static String getMainVEventOrganizer(VEventContainer vevent)
	{
		ValueHelper<iCalOrganizer> custom = new ValueHelper<iCalOrganizer>()
		{
			@Override
			public String getDisplayValue(iCalOrganizer t)
			{
				// Returns the first address of the organizer's mail-to, or null when the list is
				// empty; getValue then drops that null, so the method returns "".
				return ListHelper.FirstOrNull(t.getMailTo().GetToAddress());
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.Organizer, iCalOrganizer.class);
	}

	/**
	 * Each RDATE value supplies its own text through toStringConcrete, so these entries are not
	 * formatted with SimpleDateFormat.
	 */
	public static String getMainVEventRDates(VEventContainer vevent)
	{
		ValueHelper<iCalRDate> custom = new ValueHelper<iCalRDate>()
		{
			@Override
			public String getDisplayValue(iCalRDate t)
			{
				List<RDateParsedValue> a = t.GetValues();

				List<String> strings = new ArrayList<String>();
				for (RDateParsedValue rDateParsedValue : a)
				{
					String dateTimeString = rDateParsedValue.toStringConcrete();
					strings.add(dateTimeString);
				}

				return StringUtilsNew.ConcatRows(strings, DELIMITER);
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.RDate, iCalRDate.class);
	}

	public static String getMainVEventRRule(VEventContainer vevent)
	{
		ValueHelper<iCalRrule> custom = new ValueHelper<iCalRrule>()
		{
			@Override
			public String getDisplayValue(iCalRrule t)
			{
				// Writes the rule on one line for VersionEnum.TwoZero and then removes a leading
				// "RRULE;" so only the rule parts remain.
				String withBreaks = t.toStringWithoutBreaks(VersionEnum.TwoZero);
				withBreaks = StringUtilsNew.removeFromStart(withBreaks, "RRULE;");

				return withBreaks;
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.RRULE, iCalRrule.class);
	}

	public static String getMainVEventStart(VEventContainer vevent, final SimpleDateFormat dfAllDay, final SimpleDateFormat dfDateTime)
	{
		ValueHelper<iCalDtStart> custom = new ValueHelper<iCalDtStart>()
		{
			@Override
			public String getDisplayValue(iCalDtStart t)
			{
				ParsedDate parsedDate = t.getParsedDate();
				return getDateDisplay(parsedDate, dfAllDay, dfDateTime);
			}
		};

		return custom.getValue(vevent, ElementTypeChilds.DtStart, iCalDtStart.class);
	}

	public static String getMainVEventSummaryText(VEventContainer vevent)
	{
		return getMainSummaryText(vevent);
	}

	public static String getMainVTodoSummaryText(VTodoContainer vtodo)
	{
		return getMainSummaryText(vtodo);
	}

	/**
	 * Shared by the event and to-do summary getters, since both containers are passed here as
	 * ParserElementsContainerDictionaryWithChilds.
	 */
	private static String getMainSummaryText(ParserElementsContainerDictionaryWithChilds child)
	{
		ValueHelper<iCalSummary> custom = new ValueHelper<iCalSummary>()
		{
			@Override
			public String getDisplayValue(iCalSummary t)
			{
				return t.getSummary();
			}
		};

		return custom.getValue(child, ElementTypeChilds.Summary, iCalSummary.class);
	}

	/**
	 * Template for reading a child element as text: subclasses only format one element, and
	 * getValue does the lookup, filtering, joining and error handling.
	 */
	private static abstract class ValueHelper<T extends ParserElement>
	{
		public abstract String getDisplayValue(T t);

		/**
		 * Single-value form: only the first matching child is read.
		 */
		public String getValue(ParserElementsContainerDictionaryWithChilds containerElement, final ElementTypeChilds elementType, Class<T> resultClass)
		{
			return getValue(containerElement, elementType, resultClass, 1);
		}

		public String getValue(ParserElementsContainerDictionaryWithChilds containerElement, final ElementTypeChilds elementType, Class<T> resultClass, int maxCount)
		{

			String result = "";
			if (containerElement == null)
			{
				return result;
			}
			// A count of zero or less is raised to 1, so at least one entry is read.
			if (maxCount <= 0)
			{
				maxCount = 1;
			}

			try
			{
				// One-element stack holding the requested type, which is the search path handed to
				// ParserLists.
				Stack<IElementType> typeStack = new Stack<IElementType>()
				{
					{
						this.add(elementType);
					}
				};
				List<T> entries = ParserLists.GetAllChildsFromList(containerElement, typeStack, resultClass);

				List<String> values = new ArrayList<String>();

				if (ListHelper.HasValues(entries))
				{
					for (int i = 0; i < maxCount; i++)
					{
						// Entries are read in list order, starting at index 0, up to maxCount of
						// them.
						T t = entries.get(i);
						String value = getDisplayValue(t);
						// A null or empty formatted value is skipped, so the result can be "" even
						// when a matching element exists.
						if (StringUtilsNew.IsNotNullOrEmpty(value))
						{
							values.add(value);
						}
					}
				}

				if (ListHelper.HasValues(values))
				{
					result = StringUtilsNew.ConcatRows(values, DELIMITER);
				}
			}
			catch (Exception e)
			{
				// Any exception during lookup or formatting is logged, and result, which is set
				// only at the final join, stays "".
				MyLogger.Log(e, "Error creating display text");
			}

			return result;
		}
	}
}
