/*
 * Holds what child occurrences need from their parent event: the all-day flag, the parent VEVENT
 * and the parent's app database rows.
 */
package com.misario.deviceappointmentimporting;

import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.lantelin.ListHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;

import java.util.List;

public class OriginalParentData {
    private boolean isAllday;
    private VEventContainer parentvEvent = null;

    public OriginalParentData(boolean isAllDay, List<AppDBAppointmentNew> parentList, VEventContainer vEventContainer){
        this.isAllday = isAllDay;
        parentAppDatabaseEntrys = parentList;
        setParentvEvent(vEventContainer);
    }

    /**
     * The child is appended to every parent row, matching the case where one UID has several
     * database rows. A null or empty parent list adds nothing.
     */
    public void AddAsChild(AppDBAppointmentNew childAppointment){
        if(ListHelper.HasValues(parentAppDatabaseEntrys)){
            for(AppDBAppointmentNew parent : parentAppDatabaseEntrys){
                parent.AddChilds(childAppointment);
            }
        }
    }

    private List<AppDBAppointmentNew> parentAppDatabaseEntrys = null;

    public List<AppDBAppointmentNew> getParentAppDatabaseEntrys() {
        return parentAppDatabaseEntrys;
    }

    public VEventContainer getParentvEvent() {
        return parentvEvent;
    }

    public boolean isAllday() {
        return isAllday;
    }

    private void setParentvEvent(VEventContainer parentvEvent) {
        this.parentvEvent = parentvEvent;
    }
}
