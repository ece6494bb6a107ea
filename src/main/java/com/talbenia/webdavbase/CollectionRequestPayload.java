/*
 * Builds the XML bodies for WebDAV PROPFIND requests as fixed strings. The CollectionType picks
 * between a CalDAV and a CardDAV variant, and the file-listing body is the same for both.
 */
package com.talbenia.webdavbase;

import com.talbenia.webdavbase.WebDAVExtractCollectionInformation.CollectionType;

public class CollectionRequestPayload {
	/**
	 * Body for listing the collections under a home set. It asks each collection for its name,
	 * type, allowed methods, privileges, reports and ctag, and for calendars also for components,
	 * description, color and order.
	 */
	public static String GetCollectionFromUserCollectionHomePayLoad(CollectionType type)
	{
		if (type==CollectionType.Calendar)
		{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<dav:propfind xmlns:dav=\"DAV:\" xmlns:caldav=\"urn:ietf:params:xml:ns:caldav\" xmlns:calendarserver=\"http://calendarserver.org/ns/\" xmlns:ical=\"http://apple.com/ns/ical/\">" +
				   "<dav:prop>"+
				     "<dav:displayname/>"+
				     "<dav:resourcetype/>"+
				     "<dav:supported-method-set/>"+
				     "<dav:current-user-privilege-set/>"+
				     "<dav:supported-report-set/>"+
				     "<caldav:supported-calendar-component-set/>" +
				     "<caldav:calendar-description/>" +
				     "<calendarserver:getctag/>" +
				     "<ical:calendar-color/>"+
				     "<ical:calendar-order/>"+
				   "</dav:prop>"+
				"</dav:propfind>";
		}
		else
		{
		// Any type other than Calendar gets the CardDAV body, which swaps the calendar properties
		// for the address book description.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
				"<dav:propfind xmlns:dav=\"DAV:\" xmlns:carddav=\"urn:ietf:params:xml:ns:carddav\" xmlns:calendarserver=\"http://calendarserver.org/ns/\">"+
				   "<dav:prop>" +
				     "<dav:displayname/>" +
				     "<dav:resourcetype/>" +
				     "<dav:supported-method-set/>" +
				     "<dav:current-user-privilege-set/>" +
				     "<dav:supported-report-set/>" +
				     "<carddav:addressbook-description/>"+
				   "<calendarserver:getctag/>" +
				   "</dav:prop>" +
				"</dav:propfind>";
		}
	}
	
	/**
	 * Body for finding where the user's collections live. It asks for current-user-principal,
	 * principal-URL, principal-collection-set and the calendar or address book home set, using
	 * CardDAV for every type except Calendar.
	 */
	public static String GetUserCollectionHomePayLoad(CollectionType type)
	{
		if (type==CollectionType.Calendar)
		{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
		"<D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">"+
			"<D:prop>"+
		  		"<D:current-user-principal/>"+
		  		"<D:resourcetype/>"+
		  		"<D:principal-URL/>"+
		  		"<D:principal-collection-set/>"+
		  		"<C:calendar-home-set/>"+
			"</D:prop>"+
		"</D:propfind>";
		}
		else
		{
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
		"<D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\">"+
			"<D:prop>"+
		  		"<D:current-user-principal/>"+
		  		"<D:resourcetype/>"+
		  		"<D:principal-URL/>"+
		  		"<D:principal-collection-set/>"+
		  		"<C:addressbook-home-set/>"+
			"</D:prop>"+
		"</D:propfind>";
		}
	}

	/**
	 * Asks only for resource type, size and last modification time, which is enough to tell files
	 * from folders.
	 */
	public static String GetFilesAndFoldersPlayLoad() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
				"<D:propfind xmlns:D=\"DAV:\">"+
						"<D:prop>"+
						"<D:resourcetype/>"+
						"<D:getcontentlength/>"+
						"<D:getlastmodified/>"+
						"</D:prop>"+
				"</D:propfind>";
	}
}
