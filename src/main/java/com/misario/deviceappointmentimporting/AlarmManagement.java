/*
 * Turns the VALARM blocks of a parsed iCalendar event into Android calendar reminder rows and
 * links each stored alarm to the app's appointment records. Import finds the event's alarm
 * containers, skips those whose action is NONE, and gets the lead time in minutes from the first
 * trigger through getTriggerTimeInMinutes. It then inserts a Reminders row through the
 * application's content resolver, wraps the returned Uri in an AppDBAlarmNew and attaches that
 * same object to every appointment passed in. No state is kept between calls.
 */
package com.misario.deviceappointmentimporting;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract.Reminders;

import com.misario.appdatabase.dataobjects.AppDBAlarmNew;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.parserhelper.IgnoreableXperimentalValues;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.norbevik.action.KnownActionsEnum;
import com.norbevik.action.iCalAction;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.RelatedEnum;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.helper.dates.CalculatedDates;
import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.UnsupportedValuesStorage;
import com.norbevik.params.RelatedParam;
import com.norbevik.parser.parentcontainer.VAlarmContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.trigger.iCalTrigger;
import com.norbevik.version.VersionEnum;

import java.util.List;
import java.util.Stack;

/**
 * Holds no fields, so each Import call depends only on its arguments and the calendar provider.
 */
public class AlarmManagement
{
    /**
     * Returns minutes before the event start, the sign convention of Reminders.MINUTES, so a
     * positive value fires before the start; a trigger with neither a period nor a usable date
     * gives 0.
     */
    private int getTriggerTimeInMinutes(iCalTrigger trigger, VTimezoneListContainer timezoneListContainer,
                                        iCalDtStart dtStart, iCalDtEnd dtEnd)
    {
        long triggerTimespanInMilliseconds = 0;

        if (null != trigger.getPeriodeValue()) //Relative trigger period (relativ to start or end)
        {
            List<RelatedParam> relatedParams = ParserLists.GetAllChildsFromList(trigger.getParams(), new Stack()
            {
                {add(ElementTypeParam.Related);}
            }, RelatedParam.class);

            // No RELATED parameter, or RELATED=START, falls to the default branch; any other first
            // value keeps the timespan at 0 unless the END case below applies.
            if (ListHelper.HasValues(relatedParams) && relatedParams.get(0).getValue() != RelatedEnum.START)
            {
                // RELATED=END without both DTSTART and DTEND leaves the timespan at 0, so the
                // reminder fires at the start.
                if (relatedParams.get(0).getValue() == RelatedEnum.END && dtStart != null && dtEnd != null)
                {
                    //we need a dtEnd and dtStart to calculate this
                    long eventLenght = dtEnd.getParsedDate().getDate().getTime() - dtStart.getParsedDate().getDate().getTime();

                    // Shifts the end-relative offset back by the event length; with a period
                    // giving -900000 ms and a 60 minute event, 900000 - 3600000 = -2700000 ms,
                    // which becomes -45 minutes.
                    triggerTimespanInMilliseconds = -1 * trigger.getPeriodeValue().GetDurationInMillisec() - eventLenght;
                }
            }
            else
            {
                //Trigger relative to the start value -> default
                triggerTimespanInMilliseconds = -1 * trigger.getPeriodeValue().GetDurationInMillisec();
            }
        }
        else if (trigger.getDateValue() != null && dtStart != null) //Absolute trigger date value in UTC
        {
            //TODO: Check if the trigger uses Floating!
            CalculatedDates triggerDatesInUtc = DateTimezoneHelper.CalculateVariousDates(trigger.getDateValue(), trigger.getParams(), timezoneListContainer);
            // Both dates are resolved against the same timezone list so their local times can be
            // subtracted directly.
            CalculatedDates eventStartDatesInUtc = DateTimezoneHelper.CalculateVariousDates(dtStart, timezoneListContainer);

            // Start minus trigger time; a trigger 30 minutes before a 10:00 start gives 1800000
            // ms, so 30 minutes.
            triggerTimespanInMilliseconds = eventStartDatesInUtc.getLocalDate().getTime() - triggerDatesInUtc.getLocalDate().getTime();
        }

        // Integer division truncates toward zero, so 90 seconds becomes 1 minute and -90 seconds
        // becomes -1.
        int triggerAdvanceTimeInMinutes = (int) (triggerTimespanInMilliseconds / 1000 / 60);

        return triggerAdvanceTimeInMinutes;
    }

