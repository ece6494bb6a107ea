/*
 * Kinds of content a WebDAV PUT body can carry, passed to WebDAVPutMethod.
 */
package com.talbenia.webdavbase;

public enum ContentType {
	VCARD, VCALENDAR,VTODO
}
