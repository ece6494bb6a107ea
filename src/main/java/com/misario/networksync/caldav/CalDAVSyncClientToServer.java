/*
 * Uploads device calendar changes one way to a CalDAV server and reports what happened. Sync loads
 * the appointments the app database knows for the WebiCal entry and the URIs of the device's
 * not-deleted parent appointments. It sorts them into new, updated and deleted sets, using either
 * sync flags or hash comparison. It opens a CalDAV connection only when every filter succeeded and
 * at least one set is non-empty, then sends deletions first, then new objects, then updates,
 * writing the returned URL and etag back to the app database. Exceptions are caught and turned
 * into an error flag on the returned statistics object.
 */
package com.misario.networksync.caldav;

import android.net.Uri;

import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.dataobjects.CalDAVProperties;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarEntryUpdateDetection;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.deviceappointmentexporting.ExportAppointmentHashFast;
import com.misario.deviceappointmentexporting.ExportAppointmentSync;
import com.misario.deviceappointmentexporting.ExportHashResult;
import com.misario.deviceappointmentexporting.ExportHelper;
import com.misario.deviceappointmentexporting.ExportResult;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.misario.deviceappointmentimporting.AppointmentSyncIDHandling;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.statistics.DetailedStatisticEntry;
import com.misario.statistics.SyncStatisticsOptimizedClientToServer;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.networkmanagement.FilterResult;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.talbenia.caldav.CalDAVObjectBase;
import com.talbenia.caldav.ICalDAV;
import com.talbenia.webdavbase.PutNewResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each Sync call builds its own database access, filter, exporter and CalDAV
 * client, and separate calls share no state through this class.
 */
public class CalDAVSyncClientToServer {

	public  CalDAVSyncClientToServer() {
		
	}

	/**
	 * Returns null unchanged and appends exactly one slash otherwise, so "a/b" becomes "a/b/"
	 * while "a/b/" is returned as is.
	 */
	private static String addSlashAtEndIfNecessary(String url){
		if(url == null || url.endsWith("/"))
			return url;
		else return url + "/";
	}
	
	/**
	 * Both candidates are normalised to end in "/" before the case-insensitive comparison, so a
	 * stored "x" and a client URL "x/" count as equal and the stored value is returned. Only a
	 * real difference, such as one left behind by a redirect followed by the client, makes the
	 * client URL win.
	 */
	private static String getServerBaseUrl(ICalDAV clientCalDAV, DBWebiCalEntry fullWebiCal){
		
				// fullWebiCal is dereferenced here before any null check, so callers must pass an
				// entry that has a WebiCal.
				String backupDeviceUrl = StringUtilsNew.addAtEndIfNotAlreadyThere(fullWebiCal.getWebiCal().getURL(), "/");
		
		if( clientCalDAV==null || clientCalDAV.GetSettings()==null || clientCalDAV.GetSettings().get_url()==null){
			return backupDeviceUrl;
		}
		else{
			
			String repairedUrl = StringUtilsNew.addAtEndIfNotAlreadyThere(clientCalDAV.GetSettings().get_url().toString(), "/");
			if(!StringUtilsNew.EqualsIgnoreCaseAndNull(backupDeviceUrl, repairedUrl)){
				MyLogger.Info("The server url seems to have changed because of a redirect, OLD:"+backupDeviceUrl+" NEW:"+repairedUrl);
				return repairedUrl;
			}
			else{
				return backupDeviceUrl;
			}
		}
	}
	

