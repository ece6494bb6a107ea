/*
 * Adds calendar operations on top of the WebDAV base class: listing object uris and etags,
 * downloading calendar data, uploading, updating, deleting, and a connection self-test. The
 * constructor picks a VTODO or VEVENT payload builder, and every query takes its XML body from
 * that builder. Each fetch follows the same path: reset the last-operation error, raise the nonce
 * count, build a PROPFIND, REPORT or GET request with MethodGenerator from the current settings
 * and features, execute it, check the status, and parse the XML reply with
 * CalDAVXMLParserICalendarObjects. Parsed objects are then filtered so the calendar collection's
 * own url is dropped. Failures are recorded through set_haveErrorsOccured(true), and some methods
 * also record them in the current test result store.
 */
package com.talbenia.caldav;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;

import com.lantelin.ListHelper;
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
import com.talbenia.webdavbase.WebDAVGetMethod;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDAVPropfindMethod;
import com.talbenia.webdavbase.WebDAVReportMethod;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavServerCollection;
import com.talbenia.webdavbase.WebDavSettings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Calendar client built on WebDavBase; whether it reads events or tasks is fixed at construction
 * by the settings.
 */
public class CalDavBase extends WebDavBase {

	/**
	 * Same as the two-argument constructor with no custom connection option.
	 */
	public CalDavBase(CalDAVSettings ca) {
		this(ca,null);
	}
	
	/**
	 * After the base constructor runs, the payload builder is chosen from the settings' CalDAV
	 * type. ForTasks selects the VTODO builder; any other value, null included, selects the VEVENT
	 * builder.
	 */
	public CalDavBase(CalDAVSettings ca,WebDAVConnectionCustom customOption) {
		super(ca,customOption);
		if(ca.get_calDAVType()==CalDAVType.ForTasks){
			MyLogger.Log(MessageType.Debug,"CalDAV to sync tasks.");
			_payload=new CalDAVXMLPayloadVTodo();
		}
		else{
			_payload=new CalDAVXMLPayloadVEvent();
			MyLogger.Log(MessageType.Debug,"CalDAV to sync events.");
		}
		MyLogger.Log(MessageType.Debug,"Created base CalDAV.");
	}
	
	/**
	 * Field initializers run right after the super constructor returns and before the rest of the
	 * constructor body, so the payload set in the constructor is kept. While the super constructor
	 * is still running, this field is null.
	 */
	private ICalDAVPayload _payload=null;
	
	/***
	 * Adds the valid objects of newList to result, skipping objects that point to the configured collection url itself.
	 */
	private void AddAndFilterBaseObjects(List<WebDAVObjectBase> result, List<CalDAVObjectBase> newList){
		// A null list adds nothing. Invalid objects are only logged, and result keeps the input
		// order of the accepted objects.
		if(newList!=null){
			
			for(CalDAVObjectBase objectBase:newList){
				if(objectBase.IsValidWebDAVObject()){
					//some servers also return the base url that we have sent, compare without trailing /
					String checkUrl=objectBase.get_uri();
					// Both sides lose one trailing slash and are compared ignoring case. For
					// example, "/dav/Cal/" and "/dav/cal" both reduce to matching text, so that
					// object is treated as the collection itself and skipped. Only one slash is
					// removed, so "cal//" still ends in "/".
					String caldavUrl=GetSettings().get_url().toString();
					
					if(caldavUrl.endsWith("/")) {
						caldavUrl=caldavUrl.substring(0, caldavUrl.length()-1);
					}
					
					if(checkUrl.endsWith("/")) {
						checkUrl=checkUrl.substring(0, checkUrl.length()-1);
					}
					
					if(!checkUrl.equalsIgnoreCase(caldavUrl)) {
						result.add(objectBase);
					}
					else {
						
						MyLogger.Log(MessageType.Info, "Incorred base object url identified:"+checkUrl);
					}

				}
				else{
					MyLogger.Log(MessageType.Error, "CalDAV Object has not been valid at base object url filtering!");
				}
			}
		}
	}
	
