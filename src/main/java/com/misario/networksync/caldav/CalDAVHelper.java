/*
 * Wraps the CalDAV library for web calendars. It builds connections that authenticate with either
 * a Google OAuth token or username and password, use an SSL factory derived from an optional
 * client certificate alias, and can carry a month-based time filter. On top of that it downloads
 * all calendar objects or selected ones, lists the user's calendars, runs connection tests in
 * three modes and compares collection CTags to detect server-side changes. The public methods
 * catch their exceptions, log them and report failure through error flags or null results instead
 * of throwing.
 */
package com.misario.networksync.caldav;

import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.appstate.AppState;
import com.misario.helper.OAuthGoogleTokenHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.network.DAVSSLHelper;
import com.valvolia.networkmanagement.DownloadResult;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.talbenia.caldav.CalDAVObjectBase;
import com.talbenia.caldav.CalDAVProvider;
import com.talbenia.caldav.CalDAVSettings;
import com.talbenia.caldav.CalDAVSyncData;
import com.talbenia.caldav.CaldavFactory;
import com.talbenia.caldav.CaldavObjectBaseHelper;
import com.talbenia.caldav.FilterTimespan;
import com.talbenia.caldav.ICalDAV;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

public class CalDAVHelper {

    //Create a initialized CalDAV connection for the given webicical, this one can be used during bulk operations so only a initialized
    //connection is helpfull
    public ICalDAV CreateCalDAV(WebiCal toWorkWith){
        // Stays null when the WebiCal is null or when building the connection throws, so callers
        // must check for null as well as for the error flag.
        ICalDAV toReturn = null;
        try{
            if(toWorkWith != null) {
                //Only a single attempt is made
                int initialSetupRetry = 1;
                do{
                    // The filter is rebuilt on each loop pass from the WebiCal's month range, so
                    // each retry uses the current setting.
                    FilterTimespan filter = CreateFilterTimespan(toWorkWith);
                    toReturn = CreateCalDAVConnection(toWorkWith.getURL(), toWorkWith.getUsername(), toWorkWith.getPassword(), toWorkWith.getClientCeritifcateAlias(),
                            toWorkWith.get_caldavProvider(), filter, true);
                    if(toReturn.get_haveErrorsOccured()){
                        MyLogger.Log(MessageType.Error, "There has been a error during the inital connection setup to the CalDAV server! Retry:");
                        initialSetupRetry--;
                        // With a start value of 1 the counter drops to 0 after the first failure,
                        // so the five second pause and a second pass never happen.
                        if(initialSetupRetry > 0){
                            Thread.sleep(5000);
                        }
                    }
                } while(toReturn.get_haveErrorsOccured() && initialSetupRetry > 0);
            }else{
                MyLogger.Log(MessageType.Warn, "WebiCal used to create a CalDAV has been null.");
            }
        }catch(Exception ex){
            MyLogger.Log(ex, "Error creating CalDAV.");
        }
        return toReturn;
    }

    private ICalDAV CreateCalDAVConnection(String url, String username, String password, String clientCertificateAlias, IKnownProvider<CalDAVProvider> caldavProvider, FilterTimespan timespan, boolean directConnect) {
        CalDAVSettings settings;

        // For Google, the password field's value is handed to the token helper and the username is
        // not used.
        if (caldavProvider == CalDAVProviderAppInternal.Google) {
            //Resolve access token for caldav service based on the users account name
            String accessToken = OAuthGoogleTokenHelper.getOAuthAccessCodeForCurrentOperationForGoogle(password);
            settings = new CalDAVSettings(url, accessToken, caldavProvider.getWebLibraryRepresentation(), timespan);
        } else {
            settings = new CalDAVSettings(url, username, password, caldavProvider.getWebLibraryRepresentation(), timespan);
        }

        // The SSL factory is built from the app context and the client certificate alias, so
        // connections that present a certificate use the stored one.
        ICalDAV toReturn = CaldavFactory.GetCaldav(settings, DAVSSLHelper.GetCustomSSLFactoryIfPossible(AppState.getInstance().getApplicationContext(), clientCertificateAlias));
        // With directConnect false the caller must connect later; TestCalDAVConnection relies on
        // this and lets the server test handle the connection.
        if (directConnect) {
            toReturn.Connect();
        }
        return toReturn;
    }

