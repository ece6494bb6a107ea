/*
 * Reads and writes contacts in a CardDAV address book over HTTP. It builds PROPFIND and REPORT
 * requests with MethodGenerator, runs them on the inherited HttpClient, and turns the multistatus
 * replies into CardDAVObjectBase lists through CardDAVXMLParser. Each request method resets the
 * inherited last-operation error state and raises the nonce count before it sends anything.
 * Failures are logged and flagged rather than thrown, so callers get an empty list and must check
 * get_haveErrorsOccured. Most request methods also record their outcome as a step in the current
 * test result store. TestCardDAVServer chains these calls, and each stage checks the shared error
 * flag set by the stage before it.
 */
package com.talbenia.carddav;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.webdavbase.ContentType;
import com.talbenia.webdavbase.MethodGenerator;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVConnectionCustom;
import com.talbenia.webdavbase.WebDAVExtractCollectionInformation;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDAVPropfindMethod;
import com.talbenia.webdavbase.WebDAVReportMethod;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides basic CarDAV operations with the WebDAV server.
 */
public class CardDAVBase extends WebDavBase
{
	/**
	 * Builds the XML request bodies for the REPORT and PROPFIND calls below. The
	 * supported-address-data body is built by a static method instead.
	 */
	private final CardDAVXMLPayload _payload = new CardDAVXMLPayload();

	/**
	 * Starts at ThreeZero, and getSupportedAddressDataLevel queries the server only while this is
	 * null.
	 */
	private SupportedAddressData _supportedAddressData = SupportedAddressData.ThreeZero;

	/**
	 * connectionCustomizations may be null, as the single-argument constructor passes null here.
	 */
	public CardDAVBase(CardDAVSettings credential, WebDAVConnectionCustom connectionCustomizations)
	{
		super(credential, connectionCustomizations);
		MyLogger.Log(MessageType.Debug, "Created base CardDAV.");
	}

	public CardDAVBase(CardDAVSettings credential)
	{
		this(credential, null);
	}
	private void AddAndFilterBaseObjects( ArrayList<WebDAVObjectBase> filteredResult, ArrayList<CardDAVObjectBase> objects)
	{
		for(final CardDAVObjectBase  item : objects)
		{
			if(item.IsValidWebDAVObject())
			{
				String itemUrl=item.get_uri();

				// The base URL is normalised again for each item, and only one trailing slash is
				// stripped from each side.
				String baseUrl=GetSettings().get_url().toString();

				if(baseUrl.endsWith("/"))
				{
					baseUrl=baseUrl.substring(0,baseUrl.length()-1);
				}

				if(itemUrl.endsWith("/"))
				{
					itemUrl=itemUrl.substring(0,itemUrl.length()-1);
				}

				if(!itemUrl.equalsIgnoreCase(baseUrl))
				{
					filteredResult.add(item);	
				}
				else
				{
					MyLogger.Log(MessageType.Info, "Incorred base object url identified:"+itemUrl);
				}
			}
			else
			{
				MyLogger.Log(MessageType.Error, "CardDAV Object has not been valid at base object url filtering!");
			}

		}
	}
	public void DeleteVCardObject(String objectName,String etag)
	{
		DeleteObject(objectName,etag);
	}
	public String getAdressbookCollectionCTag()
	{
		return getCollectionCTag();
	}

