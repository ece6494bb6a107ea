/*
 * Runs a Play licensing check synchronously. The checker is built and started on a new background
 * HandlerThread, while the calling thread blocks on the shared callback until one of its outcome
 * methods notifies it. The method then returns the flag that outcome set. The callback sits in a
 * static field and is replaced on every call.
 */
package com.misario.licensing;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;
import com.misario.appstate.AppState;
import com.galsaRo.MyLogger;

public class GoogleLicensing {

    public static GoogleLicenseCheckerCallback licenseCheckerCallback;
    private final String PublicKeyForAndroidMarketLicensing =
            "BASE64_PUBLIC_KEY_PLACEHOLDER";
    /**
     * Salt passed, together with the package name and the device ID, to the AES helper that
     * encodes the policy's stored values.
     */
    private final byte[] SaltForAndroidMarketLicensing = new byte []{
            (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05,
            (byte) 0x06, (byte) 0x07, (byte) 0x08, (byte) 0x09, (byte) 0x0A,
            (byte) 0x0B, (byte) 0x0C, (byte) 0x0D, (byte) 0x0E, (byte) 0x0F,
            (byte) 0x10, (byte) 0x11, (byte) 0x12, (byte) 0x13, (byte) 0x14};

    public boolean CheckLicense(){
        licenseCheckerCallback = new GoogleLicenseCheckerCallback();
        try
        {
            // The check is started on its own looper thread, which leaves the calling thread free
            // to block in wait() below.
            final HandlerThread handlerThread = new HandlerThread("background thread");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());

            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try{
                        LicenseChecker checker = new LicenseChecker(AppState.getInstance().getApplicationContext(),
                                new ServerManagedPolicy(AppState.getInstance().getApplicationContext(),
                                new AESObfuscator(SaltForAndroidMarketLicensing,
                                        "com.misario", LicenseHelper.CHECK.GetIdForManualLicensing())),
                                PublicKeyForAndroidMarketLicensing);
                        checker.checkAccess(licenseCheckerCallback);
                    }catch (Exception e){
                        MyLogger.Log(e, "Error during google license checking");
                    }
                }
            };
            // The one-second delay normally lets the caller enter wait() before the check can call
            // notifyAll; a notification sent before that point would be missed.
            handler.postDelayed(runnable,1000);
            try {
                synchronized (licenseCheckerCallback) {
                    licenseCheckerCallback.wait();//wait for license check answer
                }
            }catch (InterruptedException e){
                // An interrupt ends the wait early. The flag returned is then false unless an
                // outcome has already arrived.
                MyLogger.Log(e,"Error waiting for license check callback.");
            }
        }
        catch(Exception e){
            licenseCheckerCallback.allow();
            MyLogger.Log(e, "Error during google license check.");
        }
        return licenseCheckerCallback.getLicenseValid();
    }
}