    public FilterTimespan CreateFilterTimespan(WebiCal toWorkWith){
        FilterTimespan timespan = null;
        if(toWorkWith != null) {
            try {
                // A null range and NoLimit both give a null filter, meaning no time restriction. A
                // range whose back month is 3 and future month is 6 becomes FilterTimespan(3, 6).
                if(toWorkWith.getWebiCalTimeRangeMonth() != null && toWorkWith.getWebiCalTimeRangeMonth() != WebiCalCalDAVTimespan.NoLimit) {
                    timespan = new FilterTimespan(toWorkWith.getWebiCalTimeRangeMonth().getBackMonth(), toWorkWith.getWebiCalTimeRangeMonth().getFutureMonth());
                }
            } catch (Exception ex) {
                // An exception leaves the filter null, so the sync proceeds unfiltered instead of
                // failing.
                MyLogger.Log(ex, "Error during timespan webical sync creation.");
            }
        }
        return timespan;
    }

    public DownloadResult DownloadCalDavDataComplete(DBWebiCalEntry dbWebContact){
        // Starts as true and only becomes false once GetAllCalendarObjects completes without
        // errors, so any exception reports the download as failed.
        boolean haveErrors = true;
        List<String> result = new ArrayList<>();
        String mostRecentFingerprint = null;
        try {
            WebiCal webCal = dbWebContact.getWebiCal();
            CalDAVHelper helper = new CalDAVHelper();
            ICalDAV toWorkWith = helper.CreateCalDAV(webCal);
            boolean loadErrors = true;
            if (toWorkWith != null && toWorkWith.get_haveErrorsOccured() == false) {
                //Download the data that should be synced
                List<String> downloadedResult = toWorkWith.GetAllCalendarObjects();
                if (toWorkWith.get_haveErrorsOccured() == false) {
                    loadErrors = false;
                    // A successful call that returns null still counts as error-free and yields an
                    // empty list without a fingerprint.
                    if (downloadedResult != null) {
                        result.addAll(downloadedResult);
                        mostRecentFingerprint = toWorkWith.getLastOperationServerCertFingerprint();
                    }
                } else {
                    MyLogger.Log(MessageType.Error, "There has been errors during the loading of the caldav information. Will not use this data because of this errors.");
                    loadErrors = true;
                }
            } else {
                MyLogger.Log(MessageType.Error, "Errors occured during caldav connection initialisation.");
            }
            // The sync state is recorded whether the connection or download succeeded or not, so
            // failures are stored too.
            SyncStateStorage stateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
            stateStorage.addSyncStateDownload(toWorkWith, dbWebContact.getDatabaseId());
            haveErrors = loadErrors;
        }catch (Exception e){
            MyLogger.Log(e, "Error during complete loading of caldav appointments!");
        }
        DownloadResult toReturn = new DownloadResult(result, haveErrors, dbWebContact);
        toReturn.setMostRecentFingerprint(mostRecentFingerprint);
        return toReturn;
    }
    
    public SimpleDownloadResult DownloadSpecificFullCalDAVInformation(ICalDAV toWorkWith, List<String> absouteUris){
        List<String> downloadedResult = new ArrayList<>();
        // Stays true unless the result at least partly succeeded; in that case it takes over the
        // result's own error flag, so partial success is still reported as an error when one
        // occurred.
        boolean haveErrors = true;
        try {
            //Download the data that should be synced
            SingleValueResult<List<CalDAVObjectBase>> processedResult = toWorkWith.GetSpecificCalendarObjectsBasedOnUriRaw(absouteUris);
            
            if(processedResult != null){
            	boolean processedHaveErrors = processedResult.haveErrorsOccured();
            	
            	if(processedResult.hasAtLeastPartlySucceeded()){
	            	List<CalDAVObjectBase> downloadedBaseDetails = new ArrayList<CalDAVObjectBase>();
	            	for(CalDAVObjectBase current : processedResult.getResult()){
	            		downloadedBaseDetails.add(current);
	            	}
	            	if(ListHelper.HasValues(downloadedBaseDetails)){
	            		// All fetched objects are merged into a single calendar text; when none
	            		// came back the line list stays empty.
	            		downloadedResult = CaldavObjectBaseHelper.CombineToVCalendar(downloadedBaseDetails, true);
	            	}
	            	haveErrors = processedHaveErrors;
            	}else{
                    MyLogger.Log(MessageType.Error, "Error after download caldav complex at connection.");
            	}
            } else {
            	MyLogger.Log(MessageType.Error, "downloadedBaseDetails was null after calendar data download.");
            }
        }catch (Exception e){
            MyLogger.Log(e, "Error during downloading of caldav complete information for specific uris.");
        }
        return new SimpleDownloadResult(downloadedResult, haveErrors);
    }