    /**
     * Imports alarms into the specified calendar
     * @param parentContainer
     * @param appointmentList is the list of appointments were the alarms should be added. (i.e. the appointmentlist contains
     *                        one or more occurrences of all repeating and non repeating appointments)
     *
     * @return returns true if alarms were imported
     */
    public boolean Import(VEventContainer parentContainer, VTimezoneListContainer timezoneListContainer, List<AppDBAppointmentNew> appointmentList)
    {
        // A null or empty list ends the import before the calendar is touched.
        if(!ListHelper.HasValues(appointmentList))
        {
            MyLogger.Warn("Tried to import alarm but the appdbappointment was not specified");
            return false;
        }

        boolean hasAlarmBeenAdded = false;

        try
        {
            List<VAlarmContainer> alarmContainerList = ParserLists.GetAllChildsFromList(parentContainer, new Stack()
            {
                {add(ParentContainerType.VAlarm);}
            }, VAlarmContainer.class);

            // Every reminder is tied to the event id from the first appointment's source URI; a
            // last segment that is not numeric throws here and ends in the RuntimeException below.
            int eventId = Integer.parseInt(ListHelper.FirstOrNull(appointmentList).getAndroidAppointmentSourceCalendarUri().getLastPathSegment());

            for (VAlarmContainer alarmContainer : alarmContainerList)
            {
                List<iCalAction> actionList = ParserLists.GetAllChildsFromList(alarmContainer, new Stack()
                {
                    {add(ElementTypeChilds.Action);}
                }, iCalAction.class);

                // An alarm without an ACTION is still imported; only an explicit NONE is skipped.
                if (ListHelper.HasValues(actionList))
                {
                    iCalAction action = actionList.get(0);

                    if (KnownActionsEnum.NONE.equalsEnum(action.getAction()))
                    {
                        //Skip NONE action alarms
                        continue;
                    }
                }

                ContentValues values = new ContentValues();

                values.put(Reminders.EVENT_ID, eventId);
                values.put(Reminders.METHOD, Reminders.METHOD_ALERT);

                List<iCalTrigger> triggers = ParserLists.GetAllChildsFromList(alarmContainer, new Stack()
                {
                    {add(ElementTypeChilds.Trigger);}
                }, iCalTrigger.class);

                // Start and end come from the enclosing event, not the alarm, and only the first
                // of each is used.
                List<iCalDtStart> startDates = ParserLists.GetAllChildsFromList(parentContainer, new Stack()
                {
                    {add(ElementTypeChilds.DtStart);}
                }, iCalDtStart.class);

                List<iCalDtEnd> endDates = ParserLists.GetAllChildsFromList(parentContainer, new Stack()
                {
                    {add(ElementTypeChilds.DtEnd);}
                }, iCalDtEnd.class);

                iCalDtStart dtStart = null;
                iCalDtEnd dtEnd = null;

                if(ListHelper.HasValues(startDates))
                {
                    dtStart = startDates.get(0);
                }

                if(ListHelper.HasValues(endDates))
                {
                    dtEnd = endDates.get(0);
                }

                int triggerAdvanceTimeinMinutes;
                // Only the first trigger of an alarm is used; an alarm without one gets a fixed 10
                // minute lead time.
                if (ListHelper.HasValues(triggers))
                {
                    triggerAdvanceTimeinMinutes = getTriggerTimeInMinutes(triggers.get(0), timezoneListContainer, dtStart, dtEnd);
                    values.put(Reminders.MINUTES, triggerAdvanceTimeinMinutes);
                }
                else
                {
                    MyLogger.Log(MessageType.Warn, "Alarm time could not be calculated because of missing information!");
                    //10 Minutes default alarm timespan
                    values.put(Reminders.MINUTES, 10);
                }

                Uri baseUri = CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.VAlarms);

                //Insert the alarm into the calendar
                Uri addedAlarmUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(baseUri, values);

                AppDBAlarmNew alarm = new AppDBAlarmNew(addedAlarmUri);
                // Alarm properties not handled above are kept as unsupported values so they are
                // not lost.
                alarm.getUnsupportedValues().ExtractUnsupportedValues(alarmContainer, new IgnoreableXperimentalValues());

                if(ListHelper.HasValues(actionList))
                {
                    iCalAction action = actionList.get(0);
                    // The action line is stored in its iCalendar 2.0 text form because the
                    // reminder row has no field for it.
                    alarm.getUnsupportedValues().addSingleValue(action.toString(VersionEnum.TwoZero), UnsupportedValuesStorage.DataType.unrecognized);
                }

                // The same alarm object is shared by every appointment in the list, so a change
                // made through one appointment is seen by the others.
                for(AppDBAppointmentNew dbAppointment : appointmentList)
                {
                    //Add the created alarm to all of the appointments!
                    //This is also neccessary for all repeating instances to work properly (Basically we duplicate all
                    //alarms for each occurrence). But this is okay since the alarms are always relative to the start.
                    dbAppointment.AddAlarm(alarm);
                }

                // True once any alarm was inserted; the method returns false if the event has no
                // VALARM or every alarm is NONE.
                hasAlarmBeenAdded = true;
            }

            return hasAlarmBeenAdded;
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error handling alarm import.");
            // Failures are logged and rethrown unchecked, so rows inserted before the error stay
            // in the calendar.
            throw new RuntimeException(ex);
        }
    }

}
