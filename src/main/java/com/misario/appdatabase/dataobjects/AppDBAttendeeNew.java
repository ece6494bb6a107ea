package com.misario.appdatabase.dataobjects;

import android.net.Uri;

import com.misario.helper.UriHelper;
import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

/**
 * Attendee Object stores all the logic for storing a attendee within the app internal database
 */
public class AppDBAttendeeNew implements Serializable, DoNotObfuscate {

	private static final long serialVersionUID = -7227174663437086942L;
	/**
     * The uri within the android calendar pointing to the appointment attendee related to this object.
     * Will be null if there is currently no representation within the android system.
     */
    private String androidAppointmentAttendeeUri;

    /**
     * The appointment this attendee is related to
     * Will be null if there is currently no representation within the android system.
     */
    private String androidAppointmentOwningUri;

    public AppDBAttendeeNew(Uri uriToAppointmentAttendee)
    {
        this.setAndroidAppointmentAttendeeUri(uriToAppointmentAttendee);
    }

    /**
     * The uri within the android calendar pointing to the appointment attendee related to this object.
     * Will be null if there is currently no representation within the android system.
     * @return
     */
    public Uri getAndroidAppointmentAttendeeUri()
    {
        return UriHelper.UriFromString(this.androidAppointmentAttendeeUri);
    }

    /**
     * The uri within the android calendar pointing to the appointment attendee related to this object.
     * Will be null if there is currently no representation within the android system.
     */
    private void setAndroidAppointmentAttendeeUri(Uri androidAppointmentAttendeeUri)
    {
        this.androidAppointmentAttendeeUri = UriHelper.StringFromUri(androidAppointmentAttendeeUri);
    }

    /**
     * Returns the uri of the appointment this attendee is associated to.
     * @return
     */
    public Uri getAndroidAppointmentOwningUri()
    {
        return UriHelper.UriFromString(this.androidAppointmentOwningUri);
    }

    /**
     * Sets the uri of the appointment owning this attendee
     * @param androidAppointmentOwningUri
     */
    void setAndroidAppointmentOwningUri(Uri androidAppointmentOwningUri)
    {
        this.androidAppointmentOwningUri = UriHelper.StringFromUri(androidAppointmentOwningUri);
    }
}
