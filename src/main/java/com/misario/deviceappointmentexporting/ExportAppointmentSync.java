/*
 * Turns events stored in the Android calendar provider into iCalendar VEVENT containers and pairs
 * each one with an app-database appointment record. Both public exportAppointmentForSync overloads
 * first resolve the export timezone. They then open an Events cursor and hand it to
 * readCalendarDatabaseAppointmentCursor. For each row, that method fills a VEventContainer through
 * the Handle* helpers and adds UID, created, last-modified, sequence and stamp from the stored
 * record via LoadFillHandleAppDBEntry. It then adds attendees, the organizer and alarms, and calls
 * itself for the exception rows whose original id is the row's id. Most property helpers catch and
 * log their own exceptions, so one unreadable column drops only that property and the rest of the
 * event is still exported. The timezone result is threaded through every helper and every child
 * level, while the two database-access fields are shared by all rows of one export.
 */
package com.misario.deviceappointmentexporting;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.misario.appdatabase.access.AppAlarmDatabaseAccess;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAlarmNew;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.dataobjects.AppDBAttendeeNew;
import com.misario.appdatabase.dataobjects.AppDBOrganizerNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.RecurringInstanceDeletionAppInternal;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarEntryUpdateDetection;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.deviceappointmentimporting.EventColorManagement;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.SimpleOperationInfoNotifications;
import com.misario.helper.PrefixHelper;
import com.misario.library.R;
import com.misario.networksync.workarounds.DeletedRecurringEventsWorkaround;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.ExportedASingleAppointmentNotify;
import com.misario.parserhelper.ParserDummyVersion;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.attendee.iCalAttendee;
import com.norbevik.color.CSSColorHelper;
import com.norbevik.color.ParserColor;
import com.norbevik.color.iCalColor;
import com.norbevik.datecreated.iCalDtCreated;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datelastmod.iCalDtLastMod;
import com.norbevik.datestamp.iCalDtStamp;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.CUTypeEnum;
import com.norbevik.enumerations.PartStatEnum;
import com.norbevik.enumerations.RoleEnum;
import com.norbevik.enumerations.ValueEnum;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.exdate.iCalExDate;
import com.norbevik.helper.dates.TimezoneForExportHelper;
import com.norbevik.helper.dates.TimezoneSearchResult;
import com.norbevik.helper.export.CleanUpXperAndUnrec;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.icalclass.ClassEnum;
import com.norbevik.icalclass.iCalClass;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.location.iCalLocation;
import com.norbevik.organizer.iCalOrganizer;
import com.norbevik.params.CnParam;
import com.norbevik.params.CuTypeParam;
import com.norbevik.params.PartStatParam;
import com.norbevik.params.RSVPParam;
import com.norbevik.params.RoleParam;
import com.norbevik.params.ValueParam;
import com.norbevik.parser.ParamParseElementSimpleListValues;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parser.parentcontainer.VAlarmContainer;
import com.norbevik.parser.parentcontainer.VAlarmListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.rdate.RDateParsedValue;
import com.norbevik.rdate.iCalRDate;
import com.norbevik.recurrenceid.iCalDtRecurrenceId;
import com.norbevik.rfchelper.MailTo;
import com.norbevik.rfchelper.Period;
import com.norbevik.rrule.iCalRrule;
import com.norbevik.sequence.iCalSequence;
import com.norbevik.status.StatusEnum;
import com.norbevik.status.iCalStatus;
import com.norbevik.summary.iCalSummary;
import com.norbevik.transp.TransparenceEnum;
import com.norbevik.transp.iCalTransp;
import com.norbevik.trigger.iCalTrigger;
import com.norbevik.uid.iCalUID;
import com.norbevik.unrecognized.iCalUnrecognized;
import com.draritra.SingleValueResult;
import com.draritra.Tuple;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/// <summary>
/// Used for Export
/// </summary>
public class ExportAppointmentSync extends CalendarContentAccessBase {
    /**
     * Looks up stored alarm records by their Android reminder URI, so unsupported alarm properties
     * saved on import can be written back out on export.
     */
    private final AppAlarmDatabaseAccess alarmAppDatabase = new AppAlarmDatabaseAccess();
    /**
     * Loads the stored parent appointment for each exported event and, when saving is requested,
     * writes back the parent and its children through UpdateOrInsert.
     */
    private final AppAppointmentDatabaseAccess appointmentAppDatabase = new AppAppointmentDatabaseAccess();

    /// <summary>
    /// This method translates the ANDROID DB values for CUTypes into
    /// the values of CuTypeEnum
    /// </summary>
    /// <param name="androidDBId"></param>
    /// <returns></returns>
    public static CuTypeParam AndroiDBIdToCutype(int androidDBId) {
        // Only 3 maps to RESOURCE. Every other value, including 0, negatives and unknown numbers,
        // falls through to INDIVIDUAL, so the returned param always has a value set.
        // readCalendarDatabaseAttendeeCursor feeds this the attendee type column.
        CuTypeParam returnVal = new CuTypeParam();

        if (androidDBId == 3) {
            returnVal.setValue(CUTypeEnum.RESOURCE);
        } else {
            // 0,1,2
            returnVal.setValue(CUTypeEnum.INDIVIDUAL);
        }

        return returnVal;
    }

    /// <summary>
    /// This method translates the ANDROID DB values for Roles into
    /// the values of RoleEnum
    /// </summary>
    /// <param name="androidDBId"></param>
    /// <returns></returns>
    public static RoleParam AndroiDBIdToRole(int androidDBId) {
        // Only 2 and 3 give a distinct role. 1, 0 and any unlisted value such as 4 or -1 all
        // become REQMinusPARTICIPANT. readCalendarDatabaseAttendeeCursor passes the same attendee
        // type column here and to AndroiDBIdToCutype, so a row of type 3 is exported as a RESOURCE
        // with role NONMinusPARTICIPANT.
        RoleParam returnValue = new RoleParam();
        if (androidDBId == 1) {
            returnValue.setValue(RoleEnum.REQMinusPARTICIPANT);
        } else if (androidDBId == 2) {
            returnValue.setValue(RoleEnum.OPTMinusPARTICIPANT);
        } else if (androidDBId == 3) {
            returnValue.setValue(RoleEnum.NONMinusPARTICIPANT);
        } else {
            // 0
            returnValue.setValue(RoleEnum.REQMinusPARTICIPANT);
        }
        return returnValue;
    }

    /// <summary>
    /// This method translates the ANDROID DB values for Status into
    /// the values of PartStatEnum
    /// </summary>
    /// <param name="androidDBId"></param>
    /// <returns></returns>
    public static PartStatParam AndroiDBIdToStatus(int androidDBId) {
        // 4 is checked before 3, but the order does not matter because each branch compares for
        // equality. 3 and every unlisted value, for example 0 or 5, both yield NEEDSMinusACTION,
        // so only 1, 2 and 4 produce a status other than NEEDS-ACTION.
        PartStatParam returnValue = new PartStatParam();
        if (androidDBId == 1) {
            returnValue.setValue(PartStatEnum.ACCEPTED);
        } else if (androidDBId == 2) {
            returnValue.setValue(PartStatEnum.DECLINED);
        } else if (androidDBId == 4) {
            returnValue.setValue(PartStatEnum.TENTATIVE);
        } else if (androidDBId == 3) {
            returnValue.setValue(PartStatEnum.NEEDSMinusACTION);
        } else {
            // 0
            returnValue.setValue(PartStatEnum.NEEDSMinusACTION);
        }
        return returnValue;
    }

    private Date convertLocalTimeToUtcIfNecessary(Date localTime, boolean addUtcParamInstead, boolean isDateOnly) {
        // Without the UTC fallback flag the date is returned unchanged. With it, the device
        // timezone offset valid at that very instant is subtracted, so a daylight-saving offset
        // applies only to instants that fall inside daylight time. Example: offset 7,200,000 ms
        // and time value T gives T − 7,200,000.
        if (addUtcParamInstead) {
            DateHelper dh = new DateHelper();
            // it seems the current date has the device local time
            // and not UTC
            // so we need to subtract the current timezone offset to get UTC time
            int offset = dh.GetCurrentTimezone().getOffset(localTime.getTime());

            // The offset can be negative for timezones west of UTC, in which case this subtraction
            // moves the instant forward instead of back.
            localTime = new Date(localTime.getTime() - offset);
        }
        return localTime;
    }

