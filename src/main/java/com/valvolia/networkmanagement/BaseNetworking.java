/*
 * Runs one sync round over a list of configs. It restores deleted accounts, drops configs that
 * fail the enterprise offline licence check when that check is on, then hands each remaining
 * config to the operation registered for its sync direction. The inner operation classes share the
 * statistics lists made for the round, fire the start event, call the network access the subclass
 * supplies, and record the outcome through UpdateAppConfigDbWithSyncState, which stamps the config
 * and stores it. Statistics are displayed once, after all configs have run.
 */
package com.valvolia.networkmanagement;

import com.lantelin.ArrayHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.fingerprint.BaseCertificateFingerprintHelper;
import com.valvolia.fingerprint.ICertCheckConfig;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.network.LastSyncSucessfull;
import com.valvolia.statistics.BaseDisplayStatistics;
import com.valvolia.statistics.BaseStatisticsBase;
import com.valvolia.statistics.BaseStatisticsSimpleDownload;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedClientToServer;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;
import com.valvolia.syncoperation.BaseSyncOperation;
import com.draritra.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ComplexConfig must be both a network config and a certificate check config, and
 * TwoWaySyncPreservedData is what the two-way sync carries from its server-to-client step into its
 * client-to-server step.
 */
public abstract class BaseNetworking<ComplexConfig extends INetworkComplexConfig &ICertCheckConfig, TwoWaySyncPreservedData> {
	
	/**
	 * Synchronized on the instance, so two rounds never interleave their statistics or config
	 * updates. Configs that pass the filter run in list order. A config whose direction has no
	 * registered operation is only logged and gets no state update.
	 */
	public synchronized void HandleWebiCals(List<ComplexConfig> webiCals, ComplexConfigSyncMode syncmode)
	{
		//Restore deleted accounts for the data storage if required 
		restoreDeletedAccountsAndDataStorage(webiCals);
		
		//For the statistics
		ArrayList<BaseStatisticsBase> dataRecieved = new ArrayList<BaseStatisticsBase>();
		// Both lists are handed to every operation, which adds to them. They are read only when
		// the statistics are displayed at the end.
		ArrayList<BaseStatisticsBase> errors = new ArrayList<BaseStatisticsBase>();
		
		// Asked once per round, not per config; when it is false every config is kept.
		boolean doEnterpriseOfflineLicenseCheck = ShouldCheckEnterpriseOfflineLicensing();
		
		//Check which webical sync should run
		ArrayList<ComplexConfig> webiCalsToSync = new ArrayList<ComplexConfig>();		
		for(ComplexConfig config : webiCals)
		{
			boolean isValid = true;
			
			if(doEnterpriseOfflineLicenseCheck)
			{
				isValid = IsWebiCalValidForEnterpriseLicense(config);
			}
			
			if(isValid)
			{
				webiCalsToSync.add(config);
			}
		}
		
		// The operations are built fresh each round so that they hold this round's lists and sync
		// mode.
		Map<ESyncDirection, ISyncOperation<ComplexConfig>> syncOperations = initKnownSyncOpertations(syncmode, dataRecieved, errors);
		
		//Execute each webical sync with parameters defined in UI
		for(ComplexConfig config : webiCalsToSync)
		{
			ISyncOperation<ComplexConfig> operation = syncOperations.get(config.getSyncDirection());
			if(operation != null)
				operation.execute(config);
			else
				MyLogger.Error("Sync operation for config is unknown!");
		}
		
		// The last argument tells the display whether this round was an automatic sync.
		getStatisticDisplay().DisplayStatistic(dataRecieved, errors, syncmode == ComplexConfigSyncMode.AutoSyncMode);
	}
	
	/**
	 * Initialize all known sync operations and add them to the map
	 */
	protected Map<ESyncDirection, ISyncOperation<ComplexConfig>> initKnownSyncOpertations(ComplexConfigSyncMode syncMode, List<BaseStatisticsBase> dataRecieved, List<BaseStatisticsBase> errors)
	{
		ArrayList<ISyncOperation<ComplexConfig>> declaredSyncOperations = new ArrayList<ISyncOperation<ComplexConfig>>();
		declaredSyncOperations.add(new SyncArchive(errors, dataRecieved));
		declaredSyncOperations.add(new SimpleDownload(errors, dataRecieved));
		declaredSyncOperations.add(new SyncClientToServer(errors, dataRecieved));
		declaredSyncOperations.add(new SyncServerToClientOptimized(syncMode, errors, dataRecieved));
		declaredSyncOperations.add(new SyncServerToClientTwoWay(syncMode, errors, dataRecieved));

		Map<ESyncDirection, ISyncOperation<ComplexConfig>> resolvedListOfConfigSyncOperations = new HashMap<ESyncDirection, ISyncOperation<ComplexConfig>>();
		for(ISyncOperation<ComplexConfig> syncService : declaredSyncOperations)
		{
			// Keyed by the direction each operation reports; if two reported the same direction,
			// the one added later would replace the earlier.
			resolvedListOfConfigSyncOperations.put(syncService.supportedSyncDirection(),syncService);
		}
		
		return resolvedListOfConfigSyncOperations;
	}
	
