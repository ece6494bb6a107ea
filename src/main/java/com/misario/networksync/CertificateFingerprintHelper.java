/*
 * Compares the server certificate fingerprint seen during a download with the one stored on a
 * webical entry, and stores the newest fingerprint on that entry. When a previously stored
 * fingerprint differs, the user first gets a high-importance notification. The check runs only
 * when the settings enable fingerprint checking. Missing inputs are logged and skipped, and any
 * exception is logged rather than passed to the caller.
 */
package com.misario.networksync;

import com.galsaRo.MyLogger;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.NotificationHelper;
import com.misario.library.R;
import com.misario.networksync.supportobjects.IReadFingerprintDetails;
import com.valretor.StringUtilsNew;

public class CertificateFingerprintHelper {
    public static void verfiyFinterprintUpdateWebiCalAnfInformUser(DBWebiCalEntry entries,
                                                                   IReadFingerprintDetails downloadResult) {
        try {
            if (AppState.getInstance().getSettings().CheckCertificateFingerprint()) {
                boolean fingerprintIsEqual = true;
                // An entry without a webical has no stored fingerprint to compare with, so the
                // check stops here.
                if (entries == null || downloadResult == null || !entries.getHasWebiCal()) {
                    MyLogger.Info("Fingerprint check could not be executed.");
                    return;
                }
                if (downloadResult.wasAbleToIdentifyFingerprint()) {
                    String alreadyKnownLastFingerprint = entries.getWebiCal().getServerCertificateFingerprint();
                    String mostRecentServerFingerprint = downloadResult.mostRecentFingerprint();
                    // If either side is null, fingerprintIsEqual stays true and no alert is
                    // raised.
                    if(alreadyKnownLastFingerprint != null && mostRecentServerFingerprint != null) {
                        fingerprintIsEqual = StringUtilsNew.EqualsIgnoreNull(alreadyKnownLastFingerprint,
                                mostRecentServerFingerprint);
                    }
                    // An empty stored fingerprint means this is the first one seen, so it is
                    // stored silently. For example, stored "AA" and new "BB" gives a notification
                    // and then stores "BB", so the next download showing "BB" is silent.
                    if (!fingerprintIsEqual && !StringUtilsNew.IsNullOrEmpty(alreadyKnownLastFingerprint)) {

                        // A null or empty name falls back to the URL, so the message always names
                        // the source somehow.
                        String webicalName = StringUtilsNew.ReturnStringOrDefault(entries.getWebiCal().get_name(), "");
                        if (StringUtilsNew.IsNullOrEmpty(webicalName)) {
                            webicalName = entries.getWebiCal().getURL();
                        }
                        String mainStringNotify = DisplayHelper.GetStringForId(R.string.NotificationNewFingerprintInfo);
                        // The string resource must take three placeholders in this order: name,
                        // old fingerprint, new fingerprint.
                        mainStringNotify = String.format(mainStringNotify,
                                webicalName,
                                alreadyKnownLastFingerprint, mostRecentServerFingerprint);
                        NotificationHelper
                                .DisplayNotification(
                                        mainStringNotify,
                                        NotificationHelper.NotificationImportance.High);

                    }
                    // Only a non-empty value is stored, so a known fingerprint is never
                    // overwritten with nothing.
                    if (!StringUtilsNew.IsNullOrEmpty(mostRecentServerFingerprint)) {
                        entries.getWebiCal().setServerCertificateFingerprint(mostRecentServerFingerprint);
                    }
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error handling certificate fingerprint");
        }
    }
}