	/**
	 * Same filtering as AddAndFilterBaseObjects, for a list of CalDAV objects.
	 */
	private void AddAndFilterBaseObjectsCalDAVObjects(List<CalDAVObjectBase> result, List<CalDAVObjectBase> newList){
		// Same rules as the WebDAVObjectBase variant: a null list adds nothing, and an object
		// whose uri equals the settings url, once one trailing slash is removed and case is
		// ignored, is left out.
		if(newList!=null){

			for(CalDAVObjectBase objectBase:newList){

				if(objectBase.IsValidWebDAVObject()){
					//some servers also return the base url that we have sent, compare without trailing /
					String checkUrl=objectBase.get_uri();
					String caldavUrl=GetSettings().get_url().toString();

					if(caldavUrl.endsWith("/")) {
						caldavUrl=caldavUrl.substring(0, caldavUrl.length()-1);
					}

					if(checkUrl.endsWith("/")) {
						checkUrl=checkUrl.substring(0, checkUrl.length()-1);
					}

					// Objects that pass keep their input order, which CombineToVCalendar and
					// AggregateCalDAVObjects later depend on.
					if(!checkUrl.equalsIgnoreCase(caldavUrl)) {
						result.add(objectBase);
					}
					else {

						MyLogger.Log(MessageType.Info, "Incorred base object url identified:"+checkUrl);
					}

				}
				else{
					MyLogger.Log(MessageType.Error, "CalDAV Object has not been valid at base object url filtering!");
				}
			}
		}
	}
	
