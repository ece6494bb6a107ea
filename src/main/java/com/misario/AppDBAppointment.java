package com.misario;

import android.net.Uri;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.ixroria.DoNotObfuscate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An appointment in the database of the application.
 */
public class AppDBAppointment implements Serializable, DoNotObfuscate {

    /**
     * Base version number for this class.
     */
    private static final long serialVersionUID = 1870663999703745698L;

    /**
     * Database VAlarms
     */
    private ArrayList<DatabaseVAlarm> _databaseVAlarms = null;

    /**
     * This field and _dbId are final and set only in the constructor. Deserialization restores
     * them through defaultReadObject.
     */
    private final String _uid;

    /**
     * DatabaseAttendees.
     */
    private ArrayList<DatabaseAttendee> _attendees = null;

    /**
     * Null means no organizer. get_hasDatabaseOrganizer tests only for null.
     */
    private DatabaseOrganizer _organizer = null;

    /**
     * Data about the derived web cal.
     */
    private DBWebiCalEntry _databaseWebicals = null;

    /**
     * Hash of the appointment.
     */
    private String _appointmentHash = null;

    /**
     * Etag used for CalDav.
     */
    private String _caldavEtag = null;

    /**
     * Uri info for the caldav appointment.
     */
    private String _caldavUri = null;

    /**
     * Date of creation for this appointment.
     */
    private Date _createdDate = null;

    /**
     * Date of the last modification
     */
    private Date _lastModDate = null;

    /**
     * Id of the appointment in the application database.
     */
    private final int _dbId;

    /**
     * Contains the URI to the data inside the system calendar API.
     */
    private transient Uri _systemLocationUri;

    /**
     * Number of the sequence for this appointment (Important for changes of the date).
     */
    private long sequenceId = 0;

    /**
     * Set of child appointments if this is a recurring/changed one.
     */
    private ArrayList<AppDBAppointment> _childAppointments = null;

    /**
     * Contains unhandled information, which couldn't be converted to properties.
     */
    private String unhandledInformation = null;

    /**
     * Hash of the appointment as read from the device.
     */
    private String _androidAppointmentHash = null;

    /**
     * Creates an instance of a database appointment.
     *
     * @param appDbId Application database id of this object.
     * @param uid     GUID.
     * @param systemLocationUri Uri to the location of the appointment in the calendar API.
     */
    public AppDBAppointment(final int appDbId, final String uid, final String systemLocationUri) {

        this._dbId = appDbId;
        this._uid = uid;
        // The string is parsed to a Uri here and is not kept as a String. Only its string form is
        // serialized, by writeObject.
        this._systemLocationUri = Uri.parse(systemLocationUri);
    }

    /**
     * Gets the uid of the appointment.
     *
     * @return The UID.
     */
    public String getUID() {
        return this._uid;
    }

    /**
     * Gets the uri of the appointment inside the system calendar API.
     *
     * @return Uri of the system calendar interface.
     */
    public Uri GetSystemLocationUri() {
        return this._systemLocationUri;
    }

    /**
     * Gets the local id of the object
     *
     * @return The id.
     */
    public int GetDbId() {
        return _dbId;
    }

    /**
     *  @param databaseVAlarm The databaseVAlarm to set
     */
    public void set_databaseVAlarms(ArrayList<DatabaseVAlarm> databaseVAlarm) {
        // The list is stored by reference, and the getter returns that same list. Changes made by
        // the caller afterwards show up in this appointment. The other list setters work the same
        // way.
        this._databaseVAlarms = databaseVAlarm;
    }

    /**
     *  @return The databaseVAlarm
     */
    public ArrayList<DatabaseVAlarm> get_databaseVAlarms() {
        return _databaseVAlarms;
    }

    /**
     * Has this appointment got alarms?
     *
     * @return True if at least one alarm is set.
     */
    public boolean get_hasDatabaseVAlarm() {
        // The null check must come first, because size() is called on the getter's result. A null
        // list and an empty list both count as having no alarms.
        return get_databaseVAlarms() != null && get_databaseVAlarms().size() > 0;
    }

