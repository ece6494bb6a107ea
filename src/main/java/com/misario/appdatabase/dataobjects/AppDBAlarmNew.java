package com.misario.appdatabase.dataobjects;

import android.net.Uri;

import com.misario.helper.UriHelper;
import com.norbevik.helper.parser.UnsupportedValuesStorage;
import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

/**
 * Alarm Object stores all the required logic for storing a alarm within the app internal database
 */
public class AppDBAlarmNew implements Serializable, DoNotObfuscate {

	private static final long serialVersionUID = -5758187987306055429L;
	/**
     * The uri within the android calendar pointing to the appointment alarm related to this object.
     * Will be null if there is currently no representation within the android system.
      */
    private String androidAppointmentAlarmUri;

    /**
     * The appointment this alarm is related to
     * Will be null if there is currently no representation within the android system.
     */
    private String androidAppointmentOwningUri;

     /**
     * Stores property values that are not yet suported
     */
    private UnsupportedValuesStorage unsupportedValues;

    public AppDBAlarmNew(Uri uriToAppointmentAlarm)
    {
        this.unsupportedValues = new UnsupportedValuesStorage();
        this.setAndroidAppointmentAlarmUri(uriToAppointmentAlarm);
    }

    /**
     * The uri within the android calendar pointing to the appointment alarm related to this object.
     * Will be null if there is currently no representation within the android system.
     * @return
     */
    public Uri getAndroidAppointmentAlarmUri()
    {
    	if(androidAppointmentAlarmUri == null)
    	{
    		return null;
    	}
    	
        return UriHelper.UriFromString(this.androidAppointmentAlarmUri);
    }

    /**
     * Returns the uri of the appointment this alarm is associated to.
     * @return
     */
    public Uri getAndroidAppointmentOwningUri()
    {
     	if(this.androidAppointmentOwningUri == null)
    	{
    		return null;
    	}
     	
        return UriHelper.UriFromString(this.androidAppointmentOwningUri);
    }

    public UnsupportedValuesStorage getUnsupportedValues()
    {
        return this.unsupportedValues;
    }

    /**
     * The uri within the android calendar pointing to the appointment alarm related to this object.
     * Will be null if there is currently no representation within the android system.
     */
    private void setAndroidAppointmentAlarmUri(Uri androidAppointmentAlarmUri)
    {
    	if(androidAppointmentAlarmUri != null)
    	{
    		this.androidAppointmentAlarmUri = UriHelper.StringFromUri(androidAppointmentAlarmUri);
    	}
    }

    /**
     * Sets the uri of the appointment owning this alarm
     * @param androidAppointmentOwningUri
     */
    void setAndroidAppointmentOwningUri(Uri androidAppointmentOwningUri)
    {
    	if(androidAppointmentOwningUri != null)
    	{
    		this.androidAppointmentOwningUri = UriHelper.StringFromUri(androidAppointmentOwningUri);
    	}
    }
}
