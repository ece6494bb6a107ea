/*
 * Implements the calendar interface on top of the inherited base. The "get all" calls go straight
 * to its report-based methods, and objects are fetched by URI in chunks. Specific URIs are
 * downloaded in passes of 50, then 10, then 1 per request. Each chunk that succeeds is kept and
 * its URIs are dropped, so later passes retry only what failed. The string variant merges the raw
 * objects into vCalendar text.
 */
package com.talbenia.caldav;

import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.ErrorState;
import com.draritra.SingleValueResult;
import com.talbenia.notifications.DownloadingElementListPartNotify;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.webdavbase.WebDAVConnectionCustom;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

public class CaldavGeneral extends CalDavBase implements ICalDAV {
	public CaldavGeneral(CalDAVSettings settings) {
		this(settings, null);
	}
	
	public CaldavGeneral(CalDAVSettings settings, WebDAVConnectionCustom customCon) {
		super(settings, customCon);
	}

	@Override
	public ArrayList<WebDAVObjectBase> GetAllCalendarObjectsBase() {
		return super.GetAllCalendarObjectsBaseReport();
	}

	@Override
	public List<String> GetAllCalendarObjects() {
		return super.GetAllCalendarObjectsReport();
	}
	
	
	@Override
	public List<String> GetSpecificCalendarObjectsBasedOnUri(List<String> specificUrls) {
		List<String> cal = new ArrayList<String>();
		
		// Once the persistent error flag is set, nothing is downloaded and an empty list is
		// returned.
		if (get_haveErrorsOccured() == false) {
			try
			{
				SingleValueResult<List<CalDAVObjectBase>> calResult = 
						this.GetSpecificCalendarObjectsBasedOnUriRaw(specificUrls);
						
				if (calResult.hasValue()) {
					cal = CaldavObjectBaseHelper.CombineToVCalendar(
							calResult.getResult(), 
							true);
				}
			}
			catch (Exception e) {
				MyLogger.Log(e, "Problem getting specific calendar objects base using.");
				super.set_haveErrorsOccured(true);
			}
		} else {
			MyLogger.Log(MessageType.Error, 
					"Errors have occured will not execute generic GetSpecificCalendarObjectsBasedOnUri.");
		}
		
		return cal;
	}
	
	@Override
	public SingleValueResult<List<CalDAVObjectBase>> GetSpecificCalendarObjectsBasedOnUriRaw(
			List<String> uris) {
		
		super.ResetLastOperationErrorOccured();

		// Chunk sizes for successive passes; e.g. 120 URIs give chunks of 50, 50 and 20, and if
		// the 20-URI chunk fails, the next pass splits it into two chunks of 10.
		int sizes[] = { 50, 10, 1 };
		ErrorState state = ErrorState.NoErrors;
		List<CalDAVObjectBase> calList = new ArrayList<CalDAVObjectBase>();

		try {
			// A null or empty list yields an empty result with state NoErrors.
			if (ListHelper.HasValues(uris) == false) {
				MyLogger.Debug("List of uris to download was empty or null!");
			} else {			
				List<String> originalList = new ArrayList<String>(uris);
				List<String> copiedUrls = new ArrayList<String>(uris);

				// retry failed uris with ever smaller chunk sizes
				for (int i = 0; i < sizes.length; i++) {
					List<List<String>> split = ListHelper.SplitListToSize(
							copiedUrls, sizes[i]);

					for (List<String> urlSplit : split) {
						WebNotificationPublisher.PUBLISH.publishNotification(new DownloadingElementListPartNotify(calList.size(), originalList.size()));
						// Reset before each chunk so the check below reflects only this chunk's
						// request.
						super.ResetLastOperationErrorOccured();
						List<CalDAVObjectBase> cal = super.GetSpecificCalendarObjectsBasedOnUriRawBase(urlSplit);

						if (hasLastOperationErrorOccured() == false) {
							calList.addAll(cal);
							// This leaves copiedUrls holding exactly the failed URIs, which feed
							// the next pass and the final counts.
							copiedUrls.removeAll(urlSplit);
						} else if (i == sizes.length - 1) {
							super.set_haveErrorsOccured(true);
							state = ErrorState.PartlyFailed;
						}
					}
				}

				MyLogger.Info("Appointments to download:" + originalList.size()
						+ " Succeeded at:"
						+ (originalList.size() - copiedUrls.size())
						+ " Failed at:" + copiedUrls.size());
				MyLogger.Log(MessageType.Info,
						"Failed at following urls:", copiedUrls);

				// An empty result overrides PartlyFailed, so all URIs failing gives
				// CompletelyFailed.
				if (calList.isEmpty())
					state = ErrorState.CompletelyFailed;
			}
		} catch (Exception e) {
			// Objects gathered before the exception are still returned, with the state reached so
			// far.
			MyLogger.Log(e, "Error during get specific calendar objects complex information!");
			super.set_haveErrorsOccured(true);
		}
		
		return new SingleValueResult<List<CalDAVObjectBase>>(calList, state);
	}
}