	/***
	 * Combines multiple calendar objects to single one based on their uri.
	 */
	private List<CalDAVObjectBase> AggregateCalDAVObjects(List<CalDAVObjectBase> calendars){
		// Groups valid objects by exact uri, case-sensitive. The first object for each uri is the
		// one kept, and each later object with the same uri has its content lines appended onto
		// it. For input uris a, b, a, the result is [a, b], and the first a holds the lines of
		// both a objects. Invalid objects are dropped.
		List<CalDAVObjectBase> result=new ArrayList<CalDAVObjectBase>();
		
		if(ListHelper.HasValues(calendars)){
			
			HashMap<String, CalDAVObjectBase> dictionaryForLookup=new HashMap<String, CalDAVObjectBase>();
			for(CalDAVObjectBase calendarObject:calendars){
				
				if(calendarObject.IsValidWebDAVObject()){

					CalDAVObjectBase existingItem=dictionaryForLookup.get(calendarObject.get_uri());
					if(existingItem==null){
						dictionaryForLookup.put(calendarObject.get_uri(), calendarObject);
						result.add(calendarObject);
						existingItem=calendarObject;
					}
					else{
						// Appends into the list returned by the kept object's getter, so that
						// first object is changed in place. The duplicate object itself is not
						// added to the result.
						existingItem.get_caldavObjectContent().addAll(calendarObject.get_caldavObjectContent());
					}
					
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Passes the etag straight to DeleteObject; the connection test calls it with null.
	 */
	public void DeleteCalendarObject(String objectUrl, String etag){
		DeleteObject(objectUrl, etag);
	}
	
	public boolean get_startConnectionFinished(){
		// Reports the startup state held in the shared feature object.
		return GetFeatures().get_startConnectionFinished();
	}
	
    /**
     * Get all web dav object base data of the calendar using the PROPFIND method.
     * @return all calendar objects from the currently configured url
     */
	public ArrayList<WebDAVObjectBase> GetAllCalendarObjectsBasePropfind() {
		ResetLastOperationErrorOccured();
		ArrayList<WebDAVObjectBase> list=new ArrayList<WebDAVObjectBase>();
		// The message says the request is still sent when PROPFIND is not advertised, so this
		// check does not stop the method.
		CheckPropfind("CalDAV server does not support PROPFIND. GetAllCalendarObjectsBasePropfind: Assuming that server does support Propfind anyway!");
		// The nonce count is raised once for every request this class sends, before the client is
		// obtained.
		GetFeatures().raiseNonceCount();
		
		HttpClient httpclient = GetHttpClient();

		// The PROPFIND body comes from the chosen payload and asks for uris and etags.
		WebDAVPropfindMethod propfindMethod=new MethodGenerator(GetSettings(),GetFeatures()).GetPropfindMethod(_payload.GetPropfindEtagUrlPayload());
		HttpResponse response;
		try {
			// If no method could be built, nothing is sent, the list stays empty, and no error is
			// flagged.
			if(propfindMethod!=null){
				response = httpclient.execute(propfindMethod);
				MyLogger.Log(MessageType.Debug, "Get all calendar objects base propfind returned"+response.getStatusLine());
				// A not-found status counts as an empty or missing calendar. The test step gets an
				// explanatory message, the error flag is not set, and an empty list is returned.
				if(isResourceNotFoundCode(response.getStatusLine().getStatusCode())){
					MyLogger.Log(MessageType.Debug, "Server returned 404 on the calendar, presumably because the calendar is empty or non existing on propfind!");
					GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,"Server returned 404 on the calendar, presumably because the calendar is empty or non existing on propfind!")));
				}
				else{
					if(IsRequestOk(response.getStatusLine().getStatusCode(), false)){
						InputStream propfindResponse=response.getEntity().getContent();
						CalDAVXMLParserICalendarObjects parser=new CalDAVXMLParserICalendarObjects();
						// The reply is parsed against the settings url. The collection's own entry
						// is removed before the objects reach the list.
						AddAndFilterBaseObjects(list,parser.ParseReportXML(GetPayload(propfindResponse), GetSettings().get_url().toString()));
						GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,true)));
					}
					else{
						// Any other non-OK status sets the error flag and stores the logged
						// response detail as the test step result.
						set_haveErrorsOccured(true);
						String detailInfo=tryLogResponseContent(response);

						GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,detailInfo)));

					}
				}
				
			}
		}
		catch (Exception e) {
			// Any exception, from the network or from parsing, is stored in the test step and sets
			// the error flag. Objects already added stay in the returned list.
			GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,e)));
			MyLogger.Log(e, "Problem getting all calendar objects!");
			set_haveErrorsOccured(true);
		}

		return list;
	}
	
    
    /**
     * Get the uris and etags of all calendar objects from the currently set calendar using the REPORT method.
     * @return all calendar objects from the currently configured url
     */
	public ArrayList<WebDAVObjectBase> GetAllCalendarObjectsBaseReport() {
		ResetLastOperationErrorOccured();
		ArrayList<WebDAVObjectBase> list=new ArrayList<WebDAVObjectBase>();

		// As with PROPFIND, the request goes ahead even if REPORT support was not detected.
		CheckReport("CalDAV server does not support REPORT. GetAllCalendarObjectsBaseReport: Assuming that server does support Report anyway!");
		GetFeatures().raiseNonceCount();

		HttpClient httpclient = GetHttpClient();

		// The REPORT body asks only for uris and etags and is limited by the configured time span,
		// which may be null when no settings exist.
		WebDAVReportMethod reportMethod=new MethodGenerator(GetSettings(),GetFeatures()).GetReportMethod(_payload.GetReportPaylodForOnlyUriAndEtags(GetConfiguredTimeSpan()),true);
		HttpResponse response;
		try {
			if(reportMethod!=null){
				response = httpclient.execute(reportMethod);
				
				MyLogger.Log(MessageType.Debug, "Get all calendar objects base report returned"+response.getStatusLine());
				// Not-found is handled the same way as in the PROPFIND variant: an empty result
				// with no error flag.
				if(isResourceNotFoundCode(response.getStatusLine().getStatusCode())){
					MyLogger.Log(MessageType.Debug, "Server returned 404 on the calendar, presumably because the calendar is empty or non existing on report!");
					GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,"Server returned 404 on the calendar, presumably because the calendar is empty or non existing on report!")));
				}
				else{
					if(IsRequestOk(response.getStatusLine().getStatusCode(), false)){
						InputStream propfindResponse=response.getEntity().getContent();
						CalDAVXMLParserICalendarObjects parser=new CalDAVXMLParserICalendarObjects();
						// The same parse-and-filter step as the PROPFIND variant, so both methods
						// return comparable lists.
						AddAndFilterBaseObjects(list,parser.ParseReportXML(GetPayload(propfindResponse), GetSettings().get_url().toString()));
						GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,true)));
					}
					else{
						set_haveErrorsOccured(true);
						String detailInfo=tryLogResponseContent(response);

						GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,detailInfo)));

					}

				}
				
			}
		}
		catch (Exception e) {
			GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,e)));
			MyLogger.Log(e, "Problem getting all calendar objects!");
			set_haveErrorsOccured(true);
		}
		return list;
	}
	
    /***
     * Get all calendar objects from the set calendar. Uses caldav report method.
     * @return a list of VCALENDAR objects as string
     */
	
	public List<String> GetAllCalendarObjectsReport() {
		ResetLastOperationErrorOccured();
		List<String> list=new ArrayList<String>();

		CheckReport("CalDAV server does not support REPORT. GetAllCalendarObjectsReport: Assuming that server does support Report anyway!");
		GetFeatures().raiseNonceCount();

		HttpClient httpclient = GetHttpClient();

		WebDAVReportMethod reportMethod=new MethodGenerator(GetSettings(),GetFeatures()).GetReportMethod(_payload.GetReportPayloadForAllCalendarInformations(GetConfiguredTimeSpan()),true);
		HttpResponse response;
		try {
			if(reportMethod!=null){
				response = httpclient.execute(reportMethod);
				MyLogger.Log(MessageType.Debug, "Get all calendar objects returned"+response.getStatusLine());
				// Unlike the uri/etag variants, there is no special case for not-found here, so a
				// not-found reply sets the error flag. A non-OK status is not written to the test
				// result store.
				if(IsRequestOk(response.getStatusLine().getStatusCode(), false)){
					InputStream propfindResponse=response.getEntity().getContent();
					CalDAVXMLParserICalendarObjects parser=new CalDAVXMLParserICalendarObjects();
					// This REPORT asks for full calendar data within the configured time span, so
					// the parsed objects carry their content lines.
					List<CalDAVObjectBase> parseResult=parser.ParseReportXML(GetPayload(propfindResponse), GetSettings().get_url().toString());

					List<CalDAVObjectBase> validObjectList=new ArrayList<CalDAVObjectBase>();

					AddAndFilterBaseObjectsCalDAVObjects(validObjectList,parseResult);

					// Valid, filtered objects are combined into VCALENDAR text, one string per
					// entry of the list that CombineToVCalendar returns.
					list=CaldavObjectBaseHelper.CombineToVCalendar(validObjectList,true);
				}
				else{
					set_haveErrorsOccured(true);
					tryLogResponseContent(response);
				}
			}
		}
		catch (Exception e) {
			// Only exceptions reach the test result store in this method.
			GetCurrentTestResultStore().addAndReplaceTestStep((new SingleTestInformation(TestStep.DownlodInitalTestData,e)));
			MyLogger.Log(e, "Problem getting all calendar objects!");
			set_haveErrorsOccured(true);
		}
		return list;
	}

    /**
     * Returns the calendar collection ctag.
     */
	public String getCalendarCollectionCTag(){
		// Delegates to the base class's collection ctag.
		return this.getCollectionCTag();
	}

	/**
	 * Timespan for queries from calendar (REPORT). Could return null if settings are missing.
	 */
	private FilterTimespan GetConfiguredTimeSpan(){
		// Null when there are no CalDAV settings. The payload builders receive that null as the
		// time span.
		FilterTimespan result=null;
		if(GetSettings()!=null){
			result=GetSettings().get_filterTimespan();
		}
		return result;
	}

	@Override
	public CalDAVSettings GetSettings(){
		// Returns the base settings only when they are CalDAVSettings; otherwise it returns null.
		// Callers in this class call methods on the result without checking it.
		CalDAVSettings result=null;
		WebDavSettings baseSettings=super.GetSettings();
		if(baseSettings!=null && baseSettings instanceof CalDAVSettings){
			result=(CalDAVSettings)baseSettings;
		}
		return result;
	}

    /**
     * Get specific calendar objects from the currently set calendar as VCALENDAR objects.
     * @return a list of VCALENDAR objects as string
     */
	public List<String> GetSpecificCalendarObjectsBasedOnUri(List<String> uriList) {
		// Fetches raw objects, by REPORT or by the GET fallback, then combines them into VCALENDAR
		// strings.
		List<String> result=new ArrayList<String>();

		List<CalDAVObjectBase> rawList=GetSpecificCalendarObjectsBasedOnUriRawBase(uriList);
		if(rawList!=null){
			result=CaldavObjectBaseHelper.CombineToVCalendar(rawList,true);
		}
		else{
			MyLogger.Log(MessageType.Error, "Problem getting sepcific caldav objects for uri raw!");
		}

		return result;
	}

	public List<String> GetSpecificCalendarObjectsBasedOnUri(String uriList){
		// Wraps one uri in a list; the parameter holds a single uri despite its name.
		ArrayList<String> tempList=new ArrayList<String>();
		tempList.add(uriList);
		return GetSpecificCalendarObjectsBasedOnUri(tempList);
	}
	
	public CalDAVObjectBase GetSpecificCalendarObjectsBasedOnUriRaw(String uri){
		// Fetches one uri and merges the pieces by uri. The GET fallback can split a single
		// resource into several objects that share a uri and etag, and merging rejoins them.
		ResetLastOperationErrorOccured();
		
		List<CalDAVObjectBase> rawList;
		
		ArrayList<String> tempList=new ArrayList<String>();
		tempList.add(uri);
		rawList=GetSpecificCalendarObjectsBasedOnUriRawBase(tempList);
		if(rawList!=null){
			List<CalDAVObjectBase> combinedOnes=AggregateCalDAVObjects(rawList);
			// One merged object is expected. If there are more, an error is logged and the first
			// is returned. If there are none, the method ends with null.
			if(combinedOnes.size()==1){
				return combinedOnes.get(0);
			}
			else{
				MyLogger.Log(MessageType.Error, "Problem getting sepcific caldav objects for uri raw, asked for a single object but got:"+combinedOnes.size());
				if(combinedOnes.size()>0){
					return combinedOnes.get(0);
				}
			}
		}
		else{
			MyLogger.Log(MessageType.Error, "Problem getting sepcific caldav objects for uri raw!");
		}
		
		return null;
	}

	public List<CalDAVObjectBase> GetSpecificCalendarObjectsBasedOnUriRawBase(List<String> uriList) {
		ResetLastOperationErrorOccured();
		List<CalDAVObjectBase> retVal=new ArrayList<CalDAVObjectBase>();

		// The first CheckReport call only logs; the branch below then reads the feature flags
		// directly.
		CheckReport("CalDAV server does not support REPORT. GetSpecificCalendarObjectsBasedOnUriRawBase: checking for GET workaround!");
		
		//fall back to http get when report is not supported but get is, or when get is forced by the provider
		if((!GetFeatures().get_supportsReport() && GetFeatures().get_supportsGet()) || 
				(GetSettings().get_CalDAVProvider()==CalDAVProvider.GenericCalDAVWithForcedGET)){
			List<CalDAVObjectBase> tempList= GetSpecificCalendarObjectsBasedOnUriRawBaseHTTPGETFALLBACK(uriList);
			// An empty fallback result is only logged; it does not set the error flag here.
			if(ListHelper.HasValues(tempList)) {
				retVal.addAll(tempList);
			}
			else {
				MyLogger.Debug("Also fallback did not find any server elements.");
			}
		}
		else{
			CheckReport("CalDAV server does not support REPORT. Get Workaround not available, so try REPORT anyway!");
			// A null or empty uri list sends nothing and returns an empty list.
			if(ListHelper.HasValues(uriList)){
				//else try report anyway
				GetFeatures().raiseNonceCount();
				
				
				HttpClient httpclient = GetHttpClient();

				// The REPORT body lists exactly the requested uris.
				WebDAVReportMethod reportMethod=new MethodGenerator(GetSettings(),GetFeatures()).GetReportMethod(_payload.GetReportPayloadForSpecificURIs(uriList),true);
				HttpResponse response;
				try {
					if(reportMethod!=null){
						response = httpclient.execute(reportMethod);
						MyLogger.Log(MessageType.Debug, "Get specific calendar objects returned"+response.getStatusLine());
						if(IsRequestOk(response.getStatusLine().getStatusCode(), false)){
							InputStream propfindResponse=response.getEntity().getContent();
							CalDAVXMLParserICalendarObjects parser=new CalDAVXMLParserICalendarObjects();
							
							// Filtering removes a collection entry if the server returns one
							// alongside the objects.
							AddAndFilterBaseObjectsCalDAVObjects(retVal, parser.ParseReportXML(GetPayload(propfindResponse), GetSettings().get_url().toString()));
							
						}
						else{
							set_haveErrorsOccured(true);
							tryLogResponseContent(response);
						}
					}
				}
				catch (Exception e) {
					// Exceptions here set the error flag but, unlike the bulk fetches, write
					// nothing to the test result store.
					MyLogger.Log(e, "Problem getting specific calendar objects for a uri!");
					set_haveErrorsOccured(true);
				}

			}
			else{
				MyLogger.Log(MessageType.Info, "Url list has been empty");
			}
		}

		return retVal;
	}
	
	
	/**
	 * Fallback to http get in case the server does not support report.
	 * @param uriList
	 * @return the calendar objects found at the passed uris
	 */
	public List<CalDAVObjectBase> GetSpecificCalendarObjectsBasedOnUriRawBaseHTTPGETFALLBACK(List<String> uriList){
		// Sends one GET per uri. A failed uri sets the error flag and is logged, and the loop
		// still continues with the next uri.
		ResetLastOperationErrorOccured();
		
		ArrayList<CalDAVObjectBase> retVal=new ArrayList<CalDAVObjectBase>();
		
		MyLogger.Debug("Fallback to http GET request in use!");
		
		if(ListHelper.HasValues(uriList)){
			for(String currentUriToUse:uriList) {
				MyLogger.Debug("Loading from uri with http get fallback:"+currentUriToUse);
				GetFeatures().raiseNonceCount();
				
				
				HttpClient httpclient = GetHttpClient();

				WebDAVGetMethod getMethod=new MethodGenerator(GetSettings(),GetFeatures()).GetGetMethod(currentUriToUse);
				HttpResponse response;
				try {
					if(getMethod!=null){
						response = httpclient.execute(getMethod);
						MyLogger.Log(MessageType.Debug, "Get specific calendar objects returned (get fallback):"+response.getStatusLine());
						
						if(IsRequestOk(response.getStatusLine().getStatusCode(), false)){
							//find the elements in the response, together with the etag
							String responseResult = GetPayload(response.getEntity().getContent());
							
							//using the etag from the complete subobject, even though that is not really how etags work, if it changes a synch will be enforced!
							String etagOfAllSubElements = GetEtag(response.getAllHeaders());
							// The first object for this uri. It is added to the result only once a
							// VTODO or VEVENT block fills it, so a reply with only timezones adds
							// nothing.
							CalDAVObjectBase currentConcentratingCalendarFullBaseObject=new CalDAVObjectBase(currentUriToUse,etagOfAllSubElements);
							
							// DOTALL lets the dot cross line breaks, and the reluctant .*? ends
							// each match at the nearest END line. Each component is matched on its
							// own, and group(0) keeps its BEGIN and END lines.
							Pattern pEvent = Pattern.compile("BEGIN:VEVENT(.*?)END:VEVENT", Pattern.DOTALL);
							Pattern pTodo=Pattern.compile("BEGIN:VTODO(.*?)END:VTODO", Pattern.DOTALL);
							Pattern pTimeZones=Pattern.compile("BEGIN:VTIMEZONE(.*?)END:VTIMEZONE", Pattern.DOTALL);

							Matcher mEvent = pEvent.matcher(responseResult);
							Matcher mTodo = pTodo.matcher(responseResult);
							Matcher mTimeZones = pTimeZones.matcher(responseResult);
							
							// Timezone lines are set on the first object only; the split objects
							// made below get none. The setter is called once per VTIMEZONE match.
							while(mTimeZones.find()){
								currentConcentratingCalendarFullBaseObject.set_caldavObjectTimezonesContent(StringUtilsNew.SplitByNewLine(new String(mTimeZones.group(0))));
							}
							
							while(mTodo.find()){
								List<String> tempSplittedList=StringUtilsNew.SplitByNewLine((new String(mTodo.group(0))));
								
								if(!currentConcentratingCalendarFullBaseObject.get_hasCaldavObjectContent()){
									currentConcentratingCalendarFullBaseObject.set_caldavObjectContent(tempSplittedList);
									retVal.add(currentConcentratingCalendarFullBaseObject);
								}
								else{
									CalDAVObjectBase splittedObject=new CalDAVObjectBase(currentUriToUse,etagOfAllSubElements);
									splittedObject.set_caldavObjectContent(tempSplittedList);
									retVal.add(splittedObject);
								}
							}
							
							while(mEvent.find()){
								List<String> tempSplittedList=StringUtilsNew.SplitByNewLine((new String(mEvent.group(0))));
								
								if(!currentConcentratingCalendarFullBaseObject.get_hasCaldavObjectContent()){
									currentConcentratingCalendarFullBaseObject.set_caldavObjectContent(tempSplittedList);
									retVal.add(currentConcentratingCalendarFullBaseObject);
								}
								else{
									CalDAVObjectBase splittedObject=new CalDAVObjectBase(currentUriToUse,etagOfAllSubElements);
									splittedObject.set_caldavObjectContent(tempSplittedList);
									retVal.add(splittedObject);
								}
							}
							
							
						}
						else{
							// A non-OK status sets the error flag for this uri only; the other
							// uris are still requested.
							set_haveErrorsOccured(true);
							tryLogResponseContent(response);
						}
					}
				}
				catch (Exception e) {
					MyLogger.Log(e, "Problem getting specific calendar objects for a uri (get fallback), uri:"+currentUriToUse);
					set_haveErrorsOccured(true);
				}

			}
			
		}
		else{
			MyLogger.Log(MessageType.Info, "Url list has been empty for get fallback");
		}
		
		return retVal;
	}


    /**
     * Lists the users calendars under the configured url.
     */
	public List<WebDavServerCollection> GetUserCalendar() {
		// Errors here are only logged and an empty list is returned. The error flag is not set.
		ResetLastOperationErrorOccured();
		
		List<WebDavServerCollection> result=new ArrayList<WebDavServerCollection>();

		try{

			// Searches for calendar collections starting from the configured url.
			result=GetUserCollectionHome(GetSettings().get_url().toString(), new ArrayList<String>(),WebDAVExtractCollectionInformation.CollectionType.Calendar);

		}
		catch (Exception e) {
			MyLogger.Log(e, "Error loading user calendars!");
		}

		return result;
	}


	public PutNewResult PutNewCalendarObject(String objectToPut, String objectNameIncludingIcsFileEnding){
		// Uploads with the VCALENDAR content type under the given name; PutNewObject returns the
		// result, which may contain a new location.
		return this.PutNewObject(objectToPut, objectNameIncludingIcsFileEnding,ContentType.VCALENDAR);
	}
	
	public PutNewResult PutNewTodoObject(String objectToPut, String objectNameIncludingIcsFileEnding){
		// Same as the calendar upload but with the VTODO content type.
		return this.PutNewObject(objectToPut, objectNameIncludingIcsFileEnding,ContentType.VTODO);
	}
	
    /**
     * Updates the calendar object at the passed uri with the passed data.
     * @param contentRawToPut data to put to the server
     * @param objectUrl url of the object as string
     * @param etagServer etag to identify to override. optional, may be null.
     * @return returns the new etag on the server
     */
	public String PutUpdateCalendarObject(String contentRawToPut, String objectUrl, String etagServer){
		// Update with the VCALENDAR content type. A null etag is passed through, as the connection
		// test does.
		return PutUpdateObject(contentRawToPut, objectUrl, etagServer,ContentType.VCALENDAR);
	}
	
	public String PutUpdateTodoObject(String contentRawToPut, String objectUrl, String etagServer){
		// Update with the VTODO content type.
		return PutUpdateObject(contentRawToPut, objectUrl, etagServer,ContentType.VTODO);
	}

	/**
	 * Tests the caldav server checking all features.
	 */
	public GeneralTestResult TestCalDAVServer(CalDAVSyncData calDAVDataToSync){
		// The default test checks every feature and does not run the create/update/delete round
		// trip.
		return TestCalDAVServer(TestConnectionMode.CheckAllFeatures,calDAVDataToSync);
	}

	/**
	 * calls the caldav based test for resources and authentication.
	 * In data edit mode also creates, updates and deletes a test object.
	 * 
	 * @param mode
	 * @return the test result
	 */
	public GeneralTestResult TestCalDAVServer(TestConnectionMode mode,CalDAVSyncData calDAVDataToSync){
		MyLogger.Debug("CalDAV test mode is:"+mode+" Data mode was:"+calDAVDataToSync);
		
		// Only CheckResourcePropfindSearchFeatureOnly limits the base test to WebDAV features.
		// Every other mode checks CalDAV/CardDAV features.
		GeneralTestResult retVal=this.TestWebDavConnection(mode==TestConnectionMode.CheckResourcePropfindSearchFeatureOnly?FeatureCheckMode.WebDAVFeatures:FeatureCheckMode.CalDAVCardDAVFeatures);
		
		try {
			// Only CheckDataEditOperationsAndAllFeatures runs the create, update and delete round
			// trip. The other modes return the base test result unchanged.
			if(mode==TestConnectionMode.CheckDataEditOperationsAndAllFeatures){
				// A failed base test marks create, delete and update as failed without sending
				// anything.
				if(!this.get_haveErrorsOccured()){
					
					// A random UUID file name keeps the test object from colliding with existing
					// ones. The url gets exactly one slash before the name, as in "cal/" followed
					// by "<uuid>.ics".
					String uniqueUid=UUID.randomUUID().toString();
					String dummyFileName=uniqueUid+".ics";
					
					String resultingUrl=StringUtilsNew.addAtEndIfNotAlreadyThere(this.GetSettings().get_url().toString(), "/")+dummyFileName;
					
					String dummyData=ConnectionTestData.getDummyCalendarData(calDAVDataToSync,dummyFileName);
					
					//CAN BE RELUCTANT, SO WE HAVE THIS SLEEP HERE
					Thread.sleep(4000);
					
					//PUT NEW APPOINTMENT / TASK and get new filename
					PutNewResult res=this.PutNewCalendarObject(dummyData, dummyFileName);
					
					// If the server reports a different location, update and delete use that
					// location instead of the computed url.
					if(res!=null){
						if(res.hasNewLocation()){
							resultingUrl=res.getNewLocation();
						}
					}
					
					
					if(!get_haveErrorsOccured()){//NO ERRORS DURING CREATION?
						// With the waits before creation, before the update and before the delete,
						// a successful round trip takes at least 12 seconds.
						Thread.sleep(4000);
						
						
						//NOW UPDATE APPOINTMENT / TASK
						if(calDAVDataToSync==CalDAVSyncData.Appointments){
							this.PutUpdateCalendarObject(dummyData, resultingUrl, null);
						}
						else if(calDAVDataToSync==CalDAVSyncData.Tasks){
							this.PutUpdateTodoObject(dummyData, resultingUrl, null);
						}
						
						// The delete uses a null etag, so it does not depend on the etag returned
						// by the update.
						Thread.sleep(4000);
						
						//NOW DELETE TASK
						this.DeleteCalendarObject(resultingUrl, null);
						
						
						
					}
					else{
						// If creation set the error flag, the update and delete steps are marked
						// failed without being attempted.
						retVal.addAndReplaceTestStep((new SingleTestInformation(TestStep.DeleteData,false)));
						retVal.addAndReplaceTestStep((new SingleTestInformation(TestStep.UpdateData,false)));
						MyLogger.Warn("Error recognized during create new appointment or task test, so delete and update are autofails!");
					}
					
					
				}
				else{
					retVal.addAndReplaceTestStep((new SingleTestInformation(TestStep.CreateData,false)));
					retVal.addAndReplaceTestStep((new SingleTestInformation(TestStep.DeleteData,false)));
					retVal.addAndReplaceTestStep((new SingleTestInformation(TestStep.UpdateData,false)));
					MyLogger.Warn("Error recognized during test data download, so create, delete, update is autofail!");
				}
			}
		} catch (Exception e) {
			// Exceptions, including an interrupted sleep, are only logged. The partial test result
			// is still returned and the error flag is not changed.
			MyLogger.Log(e, "Problem occured during checking for two way sync tests.");
		}
		
		return retVal;
	}
	
}
