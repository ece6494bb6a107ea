/*
 * Adapts the generic CalDAV client to a server where the full collection is fetched in two steps.
 * First a PROPFIND lists the object URIs, then the list overload of
 * GetSpecificCalendarObjectsBasedOnUri fetches those URIs. The base class's shared error flag
 * gates each step, and any exception sets it.
 */
package com.talbenia.caldav;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.talbenia.webdavbase.WebDAVConnectionCustom;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

public class CalDavDaylite extends CaldavGeneral implements ICalDAV {

	public CalDavDaylite(CalDAVSettings settings, WebDAVConnectionCustom customCon) {
		super(settings, customCon);
	}
	
	public CalDavDaylite(CalDAVSettings settings) {
		this(settings, null);
	}

	
	@Override
	public ArrayList<WebDAVObjectBase> GetAllCalendarObjectsBase() {
		return super.GetAllCalendarObjectsBasePropfind();
	}

	@Override
	public List<String> GetAllCalendarObjects() {
		List<String> cal = new ArrayList<String>();
		try {
			// Returns an empty list, not the objects, whenever errors are already recorded. The
			// flag is checked again after the listing, so a failed listing never leads to the
			// fetch.
			if (get_haveErrorsOccured() == false) {
				List<WebDAVObjectBase> data = this.GetAllCalendarObjectsBase();

				if (get_haveErrorsOccured() == false) {
					List<String> uris = new ArrayList<String>();

					for (WebDAVObjectBase obj : data) {
						if (obj.IsValidWebDAVObject())
							uris.add(obj.get_uri());
					}

					cal = this.GetSpecificCalendarObjectsBasedOnUri(uris);
				} else {
					MyLogger.Log(MessageType.Error,
							"Errors have occured not using workaround for daylite multiget.");
				}
			} else {
				MyLogger.Log(MessageType.Error,
						"Errors have occured not using workaround for daylite propfind.");	
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Problem using multiget workaround for daylite.");
			super.set_haveErrorsOccured(true);
		}
		return cal;
	}
	
	@Override
	public List<CalDAVObjectBase> GetSpecificCalendarObjectsBasedOnUriRawBase(
			List<String> uris) {
		return super.GetSpecificCalendarObjectsBasedOnUriRawBase(uris);
	}
	
	
}
