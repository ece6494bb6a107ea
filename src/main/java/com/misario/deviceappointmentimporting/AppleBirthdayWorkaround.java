/*
 * Adds display data to calendar events that have no summary but carry first-name, last-name and
 * birthdate experimental properties. prepareAppleBirthdayAppointment checks the event with
 * isAppleBirthdayAppointment, parses the birthdate, and adds a summary to the parent event. It
 * then asks determineEventChilds for fifteen yearly ComplexDate entries and turns each into a
 * child event with a recurrence id, an age-bearing summary, one-day-earlier start and end, and the
 * parent's UID. getAge and the two getSummary overloads feed the ages and localized texts into
 * those entries.
 */
package com.misario.deviceappointmentimporting;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ExperimentalHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.recurrenceid.iCalDtRecurrenceId;
import com.norbevik.summary.iCalSummary;
import com.norbevik.uid.iCalUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * Enumerates the birthday appointments of the coming years as child events, also showing the age.
 */
public class AppleBirthdayWorkaround
{
    /**
     * Keys looked up among the event's experimental properties; the birthdate key includes its
     * VALUE parameter text as part of the string.
     */
    private static final String X_FIRST_NAME = "X-FIRST-NAME";
    private static final String X_LAST_NAME = "X-LAST-NAME";
    private static final String X_BIRTHDATE_VALUE_DATE_TIME = "X-BIRTHDATE;VALUE=DATE-TIME";

    /**
     * Returns true only when the event is non-null, has no Summary element, and all three
     * experimental lists are non-empty; an existing summary means the event needs no generated
     * text.
     */
    private static boolean isAppleBirthdayAppointment(VEventContainer event)
    {
        if(event == null || event.HasElement(ElementTypeChilds.Summary))
        {
            //no event, or event has already a summary -> workaround not needed
            return false;
        }
        else
        {
            ExperimentalHelper helper = new ExperimentalHelper(event);

            List<iCalXperimental> firstNameList = helper.getExperimentalForKey(X_FIRST_NAME);
            List<iCalXperimental> lastNameList = helper.getExperimentalForKey(X_LAST_NAME);
            List<iCalXperimental> birthdayList = helper.getExperimentalForKey(X_BIRTHDATE_VALUE_DATE_TIME);

            if(ListHelper.HasValues(firstNameList)
                    && ListHelper.HasValues(lastNameList)
                    && ListHelper.HasValues(birthdayList))
            {
                return true;
            }
        }

        return false;
    }

    public static void prepareAppleBirthdayAppointment(VEventContainer event)
    {
        try
        {
            if(isAppleBirthdayAppointment(event))
            {
                ExperimentalHelper helper = new ExperimentalHelper(event);

                // Collects UID children through a one-element stack path; the first UID found is
                // later attached to every child event.
                List<iCalUID> uidList = ParserLists.GetAllChildsFromList(event, new Stack()
                {
                    {add(ElementTypeChilds.UID);}
                }, iCalUID.class);

                List<iCalXperimental> firstNameList = helper.getExperimentalForKey(X_FIRST_NAME);
                List<iCalXperimental> lastNameList = helper.getExperimentalForKey(X_LAST_NAME);
                List<iCalXperimental> birthdayList = helper.getExperimentalForKey(X_BIRTHDATE_VALUE_DATE_TIME);

                // Repeats the property checks because a new helper is used here, and additionally
                // requires a UID, which isApple does not check.
                if (ListHelper.HasValues(uidList)
                        && ListHelper.HasValues(firstNameList)
                        && ListHelper.HasValues(lastNameList)
                        && ListHelper.HasValues(birthdayList))
                {
                    //Get main data for processing ---
                    String firstName = ListHelper.FirstOrNull(firstNameList).getValue();
                    String lastName = ListHelper.FirstOrNull(lastNameList).getValue();
                    // Only the first value of each list is used; duplicate properties are ignored.
                    String birthdateString = ListHelper.FirstOrNull(birthdayList).getValue();
                    //--------------------------------

                    ParsedDate dt = DateHelper.convertFromString(birthdateString);

                    // When parsing yields null, nothing is added and only a warning is logged, so
                    // the event stays without a summary.
                    if(null != dt)
                    {
                        //Add summary
                        iCalSummary summary = new iCalSummary();
                        summary.setSummary(getSummary(firstName, lastName));
                        // The parent summary uses the template without an age.
                        event.AddElement(summary);

                        //Add all of the child elements
                        List<ComplexDate> dateAndNameList = determineEventChilds(dt.getDate(), firstName, lastName);

                        for(ComplexDate complexDate : dateAndNameList)
                        {
                            //Add childs
                            VEventContainer childEvent = new VEventContainer();

                            // The recurrence id keeps the unshifted yearly date, while DTSTART and
                            // DTEND below are moved back one day.
                            iCalDtRecurrenceId recurrenceId = new iCalDtRecurrenceId();
                            ParsedDate pdate = new ParsedDate(complexDate.startDate, false, true);
                            recurrenceId.setDate(pdate);
                            childEvent.AddElement(recurrenceId);

                            iCalSummary childSummary = new iCalSummary();
                            childSummary.setSummary(complexDate.summary);
                            childEvent.AddElement(childSummary);


                            //In apple the birthday is on the next day -> the day after the dtstart
                            //TODO: Check if full day -> not for full day event


                            iCalDtStart childDtStart = new iCalDtStart();
                            // Start and end are both shifted by one day, so each child keeps its
                            // one-day span.
                            childDtStart.setDate(new ParsedDate(DateHelper.substractOneDay(complexDate.startDate), false, true));
                            childEvent.AddElement(childDtStart);

                            iCalDtEnd childDtEnd =  new iCalDtEnd();
                            childDtEnd.setDate(new ParsedDate(DateHelper.substractOneDay(complexDate.endDate), false, true));
                            childEvent.AddElement(childDtEnd);

                            // The same UID object is added to every child, tying all children to
                            // the parent's identity.
                            childEvent.AddElement(ListHelper.FirstOrNull(uidList));
                            event.AddToChildContainer(childEvent);
                        }
                    }
                    else
                    {
                        MyLogger.Warn("Date parsing for Apple Birthday Workaround failed:" + birthdateString);
                    }

                }
            }
        }
        catch (Exception ex)
        {
            // Any exception is logged and swallowed; elements already added before the failure,
            // such as the summary or earlier children, stay on the event.
            MyLogger.Log(ex, "Error at Apple Birthday appointment workaround!");
        }
    }

