package com.misario.deviceappointmentimporting;

import android.content.ContentValues;
import android.net.Uri;

import com.base.NullHelper;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.dataobjects.HashProperties;
import com.misario.appdatabase.webical.AppointmentVisibilityAppInternal;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.ImportAlarmsAppInternal;
import com.misario.appdatabase.webical.ImportAttendeesAppInternal;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarEntryUpdateDetection;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.deviceappointmentexporting.ExportAppointmentHashFast;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.PrefixHelper;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.ImportedASingleAppointment;
import com.misario.parserhelper.ExtractCalDAVProperties;
import com.misario.parserhelper.IgnoreableXperimentalValues;
import com.misario.parserhelper.ParserDummyVersion;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.norbevik.datecreated.iCalDtCreated;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.datelastmod.iCalDtLastMod;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.duration.iCalDuration;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.exdate.iCalExDate;
import com.norbevik.helper.dates.AllDayHelper;
import com.norbevik.helper.dates.CalculatedDates;
import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.helper.dates.iCalDateTimezoneHelper;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.ParserInformationHelper;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.icalclass.ClassEnum;
import com.norbevik.icalclass.iCalClass;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.ISupportNoneStandardEnum;
import com.norbevik.location.iCalLocation;
import com.norbevik.parser.parentcontainer.VAlarmContainer;
import com.norbevik.parser.parentcontainer.VAlarmListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.rdate.RDateParsedValue;
import com.norbevik.rdate.iCalRDate;
import com.norbevik.recurrenceid.iCalDtRecurrenceId;
import com.norbevik.rfchelper.Period;
import com.norbevik.rrule.RRuleByDay;
import com.norbevik.rrule.WeekDayPosition;
import com.norbevik.rrule.iCalRrule;
import com.norbevik.sequence.iCalSequence;
import com.norbevik.status.StatusEnum;
import com.norbevik.status.iCalStatus;
import com.norbevik.summary.iCalSummary;
import com.norbevik.transp.TransparenceEnum;
import com.norbevik.transp.iCalTransp;
import com.norbevik.trigger.iCalTrigger;
import com.norbevik.uid.iCalUID;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;

public class AppointmentManagement {

    private static final IDatabaseAppointmentsColumns databaseAppointmentColumns = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();

    private final AppAppointmentDatabaseAccess appDBAppointments = new AppAppointmentDatabaseAccess();

    /**
     * Get the next calendar where this calendar should be imported to!
     */
    public static CalendarObject calendarUseForImport(DBWebiCalEntry webiCalElement, CalendarObject defaultCalendarOverride) {
        // 1) Assigned calendar
        // 2) Override calendar
        // 3) Global default calendar
        CalendarObject importCalendar = null;

        // Priority is the webical's assigned calendar, then the override, then the global default.
        // The result can still be null when the default is not set.
        if ((webiCalElement == null) || (!webiCalElement.getHasWebiCal())) {
            if (defaultCalendarOverride == null) {
                importCalendar = AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
            } else {
                importCalendar = defaultCalendarOverride;
            }
        } else {
            if (!webiCalElement.getWebiCal().get_hasAssignedCalendar()) {
                MyLogger.Warn("A webicals did not have a existing calendar assigned! Falling back to default import calendar");
                if (defaultCalendarOverride == null) {
                    importCalendar = AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
                } else {
                    importCalendar = defaultCalendarOverride;
                }
            } else {
                importCalendar = webiCalElement.getWebiCal().get_assignedCalendar();
            }
        }
        return importCalendar;
    }

    private void adaptRRULE(iCalRrule rrule, final TimezoneDateShifted dateShifted) {
        // Adapt the rrule because we may shifted it by + or - one day
        // The dateShift is the true value we have for the zero meridian
        // (meaning the timezone of the appointment)
        // and we need to transform it into the user timezone
        // if the appointment takes place one day later in user timezone
        // the appointment may mean +1 here depending on the enum flag!
        try {
            if ((rrule != null) && (dateShifted != null)) {
                // Only the first BYDAY element is rewritten. Every position in it is stepped in
                // the same direction, and the rebuilt element replaces the old one in the rule's
                // container. An exception is only logged, so the rule can stay in its original
                // form.
                if (dateShifted != TimezoneDateShifted.NoShift) {
                    // Without a shift nothing needs to be adapted
                    List<? extends IElementType> byDayList = ParserLists.GetAllChildsFromList(rrule.getContainer(),
                            new Stack<IElementType>() {
                                {
                                    add(ElementTypeRRule.ByDay);
                                }
                            },
                            RRuleByDay.class);
                    if (ListHelper.HasValues(byDayList)) {
                        // Only if we have a BYDAY part then we do bother!
                        RRuleByDay byDayChild = (RRuleByDay) byDayList.get(0);
                        List<WeekDayPosition> oldPositions = byDayChild.GetValues();
                        // Set the new positions
                        RRuleByDay newByDayList = new RRuleByDay();
                        for (WeekDayPosition entry : oldPositions) {
                            if (dateShifted == TimezoneDateShifted.ShiftedBackward) {
                                // If the shift value is ever neither direction, the method returns
                                // before OverrideElement, so the rule is never left partially
                                // rewritten.
                                newByDayList.AddValue(entry.stepBackward());
                            } else if (dateShifted == TimezoneDateShifted.ShiftedForward) {
                                newByDayList.AddValue(entry.stepForward());
                            } else {
                                // This section should be unreachable, for further security
                                // do NOT set anything!
                                return;
                            }
                        }
                        // And now override the old list with the newer one we have created
                        rrule.getContainer().OverrideElement(newByDayList);
                    }
                }
            }
        }catch (Exception e){
            MyLogger.Log(e, "Error adapting rrules for timezone related shifts.");
        }
    }

    /**
     * Check for shifts caused by the timezone transformations
     */
    private TimezoneDateShifted checkForTimezoneShiftEffects(final CalculatedDates calculatedDates) {
        // first check if we have a whole date only or not!
        TimezoneDateShifted result = TimezoneDateShifted.NoShift;
        try {
            if (calculatedDates != null) {
                // Date-only values are never shifted and return NoShift. Any exception also leaves
                // the result at NoShift, so the RRULE is then kept unchanged.
                if (!calculatedDates.isDefinedAsDateOnly()) {
                    // We only bother if it is not a all day only date
                    // We bother in this case because otherwise it is not necessary to change anything
                    // on this project!
                    List<Integer> weekListOrdered = new ArrayList<Integer>() {
                        {
                            add(Calendar.MONDAY);
                            add(Calendar.TUESDAY);
                            add(Calendar.WEDNESDAY);
                            add(Calendar.THURSDAY);
                            add(Calendar.FRIDAY);
                            add(Calendar.SATURDAY);
                            add(Calendar.SUNDAY);
                        }
                    };
                    Calendar calendarOriginal = Calendar.getInstance();
                    calendarOriginal.setTime(calculatedDates.getOriginalDate());
                    Calendar calendarShifted = Calendar.getInstance();
                    calendarShifted.setTime(calculatedDates.getLocalDate());
                    int originalDateDayOfWeek = calendarOriginal.get(Calendar.DAY_OF_WEEK);
                    int shiftedDateDayOfWeek = calendarShifted.get(Calendar.DAY_OF_WEEK);
                    // Both days of the week are read in the device default time zone. Monday and
                    // Sunday are tested first because they sit at opposite ends of the ordered
                    // list. A plain index comparison would see Monday (0) to Sunday (6) as a
                    // forward shift even though the day moved back by one. Differences of more
                    // than one day are classified only by index order.
                    if (originalDateDayOfWeek != shiftedDateDayOfWeek) {
                        // The day has changed, maybe we need to change the rrule of this
                        // appointment automatically concerning all positions
                        if ((originalDateDayOfWeek == Calendar.MONDAY) && (shiftedDateDayOfWeek == Calendar.SUNDAY)) {
                            // Special case first, the days are at the end of week and change into each other
                            // in that case we shifted backward because id est the time in utc was monday
                            // 00:00:00 and now it is translated to a sunday (which is always leading a day)
                            result = TimezoneDateShifted.ShiftedBackward;
                        } else if ((originalDateDayOfWeek == Calendar.SUNDAY) && (shiftedDateDayOfWeek == Calendar.MONDAY)) {
                            // Special case second - see above
                            // in this case we shifted a day forward
                            result = TimezoneDateShifted.ShiftedForward;
                        } else if (weekListOrdered.indexOf(originalDateDayOfWeek) < weekListOrdered.indexOf(shiftedDateDayOfWeek)) {
                            // In that case the now returned week day was translated to a later day
                            // For example the utc date was a sunday (and appointments with date only rrule for sunday)
                            // but now the appointment is registered for monday (in this case the day was
                            // shifted FORWARD)
                            result = TimezoneDateShifted.ShiftedForward;
                        } else if (weekListOrdered.indexOf(originalDateDayOfWeek) > weekListOrdered.indexOf(shiftedDateDayOfWeek)) {
                            // In that case the now calculated week day was translated to a day before
                            // for example the utc date was a monday (and appointments date only rrule for monday)
                            // but now, in this example, the appointment is
                            // registered for sunday (the day before us) in result set!
                            result = TimezoneDateShifted.ShiftedBackward;
                        }
                    } else {
                        // So in this area we are in the case that the day is unchanged,
                        // the result would be equal to the original date, so we do nothing!
                        result = TimezoneDateShifted.NoShift;
                    }
                }
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "There was an error detecting the timezone shift!");
        }
        return result;
    }

