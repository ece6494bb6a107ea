/*
 * Implements the CardDAV client operations by delegating to one CardDAVBase instance, which holds
 * the connection, the settings and the error flags that the methods here read or set. The listing
 * and download methods catch exceptions, log them, set the cumulative error flag and return an
 * empty list rather than throwing. GetAllVCardObjects chains a PROPFIND of the address book to a
 * batched download of the URIs it found, then merges the results into vCard strings. The batched
 * download retries failing batches at smaller sizes and publishes a progress notification before
 * each request.
 */
package com.talbenia.carddav;

import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.ErrorState;
import com.draritra.SingleValueResult;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.notifications.DownloadingElementListPartNotify;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVConnectionCustom;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDAVServerFeatures;
import com.talbenia.webdavbase.WebDavServerCollection;
import com.talbenia.webdavbase.WebDavSettings;

import java.util.ArrayList;
import java.util.List;

public class GenericCardDAV implements ICardDAV {
	/**
	 * All state lives in this helper; the wrapper keeps none of its own.
	 */
	private CardDAVBase base = null;

	public GenericCardDAV(CardDAVSettings settings, WebDAVConnectionCustom connection) {
		base = new CardDAVBase(settings, connection);
	}
	
	public GenericCardDAV(CardDAVSettings settings) {
		this(settings, null);
	}
	
	@Override
	public WebDAVServerFeatures Connect() {
		return this.base.Connect();
	}

	@Override
	public void DeleteVCardObject(String uri, String etag) {
		this.base.DeleteObject(uri,etag);
	}

	@Override
	public boolean get_haveErrorsOccured() {
		return this.base.get_haveErrorsOccured();
	}

	@Override
	public String getAdressbookCollectionCTag() {
		return this.base.getAdressbookCollectionCTag();
	}

	@Override
	public ArrayList<WebDAVObjectBase> GetAllContactObjectsBase() {
		// Starts as an empty list so that a failed PROPFIND yields an empty result rather than
		// null.
		ArrayList<WebDAVObjectBase> allBaseObjects = new ArrayList<WebDAVObjectBase>();
		try {
			allBaseObjects = base.GetAllContactObjectsBasePropfind();
		} catch (Exception e) {
			MyLogger.Log(e,"Error during get all vCards base information!");
			base.set_haveErrorsOccured(true);
		}
		return allBaseObjects;
	}

	@Override
	public List<String> GetAllVCardObjects() {
		List<String> allVCards = new ArrayList<String>();
		try {
			CardDAVObjectBaseHelper carddavBaseHelper = new CardDAVObjectBaseHelper();
			List<String> uris = carddavBaseHelper.GetUris(this.base.GetAllContactObjectsBasePropfind());
			MyLogger.Log(MessageType.Debug, "Loading all contact data found uris:" + uris.size());
			// Stops early if the cumulative error flag is already set, for example by the PROPFIND
			// just above.
			if(!this.get_haveErrorsOccured()) {
				SingleValueResult<List<CardDAVObjectBase>> baseObjects = this.GetSpecificVCardObjectsComplexBasedOnUriRaw(uris);
				if(baseObjects != null) {
					List<CardDAVObjectBase> baseList = baseObjects.getResult();
					// The batched download sets this flag on any failed batch, even one that a
					// later retry fetched, so a partly failed download returns no vCards at all.
					if(!this.get_haveErrorsOccured()) {
						if(baseList != null && baseList.size() > 0){
							allVCards = carddavBaseHelper.CombineToVCardList(baseList);
						}
						else {
							MyLogger.Log(MessageType.Warn, "Base objects has been empty on getting all complete vcards.");
						}	
					}
					else {
						MyLogger.Log(MessageType.Warn, "Error during getting complete vcard objects. Can't get all vcard objects.");
					}
				}
				else {
					MyLogger.Log(MessageType.Warn, "Error during getting complete vcard objects. Download result is null.");
				}
			}
			else {
				MyLogger.Log(MessageType.Warn, "Error during getting base objects. End get all vcard objects.");
			}
			
		} catch (Exception e) {
			MyLogger.Log(e,"Error during get all vCards!");
			base.set_haveErrorsOccured(true);
		}
		return allVCards;
	}

	@Override
	public String getLastOperationServerCertFingerprint() {
		return this.base.getLastOperationServerCertFingerprint();
	}

	@Override
	public IReadableTestResult getRawTestResultStore() {
		return this.base.getRawTestResultStore();
	}

	@Override
	public WebDavSettings GetSettings() {
		return this.base.GetSettings();
	}

