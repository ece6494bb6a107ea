/*
 * Decides whether two events are the same in a relaxed sense by comparing their summary,
 * description and start-date children in that order, stopping at the first mismatch. That test is
 * then used to filter the events extracted from a calendar. Equality of each pair of child lists
 * is delegated to ListHelper.areEqual with a per-element comparator.
 */
package com.norbevik.helper.parser;

import com.lantelin.EqualElement;
import com.lantelin.ListHelper;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IElementType;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.summary.iCalSummary;
import com.valretor.StringUtilsNew;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class SimilarityHelper
{
	public static void removeDuplicatesRelaxed(VCalendarContainer calendar)
	{
		if (calendar == null)
		{
			return;
		}

		// A calendar without any event list returns early.
		VEventListContainer firstOrNull = ListHelper.FirstOrNull(ParserAccessHelper.ExtractVEventLists(calendar));
		if (firstOrNull == null)
		{
			return;
		}

		List<VEventContainer> vEventAll = ParserAccessHelper.ExtractAllVEvents(calendar);
		// Removal goes through the outer iterator only after the inner scan has finished, so the
		// for-each over the same list never sees a change in the middle of its walk.
		for (Iterator<VEventContainer> iterator = vEventAll.iterator(); iterator.hasNext();)
		{
			VEventContainer vEvent = iterator.next();

			boolean equalVeventFound = false;
			for (VEventContainer vEventCompare : vEventAll)
			{
				if (vEvent == vEventCompare)
					continue;

				boolean areEqualRelaxed = areEqualRelaxed(vEvent, vEventCompare);
				if (areEqualRelaxed)
				{
					equalVeventFound = true;
					break;
				}
			}

			// An event is dropped from vEventAll when it matches another event still in the list.
			// With two equal events A then B, A is removed first, so B no longer has a partner and
			// stays.
			if (equalVeventFound)
			{
				iterator.remove();
			}
		}
	}

	public static boolean areEqualRelaxed(VEventContainer vEvent1, VEventContainer vEvent2)
	{
		if (vEvent1 == null || vEvent2 == null)
		{
			return false;
		}

		boolean areEqual = false;

		// Summaries are compared by their text through StringUtilsNew.EqualsIgnoreNull.
		areEqual = ListHelper.areEqual(ParserLists.GetAllChildsFromList(vEvent1, new Stack<IElementType>()
		{
			{
				this.add(ElementTypeChilds.Summary);
			}
		}, iCalSummary.class), ParserLists.GetAllChildsFromList(vEvent2, new Stack<IElementType>()
		{
			{
				this.add(ElementTypeChilds.Summary);
			}
		}, iCalSummary.class), new EqualElement<iCalSummary>()
		{
			@Override
			public boolean areEqual(iCalSummary a, iCalSummary b)
			{
				return StringUtilsNew.EqualsIgnoreNull(a.getSummary(), b.getSummary());
			}
		});

		// Each later check runs only if all earlier ones matched, so areEqual ends false at the
		// first property that differs.
		if (areEqual)
		{
			areEqual = ListHelper.areEqual(ParserLists.GetAllChildsFromList(vEvent1, new Stack<IElementType>()
			{
				{
					this.add(ElementTypeChilds.Description);
				}
			}, iCalDescription.class), ParserLists.GetAllChildsFromList(vEvent2, new Stack<IElementType>()
			{
				{
					this.add(ElementTypeChilds.Description);
				}
			}, iCalDescription.class), new EqualElement<iCalDescription>()
			{
				@Override
				public boolean areEqual(iCalDescription a, iCalDescription b)
				{
					return StringUtilsNew.EqualsIgnoreNull(a.getDescription(), b.getDescription());
				}
			});
		}

		if (areEqual)
		{
			areEqual = ListHelper.areEqual(ParserLists.GetAllChildsFromList(vEvent1, new Stack<IElementType>()
			{
				{
					this.add(ElementTypeChilds.DtStart);
				}
			}, iCalDtStart.class), ParserLists.GetAllChildsFromList(vEvent2, new Stack<IElementType>()
			{
				{
					this.add(ElementTypeChilds.DtStart);
				}
			}, iCalDtStart.class), new EqualElement<iCalDtStart>()
			{
				@Override
				public boolean areEqual(iCalDtStart a, iCalDtStart b)
				{
					// Start dates are compared by their parsed date value; a null entry on either
					// side makes the pair unequal.
					if (a == null || b == null)
						return false;

					return a.getParsedDate().equals(b.getParsedDate());
				}
			});
		}

		return areEqual;
	}
}
