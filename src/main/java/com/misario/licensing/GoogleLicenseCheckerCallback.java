/*
 * Receives the outcome of a Play licensing check and exposes it as a boolean that starts false.
 * Each of the three outcomes sets the flag and then calls notifyAll on this instance. That wakes
 * the thread in GoogleLicensing.CheckLicense that waits on the same object.
 */
package com.misario.licensing;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class GoogleLicenseCheckerCallback implements LicenseCheckerCallback {
    private boolean licenseValid;

    public GoogleLicenseCheckerCallback(){
        licenseValid = false;
    }

    @Override
    public void allow() {
        setLicenseValid(true);
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public void applicationError(ApplicationErrorCode errorCode) {
        MyLogger.Log(MessageType.Error, "Market license check error:" + errorCode.toString());
        setLicenseValid(false);
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public void dontAllow() {
        setLicenseValid(false);
        synchronized (this) {
            notifyAll();
        }
    }

    private void setLicenseValid(boolean licenseValid) {
        this.licenseValid = licenseValid;
    }

    public boolean getLicenseValid() {
        return licenseValid;
    }
}
