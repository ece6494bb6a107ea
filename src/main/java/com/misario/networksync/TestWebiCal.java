package com.misario.networksync;

import android.net.Uri;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.misario.localfilesystem.StorageFactory;
import com.misario.networksync.caldav.CalDAVHelper;
import com.misario.networksync.transfair.TransfairTest;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.FTPClientFactory;

public class TestWebiCal {

	//Test the correct connection to the webContact and return a displayable result with success, failure and some
	//details about operations that have been executed
	public String TestWebContact(TransfairWebiCalPair values){
		String result = "";
		try {
			IReadableTestResult testResult = TransfairTest.testConfiguration(values);
			result = TestResultDisplayHelper.ConvertToDisplayString(AppState.getInstance().getApplicationContext(), testResult);
		}catch(Exception ex){
			result = DisplayHelper.HELPER.GetStringForId(R.string.ErrorDuringTestingWebiCalConnection);
			MyLogger.Log(ex, "Error during testing connection for transfer mode!");
		}
		return result;
	}
	
	/**
	 * Checks the device for an assigned target calendar id for the current webical and adds/updates the specific test entries
	 * in the results
	 */
	private void checkDeviceTargetCalendar(GeneralTestResult result, WebiCal toTest){
		if(toTest == null || result == null){
			return;
		}
		if(toTest.get_assignedCalendar() != null){
			result.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindPlaceToStoreData));
		}else{
			result.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindPlaceToStoreData, false));
		}
	}
	
	//Test the correct connection to the webContact and return a displayable result with success, failure and some
	//details about operations that have been executed
	public String TestWebContact(WebiCal toTest){
		String result = "";
		try {
			GeneralTestResult testResult = null;
			switch(toTest.getConnectionType())
			{
				case Cloud:
				case File:
					//Test if we can read the given file
					testResult = StorageFactory.getStorage().TestConnection(Uri.parse(toTest.getURL()), new vCalendarChecker());
					break;
				case CalDAV:
					CalDAVHelper helper = new CalDAVHelper();
					testResult = helper.TestCalDAVConnection(toTest.getURL(), toTest.getUsername(),
							toTest.getPassword(), toTest.getClientCeritifcateAlias(), toTest.get_caldavProvider(),
							toTest.getSyncDirection() == ESyncDirection.TwoWay ?
									CalDAVHelper.CalDAVTestModus.TestTwoWaySync : CalDAVHelper.CalDAVTestModus.TestOneWaySync, helper.CreateFilterTimespan(toTest));
					break;
				case FTP:
					testResult = FTPClientFactory.GetFTPClient().TestConnection(toTest.getURL(), toTest.getUsername(),
							toTest.getPassword(), new vCalendarChecker());
					break;
				case HTTP:
					testResult = HTTPFactory.getHTTPAccess(toTest).TestConnection(toTest.getURL(),
                            toTest.getUsername(), toTest.getPassword(), new vCalendarChecker());
					break;
				case Transfair:
					testResult = TransfairTest.testConfiguration(toTest);
					break;
			}
			checkDeviceTargetCalendar(testResult, toTest);
			result = TestResultDisplayHelper.ConvertToDisplayString(AppState.getInstance().getApplicationContext(), testResult);
		}catch(Exception ex){
			result = DisplayHelper.HELPER.GetStringForId(R.string.ErrorDuringTestingWebiCalConnection);
			MyLogger.Log(ex, "Error during testing connection!");
		}
		return result;
	}

	/**
	 * Special test object to check the complete downloaded file
	 */
	private class vCalendarChecker extends DownloadContentCompare{
		/**
		 * Defines the pattern that needs to match to be a valid result
		 */
		@Override
		public String getExpectedDataRegexPattern() {
			return "BEGIN:VCALENDAR(.*?)END:VCALENDAR";
		}
	}
}