    /**
     * Returns fifteen consecutive yearly entries, or an empty list for a null start date. Example:
     * born 30 years before the current year, the counter starts at last year with age 29, giving
     * ages 29 through 43.
     */
    public static List<ComplexDate> determineEventChilds(Date startDate, String firstName, String lastName)
    {
        List<ComplexDate> allDates = new ArrayList<>();

        if(startDate != null)
        {
            Calendar todayCal = Calendar.getInstance();
            int currentYear = todayCal.get(Calendar.YEAR);

            // Time of day is removed so every entry carries only the calendar date of the
            // birthday.
            Date startDateWithoutTime = DateHelper.CutOffAllExceptYearMonthDay(startDate);

            Calendar startDateCal = Calendar.getInstance();
            startDateCal.setTime(startDateWithoutTime);

            //Determine the young age in two scenarios:
            // 1. the birth date is not before the current year -> start event counter with the year of the birth date
            // 2. the birth date is in an earlier year -> start counter with one year ago
            int counterYear = startDateCal.get(Calendar.YEAR);
            int age = getAge(startDate);

            // Past birth years start the series one year back so last year's birthday is included;
            // age is lowered to match that year.
            if(counterYear < currentYear)
            {
                counterYear = currentYear - 1;
                age -= 1;
            }

            startDateCal.set(Calendar.YEAR, counterYear);

            //Calculate the next 15 years birthday events
            if(startDate != null)
            {
                for(int i=0;i<15; i++)
                {
                    Date startDate1 = startDateCal.getTime();

                    //Date is equal to start date + 1 for whole day events
                    Date endDate = DateHelper.addOneDay(startDate1);

                    // The age is computed per entry before incrementing, so each summary shows the
                    // age reached in that entry's year.
                    String summary = getSummary(firstName, lastName, age);
                    allDates.add(new ComplexDate(startDate1, endDate, summary));

                    //increase the age for the next one
                    age++;

                    //Change the year to the next year and add it to the list
                    startDateCal.add(Calendar.YEAR, 1);
                }
            }
        }

        return allDates;
    }

    /**
     * Holds one yearly entry: the unshifted start, the day after it, and the formatted summary.
     */
    private static class ComplexDate
    {
        Date startDate;
        Date endDate;
        String summary;

        public ComplexDate(Date startDate, Date endDate, String summary)
        {
            this.startDate = startDate;
            this.endDate = endDate;
            this.summary = summary;
        }
    }


    /**
     * Counts only the difference of calendar years and ignores month and day, so it returns the
     * age reached during the current year, whether or not the birthday has passed.
     */
    private static int getAge(Date firstDate)
    {
        Calendar calToday = Calendar.getInstance();
        int currentYear = calToday.get(Calendar.YEAR);

        Calendar startDateCal = Calendar.getInstance();
        startDateCal.setTime(firstDate);

        int age = currentYear - startDateCal.get(Calendar.YEAR);

        return age;
    }


    /**
     * The localized template is formatted with the age first, then first and last name; the
     * template's placeholders must follow that order.
     */
    private static String getSummary(String firstName, String lastName, int age)
    {
        String summaryTemplate = DisplayHelper.HELPER.GetStringForId(R.string.AppleBirthdayWorkaroundSummaryWithAgeTemplate);

        String summary = String.format(summaryTemplate, age, firstName, lastName);

        return summary;
    }

    private static String getSummary(String firstName, String lastName)
    {
        // Same as the overload above but without an age, used for the parent event's summary.
        String summaryTemplate = DisplayHelper.HELPER.GetStringForId(R.string.AppleBirthdayWorkaroundSummaryTemplate);

        String summary = String.format(summaryTemplate, firstName, lastName);

        return summary;
    }
}