	/**
	 * Entry point the operations use to record an outcome; it wraps the single result into the
	 * varargs call below.
	 */
	protected void UpdateAppConfigDbWithSyncState(INetworkOperationStateResult syncState, ComplexConfig complexConfig)
	{
		UpdateWebContactDbWithSyncState(complexConfig, syncState);
	}
	
	/**
	 * The timestamp is set even when nothing was synced. Each result is first passed to the
	 * fingerprint helper, and the first one with errors marks the sync failed and stops the loop.
	 * Example: results [ok, failed, ok] give No and one more failed count, and the third result
	 * never reaches the helper. Without results the state becomes Undefined and the failed count
	 * is left alone. The config is stored in every case.
	 */
	private void UpdateWebContactDbWithSyncState(ComplexConfig complexConfig, INetworkOperationStateResult ... resultState)
	{
		//Mark time of last sync
		complexConfig.setLastSyncDateTime(new java.util.Date());
		
		if(ArrayHelper.HasValues(resultState))
		{
			boolean syncFailed = false;
			
			for(INetworkOperationStateResult state : resultState)
			{
				getCertFinterprintHelper().verfiyFinterprintUpdateWebiCalAnfInformUser(complexConfig, state);
				// A null entry counts as no error, but it has still been passed to the fingerprint
				// helper above.
				if(state != null && state.getHaveErrorsOccured() == true)
				{
					syncFailed = true;
					break;
				}
			}
			
			//Mark the sync success state
			complexConfig.setLastSyncSucessFull(syncFailed ? LastSyncSucessfull.No : LastSyncSucessfull.Yes);
			
			if(syncFailed)
				complexConfig.increaseFailedSyncCount();
			else
				complexConfig.resetFailedSyncCountSinceLastSuccess();
			
		}
		else
		{
			//Nothing was synced.
			complexConfig.setLastSyncSucessFull(LastSyncSucessfull.Undefined);
		}
		
		//Store the changes in the DB
		storeChangedComplexConfigInAppDB(complexConfig);
	}
	
	
	/**
	 * Called first in each round, before licence filtering.
	 */
	protected abstract void restoreDeletedAccountsAndDataStorage(List<ComplexConfig> webiCals);
	
	/**
	 * Called when a sync is about to start
	 */
	protected abstract void startedExecutingSyncFireEvent(ComplexConfig currentSync);
	
	/**
	 * Store the changed config in the app db
	 */
	protected abstract void storeChangedComplexConfigInAppDB(ComplexConfig changedWebCal);
	
	protected abstract boolean ShouldCheckEnterpriseOfflineLicensing();
	
	/**
	 * When ShouldCheckEnterpriseOfflineLicensing returns true, configs for which this returns
	 * false are skipped for the round.
	 */
	protected abstract boolean IsWebiCalValidForEnterpriseLicense(ComplexConfig webiCal);
	
	protected abstract BaseCertificateFingerprintHelper getCertFinterprintHelper();
	
	protected abstract BaseDisplayStatistics getStatisticDisplay();	
	
	//The following 4 methods provide the program specific network access
	protected abstract ISyncClientToServer<ComplexConfig> getClientToServerNetworkAccess(ESyncMode connectionType, List<TwoWaySyncPreservedData> preserveData);
	
	/**
	 * Used by the one-way client-to-server and archive operations; the overload with preserved
	 * data is used only by the two-way operation.
	 */
	protected abstract ISyncClientToServer<ComplexConfig> getClientToServerNetworkAccess(ESyncMode connectionType);
	
	/**
	 * The boolean is true for the two-way operation, which calls SyncComplex, and false for the
	 * optimized one-way operation, which calls SyncSimple.
	 */
	protected abstract  ISyncServerToClient<ComplexConfig, TwoWaySyncPreservedData> getServerToClientNetworkAcess(ESyncMode connectionType, boolean performComplexSyncCheck, ComplexConfigSyncMode syncMode);
	
	protected abstract ISimpleNetworkAccess<ComplexConfig> getSimpleDownloadNetworkAccess();
	
	/**
	 * SimpleDownload passes the result here even when it is null or reports errors.
	 */
	protected abstract BaseStatisticsSimpleDownload parseAndStoreOneWayDataReturnStatistic(ComplexConfig complexConfig, DownloadResult<ComplexConfig> result);
	
	/**
	 * Two-way sync: server to client first, then client to server with the data the first step
	 * preserved.
	 */
	public class SyncServerToClientTwoWay extends BaseSyncOperation<ComplexConfig>
	{
		private final ComplexConfigSyncMode syncMode;

		public SyncServerToClientTwoWay(ComplexConfigSyncMode syncMode, List<BaseStatisticsBase> dataRecieved, List<BaseStatisticsBase> errors) {
			super(ESyncDirection.TwoWay, dataRecieved, errors);
			this.syncMode = syncMode;
		}

