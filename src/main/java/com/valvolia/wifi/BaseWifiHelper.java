/*
 * Decides whether an automatic sync may go ahead based on the Wi-Fi network the device is on, and
 * reports what prevents that check. Subclasses supply the Context and the configured SSIDs, and
 * CheckForAutoSyncIFConnectedToConfiguredSSID compares those SSIDs with the one read by
 * getSSIDOfCurrentlyConnectedWIFI. isWifiSSIDCheckPossibleDetails combines permission,
 * location-provider and Wi-Fi state into a list of WifiSSIDErrors. isWifiSSIDCheckPossible reduces
 * that list to a boolean, and createWIFISSIDIssuesInformationText turns it into translated text.
 * getAllWifiSSIDVisible runs a blocking scan and turns Wi-Fi on for the scan if it was off. Many
 * methods catch every exception, log it and return a fixed fallback value instead of throwing.
 */
package com.valvolia.wifi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;
import com.threading.Encapsulation;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses only provide storage for the configured SSIDs and a Context, and every system service
 * here is looked up through that Context.
 */
public abstract class BaseWifiHelper {

    /**
     * Return true if the sync should continue, i.e. if either the wifi configuration is void or the user is connected to one of the configured wifi
     */
    public boolean CheckForAutoSyncIFConnectedToConfiguredSSID() {
        // Starts false, so an exception after the empty-list check, or a loop with no match,
        // blocks the sync.
        boolean goodToGo = false;

        try {
            final List<String> configuredSSIDs = getConfiguredWIFISSIDs();
            // An empty or missing configuration means no restriction, so this returns true before
            // any Wi-Fi state is read.
            if (!ListHelper.HasValues(configuredSSIDs)) {
                MyLogger.Warn("Configured wifi autosync limit SSID is null or empty, so check will allow all wifis!");
                return true;
            }

            final String currentlyConnectedWIFISSID = getSSIDOfCurrentlyConnectedWIFI();
            // A null or empty SSID is only logged, and the loop still runs, so
            // EqualsIgnoreCaseAndNull decides whether it matches anything.
            if (StringUtilsNew.IsNullOrEmpty(currentlyConnectedWIFISSID)) {
                MyLogger.Info("Currently connected wifi ssid is null or empty:" + currentlyConnectedWIFISSID);
            }

            for (String configuredSSID : configuredSSIDs) {
                // Quotes are stripped on both sides because Android reports SSIDs wrapped in
                // double quotes. For example, a connected value of "\"Office\"" becomes Office,
                // which is then compared with the configured Office.
                goodToGo = StringUtilsNew.EqualsIgnoreCaseAndNull(StringUtilsNew.RemoveSurroundingQuotes(configuredSSID),
                        StringUtilsNew.RemoveSurroundingQuotes(currentlyConnectedWIFISSID));
                // Stops at the first match. Without the break, a later non-matching entry would
                // overwrite true with false.
                if (goodToGo) {
                    break;
                }
            }

            if (!goodToGo) {
                MyLogger.Info("Device is connected to WIFI:" + currentlyConnectedWIFISSID + " but should be " + StringUtilsNew.CombineStrings(configuredSSIDs, ",", false));
            }
        } catch (Exception ex) {
            // After an exception, goodToGo keeps whatever it held, which is false unless a match
            // was already found.
            MyLogger.Log(ex, "Error during check of WIFI connection SSID!");
        }

        return goodToGo;
    }