    /**
     *  @param databaseAttendees The databaseAttendees to set
     */
    public void set_DatabaseAttendees(ArrayList<DatabaseAttendee> databaseAttendees) {
        this._attendees = databaseAttendees;
    }

    /**
     *  @return The databaseAttendees
     */
    public ArrayList<DatabaseAttendee> get_DatabaseAttendees()
    {
        return this._attendees;
    }

    /**
     * Has this appointment got attendees?
     */
    public boolean get_hasDatabaseAttendees() {
        // A null list and an empty list both count as having no attendees.
        return this.get_DatabaseAttendees() != null &&
                this.get_DatabaseAttendees().size() > 0;
    }

    /**
     *  @param appointmentHash The appointmentHash to set
     */
    public void set_appointmentHash(String appointmentHash) {
        this._appointmentHash = appointmentHash;
    }

    /**
     *  @return The appointmentHash
     */
    public String get_appointmentHash() {
        return _appointmentHash;
    }

    /**
     * @return True if a non empty appointment hash is set.
     */
    public boolean get_hasAppointmentHash() {
        // A null hash and an empty hash both count as not set. The other hash, etag and uri checks
        // follow the same rule.
        return get_appointmentHash() != null && get_appointmentHash().length() > 0;
    }

    /**
     * Sets the hash of the appointment from the android database.
     */
    public void set_androidAppointmentHash(final String androidAppointmentHash) {
        this._androidAppointmentHash = androidAppointmentHash;
    }

    /**
     *  @return The android appointment hash
     */
    public String get_androidAppointmentHash() {
        return this._androidAppointmentHash;
    }

    /**
     *  @return True if a non empty android appointment hash is set.
     */
    public boolean get_hasAndroidAppointmentHash() {
        return get_androidAppointmentHash() != null && get_androidAppointmentHash().length() > 0;
    }

    /**
     *  @param caldavEtag The caldavEtag to set
     */
    public void set_caldavEtag(String caldavEtag) {
        this._caldavEtag = caldavEtag;
    }

    /**
     *  @return The caldavEtag
     */
    public String get_caldavEtag() {
        return _caldavEtag;
    }

    /**
     *  @return True if a non empty caldav etag is set.
     */
    public boolean get_HasCaldavEtag() {
        return get_caldavEtag() != null &&  get_caldavEtag().length() > 0;
    }

    /**
     *  @param caldavUri The caldavUri to set
     */
    public void set_caldavUri(String caldavUri) {
        this._caldavUri = caldavUri;
    }

    /**
     *  @return The caldavUri
     */
    public String get_caldavUri() {
        return _caldavUri;
    }

    /**
     *  @return True if a non empty caldav uri is set.
     */
    public boolean get_HasCaldavUri() {
        return get_caldavUri() != null && get_caldavUri().length() > 0;
    }

    /**
     * Checks if this is a CalDAV appointment by dumb means checking it's etag
     * and uri.
     *
     * @return true if it is imported from a CalDAV packet
     */
    public boolean getIsCaldavAppointment() {
        // Both the uri and the etag must be non-empty. An empty string counts as missing, so an
        // entry with only one of them is not treated as CalDAV.
        return get_HasCaldavUri() && get_HasCaldavEtag();
    }

    /**
     *  @param databaseOrganizer The databaseOrganizer to set
     */
    public void set_DatabaseOrganizer(DatabaseOrganizer databaseOrganizer) {
        this._organizer = databaseOrganizer;
    }

    /**
     *  @return The databaseOrganizer
     */
    public DatabaseOrganizer get_DatabaseOrganizer() {
        return _organizer;
    }

    /**
     * Checks if this entry has an organizer.
     *
     * @return If an organizer ahs been found for this entry.
     */
    public boolean get_hasDatabaseOrganizer() {
        return get_DatabaseOrganizer() != null;
    }

