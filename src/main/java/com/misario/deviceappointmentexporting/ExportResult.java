/*
 * Pairs an exported VEVENT with the app-database appointment object stored for it, so ExportHelper
 * can write the event and upsert the appointment from the same entry. Both fields are set once in
 * the constructor through private setters and are not changed afterwards.
 */
package com.misario.deviceappointmentexporting;

import com.base.Optional;
import com.norteVel.DateHelper;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.lantelin.ListHelper;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.parser.parentcontainer.VEventContainer;

import java.util.Date;
import java.util.List;
import java.util.Stack;

public class ExportResult
{
    private VEventContainer vEventContainer;
    private AppDBAppointmentNew matchingAppDatabaseAppointment;

    public ExportResult(VEventContainer vEventContainer, AppDBAppointmentNew matchingAppDatabaseAppointment)
    {
        setvEventContainer(vEventContainer);
        setMatchingAppDatabaseAppointment(matchingAppDatabaseAppointment);
    }

    /**
     * True only when a matching appointment exists and its database ID is defined; a null
     * appointment or one without an ID gives false.
     */
    public boolean hasBeenAtAppDB()
    {
        boolean alreadyKnown = getMatchingAppDatabaseAppointment() != null && getMatchingAppDatabaseAppointment().getDatabaseID().isDefined();
        return alreadyKnown;
    }

    public VEventContainer getvEventContainer()
    {
        return vEventContainer;
    }

    private void setvEventContainer(VEventContainer vEventContainer)
    {
        this.vEventContainer = vEventContainer;
    }

    public AppDBAppointmentNew getMatchingAppDatabaseAppointment()
    {
        return matchingAppDatabaseAppointment;
    }

    private void setMatchingAppDatabaseAppointment(AppDBAppointmentNew matchingAppDatabaseAppointment)
    {
        this.matchingAppDatabaseAppointment = matchingAppDatabaseAppointment;
    }

    // Year of the first DTSTART, or the current year if none can be read
    public int getFirstDtStartYear(){
        Date start = new Date();
        if(vEventContainer!=null) {
            // The stack is the child path to search, here only DtStart, built with an anonymous
            // subclass initializer; only the first match is used, so any later DTSTART is ignored.
            List<iCalDtStart> elements = ParserLists.GetAllChildsFromList(vEventContainer, new Stack<ElementTypeChilds>() {{
                add(ElementTypeChilds.DtStart);
            }}, iCalDtStart.class);
            iCalDtStart result = ListHelper.FirstOrNull(elements);
            if(result!=null) {
                Optional<Date> dtStartDate = result.tryGetDate();
                if(Optional.isPresent(dtStartDate)){
                    start = dtStartDate.get();
                }
            }
        }
        return new DateHelper().GetFullYear(start);
    }
}
