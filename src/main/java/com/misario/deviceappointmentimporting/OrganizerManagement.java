/*
 * Writes each ORGANIZER of an event into the Android calendar provider as an attendee row tied to
 * the event's provider ID. The URI returned for each inserted row is recorded as an organizer on
 * every given app appointment. The event ID is taken from the first appointment only, so all
 * appointments in the list are assumed to share one provider event.
 */
package com.misario.deviceappointmentimporting;

import android.content.ContentValues;
import android.net.Uri;

import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.dataobjects.AppDBOrganizerNew;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.organizer.iCalOrganizer;
import com.norbevik.params.CnParam;
import com.norbevik.parser.parentcontainer.VEventContainer;

import java.util.List;
import java.util.Stack;

/**
 * Imports the organizers of a single appointment into the Android calendar provider
 *
 */
public class OrganizerManagement {

    public void Import(VEventContainer vEventContainer, List<AppDBAppointmentNew> appointmentsNew) {
        // A null or empty appointment list is only warned about, and nothing is inserted.
        if(!ListHelper.HasValues(appointmentsNew)){
            MyLogger.Warn("Tried to import organizer but the appdbappointment was not specified");
            return;
        }

        try {
            List<iCalOrganizer> organizerList = ParserLists.GetAllChildsFromList(vEventContainer, new Stack<ElementTypeChilds>() {{
                add(ElementTypeChilds.Organizer);
            }}, iCalOrganizer.class);

            // The event ID is the last path segment of the first appointment's provider URI; for a
            // URI ending in /42 this gives 42. A non-numeric segment makes parseInt throw, which
            // the catch below logs and rethrows.
            int EventID = Integer.parseInt(ListHelper.FirstOrNull(appointmentsNew).getAndroidAppointmentSourceCalendarUri().getLastPathSegment());

            for (iCalOrganizer organizer : organizerList) {
                //Der Organizer wird als Attendee mit dem Calendar Provider gespeichert, nur die resultierende Uri wird behalten
                final ContentValues cV = new ContentValues();
                final Uri attendeeUri;

                cV.put("event_id", EventID);

                // If several CN parameters exist, the last one wins, because each put overwrites
                // the name.
                for(IParserElement parserElement : organizer.getParams().GetAllElements()){
                    if(parserElement instanceof CnParam){
                        cV.put("attendeeName",((CnParam) parserElement).getValue());
                    }
                }
                // Only the first mailto address is stored as the email.
                if (organizer.getMailTo().getFoundMailTo()) {
                    cV.put("attendeeEmail", organizer.getMailTo().GetToAddress().get(0));//TODO: Alle müssen gelöscht und intensiver nachgeguckt werden!
                }

                //TODO CHECK ATTENDEES STATUS
                cV.put("attendeeStatus", 1);

                cV.put("attendeeType", 1);
                cV.put("attendeeRelationship", 2);

                attendeeUri = CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Attendees);
                Uri ret = AppState.getInstance().getApplicationContext().getContentResolver().insert(attendeeUri, cV);

                //Die resultierende Uri als Organizer bei allen Appointments speichern
                for (AppDBAppointmentNew appointmentNew : appointmentsNew) {
                    appointmentNew.AddOrganizer(new AppDBOrganizerNew(ret));
                }
            }
        }
        catch (Exception e){
            MyLogger.Log(e,"Error handling organizer");
            throw new RuntimeException(e);
        }

    }
}
