package com.valvolia.license;

import android.os.Build;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic implementation for licensing files (check for attendance oin some server...).
 * Dependencies are down to a minimum and the concrete implementor should deliver everything
 * what is needed.
 */
public abstract class BaseManualLicense {
	
	/**
	 * Base server urls, which are searched in order for the license files.
	 */
	private final List<String> baseServerUrls = new ArrayList<String>(){
		{
		add("https://licenses.example/");
		}		
	};
	
	/**
	 * Which folder is used for downloading the corresponding license files?
	 */
	public abstract String getLicenseFolder();
	
	protected abstract BaseLicenseHelper getLicenseHelper();
	
	
	/**
	 * Downloads the device ids of the given license file and checks whether one of them matches this device.
	 * @param licensefile The name of the license file on licenseserver.
	 */
	protected boolean DownloadAndCheckLicenseFileFromMyServer(String licensefile){
		boolean result = false;

		List<String> validIDsFound = downloadDeviceIdsForLicense(licensefile);

		for (String id : validIDsFound) {
			if (getLicenseHelper().doesDeviceIDMatchToThisDevice(id))
				return true;
		}

		return result;
	}

	/**
	 * Helper method to donwload
	 * @param licensefile the name of the license on the license server.
	 * @return A list with up to the first five lines of the license file from each server.
	 */
	private List<String> downloadDeviceIdsForLicense(String licensefile){
		List<String> result = new ArrayList<>();

		if (StringUtilsNew.IsNullOrEmpty(licensefile))
			return result;

		try{

			//each possibly base server url.
			for (String baseUrl : baseServerUrls) {
				String licenseFolderBaseUrlInMyDomain = baseUrl + getLicenseFolder();
				
				String urlToTry = licenseFolderBaseUrlInMyDomain + licensefile;

				IHTTPAccess myHTTPAccess = HTTPClientFactory.GetHttpClient(Build.VERSION.SDK_INT);
				
				List<String> downloadResult = myHTTPAccess.DownloadTextFromUrl(urlToTry, null, null);

				if (!myHTTPAccess.get_haveErrorsOccured() && ListHelper.HasValues(downloadResult)){
					//we downloaded a license file.

					for (int i = 0; i < downloadResult.size() && i < 5; i++) {
						result.add(downloadResult.get(i));
					}

				}
			}
		}
		catch(Exception x){
			MyLogger.Log(x, "Error downloading all licenses");
		}

		return result;
	}
	
	/**
	 * Checks whether the current license (name-device) is available in our server storage.
	 * @param licensefile the name of the license in the corresponding service (the given license folder).
	 * @return whether the license is currently available on the license server (supported by the given license base folder).
	 */
	public OnlineLicenseStatus isLicenseAvailableOnTheServer(String licensefile){
		OnlineLicenseStatus result = OnlineLicenseStatus.NotAvailable;
		
		if (StringUtilsNew.IsNullOrEmpty(licensefile))
			return result;
		
		try{
			
			//each possibly base server url.
			for (String baseUrl : baseServerUrls) {
				String licenseFolderBaseUrlInMyDomain = baseUrl + getLicenseFolder();
				
				String urlToTry = licenseFolderBaseUrlInMyDomain + licensefile;
				
				IHTTPAccess myHTTPAccess = HTTPClientFactory.GetHttpClient(Build.VERSION.SDK_INT);
				
				boolean doesTheFileExist = myHTTPAccess.DoesFileExist(urlToTry, null, null);
				
				if (doesTheFileExist)
					result = OnlineLicenseStatus.Available;
				else
					result = OnlineLicenseStatus.NotAvailable;
				
				if (myHTTPAccess.get_haveErrorsOccured())
				{
					result = OnlineLicenseStatus.GenericError;
					MyLogger.Error("Error war recognized during license available check!");
				}
				
				//if the server says that the file exists, then break up further searching.
				if (result == OnlineLicenseStatus.Available)
					break;
			}
		}
		catch(Exception x){
			MyLogger.Log(x, "Error checking license for existence");
		}
		
		return result;
	}
}
