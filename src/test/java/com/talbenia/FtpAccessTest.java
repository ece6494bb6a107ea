/*
 * Checks the FTP client against an Apache FtpServer running inside the test JVM. start creates a
 * temporary home folder, one user with write permission and a listener on a free local port, and
 * sets url to cal.ics in that home folder. The tests upload a file and check it on disk, download
 * it back as lines, run the connection test with and without a content check, and confirm that a
 * wrong password fails.
 */
package com.talbenia;

import static org.junit.Assert.*;

import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** FTP file sync (FTPAccess) against an in-JVM Apache FtpServer on 127.0.0.1. */
public class FtpAccessTest {
	static FtpServer server;
	public static Path home;
	public static String url;

	@BeforeClass
	public static void start() throws Exception {
		home = Files.createTempDirectory("ftphome");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// With port 0 the operating system chooses the port; the actual port is read from the
		// listener once the server has started.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("pw");
		user.setHomeDirectory(home.toString());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		// The cast to DefaultFtpServer gives access to the named listener, which reports the port
		// actually bound.
		url = "ftp://127.0.0.1:" + ((DefaultFtpServer) server).getListener("default").getPort() + "/cal.ics";
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void uploadsDownloadsAndValidatesFile() throws Exception {
		IFTPAccess upload = FTPClientFactory.GetFTPClient();
		assertTrue(upload.UploadToUrl(url, "user", "pw", "BEGIN:VCALENDAR\nEND:VCALENDAR"));
		upload.Disconnect();
		// The uploaded text must arrive unchanged, with its single line break and no trailing
		// newline.
		assertEquals("BEGIN:VCALENDAR\nEND:VCALENDAR", new String(Files.readAllBytes(home.resolve("cal.ics")), StandardCharsets.UTF_8));

		IFTPAccess download = FTPClientFactory.GetFTPClient();
		// The download comes back split into lines, without line endings.
		assertEquals(Arrays.asList("BEGIN:VCALENDAR", "END:VCALENDAR"), download.DownloadFromUrl(url, "user", "pw"));
		assertFalse(download.getHasErrorOccured());
		download.Disconnect();
		// HttpAccessTest.CALENDAR supplies the pattern the downloaded text is checked against, so
		// the ValidateDownloadedData step is the one asserted.
		assertTrue(HttpAccessTest.step(FTPClientFactory.GetFTPClient().TestConnection(url, "user", "pw", HttpAccessTest.CALENDAR),
				TestStep.ValidateDownloadedData).isSucessfull());
	}

	@Test
	public void testsTheConnectionToAFolderAddress() {
		IFTPAccess ftp = FTPClientFactory.GetFTPClient();
		// With the file name removed, the URL names the home folder and no content check is
		// passed, so only the login step is asserted.
		assertTrue(HttpAccessTest.step(ftp.TestConnection(url.replace("cal.ics", ""), "user", "pw", null), TestStep.LogIn).isSucessfull());
		assertFalse(ftp.getRawTestResultStore().hasAnyTestStepFailed());
	}

	@Test
	public void refusesWrongPassword() {
		IFTPAccess ftp = FTPClientFactory.GetFTPClient();
		// A refused login gives an empty list rather than an exception. The failure is recorded in
		// both the error flag and the test result store.
		assertTrue(ftp.DownloadFromUrl(url, "user", "wrong").isEmpty());
		assertTrue(ftp.getHasErrorOccured());
		assertTrue(ftp.getRawTestResultStore().hasAnyTestStepFailed());
		assertFalse(HttpAccessTest.step(ftp.getRawTestResultStore(), TestStep.LogIn).isSucessfull());
	}
}
