/*
 * Runs the CalDAV client against a local Radicale process that is started once per class. start
 * builds a temporary storage folder with one calendar collection and a plain-text password file,
 * launches the server on a free port and sets base; stop kills the process. connect builds a
 * client for a URL and requires its connection checks to pass, and event builds a minimal
 * VCALENDAR for a UID and a start time.
 */
package com.talbenia;

import static org.junit.Assert.*;

import com.talbenia.caldav.CalDAVProvider;
import com.talbenia.caldav.CalDAVSettings;
import com.talbenia.caldav.CaldavFactory;
import com.talbenia.caldav.FilterTimespan;
import com.talbenia.caldav.ICalDAV;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CalDAV sync (CaldavFactory/CalDavBase) against Debian's Radicale (python3-radicale) on 127.0.0.1. */
public class CalDavRadicaleTest {
	static Process radicale;
	public static String base;

	@BeforeClass
	public static void start() throws Exception {
		start("user/cal", "--auth-type", "htpasswd", "--auth-htpasswd-filename", "users", "--auth-htpasswd-encryption", "plain");
	}

	/** Starts Radicale in a new folder (user "user", password "pw") with one calendar at the given path and the given auth options. */
	public static void start(String calendarPath, String... auth) throws Exception {
		Path dir = Files.createTempDirectory("radicale");
		Path calendar = Files.createDirectories(dir.resolve("collection-root/" + calendarPath));
		// The props tag marks the folder as a calendar collection in the server's storage folder,
		// which is what discovery is expected to find.
		Files.write(calendar.resolve(".Radicale.props"), "{\"tag\": \"VCALENDAR\"}".getBytes());
		Files.write(dir.resolve("users"), "user:pw\n".getBytes());
		int port;
		// Binding port 0 lets the operating system pick a free port. The socket is closed again so
		// that the server can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/python3", "-m", "radicale", "--server-hosts", "127.0.0.1:" + port,
				"--storage-filesystem-folder", "."));
		command.addAll(Arrays.asList(auth));
		radicale = new ProcessBuilder(command).directory(dir.toFile())
				.redirectErrorStream(true).redirectOutput(new File(dir.toFile(), "log")).start();
		// Polls up to 300 times at 100 ms intervals, about 30 seconds in total, until a TCP
		// connect succeeds. If no connect ever succeeds, the loop just ends and the tests fail
		// later.
		for (int i = 0; i < 300; i++) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		base = "http://127.0.0.1:" + port;
	}

	@AfterClass
	public static void stop() {
		radicale.destroy();
	}

	public static ICalDAV connect(String url) {
		// The put test relies on the window given by FilterTimespan(1, 1) including an event dated
		// now and excluding one dated at the epoch.
		ICalDAV dav = CaldavFactory.GetCaldav(new CalDAVSettings(url, "user", "pw", CalDAVProvider.GenericCalDAV, new FilterTimespan(1, 1)));
		dav.Connect();
		assertFalse(dav.getRawTestResultStore().hasAnyTestStepFailed());
		return dav;
	}

	/** The text of every calendar object on the server. */
	public static String allObjects(ICalDAV dav) {
		StringBuilder server = new StringBuilder();
		for (WebDAVObjectBase object : dav.GetAllCalendarObjectsBase())
			server.append(String.join("\n", dav.GetSpecificCalendarObjectsBasedOnUri(object.get_uri())));
		return server.toString();
	}

	public static String event(String uid, Date start) {
		// The time has no Z suffix, so it is a floating time formatted in the default zone. DTEND
		// equals DTSTART, which gives a zero-length event.
		String time = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(start);
		return "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:" + uid + "\r\nDTSTAMP:20200101T000000Z\r\nDTSTART:"
				+ time + "\r\nDTEND:" + time + "\r\nSUMMARY:Event " + uid + "\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";
	}

	@Test
	public void discoversCalendarCollection() {
		List<WebDavServerCollection> calendars = connect(base + "/user/").GetUserCalendar();
		assertEquals(1, calendars.size());
		assertEquals(base + "/user/cal/", calendars.get(0).getCollectionUrl());
	}

	@Test
	public void putReportInTimeRangeAndDelete() {
		ICalDAV dav = connect(base + "/user/cal/");
		PutNewResult put = dav.PutNewCalendarObject(event("now", new Date()), "now.ics");
		dav.PutNewCalendarObject(event("old", new Date(0)), "old.ics");
		assertFalse(dav.get_haveErrorsOccured());

		// Only the event dated now falls inside the filter window; the 1970 event is on the server
		// but is not listed.
		List<WebDAVObjectBase> inRange = dav.GetAllCalendarObjectsBase();
		assertEquals(1, inRange.size());
		WebDAVObjectBase now = inRange.get(0);
		assertEquals(base + "/user/cal/now.ics", now.get_uri());
		assertNotNull(put.getEtag());
		// The ETag returned by PUT must match the one in the listing, and that same ETag is then
		// passed to the delete.
		assertEquals(put.getEtag(), now.get_etag());
		assertTrue(String.join("\n", dav.GetSpecificCalendarObjectsBasedOnUri(now.get_uri())).contains("SUMMARY:Event now"));

		dav.DeleteCalendarObject(now.get_uri(), now.get_etag());
		assertFalse(dav.hasLastOperationErrorOccured());
		assertTrue(dav.GetAllCalendarObjectsBase().isEmpty());
	}
}
