/*
 * Immutable pair linking a parsed VCalendarListContainer to the DBWebiCalEntry it belongs to;
 * ParsedData keeps these in its one-way download store.
 */
package com.misario.appstate;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;

public class ParsedDownloadResult {
	private DBWebiCalEntry webiCal;
	private VCalendarListContainer parsedVCalendars;
	
	/**
	 * Both values are set once through private setters and neither is checked for null.
	 */
	public ParsedDownloadResult(VCalendarListContainer parsedVCalender, DBWebiCalEntry webiCal) {
		this.setParsedVCalendars(parsedVCalender);
		this.setWebiCal(webiCal);
	}
	
	public VCalendarListContainer getParsedVCalendars() {
		return parsedVCalendars;
	}
	
	private void setParsedVCalendars(VCalendarListContainer parsedVCalendars) {
		this.parsedVCalendars = parsedVCalendars;
	}
	
	public DBWebiCalEntry getWebiCal() {
		return webiCal;
	}
	
	private void setWebiCal(DBWebiCalEntry webiCal) {
		this.webiCal = webiCal;
	}
}
