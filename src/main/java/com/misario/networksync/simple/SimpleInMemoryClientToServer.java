/*
 * Hands exported calendar data to TransferInMemoryStorage under the export direction instead of
 * sending it anywhere, and records an upload sync state for the FindPlaceToStoreData test step. It
 * is the only client-to-server variant shown whose shouldAlwaysSync returns true.
 */
package com.misario.networksync.simple;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.networksync.transfair.InMemoryDirection;
import com.misario.networksync.transfair.TransferInMemoryStorage;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.draritra.DatabaseId;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.util.List;

public class SimpleInMemoryClientToServer extends
		BaseSimpleSyncClientToServer {

	public SimpleInMemoryClientToServer() {
		super();
	}

	public SimpleInMemoryClientToServer(List<VTodoContainer> vTodoContainers) {
		super(vTodoContainers);
	}

	
	@Override
	public boolean UploadCalendarDataToServer(WebiCal currentWebiCal, String calendarData,
			boolean isArchiveMode, DatabaseId configId) {
		
		// Unlike the other variants, a missing WebiCal returns true here, and a completed hand-off
		// returns false.
		if (currentWebiCal == null)
		{
			return true;
		}
		

		// Any data already stored for this WebiCal and direction is overwritten, so only the
		// latest export is kept.
		TransferInMemoryStorage.addAndOverwriteCalendarData(currentWebiCal, calendarData, InMemoryDirection.Export);
		
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		syncStateStorage.addSyncState(configId, EAffectedSyncDirection.Upload, new SingleTestInformation(TestStep.FindPlaceToStoreData));
		
		return false;
	}

	@Override
	protected boolean shouldAlwaysSync() {
		return true;
	}
}