    /// <summary>
    /// This function is used to export all parent appointments of a calendar
    /// </summary>
    /// <param name="assignedCalendarElementIdentfiier">Identifier of the calendar to parse appointments from</param>
    /// <param name="assignedWebiCalEntry"></param>
    /// <param name="saveExportedAppointmentInDatabase"></param>
    /// <param name="incrementSequenceOnExport"></param>
    /// <param name="exportTimezone"></param>
    /// <returns></returns>
    public SingleValueResult<List<ExportResult>> exportAppointmentForSync(CalendarIdentifier assignedCalendarElementIdentfiier,
                                                 final DBWebiCalEntry assignedWebiCalEntry,
                                                 final boolean saveExportedAppointmentInDatabase,
                                                 boolean incrementSequenceOnExport,
                                                 ExportTimezone exportTimezone) {
        SingleValueResult<List<ExportResult>> returnValue = new SingleValueResult<>(ArrayList.class);
        Cursor returnedCursor = null;
        try {
            // The timezone is resolved once per call and reused for every parent row and, through
            // the recursion, for every child exception, so all dates of one export share the same
            // TZID or UTC handling.
            TimezoneSearchResult timezone = GetTimezoneForExport(exportTimezone);

            // The calendar's numeric Android id is concatenated straight into the selection, so
            // only events of that single calendar are read.
            String queryWhere = databaseAppointmentColumns.getCalendarID() + "=" + assignedCalendarElementIdentfiier.getAndroidDBId();

            // WE ONLY WANT TO ACCESS PARENT APPOINTMENTS - CHILDS WILL BE ADDED LATER DURING BUILDING
            queryWhere += " AND (" + databaseAppointmentColumns.getOriginalId() + " IS NULL OR " + databaseAppointmentColumns.getOriginalId() + "='')";

            //WE ONLY WANT APPOINTMENTS WHICH ARE NOT MARKED FOR DELETION!
            queryWhere += " AND " + databaseAppointmentColumns.getDeletedFlag() + "=0";

            // Ascending start order makes the returned list follow event start times. The
            // recursive child query uses the same ordering.
            String sortOrder = databaseAppointmentColumns.getDtstart() + " ASC";

            returnedCursor = CalendarAccessBase.GetCalendarCursor(getParameterAppointments(), queryWhere, CalendarUriExtensions.Events, sortOrder);

            // Passing null as the parent UID lets each parent keep its stored UID or receive a
            // newly generated one in LoadFillHandleAppDBEntry.
            List<ExportResult> exportedValues =
                    readCalendarDatabaseAppointmentCursor(
                            returnedCursor,
                            assignedWebiCalEntry,
                            saveExportedAppointmentInDatabase,
                            timezone,
                            null,
                            incrementSequenceOnExport);
            returnedCursor.close();

            // Results are copied in only after the whole cursor has been processed. If any row
            // throws, none of this call's exports are added and the error flag is set instead.
            returnValue.getResult().addAll(exportedValues);
        } catch (Exception e) {
            MyLogger.Log(e, "Error during generation of appointment export!");
            // The flag is the only error signal for callers of this overload, because the result
            // list itself stays a normal list.
            returnValue.setHaveErrorsOccured(true);
        }
        return returnValue;
    }

    /// <summary>
    /// This function is used to export a specific appointment
    /// </summary>
    /// <param name="uriToAppointment">Uri of the appointment to export</param>
    /// <param name="assignedWebiCalEntry"></param>
    /// <param name="saveExportedAppointmentInDatabase"></param>
    /// <param name="incrementSequenceOnExport"></param>
    /// <param name="exportTimezone"></param>
    /// <returns></returns>
    public ExportResult exportAppointmentForSync(Uri uriToAppointment,
                                                 final DBWebiCalEntry assignedWebiCalEntry,
                                                 final boolean saveExportedAppointmentInDatabase,
                                                 boolean incrementSequenceOnExport,
                                                 ExportTimezone exportTimezone) {
        ExportResult result = null;
        Cursor returnedCursor = null;
        try {
            // A null exportTimezone makes the switch in GetTimezoneForExport throw, which ends up
            // in the catch below and returns null.
            TimezoneSearchResult timezone = GetTimezoneForExport(exportTimezone);
            // Opens a cursor on the single event behind the URI. The same row reader as the
            // calendar-wide export is then used, including its child recursion and optional
            // saving.
            returnedCursor = CalendarAccessBase.GetCalendarCursor(getParameterAppointments(), uriToAppointment);
            List<ExportResult> exportedValues = readCalendarDatabaseAppointmentCursor(
                    returnedCursor,
                    assignedWebiCalEntry,
                    saveExportedAppointmentInDatabase,
                    timezone,
                    null,
                    incrementSequenceOnExport);
            // A URI that matches no row gives an empty list and therefore null. If several rows
            // are returned, only the first export is kept.
            result = ListHelper.FirstOrNull(exportedValues);
            returnedCursor.close();
        } catch (Exception e) {
            MyLogger.Log(e, "Error during generation of appointment export!");
        }
        return result;
    }