    /**
     * @param databaseWebicals The databaseWebicals to set
     */
    public void set_databaseWebicals(DBWebiCalEntry databaseWebicals) {
        this._databaseWebicals = databaseWebicals;
    }

    /**
     * @return The databaseWebicals
     */
    public DBWebiCalEntry get_databaseWebicals() {
        return _databaseWebicals;
    }

    /**
     * @return True if a webical entry is assigned.
     */
    public boolean get_hasDatabaseWebiCals() {
        return _databaseWebicals != null;
    }

    /**
     *  @param createdDate The createdDate to set
     */
    public void set_createdDate(Date createdDate) {
        this._createdDate = createdDate;
    }

    /**
     *  @return The createdDate
     */
    public Date get_createdDate() {
        return _createdDate;
    }

    /**
     *  @return True if a creation date is set.
     */
    public boolean get_hasCreatedDate() {
        return get_createdDate() != null;
    }

    /**
     * Gets a set of one or more appointments which are the result
     * of recurring.
     *
     * @return Selection of child appointments or null.
     */
    public ArrayList<AppDBAppointment> getChildAppointments() {
        return _childAppointments;
    }

    /**
     * Sets a set of one or more appointments which are the result
     * of recurring.
     *
     * @param _childAppointments Selection of child appointments or null.
     */
    public void setChildAppointments(ArrayList<AppDBAppointment> _childAppointments) {
        this._childAppointments = _childAppointments;
    }

    /**
     * Checks if this database appointment has childs.
     *
     * @return True if it has any child entries.
     */
    public boolean getHasChildAppointments() {
        // A null list and an empty list both count as having no children.
        return getChildAppointments() != null && getChildAppointments().size() > 0;
    }

    /**
     * Get unhandled information string.
     *
     * @return Unhandled information as string.
     */
    public String getUnhandledInformation() {
        return unhandledInformation;
    }

    /**
     * Sets unhandled information string.
     *
     * @param unhandledInformation New information which has not been handled.
     */
    public void setUnhandledInformation(String unhandledInformation) {
        this.unhandledInformation = unhandledInformation;
    }

    /**
     * Does the entry has unhandled information?
     *
     * @return True if it has unhandled information.
     */
    public boolean getHasUnhandledInformation() {
        // Unlike the hash, etag and uri checks, this tests only for null. An empty string still
        // counts as unhandled information.
        return unhandledInformation != null;
    }

    /**
     * Gets the appointments last modification date.
     *
     * @return Last modification date.
     */
    public Date get_lastModDate() {
        return _lastModDate;
    }

    /**
     * Sets the last modification date.
     *
     * @param _lastModDate The new date.
     */
    public void set_lastModDate(Date _lastModDate) {
        this._lastModDate = _lastModDate;
    }

    /**
     * Gets the sequence id.
     *
     * @return Sequence ID.
     */
    public long getSequenceId() {
        return sequenceId;
    }

    /**
     * Sets a new sequence id.
     *
     * @param sequenceId New sequence id.
     */
    public void setSequenceId(long sequenceId) {
        // No check is made here, so any long value, including a negative one, is stored as given.
        this.sequenceId = sequenceId;
    }

    /**
     * Default serialization covers every non-transient field, including the child appointments,
     * which are serialized recursively. Renaming or retyping a field affects streams already
     * written under the fixed serialVersionUID.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The Uri field is transient, so it is written here as a String after the default fields;
        // readObject must read it back in this same order. A null Uri is written as null, so both
        // directions keep null.
        out.writeObject(_systemLocationUri == null ? null : _systemLocationUri.toString());
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The string must be read right after defaultReadObject, matching the order used in
        // writeObject. A stream without this trailing object fails to read.
        final String uri = (String) in.readObject();
        // Null maps back to null. Any other string is parsed again, so the restored Uri has the
        // same string form as the one written.
        this._systemLocationUri = uri == null ? null : Uri.parse(uri);
    }
}
