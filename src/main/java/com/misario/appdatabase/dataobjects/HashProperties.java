package com.misario.appdatabase.dataobjects;

import com.ixroria.DoNotObfuscate;

import java.io.Serializable;
import java.util.UUID;

/***
 * Stores the last used hash properties
 */
public class HashProperties implements Serializable, DoNotObfuscate{

	private static final long serialVersionUID = -4526529020575561205L;

	/**
     * The hashis used by android. This has to be stored because otherwise we cannot check if data has
     * been updated by this application or if a "new version" of the data,has been found within the ical file.
     * The hash will be null if there is currently no representation within the android system.
     */
    private String androidAppointmentHash = null;

    /**
     * The hash used when we exchange the appointment between android and the ical file or caldav server
     */
    private String appointmentHash = null;

    public HashProperties() {
    }

    /**
     *
     * @param newAndroidAppointmentHash
     * @param newAppointmentHash
     */
    public HashProperties(String newAndroidAppointmentHash, String newAppointmentHash) {
        this.setAndroidAppointmentHash(newAndroidAppointmentHash);
        this.setAppointmentHash(newAppointmentHash);
    }

    /**
     * The hashis used by android. This has to be stored because otherwise we cannot check if data has
     * been updated by this application or if a "new version" of the data,has been found within the ical file.
     * The hash will be null if there is currently no representation within the android system.
     * @return
     */
    public String getAndroidAppointmentHash()
    {
        return this.androidAppointmentHash;
    }

    /**
     * The hash used when we exchange the appointment between android and the ical file
     * @return
     */
    public String getAppointmentHash()
    {
        return this.appointmentHash;
    }

    public void setAndroidAppointmentHash(String newAndroidAppointmentHash) {
        if(newAndroidAppointmentHash != null) {
            this.androidAppointmentHash = newAndroidAppointmentHash;
        }
    }

    public void setAppointmentHash(String newAppointmentHash) {
        if(newAppointmentHash != null) {
            this.appointmentHash = newAppointmentHash;
        }
    }

    /**
     * Changes the hash of the android appointment property to something random so that it will not
     * be the same, but keeps it null if it was null before.
     */
    public void markAndroidAppointmentHashAsUpdated() {
        if(this.androidAppointmentHash != null) {
            this.androidAppointmentHash = UUID.randomUUID().toString();
        }
    }
}