    public List<iCalAttendee> exportAttendeesForAppointment(Uri uriToAppointment) {
        List<iCalAttendee> returnValues = new ArrayList<>();
        try {
            if (uriToAppointment != null) {
                // The last path segment is taken as the event id, so a URI ending in /42 gives the
                // selection event_id=42. A URI without a numeric last segment produces a selection
                // that matches nothing or fails in the query.
                String attendeeQuery = "event_id=" + uriToAppointment.getLastPathSegment();

                Cursor returnedCursor = CalendarAccessBase.GetCalendarCursor(_paramtersAttendee,
                        attendeeQuery,
                        CalendarUriExtensions.Attendees);

                // Only rows whose relationship is attendee are converted, so organizer rows of the
                // same event are not included here.
                List<Tuple<iCalAttendee, AppDBAttendeeNew>> attendeeRecord = readCalendarDatabaseAttendeeCursor(returnedCursor);
                if (returnedCursor != null && !returnedCursor.isClosed()) {
                    returnedCursor.close();
                }

                if (ListHelper.HasValues(attendeeRecord)) {
                    for (Tuple<iCalAttendee, AppDBAttendeeNew> attendee : attendeeRecord) {
                        // The paired database records are dropped. This method only returns the
                        // iCalendar elements and stores nothing.
                        returnValues.add(attendee.getElement1());
                    }
                }
            } else {
                // A null URI is logged and yields an empty list rather than null, and so does any
                // exception.
                MyLogger.Warn("Appointment uri was null for reading attendees!");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error reading attendees for specific appointments uri. Uri:" + uriToAppointment);
        }
        return returnValues;
    }

    private String getMailPartBeforeAt(String mail) {
        String returnValue = "";
        if (!StringUtilsNew.IsNullOrEmpty(mail) && mail.contains("@")) {
            // Returns the text before the first @, so info@host gives info. A null or empty
            // address, or one without @, gives an empty string, which callers then use as the CN.
            returnValue = mail.substring(0, mail.indexOf('@'));
        }
        return returnValue;
    }

    private TimezoneSearchResult GetTimezoneForExport(ExportTimezone exportTimezone) {
        TimezoneSearchResult timezone = null;
        // Each of the two ExportTimezone constants sets a result. Only a null argument, which
        // makes the switch throw, or a future constant reaching the default case would leave the
        // timezone unset.
        switch (exportTimezone) {
            case ForceUTCTimezone: {
                timezone = TimezoneForExportHelper.getiCalendarUTCTimezone();
                break;
            }
            case TryUsingDeviceLocalTimezone: {
                timezone = TimezoneForExportHelper.getiCalendarDeviceTimezoneDateParam();
                break;
            }
            default:
                break;
        }
        return timezone;
    }

    private void HandleDescription(Cursor returnedCursor, int descriptionColumnPosition, final VEventContainer vEventE) {
        try {
            // A null or empty description adds no DESCRIPTION element at all, unlike the summary,
            // which is always added.
            String descrption = returnedCursor.getString(descriptionColumnPosition);
            if (!StringUtilsNew.IsNullOrEmpty(descrption)) {
                iCalDescription currentDescription = new iCalDescription();
                currentDescription.setDescription(descrption);
                vEventE.AddElement(currentDescription);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting descrption");
        }
    }

    private boolean HandleEventColor(Cursor returnedCursor, int eventColorColumnPosition, final VEventContainer vEventE) {
        boolean eventColorAdded = false;
        // When event colors should not be used, the method returns false before touching the
        // cursor. As a result no COLOR property is added and the caller skips the color cleanup
        // step.
        boolean shouldEventColorBeConsidered = EventColorManagement.shoudlEventColorsBeUsed();

        if (!shouldEventColorBeConsidered) {
            return false;
        }

        try {
            String currentEventColor = returnedCursor.getString(eventColorColumnPosition);
            if (!StringUtilsNew.IsNullOrEmpty(currentEventColor)) {
                // The column is read as text and parsed as an Android color int. A non-numeric
                // value throws NumberFormatException, which is logged, and the method returns
                // false.
                ParserColor currentEventColorParsed = EventColorManagement.fromAndroidColorInt(Integer.parseInt(currentEventColor));

                // we will try to translate it to a color which should be representable using CSS2 colors!
                CSSColorHelper cssHelper = new CSSColorHelper();
                // The Android color is mapped to the nearest CSS color, since the COLOR property
                // carries a color name rather than a numeric value.
                SingleValueResult<ParserColor> CSSEventColor = cssHelper.getClosestCSSColor(currentEventColorParsed);

                if (CSSEventColor != null && CSSEventColor.hasValue()) {
                    ParserColor cssRepresentableColor = CSSEventColor.getResult();
                    // only add the color if it can be named by a css color
                    if (cssRepresentableColor.colorIsRepresentableByCSSColor()) {

                        iCalColor colorRepesentingEventColor = new iCalColor();
                        colorRepesentingEventColor.setColor(cssRepresentableColor.getCssColorName());

                        vEventE.AddElement(colorRepesentingEventColor);
                        // Returning true tells readCalendarDatabaseAppointmentCursor to strip
                        // stored unrecognized entries starting with the color property's prefix,
                        // so a color restored from the app database does not appear twice.
                        eventColorAdded = true;
                    }
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting event color");
        }

        return eventColorAdded;
    }

    private void HandleLocation(Cursor returnedCursor, int locationColumnPosition, final VEventContainer vEventE) {
        try {
            // Only a non-empty location produces a LOCATION element.
            String location = returnedCursor.getString(locationColumnPosition);
            if (!StringUtilsNew.IsNullOrEmpty(location)) {
                iCalLocation currentLocation = new iCalLocation();
                currentLocation.setLocation(location);
                vEventE.AddElement(currentLocation);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting location");
        }
    }

    private boolean HandleMultiValueUtcDate(Cursor returnedCursor, ParamParseElementSimpleListValues<ParsedDate> elementToHandle, int columnIndex, TimezoneSearchResult timezoneSettings) {
        boolean succesImport = false;
        try {
            String dateMultiVal = returnedCursor.getString(columnIndex);

            if (!StringUtilsNew.IsNullOrEmpty(dateMultiVal)) {
                // The column holds comma-separated date strings in the default format. Each one
                // becomes a separate value of the same multi-value element.
                String[] sDates = dateMultiVal.split(",");

                boolean onlyDateValues = true;
                for (String currentDate : sDates) {
                    //DefaultFormat-dates
                    ParsedDate exDate = DateHelper.convertFromString(currentDate);
                    // Each value is first aligned to the export timezone, either converted to UTC
                    // or to local time, before its date-only state is checked.
                    exDate = prepareForTimezone(timezoneSettings, exDate);

                    if (!exDate.isDateOnly()) {
                        onlyDateValues = false;
                    }
                    elementToHandle.AddValue(exDate);
                }

                // TZID is added only when at least one value carries a time and the export is not
                // using the UTC fallback. Example: one date-only value plus one date-time value
                // with a parseable zone gives TZID but no VALUE=DATE.
                if (!onlyDateValues && !timezoneSettings.useUtcFallBack()) {
                    elementToHandle.getParams().AddElement(timezoneSettings.getTimezoneID());
                }

                // Only a list made entirely of date-only values gets VALUE=DATE, and such a list
                // never gets TZID from the branch above.
                if (onlyDateValues) {
                    elementToHandle.getParams().AddElement(new ValueParam(ValueEnum.DATE));
                }

                // Success means at least one value was added. If an exception interrupts the loop,
                // the values parsed before it stay in the element, but the method returns false.
                succesImport = !elementToHandle.isEmpty();
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting multi date");
        }
        return succesImport;
    }

    private void HandlEndDateAndDuration(Cursor returnedCursor, int startDateColumnPosition, int endDateColumnPosition, int durationColumnPosition,
                                         boolean isAllDay, final VEventContainer vEventE, TimezoneSearchResult timezoneSearchResults) {
        try {
            // The end column is read first as the fallback. It is replaced whenever a duration
            // string exists.
            long endDateInMSec = returnedCursor.getLong(endDateColumnPosition);
            String duration = returnedCursor.getString(durationColumnPosition);

            // if a duration is available, we prefer this value over dtEndTime
            if (!StringUtilsNew.IsNullOrEmpty(duration)) {
                long startDateMSec = returnedCursor.getLong(startDateColumnPosition);
                Period currentDuration = new Period();
                currentDuration.Parse(duration);
                // Example: start at 1,000,000 ms with a duration whose parsed length is 3,600,000
                // ms gives an end of 4,600,000 ms.
                endDateInMSec = startDateMSec + currentDuration.GetDurationInMillisec();
            }

            Date endDate = new Date(endDateInMSec);

            iCalDtEnd currentDtEnd = new iCalDtEnd();

            // All-day ends get VALUE=DATE and never a TZID, even when a parseable timezone was
            // found.
            if (isAllDay) {
                currentDtEnd.getParams().AddElement(new ValueParam(ValueEnum.DATE));

                // HandleStartDate applies the same one-day shift under the same setting, so the
                // exported all-day span keeps its length.
                if (AppState.getInstance().getSettings().UseWorkaroundAllDayShiftBackByOneDayDuringExport()) {
                    // all day values carry no timezone, so with this workaround enabled
                    // the date is shifted by one day
                    endDate = DateHelper.addOneDay(endDate);
                }
            } else if (timezoneSearchResults.foundParseableTimezone()) {
                currentDtEnd.getParams().AddElement(timezoneSearchResults.getTimezoneID());
            }
            // The UTC shift happens after the parameters are chosen and before the ParsedDate is
            // built, so the stored instant and the UTC flag agree.
            endDate = convertLocalTimeToUtcIfNecessary(endDate, timezoneSearchResults.useUtcFallBack(), isAllDay);
            // The ParsedDate flags are the UTC fallback and the all-day state, which control
            // whether the date is written as UTC and whether only the date part is used.
            currentDtEnd.setDate(new ParsedDate(endDate, timezoneSearchResults.useUtcFallBack(), isAllDay));
            vEventE.AddElement(currentDtEnd);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting end date");
        }
    }

    private void HandleRDate(Cursor returnedCursor, int rDatePosition, boolean isAllDay, Date startDate, final VEventContainer vEventE, TimezoneSearchResult timezoneSearchResult) {
        String rDate = null;
        try {
            rDate = returnedCursor.getString(rDatePosition);
            if (!StringUtilsNew.IsNullOrEmpty(rDate)) {
                iCalRDate currentRDate = new iCalRDate();
                // TZID is added before the entries are examined, so a parseable zone puts it on
                // the RDATE even when every entry turns out to be date-only or a period.
                if (timezoneSearchResult.foundParseableTimezone()) {
                    currentRDate.getParams().AddElement(timezoneSearchResult.getTimezoneID());
                }

                // Entries are comma-separated. Each entry is either a plain date, a start/duration
                // period or a start/end period.
                String[] sRDates = rDate.split(",");

                boolean allRDatesAreDateOnly = true;
                boolean allRDatesArePeriods = true;
                for (String currentRDateItem : sRDates) {
                    // A slash marks a period. Only the parts at index 0 and 1 are used, so any
                    // further slash-separated parts are ignored.
                    if (currentRDateItem.contains("/")) {
                        // we have a period or end date
                        String[] splits = currentRDateItem.split("/");

                        // build the start date
                        ParsedDate startRDate = DateHelper.convertFromString(splits[0]);
                        startRDate = prepareForTimezone(timezoneSearchResult, startRDate);

                        // the second parameter can be a period OR an end date
                        // we search for "P" to see if we got a Period
                        String eventDateOrDuration = splits[1];

                        // Any P in the second part is read as a duration. Anything else is parsed
                        // as an end date and aligned to the export timezone just like the start.
                        if (eventDateOrDuration.contains("P")) {
                            // we got a duration
                            Period currentPeriodDuration = new Period();
                            currentRDate.AddValue(new RDateParsedValue(startRDate, currentPeriodDuration.Parse(eventDateOrDuration)));
                        } else {
                            // we got an end date
                            ParsedDate endRDate = DateHelper.convertFromString(eventDateOrDuration);
                            endRDate = prepareForTimezone(timezoneSearchResult, endRDate);
                            currentRDate.AddValue(new RDateParsedValue(startRDate, endRDate));
                        }
                    } else {
                        // simple date
                        // date will be in default format
                        ParsedDate convertedDate = DateHelper.convertFromString(currentRDateItem);
                        convertedDate = prepareForTimezone(timezoneSearchResult, convertedDate);
                        // Only plain dates decide the date-only flag. Period entries never clear
                        // it, so periods mixed with date-only plain entries still give VALUE=DATE.
                        if (!convertedDate.isDateOnly()) {
                            allRDatesAreDateOnly = false;
                        }

                        currentRDate.AddValue(new RDateParsedValue(convertedDate));
                        allRDatesArePeriods = false;
                    }
                }

                // if everything is a perid we add the value tag to indicate this
                if (allRDatesArePeriods) {
                    currentRDate.getParams().AddElement(new ValueParam(ValueEnum.PERIOD));
                } else if (allRDatesAreDateOnly) {
                    currentRDate.getParams().AddElement(new ValueParam(ValueEnum.DATE));
                }

                vEventE.AddElement(currentRDate);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting rdate date:" + rDate);
        }
    }

    private void HandleRecurrenceID(Cursor returnedCursor, int existingRecurrenceId, int isAllDayFlag, final VEventContainer vEventE, TimezoneSearchResult timezoneRecord) {
        try {
            // This column holds the original instance time, which is set only for exception rows.
            // Parents read 0 there and get no RECURRENCE-ID.
            long recurrenceId = returnedCursor.getLong(existingRecurrenceId);

            if (recurrenceId > 0) {
                boolean isAllDay = false;
                // The all-day state comes from the original all-day column, meaning the state of
                // the replaced occurrence, not from the exception row's own all-day flag.
                int allDayFlag = returnedCursor.getInt(isAllDayFlag);
                if (allDayFlag != 0) {
                    isAllDay = true;
                }
                Date recurrenceIdDate = new Date(recurrenceId);

                iCalDtRecurrenceId recurrenceDate = new iCalDtRecurrenceId();

                if (isAllDay) {
                    recurrenceDate.getParams().AddElement(new ValueParam(ValueEnum.DATE));
                } else if (!isAllDay && timezoneRecord.foundParseableTimezone()) {
                    recurrenceDate.getParams().AddElement(timezoneRecord.getTimezoneID());
                }
                // The recurrence id uses the same UTC shift and flags as DTSTART, so it points at
                // the same instant the parent's occurrence would have.
                recurrenceIdDate = convertLocalTimeToUtcIfNecessary(recurrenceIdDate, timezoneRecord.useUtcFallBack(), isAllDay);
                recurrenceDate.setDate(new ParsedDate(recurrenceIdDate, timezoneRecord.useUtcFallBack(), isAllDay));
                vEventE.AddElement(recurrenceDate);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting recurrence id");
        }
    }

    private void HandleRRule(Cursor returnedCursor, int rRulePosition, final VEventContainer vEventE) {
        try {
            String rRulePosValue = returnedCursor.getString(rRulePosition);
            if (!StringUtilsNew.IsNullOrEmpty(rRulePosValue)) {
                iCalRrule currentRRule = new iCalRrule();
                // The rule text is parsed into a structured rule. If parsing fails, the exception
                // is logged and no RRULE is added, while the rest of the event is still exported.
                currentRRule.Parse(ParserDummyVersion.DummyVersion, rRulePosValue);
                vEventE.AddElement(currentRRule);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting rrule");
        }
    }

    private Date HandleStartDate(Cursor returnedCursor, int startDateColumnPosition, boolean isAllDayValue, final VEventContainer vEventE, TimezoneSearchResult timezone) {
        Date startDate = null;
        try {
            // The stored start is milliseconds since the epoch, as provided by the calendar
            // provider.
            long startDateTmp = returnedCursor.getLong(startDateColumnPosition);
            startDate = new Date(startDateTmp);

            iCalDtStart currentStartDate = new iCalDtStart();

            // All-day starts get VALUE=DATE and no TZID. The optional one-day shift matches the
            // one applied to DTEND.
            if (isAllDayValue) {
                currentStartDate.getParams().AddElement(new ValueParam(ValueEnum.DATE));

                if (AppState.getInstance().getSettings().UseWorkaroundAllDayShiftBackByOneDayDuringExport()) {
                    // all day values carry no timezone, so with this workaround enabled
                    // the date is shifted by one day
                    startDate = DateHelper.addOneDay(startDate);
                }
            } else if (timezone.foundParseableTimezone()) {
                currentStartDate.getParams().AddElement(timezone.getTimezoneID());
            }

            // The UTC shift is applied only when the timezone result asks for the UTC fallback.
            startDate = convertLocalTimeToUtcIfNecessary(startDate, timezone.useUtcFallBack(), isAllDayValue);
            currentStartDate.setDate(new ParsedDate(startDate, timezone.useUtcFallBack(), isAllDayValue));
            vEventE.AddElement(currentStartDate);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting start date");
        }
        // The returned date is already shifted and converted. It is null if reading the column
        // failed before the first assignment.
        return startDate;
    }

    private void HandleStatus(Cursor returnedCursor, int statusPosition, final VEventContainer vEventE) {
        try {
            int status = returnedCursor.getInt(statusPosition);
            iCalStatus currentStatus = new iCalStatus();

            // When the setting is on, every event is exported as CONFIRMED and the stored status
            // value is ignored.
            if (AppState.getInstance().getSettings().ExportAllwaysAsConfirmed()) {
                currentStatus.setValue(StatusEnum.CONFIRMED);
            } else {
                // 0=tencative
                // 1=confirmed
                // 2=cancelled
                switch (status) {
                    case 0: {
                        currentStatus.setValue(StatusEnum.TENTATIVE);
                        break;
                    }
                    case 2: {
                        currentStatus.setValue(StatusEnum.CANCELLED);
                        break;
                    }
                    // Status 1 and any unknown value end here and become CONFIRMED.
                    default: {
                        currentStatus.setValue(StatusEnum.CONFIRMED);
                        break;
                    }
                }
            }

            vEventE.AddElement(currentStatus);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting status");
        }
    }

    private void HandleSummary(Cursor returnedCursor, int summaryColumnPosition, final VEventContainer vEventE) {
        try {
            // Unlike description and location, SUMMARY is always added, even when the title column
            // is null or empty.
            String summary = returnedCursor.getString(summaryColumnPosition);
            iCalSummary currentSummary = new iCalSummary();
            currentSummary.setSummary(summary);
            vEventE.AddElement(currentSummary);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting summary");
        }
    }

    private void HandleTransparency(Cursor returnedCursor, int transparencyPos, final VEventContainer vEventE) {
        try {
            iCalTransp currentTransparency = new iCalTransp();
            // values:
            // 0 OPAQUE
            // 1 TRANSPARENT
            int transparency = returnedCursor.getInt(transparencyPos);
            // Any value other than 1, including unexpected ones, is exported as OPAQUE.
            if (transparency != 1) {
                currentTransparency.setValue(TransparenceEnum.OPAQUE);
            } else {
                currentTransparency.setValue(TransparenceEnum.TRANSPARENT);
            }
            vEventE.AddElement(currentTransparency);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting transparency");
        }
    }

    private void HandleVisibility(Cursor cursor, int columnPosition, final VEventContainer vEventE) {
        try {
            // 0 DEFAULT
            // 1 CONFIDENTIAl
            // 2 PRIVATE
            // 3 PUBLIC
            int visibility = cursor.getInt(columnPosition);
            iCalClass currentClass = new iCalClass();
            // Only 1 and 2 give CONFIDENTIAL and PRIVATE. 0, 3 and any other value are all
            // exported as PUBLIC.
            switch (visibility) {
                case 1: {
                    currentClass.setValue(ClassEnum.CONFIDENTIAL);
                    break;
                }
                case 2: {
                    currentClass.setValue(ClassEnum.PRIVATE);
                    break;
                }
                default:
                    currentClass.setValue(ClassEnum.PUBLIC);
                    break;
            }
            vEventE.AddElement(currentClass);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting visibility");
        }
    }

    /// <summary>
    /// Tries to to load the appointment for this specific uri and updates the information. if necessary. Also assignes the parsed appointment to the corresponding calendar entry
    ///
    /// </summary>
    /// <param name="appointmentUri"></param>
    /// <param name="vEventE"></param>
    /// <param name="correspondingBaseCal"></param>
    /// <param name="uidOfParentEvent"></param>
    /// <param name="increaseSequenceIfNecessary">Should the last modified date and the sequence number be updated?</param>
    /// <returns></returns>
    private AppDBAppointmentNew LoadFillHandleAppDBEntry(Uri appointmentUri, final VEventContainer vEventE, final DBWebiCalEntry correspondingBaseCal, String uidOfParentEvent, boolean increaseSequenceIfNecessary) {
        AppDBAppointmentNew returnValue = null;
        try {
            //load data from database
            returnValue = ListHelper.FirstOrNull(appointmentAppDatabase.GetAppointmentByAndroidLocalUri(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenAlsoTakeWebiCalAppointmentIntoAccount,
                    correspondingBaseCal,
                    appointmentUri,
                    LoadStyle.LoadOnlyParentAppointment));

            // this means we could NOT find anything so
            // create a new appointment for export
            if (returnValue == null) {
                returnValue = new AppDBAppointmentNew();
                returnValue.setAndroidAppointmentSourceCalendarUri(appointmentUri);

                // Exception rows receive the parent's UID from the recursion, so children and
                // parent share one UID as recurring iCalendar events require. Parents get a newly
                // generated UID.
                if (uidOfParentEvent != null) {
                    returnValue.setiCalendarAppointmentUID(uidOfParentEvent);
                } else {
                    returnValue.setiCalendarAppointmentUID(UIDAccessHelper.generateNewUid());
                }
            } else {
                // add all unrecognized values if necessary
                returnValue.getUnsupportedValues().FillUnsupportedValues(vEventE);
                returnValue.setAndroidAppointmentSourceCalendarUri(appointmentUri);
            }

            //this means we need to have the hash value of the current android appointment set
            if (correspondingBaseCal != null && correspondingBaseCal.getWebiCal().get_assignedCalendar().getUpdateDetectionMode() == CalendarEntryUpdateDetection.HashComparison) {
                ExportAppointmentHashFast hashHandler = new ExportAppointmentHashFast();
                final String androidAppointmentHash = hashHandler.generateAppointmentHash(appointmentUri);
                returnValue.getDataAppointmentHash().setAndroidAppointmentHash(androidAppointmentHash);
            }

            //clean up so we don't save values from units which do not produce these values
            returnValue.cleanUpForNewImport();

            //set new associated calendar used during export
            returnValue.setAssignedWebiCal(correspondingBaseCal);

            iCalUID currentAppointmentUID = new iCalUID();
            currentAppointmentUID.setUid(returnValue.getiCalendarAppointmentUID());
            vEventE.AddElement(currentAppointmentUID);

            // add created date
            Date currentAppointmentCreatedDate = returnValue.getiCalendarCreatedDateUTC();
            iCalDtCreated iCalCreatedDate = new iCalDtCreated();
            // The created date is always written as UTC with a time part, never as a date-only
            // value.
            iCalCreatedDate.setDate(new ParsedDate(currentAppointmentCreatedDate, true, false));
            vEventE.AddElement(iCalCreatedDate);

            // Example: with the flag set, a stored sequence of 4 becomes 5 and last-modified
            // becomes now. The flag is passed to child levels too, so each exported exception gets
            // its own increment.
            if (increaseSequenceIfNecessary) {
                returnValue.setiCalendarLastModifiedDateUTC(DateHelper.getCurrentTimeAsUTC());
                returnValue.setSequenceNumber(returnValue.getSequenceNumber() + 1);
            }

            Date lastModifiedDate = returnValue.getiCalendarLastModifiedDateUTC();
            iCalDtLastMod currentLastModifiedDate = new iCalDtLastMod();
            currentLastModifiedDate.setDate(new ParsedDate(lastModifiedDate, true, false));
            vEventE.AddElement(currentLastModifiedDate);

            // add sequence no
            iCalSequence currentSequence = new iCalSequence();
            currentSequence.setValue(returnValue.getSequenceNumber());
            vEventE.AddElement(currentSequence);

            // add date stamp using the current time
            iCalDtStamp currentStamp = new iCalDtStamp();
            // DTSTAMP is always the current time, so it changes on every export even when sequence
            // and last-modified stay the same.
            currentStamp.setDate(new ParsedDate(DateHelper.getCurrentTimeAsUTC(), true, false));
            vEventE.AddElement(currentStamp);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting app db entry");
        }
        return returnValue;
    }

    private void prepareAlarmDescSumAttendee(VEventContainer vEventContainer, VAlarmContainer vAlarmContainer, long eventId, int remindOffsetInMinutes, boolean addSummary, boolean addDescription, boolean addAttendee) {
        if (vEventContainer != null && vAlarmContainer != null) {
            String summaryForAlarm = "";
            String descriptionForAlarm = "";
            String attendeeForAlarm = "";

            // The summary text is also built when only a description is requested, because the
            // alarm description is prefixed with it.
            if (addSummary || addDescription) {
                List<iCalSummary> summaries = ParserLists.GetAllChildsFromList(vEventContainer, new Stack<ElementTypeChilds>() {{
                    add(ElementTypeChilds.Summary);
                }}, iCalSummary.class);
                if (ListHelper.HasValues(summaries)) {
                    // the summary might not exist :(
                    String summary = summaries.get(0).getSummary();
                    if (!StringUtilsNew.IsNullOrEmpty(summary)) {
                        // The localized format receives the event summary and the reminder offset
                        // in minutes as a decimal string, for example 15 for a reminder fifteen
                        // minutes before.
                        summaryForAlarm = String.format(DisplayHelper.HELPER.GetStringForId(R.string.AlarmEventSummaryText), summary, Integer.toString(remindOffsetInMinutes));
                    }
                }
            }

            if (addDescription) {
                List<iCalDescription> descriptions = ParserLists.GetAllChildsFromList(vEventContainer, new Stack<ElementTypeChilds>() {{
                    add(ElementTypeChilds.Description);
                }}, iCalDescription.class);
                if (ListHelper.HasValues(descriptions)) {
                    // the description might not exist :(
                    String description = descriptions.get(0).getDescription();
                    if (!StringUtilsNew.IsNullOrEmpty(description)) {
                        descriptionForAlarm = String.format(DisplayHelper.HELPER.GetStringForId(R.string.AlarmEventDescriptionText), description);
                        if (!StringUtilsNew.IsNullOrEmpty(summaryForAlarm)) {
                            // When both texts exist, the description becomes the summary text, a
                            // space, and then the formatted description.
                            descriptionForAlarm = summaryForAlarm + " " + descriptionForAlarm;
                        }
                    }
                }
            }

            // Fallback chain for the description: formatted description, then the summary text,
            // then a localized not-available text. The alarm therefore never gets an empty
            // description.
            if (StringUtilsNew.IsNullOrEmpty(descriptionForAlarm)) {
                if (!StringUtilsNew.IsNullOrEmpty(summaryForAlarm)) {
                    descriptionForAlarm = summaryForAlarm;
                } else {
                    //the summary might not exist :(
                    descriptionForAlarm = DisplayHelper.HELPER.GetStringForId(R.string.AlarmEventDescriptionTextNotAvailable);
                }
            }


            // The summary falls back to its own localized not-available text only after the
            // description has already used it, so the placeholder summary never leaks into the
            // description.
            if (StringUtilsNew.IsNullOrEmpty(summaryForAlarm)) {
                summaryForAlarm = DisplayHelper.HELPER.GetStringForId(R.string.AlarmEventSummaryTextNotAvailable);
            }


            if (addAttendee) {
                List<iCalOrganizer> organizers = ParserLists.GetAllChildsFromList(vEventContainer, new Stack<ElementTypeChilds>() {{
                    add(ElementTypeChilds.Organizer);
                }}, iCalOrganizer.class);
                // The VEVENT is searched for an ORGANIZER. readCalendarDatabaseAppointmentCursor
                // adds the organizer before it reads alarms, which is what makes this lookup see
                // it.
                if (ListHelper.HasValues(organizers)) {
                    // we already have an organizer in the organizer list so we just copy this value as an attendee which received the alarm
                    iCalOrganizer organizer = organizers.get(0);
                    // If an organizer exists but has no valid mailto or its first address is
                    // empty, no attendee is added at all, and the calendar owner fallback is not
                    // tried.
                    if (organizer != null && organizer.hasValidMailTo()) {
                        final List<String> toAddress = organizer.getMailTo().GetToAddress();
                        if (!StringUtilsNew.IsNullOrEmpty(ListHelper.FirstOrNull(toAddress))) {
                            iCalAttendee currentAttendee = new iCalAttendee();
                            currentAttendee.setMailTo(organizer.getMailTo());
                            vAlarmContainer.AddElement(currentAttendee);
                        }
                    }
                } else {
                    // Without an organizer, the owner address of the event's calendar is used as
                    // the alarm recipient.
                    CalendarObject cO = DeviceCalendarInteraction.GetCalendarBasedOnEventId(eventId);
                    String attendeeAdressPart = "";

                    if (cO != null && !StringUtilsNew.IsNullOrEmpty(cO.getCalendarOwnerMailAddress())) {
                        attendeeAdressPart = cO.getCalendarOwnerMailAddress();
                    }

                    // use the calendar owner or at least create something
                    MailTo mailTo = new MailTo();
                    // When the calendar has no owner address, a fixed placeholder address is used
                    // so that the alarm still gets an attendee.
                    mailTo.AddToAddress(StringUtilsNew.ReturnStringOrDefault(attendeeAdressPart, "NoOrganizer@organizer.example"));
                    iCalAttendee attendee = new iCalAttendee();
                    attendee.setMailTo(mailTo);
                    vAlarmContainer.AddElement(attendee);
                }
            }
            if (addSummary) {
                iCalSummary summaryElement = new iCalSummary();
                summaryElement.setSummary(summaryForAlarm);
                vAlarmContainer.AddElement(summaryElement);
            }
            if (addDescription) {
                iCalDescription descriptionElement = new iCalDescription();
                descriptionElement.setDescription(descriptionForAlarm);
                vAlarmContainer.AddElement(descriptionElement);
            }
        }
    }

    public ParsedDate prepareForTimezone(TimezoneSearchResult timezoneForExport, ParsedDate parsedDate) {
        // A null timezone result returns the date unchanged. Otherwise the date is converted
        // toward UTC or toward local time, depending on the fallback flag.
        if (timezoneForExport != null) {
            if (timezoneForExport.useUtcFallBack()) {
                parsedDate = DateHelper.convertToUtcIfNotUtcAssumesLocal(parsedDate);
            } else {
                parsedDate = DateHelper.convertToLocalDateIfUtc(parsedDate);
            }
        }
        return parsedDate;
    }

    private void readAlarmsForAppointment(AppDBAppointmentNew appDBAppointment, VEventContainer currentVEvent, int appointmentId) {
        try {
            Cursor returnedCursor;
            // Reminders are selected by the event id of the row that is being exported.
            String alarmQuery = "event_id=" + appointmentId;

            returnedCursor = CalendarAccessBase.GetCalendarCursor(_parameterAlarm,
                    alarmQuery,
                    CalendarUriExtensions.VAlarms);

            List<Tuple<IParserElement, AppDBAlarmNew>> parsedAlarms = readCalendarDatabaseAlarmCursor(returnedCursor, currentVEvent);

            if (returnedCursor != null && !returnedCursor.isClosed()) {
                returnedCursor.close();
            }

            // Each alarm's database record is attached to the appointment, and its VALARM goes
            // into one list container. No reminders means no alarm list element is added.
            if (ListHelper.HasValues(parsedAlarms)) {
                VAlarmListContainer alarmsForEvent = new VAlarmListContainer();
                for (Tuple<IParserElement, AppDBAlarmNew> vAlarms : parsedAlarms) {
                    appDBAppointment.AddAlarm(vAlarms.getElement2());
                    alarmsForEvent.AddElement(vAlarms.getElement1());
                }
                currentVEvent.AddElement(alarmsForEvent);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting alarms");
        }
    }

    private boolean readAttendeesForAppointment(VEventContainer currentVEvent, AppDBAppointmentNew appDBAppointment, String selectionForAttendees) {
        try {
            Cursor returnedCursor = CalendarAccessBase.GetCalendarCursor(_paramtersAttendee,
                    selectionForAttendees,
                    CalendarUriExtensions.Attendees);

            List<Tuple<iCalAttendee, AppDBAttendeeNew>> attendeeRecord = readCalendarDatabaseAttendeeCursor(returnedCursor);
            // The cursor is closed right after reading, before the results are used.
            returnedCursor.close();

            if (ListHelper.HasValues(attendeeRecord)) {
                ArrayListParserElementContainer<iCalAttendee> allAttendees =
                        new ArrayListParserElementContainer<>(ElementTypeChilds.AttendeeList, iCalAttendee.class);


                for (Tuple<iCalAttendee, AppDBAttendeeNew> attendee : attendeeRecord) {
                    appDBAppointment.AddAttendee(attendee.getElement2());
                    allAttendees.AddElement(attendee.getElement1());
                }

                currentVEvent.AddElement(allAttendees);
            }
            // True only when at least one attendee row was found. The caller uses this to decide
            // whether to export the organizer.
            return ListHelper.HasValues(attendeeRecord);
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting attendee");
        }
        return false;
    }

    /// <summary>
    /// Given an cursor to an alarm entry this function will be called
    /// to handle the alarm for this specific android DB entry
    /// </summary>
    /// <param name="cursorWithOneEntryToParse"></param>
    private List<Tuple<IParserElement, AppDBAlarmNew>> readCalendarDatabaseAlarmCursor(Cursor cursorWithOneEntryToParse, VEventContainer vEventContainer) {

        List<Tuple<IParserElement, AppDBAlarmNew>> parsedElements = new ArrayList<>();
        // moveToFirst is used here, so a null or empty cursor simply returns an empty list.
        if (cursorWithOneEntryToParse != null && cursorWithOneEntryToParse.moveToFirst()) {
            final int methodPosition = cursorWithOneEntryToParse.getColumnIndex(CalendarContract.Reminders.METHOD);
            final int minutesPreNotifyPosition = cursorWithOneEntryToParse.getColumnIndex(CalendarContract.Reminders.MINUTES);
            final int alarmIdPosition = cursorWithOneEntryToParse.getColumnIndex(CalendarContract.Reminders._ID);
            final int eventIdPosition = cursorWithOneEntryToParse.getColumnIndex(CalendarContract.Reminders.EVENT_ID);


            do {
                int minutesPreNotify = cursorWithOneEntryToParse.getInt(minutesPreNotifyPosition);
                int androidDbAlarmId = cursorWithOneEntryToParse.getInt(alarmIdPosition);
                int method = cursorWithOneEntryToParse.getInt(methodPosition);
                int evenetIDForAlarm = cursorWithOneEntryToParse.getInt(eventIdPosition);


                // create the alarm container
                VAlarmContainer vAlarmE = new VAlarmContainer();

                {
                    // create the trigger period
                    Period triggerPeriod = new Period();
                    triggerPeriod.setMinute(minutesPreNotify);
                    // Only a zero or negative minute value counts as positive. Example: 15 minutes
                    // gives a 15-minute trigger that is not positive, while 0 gives a positive
                    // zero-length trigger.
                    triggerPeriod.setPositive(minutesPreNotify <= 0);

                    iCalTrigger currentTrigger = new iCalTrigger();
                    currentTrigger.setPeriodValue(triggerPeriod);
                    vAlarmE.AddElement(currentTrigger);
                }

                boolean addSummary = false;
                boolean addDescription = false;
                boolean addAttendee = false;
                AppDBAlarmNew masterAlarm;
                {
                    // build the alarm content URI
                    String uriString = CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.VAlarms).toString() + "/" + String.valueOf(androidDbAlarmId);

                    Uri uri = Uri.parse(uriString);

                    // access to the "master" record of this alarm
                    // THE UNSUPPORTED VALUES MUST BE COPIED TO THE NEXT APPOINTMENT!
                    masterAlarm = ListHelper.FirstOrNull(alarmAppDatabase.GetAlarmsByAndroidLocalUri(uri));

                    // handle the case there are unsupported values which should be added to an existing value!
                    if (masterAlarm != null && masterAlarm.getUnsupportedValues().hasValues()) {
                        ArrayListParserElementContainer<iCalUnrecognized> unrecognizedValues =
                                masterAlarm.getUnsupportedValues().FillUnsupportedValues(vAlarmE);

                        // An ACTION is required on a VALARM, so DISPLAY is added when the stored
                        // values lack one. Summary and attendee are never added in this branch.
                        if (!masterAlarm.getUnsupportedValues().containsKeyIgnoreCase("ACTION")) {
                            // the cached data doesn't contain a "action" identifier but is it required!, so let's assume it's an display
                            iCalUnrecognized unrecognizedValue = new iCalUnrecognized();
                            unrecognizedValue.setValue("ACTION:DISPLAY");
                            unrecognizedValues.AddElement(unrecognizedValue);
                        }

                        // A description is generated only when the stored values carry none, so a
                        // stored DESCRIPTION is never duplicated.
                        if (!masterAlarm.getUnsupportedValues().containsKeyIgnoreCase("DESCRIPTION")) {
                            // in this case we might want to add a specific message to the description explaining it was create automatically
                            addDescription = true;
                        }
                    } else {
                        // handle case where the alarm is completly new or we don't "save" the original alarm at all
                        masterAlarm = new AppDBAlarmNew(uri);

                        // add the mandatory a action describing this an alarm using the display value
                        ArrayListParserElementContainer<iCalUnrecognized> unrecognizedValues =
                                new ArrayListParserElementContainer<>(ElemenTypeUniversal.UnrecognizedList, iCalUnrecognized.class);
                        // The container is added to the alarm before it is filled. Later additions
                        // therefore still appear, because the alarm holds the same list object.
                        vAlarmE.AddElement(unrecognizedValues);

                        // Email reminders get ACTION:EMAIL together with a summary, a description
                        // and an attendee. Every other method is exported as a DISPLAY alarm with
                        // only a description.
                        if (method == CalendarContract.Reminders.METHOD_EMAIL) {
                            iCalUnrecognized unrecognizedValue = new iCalUnrecognized();
                            unrecognizedValue.setValue("ACTION:EMAIL");
                            unrecognizedValues.AddElement(unrecognizedValue);

                            // email alarms get a summary, a description and an attendee
                            addSummary = true;
                            addAttendee = true;
                            addDescription = true;
                        } else {
                            iCalUnrecognized unrecognizedValue = new iCalUnrecognized();
                            unrecognizedValue.setValue("ACTION:DISPLAY");
                            unrecognizedValues.AddElement(unrecognizedValue);
                            addDescription = true;
                        }
                    }
                }

                // The VEVENT must already contain its summary, description and organizer at this
                // point, since those are read back to build the alarm texts.
                prepareAlarmDescSumAttendee(vEventContainer, vAlarmE, evenetIDForAlarm, minutesPreNotify, addSummary, addDescription, addAttendee);

                parsedElements.add(new Tuple<IParserElement, AppDBAlarmNew>(vAlarmE, masterAlarm));
            } while (cursorWithOneEntryToParse.moveToNext());
        }
        return parsedElements;
    }

    /// <summary>
    /// This function is used to read the calendar cursor with not completly handled currently element
    /// </summary>
    /// <param name="openCursor">Open cursor to parse</param>
    /// <param name="assignedWebiCalEntry">The database record of the currently handled calendar</param>
    /// <param name="saveExportedAppointmentInDatabase"></param>
    /// <param name="timezone">Used timezone for export</param>
    /// <param name="parentAppointmentUID"></param>
    /// <param name="incrementSequenceOnOnExport"></param>
    private List<ExportResult> readCalendarDatabaseAppointmentCursor(final Cursor openCursor,
                                                                     final DBWebiCalEntry assignedWebiCalEntry,
                                                                     final boolean saveExportedAppointmentInDatabase,
                                                                     TimezoneSearchResult timezone,
                                                                     String parentAppointmentUID,
                                                                     boolean incrementSequenceOnOnExport) {

        List<ExportResult> exportResults = new ArrayList<>();

        // The cursor is expected to sit before its first row. An empty cursor skips the loop and
        // returns an empty list.
        boolean successNext = openCursor.moveToNext();

        // as we will need values in the appointment several times
        // it is - especially for child appointments - usefull to open it once
        int POS_OF_ID = openCursor.getColumnIndex(databaseAppointmentColumns.getId());
        int POS_OF_ORIGINAL_INSTANCE_TIME = openCursor.getColumnIndex(databaseAppointmentColumns.getOriginalInstanceTime());
        int POS_OF_ORIGINAL_ISALLDAY = openCursor.getColumnIndex(databaseAppointmentColumns.getOriginalAllDay());
        int POS_OF_SUMMARY = openCursor.getColumnIndex(databaseAppointmentColumns.getTitle());
        int POS_OF_DESCRIPTION = openCursor.getColumnIndex(databaseAppointmentColumns.getDescription());
        int POS_OF_DTSTART = openCursor.getColumnIndex(databaseAppointmentColumns.getDtstart());
        int POS_OF_DTEND = openCursor.getColumnIndex(databaseAppointmentColumns.getDtend());
        int POS_OF_DURATION = openCursor.getColumnIndex(databaseAppointmentColumns.getDuration());
        int POS_OF_ISALLDAY = openCursor.getColumnIndex(databaseAppointmentColumns.getAllDay());
        int POS_OF_LOCATION = openCursor.getColumnIndex(databaseAppointmentColumns.getLocation());
        int POS_OF_RRULE = openCursor.getColumnIndex(databaseAppointmentColumns.getRrule());
        int POS_OF_EXDATE = openCursor.getColumnIndex(databaseAppointmentColumns.getExdate());
        int POS_OF_RDATE = openCursor.getColumnIndex(databaseAppointmentColumns.getRdate());
        int POS_OF_STATUS = openCursor.getColumnIndex(databaseAppointmentColumns.getStatus());
        int POS_OF_VISIBILTY = openCursor.getColumnIndex(databaseAppointmentColumns.getVisibility());
        int POS_OF_TRANSPARENCY = openCursor.getColumnIndex(databaseAppointmentColumns.getTransparency());

        // -1 marks the color column as unavailable on platforms without event colors.
        int POS_OF_EVENT_COLOR = - 1;

        if (EventColorManagement.areEventColorsSupported()) {
            POS_OF_EVENT_COLOR = openCursor.getColumnIndex("eventColor");
        }

        int currentExportedElements = 0;
        int numOfAllExportedElements = openCursor.getCount();


        // itterate
        while (successNext) {
            currentExportedElements++;
            // Progress uses the counts of the current cursor only. A child recursion therefore
            // reports its own count and position while its parent row is being processed.
            SimpleOperationInfoNotifications.PUBLISH.NotifyUserAboutExportState(numOfAllExportedElements, currentExportedElements);

            int appointmentId = openCursor.getInt(POS_OF_ID);
            boolean isAllDay = openCursor.getInt(POS_OF_ISALLDAY) != 0;

            // build the appointment content URI get access to a single child and it's settings

            Uri currentAppointmentUri = Uri.parse(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + String.valueOf(appointmentId));


            // A new VEVENT is built per row. The order of the helper calls below fixes the order
            // of the properties in it.
            VEventContainer vEvent = new VEventContainer();

            // Summary and description are added first because the alarm builder later reads them
            // from this container.
            HandleSummary(openCursor, POS_OF_SUMMARY, vEvent);
            HandleDescription(openCursor, POS_OF_DESCRIPTION, vEvent);
            // The start date helper both adds DTSTART and returns the prepared date.
            Date startDate = HandleStartDate(openCursor, POS_OF_DTSTART, isAllDay, vEvent, timezone);

            HandlEndDateAndDuration(openCursor, POS_OF_DTSTART, POS_OF_DTEND, POS_OF_DURATION, isAllDay, vEvent, timezone);
            HandleLocation(openCursor, POS_OF_LOCATION, vEvent);

            boolean addedCssColor = HandleEventColor(openCursor, POS_OF_EVENT_COLOR, vEvent);

            HandleRRule(openCursor, POS_OF_RRULE, vEvent);

            // EXDATE and RDATE values are aligned to the export timezone, just like DTSTART.
            HandleEXDate(openCursor, timezone, POS_OF_EXDATE, vEvent);
            HandleRDate(openCursor, POS_OF_RDATE, isAllDay, startDate, vEvent, timezone);
            HandleStatus(openCursor, POS_OF_STATUS, vEvent);
            HandleVisibility(openCursor, POS_OF_VISIBILTY, vEvent);
            HandleTransparency(openCursor, POS_OF_TRANSPARENCY, vEvent);


            // Called after the properties are added, so stored unsupported values and the UID,
            // sequence and date stamps are appended after them.
            AppDBAppointmentNew matchingAppDatabaseAppointment = LoadFillHandleAppDBEntry(currentAppointmentUri, vEvent, assignedWebiCalEntry, parentAppointmentUID, incrementSequenceOnOnExport);

            boolean shouldAttendeesBeExportedAssumingNoEntriesExistForEvent; // assume default

            // check
            shouldAttendeesBeExportedAssumingNoEntriesExistForEvent = !AppState.getInstance().getSettings().DoNotExportAttendees();

            // A calendar's own attendee handling overrides the global default. Any other handling
            // value keeps the default.
            if (assignedWebiCalEntry != null && assignedWebiCalEntry.getHasWebiCal()) {
                WebiCal currentWebiCal = assignedWebiCalEntry.getWebiCal();
                switch (currentWebiCal.getExportAttendeeHandling()) {
                    case ExportAttendees: {
                        shouldAttendeesBeExportedAssumingNoEntriesExistForEvent = true;
                        break;
                    }
                    case DoNotExportAttendees: {
                        shouldAttendeesBeExportedAssumingNoEntriesExistForEvent = false;
                        break;
                    }
                    default:
                        break;
                }
            }


            if (shouldAttendeesBeExportedAssumingNoEntriesExistForEvent) {
                String selectionForAttendees = "event_id=" + appointmentId;

                boolean readAttendeees = readAttendeesForAppointment(vEvent, matchingAppDatabaseAppointment, selectionForAttendees);

                // the organizer is only skipped if there are no attendees and the workaround is enabled
                if (readAttendeees || !AppState.getInstance().getSettings().GetWorkaroundForNotExportOrganizerIfPossible()) {
                    readOrganizerForAppointment(vEvent, matchingAppDatabaseAppointment, selectionForAttendees);
                }
            }
            // Alarms are read after the organizer because email alarms copy the organizer's
            // address as their attendee.
            readAlarmsForAppointment(matchingAppDatabaseAppointment, vEvent, appointmentId);

            // Only exception rows carry an original instance time, so parents get no RECURRENCE-ID
            // here.
            HandleRecurrenceID(openCursor, POS_OF_ORIGINAL_INSTANCE_TIME, POS_OF_ORIGINAL_ISALLDAY, vEvent, timezone);


            // now get the exception cursor if existing and add the entries for it
            // the selection for this cursor is original_id=id
            {
                // Exception rows point to this row through their original id, so they are selected
                // by this row's id.
                String selection = databaseAppointmentColumns.getOriginalId() + "=" + appointmentId;

                String sortOrder = databaseAppointmentColumns.getDtstart() + " ASC";
                Cursor openExceptionCursor = CalendarAccessBase.GetCalendarCursor(getParameterAppointments(), selection, CalendarUriExtensions.Events, sortOrder);
                // Children are exported with saving off and with the parent's UID. Their own rows
                // trigger another child query, which usually returns nothing.
                List<ExportResult> exportChildResults = readCalendarDatabaseAppointmentCursor(openExceptionCursor, assignedWebiCalEntry, false, timezone, matchingAppDatabaseAppointment.getiCalendarAppointmentUID(), incrementSequenceOnOnExport);
                openExceptionCursor.close();
                for (ExportResult currentExportChildResult : exportChildResults) {
                    // Child records are linked to the parent record, and the child VEVENTs go into
                    // the parent's child container rather than into the result list.
                    matchingAppDatabaseAppointment.AddChilds(currentExportChildResult.getMatchingAppDatabaseAppointment());
                    vEvent.AddToChildContainer(currentExportChildResult.getvEventContainer());
                }


                // Only the top level saves, because the recursion passes false. The parent and all
                // attached children are written in one pass.
                if (saveExportedAppointmentInDatabase) {
                    appointmentAppDatabase.UpdateOrInsert(matchingAppDatabaseAppointment);
                    // be sure to add all data associated with the appdb data
                    for (AppDBAppointmentNew addChild : matchingAppDatabaseAppointment.GetChildsOfThisAppointment()) {
                        appointmentAppDatabase.UpdateOrInsert(addChild);
                    }
                }
            }

            // let us see if there is something we might want to change for
            // rfc support of this element
            PrefixHelper.removePrefixIfNecessary(assignedWebiCalEntry, vEvent);

            if (addedCssColor) {
                // Stored entries starting with the color prefix are removed only when a COLOR
                // property was added, so an event without a mapped color keeps its stored color
                // value.
                CleanUpXperAndUnrec.cleanUp(vEvent, new iCalColor().GetStartsWith());
            }

            // The cancelled-child workaround runs after the children are attached to vEvent, and
            // only for calendars the check approves.
            if (RecurringInstanceDeletionAppInternal.shouldApplyCancelledChildWorkaround(assignedWebiCalEntry)) {
                // add exdates for cancelled child instances
                DeletedRecurringEventsWorkaround.addExdatesForCancceledStates(vEvent);
            }

            //add parsed data to results
            ExportResult result = new ExportResult(vEvent, matchingAppDatabaseAppointment);
            // Only parents of this cursor level land in the results. Children are reachable
            // through their parent's container and record.
            exportResults.add(result);

            // A notification is published for every exported row, including the exception rows
            // exported by the recursion.
            AppOperationNotificationPublisher.PUBLISH().publishNotification(new ExportedASingleAppointmentNotify(vEvent));

            successNext = openCursor.moveToNext();
        }
        return exportResults;
    }

    private void HandleEXDate(Cursor currentCursor, TimezoneSearchResult timezone, int posOfExdate, VEventContainer vEvent) {
        // The EXDATE element is filled first and wrapped only when it holds values.
        iCalExDate exDateInfo = new iCalExDate();
        HandleMultiValueUtcDate(currentCursor, exDateInfo, posOfExdate, timezone);

        // An empty or unreadable EXDATE column adds nothing, so events without exclusions carry no
        // EXDATE list.
        if (!exDateInfo.isEmpty()) {
            ArrayListParserElementContainer<iCalExDate> exDateList = new ArrayListParserElementContainer<>(ElementTypeChilds.ExDate.GetListOfChildType(), iCalExDate.class);
            exDateList.AddElement(exDateInfo);
            vEvent.AddElement(exDateList);
        }
    }

    /// <summary>
    /// This function is used to read the attendees from an attendee cursor
    /// </summary>
    /// <param name="openCursor">Open cursor to parse</param>
    private List<Tuple<iCalAttendee, AppDBAttendeeNew>> readCalendarDatabaseAttendeeCursor(Cursor openCursor) {

        List<Tuple<iCalAttendee, AppDBAttendeeNew>> returnValues = new ArrayList<>();

        // moveToNext is used because the cursor starts before its first row. A null or empty
        // cursor returns an empty list.
        if (openCursor != null && openCursor.moveToNext()) {
            final int POS_ATTENDEE_EMAIL = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_EMAIL);
            final int POS_ATTENDEE_NAME = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_NAME);
            final int POS_ATTENDEE_STATUS = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_STATUS);
            final int POS_ATTENDEE_TYPE = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_TYPE);
            final int POS_ATTENDEE_RELATIONSHIP = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP);
            final int POS_OF_ID = openCursor.getColumnIndex(CalendarContract.Attendees._ID);
            int androidAttendeeId;

            // itterate
            do {
                // Organizer rows share this table. Only rows with the attendee relationship are
                // turned into ATTENDEE elements.
                int relationShip = openCursor.getInt(POS_ATTENDEE_RELATIONSHIP);

                // attendee
                if (relationShip == CalendarContract.Attendees.RELATIONSHIP_ATTENDEE) {
                    int attendeeType = openCursor.getInt(POS_ATTENDEE_TYPE);
                    int attendeeStatus = openCursor.getInt(POS_ATTENDEE_STATUS);
                    androidAttendeeId = openCursor.getInt(POS_OF_ID);
                    iCalAttendee currentAttendee = new iCalAttendee();

                    // The same attendee type value drives both CUTYPE and ROLE.
                    CuTypeParam cuType = AndroiDBIdToCutype(attendeeType);
                    currentAttendee.getParams().AddElement(cuType);

                    RoleParam role = AndroiDBIdToRole(attendeeType);
                    currentAttendee.getParams().AddElement(role);

                    PartStatParam status = AndroiDBIdToStatus(attendeeStatus);
                    currentAttendee.getParams().AddElement(status);

                    // Every exported attendee is marked with RSVP true, whatever its stored
                    // status.
                    currentAttendee.getParams().AddElement(new RSVPParam(true));

                    String attendeeName = openCursor.getString(POS_ATTENDEE_NAME);
                    String attendeeMail = openCursor.getString(POS_ATTENDEE_EMAIL);

                    CnParam attendeeCn = new CnParam();
                    // A missing name falls back to the local part of the address. With no usable
                    // address, the CN becomes an empty string.
                    if (StringUtilsNew.IsNullOrEmpty(attendeeName)) {
                        attendeeName = getMailPartBeforeAt(attendeeMail);
                    }
                    attendeeCn.setValue(attendeeName);
                    currentAttendee.getParams().AddElement(attendeeCn);

                    MailTo mailTo = new MailTo();
                    mailTo.AddToAddress(attendeeMail);
                    currentAttendee.setMailTo(mailTo);

                    String uriString = CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Attendees).toString() + "/" + String.valueOf(androidAttendeeId);

                    Uri uri = Uri.parse(uriString);

                    // The database record only carries the attendee URI, built from the base
                    // attendees URI plus the row id.
                    AppDBAttendeeNew dbAttendee = new AppDBAttendeeNew(uri);
                    returnValues.add(new Tuple<>(currentAttendee, dbAttendee));
                }
            } while (openCursor.moveToNext());
        }
        return returnValues;
    }

    /// <summary>
    /// This function is used to read the organizers from an attendee cursor
    /// </summary>
    /// <param name="openCursor">Open cursor to parse</param>
    private List<Tuple<IParserElement, AppDBOrganizerNew>> readCalendarDatabaseOrganizerCursor(Cursor openCursor) {

        List<Tuple<IParserElement, AppDBOrganizerNew>> returnValues = new ArrayList<>();

        // Same cursor walk as the attendee reader, but only rows with the organizer relationship
        // are kept.
        if (openCursor != null && openCursor.moveToNext()) {
            final int POS_ATTENDEE_EMAIL = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_EMAIL);
            final int POS_ATTENDEE_NAME = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_NAME);
            final int POS_ATTENDEE_RELATIONSHIP = openCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP);
            final int POS_OF_ID = openCursor.getColumnIndex(CalendarContract.Attendees._ID);
            int androidAttendeeId;

            // itterate
            do {
                int relationShip = openCursor.getInt(POS_ATTENDEE_RELATIONSHIP);

                // organizer
                if (relationShip == CalendarContract.Attendees.RELATIONSHIP_ORGANIZER) {
                    androidAttendeeId = openCursor.getInt(POS_OF_ID);
                    iCalOrganizer currentOrganizer = new iCalOrganizer();

                    String attendeeName = openCursor.getString(POS_ATTENDEE_NAME);
                    String attendeeMail = openCursor.getString(POS_ATTENDEE_EMAIL);
                    CnParam attendeeCn = new CnParam();
                    // Same CN fallback as for attendees: the part before @, or an empty string.
                    if (StringUtilsNew.IsNullOrEmpty(attendeeName)) {
                        attendeeName = getMailPartBeforeAt(attendeeMail);
                    }
                    attendeeCn.setValue(attendeeName);
                    currentOrganizer.getParams().AddElement(attendeeCn);

                    MailTo mailTo = new MailTo();
                    mailTo.AddToAddress(attendeeMail);
                    currentOrganizer.setMailTo(mailTo);

                    String uriString = CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Attendees).toString() + "/" + String.valueOf(androidAttendeeId);

                    Uri uri = Uri.parse(uriString);

                    AppDBOrganizerNew dbAttendee = new AppDBOrganizerNew(uri);
                    returnValues.add(new Tuple<>(currentOrganizer, dbAttendee));
                }
            } while (openCursor.moveToNext());
        }
        return returnValues;
    }

    private void readOrganizerForAppointment(VEventContainer currentVEvent, AppDBAppointmentNew appDBAppointment, String selectionForAttendees) {
        try {
            Cursor returnedCursor = CalendarAccessBase.GetCalendarCursor(_paramtersAttendee,
                    selectionForAttendees,
                    CalendarUriExtensions.Attendees);

            // The organizer reader runs its own query on the attendees table, separate from the
            // attendee query for the same event.
            List<Tuple<IParserElement, AppDBOrganizerNew>> organizerRecord = readCalendarDatabaseOrganizerCursor(returnedCursor);
            returnedCursor.close();

            // Each organizer row is added directly to the VEVENT. Several organizer rows therefore
            // give several ORGANIZER elements, and none gives no organizer.
            for (Tuple<IParserElement, AppDBOrganizerNew> organizer : organizerRecord) {
                appDBAppointment.AddOrganizer(organizer.getElement2());
                currentVEvent.AddElement(organizer.getElement1());
            }

        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting organizer");
        }
    }

    /**
     * Chosen by callers of both exportAppointmentForSync overloads and resolved in
     * GetTimezoneForExport into the timezone result that every date helper receives.
     */
    public enum ExportTimezone {
        /**
         * Uses the device timezone for timed values, adding a TZID wherever the zone can be
         * parsed.
         */
        TryUsingDeviceLocalTimezone,
        /**
         * Uses the UTC timezone, so dates are shifted to UTC whenever that result asks for the UTC
         * fallback.
         */
        ForceUTCTimezone
    }
}