	@Override
	public SingleValueResult<List<CardDAVObjectBase>> GetSpecificVCardObjectsComplexBasedOnUriRaw(List<String> uris) {
		// Clears the per-operation flag so that an error left by an earlier call is not read as a
		// failure of the first batch below.
		this.base.ResetLastOperationErrorOccured();

		// Batch sizes, retrying the remaining uris with smaller batches
		int[] steps = new int[] { 50, 10, 1 };
		ArrayList<CardDAVObjectBase> cardsDownloaded = new ArrayList<CardDAVObjectBase>();
		ErrorState state = ErrorState.NoErrors;
		try {
			if (ListHelper.HasValues(uris)) {

				// Works on a copy so that the caller's list is not changed as batches succeed.
				List<String> remainingUris = new ArrayList<String>(uris);
				// Each pass re-splits only the URIs still pending. With 120 URIs and one bad URI
				// in the second batch of 50, the pass of 50 gets 70, the pass of 10 gets 40 more
				// and the pass of 1 gets 9, leaving 1 failed.
				for (int i = 0; i < steps.length; i++) {
					int step = steps[i];
					List<List<String>> urisSplit = ListHelper.SplitListToSize(remainingUris, step);
					for (List<String> nUris : urisSplit) {
						// The published counts are the cards downloaded so far against the total
						// requested, for example 70 of 120.
						WebNotificationPublisher.PUBLISH
								.publishNotification(new DownloadingElementListPartNotify(cardsDownloaded.size(),
																						  uris.size()));
						ArrayList<CardDAVObjectBase> cards = this.base.GetSpecificVCardObjectsBasedOnUriRawComplex(nUris);
						if (!this.hasLastOperationErrorOccured()) {
							cardsDownloaded.addAll(cards);
							// removeAll drops every equal entry, so a URI listed twice leaves the
							// pending list after a single successful batch.
							remainingUris.removeAll(nUris);
						} else {
							// A failed batch stays in remainingUris for the next, smaller pass,
							// and the state is marked PartlyFailed even if that retry later
							// succeeds.
							this.base.set_haveErrorsOccured(true);
							state = ErrorState.PartlyFailed;
						}
					}
				}

				MyLogger.Info("Contacts to download total:" + uris.size() + 
							  " Succeeded at:" + (uris.size() - remainingUris.size()) + 
							  " Failed at:" + remainingUris.size());
				MyLogger.Log(MessageType.Info, "Failed at following urls:", remainingUris);
				
				// CompletelyFailed overrides PartlyFailed when a non-empty request brought nothing
				// back.
				if(cardsDownloaded.isEmpty()){
					state = ErrorState.CompletelyFailed;
				}
				
			} else {
				// Empty or null input returns an empty list with the state left at NoErrors.
				MyLogger.Debug("List of uris to download was empty or null!");
			}
		} catch (Exception e) {
			// An exception keeps whatever state was reached so far and still returns the cards
			// already downloaded.
			MyLogger.Log(e, "Error during get specific vCards complex information!");
			base.set_haveErrorsOccured(true);
		}
		SingleValueResult<List<CardDAVObjectBase>> vCards = new SingleValueResult<List<CardDAVObjectBase>>(cardsDownloaded, state);
		return vCards;
	}

	@Override
	public List<CardDAVObjectBase> GetSpecificVCardObjectsSimpleBasedOnUriRaw(List<String> uris) {
		// This empty default is what the caller gets when the simple download throws.
		List<CardDAVObjectBase> vCards = new ArrayList<CardDAVObjectBase>();
		try {
			vCards = this.base.GetSpecificVCardObjectsBasedOnUriRawSimple(uris);
		} catch (Exception e) {
			MyLogger.Log(e,"Error during get specific vCards simple information!");
			base.set_haveErrorsOccured(true);
		}
		return vCards;
	}

	@Override
	public SupportedAddressData getSupportedAddressDataLevel() {
		return base.getSupportedAddressDataLevel();
	}

	@Override
	public List<WebDavServerCollection> GetUserAddressboook() {
		return this.base.GetUserAddressbooks();
	}

	@Override
	public boolean hasLastOperationErrorOccured() {
		return this.base.hasLastOperationErrorOccured();
	}

	@Override
	public PutNewResult PutNewVCardObject(String uri, String vCard) {
		return this.base.PutNewVCardObject(uri, vCard);
	}

	@Override
	public String PutUpdateVCardObject(String uri, String vCard, String etag) {
		return this.base.PutUpdateVCardObject(uri,vCard,etag);
	}

	@Override
	public GeneralTestResult TestCardDAVServer(TestConnectionMode mode) {
		return this.base.TestCardDAVServer(mode);
	}

}
