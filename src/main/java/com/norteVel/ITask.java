/*
 * Task view over the shared calendar object that adds percent complete, status, attendees and due
 * date, each paired with a has-method.
 */
package com.norteVel;

import java.util.ArrayList;

public interface ITask extends IiCalendarBaseMainObject {
	public int get_PERCENTCOMPLETE();

	public boolean getHasPercentComplete();

	public boolean get_hasStatus();

	public StatusTask get_status();

	public ArrayList<IAttendeeVTODO> get_attendees();

	public boolean get_hasAttendees();

	public DateDue get_dateDue();

	public boolean get_hasDateDue();
}
