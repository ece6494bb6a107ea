/*
 * Reworks an outgoing calendar for the WebCalendar server and leaves it untouched for any other
 * provider. The steps run in order on the same output container. First, timezones are stripped and
 * METHOD:PUBLISH is added. Next, only events whose UID appears in the cancel-series or
 * delete-upcoming exports are kept. All-day start and end values are then turned into DATE values,
 * and the text line-break format of descriptions and summaries is switched. Finally, a cancelled
 * placeholder VEvent is appended for each appointment on the device. Any exception is logged and
 * swallowed, so the output can be left partly rewritten.
 */
package com.misario.networksync.workarounds;

import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.deviceappointmentexporting.ExportResult;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.networkmanagement.FilterResult;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datelastmod.iCalDtLastMod;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.ValueEnum;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.helper.dates.AllDayHelper;
import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.helper.dates.TimezoneForExportHelper;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.norbevik.icalclass.ClassEnum;
import com.norbevik.icalclass.iCalClass;
import com.norbevik.method.iCalMethod;
import com.norbevik.params.ValueParam;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.status.StatusEnum;
import com.norbevik.status.iCalStatus;
import com.norbevik.summary.iCalSummary;
import com.norbevik.uid.iCalUID;
import com.valretor.support.BreakFormat;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class WebCalendarWorkaround {

    /**
     * A null argument surfaces as an exception inside the try and is only logged, not rethrown.
     */
    public static void PrepareUploadCalendarForWebCalendarIfNecessary(DBWebiCalEntry webical, FilterResult<AppDBAppointmentNew> allAppointmentsOnDevice, FilterResult<ExportResult> cancelSerieExport, FilterResult<ExportResult> deleteUpcomingEventsInSerieExport, VCalendarContainer output) {
        try {
            // Every step below applies only to the WebCalendar provider; other providers get no
            // changes.
            if (webical.getWebiCal().getWebDavProvider() == EWebDavProvider.WebCalendar) {

                //remove timezone
                TimezoneForExportHelper.tryRemoveTimezone(output);

                //add method to the calendar header
                iCalMethod method = new iCalMethod();
                // METHOD is added at calendar level, not per event.
                method.setMethod("PUBLISH");
                output.AddElement(method);

                // Union of the UIDs from both exports; a UID present in both collapses to one
                // entry.
                Set<String> iCalendarUIdsFullyCanceled = new HashSet<>();
                for (ExportResult curExportResult : cancelSerieExport.getFilterResult()) {
                    iCalendarUIdsFullyCanceled.add(UIDAccessHelper.TryGetUID(curExportResult.getvEventContainer()).getUid());
                }

                for (ExportResult curExportResult : deleteUpcomingEventsInSerieExport.getFilterResult()) {
                    iCalendarUIdsFullyCanceled.add(UIDAccessHelper.TryGetUID(curExportResult.getvEventContainer()).getUid());
                }

                //remove all events that are not in the above sets
                //first extract all VEvents from the export to be able to completly work on them
                List<VEventContainer> allEvents = ParserAccessHelper.ExtractAllVEvents(output);
                //next extract all VEventLists from the export
                List<VEventListContainer> eventLists = ParserAccessHelper.ExtractVEventLists(output);

                //Remove all events that are not needed
                for (VEventContainer cur : allEvents) {
                    // An event is kept only if its UID is in the set built above.
                    String hashname = UIDAccessHelper.TryGetUID(cur).getUid();

                    if (iCalendarUIdsFullyCanceled.contains(hashname) == false) {
                        // Removal targets only the first VEventList returned for the output.
                        eventLists.get(0).RemoveElement(cur);
                    }
                }

                //all day appointments get date only values for start and end
                for (VEventContainer curExport : allEvents) {
                    // The double-brace Stack holds the single child type to collect, here DtStart.
                    final List<iCalDtStart> dtStarts = ParserLists.GetAllChildsFromList(curExport, new Stack<ElementTypeChilds>() {{
                        add(ElementTypeChilds.DtStart);
                    }}, iCalDtStart.class);
                    final List<iCalDtEnd> dtEnds = ParserLists.GetAllChildsFromList(curExport, new Stack<ElementTypeChilds>() {{
                        add(ElementTypeChilds.DtEnd);
                    }}, iCalDtEnd.class);
                    if (ListHelper.HasValues(dtStarts) && ListHelper.HasValues(dtEnds)) {
                        // Only the first DTSTART and first DTEND are used to decide whether the
                        // event is all-day and are the only ones rewritten.
                        iCalDtStart first = ListHelper.FirstOrNull(dtStarts);
                        iCalDtEnd end = ListHelper.FirstOrNull(dtEnds);
                        boolean isAllDayAppointment = AllDayHelper.isAllDayAppointment(first, end);
                        if(isAllDayAppointment){
                            //WebCalendar wants a value of date only
                            first.getParams().RemoveElement(ElementTypeParam.Value);
                            // Any existing VALUE parameter is removed before the DATE one is
                            // added, so each property ends with a single VALUE parameter.
                            first.getParams().AddElement(new ValueParam(ValueEnum.DATEMinusTIME));
                            end.getParams().RemoveElement(ElementTypeParam.Value);
                            end.getParams().AddElement(new ValueParam(ValueEnum.DATEMinusTIME));


                            // Each local date is converted to UTC via CalculateUTCFromLocalTime
                            // and then rewrapped in a ParsedDate with the flag set to true.
                            Date correct_startDate_inUTC = DateTimezoneHelper.CalculateUTCFromLocalTime(first.getParsedDate().getDate());
                            Date correct_endDate_inUTC = DateTimezoneHelper.CalculateUTCFromLocalTime(end.getParsedDate().getDate());

                            first.setDate(new ParsedDate(correct_startDate_inUTC, true));
                            end.setDate(new ParsedDate(correct_endDate_inUTC,true));
                        }
                    }
                }




                //we need to fix all \N inside summary and description in order to get propper line breaks there...
                for (VEventContainer curExport : allEvents) {
                    final List<iCalDescription> allDescriptions = ParserLists.GetAllChildsFromList(curExport, new Stack<ElementTypeChilds>() {{
                        add(ElementTypeChilds.Description);
                    }}, iCalDescription.class);
                    final List<iCalSummary> allSummaries = ParserLists.GetAllChildsFromList(curExport, new Stack<ElementTypeChilds>() {{
                        add(ElementTypeChilds.Summary);
                    }}, iCalSummary.class);
                    if (ListHelper.HasValues(allDescriptions)) {
                        for (iCalDescription cur : allDescriptions) {
                            // Applied to every description and summary of the event, not just the
                            // first one.
                            cur.setBreakFormatForText(BreakFormat.UseLowerCaseN);
                        }
                    }
                    if (ListHelper.HasValues(allSummaries)) {
                        for (iCalSummary cur : allSummaries) {
                            cur.setBreakFormatForText(BreakFormat.UseLowerCaseN);
                        }
                    }
                }


                //now add all cancelled appointments etc... to the calendar

                for (AppDBAppointmentNew curOldAppointment : allAppointmentsOnDevice.getFilterResult()) {
                    //own UID, To be cancelled, LastModified needed, Class Public, End = nowReplace, Start = nowReplace
                    final VEventContainer curVEvent = new VEventContainer();
                    // Each appointment on the device becomes a fresh VEvent carrying its stored
                    // iCalendar UID.
                    final iCalUID uid = new iCalUID();
                    uid.setUid(curOldAppointment.getiCalendarAppointmentUID());
                    curVEvent.AddElement(uid);
                    iCalStatus status = new iCalStatus();
                    status.setValue(StatusEnum.CANCELLED);
                    curVEvent.AddElement(status);
                    iCalDtLastMod lastMod = new iCalDtLastMod();
                    // LAST-MODIFIED, DTEND and DTSTART each call getCurrentTimeAsUTC separately,
                    // so they can differ by the time elapsed between the calls.
                    lastMod.setDate(new ParsedDate(DateHelper.getCurrentTimeAsUTC(), true));
                    curVEvent.AddElement(lastMod);
                    iCalClass aClass = new iCalClass();
                    aClass.setValue(ClassEnum.PUBLIC);
                    curVEvent.AddElement(aClass);

                    iCalDtEnd end = new iCalDtEnd();
                    end.setDate(new ParsedDate(DateHelper.getCurrentTimeAsUTC(), true));
                    curVEvent.AddElement(end);
                    iCalDtStart start = new iCalDtStart();
                    start.setDate(new ParsedDate(DateHelper.getCurrentTimeAsUTC(), true));
                    curVEvent.AddElement(start);

                    // Appended after the UID filter has run, so these placeholders are never
                    // removed by it; they go into the first VEventList.
                    eventLists.get(0).AddElement(curVEvent);

                }
            }
        } catch (Exception ex) {
            // Exceptions are logged here and not rethrown, so callers cannot tell whether the
            // calendar was fully prepared.
            MyLogger.Log(ex, "Error preparing calendar for WebCalendar server");
        }
    }
}
