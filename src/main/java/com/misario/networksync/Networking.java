/*
 * Runs one synchronisation pass over a list of WebiCal configurations. HandleWebiCals sorts each
 * licensed config into a bucket by connection type and sync direction. It then works the buckets
 * in a fixed order: transfair pairs, archive uploads, one-way downloads, client-to-server uploads,
 * server-to-client syncs and two-way syncs. Downloaded data is parsed only after all network work
 * is done. Each outcome is written back through UpdateWebiCalDbWithSyncState into
 * UpdateWebContactDbWithSyncState, which stamps the entry and persists it. Statistics from every
 * phase collect in two shared lists, which DisplayStatistics shows at the end.
 */
package com.misario.networksync;

import com.base.NullHelper;
import com.base.TrueResettable;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.appstate.ParsedDownloadResult;
import com.misario.calendarmanagement.RestoreDeletedWebicalCalendars;
import com.misario.licensing.ManualLicense;
import com.misario.networksupport.CertificateFingerprintHelper;
import com.misario.networksync.caldav.CalDAVSyncClientToServer;
import com.misario.networksync.caldav.CalDAVSyncServerToClient;
import com.misario.networksync.simple.SimpleCloudClientToServer;
import com.misario.networksync.simple.SimpleCloudServerToClient;
import com.misario.networksync.simple.SimpleFTPClientToServer;
import com.misario.networksync.simple.SimpleFTPServerToClient;
import com.misario.networksync.simple.SimpleHTTPClientToServer;
import com.misario.networksync.simple.SimpleHTTPServerToClient;
import com.misario.networksync.simple.SimpleInMemoryClientToServer;
import com.misario.networksync.simple.SimpleInMemoryServerToClient;
import com.misario.networksync.simple.SimpleLocalFileClientToServer;
import com.misario.networksync.simple.SimpleLocalFileServerToClient;
import com.misario.networksync.transfair.TransfaerWebiCalHelper;
import com.misario.networksync.transfair.TransfairSyncDirection;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.misario.networksync.workarounds.FronterWorkaround;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.WebiCalSyncStartNotify;
import com.misario.statistics.DisplayStatistics;
import com.misario.statistics.StatisticsWebiCalDownload;
import com.misario.statistics.SyncStatisticsOptimizedClientToServer;
import com.misario.statistics.SyncStatisticsOptimizedServerToClient;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.network.LastSyncSucessfull;
import com.valvolia.networkmanagement.DownloadResult;
import com.valvolia.networkmanagement.INetworkOperationStateResult;
import com.valvolia.statistics.BaseStatisticsBase;
import com.valvolia.syncstate.SyncStateStorage;
import com.valvolia.userinfo.ApplicationStateProgressEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.norbevik.helper.parser.StatisticsHelper;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.draritra.Tuple;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and no fields. The one public entry point is static synchronized, so
 * concurrent calls to it queue on the class object.
 */
public class Networking {

	/**
	 * Fetches the WebiCal through VEventNetworkAccess and records the sync state at once. Parsing
	 * happens later, in HandleWebiCals, over the collected results.
	 */
	private static DownloadResult DownloadOneWayWebiCal(DBWebiCalEntry webICalConfig) {
		DownloadResult result = new VEventNetworkAccess().DownloadWebiCal(webICalConfig);

		// The null check keeps a missing result from being logged as an error. The result is still
		// handed on below, and the collation loop also skips a null when deciding on errors.
		if (result != null && result.getHaveErrorsOccured()) {
			MyLogger.Log(MessageType.Error,
					"There had been a error detected during the one way sync of a WebiCal!");
		}

		// Runs whether or not errors occurred, so the entry's last sync date and success flag
		// reflect this download even when it failed.
		UpdateWebiCalDbWithSyncState(result, webICalConfig);

		return result;
	}

