/*
 * Checks an enterprise licence against the licence server and reports this device's use of it. A
 * licence string is decoded with the public key held in settings. The enterprise id it yields and
 * a client id form the path of a text file downloaded from the configured licence URL. The first
 * lines of that file are compared with this device's id. RequestOnlineLicenseFromServer saves the
 * licence in settings, which is what lets ReQueryOnlineEnterpriseLicenseForDeviceIfNecessary
 * repeat the request later without being given the licence again.
 */
package com.misario.licensing;

import android.os.Build;

import com.Dalvarel.Enterprise.online.EnterpriseOnlineLicenseResult;
import com.Dalvarel.Enterprise.online.EnterpriseOnlineLicensing;
import com.galsaRo.MyLogger;
import com.misario.ISettings;
import com.misario.appstate.AppState;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IHTTPAccess;
import com.valretor.StringUtilsNew;

import java.util.Date;
import java.util.List;

/**
 * Enterprise licence checked online: the signed licence names the enterprise, and the licence server
 * (setting AppLicenseURL) must list this device in the file <server>/<enterprise id>/<device id>.
 * Any error or missing answer leaves the app unlicensed.
 */
public class OnlineEnterpriseLicense {
    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    private static final long refreshIntervalMillisec = 1000L * 60 * 60 * 24;

    /**
     * Read on every call rather than cached, so each method sees the settings object the app state
     * currently holds.
     */
    private ISettings settings() {
        return AppState.getInstance().getSettings();
    }

    private EnterpriseOnlineLicenseResult decode(String license) {
        // Strings of 40 characters or fewer are rejected before any decoding;
        // isOnlineEnterpriseLicense applies the same length rule.
        if (license == null || license.length() <= 40)
            return null;
        return new EnterpriseOnlineLicensing().DecodeEnterpriseOnlineLicense(license,
                settings().getPublicKeyModuloForLicensing(), settings().getPublicKeyExponentForLicensing());
    }

    public boolean isOnlineEnterpriseLicense(String license) {
        return license != null && license.length() > 40 && new EnterpriseOnlineLicensing().IsEnterpriseOnlineLicense(license,
                settings().getPublicKeyModuloForLicensing(), settings().getPublicKeyExponentForLicensing());
    }

    public boolean RequestOnlineLicenseFromServer(String license, String clientId) {
        try {
            EnterpriseOnlineLicenseResult decoded = decode(license);
            // Without an enterprise id or client id the server path cannot be built, so no request
            // is made.
            if (decoded == null || StringUtilsNew.IsNullOrEmpty(decoded.getEnterpriseId()) || StringUtilsNew.IsNullOrEmpty(clientId))
                return false;
            // Saved before the download and whatever its outcome, so a later re-query can reuse
            // this licence even while the device is not listed yet.
            settings().setEnterpriseID(decoded.getEnterpriseId());
            settings().setEnterpriseOnlineLicenseQueryLicense(license);
            List<String> lines = download(decoded.getEnterpriseId() + "/" + clientId);
            // Only the first five lines of the answer are checked; a null answer from a failed
            // download skips the loop and ends in false.
            for (int i = 0; lines != null && i < lines.size() && i < 5; i++)
                if (LicenseHelper.CHECK.doesDeviceIDMatchToThisDevice(lines.get(i)))
                    return true;
        } catch (Exception e) {
            MyLogger.Log(e, "Error requesting the online enterprise license");
        }
        return false;
    }

    /** Tells the licence server once a day that this device uses the enterprise licence. */
    public void RefreshLicenseUsageOnServer(String license, String onlineHardwareId) {
        try {
            EnterpriseOnlineLicenseResult decoded = decode(license);
            // Throttle: if the last refresh was 23 hours ago, the difference is below 86,400,000
            // and nothing is sent.
            if (decoded == null || new Date().getTime() - settings().getLastLicenseRefreshDate().getTime() < refreshIntervalMillisec)
                return;
            // The refresh date only advances when the download succeeded, so a failed report is
            // retried on the next call instead of a day later.
            if (download(decoded.getEnterpriseId() + "/usage/" + onlineHardwareId) != null)
                settings().updateLastLicenseRefreshDate(new Date());
        } catch (Exception e) {
            MyLogger.Log(e, "Error refreshing the license usage on the server");
        }
    }

    /** Asks the server again with an online enterprise licence seen before, e.g. after the device was added to it. */
    public boolean ReQueryOnlineEnterpriseLicenseForDeviceIfNecessary() {
        String known = settings().getEnterpriseOnlineLicenseQueryLicense();
        // The client id here is the id for manual licensing from LicenseHelper, and nothing is
        // requested if no licence was ever stored.
        return !StringUtilsNew.IsNullOrEmpty(known) && RequestOnlineLicenseFromServer(known, LicenseHelper.CHECK.GetIdForManualLicensing());
    }

    private List<String> download(String path) {
        IHTTPAccess http = HTTPClientFactory.GetHttpClient(Build.VERSION.SDK_INT);
        // The path is appended directly to the AppLicenseURL setting, so any separator between the
        // two has to come from the setting.
        List<String> result = http.DownloadTextFromUrl(settings().GetAppLicenseURL() + path, null, null);
        // Any error the HTTP client reports discards the text, so even a partial result becomes
        // null.
        return http.get_haveErrorsOccured() ? null : result;
    }
}
