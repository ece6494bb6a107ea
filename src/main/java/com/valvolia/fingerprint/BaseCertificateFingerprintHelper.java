package com.valvolia.fingerprint;

import android.content.Context;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.notifications.ENotficatonTypes;
import com.valretor.StringUtilsNew;

/**
 * This class handles the check for a certificate fingerprint and the corresponding actions
 * if these do not match.
 */
public abstract class BaseCertificateFingerprintHelper {
	
	protected abstract boolean shouldCheckCertFingerprints();
	
	protected abstract Context getAppContext();
	
	protected abstract void displayNotification(String title, String text, ENotficatonTypes msgType);
	
	
	/**
	 * Verifies the given base params by comparing their fingerprints.
	 * If the fingerprints do not match, the user will be notified about that
	 * and a new fingerprint will be stored.
	 * @param config
	 * @param fingerprintDownloader
	 */
	public void verfiyFinterprintUpdateWebiCalAnfInformUser(ICertCheckConfig config, IReadFingerprintDetails fingerprintDownloader){
		try{
			if (!shouldCheckCertFingerprints())
				return;
			
			//we MUST have a baseparams object, no need to do more error checking
			if (config == null || fingerprintDownloader == null){
				MyLogger.Info("Fingerprint check could not be executed.");
				return;
			}
			
			if (!fingerprintDownloader.wasAbleToIdentifyFingerprint())
				return;

			boolean fingerprintsDoNotMatch = false;
			String bpFingerprint = config.getServerCertificateFingerprint();
			String mostRecentFingerprint = fingerprintDownloader.mostRecentFingerprint();

			if ((bpFingerprint != null) && (mostRecentFingerprint != null)){
				fingerprintsDoNotMatch = !(StringUtilsNew.EqualsIgnoreNull(bpFingerprint, mostRecentFingerprint));
			}

			if (fingerprintsDoNotMatch){
				if(!StringUtilsNew.IsNullOrEmpty(bpFingerprint))
				{
					//the configuration name is preferred, the url is used as fallback.
					String name = StringUtilsNew.ReturnStringOrDefault(config.getConfigName(), "");

					if (StringUtilsNew.IsNullOrEmpty(name))
						name = config.getURL();

					String msgText = String.format(getAppContext().getString(R.string.NotificationNewFingerprintInfo), name, bpFingerprint, mostRecentFingerprint);

					displayNotification(getAppContext().getString(R.string.NotificationCertificateComparisonFailedTitle),
							msgText,
							ENotficatonTypes.Security);

				}
			}

			if (!StringUtilsNew.IsNullOrEmpty(mostRecentFingerprint)){
				config.setServerCertificateFingerprint(mostRecentFingerprint);
			}
		}
		catch (Exception ex){
			MyLogger.Log(ex, "Error handling certificate fingerprint");
		}
	}
	

	
}
