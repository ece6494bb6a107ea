package com.misario.appdatabase.dataobjects;

import android.net.Uri;

import com.misario.helper.UriHelper;
import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

/**
 * Organizers Object stores all the logic for storing a organizer within the app internal database.
 * Within Android a organizer is just a special type of the attendee table!
 */
public class AppDBOrganizerNew  implements Serializable, DoNotObfuscate {

	private static final long serialVersionUID = 6418764208267020161L;
	/**
     * The uri within the android calendar pointing to the appointment organizer related to this object.
     * Will be null if there is currently no representation within the android system.
     */
    private String androidAppointmentOrganizerUri;

    /**
     * The appointment this organizer is related to
     * Will be null if there is currently no representation within the android system.
     */
    private String androidAppointmentOwningUri;

    public AppDBOrganizerNew(Uri uriToAppointmentOrganizer)
    {
        this.setAndroidAppointmentOrganizerUri(uriToAppointmentOrganizer);
    }

    /**
     * The uri within the android calendar pointing to the appointment organizer related to this object.
     * Will be null if there is currently no representation within the android system.
     * @return
     */
    public Uri getAndroidAppointmentOrganizerUri()
    {
        return UriHelper.UriFromString(this.androidAppointmentOrganizerUri);
    }

    /**
     * The uri within the android calendar pointing to the appointment organizer related to this object.
     * Will be null if there is currently no representation within the android system.
     */
    private void setAndroidAppointmentOrganizerUri(Uri androidAppointmentOrganizerUri)
    {
        this.androidAppointmentOrganizerUri = UriHelper.StringFromUri(androidAppointmentOrganizerUri);
    }

    /**
     * Returns the uri of the appointment this organizer is associated to.
     * @return
     */
    public Uri getAndroidAppointmentOwningUri()
    {
        return UriHelper.UriFromString(this.androidAppointmentOwningUri);
    }

    /**
     * Sets the uri of the appointment owning this organizer
     * @param androidAppointmentOwningUri
     */
    void setAndroidAppointmentOwningUri(Uri androidAppointmentOwningUri)
    {
        this.androidAppointmentOwningUri = UriHelper.StringFromUri(androidAppointmentOwningUri);
    }
}