	/**
	 * Returns all vcard objects within a report.
	 */
	public ArrayList<CardDAVObjectBase> GetAllAdressbookObjectsCompleteReport()
	{
		// Each failure path returns the empty list created below, never null.
		ResetLastOperationErrorOccured();

		ArrayList<CardDAVObjectBase> finaleResult = new ArrayList<CardDAVObjectBase>();

		// The request is sent whatever the outcome of this feature check, because nothing branches
		// on it.
		CheckReport("CALDAV server does not support REPORT. GetAllAdressbookObjectsCompleteReport: Assuming that server does support Report anyway!");

		// Raised once before each request is generated, so every call here gets a new count.
		GetFeatures().raiseNonceCount();
		HttpClient client = GetHttpClient();
		MethodGenerator generate = new MethodGenerator(GetSettings(), GetFeatures());

		String payload = _payload.GetReportAllPayload();

		WebDAVReportMethod method = generate.GetReportMethod(payload, true);

		if (method != null)
		{
			try
			{
				HttpResponse response = client.execute(method);

				MyLogger.Log(MessageType.Debug, "Get all vcard objects report method returned" + response.toString());

				// A 404 counts as an empty address book. The method sets no error flag, records no
				// test step and returns an empty list.
				if (isResourceNotFoundCode(response))
				{
					MyLogger.Log(MessageType.Debug, "Server returned 404 on the adressbook, presumably because the calendar is empty on report!");
				}
				else if (!IsRequestOk(response.getStatusLine().getStatusCode(), false))
				{

					// Any other non-OK status sets the error flag and records the response text as
					// a failed ReadingMultipleEntries step.
					set_haveErrorsOccured(true);

					String stringError = tryLogResponseContent(response);

					GetCurrentTestResultStore().addAndMergeTestStep( new SingleTestInformation(TestStep.ReadingMultipleEntries, stringError));
				}
				else
				{
					InputStream stream = response.getEntity().getContent();

					String resultString = GetPayload(stream);

					CardDAVXMLParser parser = new CardDAVXMLParser();

					// The parser receives the collection URL along with the reply XML.
					ArrayList<CardDAVObjectBase> internalResult = parser.ParseReportXML(resultString, GetSettings().get_url().toString());



					// A null parse result keeps the empty list, yet the step below is still
					// recorded as passed.
					if (internalResult != null)
					{
						finaleResult = internalResult;
					}
					GetCurrentTestResultStore().addAndMergeTestStep(new SingleTestInformation(TestStep.ReadingMultipleEntries));
				}
			}
			catch (Exception ex)
			{

				MyLogger.Log(ex, "Problem getting all calendar objects report!");
				set_haveErrorsOccured(true);

				GetCurrentTestResultStore().addAndMergeTestStep(new SingleTestInformation(TestStep.ReadingMultipleEntries,ex));
			}
		}

		return finaleResult;


	}
	/**
	 * Lists the address book's objects with a PROPFIND and parses the multistatus reply with the
	 * same report parser. It drops the collection's own entry and records the outcome as the
	 * DownlodInitalTestData step, replacing any earlier one.
	 */
	public ArrayList<WebDAVObjectBase> GetAllContactObjectsBasePropfind()
	{

		ResetLastOperationErrorOccured();

		ArrayList<WebDAVObjectBase> finaleResult = new ArrayList<WebDAVObjectBase>();

		// As in the REPORT methods, the request proceeds regardless of this check.
		CheckReport("CardDAV server does not support PROPFIND. GetAllContactObjectsBasePropfind: Assuming that server does support PROPFIND anyway!");

		GetFeatures().raiseNonceCount();
		HttpClient client = GetHttpClient();
		MethodGenerator generate = new MethodGenerator(GetSettings(), GetFeatures());

		String payload = _payload.GetPropFindBaseObjects();

		WebDAVPropfindMethod method = generate.GetPropfindMethod(payload);

		if (method != null)
		{
			try
			{
				HttpResponse response = client.execute(method);

				MyLogger.Log(MessageType.Debug, "Get all vcard objects base propfind method returned" + response.toString());

				if (isResourceNotFoundCode(response))
				{
					MyLogger.Log(MessageType.Debug, "Server returned 404 on the address book, presumably because the address book is empty or non existing on propfind!");

					// A 404 is recorded as a step with a message but does not set the error flag.
					// TestCardDAVServer therefore still goes on to its create test.
					GetCurrentTestResultStore().addAndReplaceTestStep( new SingleTestInformation(TestStep.DownlodInitalTestData, "Server returned 404 on the address book, presumably because the address book is empty or non existing on propfind!"));
				}
				else if (!IsRequestOk(response.getStatusLine().getStatusCode(), false))
				{

					set_haveErrorsOccured(true);

					String stringError = tryLogResponseContent(response);

					GetCurrentTestResultStore().addAndReplaceTestStep( new SingleTestInformation(TestStep.DownlodInitalTestData, stringError));
				}
				else
				{
					InputStream stream = response.getEntity().getContent();

					String resultString = GetPayload(stream);

					CardDAVXMLParser parser = new CardDAVXMLParser();

					ArrayList<CardDAVObjectBase> internalResult = parser.ParseReportXML(resultString, GetSettings().get_url().toString());



					if (internalResult != null)
					{
						// Only this method filters out the collection URL; the REPORT methods
						// return the parsed list unchanged.
						AddAndFilterBaseObjects(finaleResult,internalResult);
					}
					GetCurrentTestResultStore().addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData,true));
				}
			}
			catch (Exception ex)
			{
				GetCurrentTestResultStore().addAndReplaceTestStep( new SingleTestInformation(TestStep.DownlodInitalTestData,ex));

				MyLogger.Log(ex, "Problem getting all calendar objects base propfind!");
				set_haveErrorsOccured(true);
			}
		}

	return finaleResult;

}

	/**
	 * Tries to get the maximum supported vcard standard version. Default is 3.0
	 */
	public SupportedAddressData GetMaximumSupportedVCardStandard()
	{
		// Falls back to ThreeZero when PROPFIND is unsupported, the request fails, or the reply
		// names neither version. It records no test step.
		ResetLastOperationErrorOccured();

		SupportedAddressData finaleResult = SupportedAddressData.ThreeZero;

		try
		{
			if (GetFeatures().get_supportsPropfind())
			{
				GetFeatures().raiseNonceCount();
				HttpClient client = GetHttpClient();

				MethodGenerator generate = new MethodGenerator(GetSettings(), GetFeatures());
				String payload = CardDAVXMLPayload.GetPropFindSupportedAddressData();
				WebDAVPropfindMethod method = generate.GetPropfindMethod(payload, 0);

				if (method != null)
				{
					try
					{
						HttpResponse response = client.execute(method);

						MyLogger.Log(MessageType.Debug, "Get addressbook data version" + response.getStatusLine());

						if (!IsRequestOk(response.getStatusLine().getStatusCode(), false))
						{
							set_haveErrorsOccured(true);
							// Only the error flag is set here. The response text is logged but not
							// stored as a step.
							tryLogResponseContent(response);
						}
						else
						{
							InputStream stream = response.getEntity().getContent();

							String resultString = GetPayload(stream);

							finaleResult = GetSupportedAddressDate(resultString);



						}
					}
					catch (Exception ex)
					{

						MyLogger.Log(ex, "Problem getting addressbook data version!");
						set_haveErrorsOccured(true);
					}
				}
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "CardDAV server does not support PROPFIND.");
			}
		}
		catch (Exception ex)
		{
			// An exception outside the request, such as in the feature lookup, is only logged and
			// leaves the error flag unset.
			MyLogger.Log(ex, "Error determining the maximum supported vcard standard!");
		}

		return finaleResult;

	}

	/**
	 * Shared by the Simple and Complex lookups. It sends one REPORT with a body that is already
	 * built. A null or empty payload skips the request and returns an empty list. A failure is
	 * merged into the ReadingMultipleEntries step, while a success replaces that step.
	 */
	private ArrayList<CardDAVObjectBase> GetSpecificVCardObjectsBasedOnUriRaw(String payload)
	{
		ResetLastOperationErrorOccured();

		ArrayList<CardDAVObjectBase> finaleResult = new ArrayList<CardDAVObjectBase>();

		CheckReport("CARDDAV server does not support REPORT. GetSpecificVCardObjectsBasedOnUriRaw: Assuming that server does support Report anyway!");

		if (!StringUtilsNew.IsNullOrEmpty(payload))
		{

			GetFeatures().raiseNonceCount();
			HttpClient client = GetHttpClient();
			MethodGenerator generate = new MethodGenerator(GetSettings(), GetFeatures());

			WebDAVReportMethod method = generate.GetReportMethod(payload, true);

			if (method != null)
			{
				try
				{
					HttpResponse response = client.execute(method);

					MyLogger.Log(MessageType.Debug, "Get specific vcard objects based on urilist returned" + response.toString());


					if (!IsRequestOk(response.getStatusLine().getStatusCode(), false))
					{
						set_haveErrorsOccured(true);

						// Logs the exact body that was sent so the rejected request can be
						// reproduced.
						MyLogger.Debug("Request for specific objects returned with error while using this payload:" + payload);

						String stringError = tryLogResponseContent(response);

						GetCurrentTestResultStore().addAndMergeTestStep( new SingleTestInformation(TestStep.ReadingMultipleEntries, stringError));
					}
					else
					{
						InputStream stream = response.getEntity().getContent();

						String resultString = GetPayload(stream);

						CardDAVXMLParser parser = new CardDAVXMLParser();

						ArrayList<CardDAVObjectBase> internalResult = parser.ParseReportXML(resultString, GetSettings().get_url().toString());

						if (internalResult != null)
						{
							finaleResult = internalResult;
						}

						GetCurrentTestResultStore().addAndReplaceTestStep( new SingleTestInformation(TestStep.ReadingMultipleEntries));
					}
				}
				catch (Exception ex)
				{

					MyLogger.Log(ex, "Problem getting specific vcard objects for a uri on multigetreport!");
					set_haveErrorsOccured(true);

					GetCurrentTestResultStore().addAndMergeTestStep( new SingleTestInformation(TestStep.ReadingMultipleEntries,ex));
				}
			}

		}
		else
		{
			MyLogger.Log(MessageType.Info, "Payload has been empty");
		}

		return finaleResult;
	}

	/**
	 * Gets specific vcard objects based on a given list of uris.
	 * @param uris Uris of the requested vcard objects
	 */
	public ArrayList<CardDAVObjectBase> GetSpecificVCardObjectsBasedOnUriRawComplex(List<String> uris)
	{

		ArrayList<CardDAVObjectBase> finaleResult = new ArrayList<CardDAVObjectBase>();

		try
		{				
			// A null or empty list returns an empty result without any request. The error state is
			// reset only inside the raw method.
			if(uris!=null && uris.size()>0)
			{
				MyLogger.Log(MessageType.Info, "GetSpecificVCardObjectsBasedOnUriRawComplex for Urls Count:" + uris.size());
		
				String payload = _payload.GetReportPayloadForSpecificURIs(uris);			
				finaleResult = GetSpecificVCardObjectsBasedOnUriRaw(payload);	
			}
			else
			{
				MyLogger.Log(MessageType.Info, "GetSpecificVCardObjectsBasedOnUriRawComplex Url list has been empty");				
			}		
		}
		catch (Exception ex)
		{
			// Catches errors from building the payload. Request errors are already handled inside
			// the raw method.
			MyLogger.Log(ex, "Problem getting specific vcard objects for a uri on multigetreport! (COMPLEX)");
			set_haveErrorsOccured(true);
		}

		return finaleResult;
	}

	/**
	 * Gets specific vcard objects based on a given list of uris.
	 * This call requests only the etags and no vcard content.
	 * @param uris Uris of the requested vcard objects
	 */
	public List<CardDAVObjectBase> GetSpecificVCardObjectsBasedOnUriRawSimple(List<String> uris)
	{

		ArrayList<CardDAVObjectBase> finaleResult = new ArrayList<CardDAVObjectBase>();

		try
		{		
			if(uris!=null && uris.size()>0)
			{
				MyLogger.Log(MessageType.Info, "GetSpecificVCardObjectsBasedOnUriRawSimple for Urls Count:" +uris.size());
				
				// Uses the same flow as the Complex variant; only the payload differs.
				String payload = _payload.GetReportEtagOnlyPayloadForSpecificURIs(uris);
		
				finaleResult = GetSpecificVCardObjectsBasedOnUriRaw(payload);
			}
			else
			{
				MyLogger.Log(MessageType.Info, "GetSpecificVCardObjectsBasedOnUriRawSimple Url list has been empty");				
			}

		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Problem getting specific vcard objects for a uri on multigetreport (SIMPLE)!");
			set_haveErrorsOccured(true);
		}

		return finaleResult;
	}

	public SupportedAddressData getSupportedAddressDataLevel()
	{
		// A null value triggers a blocking server query, and its result is cached here.
		if(_supportedAddressData==null)
		{
			_supportedAddressData=GetMaximumSupportedVCardStandard();
		}

		return _supportedAddressData;
	}

	/**
	 * Finds each supported-address-data element, with or without a namespace prefix, and checks
	 * whether its body contains "3.0" or "4.0" anywhere. For example, the second sample below
	 * contains both strings, so the result is ThreeZeroAndFourZero. A body with only version="4.0"
	 * gives FourZero.
	 */
	private SupportedAddressData GetSupportedAddressDate(String resultString)
	{
		SupportedAddressData finaleReturn = SupportedAddressData.ThreeZero;

		try
		{
			// Group 1 matches an optional prefix such as "v:", group 2 matches attributes such as
			// xmlns, and group 3 matches the body. The lazy quantifiers keep each element as a
			// separate match.
			String stringToFilter = "<(\\w*\\W?)supported-address-data(.*?)>(.*?)</(\\w*\\W?)supported-address-data>";

			// DOTALL lets the body span several lines, and CASE_INSENSITIVE accepts tags in any
			// case. The two flag bits are distinct, so adding them equals OR-ing them.
			Pattern pattern = Pattern.compile(stringToFilter, Pattern.DOTALL + Pattern.CASE_INSENSITIVE);

			Matcher matcher = pattern.matcher(resultString);

			boolean is3DataSupported = false;
			boolean is4DataSupported = false;

			while (matcher.find())
			{
				String field = matcher.group(3);

				//Examples:
				/*<supported-address-data     
					xmlns="urn:ietf:params:xml:ns:carddav">
					<address-data-type content-type="text/vcard" version="3.0" />
					<address-data-type content-type="text/vcard" version="4.0" />
			</supported-address-data>*/
				//or
			/*<v:supported-address-data>
				<v:address-data-type content-type="text/x-vcard" version="3.0"/>
				<v:address-data-type content-type="text/x-vcard" version="4.0"/>
				<v:address-data-type content-type="text/vcard" version="3.0"/>
				<v:address-data-type content-type="text/vcard" version="4.0"/>
			</v:supported-address-data>*/

				if (field.contains("3.0"))
				{
					is3DataSupported = true;
				}

				if (field.contains("4.0"))
				{
					is4DataSupported = true;
				}
			}

			// The flags gather results across all matched elements, so versions named in different
			// elements are combined.
			if (!is3DataSupported && !is4DataSupported)
			{
				MyLogger.Log(MessageType.Info, "Did not found supported valid supported adress Data. Using default 3.0!");

				finaleReturn = SupportedAddressData.ThreeZero;
			}
			else if (is3DataSupported && is4DataSupported)
			{
				finaleReturn = SupportedAddressData.ThreeZeroAndFourZero;
			}
			else if (is3DataSupported)
			{
				finaleReturn = SupportedAddressData.ThreeZero;

			}
			else if (is4DataSupported)
			{
				finaleReturn = SupportedAddressData.FourZero;
			}

		}
		catch (Exception ex)
		{

			MyLogger.Log(ex, "Error during checking supported adress data. Using default 3.0!");

			finaleReturn = SupportedAddressData.ThreeZero;
		}

		return finaleReturn;
	}

	public List<WebDavServerCollection> GetUserAddressbooks()
	{
		ResetLastOperationErrorOccured();
		List<WebDavServerCollection> finaleResult = new ArrayList<WebDavServerCollection>();
		try
		{
			List<String> temp = new ArrayList<String>();

			// Starts the collection-home discovery at the configured URL with a fresh empty list
			// and the Addressbook type. Any exception is logged without setting the error flag and
			// yields an empty list.
			finaleResult = GetUserCollectionHome(GetSettings().get_url().toString(), temp, WebDAVExtractCollectionInformation.CollectionType.Addressbook);
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error loading user addressbooks!");
		}
		return finaleResult;


	}
	public PutNewResult PutNewVCardObject(String vcardContent,String newVCardObjectName)
	{
		return PutNewObject(vcardContent, newVCardObjectName, ContentType.VCARD);
	}
	
	/**
	 * Returns the new etag, which TestCardDAVServer passes straight to DeleteVCardObject.
	 */
	public String PutUpdateVCardObject(String vcardContent,String vcardItemName,String eTagServerOfItemBefore)
	{
		return PutUpdateObject(vcardContent, vcardItemName, eTagServerOfItemBefore, ContentType.VCARD);
	}

	/**
	 * Test the given CardDAV server outlining possible issues.
	 * @param mode Test intensity
	 */
	public GeneralTestResult TestCardDAVServer(TestConnectionMode mode)
	{
		// The mode chooses both the feature set to check and whether the download and edit tests
		// run.
		MyLogger.Debug("CardDAV test mode is:" + mode);

		GeneralTestResult finaleResult;

		// Only this mode limits the check to WebDAV features. Every other mode also checks
		// CalDAV/CardDAV features.
		if (mode == TestConnectionMode.CheckResourcePropfindSearchFeatureOnly)
		{
			//only PROPFIND feature	
			finaleResult = TestWebDavConnection(FeatureCheckMode.WebDAVFeatures);
		}
		else
		{
			//check all features
			finaleResult = TestWebDavConnection(FeatureCheckMode.CalDAVCardDAVFeatures);
		}

		if (mode == TestConnectionMode.CheckResourcePropfindSearchFeatureOnly)
		{
			//nothing to do at this point
		}
		else
		{
			// The error flag left by the feature test decides whether the download is attempted or
			// marked as failed.
			if (get_haveErrorsOccured())
			{
				GetCurrentTestResultStore().addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData,false));				
				MyLogger.Info("Testing download carddav data failed!");
			}
			else
			{
				// The returned list is discarded. Only the step it records and the error flag it
				// sets matter here.
				GetAllContactObjectsBasePropfind();
			}
			//check two way sync
			try
			{
				// Only this mode creates, updates and deletes a real dummy contact on the server.
				if (mode == TestConnectionMode.CheckDataEditOperationsAndAllFeatures)
				{
					if (!get_haveErrorsOccured())
					{
						// A random UUID gives the dummy contact a new name on each run.
						String newObjectName = UUID.randomUUID().toString() + ".vcf";

						String newObjectFullUri = StringUtilsNew.addAtEndIfNotAlreadyThere(
								GetSettings().get_url().toString(), "/") + newObjectName;

						String vcardContent = ConnectionTestData.getDummyContact(newObjectName);

						// The pauses of 2, 2 and 4 seconds make the edit test take at least eight
						// seconds.
						Thread.sleep(2000);

						PutNewResult newResult = PutNewVCardObject(vcardContent, newObjectName);

						// If the server answered the create with a new location, the update and
						// delete use that location instead of the built URI.
						if (newResult != null && newResult.hasNewLocation())
						{
							//use this object name instead
							newObjectFullUri = newResult.getNewLocation();
						}

						if (!get_haveErrorsOccured())
						{
							// From here on the full URI, not the bare file name, identifies the
							// object.
							newObjectName = newObjectFullUri;

							Thread.sleep(2000);

							// The update passes a null prior etag. The etag it returns is then
							// used for the delete.
							String etag = PutUpdateVCardObject(vcardContent, newObjectName,null);
							
							Thread.sleep(4000);

							DeleteVCardObject(newObjectName, etag);
						}
						else
						{
							// A failed create marks update and delete as failed without attempting
							// them.
							SingleTestInformation testInformation3 = new SingleTestInformation(TestStep.DeleteData, false);
							SingleTestInformation testInformation4 = new SingleTestInformation(TestStep.UpdateData, false);

							finaleResult.addAndReplaceTestStep(testInformation3);
							finaleResult.addAndReplaceTestStep(testInformation4);
							MyLogger.Warn("Error recognized during create new contact test, so delete and update are autofails!");
						}
					}
					else
					{
						// A failed download marks all three edit steps as failed without touching
						// the server.
						SingleTestInformation testInformation2 = new SingleTestInformation(TestStep.CreateData, false);
						SingleTestInformation testInformation3 = new SingleTestInformation(TestStep.DeleteData, false);
						SingleTestInformation testInformation4 = new SingleTestInformation(TestStep.UpdateData, false);

						finaleResult.addAndReplaceTestStep(testInformation2);
						finaleResult.addAndReplaceTestStep(testInformation3);
						finaleResult.addAndReplaceTestStep(testInformation4);

						MyLogger.Warn("Error recognized during test data download, so create, delete, update is autofail!");
					}

				}
			}
			catch (Exception ex)
			{
				// Covers interruption of the sleeps as well as errors from the edit calls. The
				// result gathered so far is still returned.
				MyLogger.Log(ex, "Problem occured during checking for two way sync tests.");
			}
		}

		return finaleResult;
	}
}
