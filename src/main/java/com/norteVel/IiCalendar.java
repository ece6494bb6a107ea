/*
 * Top-level view of a parsed calendar: counts and lists of appointments and tasks, its time zones,
 * optional global information, and the task lines left unparsed. It can also take an extended
 * property as a name and value.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.List;

public interface IiCalendar {
	public int GetAppointmentCount();

	public int GetTaskCount();

	public String toString();

	public ArrayList<Timezone> GetTimezones();

	public ArrayList<IAppointment> GetAppointments();

	public ArrayList<ITask> GetTasks();

	public boolean getHasGlobalInformations();

	public IiCalendarGlobalInformations get_globalInformations();

	public List<String> GetNotParsedTaskLines();

	public void AddExptendedPropertyToAllCalendarObjects(String propertyName, Object propertyValue);
}
