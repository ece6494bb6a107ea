/*
 * Computes the UTC instances of a calendar item within a range, from an element container or from
 * plain values. Both entry points do the same steps in the same order: the start date if it is in
 * range, then RRULE dates, a local-to-UTC shift, RDATE dates, EXDATE filtering and RECURRENCE-ID
 * overrides. The shift runs before RDATE dates are added, so only the start and RRULE entries are
 * converted. With no start date, both entry points return an empty result.
 */
package com.norbevik.helper.occurrences;

import com.lantelin.FoundElement;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.datedue.iCalDtDue;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.RangeEnum;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.helper.dates.CalculatedDates;
import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.helper.dates.RRuleOccurrences;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.RangeParam;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.recurrenceid.iCalDtRecurrenceId;
import com.norbevik.rrule.iCalRrule;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class CalculateOccurrences {

    public static OccurrenceCalculationResult CalcualteUtcDateOccurrences(ParserElementsContainerDictionaryWithChilds container,
                                                                          VTimezoneListContainer timezoneDict,
                                                                          Date calcRangeStartUTC,
                                                                          Date calcRangeEndUTC)
    {
        // The RRULE is read before anything else and is passed to RRuleOccurrences as it is.
        iCalRrule rrule = container.GetIterator(ElementTypeChilds.RRULE).next(iCalRrule.class);

        Date localStartDate = null;
        boolean usedDueDate = false;

        // DTSTART takes priority over DUE; only one of them supplies the local base date.
        if (container.HasElement(ElementTypeChilds.DtStart))
        {
            iCalDtStart dtTemp = container.GetIterator(ElementTypeChilds.DtStart).next(iCalDtStart.class);
            localStartDate = DateTimezoneHelper.CalculateVariousDates(dtTemp.getParsedDate(), dtTemp.getParams(), timezoneDict).getLocalDate();
        }
        else if (container.HasElement(ElementTypeChilds.DtDue))
        {
            iCalDtDue dtTemp = container.GetIterator(ElementTypeChilds.DtDue).next(iCalDtDue.class);
            localStartDate = DateTimezoneHelper.CalculateVariousDates(dtTemp.getParsedDate(), dtTemp.getParams(), timezoneDict).getLocalDate();
            usedDueDate = true;
        }
        else
        {
            MyLogger.Log(MessageType.Warn, "Container element without start or due date. This limits occurrence calculation!");
        }

        if (usedDueDate && container.HasElement(ElementTypeChilds.RRULE))
        {
            // a due date is not used as the base for rrule occurrences
            localStartDate = null;
        }



        // If no usable start date was found, the block below is skipped and an empty result is
        // returned.
        List<CalculatedOccurrence> occurenceList = new ArrayList<CalculatedOccurrence>();
        if (localStartDate != null)
        {
            // The start date is added first, as a SingleDate entry, so it is shifted to UTC
            // together with the RRULE dates below.
            ApplyStartDate(calcRangeStartUTC, calcRangeEndUTC, localStartDate, occurenceList );

            List<Date> rRuleDates = new RRuleOccurrences().CalculateOccurrences(rrule, localStartDate, calcRangeStartUTC, calcRangeEndUTC);

            List<Date> localDates = ApplyRDateOccurrences.ApplyRDates(timezoneDict, container);
            occurenceList.addAll(ConvertDatesToCalculatedOccurrence(rRuleDates, CalculatedOccurrence.OccurrenceType.RRule));
            // This runs before the RDATE dates are added, so they keep the values ApplyRDates
            // returned and are not shifted.
            AssumeOccurrencesAsLocalConvertToUTC(occurenceList);
            occurenceList.addAll(ConvertDatesToCalculatedOccurrence(localDates, CalculatedOccurrence.OccurrenceType.RDate));
            // EXDATE removal and duplicate filtering run over every entry gathered so far, of all
            // three types.
            ApplyExDateOccurrences.ApplyExdatesAndFilterDuplicates(timezoneDict, container, occurenceList);


            // Child VEVENT or VTODO entries that carry a RECURRENCE-ID override matching instances
            // of this item.
            if (container.hasChildEntries())
            {
                List<ParserElementsContainerDictionaryWithChilds> childs = ParserAccessHelper.ExtractAllVEventsAndVTodosFromList(container.ReturnOrInitChildContainer());
                if(ListHelper.HasValues(childs))
                {
                    List<RecurrecenIdData> itemsToApply = new ArrayList<RecurrecenIdData>();
                    for (final ParserElementsContainerDictionaryWithChilds currentChild : childs)
                    {
                        // The Stack holds the lookup path: the property type first, then the
                        // child's own element type.
                        final iCalDtRecurrenceId childRecId = ListHelper.FirstOrNull(ParserLists.GetAllChildsFromList(currentChild, new Stack()
                        {{
                            add(ElementTypeChilds.DtRecurrenceID);
                            add(currentChild.GetIElementType());
                        }}, iCalDtRecurrenceId.class));
                        // Children without a RECURRENCE-ID are skipped and never become overrides.
                        if (childRecId != null)
                        {
                            iCalDtStart start = ListHelper.FirstOrNull(ParserLists.GetAllChildsFromList(currentChild, new Stack()
                            {{
                                add(ElementTypeChilds.DtStart);
                                add(currentChild.GetIElementType());
                            }}, iCalDtStart.class));
                            CalculatedDates recIdDate = DateTimezoneHelper.CalculateVariousDates(childRecId, timezoneDict);
                            CalculatedDates startDate = DateTimezoneHelper.CalculateVariousDates(start, timezoneDict);


                            FoundElement elRang = ListHelper.ReturnFirst(ParserLists.GetAllChildsFromList(childRecId.getParams(), ElementTypeParam.Range, RangeParam.class));
                            // Without a RANGE parameter the override covers one instance; only
                            // RANGE=THISANDFUTURE extends it to the later instances.
                            RecurrenceIdOccurrenceType useType = RecurrenceIdOccurrenceType.OnlyThisInstance;
                            if (elRang.hasFoundSomething())
                            {
                                useType = ((RangeParam)elRang.getFoundElement()).getValue() == RangeEnum.THISANDFUTURE ? RecurrenceIdOccurrenceType.ThisAndFollowingInstances : RecurrenceIdOccurrenceType.OnlyThisInstance;
                            }
                            // No tag is attached to container-derived overrides.
                            itemsToApply.add(new RecurrecenIdData(recIdDate.getUtcDate(), startDate.getUtcDate(), useType, null));
                        }
                    }
                    ApplyRecurrenceIdDates.ApplyRecurrenceIDDates(itemsToApply, occurenceList);
                }
            }

        }


        OccurrenceCalculationResult result = new OccurrenceCalculationResult();
        result.addOccurrences(occurenceList);
        return result;
    }

    /**
     * Both bounds are inclusive: a start exactly equal to calcRangeStartUTC or calcRangeEndUTC is
     * kept. Starts outside the range add nothing.
     */
    private static void ApplyStartDate(Date calcRangeStartUTC, Date calcRangeEndUTC, Date localStartDate, List<CalculatedOccurrence> listToModify) {
        if ((localStartDate.after(calcRangeStartUTC) || localStartDate.equals(calcRangeStartUTC))
                && (localStartDate.before(calcRangeEndUTC) || localStartDate.equals(calcRangeEndUTC)))
        {
            listToModify.add(new CalculatedOccurrence(localStartDate, CalculatedOccurrence.OccurrenceType.SingleDate));
        }
    }


    /**
     * Each entry is changed in place through overrideDate, so the list keeps its order and its
     * objects.
     */
    private static void AssumeOccurrencesAsLocalConvertToUTC(List<CalculatedOccurrence> rRuleDates) {
        for (CalculatedOccurrence idx : rRuleDates)
        {
            idx.overrideDate(DateTimezoneHelper.CalculateUTCFromLocalTime(idx.getUtcOccurrence()));
        }
    }

    /**
     * Value-based variant: rrule is parsed only when it is non-empty, so an empty rule passes null
     * to RRuleOccurrences. Unlike the container variant, this one also computes due or end dates.
     */
    public static OccurrenceCalculationResult CalcualteUtcDateOccurrences(Date startUtc, boolean hadLocalTimeStart, Date dueUtc, String rrule, IElementVersion iCalVersion, List<Date> rdates, List<Date> exdates, List<RecurrecenIdData> recurrenceIds, Date calcRangeStartUTC, Date calcRangeEndUTC) {
        List<CalculatedOccurrence> occurenceList = new ArrayList<CalculatedOccurrence>();
        if(startUtc != null)
        {
            iCalRrule rruleObj = null;
            if (!StringUtilsNew.IsNullOrEmpty(rrule))
            {
                rruleObj = new iCalRrule();
                rruleObj.Parse(iCalVersion, rrule);
            }

            ApplyStartDate(calcRangeStartUTC, calcRangeEndUTC, startUtc, occurenceList);

            List<Date> rRuleDates = new RRuleOccurrences().CalculateOccurrences(rruleObj, startUtc, calcRangeStartUTC, calcRangeEndUTC);

            List<Date> currentDates = ApplyRDateOccurrences.ApplyRDates(rdates);
            occurenceList.addAll(ConvertDatesToCalculatedOccurrence(rRuleDates, CalculatedOccurrence.OccurrenceType.RRule));
            // A start already given as local time skips the shift; otherwise the start and RRULE
            // entries are shifted as in the container variant.
            if (!hadLocalTimeStart)
            {
                AssumeOccurrencesAsLocalConvertToUTC(occurenceList);
            }
            occurenceList.addAll(ConvertDatesToCalculatedOccurrence(currentDates, CalculatedOccurrence.OccurrenceType.RDate));
            ApplyExDateOccurrences.ApplyDateFilter(exdates, occurenceList, true);
            // The duration is taken from the first instance. For example, a start at 10:00 and a
            // due at 11:30 give 5,400,000 ms, which is added to every instance. With no due date
            // the duration is 0, so each end equals its start.
            occurenceList = ApplyDueOrEndDateAtCalculatedOccurrences(occurenceList, dueUtc != null ? dueUtc.getTime() - startUtc.getTime() : 0L);
            // Recurrence-id overrides are applied after end dates are set, to the new list
            // returned by the previous step.
            ApplyRecurrenceIdDates.ApplyRecurrenceIDDates(recurrenceIds, occurenceList);
        }
        OccurrenceCalculationResult result = new OccurrenceCalculationResult();
        result.addOccurrences(occurenceList);
        return result;
    }

    /**
     * Builds a new list. Each dated entry is copied with the same start, type and tag plus the
     * shifted end date; entries without a date are passed through as they are.
     */
    private static List<CalculatedOccurrence> ApplyDueOrEndDateAtCalculatedOccurrences(List<CalculatedOccurrence> occurrences, long diffBetweenStartAndDue)
    {
        List<CalculatedOccurrence> result = new ArrayList<CalculatedOccurrence>();

        for (CalculatedOccurrence idx : occurrences)
        {
            if (idx.HadValidDate())
            {
                Date dateOccurrence = new Date(idx.getUtcOccurrence().getTime() + diffBetweenStartAndDue);
                result.add(new CalculatedOccurrence(idx.getUtcOccurrence(), idx.getType(), dateOccurrence, idx.getTag()));
            }
            else
            {
                result.add(idx);
            }
        }

        return result;
    }

    /**
     * A null or empty input gives an empty list, so addAll callers need no null check.
     */
    private static List<CalculatedOccurrence> ConvertDatesToCalculatedOccurrence(List<Date> list, CalculatedOccurrence.OccurrenceType occurrenceType)
    {
        List<CalculatedOccurrence> casted = new ArrayList<CalculatedOccurrence>();
        if (ListHelper.HasValues(list))
        {
            for (final Date idx : list)
            {
                CalculatedOccurrence current = new CalculatedOccurrence(idx, occurrenceType);
                casted.add(current);
            }
        }
        return casted;
    }
}
