/*
 * Both checks return true for every provider except CalDAVProvider.MeetingMaker, so the two
 * workarounds switch off together.
 */
package com.talbenia.caldav;

public class CaldavProviderHelper {

	public static boolean useFileExtensionForFileNames(CalDAVProvider calDAVProvider) {
		return (calDAVProvider != CalDAVProvider.MeetingMaker);
	}

	public static boolean useXmlParsingDirectoryWorkaround(CalDAVProvider calDAVProvider) {
		return (calDAVProvider != CalDAVProvider.MeetingMaker);
	}

}
