/*
 * Sends both the object listing and the full collection download to the base class's REPORT-based
 * variants, so no PROPFIND-based listing is used. Building without a custom connection passes null
 * to the base.
 */
package com.talbenia.caldav;

import com.talbenia.webdavbase.WebDAVConnectionCustom;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

public class CalDavMeetingMaker extends CaldavGeneral implements ICalDAV {

	public CalDavMeetingMaker(CalDAVSettings settings, WebDAVConnectionCustom customCon) {
		super(settings, customCon);
	}
	
	public CalDavMeetingMaker(CalDAVSettings settings) {
		this(settings, null);
	}
	
	@Override
	public ArrayList<WebDAVObjectBase> GetAllCalendarObjectsBase() {
		return super.GetAllCalendarObjectsBaseReport();
	}

	@Override
	public List<String> GetAllCalendarObjects() {
		return super.GetAllCalendarObjectsReport();
	}

}
