/*
 * Checks a license string stored in the settings and picks a path by its length. Strings over 40
 * characters go through the enterprise checks, and shorter ones through a downloaded license file.
 * After the check, a success is reported to the server as usage, and a failure triggers a new
 * online enterprise query that can still make the result true. The class also gives
 * BaseManualLicense its license folder and helper. It answers enterprise questions too, such as
 * whether a web calendar entry falls under the license.
 */
package com.misario.licensing;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.galsaRo.MyLogger;
import com.valvolia.license.BaseLicenseHelper;
import com.valvolia.license.BaseManualLicense;
import com.valretor.StringUtilsNew;

public class ManualLicense extends BaseManualLicense {

    private final String baseUrlExtensionLicense = "1androidlicoji/";

    /**
     * Tries the enterprise formats in order. An online enterprise license is confirmed by the
     * server for the device ID. A string recognised as an enterprise offline license is accepted
     * as it is. Anything else is verified as a signed offline license for the device ID. Any
     * exception yields false.
     */
    private boolean CheckEnterpriseLicense(String licenseString, String acceptedClientId, String enterpriseClientId){
        boolean licenseCorrect = false;
        try{
            OnlineEnterpriseLicense onlineEnterpriseLicense = new OnlineEnterpriseLicense();
            OfflineEnterpriseLicense offlineEnterpriseLicense = new OfflineEnterpriseLicense();

            if(onlineEnterpriseLicense.isOnlineEnterpriseLicense(licenseString)){
                licenseCorrect = onlineEnterpriseLicense.RequestOnlineLicenseFromServer(licenseString, acceptedClientId);
            }else{
                if(offlineEnterpriseLicense.IsEnterpriseOfflineLicense(licenseString)){
                    licenseCorrect = true;
                }else{
                    licenseCorrect = offlineEnterpriseLicense.CheckOfflineLicense(licenseString, acceptedClientId);
                }
            }

        }catch (Exception e){
            MyLogger.Log(e, "Error checking manual provided offline license!");
        }
        return licenseCorrect;
    }

	public boolean CheckLicense() {
        boolean licensedManually = false;
        // The first ID is what the license has to match; the second is sent along when usage is
        // refreshed on the server.
        final String HardwareIdForLicensing = LicenseHelper.CHECK.GetIdForManualLicensing();
        final String OnlineEnterpriseHardwareId = LicenseHelper.CHECK.getIdForOnlineEnterpriseLicense();
        final String license = AppState.getInstance().getSettings().GetManualAppLicense();
        if(!StringUtilsNew.IsNullOrEmpty(license)) {
            // Example: a 30-character key goes to DownloadAndCheckLicenseFileFromMyServer, and a
            // 200-character key goes to the enterprise checks. A key of exactly 40 characters
            // still counts as short.
            if (license.length() > 40) {
                licensedManually  = CheckEnterpriseLicense(license, HardwareIdForLicensing, OnlineEnterpriseHardwareId);
            } else {
                licensedManually = DownloadAndCheckLicenseFileFromMyServer(license);
            }
            if(licensedManually) {
                new OnlineEnterpriseLicense().RefreshLicenseUsageOnServer(license, OnlineEnterpriseHardwareId);
            }else{
                // A failed check is not final, because the online enterprise lookup for this
                // device can still grant the license.
                licensedManually = new OnlineEnterpriseLicense().ReQueryOnlineEnterpriseLicenseForDeviceIfNecessary();
            }
        }else{
            MyLogger.Debug("Manual app license was null or empty:" + license);
        }
        return licensedManually;
	}

    @Override
    public String getLicenseFolder() {
        return getUrlExtension();
    }

    @Override
    protected BaseLicenseHelper getLicenseHelper() {
        return LicenseHelper.CHECK;
    }

    /**
     * With enterprise ID "acme" the folder is "acme/". A null or empty ID falls back to the
     * default folder.
     */
    private String getUrlExtension(){
        String enterpriseID = AppState.getInstance().getSettings().getEnterpriseID();
        if(!StringUtilsNew.IsNullOrEmpty(enterpriseID)){
            return enterpriseID + "/";
        }else{
            return baseUrlExtensionLicense;
        }
    }

    public boolean isManualLicenseDefined(){
		if(!StringUtilsNew.IsNullOrEmpty(AppState.getInstance().getSettings().GetManualAppLicense())){
			return true;
		}else{
			return false;
		}
	}

    /**
     * Any exception from decoding the license or matching the entry is logged and gives false.
     */
    public boolean IsWebiCalAllowedEnterpriseLicense(DBWebiCalEntry dbWebiCal){
        boolean isWebicalAllowed = false;
        try{
            String license = AppState.getInstance().getSettings().GetManualAppLicense();
            OfflineEnterpriseLicense enterpriseLicense = new OfflineEnterpriseLicense();
            isWebicalAllowed = enterpriseLicense.IsWebContactValidForEnterprise(license, dbWebiCal);
        }catch (Exception e){
            MyLogger.Log(e,"Error checking if webcontact is valid for enterprise license!");
        }
        return isWebicalAllowed;
    }

    /**
     * Errors are logged and reported as false. A null license, or one of 40 characters or fewer,
     * also gives false.
     */
    public boolean UsesEnterpriseOfflineLicense(){
        boolean UsesEnterpriseOfflineLicense = false;
        try{
            String license = AppState.getInstance().getSettings().GetManualAppLicense();
            OfflineEnterpriseLicense enterpriseLicense = new OfflineEnterpriseLicense();
            UsesEnterpriseOfflineLicense = enterpriseLicense.IsEnterpriseOfflineLicense(license);
        }catch (Exception e){
            MyLogger.Log(e,"Error checking if license is a enterprise license!");
        }
        return UsesEnterpriseOfflineLicense;
    }
}