    public SingleValueResult<ComplexDataSourceLocationLookupResult> LoadUserCalendarsFromServer(String caldavUrl, String caldavUsername,
                                                                                                       String caldavPassword, String clientCertificateAlias, IKnownProvider caldavProvider){
        SingleValueResult<ComplexDataSourceLocationLookupResult> result = new SingleValueResult<>();
        try {
            // Calendar discovery connects at once and uses no time filter.
            ICalDAV connection = this.CreateCalDAVConnection(caldavUrl, caldavUsername, caldavPassword, clientCertificateAlias, caldavProvider, null,true);
            // The fingerprint is read right after connecting, before the calendar listing request.
            String fingerprint =connection.getLastOperationServerCertFingerprint();
            List<WebDavServerCollection> newCollections = connection.GetUserCalendar();
            // The collection list is stored even when the connection reported errors, so callers
            // get partial data together with the error flag.
            result.setResult(new ComplexDataSourceLocationLookupResult(newCollections, fingerprint));
            if(connection.get_haveErrorsOccured())
            {
                result.setHaveErrorsOccured(true);
            }
        }catch(Exception ex){
            MyLogger.Log(ex, "Error during detection of caldav user calendars!");
            result.setHaveErrorsOccured(true);
        }

        return result;
    }

    public enum CalDAVTestModus{
        TestOneWaySync,
        TestTwoWaySync,
        TestCalendarSearch
    }

    public GeneralTestResult TestCalDAVConnection(String caldavRootUrl, String caldavUsername,
                                                  String caldavPassword, String clientCertificateAlias, IKnownProvider caldavProvider, CalDAVTestModus testModus, FilterTimespan timespan){
        ICalDAV connection = this.CreateCalDAVConnection(caldavRootUrl, caldavUsername, caldavPassword, clientCertificateAlias, caldavProvider, timespan,false);
        GeneralTestResult value = null;
        switch (testModus){
            case TestOneWaySync:
                // One-way checks every feature without edit operations, two-way also checks
                // editing, and calendar search only checks the resource PROPFIND search.
                value = connection.TestCalDAVServer(TestConnectionMode.CheckAllFeatures, CalDAVSyncData.Appointments);
                break;
            case TestTwoWaySync:
                value =
                        connection.TestCalDAVServer(TestConnectionMode.CheckDataEditOperationsAndAllFeatures, CalDAVSyncData.Appointments);
                break;
            case TestCalendarSearch:
                value = connection.TestCalDAVServer(TestConnectionMode.CheckResourcePropfindSearchFeatureOnly,
                        CalDAVSyncData.Appointments);
                break;
            default:
                //Should not really be possible
                value = connection.TestCalDAVServer(CalDAVSyncData.Appointments);
                break;
        }
        //Add a test step to indicate if the download of the initial calendar data was working or not
        if(testModus != CalDAVTestModus.TestCalendarSearch) {
            if (connection.get_haveErrorsOccured()) {
                value.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false));
            } else {
                value.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, !connection.GetAllCalendarObjectsBase().isEmpty()));
            }
        }
        return value;
    }


    public void updateKnownCTAGOfWebiCal(WebiCal toUpdate, ICalDAV connection){
        // A null WebiCal or connection leaves the stored CTag untouched.
        if(toUpdate == null || connection == null){
            return;
        }
        try{
            String newCTag = connection.getCalendarCollectionCTag();
            MyLogger.Debug("Assigning a new ctag:" + newCTag + " to webical:" + toUpdate.getURL());
            // This only sets the CTag on the passed WebiCal object; if reading the CTag throws,
            // the previous value stays.
            toUpdate.setLastKnownCalDAVCTAG(newCTag);
        }catch(Exception ex){
            MyLogger.Log(ex, "Error during updating ctag for WebContact!");
        }
    }

    public boolean wasSomethingChangedOnTheServer(String oldCTAG, ICalDAV connection){
        try {
            // A missing old CTag, a null connection or any exception all return true, so
            // uncertainty always leads to a sync instead of a skipped one.
            if(StringUtilsNew.IsNullOrEmpty(oldCTAG) || connection == null) {
                return true;
            }
            String newCTag = connection.getCalendarCollectionCTag();
            MyLogger.Debug("Old CTAG:" + oldCTAG + " New CTAG:" + newCTag);
            // A change is reported only when the old and new CTag differ by
            // EqualsIgnoreCaseAndNull; an unchanged CTag means the server collection is treated as
            // unmodified.
            return StringUtilsNew.EqualsIgnoreCaseAndNull(oldCTAG, newCTag) == false;
        }catch(Exception ex){
            MyLogger.Log(ex, "Error checking if something was changed on the server!");
            return true;
        }
    }
}
