/*
 * Activity that, when created, runs the base activity setup, attaches the app's uncaught exception
 * handler and then shows the certificate fingerprint layout.
 */
package com.misario.activities;

import android.content.Intent;
import android.os.Bundle;

import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.activities.support.ActivityBase;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.library.R;

public class ActivityCertificateFingerprint extends ActivityBase {

    private final String intentWebiCalDBID = "intentWebiCalDBID";
    private final String intentWebiCalUrl = "intentWebiCalUrl";
    private final String intentWebiCalName = "intentWebiCalName";
    private final String intentWebiCalOldFingerprint = "intentWebiCalOldFingerprint";
    private final String intentWebiCalNewFingerprint = "intentWebiCalNewFingerprint";

    public static Intent createIntent(DBWebiCalEntry databaseEntry, String newFingerprint) {
        if (databaseEntry != null && newFingerprint != null && databaseEntry.getHasWebiCal() == false) {

        }

        return null;
    }

    public void bindTo() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is set up first, as Android requires super.onCreate before the activity
        // uses its window.
        super.onCreate(savedInstanceState);
        MyUncaughtExceptionHandler.attach();
        // The layout is set only after the handler is attached, so the handler is already in place
        // while the layout is inflated.
        setContentView(R.layout.certificatefingerprintactivity);

    }

}
