package com.misario.activities.support;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.calendarmanagement.CalendarObject;
import com.lantelin.ListHelper;
import com.valvolia.statistics.IDetailedStatistics;
import com.norbevik.parser.parentcontainer.VEventContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds data that is computed by the background thread to be displayed by some other activity.
 */
public class ActivityDataExchange {
	
	private DBWebiCalEntry _editWebIcalActivity = null;
		
	/**
	 * The appointment that has been clicked in the appointment list and can be displayed in another
	 * activity.
	 */
	private VEventContainer _appointment = null;
	
	final private List<CalendarObject> justExportedCalendars = new ArrayList<CalendarObject>();
	
	private List<IDetailedStatistics> statisticsDetailsToDisplayDevice = new ArrayList<>();
	private List<IDetailedStatistics> statisticsDetailsToDisplayServer = new ArrayList<>();
	
	/**
	 * The appointment we want to see the details to.
	 * @return The {@link VEventContainer} 
	 */
	public VEventContainer get_appointmentForDetailsDisplay() {
		return _appointment;
	}
	
	public DBWebiCalEntry get_editWebIcalActivity() {
		return _editWebIcalActivity;
	}
	
	/**
	 * This will return a temporary list of calendars that have been just exported.
	 * @return List of just exported calendars.
	 */
	public List<CalendarObject> getJustExportedCalendars() {
		return Collections.unmodifiableList(justExportedCalendars);
	}

    public List<IDetailedStatistics> getStatisticsDetailsToDisplayDevice() {
        return Collections.unmodifiableList(statisticsDetailsToDisplayDevice);
    }

    public List<IDetailedStatistics> getStatisticsDetailsToDisplayServer() {
        return Collections.unmodifiableList(statisticsDetailsToDisplayServer);
    }

	/**
	 * Sets the appointment the we want to display the details from.
	 */
	public void set_appointmentForDetailsDisplay(VEventContainer _appointmentForDetailsDisplay) {
		this._appointment = _appointmentForDetailsDisplay;
	}
	
	public void set_editWebIcalActivity(DBWebiCalEntry _editWebIcalActivity) {
		this._editWebIcalActivity = _editWebIcalActivity;
	}
	
	public void setJustExportedCalendars(final List<CalendarObject> just) {
		justExportedCalendars.clear();
		if(ListHelper.HasValues(just)) {
			justExportedCalendars.addAll(just);
		}
	}

    public void setStatisticsDetailsToDisplayDevice(List<IDetailedStatistics> statisticsDetailsToDisplayDevice) {
        this.statisticsDetailsToDisplayDevice.clear();
        if(ListHelper.HasValues(statisticsDetailsToDisplayDevice)) {
            this.statisticsDetailsToDisplayDevice.addAll(statisticsDetailsToDisplayDevice);
        }
    }

    public void setStatisticsDetailsToDisplayServer(List<IDetailedStatistics> statisticsDetailsToDisplayServer) {
        this.statisticsDetailsToDisplayServer.clear();
        if(ListHelper.HasValues(statisticsDetailsToDisplayServer)) {
            this.statisticsDetailsToDisplayServer.addAll(statisticsDetailsToDisplayServer);
        }
    }
}