    private void FillAppDBAppointment(VEventContainer veventContainer, final List<AppDBAppointmentNew> appointmentsToFill, Uri androidAppointmentSourceCalendarUri, OriginalParentData originalDateData, DBWebiCalEntry associatedWebiCal) {
        // Now get all properties with special handling
        List<iCalDtLastMod> dtLastModList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
                                                                          {
                                                                              add(ElementTypeChilds.DtLastMod);
                                                                          }
                                                                      },
                iCalDtLastMod.class);
        iCalDtLastMod dtLastMod = ListHelper.FirstOrNull(dtLastModList);
        List<iCalDtCreated> dtCreatedList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
                                                                          {
                                                                              add(ElementTypeChilds.DtCreated);
                                                                          }
                                                                      },
                iCalDtCreated.class);
        iCalDtCreated dtCreated = ListHelper.FirstOrNull(dtCreatedList);
        List<iCalSequence> sequenceList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
                                                                          {
                                                                              add(ElementTypeChilds.Sequence);
                                                                          }
                                                                      },
                iCalSequence.class);
        iCalSequence sequence = ListHelper.FirstOrNull(sequenceList);
        List<iCalUID> uidList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
                                                                          {
                                                                              add(ElementTypeChilds.UID);
                                                                          }
                                                                      },
                iCalUID.class);
        // A single backup UID is generated per call, so every entry filled here shares the same
        // UID.
        final String newGeneratedBackupUid = UIDAccessHelper.generateNewUid();
        for (AppDBAppointmentNew appointmentEntry : appointmentsToFill) {
            appointmentEntry.setAndroidAppointmentSourceCalendarUri(androidAppointmentSourceCalendarUri);
            appointmentEntry.getUnsupportedValues().ExtractUnsupportedValues(veventContainer, new IgnoreableXperimentalValues());

            if (associatedWebiCal != null) {
                appointmentEntry.setAssignedWebiCal(associatedWebiCal);
            }

            // A missing UID is also added to the container, so later steps that read the container
            // see the same value.
            if (ListHelper.HasValues(uidList)) {
                iCalUID uid = uidList.get(0);
                appointmentEntry.setiCalendarAppointmentUID(uid.getUid());
            } else {
                MyLogger.Warn("The appointment does not contain a UID! Adding a dummy one!");
                final String newUid = newGeneratedBackupUid;
                appointmentEntry.setiCalendarAppointmentUID(newUid);
                iCalUID uid = new iCalUID();
                uid.setUid(newUid);
                veventContainer.AddElement(uid);
            }

            if (dtCreated != null) {
                appointmentEntry.setiCalendarCreatedDateUTC(dtCreated.getParsedDate().getDate());
            }
            if (dtLastMod != null) {
                appointmentEntry.setiCalendarLastModifiedDateUTC(dtLastMod.getParsedDate().getDate());
            }
            if (sequence != null) {
                appointmentEntry.setSequenceNumber(sequence.getValue());
            }
            
            // CalDAV properties are extracted only for webicals connected through CalDAV.
            if(associatedWebiCal != null && associatedWebiCal.getHasWebiCal()
                    && associatedWebiCal.getWebiCal().getConnectionType() == ESyncMode.CalDAV
                    ){
                // We have a caldav import
                appointmentEntry.setCaldavProperties(ExtractCalDAVProperties.Extract(veventContainer));
            }
        }
        // Finished generating the appointment
        // Add this appointment as a child element to the parent appointment
        if (originalDateData != null) {
            // Each parent gets deep clones, so later changes to these entries do not reach the
            // copies held as children.
            for (AppDBAppointmentNew appointmentToFill : appointmentsToFill) {
                originalDateData.AddAsChild(appointmentToFill.deepClone());
            }
        }
    }

    private void HandleAttendeesAndOrganizer(VEventContainer veventContainer, final List<AppDBAppointmentNew> appointmentsToFill, OriginalParentData originalVEventParent, boolean veventContainsAttendeeData, boolean importAttendees) {
        // When attendee import is off, the organizer is skipped as well.
        if(!importAttendees){
            return;
        }

        // With the attendee workaround setting on, a child without attendees takes them from its
        // parent VEVENT, if that parent has an attendee list.
        if((originalVEventParent != null)
                && !veventContainsAttendeeData
                && (AppState.getInstance().getSettings().GetWorkaroundOutlookAttendees())){
            // using workaround for outlook attendees
            if (originalVEventParent.getParentvEvent().HasElement(ElementTypeChilds.AttendeeList)) {
                // Found a processable parent
                veventContainer = originalVEventParent.getParentvEvent();
                veventContainsAttendeeData = true;
            }
        }
        if(veventContainsAttendeeData) {
            // Only proceed with attendees if there are any
            AttendeeManagement attendeeManager = new AttendeeManagement();
            // We have a attendee, import them if necessary
            attendeeManager.Import(veventContainer, appointmentsToFill);
        }
        // The organizer is imported whether or not attendees exist, from the parent container when
        // the workaround chose it.
        OrganizerManagement manager = new OrganizerManagement();
        manager.Import(veventContainer,appointmentsToFill);
    }

    /**
     * Handle the calendar
     */
    private CalendarObject HandleCalendar(final DBWebiCalEntry importWebiCalElement, final CalendarObject webiCalImportCalendarOverride, final ContentValues newValues) {
        // Writes the calendar id into newValues. A null calendar shows a hint to the user, and the
        // caller returns an empty list.
        CalendarObject calendarToImport = calendarUseForImport(importWebiCalElement, webiCalImportCalendarOverride);
        if (calendarToImport == null) {
            MyLogger.Log(MessageType.Info, "There is no calendar for the import available");
            DisplayHints ds = new DisplayHints();
            ds.NoCalendarAvailableHint();
            return null;
        }
        newValues.put(databaseAppointmentColumns.getCalendarID(), calendarToImport.getAndroidDBId());
        return calendarToImport;
    }

    private void tryAddDefaultAlarmToAppointment(final VEventContainer veventContainer) {
        // check at first if we have a alarm
        if (!veventContainer.HasElement(ParentContainerType.VAlarmList)) {
            // if add the default alarm
            if (AppState.getInstance().getSettings().shouldAddDefaultAlarm()) {
                MyLogger.Info("Added a default alarm to the appointment during import");
                // The default alarm is added only when the event has no VALARM list.
                long alarmDefaultTime = AppState.getInstance().getSettings().getDefaultAlarmTime();
                VAlarmListContainer newList = new VAlarmListContainer();
                veventContainer.AddElement(newList);
                VAlarmContainer newAlarm = new VAlarmContainer();
                Period periodTrigger = new Period();
                // The configured time is in milliseconds and is converted to whole minutes. For
                // example, 900,000 ms gives a 15 minute trigger, and any remainder under a minute
                // is dropped.
                periodTrigger.setMinute((int) (alarmDefaultTime / 1000 / 60));
                // A negative period makes the trigger fire before the start.
                periodTrigger.setPositive(false);
                iCalTrigger trigger = new iCalTrigger();
                trigger.setPeriodValue(periodTrigger);
                newAlarm.AddElement(trigger);
                newList.AddElement(newAlarm);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void HandleEventColor(VEventContainer veventContainer, ContentValues newValues, CalendarObject calendar) {
        EventColorManagement eventColorHandling = new EventColorManagement();
        eventColorHandling.handleIndividualEventColor(veventContainer, newValues, calendar);
    }

    private void HandleEventDescription(OriginalParentData originalVEventAppointmentParent, VEventContainer veventContainer, final ContentValues newValues) {
        List<iCalDescription> descriptionList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Description);
            }
        }, iCalDescription.class);
        // Only the first DESCRIPTION is used. A child without one inherits the parent VEVENT's
        // value. The recursive call passes a null parent, so it goes up one level only.
        if (ListHelper.HasValues(descriptionList)) {
            iCalDescription description = descriptionList.get(0);
            newValues.put(databaseAppointmentColumns.getDescription(), description.getDescription());
        } else {
            boolean processed = false;
            if (originalVEventAppointmentParent != null) {
                // This may be a child element, but in recurring events like the ones on
                // facebook only only the parent contains the description, so do further checks
                if (originalVEventAppointmentParent.getParentvEvent() != null) {
                    // Found a processable parent
                    HandleEventDescription(null, originalVEventAppointmentParent.getParentvEvent(), newValues);
                    processed = true;
                }
            }
            if (!processed) {
                // An empty string is written so an update clears a description the event no longer
                // has.
                newValues.put(databaseAppointmentColumns.getDescription(), "");
            }
        }
    }

    private void HandleEventExdate(VEventContainer veventContainer, VTimezoneListContainer timezoneList, final ContentValues newValues) {
        Stack<IElementType> context = new Stack<>();
        context.add(ElementTypeChilds.ExDate);
        List<iCalExDate> exdateList = ParserLists.GetAllChildsFromList(veventContainer, context, iCalExDate.class);

        // The HashSet keys on the UTC string, so an EXDATE and a child RECURRENCE-ID for the same
        // instant are written only once.
        final HashSet<String> addedEntries = new HashSet<>();
        final StringBuilder exdateListStringBuffer = new StringBuilder();

        if (ListHelper.HasValues(exdateList)) {
            // Existing exdate logic
            for (iCalExDate exdate : exdateList) {
                for (ParsedDate parsedDate : exdate.GetValues()) {
                    final CalculatedDates calculatedDates = DateTimezoneHelper.CalculateVariousDates(parsedDate, exdate.getParams(), timezoneList);
                    // We need to convert back to UTC for our exdate values for each single entry
                    final String utcDateString = StringUtilsNew.DateToiCalendarDateStringUTC(calculatedDates.getUtcDate(), calculatedDates.isDefinedAsDateOnly());
                    // Now add the element to our exdate list, if it was not already added previously
                    if (!addedEntries.contains(utcDateString)) {
                        exdateListStringBuffer.append(utcDateString);
                        exdateListStringBuffer.append(",");
                        addedEntries.add(utcDateString);
                    }
                }
            }
        }

        // if this setting is enabled we should add exdates even for workaround possibilities
        if (AppState.getInstance().getSettings().createExdatesForRecurringInstanceModifications()
                && veventContainer.hasChildEntries()) {
            // check for recurrence ids
            final Stack<IElementType> recurrenceIdContext = new Stack<>();
            // The path is pushed as DTRECURRENCEID then VEVENT and is searched in the child
            // container. It finds the RECURRENCE-ID of each overriding child event.
            recurrenceIdContext.add(ElementTypeChilds.DtRecurrenceID);
            recurrenceIdContext.add(ParentContainerType.VEvent);
            // When the setting is on, each child's original instance is also excluded from the
            // parent's series.
            final List<iCalDtRecurrenceId> childRecurrenceIds = ParserLists.GetAllChildsFromList(veventContainer.ReturnOrInitChildContainer(), recurrenceIdContext, iCalDtRecurrenceId.class);
            for (iCalDtRecurrenceId childRecurrenceId : childRecurrenceIds) {
                final CalculatedDates calculatedDates = DateTimezoneHelper.CalculateVariousDates(childRecurrenceId.getParsedDate(), childRecurrenceId.getParams(), timezoneList);
                final String utcDateString = StringUtilsNew.DateToiCalendarDateStringUTC(calculatedDates.getUtcDate(), calculatedDates.isDefinedAsDateOnly());
                if (!addedEntries.contains(utcDateString)) {
                    exdateListStringBuffer.append(utcDateString);
                    exdateListStringBuffer.append(",");
                    addedEntries.add(utcDateString);
                }
            }
        }

        // Drops the trailing comma left by the append loop. For example, "A,B," becomes "A,B".
        if (exdateListStringBuffer.length() > 0) {
            exdateListStringBuffer.deleteCharAt(exdateListStringBuffer.length() - 1);
        }
        if (exdateListStringBuffer.length() > 0) {
            newValues.put(databaseAppointmentColumns.getExdate(), exdateListStringBuffer.toString());
        } else {
            // An empty string is written rather than skipping the column, so an update clears
            // EXDATEs the event no longer has.
            newValues.put(databaseAppointmentColumns.getExdate(), "");
        }
    }

    /**
     * Same lookup as summary and description: the child's own LOCATION, then the parent VEVENT's,
     * then an empty string.
     */
    private void HandleEventLocation(OriginalParentData originalVEventAppointmentParent, VEventContainer veventContainer, final ContentValues newValues) {
        List<iCalLocation> locationList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Location);
            }
        }, iCalLocation.class);
        if (ListHelper.HasValues(locationList)) {
            iCalLocation location = locationList.get(0);
            newValues.put(databaseAppointmentColumns.getLocation(), location.getLocation());
        } else {
            boolean processed = false;
            if (originalVEventAppointmentParent != null) {
                if (originalVEventAppointmentParent.getParentvEvent() != null) {
                    // Found a processable parent
                    HandleEventLocation(null, originalVEventAppointmentParent.getParentvEvent(), newValues);
                    processed = true;
                }
            }
            if (!processed) {
                newValues.put(databaseAppointmentColumns.getLocation(), "");
            }
        }
    }

    private OccurrenceResult HandleEventOccurrence(VEventContainer veventContainer, VTimezoneListContainer timezoneList, final ContentValues newValues, boolean isUpdate) {
        List<iCalDtStart> dtStartList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.DtStart);
            }
        }, iCalDtStart.class);
        List<iCalDtEnd> dtEndList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.DtEnd);
            }
        }, iCalDtEnd.class);
        List<iCalDuration> durationList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Duration);
            }
        }, iCalDuration.class);
        java.util.TimeZone timezone;
        boolean isAllDay = false;
        Date dtStart, dtEnd;
        TimezoneDateShifted didShiftTimezoneDateEffects = TimezoneDateShifted.NoShift;
        timezone = tryGetKnownSystemTimezoneForEvent(dtStartList);

        if (ListHelper.HasValues(dtEndList) && ListHelper.HasValues(dtStartList)) {
            // With both DTSTART and DTEND the helper decides all-day. With only DTSTART, a
            // date-only value counts as all-day.
            isAllDay = AllDayHelper.isAllDayAppointment(dtStartList.get(0), dtEndList.get(0));
        } else if (ListHelper.HasValues(dtStartList)) {
            if (dtStartList.get(0).getParsedDate() != null) {
                isAllDay = dtStartList.get(0).getParsedDate().isDateOnly();
            }
        }

        long timeShiftInMillisec = 0;
        boolean workaroundAllDayStartBackShiftByOneDay = isAllDay && AppState.getInstance().getSettings().UseWorkaroundAllDayShiftBackByOneDayDuringImport();
        // The workaround applies only to all-day events. It adds one day (86,400,000 ms) to both
        // start and end.
        if (workaroundAllDayStartBackShiftByOneDay) {
            // So if set shift workaround is enabled we need to shift the end date
            // or the start date
            // by one day back
            timeShiftInMillisec += 24 * 3600 * 1000;
        }

        // All-day events shift by the configured number of days and timed events by the configured
        // number of hours. For example, 2 days adds 172,800,000 ms and 3 hours adds 10,800,000 ms.
        // The multiplication is done in the setting's own numeric type before it is added to the
        // long.
        if (isAllDay) {
            // if is all day shift by the days the user has configured
            timeShiftInMillisec += (AppState.getInstance().getSettings().GetImportStartEndDayShift()) * 1000 * 60 * 60 * 24;
        } else {
            // if it is not a all day shift by the hours the user has configured
            timeShiftInMillisec += (AppState.getInstance().getSettings().GetImportStartEndHourShift()) * 1000 * 60 * 60;
        }

        // Without DTSTART the current time is used so that DTSTART is never written as null. The
        // log entry is the only sign that this fallback happened.
        if (ListHelper.HasValues(dtStartList)) {
            iCalDate dtS = dtStartList.get(0);
            if (isAllDay) {
                // To handle special end date values of vcs exporters we need to correct it at the moment they are only on all dates!
                dtS = (iCalDate) VCSNokiaExtendAllDayWorkaround.applyWorkaroundForNokiaVCSEndDates(dtS);
            }
            CalculatedDates calculatedStartDate = DateTimezoneHelper.CalculateVariousDates(dtS, timezoneList);
            // calculate and check if we need to shift the timezone!
            if (calculatedStartDate.isErrorDuringCalculationOccured()) {
                // If time zone resolution failed, the unconverted original date is used and no
                // weekday shift is detected.
                dtStart = new Date(calculatedStartDate.getOriginalDate().getTime() + timeShiftInMillisec);
            } else {
                didShiftTimezoneDateEffects = checkForTimezoneShiftEffects(calculatedStartDate);
                dtStart = new Date(calculatedStartDate.getLocalDate().getTime() + timeShiftInMillisec);
            }
        } else {
            // Should not happen that we do not have a start date, so return the current date!
            // Do not get null pointer because then the only value we would have in our database
            // would be the NULL value!
            dtStart = new Date();
            MyLogger.Error("The appointment is missing the start date!");
        }

        if (ListHelper.HasValues(dtEndList)) {
            iCalDtEnd appEndDate = dtEndList.get(0);
            if (isAllDay) {
                // To handle special end date values of vcs exporters we need to correct it at the moment they are only on all dates!
                appEndDate = (iCalDtEnd) VCSNokiaExtendAllDayWorkaround.applyWorkaroundForNokiaVCSEndDates(appEndDate);
            }

            CalculatedDates calculatedEndDate = DateTimezoneHelper.CalculateVariousDates(appEndDate, timezoneList);
            if (calculatedEndDate.isErrorDuringCalculationOccured()) {
                dtEnd = new Date(calculatedEndDate.getOriginalDate().getTime() + timeShiftInMillisec);
            } else {
                dtEnd = new Date(calculatedEndDate.getLocalDate().getTime() + timeShiftInMillisec);
            }
        } else {
            dtEnd = null;
        }

        // Ugly backup logic that should never be necessary
        // but if dates are within wrong order then swap them!
        if (dtEnd != null) {
            // First check if we have the dates in wrong order
            if (dtEnd.before(dtStart)) {
                // Swap them here
                Date temp = dtStart;
                dtStart = dtEnd;
                dtEnd = temp;
                MyLogger.Warn("Found a start and end date in wrong order (end before start), shifting dates!");
            }
        }

        // The order is swapped before DTSTART is written and before any span is derived. This
        // keeps the end-minus-start duration below from ever being negative.
        newValues.put(databaseAppointmentColumns.getDtstart(), dtStart.getTime());
        boolean hasRrules = hasValidRRULE(veventContainer);
        boolean hasRdates = veventContainer.HasElement(ElementTypeChilds.RDateList);

        // Recurring rows (an RRULE that reports valid, or any RDATE list) get a DURATION. Single
        // rows get a DTEND. The Android calendar provider expects exactly one of the two for each
        // kind of row.
        if (hasRrules || hasRdates) {
            // If it is a reoccurring appointment then end date || duration
            long addedDuration = 0;
            if (dtEnd != null) {
                if (dtStart != null) {
                    // The span is the difference of the two already-shifted dates, so the shift
                    // cancels out.
                    addedDuration += (dtEnd.getTime() - dtStart.getTime());
                }
            } else {
                if (ListHelper.HasValues(durationList)) {
                    iCalDuration duration = durationList.get(0);
                    // With neither DTEND nor DURATION, addedDuration stays 0, which stores "P0D"
                    // or "P0S".
                    addedDuration = duration.getValue().GetDurationInMillisec();
                } else {
                    MyLogger.Log(MessageType.Error, "The appointment is missing end date AND duration!");
                }
            }
            if (isAllDay) {
                // Ensure that our duration in rrules is rounded up to a full day,
                // if this is a partial day there was a rounding on the end value
                // Exactly this is done by this line here
                // For more details see the special representation for all day appointments in
                // android documentation for appointments
                final long oneDayInMilliSeconds = (24 * 3600 * 1000);
                // Ceiling division turns the span into whole days, so any partial day counts as a
                // full one. A 25 hour span gives (90,000,000 + 86,399,999) / 86,400,000 = 2,
                // stored as "P2D". Exactly 24 hours gives "P1D", and a zero span gives "P0D".
                long periodDayCount = (addedDuration + oneDayInMilliSeconds - 1) / oneDayInMilliSeconds;
                String newAndroidDuration = "P" + periodDayCount + "D";
                newValues.put(databaseAppointmentColumns.getDuration(), newAndroidDuration);
            } else {
                // The same for non all day appointments, just round them up to the nearest seconds value
                // this always rounds up, so if the day ends at 23:59:59,4 then this will round it up to
                // 00:00 of the next day, so it adds rounds up if there are any millisceonds!
                final long oneSecondInMilliSeconds = 1000;
                // Ceiling division to whole seconds, so 1,500 ms becomes "P2S" and one hour
                // becomes "P3600S". A zero span gives "P0S".
                long periodSecondsCount = (addedDuration + oneSecondInMilliSeconds - 1) / oneSecondInMilliSeconds;
                String newAndroidDuration = "P" + periodSecondsCount + "S";
                newValues.put(databaseAppointmentColumns.getDuration(), newAndroidDuration);
            }
            // On update, a DTEND left from an earlier non-recurring version of the row is cleared
            // so the row does not carry both DTEND and DURATION. New rows simply never receive
            // DTEND.
            if (isUpdate) {
                newValues.putNull(databaseAppointmentColumns.getDtend());
            }
        } else {
            // If it is not a recurring appointment then simply use start date and end date
            long endTimeMillisec;
            if (dtEnd != null) {
                endTimeMillisec = dtEnd.getTime();
            } else {
                if (ListHelper.HasValues(durationList) && (dtStart != null)) {
                    iCalDuration duration = durationList.get(0);
                    // The shift is subtracted here and added back below, so the net end is the
                    // shifted start plus the duration. For example, a start of 10:00 already
                    // shifted by +1h with a 30 min duration gives 09:00 + 30 min, and then +1h,
                    // which is 10:30.
                    endTimeMillisec = dtStart.getTime() - timeShiftInMillisec + duration.getValue().GetDurationInMillisec();
                } else {
                    if (dtStart == null) {
                        endTimeMillisec = new Date().getTime();
                    } else {
                        endTimeMillisec = dtStart.getTime() - timeShiftInMillisec;
                    }
                }
                // Re-applies the configured shift that the two branches above removed. Without
                // this, an event with neither DTEND nor DURATION would end before its shifted
                // start whenever the shift is non-zero.
                if (timeShiftInMillisec != 0 && dtStart != null) {
                    endTimeMillisec += timeShiftInMillisec;
                }
            }

            newValues.put(databaseAppointmentColumns.getDtend(), endTimeMillisec);
            // On update, clears a DURATION left from an earlier recurring version of this row.
            if (isUpdate) {
                newValues.putNull(databaseAppointmentColumns.getDuration());
            }
        }

        // All-day rows are stored with the UTC time zone and the all-day flag set to 1, as the
        // Android calendar provider requires for all-day events.
        if (isAllDay) {
            // All day appointments should be in UTC!
            newValues.put(databaseAppointmentColumns.getEventTimezone(), "UTC");
            newValues.put(databaseAppointmentColumns.getAllDay(), 1);
        } else {
            newValues.put(databaseAppointmentColumns.getAllDay(), 0);
            // A timed recurring event whose start moved to another weekday uses the device zone,
            // matching the BYDAY days rewritten by adaptRRULE. Other timed events use DTSTART's
            // resolved system zone, or the device zone when none was found.
            if (hasRrules && (didShiftTimezoneDateEffects != TimezoneDateShifted.NoShift)) {
                // If we have rrules and a timezone date shift then
                // assume we have a floating timezone and set the flag
                // accordingly
                newValues.put(databaseAppointmentColumns.getEventTimezone(), java.util.TimeZone.getDefault().getID());
            } else {
                // In any other case use the associated timezone of the event,
                // falling back to the device timezone
                newValues.put(databaseAppointmentColumns.getEventTimezone(), ((TimeZone) NullHelper.coalesce(timezone, TimeZone.getDefault())).getID());
            }
        }
        return new OccurrenceResult(isAllDay, didShiftTimezoneDateEffects, dtStart);
    }

    private void HandleEventRDate(VEventContainer veventContainer, final OccurrenceResult occurrence, VTimezoneListContainer timezoneList, final ContentValues newValues) {
        try {
            // flag variable that holds if the start date was found within rdates
            // used for issues with android rrules were the first date isn't stored in to
            // the rdate list but instead ignored
            boolean wasStartDateFoundWithinRdates = false;
            // The start-date search stops at the first match. The flag is also read later to
            // decide whether the start date is appended.
            Stack<IElementType> context = new Stack<>();
            context.add(ElementTypeChilds.RDate);
            List<iCalRDate> rdateList = ParserLists.GetAllChildsFromList(veventContainer, context, iCalRDate.class);
            final StringBuilder rdateListStringBuffer = new StringBuilder();
            if (ListHelper.HasValues(rdateList)) {
                for (iCalRDate rdate : rdateList) {
                    for (RDateParsedValue parsedRDate : rdate.GetValues()) {
                        CalculatedDates calculatedDates = DateTimezoneHelper.CalculateVariousDates(parsedRDate.getFirstDate(), rdate.getParams(), timezoneList);
                        if (occurrence != null && occurrence.hasStartDate() && !wasStartDateFoundWithinRdates) {
                            // We have a original start date that we applied already
                            // check if the original startdate was found within the rdate list
                            if (DateHelper.equalsDate(calculatedDates.getLocalDate(), occurrence.getLocalTimeStartDate())) {
                                wasStartDateFoundWithinRdates = true;
                            }
                        }
                        // @timezonerdate - shift or apply rdate logic
                        // for now do not shift rdate dates they are untouchable at the moment!
                        String formattedDateString = StringUtilsNew.DateToiCalendarDateStringUTC(calculatedDates.getUtcDate(), calculatedDates.isDefinedAsDateOnly());

                        // A period is written as "start/end" when the second value is a date, or
                        // as "start/" followed by the period text otherwise.
                        if (parsedRDate.isPeriode()) {
                            // if it is a periode then add it here!
                            formattedDateString = formattedDateString + "/";
                            if (parsedRDate.getSecondDate() != null) {
                                CalculatedDates calculatedEndDate = DateTimezoneHelper.CalculateVariousDates(parsedRDate.getSecondDate(), rdate.getParams(), timezoneList);
                                formattedDateString = formattedDateString + StringUtilsNew.DateToiCalendarDateStringUTC(calculatedEndDate.getUtcDate(), calculatedEndDate.isDefinedAsDateOnly());
                            } else {
                                // Handle the missing case!
                                formattedDateString = formattedDateString + parsedRDate.getSecondPeriode().toStringConcrete();
                            }
                        }

                        rdateListStringBuffer.append(formattedDateString);
                        rdateListStringBuffer.append(",");
                    }
                }
                // Drops the trailing comma left by the append loop.
                if (rdateListStringBuffer.length() > 0) {
                    rdateListStringBuffer.deleteCharAt(rdateListStringBuffer.length() - 1);
                }
            }
            // With the RDATE workaround setting on, the event's own start is appended in UTC when
            // no RDATE matched it, so the first instance is kept in the list. Nothing is appended
            // when there are no RDATEs at all.
            if (rdateListStringBuffer.length() > 0) {
                // Before returning our list check if we should add the start date to our rdate list
                // this is done if we have not already found this date, and if the dates is valid
                if (!wasStartDateFoundWithinRdates && occurrence != null
                        && occurrence.hasStartDate() && AppState.getInstance().getSettings().GetWorkaroundRDATE()) {
                    // apply the original date always in UTC!
                    rdateListStringBuffer.append(",");
                    final String formattedStartDate = StringUtilsNew.DateToiCalendarDateStringUTC(DateTimezoneHelper.CalculateUTCFromLocalTime(occurrence.getLocalTimeStartDate()), occurrence.isAllDay());
                    rdateListStringBuffer.append(formattedStartDate);
                }
                // RDATE is cleared to null when absent, on insert as well as update. Any exception
                // is only logged and can leave the column unset.
                newValues.put(databaseAppointmentColumns.getRdate(), rdateListStringBuffer.toString());
            } else {
                // no rdates for this appointment
                newValues.putNull(databaseAppointmentColumns.getRdate());
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error handling Rdate during import!");
        }
    }

    private void HandleEventRRule(VEventContainer veventContainer, final ContentValues newValues, TimezoneDateShifted hasShiftedTimezoneDateEffects, boolean isUpdate) {
        List<iCalRrule> rrList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.RRULE);
            }
        },
                iCalRrule.class);
        String rruleValue = "";
        if (ListHelper.HasValues(rrList)) {
            iCalRrule firstRule = rrList.get(0);
            // @timezonerruleApplyTimezoneShift
            // Adapt the rrule if necessary because a BYDAY value may need to be corrected on a timezone shift
            adaptRRULE(firstRule, hasShiftedTimezoneDateEffects);
            // The rule is adapted before it is serialized, so the stored BYDAY days match the
            // weekday after the time zone shift.
            rruleValue = firstRule.toStringWithoutBreaks(ParserDummyVersion.DummyVersion);
            // Remove the first characters because we do not need the RRULE as it is within our
            // Database
            rruleValue = rruleValue.substring(6);
            // An invalid rule is not stored. On update the old rule is cleared, while a new row
            // simply gets no RRULE column.
            if (firstRule.isValid()) {
                newValues.put(databaseAppointmentColumns.getRrule(), rruleValue);
            } else if (isUpdate) {
                newValues.putNull(databaseAppointmentColumns.getRrule());
            }
        } else if (isUpdate) {
            newValues.putNull(databaseAppointmentColumns.getRrule());
        }
    }

    private void HandleEventSummary(OriginalParentData originalVEventAppointmentParent, VEventContainer veventContainer, final ContentValues newValues) {
        List<iCalSummary> summaryList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Summary);
            }
        }, iCalSummary.class);
        if (ListHelper.HasValues(summaryList)) {
            iCalSummary summary = summaryList.get(0);
            newValues.put(databaseAppointmentColumns.getTitle(), summary.getSummary());
        } else {
            boolean processed = false;
            if (originalVEventAppointmentParent != null) {
                // This may be a child element, but in recurring events like the ones on
                // facebook only only the parent contains the summary, so do further checks
                if (originalVEventAppointmentParent.getParentvEvent() != null) {
                    // Found a processable parent
                    HandleEventSummary(null, originalVEventAppointmentParent.getParentvEvent(), newValues);
                    processed = true;
                }
            }
            // An empty title is written rather than leaving the column unset, so an update clears
            // the old title.
            if (!processed) {
                newValues.put(databaseAppointmentColumns.getTitle(), "");
            }
        }
    }

    private void HandleRecurrenceId(OriginalParentData originalVEventAppointmentParent, VEventContainer veventContainer, VTimezoneListContainer timezoneList, final ContentValues newValues) {
        // This is exactly the case when our event is a recurring event
        // for which we have a reference id for
        if ((originalVEventAppointmentParent != null)
                && (veventContainer.HasElement(ElementTypeChilds.DtRecurrenceID))
                && ListHelper.HasValues(originalVEventAppointmentParent.getParentAppDatabaseEntrys())) {
            // The loop keeps the last parent entry with a URI and skips entries that have none.
            // Without any URI the recurrence link is not written at all.
            Uri parentId = null;
            for (AppDBAppointmentNew parentAppointmentEntry : originalVEventAppointmentParent.getParentAppDatabaseEntrys()) {
                if (parentAppointmentEntry.getAndroidAppointmentSourceCalendarUri() == null) {
                    MyLogger.Warn("During HandleRecurrenceId a empty appointment calendar uri was found!");
                    continue;
                }
                parentId = parentAppointmentEntry.getAndroidAppointmentSourceCalendarUri();
            }
            if (parentId == null) {
                MyLogger.Warn("Could not find none null original parent android appointment uri during recurrence id handling!");
                return;
            }
            List<iCalDtRecurrenceId> dtRecurrenceList = ParserLists.GetAllChildsFromList(veventContainer, ElementTypeChilds.DtRecurrenceID, iCalDtRecurrenceId.class);
            Date recurrenceDate;
            // Uses the first RECURRENCE-ID, converted to local time the same way as the
            // appointment's own start.
            iCalDtRecurrenceId recId = dtRecurrenceList.get(0);
            CalculatedDates calculatedStartDate = DateTimezoneHelper.CalculateVariousDates(recId, timezoneList);
            // @timezonerecurrenceid - shift or apply recurrence id set
            // for now use the shifted time as for the appointment itself
            recurrenceDate = calculatedStartDate.getLocalDate();

            //////////////////////////////////
            // Add the recurrence exceptions
            //////////////////////////////////
            newValues.put(databaseAppointmentColumns.getOriginalInstanceTime(), recurrenceDate.getTime());
            // The URI's last path segment is used as the original event id. It must be a decimal
            // number that fits an int, otherwise parseInt throws NumberFormatException out of this
            // method.
            newValues.put(databaseAppointmentColumns.getOriginalId(), Integer.parseInt(parentId.getLastPathSegment()));
            // The all-day flag comes from the parent's occurrence result, not from this child.
            newValues.put(databaseAppointmentColumns.getOriginalAllDay(), (originalVEventAppointmentParent.isAllday() ? 1 : 0));
        }
    }

    private void HandleStatus(VEventContainer veventContainer, final ContentValues newValues) {
        List<iCalStatus> statusList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Status);
            }
        }, iCalStatus.class);
        final boolean hasStatusFlag = ListHelper.HasValues(statusList);
        final StatusEnum status;
        // The values match Android's event status codes: 0 tentative, 1 confirmed, 2 cancelled. A
        // missing STATUS, CONFIRMED or any other value stores 1, and the column is always written.
        int eventStatus = 1; /* default, don't set status "cancelled" or "tentative" */
        if (hasStatusFlag) {
            status = statusList.get(0).getValue();
            if (status != null) {
                switch (status) {
                    case TENTATIVE:
                        eventStatus = 0; /* tentative */
                        break;
                    case CANCELLED:
                        eventStatus = 2; /* cancelled */
                        break;
                }
            }
        }
        newValues.put(databaseAppointmentColumns.getStatus(), eventStatus);
    }

    private void HandleTransparency(VEventContainer veventContainer, final ContentValues newValues) {
        // ITEM: Busy / Free
        List<iCalTransp> transpList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Transp);
            }
        }, iCalTransp.class);
        // A missing or null TRANSP is stored as 0 (opaque, busy). An enum value other than OPAQUE
        // or TRANSPARENT writes no value.
        final boolean hasTranspFlag = ListHelper.HasValues(transpList);
        final TransparenceEnum transp;
        if (hasTranspFlag) {
            transp = transpList.get(0).getValue();
            if (transp != null) {
                switch (transp) {
                    case OPAQUE:
                        newValues.put(databaseAppointmentColumns.getTransparency(), 0);
                        break;
                    case TRANSPARENT:
                        newValues.put(databaseAppointmentColumns.getTransparency(), 1);
                        break;
                }
            } else {
                // Default to opaque => Busy
                newValues.put(databaseAppointmentColumns.getTransparency(), 0);
            }
        } else {
            // Default to opaque => Busy
            newValues.put(databaseAppointmentColumns.getTransparency(), 0);
        }
    }

    private void HandleVisibility(final DBWebiCalEntry webiCalEntry, VEventContainer veventContainer, final ContentValues newValues) {
        // ITEM: Visibility
        List<iCalClass> classList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.Class);
            }
        }, iCalClass.class);
        final boolean hasClassFlag = ListHelper.HasValues(classList);
        final AppointmentVisibilityAppInternal visibilityHandling;
        if (webiCalEntry == null || !webiCalEntry.getHasWebiCal()) {
            visibilityHandling = AppointmentVisibilityAppInternal.getDefault();
        } else {
            visibilityHandling = webiCalEntry.getWebiCal().getVisibilityHandling();
        }
        final ISupportNoneStandardEnum<ClassEnum> fixedClass;
        if (hasClassFlag) {
            fixedClass = classList.get(0).getValue();
        } else {
            fixedClass = null;
        }
        int visibility = 0;

        // The class maps to 1 confidential, 2 private, 3 public, and 0 for the calendar default.
        // An unrecognized class is stored as 0 but still counts as explicitly set, so the Prefer
        // options below do not replace it.
        if (fixedClass != null) {
            if (fixedClass.equalsEnum(ClassEnum.CONFIDENTIAL)) {
                visibility = 1;
            } else if (fixedClass.equalsEnum(ClassEnum.PRIVATE)) {
                visibility = 2;
            } else if (fixedClass.equalsEnum(ClassEnum.PUBLIC)) {
                visibility = 3;
            } else {
                visibility = 0; /* default */
            }
        } else {
            visibility = 0; /* default */
        }

        // Only values that should be applied to this appointment
        switch (visibilityHandling) {
            // Force options always override the event's class. Prefer options apply only when the
            // event has no CLASS. PrefereCalendarIgnoreAppointment always resets to 0.
            case ForceCONFIDENTIAL:
                visibility = 1;
                break;
            case ForcePRIVATE:
                visibility = 2;
                break;
            case ForcePUBLIC:
                visibility = 3;
                break;
            case PrefereCONFIDENTIAL:
                // To prefer confidential it should be used in the first line of defense e.g.
                // if the appointment does not define explicitly his own visibility!
                if (fixedClass == null) {
                    visibility = 1;
                }
                break;
            case PreferePRIVATE:
                if (fixedClass == null) {
                    visibility = 2;
                }
                break;
            case PreferePUBLIC:
                if (fixedClass == null) {
                    visibility = 3;
                }
                break;
            case PrefereCalendarIgnoreAppointment:
                // If we should prefere the calendar then do not use the explicit class that was sent within our calendar!
                visibility = 0;
                break;
            default:
                break;
        }
        newValues.put(databaseAppointmentColumns.getVisibility(), visibility);
    }

    private boolean hasValidRRULE(final VEventContainer veventContainer) {
        // RRULE
        List<iCalRrule> rrList = ParserLists.GetAllChildsFromList(veventContainer, new Stack<IElementType>() {
            {
                add(ElementTypeChilds.RRULE);
            }
        }, iCalRrule.class);
        // Only the first RRULE is checked. This is the same rule HandleEventRRule stores, so
        // DURATION and RRULE agree.
        return ListHelper.HasValues(rrList) && rrList.get(0).isValid();
    }

    public List<AppDBAppointmentNew> Import(VEventContainer veventContainer, VTimezoneListContainer timezoneList, final DBWebiCalEntry importWebiCalElement, List<AppDBAppointmentNew> existingDatabaseElements, final CalendarObject webiCalImportCalendarOverride, boolean importAttendees, boolean importAlarms) {
        // A webical's own alarm or attendee choice replaces the passed-in flag unless the webical
        // is set to UseGlobalSetting.
        if (importWebiCalElement != null
                && importWebiCalElement.getHasWebiCal()) {
            WebiCal importWebiCal = importWebiCalElement.getWebiCal();
            ImportAlarmsAppInternal importAlarmHandling = importWebiCal.getAlarmHandling();
            ImportAttendeesAppInternal importAttendeeHandling = importWebiCal.getImportAttendeeHandling();
            if (importAlarmHandling != ImportAlarmsAppInternal.UseGlobalSetting) {
                importAlarms = importAlarmHandling == ImportAlarmsAppInternal.ImportAlarms;
            }
            if (importAttendeeHandling != ImportAttendeesAppInternal.UseGlobalSetting) {
                importAttendees = importAttendeeHandling == ImportAttendeesAppInternal.ImportAttendees;
            }
        }
        List<AppDBAppointmentNew> result = Import(veventContainer, timezoneList, importWebiCalElement, existingDatabaseElements, webiCalImportCalendarOverride, null, importAttendees, importAlarms);
        // The notification is published once per top-level call, after its children have been
        // imported.
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new ImportedASingleAppointment(veventContainer));
        return result;
    }

    private List<AppDBAppointmentNew> Import(VEventContainer veventContainer, VTimezoneListContainer timezoneList, final DBWebiCalEntry importWebiCalElement, List<AppDBAppointmentNew> existingDatabaseElementsList, final CalendarObject webiCalImportCalendarOverride, OriginalParentData originalVEventAppointmentParent, boolean importAttendees, boolean importAlarms) {
        PrefixHelper.addPrefixIfNecessary(importWebiCalElement, veventContainer);
        ///////////////////////////
        // Extract all the parent entries, if available use them!
        // If we have an existing entry then update it, else create a new one to fill and add it to the database!
        // This doubled entry is only necessary for recurring entries
        ///////////////////////////
        List<AppDBAppointmentNew> appointmentsToFill;
        // An empty but non-null caller list is reused and receives the new entry, so the caller
        // sees it grow.
        if (!ListHelper.HasValues(existingDatabaseElementsList)) {
            if (existingDatabaseElementsList == null) {
                appointmentsToFill = new ArrayList<>();
            } else {
                appointmentsToFill = existingDatabaseElementsList;
            }
            appointmentsToFill.add(new AppDBAppointmentNew());
        } else {
            appointmentsToFill = existingDatabaseElementsList;
        }

        ///////////////////////////
        // Extract the simple values
        ///////////////////////////
        ContentValues newValues = new ContentValues();
        boolean isUpdate = false;

        // The first entry decides between update and insert. An entry that already has a provider
        // URI means the row exists.
        Uri androidAppointmentSourceCalendarUri = ListHelper.FirstOrNull(appointmentsToFill).getAndroidAppointmentSourceCalendarUri();
        if (androidAppointmentSourceCalendarUri != null) {
            isUpdate = true;
        } else {
            isUpdate = false;
        }

        // Extract the calendar
        CalendarObject calendarToImport = HandleCalendar(importWebiCalElement, webiCalImportCalendarOverride, newValues);
        if (calendarToImport == null) {
            return new ArrayList<>();
        }
        // Handler order matters. The calendar is resolved first so a missing calendar aborts
        // before anything is written. Occurrence runs before RRULE and RDATE because they use its
        // weekday shift and local start date. Everything is collected into newValues before the
        // single insert or update.
        CalendarEntryUpdateDetection updateDetectionMode = calendarToImport.getUpdateDetectionMode();

        // Extract the recurrenceID
        HandleRecurrenceId(originalVEventAppointmentParent, veventContainer, timezoneList, newValues);

        // Extract summary
        HandleEventSummary(originalVEventAppointmentParent, veventContainer, newValues);

        // Extract description
        HandleEventDescription(originalVEventAppointmentParent, veventContainer, newValues);

        // Extract dtstart / dtend
        OccurrenceResult occurrence = HandleEventOccurrence(veventContainer, timezoneList, newValues, isUpdate);

        // Extract location
        HandleEventLocation(originalVEventAppointmentParent, veventContainer, newValues);

        // Extract RRule
        HandleEventRRule(veventContainer, newValues, occurrence.getShifted(), isUpdate);

        // Extract exdate
        HandleEventExdate(veventContainer, timezoneList, newValues);

        // Extract rdate
        HandleEventRDate(veventContainer, occurrence, timezoneList, newValues);

        // Transparency, visibility and status
        HandleTransparency(veventContainer, newValues);
        HandleVisibility(importWebiCalElement, veventContainer, newValues);
        HandleStatus(veventContainer, newValues);

        // apply color if necessary
        HandleEventColor(veventContainer, newValues, calendarToImport);

        // extract if we have atendee data
        boolean veventContainsAttendeeData = false;
        veventContainsAttendeeData = veventContainer.HasElement(ElementTypeChilds.AttendeeList);
        newValues.put(databaseAppointmentColumns.getHasAttendeeData(), veventContainsAttendeeData ? 1 : 0);

        ///////////////////////////
        // Write it to the calendar
        ///////////////////////////
        Uri insertedURI;
        // An update that matches no row falls back to an insert in UpdateAppointment.
        if (isUpdate) {
            insertedURI = UpdateAppointment(androidAppointmentSourceCalendarUri, newValues, updateDetectionMode);
        } else {
            insertedURI = ImportAppointment(newValues, updateDetectionMode);
        }

        // A null URI ends the import with an empty list when there is no webical. With a webical,
        // it does so only when the sync direction allows ignoring a single import error.
        if (insertedURI == null) {
            MyLogger.Error("An error has occured during the appointment writing, got a null uri! Values:" + newValues.toString());
            if (importWebiCalElement != null && importWebiCalElement.getHasWebiCal()) {
                if (importWebiCalElement.getWebiCal().getSyncDirection().canIgnoreSingleImportError()) {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        }

        // Provider URIs are attached before children are imported. The child pass reads the
        // parent's URI in HandleRecurrenceId to set the original event id.
        FillAppDBAppointment(veventContainer, appointmentsToFill, insertedURI, originalVEventAppointmentParent, importWebiCalElement);

        // @handleVEVENTChilds
        // Check if we need to add childs entries to the list with a special handling
        // (with all the original containers marking it as generated if necessary
        // Check if we have childs then add them directly as the appointment
        // with a origin vevent occurence name
        // check the object if it has childs
        if (veventContainer.hasChildEntries()) {
            // Child VEVENTs go through the private overload with a parent and no existing entries.
            // Each child therefore becomes its own row linked to this one, and the import
            // notification is published only once for the top-level event.
            List<VEventContainer> vEventContainerList = ParserAccessHelper.ExtractAllVEventFromList(veventContainer.ReturnOrInitChildContainer());
            OriginalParentData parentData = new OriginalParentData(occurrence.isAllDay(), appointmentsToFill, veventContainer);
            // only read vevents from the list and pass them directly into this
            for (VEventContainer container : vEventContainerList) {
                Import(container, timezoneList, importWebiCalElement, null, webiCalImportCalendarOverride, parentData, importAttendees, importAlarms);
            }
        }
        // The default alarm is added to the container before AlarmManagement reads it, so it gets
        // imported like any other alarm. It is added even when alarm import is off, in which case
        // it stays only in the container.
        int hasAlarmAfterImport = 0;

        // if a default alarm should be added and no alarm exists which is the case here
        // just add a default alarm
        tryAddDefaultAlarmToAppointment(veventContainer);
        if (importAlarms){
            AlarmManagement alarmManager = new AlarmManagement();
            boolean hasAlarm = alarmManager.Import(veventContainer, timezoneList, appointmentsToFill);
            if(hasAlarm){
                hasAlarmAfterImport = 1;
            }
        }
        newValues.put(databaseAppointmentColumns.getHasAlarm(), hasAlarmAfterImport);

        HandleAttendeesAndOrganizer(veventContainer, appointmentsToFill, originalVEventAppointmentParent, veventContainsAttendeeData, importAttendees);

        // Hashes and persistence run only for the top-level event. Children were attached to the
        // parent entries by FillAppDBAppointment and are saved through them below.
        if (originalVEventAppointmentParent == null) {
            String hashDataAppointment = null;
            // In SyncFlags mode no appointment hash is produced, so hashDataAppointment stays null
            // in the stored HashProperties.
            if (updateDetectionMode == CalendarEntryUpdateDetection.SyncFlags){
                // in SyncFlags update handling mode we generate the sync flags
                // also set the content changed flag to false initially
                AppointmentFlagHandling flagHandling = new AppointmentFlagHandling();
                flagHandling.ClearSyncFlagAlongWithChilds(insertedURI);

                // generate new flags e.g. contentChanged
                AppointmentSyncIDHandling.SetSyncID(insertedURI);
            }else {
                // Now (late generating the hashData because we can not know
                // if we did not have the start and end date extracted which is
                // not for sure at the start of the import process!)
                hashDataAppointment = new ExportAppointmentHashFast().generateAppointmentHash(insertedURI);
            }
            // The appointment hash is generated only after the row is written, because it is
            // computed from the stored row through its URI.
            String hashDataiCalObject = ParserInformationHelper.extractAppointmentHash(veventContainer);

            // When all appointments were imported to the database then update all hash values properly
            for (AppDBAppointmentNew appointment : appointmentsToFill) {

                appointment.setDataAppointmentHash(new HashProperties(hashDataAppointment, hashDataiCalObject));
                this.appDBAppointments.UpdateOrInsert(appointment);

                // and there shall be no child elements here
                // so no handling for that is done
                for (AppDBAppointmentNew childEntry : appointment.GetChildsOfThisAppointment()) {
                    // Children are saved after their parent entry.
                    this.appDBAppointments.UpdateOrInsert(childEntry);
                }
            }
        }

        // return all database elements!
        return appointmentsToFill;
    }

    private Uri ImportAppointment(ContentValues newValues, CalendarEntryUpdateDetection updateDetectionMode) {
        try {
            Uri calendarTypeURI = CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events);
            return AppState.getInstance().getApplicationContext().getContentResolver().insert(calendarTypeURI, newValues);
        } catch (Exception e) {
            MyLogger.Log(e, "Error importing appointment:" + newValues.toString());
            // Provider failures are rethrown unchecked. The insert's own result can still be null,
            // which the caller handles.
            throw new RuntimeException(e);
        }
    }

    private java.util.TimeZone tryGetKnownSystemTimezoneForEvent(List<iCalDtStart> dtStartList) {
        TimeZone timezone = null;
        try {
            // Extract the timezone
            if (ListHelper.HasValues(dtStartList)) {
                iCalDtStart dtStart = dtStartList.get(0);
                if (dtStart != null) {
                    // Returns null when DTSTART has no time zone, the id is not known to the
                    // system, or an exception occurs. The caller then falls back to the device
                    // zone.
                    if (iCalDateTimezoneHelper.HasTimeZone(dtStart)) {
                        TimeZone sysTimezone = iCalDateTimezoneHelper.tryGetTimezoneForID(iCalDateTimezoneHelper.GetTimeZone(dtStart));
                        timezone = sysTimezone;
                    }
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error preserving timezone!");
        }
        return timezone;
    }

    private Uri UpdateAppointment(Uri androidAppointmentSourceCalendarUri, ContentValues newValues, CalendarEntryUpdateDetection updateDetectionMode) {
        try {
            Uri eventUri = androidAppointmentSourceCalendarUri;

            // unset the delete flag for this appointment
            newValues.put(databaseAppointmentColumns.getDeletedFlag(), 0);

            // DELETED is reset to 0 before the update, so a row flagged as deleted comes back. The
            // same value is also carried into a fallback insert.
            int changeCount = AppState.getInstance().getApplicationContext().getContentResolver().update(eventUri, newValues, null, null);
            MyLogger.Debug("Updated rows for appointment:" + changeCount);

            // Update fails means that we have created a new appointment
            if (changeCount == 0) {
                // Zero changed rows means the row no longer exists, so it is inserted again and
                // the returned URI is the new row's.
                MyLogger.Debug("Fallback to reimport because it was deleted!");
                eventUri = ImportAppointment(newValues, updateDetectionMode);
            }

            return eventUri;

        } catch (Exception e) {
            MyLogger.Log(e, "Error updateing appointment:" + newValues.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * The direction in which the weekday moved when the start was converted to local time, used to
     * rewrite BYDAY days.
     */
    enum TimezoneDateShifted {
        NoShift, ShiftedForward, ShiftedBackward
    }
}
