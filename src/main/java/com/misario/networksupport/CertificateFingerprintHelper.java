/*
 * Supplies the app-specific hooks of the shared certificate fingerprint base class: whether to
 * check fingerprints comes from the settings held by AppState, notifications go through
 * AndroidNotificationHelper, and the context is the application context.
 */
package com.misario.networksupport;

import android.content.Context;

import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.appstate.AppState;
import com.valvolia.fingerprint.BaseCertificateFingerprintHelper;
import com.valvolia.notifications.ENotficatonTypes;

public class CertificateFingerprintHelper extends BaseCertificateFingerprintHelper {

    /**
     * One shared instance; it keeps no fields of its own, so each call reads the current settings.
     */
    public static final CertificateFingerprintHelper HELPER = new CertificateFingerprintHelper();

    protected boolean shouldCheckCertFingerprints()
    {
        return AppState.getInstance().getSettings().CheckCertificateFingerprint();
    }

    protected void displayNotification(String title, String text, ENotficatonTypes type)
    {
        AndroidNotificationHelper.DisplayNotification(title,text,type);
    }

    protected Context getAppContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
