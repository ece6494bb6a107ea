/*
 * Tests HTTP downloads, connection tests and a CalDAV check against an in-process JDK HttpServer
 * on a free loopback port, started once before all tests and stopped after them. One handler
 * serves the same iCalendar text for every path and method. Paths starting with /digest need a
 * Digest response accepted by digestOk, and all other paths need Basic credentials user:pw. Tests
 * read per-step outcomes through step, and the CardDAV test parses a fixed report without
 * contacting the server.
 */
package com.talbenia;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.talbenia.caldav.*;
import com.talbenia.carddav.CardDAVXMLParser;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Web calendar download (HTTPAccess) and a CalDAV check against a JDK HttpServer on 127.0.0.1 with Basic and Digest authentication. */
public class HttpAccessTest {
	static final String ICS = "BEGIN:VCALENDAR\nBEGIN:VEVENT\nSUMMARY:Meeting\nEND:VEVENT\nEND:VCALENDAR\n";
	static HttpServer server;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, so base is built from the real port only after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			boolean digest = ex.getRequestURI().getPath().startsWith("/digest");
			boolean ok = digest ? digestOk(auth, ex.getRequestMethod())
					: ("Basic " + java.util.Base64.getEncoder().encodeToString("user:pw".getBytes())).equals(auth);
			// Only digest paths send a challenge, so a client learns nonce abc123 and qop auth
			// from a first 401; basic paths answer 401 with no WWW-Authenticate header.
			if (!ok && digest)
				ex.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"cal\", nonce=\"abc123\", qop=\"auth\"");
			byte[] body = ICS.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends the 401 with no body.
			ex.sendResponseHeaders(ok ? 200 : 401, ok ? body.length : -1);
			if (ok)
				ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Server side check of an RFC 2617 digest response for user/pw. */
	static boolean digestOk(String auth, String method) {
		if (auth == null || !auth.startsWith("Digest "))
			return false;
		Map<String, String> p = new HashMap<>();
		// Reads name=value pairs with or without quotes, each value ending at a quote or comma, so
		// uri="/digest/cal.ics" stores uri as /digest/cal.ics and nc=00000001 stores 00000001.
		Matcher m = Pattern.compile("(\\w+)=\"?([^\",]*)\"?").matcher(auth.substring(7));
		while (m.find())
			p.put(m.group(1), m.group(2));
		// HA1 fixes user, realm cal and password pw, and HA2 hashes the request method with
		// whatever uri the client sent.
		String ha1 = DigestUtils.md5Hex("user:cal:pw"), ha2 = DigestUtils.md5Hex(method + ":" + p.get("uri"));
		// Accepts only the fixed nonce and qop, with response equal to MD5 of
		// HA1:abc123:nc:cnonce:auth:HA2.
		return "abc123".equals(p.get("nonce")) && "auth".equals(p.get("qop")) && DigestUtils.md5Hex(
				ha1 + ":abc123:" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2).equals(p.get("response"));
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	static final DownloadContentCompare CALENDAR = new DownloadContentCompare() {
		@Override
		public String getExpectedDataRegexPattern() {
			// The reluctant group stops at the first END:VCALENDAR, so the text served here
			// matches once.
			return "BEGIN:VCALENDAR(.*?)END:VCALENDAR";
		}
	};

	/**
	 * Returns the first recorded result for the step and fails the test when that step was never
	 * recorded.
	 */
	static SingleTestInformation step(IReadableTestResult result, TestStep step) {
		for (SingleTestInformation info : result.getTestStepResult())
			if (info.getStep() == step)
				return info;
		throw new AssertionError("no " + step);
	}

	@Test
	public void downloadsCalendarWithBasicAuthentication() {
		IHTTPAccess http = HTTPClientFactory.GetHttpClient(35);
		// The download comes back as lines, so joining them with newlines and adding the final
		// newline rebuilds ICS exactly.
		assertEquals(ICS, String.join("\n", http.DownloadTextFromUrl(base + "/basic/cal.ics", "user", "pw")) + "\n");
		assertFalse(http.get_haveErrorsOccured());
	}

	@Test
	public void connectionTestRetriesWithDigestAndValidatesCalendar() {
		// The first request to a digest path gets a 401 challenge, so this only passes when the
		// client answers that challenge with a correct response.
		GeneralTestResult result = HTTPClientFactory.GetHttpClient(35).TestConnection(base + "/digest/cal.ics", "user", "pw", CALENDAR);
		assertFalse(result.hasAnyTestStepFailed());
		assertTrue(step(result, TestStep.ValidateDownloadedData).isSucessfull());
	}

	@Test
	public void wrongPasswordFailsLogin() {
		for (String path : new String[] { "/basic/cal.ics", "/digest/cal.ics" }) {
			IHTTPAccess http = HTTPClientFactory.GetHttpClient(35);
			// Both auth schemes are tried with a wrong password, and each must fail the login step
			// and skip validation.
			GeneralTestResult result = http.TestConnection(base + path, "user", "wrong", CALENDAR);
			assertTrue(http.get_haveErrorsOccured());
			assertFalse(step(result, TestStep.LogIn).isSucessfull());
			assertFalse(step(result, TestStep.ValidateDownloadedData).isSucessfull());
			// The same client is reused after its failed test, so its error flag must clear once a
			// later download succeeds.
			assertEquals(ICS, String.join("\n", http.DownloadTextFromUrl(base + path, "user", "pw")) + "\n");
			assertFalse("a later successful download of the same client is no error", http.get_haveErrorsOccured());
		}
	}

	@Test
	public void calDavCheckOfPlainWebServerReportsWrongChoice() {
		for (String path : new String[] { "/basic/", "/digest/" }) {
			// The server answers any request with plain calendar text, so login succeeds while the
			// result must still flag CalDAV as the wrong choice.
			GeneralTestResult result = CaldavFactory.GetCaldav(new CalDAVSettings(base + path, "user", "pw", CalDAVProvider.GenericCalDAV,
					new FilterTimespan(1, 1))).TestCalDAVServer(TestConnectionMode.CheckAllFeatures, CalDAVSyncData.Appointments);
			assertTrue(step(result, TestStep.LogIn).isSucessfull());
			assertTrue(result.indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen());
		}
	}

	@Test
	public void cardDavReportGivesContactTextWithoutXmlEntities() {
		String xml = "<d:multistatus xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:carddav\"><d:response><d:href>/user/book/a.vcf</d:href>"
				+ "<d:propstat><d:prop><d:getetag>\"1\"</d:getetag><c:address-data>BEGIN:VCARD\nFN:Tom &amp; Jerry &lt;TJ&gt;\nEND:VCARD</c:address-data>"
				+ "</d:prop></d:propstat></d:response></d:multistatus>";
		// The entities &amp;, &lt; and &gt; in the address data must come back decoded in the
		// vCard text.
		assertTrue(new CardDAVXMLParser().ParseReportXML(xml, base + "/").get(0).get_VCardObjectMainContent().contains("FN:Tom & Jerry <TJ>"));
	}
}
