package com.misario.networksync.simple;

import com.base.Optional;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.networksync.transfair.InMemoryDirection;
import com.misario.networksync.transfair.TransferInMemoryStorage;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads calendar data from TransferInMemoryStorage under the import direction, splitting the
 * stored text into lines. Whether or not data was there, a download sync state for the
 * FindPlaceToStoreData step is recorded; when nothing was found it carries a hint string from the
 * app resources. The WebiCal is passed to the storage without a null check.
 */
public class SimpleInMemoryServerToClient extends
		BaseSimpleSyncServerToClient {

	public SimpleInMemoryServerToClient(boolean allSync) {
		super(allSync);
	}

	@Override
	public SimpleDownloadResult DownloadCalendarData(WebiCal currentWebiCal,
			DatabaseId configId) {
		
		// Fetched through getAndClearCalendarData for the import direction, which is separate from
		// the export direction used by the upload.
		Optional<String> calendarData = TransferInMemoryStorage.getAndClearCalendarData(currentWebiCal, InMemoryDirection.Import);
		// Stays empty when no data was stored, so callers get an empty list instead of null.
		List<String> resultList = new ArrayList<>();
		
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		
		if (calendarData.isPresent())
		{
			resultList = StringUtilsNew.SplitByNewLine(calendarData.get());
			syncStateStorage.addSyncState(configId, EAffectedSyncDirection.Download, new SingleTestInformation(TestStep.FindPlaceToStoreData));
		}
		else
		{
			// The missing-data case adds a user-facing hint taken from
			// R.string.FixHintPlaceToStoreData.
			syncStateStorage.addSyncState(configId, EAffectedSyncDirection.Download, new SingleTestInformation(TestStep.FindPlaceToStoreData, DisplayHelper.HELPER.GetStringForId(R.string.FixHintPlaceToStoreData)));
		}
		
		// The error flag is simply the absence of data: nothing stored means an empty list with
		// errors reported.
		return new SimpleDownloadResult(resultList, !calendarData.isPresent());
	}

}
