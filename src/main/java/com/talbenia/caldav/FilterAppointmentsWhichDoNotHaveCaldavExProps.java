/*
 * Matches only appointments that carry both the ETag and the object URI extended properties that
 * CombineToVCalendar can insert.
 */
package com.talbenia.caldav;

import com.norteVel.IAppointment;
import com.norteVel.IBasicFilter;

public class FilterAppointmentsWhichDoNotHaveCaldavExProps implements IBasicFilter<IAppointment> {

	@Override
	public boolean match(IAppointment item) {
		return item.GetHasExtendedPropertie(CaldavExpertimentalExpressions.ETag)  && 
					item.GetHasExtendedPropertie(CaldavExpertimentalExpressions.CalDAVObjectUri);
	}

}
