/*
 * Performs two-way sync of a stored calendar entry over WebDAV by overriding the HTTP parts of the
 * inherited SimpleFileTwoWaySyncHelper flow. Sync accepts only entries that carry a calendar whose
 * connection type is HTTP, records whether the Kronolith upload workaround is needed, and hands
 * off to the inherited TwoWaySyncTo. The two protected overrides do the transfers, each with a
 * client picked by HTTPClientFactory from the device's SDK level.
 */
package com.misario;

import android.os.Build;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.List;

public class WebDAVTwoWaySyncHelper extends SimpleFileTwoWaySyncHelper {

	/**
	 * Set in Sync when the entry's provider is Kronolith and passed to every upload made through
	 * this instance.
	 */
	private boolean useKronolithUploadWorkaround = false;

	public WebDAVTwoWaySyncHelper() {
		super();
	}

	@Override
	public StatisticsGeneralTwoWaySync Sync(DBWebiCalEntry webiCalToSyncTwoWay) {

		// Stays null when the entry is null, has no calendar, is not HTTP, or an exception is
		// thrown, so callers must handle a null result.
		StatisticsGeneralTwoWaySync statistics = null;

		try {
			MyLogger.Log(MessageType.Debug, "WebiCal sync two way WebDAV client started.");
			if (webiCalToSyncTwoWay != null && webiCalToSyncTwoWay.getHasWebiCal()) {
				final WebiCal ical = webiCalToSyncTwoWay.getWebiCal();
				if (ical.getWebDavProvider() == EWebDavProvider.Kronolith) {
					useKronolithUploadWorkaround = true;
				}

				if (ical.getConnectionType() == ESyncMode.HTTP) {
					// A missing assigned calendar only produces a warning; the sync still
					// proceeds.
					if (!ical.get_hasAssignedCalendar()) {
						MyLogger.Log(MessageType.Warn,
								"WebiCal used for two way WebDAV sync did not have a assigned calendar fallback on global preference calendar.");
					}
					statistics = TwoWaySyncTo(webiCalToSyncTwoWay, ESyncMode.HTTP);
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error has occured syncing two way WebDAV webical.");
		}

		return statistics;
	}

	@Override
	protected boolean UploadFinalCalendarToServer(String calendarTextToUpload, String basefilename, String serverAdress, String username, String password) {
		boolean result = true;

		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		IHTTPAccess httpClient = HTTPClientFactory.GetHttpClient(sdkVersion);

		httpClient.UploadToUrl(calendarTextToUpload, serverAdress, username, password, this.useKronolithUploadWorkaround);

		// The value returned is the client's error flag, so true here means the upload reported
		// errors.
		result = httpClient.get_haveErrorsOccured();

		return result;
	}

	@Override
	protected TwoWaySyncDownloadResult DownloadCurrentInformationsFromServer(String serverfullFilename, String username, String password) {
		TwoWaySyncDownloadResult currentContentResult = null;
		boolean haveErrorsOccured = false;

		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		IHTTPAccess httpClient = HTTPClientFactory.GetHttpClient(sdkVersion);

		// Whatever the client returns is wrapped together with its error flag, leaving it to the
		// caller to decide whether the downloaded lines can be used.
		List<String> tmpCurrentContent = httpClient.DownloadTextFromUrl(serverfullFilename, username, password);
		haveErrorsOccured = httpClient.get_haveErrorsOccured();
		currentContentResult = new TwoWaySyncDownloadResult(tmpCurrentContent, haveErrorsOccured);

		return currentContentResult;
	}
}