    /**
     * Check if the currently active network connection uses WIFI.
     *
     * @return <code>true</code> if we are connected to WIFI or the check failed, <code>false</code> if we are not.
     */
    public boolean CheckNetworkConnectionUsesWifi() {
        // Starts true, so a failure while querying connectivity reports Wi-Fi as in use. A missing
        // active network is handled separately and returns false.
        boolean usesWifi = true;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Uses WIFI?
                if (!activeNetworkInfo.isConnected() || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI)
                    usesWifi = false;
            } else {
                MyLogger.Warn("Network info for wlan check was null!");
                usesWifi = false;
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during check of WIFI connection!");
        }
        return usesWifi;
    }

    public String createWIFISSIDIssuesInformationText(){
        List<WifiSSIDErrors> errors = isWifiSSIDCheckPossibleDetails();

        // The separator follows every message, including the last one.
        final String delimiter = System.getProperty("line.separator");

        final Context context = getContext();
        // The error messages are appended directly after this base text with no separator in
        // between.
        String notificationMessageBody = context.getString(R.string.BaseWIFISSIDCheckNotification);
        if (ListHelper.HasValues(errors)) {
            for (WifiSSIDErrors error:errors) {
                int errorMessageID = error.getRidErrorTranslation();
                final String errorMessage = context.getString(errorMessageID);
                notificationMessageBody += errorMessage;
                notificationMessageBody += delimiter;
            }
        } else {
            // An empty error list appends the no-errors text instead of an empty body.
            notificationMessageBody += context.getString(R.string.WIFISSIDNoErrors);
        }
        return notificationMessageBody;
    }

    /**
     * Blocks the calling thread for up to 30 seconds and returns the SSIDs from one scan. Several
     * access points can share one SSID, so duplicates are possible. The list is empty when there
     * is no active network, when the wait times out or when an error occurs.
     */
    public ArrayList<String> getAllWifiSSIDVisible(){
        final ArrayList<String> result = new ArrayList<>();
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Without any active network no scan is attempted.
            if (activeNetworkInfo != null) {

                final WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                // Mutable holders are used because the anonymous receiver can only capture
                // effectively final locals but has to publish its state.
                final Encapsulation<Boolean> disableWifiAfterDone = new Encapsulation<>(false);
                final Encapsulation<Boolean> scanDone = new Encapsulation<>(false);
                // only enable if it was disabled in the first place!
                if (!wifiManager.isWifiEnabled()) {
                    // Records that Wi-Fi was switched on here, so the receiver turns it off again
                    // after collecting the results.
                    disableWifiAfterDone.setValue(true);
                    wifiManager.setWifiEnabled(true);
                }

                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

                // onReceive runs on receiverThread and not on the thread waiting below, so the
                // waiting thread cannot block its own delivery.
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        String action = intent.getAction();
                        if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                            // get the wifi ssid
                            try {
                                final List<ScanResult> scanResults = wifiManager.getScanResults();
                                for(ScanResult scanResult : scanResults){
                                    result.add(scanResult.SSID);
                                }
                                if(disableWifiAfterDone.getValue()){
                                    wifiManager.setWifiEnabled(false);
                                }
                                // The flag is set under the same lock the waiter uses. A result
                                // that arrives before the wait starts is therefore seen at the
                                // flag check instead of being missed as a lost notify.
                                synchronized (result) {
                                    scanDone.setValue(true);
                                    result.notifyAll();
                                }
                                // The receiver unregisters itself so that later scan broadcasts
                                // cannot add to a list the caller already holds.
                                getContext().unregisterReceiver(this);
                            }catch(Exception ex){
                                // unregister on any error!
                                final Context context = getContext();
                                // The receiver is still unregistered when reading the results
                                // fails, but then scanDone stays false and the waiting thread
                                // sleeps until the timeout.
                                context.unregisterReceiver(this);
                            }
                        }
                    }
                };
                // A dedicated looper thread is needed because Handler requires a Looper to
                // dispatch the broadcast.
                final HandlerThread receiverThread = new HandlerThread("WifiScanReceiver");
                receiverThread.start();
                try {
                    getContext().registerReceiver(broadcastReceiver, intentFilter, null, new Handler(receiverThread.getLooper()));
                    wifiManager.startScan();

                    // wait until the receiver is done, at most 30 seconds
                    synchronized (result) {
                        if (!scanDone.getValue()) {
                            // Waits at most 30 * 1000 = 30000 milliseconds and releases the lock
                            // while waiting, so the receiver can enter its synchronized block.
                            result.wait(30 * 1000);
                        }
                    }
                } finally {
                    // Runs in finally so the looper thread ends even if registering or starting
                    // the scan throws.
                    receiverThread.quit();
                }
                // Waits for the looper thread to finish before checking the flag and deciding
                // whether to unregister.
                receiverThread.join();
                // When scanDone is still false, the receiver never unregistered itself, so this
                // removes it to stop a late broadcast from running.
                if (!scanDone.getValue()) {
                    // no scan result in time: the receiver is still registered
                    getContext().unregisterReceiver(broadcastReceiver);
                }
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during check for all visible WIFI SSIDs!");
        }
        return result;
    }

    /**
     * Check if the location GPS provider can be used.
     */
    private boolean getGPSLocationStatus() {
        // Defaults to true so that a failure here does not by itself report location services as
        // off.
        boolean isGPSEnabled = true;
        try {
            final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Something went wrong when checking GPS location status available.");
        }
        return isGPSEnabled;
    }

    /**
     * Check if the currently active network connection uses WIFI and return its SSID.
     *
     * @return The SSID of the connected WIFI without surrounding quotes, or null if not connected to WIFI or on error
     */
    public String getSSIDOfCurrentlyConnectedWIFI() {
        // Stays null when there is no active connection, when the connection is not Wi-Fi, or when
        // an error occurs.
        String connectedSSIDOfWIFI = null;

        try {
            final ConnectivityManager connectivityManager =
                    (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing or disconnected network returns null without logging, while a non-Wi-Fi
            // connection is logged.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // Must be connected to wifi!
                if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    MyLogger.Warn("Connection is not wifi!");
                } else {
                    final WifiManager wifiManager = (WifiManager) getContext()
                            .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    connectedSSIDOfWIFI = StringUtilsNew.RemoveSurroundingQuotes(wifiInfo.getSSID());
                }
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during check for WIFI SSID!");
        }
        return connectedSSIDOfWIFI;
    }

    /**
     * @return Gets the current state of the wifi
     */
    public boolean getWifiEnabled() {
        // Reports false whenever there is no active network, even if the Wi-Fi radio is on, so
        // isWifiSSIDCheckPossibleDetails then lists WifiNotEnabled.
        boolean isWifiEnabled = false;
        try {
            if (((ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                final WifiManager wifiManager = (WifiManager) getContext()
                        .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                isWifiEnabled = wifiManager.isWifiEnabled();
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during check if wifi is enabled!");
        }
        return isWifiEnabled;
    }

    /**
     * Check if the location WIFI provider can be used.
     */
    private boolean getWIFILocationStatus() {
        // Same default as the GPS check: an error counts as the provider being enabled.
        boolean isWIFISEnabled = true;
        try {
            final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            isWIFISEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Something went wrong when checking WIFI location status available.");
        }
        return isWIFISEnabled;
    }

    /**
     * Returns true if all required settings are in place for us to check for the wifi SSID.
     */
    public boolean isWifiSSIDCheckPossible() {
        // True when the details list is empty, which always holds below Android M because that
        // method returns early there.
        return !ListHelper.HasValues(isWifiSSIDCheckPossibleDetails());
    }

    private boolean doWeHaveThePermissionToAccessWifiStateInTheBackground(){
        // Background location is only checked from Android Q (API 29) on, and earlier versions
        // count as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final String permisson = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
            return getContext().checkSelfPermission(permisson) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private boolean doWeHaveThePermissionToAccessFineOrCourseLocation(){
        String permisson = null;
        // On API 26–28 coarse location is required and from API 29 fine location is required. On
        // API 23–25 no permission is chosen, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permisson = Manifest.permission.ACCESS_COARSE_LOCATION;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permisson = Manifest.permission.ACCESS_FINE_LOCATION;
        }
        if (permisson == null) {
            // no location permission required on these versions
            return true;
        }
        return getContext().checkSelfPermission(permisson) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Collect and return the settings that are missing for us to check for the wifi SSID. Returns an empty list if we can continue to check!
     */
    public List<WifiSSIDErrors> isWifiSSIDCheckPossibleDetails() {
        final List<WifiSSIDErrors> errors = new ArrayList<>();
        // is only available on M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // no API support => we return no errors or else we will block all sync on api < M
            return errors;
        }
        // If an exception is thrown, the errors added before it are kept and returned as a partial
        // list.
        try {
            final boolean hasFineOrCoarseLocation = doWeHaveThePermissionToAccessFineOrCourseLocation();
            final boolean hasBackgroundLocation = doWeHaveThePermissionToAccessWifiStateInTheBackground();

            // IF other locations are enabled
            final boolean isGPSEnabled = getGPSLocationStatus();
            final boolean isNetworkEnabled = getWIFILocationStatus();

            final boolean isWifiEnabled = getWifiEnabled();
            // This check returns true when it fails, so a failure here never adds
            // WifiNotConnected.
            final boolean isWifiConnected = CheckNetworkConnectionUsesWifi();

            final String valuesStatus = "WIFI SSID CHECK: Course/Fine Permissions:" + hasFineOrCoarseLocation
                    + " Would require background location permission:" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    + " Background Location Permission given:" + hasBackgroundLocation
                    + " Coarse Location Enabled:" + isNetworkEnabled
                    + " Fine Location Enabled:" + isGPSEnabled
                    + " isWifiEnabled:" + isWifiEnabled
                    + " isWifiConnected:" + isWifiConnected;
            MyLogger.Info(valuesStatus);

            // The order of these checks fixes the order of the messages in
            // createWIFISSIDIssuesInformationText.
            if(!hasFineOrCoarseLocation){
                errors.add(WifiSSIDErrors.GeneralLocationPermissionMissing);
            }

            if(!hasBackgroundLocation){
                errors.add(WifiSSIDErrors.BackgroundLocationPermissionMissing);
            }

            // neither network nor GPS location provider is enabled
            if (!isNetworkEnabled && !isGPSEnabled) {
                errors.add(WifiSSIDErrors.LocationServicesNotEnabled);
            }

            if(!isWifiEnabled){
                errors.add(WifiSSIDErrors.WifiNotEnabled);
            }

            if(!isWifiConnected){
                errors.add(WifiSSIDErrors.WifiNotConnected);
            }

        } catch (Exception ex) {
            MyLogger.Log(ex, "error checking wifi ssid state");
        }
        return errors;
    }

    /**
     * Every method here depends on this, and most of them catch the exception when it returns
     * null, logging it and falling back to their default.
     */
    public abstract Context getContext();

    public abstract void removeConfiguredWifiSSIDForAutoSync(String sSID);

    public abstract void addConfiguredWifiSSIDForAutoSync(String sSID);

    /**
     * A null or empty result lets CheckForAutoSyncIFConnectedToConfiguredSSID allow every Wi-Fi
     * network.
     */
    public abstract List<String> getConfiguredWIFISSIDs();
}
