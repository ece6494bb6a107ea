/*
 * Pairs an appointment's Android calendar URI with its hash string. Only the constructor sets the
 * fields, through private setters, and only getters are public, so the pair stays fixed after
 * construction.
 */
package com.misario.deviceappointmentexporting;

import android.net.Uri;

public class ExportHashResult {
    /**
     * The URI of the appointment in the android DB.
     */
    private Uri androidAppointmentCalendarUri;

    /**
     * The hash of the appointment.
     */
    private String appointmentHash;

    /**
     * Neither argument is checked, so a null URI or hash is stored as given.
     */
    public ExportHashResult(Uri androidAppointmentUri, String hashStringOfAppointment){
        setAndroidAppointmentCalendarUri(androidAppointmentUri);
        setAppointmentHash(hashStringOfAppointment);
    }

    public Uri getAndroidAppointmentCalendarUri() {
        return androidAppointmentCalendarUri;
    }

    private void setAndroidAppointmentCalendarUri(Uri androidAppointmentCalendarUri) {
        this.androidAppointmentCalendarUri = androidAppointmentCalendarUri;
    }

    public String getAndroidAppointmentHash() {
        return appointmentHash;
    }

    private void setAppointmentHash(String appointmentHash) {
        this.appointmentHash = appointmentHash;
    }
}