	/**
	 * requestedSyncMode only decides the auto-sync flag passed to the CalDAV server-to-client
	 * syncs and to the statistics display. It does not change which configs run.
	 */
	public static synchronized void HandleWebiCals(List<DBWebiCalEntry> allConfigs, final ComplexConfigSyncMode requestedSyncMode) {
		// Runs over the full list before any sorting, so it also sees entries that are later
		// dropped for missing WebiCal data or a failed license check.
		RestoreDeletedWebicalCalendars.storeAndRestoreWebiCalCalendarData(allConfigs);

		// One list per processing phase. Each config lands in at most one list, and the order of
		// the phases below decides the order in which they talk to their servers.
		final List<DBWebiCalEntry> archiveMode = new ArrayList<>();
		final List<DBWebiCalEntry> oneWayDown = new ArrayList<>();
		final List<DBWebiCalEntry> oneWayUpServerToClient = new ArrayList<>();
		final List<DBWebiCalEntry> twoWay = new ArrayList<>();
		final List<DBWebiCalEntry> oneWayUpClientToServer = new ArrayList<>();
		final List<DBWebiCalEntry> transfairSync = new ArrayList<>();
		// Shared accumulators that every phase appends to, including the parse phase at the end,
		// for the single statistics display.
		final List<BaseStatisticsBase> statisticsServerToClient = new ArrayList<>();
		final List<BaseStatisticsBase> statisticsClientToServer = new ArrayList<>();

		final boolean isAutoSyncMode = requestedSyncMode == ComplexConfigSyncMode.AutoSyncMode;

		// The license mode is queried once per pass. The per-config check only runs when this
		// returns true; otherwise every config counts as licensed.
		boolean checkEnterpriseLicense = ShouldCheckEnterpriseOfflineLicensing(); //lookup whether an enterprise offline license is used
		// A single storage instance for the whole pass; each phase attaches its statistics to the
		// last-sync record of the config it just handled.
		final SyncStateStorage appSyncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());

		// Entries without WebiCal data are skipped without a log line. Licensed ones are sorted;
		// unlicensed ones are only logged by URL.
		for (DBWebiCalEntry currAppt : allConfigs) {
			boolean isValidLicense = true;
			if (checkEnterpriseLicense) {
				isValidLicense = IsWebiCalValidForEnterpriseLicense(currAppt);
			}

			if (currAppt.getHasWebiCal()) {
				if (isValidLicense) {
					WebiCal wicalConfig = currAppt.getWebiCal();

					// order for connectiontype is important! (a transfair iCal is not sorted by its sync direction)
					if (wicalConfig.getConnectionType() == ESyncMode.Transfair) {
						transfairSync.add(currAppt);
					} else if (wicalConfig.getSyncDirection() == ESyncDirection.TwoWay) {
						twoWay.add(currAppt);
					} else if (wicalConfig.getSyncDirection() == ESyncDirection.OneWayServerToClientOptimized) {
						oneWayUpServerToClient.add(currAppt);
					} else if (wicalConfig.getSyncDirection() == ESyncDirection.OneWayClientToServer) {
						oneWayUpClientToServer.add(currAppt);
					} else if (wicalConfig.getSyncDirection() == ESyncDirection.Archive) {
						archiveMode.add(currAppt);
					} else {
						oneWayDown.add(currAppt);
					}
				}
				else {
					MyLogger.Log(MessageType.Warn, "WebiCal ignored because of enterprise license:" + currAppt.getWebiCal().getURL());
				}
			}
		}