		@Override
		public void execute(ComplexConfig config) {
			startedExecutingSyncFireEvent(config);
			Tuple<BaseSyncStatisticsOptimizedServerToClient, List<TwoWaySyncPreservedData>> result1 = getServerToClientNetworkAcess(config.getConnectionType(), true, syncMode).SyncComplex(config);
			
			addSERVERStatistics(result1.getElement1());
			
			// The client-to-server step runs when the connection type allows continuing after
			// errors or when the server step had none; otherwise only the server result is
			// recorded.
			if(config.getConnectionType().shouldContinueSyncsEvenDuringErrors() || !result1.getElement1().getHaveErrorsOccured())
			{
				// The server step's error flag becomes Sync's performFullSync argument. Only this
				// client-to-server result is recorded, so the stored success state reflects this
				// step alone.
				BaseSyncStatisticsOptimizedClientToServer result2 = getClientToServerNetworkAccess(config.getConnectionType(), result1.getElement2()).Sync(result1.getElement1().getHaveErrorsOccured(), config);
				UpdateAppConfigDbWithSyncState(result2, config);
				addDERVICEStatistics(result2);
			}
			else
			{
				//Update only the server infos if we do not want the error continue
				UpdateAppConfigDbWithSyncState(result1.getElement1(), config);
				MyLogger.Warn("Skipped appointment sync client to server because server to client failed");
			}
		}
		
	}
	
	/**
	 * One-way download: the result is logged if it reports errors, recorded, then parsed and
	 * stored by the subclass.
	 */
	public class SimpleDownload extends BaseSyncOperation<ComplexConfig>
	{
		public SimpleDownload(List<BaseStatisticsBase> dataRecieved, List<BaseStatisticsBase> errors) {
			super(ESyncDirection.OneWayServerToClient, dataRecieved, errors);
		}

		@Override
		public void execute(ComplexConfig config) {
			startedExecutingSyncFireEvent(config);
			
			DownloadResult<ComplexConfig> result2 = getSimpleDownloadNetworkAccess().download(config);
			// The null check guards only the log; a null result is still passed to the state
			// update and to the parser.
			if(result2 != null && result2.getHaveErrorsOccured())
			{
				MyLogger.Log(MessageType.Error, "There had been a error detected during the one way sync of a complex config!");
			}
			UpdateAppConfigDbWithSyncState(result2, config);
			
			addSERVERStatistics(parseAndStoreOneWayDataReturnStatistic(config, result2));
		}
		
	}

	public class SyncClientToServer extends BaseSyncOperation<ComplexConfig>
	{

		public SyncClientToServer(List<BaseStatisticsBase> dataRecieved, List<BaseStatisticsBase> errors) {
			super(ESyncDirection.OneWayClientToServer, dataRecieved, errors);
		}

		@Override
		public void execute(ComplexConfig config) {
			startedExecutingSyncFireEvent(config);
			// false is passed as performFullSync.
			BaseSyncStatisticsOptimizedClientToServer result = getClientToServerNetworkAccess(config.getConnectionType()).Sync(false, config);
			UpdateAppConfigDbWithSyncState(result, config);
			addDERVICEStatistics(result);
		}
		
	}
	
	/**
	 * Runs the same client-to-server call as SyncClientToServer, but is registered under the
	 * Archive direction.
	 */
	public class SyncArchive extends BaseSyncOperation<ComplexConfig>
	{

		public SyncArchive(List<BaseStatisticsBase> dataRecieved, List<BaseStatisticsBase> errors) {
			super(ESyncDirection.Archive, dataRecieved, errors);
		}

		@Override
		public void execute(ComplexConfig config) {
			startedExecutingSyncFireEvent(config);
			BaseSyncStatisticsOptimizedClientToServer result = getClientToServerNetworkAccess(config.getConnectionType()).Sync(false, config);
			UpdateAppConfigDbWithSyncState(result, config);
			addDERVICEStatistics(result);
		}
		
	}
	
	/**
	 * One-way server-to-client sync through the server access without the complex check, using its
	 * SyncSimple call.
	 */
	public class SyncServerToClientOptimized extends BaseSyncOperation<ComplexConfig>
	{
		private final ComplexConfigSyncMode syncMode;

		public SyncServerToClientOptimized(ComplexConfigSyncMode syncMode, List<BaseStatisticsBase> dataRecieved, List<BaseStatisticsBase> errors) {
			super(ESyncDirection.OneWayServerToClientOptimized, dataRecieved, errors);
			this.syncMode = syncMode;
		}

		@Override
		public void execute(ComplexConfig config) {
			startedExecutingSyncFireEvent(config);
			BaseSyncStatisticsOptimizedServerToClient result = getServerToClientNetworkAcess(config.getConnectionType(), false, syncMode).SyncSimple(config);			
			UpdateAppConfigDbWithSyncState(result, config);
			addSERVERStatistics(result);
		}
		
	}
	

}