	/**
	 * Never throws. When writeCTAG is false, the collection CTAG is left unchanged after a sync
	 * that reached the server. The counters stay 0 on every early exit, because they are only
	 * assigned once filtering has finished.
	 */
	public SyncStatisticsOptimizedClientToServer Sync(boolean writeCTAG,DBWebiCalEntry dbEntry)  {
		MyLogger.Log(MessageType.Debug,"Execution caldav optmized one way sync client to server.");
		int deletedElements = 0;
		int notDeletedElements = 0;
		int newElements = 0;
		int updatedElements = 0;
		boolean errorsOccured = false;
		// Filled right after the CalDAV client is created, so it is reported even if later
		// operations fail, and stays null when no connection was attempted.
		String latestDebugCertFingerprint=null;
		DetailedStatisticsEntryList newAppointmentDetails = new DetailedStatisticsEntryList();
		DetailedStatisticsEntryList updateAppointmentDetails = new DetailedStatisticsEntryList();
		try {
			// A null entry still reaches the statistics constructor at the end with all counts 0
			// and the error flag set.
			if(dbEntry ==null || !dbEntry.getHasWebiCal()){
				MyLogger.Error("WebiCal was not correct -> null or empty!");
				errorsOccured=true;
			}
			else {
				CalendarObject calendarObj = dbEntry.getWebiCal().get_assignedCalendar();
				if(calendarObj==null){
					// The missing calendar is recorded against the upload direction before the
					// sync is abandoned.
					SyncStateHelper.reportCalendarState(dbEntry,EAffectedSyncDirection.Upload);
					MyLogger.Error("WebiCal calendar is no longer available!");
					errorsOccured=true;
				}
				else{

					// Get stuff necessary as input for processing
					AppAppointmentDatabaseAccess appAppDBAccess = new AppAppointmentDatabaseAccess();
					AppointmentFlagHandling appointmentFlagHandling = new AppointmentFlagHandling();

					// Only parent appointments are loaded; children are handled through the calls
					// that remove or clear them together with their parent.
					List<AppDBAppointmentNew> previousAppointments = appAppDBAccess.GetAppointmentByWebiCal(dbEntry, LoadStyle.LoadOnlyParentAppointment);
					// The result may carry no value, which is why the debug output and the
					// not-deleted count below check hasValue before reading it.
					SingleValueResult<HashSet<Uri>> existingUnsyncedAppsUris = appointmentFlagHandling.CreateParentAppointmentUriListNotDeleted(calendarObj);

					CalDavClientToServerFiltering filterAndroidDBChanges = new CalDavClientToServerFiltering();

					// ~~~ Filter the elements for new, modified and deleted ones
					FilterResult<Uri> newElementsResult = null;
					FilterResult<AppDBAppointmentNew> deletedElementsResult = null;
					FilterResult<Uri> allUpdates = null;
					MyLogger.Debug("Update detection mode:"+calendarObj.getUpdateDetectionMode());
					// Every mode other than HashComparison takes the sync-flag path here. The
					// later flag clearing, however, runs only for the exact SyncFlags mode.
					if(calendarObj.getUpdateDetectionMode() != CalendarEntryUpdateDetection.HashComparison) {
						// Sync flag based detection
						Map<Uri,AppDBAppointmentNew> syncableAppointments = filterAndroidDBChanges.CreateHashListForComparison(previousAppointments);
						newElementsResult = filterAndroidDBChanges.FilterForNewElements(existingUnsyncedAppsUris,syncableAppointments);
						// Updates come from the device's sync flags on the calendar, not from the
						// stored appointments.
						allUpdates = filterAndroidDBChanges.FilterForUpdatedElementsSyncFlags(calendarObj,syncableAppointments);
						deletedElementsResult = filterAndroidDBChanges.FilterForDeletedElementsHash(existingUnsyncedAppsUris,syncableAppointments);
					}
					else {
						// Hash compare based detection
						List<ExportHashResult> generatedHashes = new ExportAppointmentHashFast().generateAppointmentHash(calendarObj);

						// ~~~ Get known existing apps
						Map<Uri,AppDBAppointmentNew> syncableAppointments = filterAndroidDBChanges.CreateHashListForComparison(previousAppointments);

						// These three lines only log the counts and do not change what is synced.
						MyLogger.Debug("Exported Hashes count:"+((generatedHashes!=null) ? generatedHashes.size() : "null"));
						MyLogger.Debug("Not deleted URI count:"+((existingUnsyncedAppsUris!=null && existingUnsyncedAppsUris.hasValue()) ? existingUnsyncedAppsUris.getResult().size() : "null"));
						MyLogger.Debug("Previously imported count:"+((previousAppointments!=null) ? previousAppointments.size() : "null"));

						newElementsResult = filterAndroidDBChanges.FilterForNewElements(existingUnsyncedAppsUris,syncableAppointments);
						deletedElementsResult = filterAndroidDBChanges.FilterForDeletedElementsHash(existingUnsyncedAppsUris,syncableAppointments);
						// Updates are found by comparing freshly generated hashes of the device
						// appointments against the known app database entries.
						allUpdates = filterAndroidDBChanges.FilterForUpdatedElementsHash(generatedHashes, syncableAppointments);
					}

					// ~~~ Check if the filter results indicate that we need to sync stuff/make changes
					boolean allInformationAvailable = !newElementsResult.haveErrorsOccured() && !deletedElementsResult.haveErrorsOccured() && !allUpdates.haveErrorsOccured();
					boolean didDetectAnyChanges = newElementsResult.hasElements() || deletedElementsResult.hasElements() || allUpdates.hasElements();
					// A failure in any single filter stops the whole run before a connection is
					// made, so no partial set of deletes or uploads is sent.
					if(!allInformationAvailable){
						// ~~~ No modifications required because we did not gain all the necessary information
						MyLogger.Error("Error occured during filtering for chages!");
						errorsOccured = true;
					}
					else if( !didDetectAnyChanges){
						// ~~~ No modifications required because no modifications were made
						MyLogger.Info("CalDAV Client to Server sync -> no changes detected on device -> skipping sync.");
					}
					else{
						// ~~~ Start sync after checking that something needs to be done
						CalDAVHelper calDAVHelper = new CalDAVHelper();
						// Connection problems show up in the client's cumulative error flag rather
						// than as an exception, hence the check below.
						ICalDAV clientCalDAV= calDAVHelper.CreateCalDAV(dbEntry.getWebiCal());
						latestDebugCertFingerprint = clientCalDAV.getLastOperationServerCertFingerprint();

						// get_haveErrorsOccured accumulates over the client's lifetime, while
						// hasLastOperationErrorOccured, used per appointment below, reflects only
						// the most recent call.
						if(clientCalDAV.get_haveErrorsOccured())
						{
							MyLogger.Error("CalDav connection could not be established to update server!");
							errorsOccured=true;
						}
						else {
							// Consistent state at time of this point -> CalDAV available -> Start sync protocol
							//Delete existing
							for (AppDBAppointmentNew appEntr : deletedElementsResult.getFilterResult()) {
								// For one-way client-to-server calendars no etag is passed. Other
								// directions pass the stored etag, so the request carries the
								// version last seen by the app.
								if(dbEntry.getWebiCal().getSyncDirection()==ESyncDirection.OneWayClientToServer) {
									clientCalDAV.DeleteCalendarObject(appEntr.getCaldavProperties().getUri(),null);
								}
								else {
									clientCalDAV.DeleteCalendarObject(appEntr.getCaldavProperties().getUri(),appEntr.getCaldavProperties().getEtag());
								}
								// Local copies are removed only after the server delete succeeded.
								// On failure both the app database entry and the device
								// appointment are kept and the error is only logged.
								if(!clientCalDAV.hasLastOperationErrorOccured()){
									// The app database entry is removed first, then the device
									// appointment and its children, each keyed by the device
									// source URI.
									appAppDBAccess.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments,dbEntry,appEntr.getAndroidAppointmentSourceCalendarUri());
									RemoveAndroidDBEntry.RemoveAppointment(appEntr.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
								}else{
									MyLogger.Error("Failed to delete element at caldav server! Uri:"+appEntr.getCaldavProperties().getUri());
								}


							}
							// ############ Create exporter (used for new and modified elements)
							ExportAppointmentSync export = new ExportAppointmentSync();

							// ############# 1) New elements
							// ##########   Start NEW creation
							for(Uri outUri : newElementsResult.getFilterResult()){
								// Each URI is exported on its own and wrapped in a one-element
								// list, so every PUT sends a calendar holding a single
								// appointment.
								final ExportResult exportResult = export.exportAppointmentForSync(outUri, dbEntry,false,true, ExportAppointmentSync.ExportTimezone.TryUsingDeviceLocalTimezone);
								List<ExportResult> parameterCollection = new ArrayList<ExportResult>(){{ add(exportResult);}};

								String calendarToSend = ExportHelper.ConvertExportResultToStringCalendar(parameterCollection);

								// An appointment already known to the app database with valid caldav properties only gets its uri updated, the changes are synced as an update on the next run
								if(exportResult.hasBeenAtAppDB()){
									AppDBAppointmentNew alreadyKnownAppointment = exportResult.getMatchingAppDatabaseAppointment();
									Uri knownSourceUri = alreadyKnownAppointment.getAndroidAppointmentSourceCalendarUri();
									MyLogger.Warn("New filtered appointment has already been found at App Database, UID:"+alreadyKnownAppointment.getiCalendarAppointmentUID()+", URI from app database: "+knownSourceUri+", URI from current sync: "+outUri);
									CalDAVProperties knownCaldavProperties = alreadyKnownAppointment.getCaldavProperties();
									// An already known appointment with invalid CalDAV properties
									// falls through and is uploaded as new, like an unknown one.
									if(knownCaldavProperties.isValid()){
										MyLogger.Warn("New filtered already in db found appointment has caldav properties:"+knownCaldavProperties+" Updating db entry with new uri and stopping the sync for this entry (changes are synced on the on the next iteration as an update instead of a new)!");
										alreadyKnownAppointment.setAndroidAppointmentSourceCalendarUri(outUri);
										appAppDBAccess.UpdateOrInsert(exportResult.getMatchingAppDatabaseAppointment());
										continue;
									}
								}

								// The resource name is the iCalendar UID plus ".ics", e.g. UID
								// "abc" gives "abc.ics". This requires the export to have matched
								// an app database appointment.
								String urlAppend = exportResult.getMatchingAppDatabaseAppointment().getiCalendarAppointmentUID() + ".ics";
								PutNewResult putNewResult = clientCalDAV.PutNewCalendarObject(calendarToSend, urlAppend);
								if(!clientCalDAV.hasLastOperationErrorOccured()){

									// Assemble the current url (use returned location if it exist otherwise build a url from base url + appendix for the etag
									String webUrl = getServerBaseUrl(clientCalDAV,dbEntry) + urlAppend;
									String eTag = null;
									// A null result keeps the URL built from base URL plus name
									// and leaves the etag null, which forces the fetch below. A
									// non-empty location returned by the server replaces the built
									// URL.
									if(putNewResult!=null){
										if(!StringUtilsNew.IsNullOrEmpty(putNewResult.getNewLocation())){
											webUrl = putNewResult.getNewLocation();
										}
										eTag = putNewResult.getEtag();
									}
									// Etag was not available -> download the newly uploaded object

									if(StringUtilsNew.IsNullOrEmpty(eTag)){
										// Sometimes, pushing the new etag after the upload fails?? -> so we try to resolve this issue by loading the element with the ETAG and then moving on
										MyLogger.Error("Used workaround to get etag");
										// The object is read back from the same URL that will be
										// stored, so the stored etag and URL refer to one
										// resource.
										CalDAVObjectBase caldavNewBase = clientCalDAV.GetSpecificCalendarObjectsBasedOnUriRaw(webUrl);
										if(caldavNewBase!=null){
											eTag = caldavNewBase.get_etag();
										}
										if(clientCalDAV.hasLastOperationErrorOccured()){
											MyLogger.Error("Uploaded new and had problem with etag download, Uri:"+exportResult.getMatchingAppDatabaseAppointment().getCaldavProperties().getUri());
										}
									}
									MyLogger.Info("New appointment uploaded to "+webUrl+" with etag "+eTag);
									// Runs after the fetch attempt, so the placeholder is used
									// only when neither the PUT response nor the read-back
									// produced an etag.
									if (StringUtilsNew.IsNullOrEmpty(eTag)){
										eTag = "dummyEtagLoadingFailed!";
										MyLogger.Warn("Identifying the etag has failed, using a dummy etag to prevent duplicate uploads because creating the appointment on the server seems to have worked correctly!");
									}

									AppDBAppointmentNew newlyCreatedAppointment = exportResult.getMatchingAppDatabaseAppointment();
									newlyCreatedAppointment.setCaldavProperties(new CalDAVProperties(eTag,webUrl));
									// When this setting is on, the stored etag is overwritten with
									// a random value, so it no longer equals the server's etag.
									if(AppState.getInstance().getSettings().RefreshCALDAVAppointmentsAfterNew()){
										newlyCreatedAppointment.getCaldavProperties().setETAGToRandomValue();
									}
									appAppDBAccess.UpdateOrInsert(newlyCreatedAppointment);
                                    // In hash mode nothing is cleared, because change detection
                                    // there depends only on the stored hashes. In SyncFlags mode
                                    // clearing the flags stops the same appointment from being
                                    // picked up as changed again.
                                    if(calendarObj.getUpdateDetectionMode()==CalendarEntryUpdateDetection.SyncFlags)
                                    {
                                        appointmentFlagHandling.ClearSyncFlagAlongWithChilds(outUri);
                                        AppointmentSyncIDHandling.SetSyncID(outUri);
                                    }
								}else{
									MyLogger.Error("Failed to updating element at caldav server because of caldav error!");
									MyLogger.Error("Uploaded new with error:"+calendarToSend);
								}
								// The recorded error state is that of the latest CalDAV call,
								// which is the etag read-back when that fallback ran. Entries
								// skipped by the continue above get no statistics entry.
								if(AppState.getInstance().getSettings().CollectEnhancedSyncStatistics())
								{
									newAppointmentDetails.AddDetailedEntries(new DetailedStatisticEntry(exportResult.getvEventContainer(), clientCalDAV.hasLastOperationErrorOccured()));
								}
							}
							// ##########   End NEW creation			



							// ############# 2) Modified elements
							// ##########   Start MODIFIED creation
							for(Uri outUri : allUpdates.getFilterResult()){
								// Updates are exported and serialised exactly like new elements,
								// but are PUT to the URI already stored in the app database.
								final ExportResult exportResult = export.exportAppointmentForSync(outUri, dbEntry,false,true, ExportAppointmentSync.ExportTimezone.TryUsingDeviceLocalTimezone);
								List<ExportResult> parameterCollection = new ArrayList<ExportResult>(){{ add(exportResult);}};
								String calendarToSend = ExportHelper.ConvertExportResultToStringCalendar(parameterCollection);
								String newObjectEtag;
								// As with deletes, one-way client-to-server calendars send no
								// etag, while other directions send the stored one.
								if(dbEntry.getWebiCal().getSyncDirection()==ESyncDirection.OneWayClientToServer) {
									newObjectEtag = clientCalDAV.PutUpdateCalendarObject(calendarToSend, exportResult.getMatchingAppDatabaseAppointment().getCaldavProperties().getUri(),null);
								}
								else {
									newObjectEtag = clientCalDAV.PutUpdateCalendarObject(calendarToSend, exportResult.getMatchingAppDatabaseAppointment().getCaldavProperties().getUri(),exportResult.getMatchingAppDatabaseAppointment().getCaldavProperties().getEtag());
								}

								// Update etag of updated object in app db
								if(!clientCalDAV.hasLastOperationErrorOccured()){
									// When the PUT returns no etag, the object is read back from
									// its stored URI to obtain one.
									if(StringUtilsNew.IsNullOrEmpty(newObjectEtag)){
										// Sometimes, updating the etag after the upload fails?? -> so we try to resolve this issue by loading the element with the ETAG and then moving on
										MyLogger.Warn("Used workaround to get etag.");
										CalDAVObjectBase caldavBase = clientCalDAV.GetSpecificCalendarObjectsBasedOnUriRaw(exportResult.getMatchingAppDatabaseAppointment().getCaldavProperties().getUri());
										if(caldavBase!=null){
											newObjectEtag = caldavBase.get_etag();
										}
										if(clientCalDAV.hasLastOperationErrorOccured()){
											MyLogger.Error("Uploaded update and had problem with etag download, Uri:"+exportResult.getMatchingAppDatabaseAppointment().getCaldavProperties().getUri());
										}
									}
									// If no etag could be obtained, the app database keeps its
									// previous etag for this appointment and only an error is
									// logged.
									if(!StringUtilsNew.IsNullOrEmpty(newObjectEtag)){
										//using Etag of newly updates ojbect
										AppDBAppointmentNew updateApp = exportResult.getMatchingAppDatabaseAppointment();
										updateApp.getCaldavProperties().updateEtag(newObjectEtag);
										appAppDBAccess.UpdateOrInsert(updateApp);
									}
									else{
										MyLogger.Error("Server return an empty etag on update");
									}

									// If the appointment was filtered out and updated -> clear the sync flags for it
                                    if(calendarObj.getUpdateDetectionMode()==CalendarEntryUpdateDetection.SyncFlags)
                                    {
                                        // Flags are cleared whenever the PUT itself succeeded,
                                        // even when no new etag could be stored.
                                        appointmentFlagHandling.ClearSyncFlagAlongWithChilds(outUri);
                                        AppointmentSyncIDHandling.SetSyncID(outUri);
                                    }
								}else{
									MyLogger.Error("Failed to updating element at caldav server!");
									MyLogger.Error("Uploaded update with error:"+calendarToSend);
								}
								if(AppState.getInstance().getSettings().CollectEnhancedSyncStatistics())
								{
									updateAppointmentDetails.AddDetailedEntries(new DetailedStatisticEntry(exportResult.getvEventContainer(), clientCalDAV.hasLastOperationErrorOccured()));
								}
							}


							// ##########   End MODIFIED creation			
							if(clientCalDAV.get_haveErrorsOccured()){
								// Per-appointment failures above are only logged; this cumulative
								// check is what marks the whole sync as failed.
								MyLogger.Error("Error recognized during caldav operations! Hence, at least one error has occured in one of the syncs of individual appointent changes!");
								errorsOccured = true;
							}
							//HANDLE STORING OF SUCCESSFUL SYNC
							if(writeCTAG){
								// The CTAG is written whenever writeCTAG is set, including when
								// individual appointment operations failed.
								calDAVHelper.updateKnownCTAGOfWebiCal(dbEntry.getWebiCal(), clientCalDAV);
							}
							else{
								MyLogger.Info("Skipped CTAG updated in sync client to server!");
							}
						}
						// Recorded for every created client, including one whose connection
						// failed, so the upload state reflects that attempt too.
						new SyncStateStorage(AppState.getInstance().getApplicationContext()).addSyncStateUpload(clientCalDAV,dbEntry.getDatabaseId());
					}

					// All four counts come from the filter results, not from successful server
					// operations. The not-deleted count is the size of the device URI set, or 0
					// when it has no value.
					notDeletedElements = (existingUnsyncedAppsUris!=null && existingUnsyncedAppsUris.hasValue()) ? existingUnsyncedAppsUris.getResult().size() : 0;
					newElements = newElementsResult.GetElementCount();
					updatedElements = allUpdates.GetElementCount();
					deletedElements = deletedElementsResult.GetElementCount();
				}
			}
		} catch (Exception ex) {			
			// Any exception, including a null dereference, only sets the error flag. Counters not
			// yet assigned remain 0.
			MyLogger.Log(ex,"Error during optimizes one way sync client to server!");
			errorsOccured = true;
		}		
		MyLogger.Log(MessageType.Debug,"Finished caldav optmized one way sync client to server.");
		// The statistics object is always built, even after an early exit or an exception, so
		// callers receive a result in every case.
		SyncStatisticsOptimizedClientToServer res = new SyncStatisticsOptimizedClientToServer(dbEntry, notDeletedElements, newElements, deletedElements, updatedElements);
		res.setMostRecentFingerprint(latestDebugCertFingerprint);
		res.setHaveErrorsOccured(errorsOccured);
		// The detail lists are filled only when enhanced statistics collection was enabled during
		// the loops, and are empty otherwise.
		res.getNewAppointmentDetails().AddDetailedEntries(newAppointmentDetails);
		res.getUpdatedAppointmentDetails().AddDetailedEntries(updateAppointmentDetails);
		return res;
	}
}