		// perform all transfair syncs, sorted into a list of pairs.
		// this list of pairs can be either a downsync or a 2 way sync!
		if (ListHelper.HasValues(transfairSync)) {
			// Groups the transfair entries into source/target pairs. A pair may come back
			// incomplete, which is handled first inside the loop.
			List<TransfairWebiCalPair> webIcals = TransfaerWebiCalHelper.constructWebiCalPairs(transfairSync);

			for (TransfairWebiCalPair webiCalPairToSync : webIcals) {
				AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebiCalSyncStartNotify(webiCalPairToSync));

				// An incomplete pair is not synced. Its one existing entry, the source if present,
				// otherwise the target, is marked as failed through a FailedNetworkOperation.
				if (!webiCalPairToSync.containsTwoWebiCals()) {
					//skip any further processing of this pair
					MyLogger.Info("Transfair webical pair was found to be non valid!");

					//but still update the webical sync state
					UpdateWebiCalDbWithSyncState(new FailedNetworkOperation(), NullHelper.coalesce(webiCalPairToSync.getSource(), webiCalPairToSync.getTarget()));
					continue;
				}

				// Collects the error flags of up to four steps for this pair. wasTrue later gates
				// the reverse pass and decides the single outcome written to both entries.
				TrueResettable haveErrorsOccured = TrueResettable.of();

				// Forward pass, source to target, runs for both one-directional and bidirectional
				// pairs. Step A reads the source in memory, and step B writes into the target only
				// if step A reported no errors.
				if (webiCalPairToSync.syncDirectionOfThisPair() == TransfairSyncDirection.FromSourceToTarget ||
						webiCalPairToSync.syncDirectionOfThisPair() == TransfairSyncDirection.BothWaysBetweenSourceAndTarget) {

					//Download Data from the file to upload
					SimpleInMemoryClientToServer simpleInMemoryClientToServerStepA = new SimpleInMemoryClientToServer();
					SyncStatisticsOptimizedClientToServer syncStatisticsClientToServerA = simpleInMemoryClientToServerStepA.Sync(
							webiCalPairToSync.getSource()
					);
					statisticsClientToServer.add(syncStatisticsClientToServerA);
					haveErrorsOccured.setValueOnlyIfTrue(syncStatisticsClientToServerA.getHaveErrorsOccured());

					//on completion and success update the target
					if (!syncStatisticsClientToServerA.getHaveErrorsOccured()) {
						// The constructor flag is true only for bidirectional pairs, the same flag
						// the two-way HTTP, File, FTP and Cloud paths pass as true.
						SimpleInMemoryServerToClient simpleInMemoryServerToClientStepB = new SimpleInMemoryServerToClient(
								webiCalPairToSync.syncDirectionOfThisPair() ==
										TransfairSyncDirection.BothWaysBetweenSourceAndTarget);

						// Only the statistics element of the tuple is used. The second element is
						// not handed to a client-to-server step here, unlike the two-way HTTP
						// path.
						Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClientB =
								simpleInMemoryServerToClientStepB.Sync(webiCalPairToSync.getTarget());
						statisticsServerToClient.add(syncStatisticServerToClientB.getElement1());

						haveErrorsOccured.setValueOnlyIfTrue(syncStatisticServerToClientB.getElement1().getHaveErrorsOccured());
					}
				}

				//two way sync of transfair ical requested
				if (!haveErrorsOccured.wasTrue()
						&& webiCalPairToSync.syncDirectionOfThisPair() == TransfairSyncDirection.BothWaysBetweenSourceAndTarget
				) {
					//Download Data from the file to upload
					SimpleInMemoryClientToServer simpleInMemoryClientToServerStepA = new SimpleInMemoryClientToServer();
					SyncStatisticsOptimizedClientToServer syncStatisticsClientToServerA = simpleInMemoryClientToServerStepA.Sync(
							webiCalPairToSync.getTarget()
					);
					statisticsClientToServer.add(syncStatisticsClientToServerA);
					haveErrorsOccured.setValueOnlyIfTrue(syncStatisticsClientToServerA.getHaveErrorsOccured());

					//on completion and success update the source
					if (!syncStatisticsClientToServerA.getHaveErrorsOccured()) {
						SimpleInMemoryServerToClient simpleInMemoryServerToClientStepB = new SimpleInMemoryServerToClient(
								true);

						Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClientB =
								simpleInMemoryServerToClientStepB.Sync(webiCalPairToSync.getSource());
						statisticsServerToClient.add(syncStatisticServerToClientB.getElement1());

						haveErrorsOccured.setValueOnlyIfTrue(syncStatisticServerToClientB.getElement1().getHaveErrorsOccured());
					}
				}

				//update result for ui
				DBWebiCalEntry[] webiCalEntries = new DBWebiCalEntry[]{webiCalPairToSync.getSource(), webiCalPairToSync.getTarget()};
				for (DBWebiCalEntry currentEntry : ArrayHelper.toArray(webiCalEntries)) {
					//Update the result info of the WebiCal config properly
					UpdateWebiCalDbWithSyncState(new INetworkOperationStateResult() {
						@Override
						public boolean getHaveErrorsOccured() {
							return haveErrorsOccured.wasTrue();
						}

						@Override
						public String mostRecentFingerprint() {
							return "";
						}

						@Override
						public boolean wasAbleToIdentifyFingerprint() {
							return false;
						}
					}, currentEntry);
				}
			}
		}

		// build list of parsing requests
		ArrayList<DownloadResult> parsingResults = new ArrayList<DownloadResult>();

		// Archive entries only upload. The client-to-server helpers get null, because no
		// server-to-client step came before them to supply data.
		for (DBWebiCalEntry archiveModeWebiCal : archiveMode) {
			AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebiCalSyncStartNotify(archiveModeWebiCal));

			if (archiveModeWebiCal.getWebiCal().getConnectionType() == ESyncMode.HTTP) {
				SimpleHTTPClientToServer simpleHTTPClientToServer = new SimpleHTTPClientToServer(null);

				SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer = simpleHTTPClientToServer.Sync(archiveModeWebiCal);

				UpdateWebiCalDbWithSyncState(syncStatisticsOptimizedClientToServer, archiveModeWebiCal);

				statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);

				appSyncStateStorage.attachSyncStatisticsToLastSync(archiveModeWebiCal, syncStatisticsOptimizedClientToServer);
			} else if (archiveModeWebiCal.getWebiCal().getConnectionType() == ESyncMode.File) {
				SimpleLocalFileClientToServer simpleHTTPClientToServer = new SimpleLocalFileClientToServer(null);

				SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer = simpleHTTPClientToServer.Sync(archiveModeWebiCal);

				UpdateWebiCalDbWithSyncState(syncStatisticsOptimizedClientToServer, archiveModeWebiCal);

				statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);

				appSyncStateStorage.attachSyncStatisticsToLastSync(archiveModeWebiCal, syncStatisticsOptimizedClientToServer);
			} else if (archiveModeWebiCal.getWebiCal().getConnectionType() == ESyncMode.FTP) {
				SimpleFTPClientToServer simpleHTTPClientToServer = new SimpleFTPClientToServer(null);

				SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer = simpleHTTPClientToServer.Sync(archiveModeWebiCal);

				UpdateWebiCalDbWithSyncState(syncStatisticsOptimizedClientToServer, archiveModeWebiCal);
				statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);

				appSyncStateStorage.attachSyncStatisticsToLastSync(archiveModeWebiCal, syncStatisticsOptimizedClientToServer);
			} else {
				MyLogger.Warn("Archive mode is not supported for this webical!");
			}

			// Reports one step against the total config count. A step is reported per handled
			// archive, server-to-client and two-way entry and per parsed download, but not for
			// transfair or client-to-server entries.
			AppState.getInstance().getAppEvents().fireApplicationState(
					new ApplicationStateProgressEvent(EGlobalApplicationState.HandleAllConfigs, allConfigs.size(), 1));
		}

		// No progress event fires in this loop. The parse loop at the end fires one for each
		// non-null result instead.
		for (DBWebiCalEntry oneWayDownWebiCal : oneWayDown) {
			AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebiCalSyncStartNotify(oneWayDownWebiCal));

			DownloadResult result = DownloadOneWayWebiCal(oneWayDownWebiCal);
			// Checks the certificate fingerprint of the raw download before the result is queued
			// for parsing.
			CertificateFingerprintHelper.HELPER.verfiyFinterprintUpdateWebiCalAnfInformUser(oneWayDownWebiCal, result);
			parsingResults.add(result);
		}

		// Only CalDAV is handled here. Other connection types are logged, get no sync-state update
		// and no progress event.
		for (DBWebiCalEntry oneWayUpWebiCal : oneWayUpClientToServer) {
			AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebiCalSyncStartNotify(oneWayUpWebiCal));

			if (oneWayUpWebiCal.getWebiCal().getConnectionType() == ESyncMode.CalDAV) {
				CalDAVSyncClientToServer caldav = new CalDAVSyncClientToServer();
				// The first argument is false. The two-way CalDAV path passes the same flag as
				// "server-to-client had no errors", which ties it to the CTAG update.
				final SyncStatisticsOptimizedClientToServer syncStatisticsClientToServer = caldav.Sync(false, oneWayUpWebiCal);
				statisticsClientToServer.add(syncStatisticsClientToServer);

				appSyncStateStorage.attachSyncStatisticsToLastSync(oneWayUpWebiCal, syncStatisticsClientToServer);

				UpdateWebiCalDbWithSyncState(syncStatisticsClientToServer, oneWayUpWebiCal);
			} else {
				MyLogger.Warn("One way sync client to server is only supported for CalDAV server!");
			}
		}

		// One-way server-to-client for CalDAV, Cloud, HTTP, File and FTP, each constructed with
		// false as its first flag, the value the two-way paths set to true. Other connection types
		// are skipped without a log line.
		for (DBWebiCalEntry oneWayUpWebiCal : oneWayUpServerToClient) {
			AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebiCalSyncStartNotify(oneWayUpWebiCal));

			if (oneWayUpWebiCal.getWebiCal().getConnectionType() == ESyncMode.CalDAV) {
				// isAutoSyncMode is passed to the CalDAV server-to-client sync here and in the
				// two-way branch only.
				CalDAVSyncServerToClient caldav = new CalDAVSyncServerToClient(false, isAutoSyncMode);
				final SyncStatisticsOptimizedServerToClient syncStatisticsServerToClient = caldav.Sync(oneWayUpWebiCal);
				statisticsServerToClient.add(syncStatisticsServerToClient);

				appSyncStateStorage.attachSyncStatisticsToLastSync(oneWayUpWebiCal, syncStatisticsServerToClient);

				UpdateWebiCalDbWithSyncState(syncStatisticsServerToClient, oneWayUpWebiCal);
			} else if (oneWayUpWebiCal.getWebiCal().getConnectionType() == ESyncMode.Cloud) {
				SimpleCloudServerToClient simpleCloudServerToClient = new SimpleCloudServerToClient(false);

				// The second element of the tuple is ignored in one-way mode; only the two-way
				// paths feed it into a client-to-server step.
				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleCloudServerToClient.Sync(oneWayUpWebiCal);

				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());
				appSyncStateStorage.attachSyncStatisticsToLastSync(oneWayUpWebiCal, syncStatisticServerToClient.getElement1());
				UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
						oneWayUpWebiCal);
			} else if (oneWayUpWebiCal.getWebiCal().getConnectionType() == ESyncMode.HTTP) {
				SimpleHTTPServerToClient simpleHTTPServerToClient = new SimpleHTTPServerToClient(false);

				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleHTTPServerToClient.Sync(oneWayUpWebiCal);

				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());
				appSyncStateStorage.attachSyncStatisticsToLastSync(oneWayUpWebiCal, syncStatisticServerToClient.getElement1());
				UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
						oneWayUpWebiCal);
			} else if (oneWayUpWebiCal.getWebiCal().getConnectionType() == ESyncMode.File) {
				SimpleLocalFileServerToClient simpleHTTPServerToClient = new SimpleLocalFileServerToClient(false);

				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleHTTPServerToClient.Sync(oneWayUpWebiCal);

				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());
				appSyncStateStorage.attachSyncStatisticsToLastSync(oneWayUpWebiCal, syncStatisticServerToClient.getElement1());
				UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
						oneWayUpWebiCal);
			} else if (oneWayUpWebiCal.getWebiCal().getConnectionType() == ESyncMode.FTP) {
				SimpleFTPServerToClient simpleFTPServerToClient = new SimpleFTPServerToClient(false);

				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleFTPServerToClient.Sync(oneWayUpWebiCal);

				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());
				appSyncStateStorage.attachSyncStatisticsToLastSync(oneWayUpWebiCal, syncStatisticServerToClient.getElement1());
				UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
						oneWayUpWebiCal);
			}

			AppState.getInstance().getAppEvents().fireApplicationState(
					new ApplicationStateProgressEvent(EGlobalApplicationState.HandleAllConfigs, allConfigs.size(), 1));
		}

		// Each two-way entry first pulls server changes and then pushes client changes, so that
		// the push can work from the state the pull produced.
		for (final DBWebiCalEntry twoWayWebiCalUp2Date : twoWay) {
			AppOperationNotificationPublisher.PUBLISH().publishNotification(new WebiCalSyncStartNotify(twoWayWebiCalUp2Date));

			if (twoWayWebiCalUp2Date.getWebiCal().getConnectionType() == ESyncMode.CalDAV) {
				CalDAVSyncServerToClient server2Client = new CalDAVSyncServerToClient(true, isAutoSyncMode);
				CalDAVSyncClientToServer client2Server = new CalDAVSyncClientToServer();

				SyncStatisticsOptimizedServerToClient syncStatisticOptimizedServerToClient = server2Client.Sync(twoWayWebiCalUp2Date);
				statisticsServerToClient.add(syncStatisticOptimizedServerToClient);
				appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticOptimizedServerToClient);

				// Unlike the HTTP, File, FTP and Cloud branches, CalDAV still uploads after a
				// failed download.
				if (syncStatisticOptimizedServerToClient.getHaveErrorsOccured()) {
					//after a server to client error the client to server sync still runs, but without the CTAG update
					MyLogger.Error("An error occured during the sync from the server to the client, trying sync client to server anyway but skipping CTAG update!");
				}

				// Passing the negated error flag disables the CTAG update whenever the download
				// failed, as the log line above states.
				SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer
						= client2Server.Sync(!syncStatisticOptimizedServerToClient.getHaveErrorsOccured(), twoWayWebiCalUp2Date);
				statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);
				appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticsOptimizedClientToServer);

				// Both results are collated into one state. For example, a clean download with a
				// failed upload gives LastSyncSucessfull.No and increases the failed count.
				UpdateWebContactDbWithSyncState(twoWayWebiCalUp2Date, syncStatisticOptimizedServerToClient, syncStatisticsOptimizedClientToServer);
			} else if (twoWayWebiCalUp2Date.getWebiCal().getConnectionType() == ESyncMode.HTTP) {
				// The second tuple element from the download is given to the upload constructor. A
				// failed download skips the upload and records only the download result.
				SimpleHTTPServerToClient simpleHTTPServerToClient = new SimpleHTTPServerToClient(true);

				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleHTTPServerToClient.Sync(twoWayWebiCalUp2Date);

				appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticServerToClient.getElement1());
				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());

				// The upload depends on the download succeeding because it is built from the
				// download's second tuple element.
				if (!syncStatisticServerToClient.getElement1().getHaveErrorsOccured()) {
					SimpleHTTPClientToServer simpleHTTPClientToServer =
							new SimpleHTTPClientToServer(syncStatisticServerToClient.getElement2());

					SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer
							= simpleHTTPClientToServer.Sync(twoWayWebiCalUp2Date);

					UpdateWebContactDbWithSyncState(twoWayWebiCalUp2Date, syncStatisticServerToClient.getElement1(), syncStatisticsOptimizedClientToServer);

					appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticsOptimizedClientToServer);
					statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);
				} else {
					UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
							twoWayWebiCalUp2Date);
					MyLogger.Warn("Skipped appointment sync client to serve becouse server to client failed");
				}
			} else if (twoWayWebiCalUp2Date.getWebiCal().getConnectionType() == ESyncMode.File) {
				// Same flow as HTTP, but on success only the upload result is recorded. The
				// download had no errors in that case, so the success flag matches, but only the
				// upload result goes through the fingerprint check.
				SimpleLocalFileServerToClient simpleLocalFileServerToClient = new SimpleLocalFileServerToClient(true);

				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleLocalFileServerToClient.Sync(twoWayWebiCalUp2Date);

				appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticServerToClient.getElement1());
				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());

				if (!syncStatisticServerToClient.getElement1().getHaveErrorsOccured()) {
					SimpleLocalFileClientToServer simpleHTTPClientToServer =
							new SimpleLocalFileClientToServer(syncStatisticServerToClient.getElement2());

					SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer
							= simpleHTTPClientToServer.Sync(twoWayWebiCalUp2Date);

					UpdateWebiCalDbWithSyncState(syncStatisticsOptimizedClientToServer, twoWayWebiCalUp2Date);

					appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticsOptimizedClientToServer);
					statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);
				} else {
					UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
							twoWayWebiCalUp2Date);
					MyLogger.Warn("Skipped appointment sync client to serve becouse server to client failed");
				}
			} else if (twoWayWebiCalUp2Date.getWebiCal().getConnectionType() == ESyncMode.FTP) {
				// Same flow as HTTP: on success, both results are collated, and on a failed
				// download, only the download result is recorded.
				SimpleFTPServerToClient simpleFTPServerToClient = new SimpleFTPServerToClient(true);

				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleFTPServerToClient.Sync(twoWayWebiCalUp2Date);

				appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticServerToClient.getElement1());
				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());

				if (!syncStatisticServerToClient.getElement1().getHaveErrorsOccured()) {
					SimpleFTPClientToServer simpleHTTPClientToServer =
							new SimpleFTPClientToServer(syncStatisticServerToClient.getElement2());

					SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer
							= simpleHTTPClientToServer.Sync(twoWayWebiCalUp2Date);

					UpdateWebContactDbWithSyncState(twoWayWebiCalUp2Date, syncStatisticServerToClient.getElement1(), syncStatisticsOptimizedClientToServer);

					appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticsOptimizedClientToServer);
					statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);
				} else {
					UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
							twoWayWebiCalUp2Date);
					MyLogger.Warn("Skipped appointment sync client to serve becouse server to client failed");
				}
			} else if (twoWayWebiCalUp2Date.getWebiCal().getConnectionType() == ESyncMode.Cloud) {
				// Same flow as File: on success, only the upload result is recorded. Any other
				// connection type in the two-way bucket gets no sync and no state update, though
				// progress still fires.
				SimpleCloudServerToClient simpleFTPServerToClient = new SimpleCloudServerToClient(true);

				Tuple<SyncStatisticsOptimizedServerToClient, ? extends List> syncStatisticServerToClient =
						simpleFTPServerToClient.Sync(twoWayWebiCalUp2Date);

				appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticServerToClient.getElement1());
				statisticsServerToClient.add(syncStatisticServerToClient.getElement1());

				if (!syncStatisticServerToClient.getElement1().getHaveErrorsOccured()) {
					SimpleCloudClientToServer simpleHTTPClientToServer =
							new SimpleCloudClientToServer(syncStatisticServerToClient.getElement2());

					SyncStatisticsOptimizedClientToServer syncStatisticsOptimizedClientToServer
							= simpleHTTPClientToServer.Sync(twoWayWebiCalUp2Date);

					UpdateWebiCalDbWithSyncState(syncStatisticsOptimizedClientToServer, twoWayWebiCalUp2Date);

					appSyncStateStorage.attachSyncStatisticsToLastSync(twoWayWebiCalUp2Date, syncStatisticsOptimizedClientToServer);
					statisticsClientToServer.add(syncStatisticsOptimizedClientToServer);
				} else {
					UpdateWebiCalDbWithSyncState(syncStatisticServerToClient.getElement1(),
							twoWayWebiCalUp2Date);
					MyLogger.Warn("Skipped appointment sync client to serve becouse server to client failed");
				}
			}

			AppState.getInstance().getAppEvents().fireApplicationState(
					new ApplicationStateProgressEvent(EGlobalApplicationState.HandleAllConfigs, allConfigs.size(), 1));
		}

		// A null download result is skipped entirely: no statistics, no attach and no progress
		// event.
		for (DownloadResult oneWayResult : parsingResults) {
			if (oneWayResult == null) {
				continue;
			}

			// Returns 0 when the download had errors or parsing threw, so the statistic then shows
			// zero events.
			int numberOfOneWayWebicalEvents = ParseWebicalOneWayData(oneWayResult);
			// Relies on each queued download's complex config being the DBWebiCalEntry it was
			// downloaded for; both casts below depend on that.
			WebiCal webiCalOneWayDownload = ((DBWebiCalEntry) oneWayResult.getComplexConfig()).getWebiCal();

			StatisticsWebiCalDownload downloadStatistics = new StatisticsWebiCalDownload(
					webiCalOneWayDownload.getConfigName(), webiCalOneWayDownload.getURL(), numberOfOneWayWebicalEvents
			);
			// The error flag comes from the download only. A parse exception leaves it unset while
			// the event count is 0.
			downloadStatistics.setHaveErrorsOccured(oneWayResult.getHaveErrorsOccured());

			statisticsServerToClient.add(downloadStatistics);
			appSyncStateStorage.attachSyncStatisticsToLastSync((IIdentifiableDataSource) oneWayResult.getComplexConfig(), downloadStatistics);

			AppState.getInstance().getAppEvents().fireApplicationState(
					new ApplicationStateProgressEvent(EGlobalApplicationState.HandleAllConfigs, allConfigs.size(), 1));
		}

		DisplayStatistics displayStatistics = new DisplayStatistics();
		// The auto-sync flag is recomputed from requestedSyncMode and has the same value as
		// isAutoSyncMode.
		displayStatistics.DisplayStatistic(statisticsServerToClient, statisticsClientToServer, requestedSyncMode == ComplexConfigSyncMode.AutoSyncMode);
	}

	/**
	 * Builds a new ManualLicense for every config checked.
	 */
	private static boolean IsWebiCalValidForEnterpriseLicense(DBWebiCalEntry applicationData) {
		ManualLicense license = new ManualLicense();
		return license.IsWebiCalAllowedEnterpriseLicense(applicationData);
	}

	/**
	 * Parses the downloaded lines, applies FronterWorkaround, stores non-empty results in AppState
	 * for a later import, and returns the VEVENT count.
	 */
	private static int ParseWebicalOneWayData(DownloadResult<DBWebiCalEntry> downloadResult) {
		int numberOfVEvents = 0;

		try {
			// A null or failed download skips parsing and returns 0.
			if (downloadResult != null && !downloadResult.getHaveErrorsOccured()) {
				VCalendarParser parser = new VCalendarParser();
				parser.Parse(downloadResult.getDownloadedLinesOfData());

				VCalendarListContainer parsedCalendar = parser.GetParsedVCalendars();
				// Runs before the calendar is stored, so the stored data and the event count both
				// reflect the adjusted calendar.
				FronterWorkaround.PreapreCalendarDownloadedFromFronterForImport(parsedCalendar, downloadResult.getComplexConfig());

				// Empty calendars are not stored, but their count is still computed below.
				if (parsedCalendar.Size() > 0) {
					// Now store the parsed data somewhere so we can launch the import later
					AppState.getInstance().GetParsedData().getOneWayDownloadedAppointments().AddElement(
							new ParsedDownloadResult(parsedCalendar, downloadResult.getComplexConfig()));
				}
				// Assigned last, so an exception at any earlier step returns 0, even if the
				// calendar was already stored.
				numberOfVEvents = StatisticsHelper.GetNumberOfVEvents(parsedCalendar, false);
			} else {
				MyLogger.Debug("Skipping one way parsing because there was an error during the download!");
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error parsing one way download result!");
		}

		return numberOfVEvents;
	}

	/**
	 * Asked once per pass by HandleWebiCals to decide whether the per-entry license check runs at
	 * all.
	 */
	private static boolean ShouldCheckEnterpriseOfflineLicensing() {
		ManualLicense license = new ManualLicense();
		return license.UsesEnterpriseOfflineLicense();
	}

	//Method to Collate states together
	private static void UpdateWebContactDbWithSyncState(DBWebiCalEntry twoWayWebiCal, INetworkOperationStateResult... inOperationResult) {
		WebiCal twoWayWebiCalUp2Date = twoWayWebiCal.getWebiCal();

		// Set before the result check, so even the Undefined path below records when the sync
		// happened.
		twoWayWebiCalUp2Date.setLastSyncDateTime(new Date());

		// When ArrayHelper.HasValues reports no results, the outcome is Undefined and the failed
		// count is left unchanged.
		if (ArrayHelper.HasValues(inOperationResult)) {
			boolean haveErrorsOccured = false;

			for (INetworkOperationStateResult networkOperationStateResult : inOperationResult) {
				//verify the webical certificate fingerprint and inform the user if needed;
				// stop at the first result with errors
				CertificateFingerprintHelper.HELPER.verfiyFinterprintUpdateWebiCalAnfInformUser(twoWayWebiCal, networkOperationStateResult);

				// A null result counts as no error, so a null alone gives LastSyncSucessfull.Yes.
				if ((networkOperationStateResult != null && networkOperationStateResult.getHaveErrorsOccured())) {
					haveErrorsOccured = true;
					break;
				}
			}

			twoWayWebiCalUp2Date.setLastSyncSucessFull(haveErrorsOccured ? LastSyncSucessfull.No : LastSyncSucessfull.Yes);

			// A failure adds to the counter, while a success clears the count of failures since
			// the last success.
			if (haveErrorsOccured) {
				twoWayWebiCalUp2Date.increaseFailedSyncCount();
			} else {
				twoWayWebiCalUp2Date.resetFailedSyncCountSinceLastSuccess();
			}
		} else {
			twoWayWebiCalUp2Date.setLastSyncSucessFull(LastSyncSucessfull.Undefined);
		}

		// Every path through this method reaches this write, so each call persists the entry once,
		// after all fields are set.
		AppWebiCalDatabaseAccessLegacy webiCalDatabaseAccess = new AppWebiCalDatabaseAccessLegacy();
		webiCalDatabaseAccess.UpdateWebIcalDatabase(twoWayWebiCal);
	}

	/**
	 * Single-result form used by one-way, archive and failure paths. It delegates with one result,
	 * so the error loop runs once.
	 */
	private static void UpdateWebiCalDbWithSyncState(INetworkOperationStateResult inOperationResult, final DBWebiCalEntry oneWayWebiCal) {
		UpdateWebContactDbWithSyncState(oneWayWebiCal, inOperationResult);
	}
}
