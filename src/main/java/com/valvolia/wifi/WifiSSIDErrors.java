package com.valvolia.wifi;

import com.valvolia.calendarcontactsyncui.R;

public enum WifiSSIDErrors {

    // no wifi connection!
    WifiNotConnected(R.string.WIFISSIDErrorConnection),

    // wifi not enabled!
    WifiNotEnabled(R.string.WIFISSIDErrorWifiEnabled),

    // location permission necessary but missing!
    GeneralLocationPermissionMissing(R.string.WIFISSIDErrorPermission),

    // background location permission missing!
    BackgroundLocationPermissionMissing(R.string.WIFISSIDErrorBackgroundPermission),

    // location services not turned on!
    LocationServicesNotEnabled(R.string.WIFISSIDErrorLocationSevices);

    private final int RidErrorTranslation;

    WifiSSIDErrors(final int rid) {
        RidErrorTranslation = rid;
    }

    public int getRidErrorTranslation() {
        return RidErrorTranslation;
    }
}
