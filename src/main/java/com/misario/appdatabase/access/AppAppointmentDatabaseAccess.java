package com.misario.appdatabase.access;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.misario.appdatabase.DBAdapterAppointments;
import com.misario.appdatabase.dataobjects.AppDBAlarmNew;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.dataobjects.AppDBAttendeeNew;
import com.misario.appdatabase.dataobjects.AppDBOrganizerNew;
import com.misario.appdatabase.dataobjects.CalDAVProperties;
import com.misario.appdatabase.dataobjects.HashProperties;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.norbevik.helper.parser.UnsupportedValuesStorage;
import com.norbevik.uid.iCalUID;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes appointments together with their alarms, attendees and organizers, which are
 * linked by the android Uri. Each public method acquires database access and releases it before
 * returning.
 */
public class AppAppointmentDatabaseAccess {
    /**
     * Decides which WebiCalid values a Uri-based lookup or delete may touch when a WebiCal entry
     * is or is not given.
     */
    public enum DeleteAppointmentDataMode {
        /**
         * Without a webical entry only appointments without a webical id ("-1") are considered.
         * If an entry is given the appointment must relate to this entry otherwise it wont be considered.
         */
        WebiCalMissingThenFORCENoneWebiCalAppointments,

        /**
         * Without a webical entry the query will not be limited to non webical ones,
         * all elements that have the same android local appointment uri are considered.
         * If an entry is given the appointment must relate to this entry.
         */
        WebiCalMissingThenAlsoTakeWebiCalAppointmentIntoAccount,

        /**
         * The appointment will not be deleted if no webical entry is given.
         * If a webical entry is given only appointments of this entry will be deleted
         */
        WebiCalMissingThenDoNothing,
    }
    public enum AppointmentSearchType {
         /**
          * Without a WebiCal entry, only rows with WebiCalid -1 match. With an entry, only that
          * entry's rows match.
          */
         StrictSearch,

         /**
          * When not given a web ical id all elements will be taken into account.
          * Otherwise only elements with a given webid id will be considered
          */
         RelaxedSearch
    }
    private final DBAccessManager<DBAdapterAppointments> accessManager = new DBAccessManager<>(DBAdapterAppointments.class);
    private final AppAlarmDatabaseAccess alarmDB = new AppAlarmDatabaseAccess();
    private final AppAttendeeDatabaseAccess attendeeDB = new AppAttendeeDatabaseAccess();
    private final AppOrganizerDatabaseAccess organizerDB = new AppOrganizerDatabaseAccess();

    public List<AppDBAppointmentNew> GetAllAppointments(LoadStyle style) {
        List<AppDBAppointmentNew> appDBAppointments = new ArrayList<>();

        DBAdapterAppointments adapterAppointments = accessManager.AcquireDatabaseAccess();
        // There is no selection, so child rows are returned both as entries and, with a
        // "WithChilds" style, under their parent.
        appDBAppointments = GetDatabaseAppointment(adapterAppointments, "", new String[] {}, style);
        accessManager.ReleaseDatabase();

        return appDBAppointments;
    }

    public List<AppDBAppointmentNew> GetAppointmentByAndroidLocalUri(DeleteAppointmentDataMode modifier, DBWebiCalEntry calEntry, Uri uri, LoadStyle style){
        List<AppDBAppointmentNew> result = new ArrayList<>();
        /*in this case it is better to return a non null value, this will simplify connected code*/
        if (uri == null) {return result;}

        DBAdapterAppointments adapterAppointments = accessManager.AcquireDatabaseAccess();

        String searchExpression= "Uri = ?";
        String[] selectionArguments = new String[] { uri.toString() };
        // With this method, only WebiCalMissingThenFORCENoneWebiCalAppointments narrows the query
        // when calEntry is null. WebiCalMissingThenDoNothing returns every row with this Uri, the
        // same as WebiCalMissingThenAlsoTakeWebiCalAppointmentIntoAccount.
        if (calEntry != null){
            searchExpression = searchExpression + " AND WebiCalid = ?";
            selectionArguments = new String[] { uri.toString(), DatabaseId.asString(calEntry.getDatabaseId())};
        } else {
            if (modifier == DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments) {
                // The -1 is written into the SQL text, so selectionArguments keeps its single
                // entry.
                searchExpression = searchExpression + " AND WebiCalid = -1";
            }
        }

        result = GetDatabaseAppointment(adapterAppointments, searchExpression, selectionArguments, style);

        accessManager.ReleaseDatabase();

        return result;
    }

    public List<AppDBAppointmentNew> GetAppointmentByWebiCal(DBWebiCalEntry calEntry, LoadStyle style) {
        List<AppDBAppointmentNew> appointmentList = new ArrayList<>();
        /* in this case we will return an empty list if the WebiCalEntry is null (this simplifies handling of the list by code and
         * we can directly run a foreach on it.
         */
        if (calEntry == null) {return appointmentList;}

        DBAdapterAppointments dbAdapterAppointment = accessManager.AcquireDatabaseAccess();
        // Only top-level appointments match here. Children are attached only when the style asks
        // for them.
        appointmentList = GetDatabaseAppointment(dbAdapterAppointment, "WebiCalid = ? AND ParentAppointment = -1", new String[]{DatabaseId.asString(calEntry.getDatabaseId())}, style);
        accessManager.ReleaseDatabase();

        return appointmentList;
    }

    public List<AppDBAppointmentNew> GetAppointmentWithoutWebiCal(LoadStyle style) {
        List<AppDBAppointmentNew> appDBAppointments = new ArrayList<>();
        DBAdapterAppointments adapterAppointments = accessManager.AcquireDatabaseAccess();

        // There is no ParentAppointment filter, so child rows without a WebiCal entry appear as
        // list entries of their own. With a "WithChilds" style they also appear nested under their
        // parent.
        appDBAppointments = GetDatabaseAppointment(adapterAppointments, "WebiCalid = -1", new String[]{}, style);
        accessManager.ReleaseDatabase();

        return appDBAppointments;
    }

    private ContentValues GetContentValuesForElement(AppDBAppointmentNew adban){
        ContentValues ctv = new ContentValues();

        if (adban.getParentAppointmentAppDBId().isDefined()){
            ctv.put("ParentAppointment", adban.getParentAppointmentAppDBId().GetId());
        } else {
            // -1 marks a top-level appointment. The lookups select parents with "ParentAppointment
            // = -1", so the sentinel must match.
            ctv.put("ParentAppointment", -1);
        }

        ctv.put("UID", adban.getiCalendarAppointmentUID());

        /*the android uri can be null*/
        if (adban.getAndroidAppointmentSourceCalendarUri() != null)
        {
            ctv.put("Uri", adban.getAndroidAppointmentSourceCalendarUri().toString());
        }

        ctv.put("appointmentHash", adban.getDataAppointmentHash().getAppointmentHash());
        ctv.put("androidAppointmentHash", adban.getDataAppointmentHash().getAndroidAppointmentHash());

        ctv.put("etag", adban.getCaldavProperties().getEtag());
        ctv.put("CaldavUri", adban.getCaldavProperties().getUri());

        // Dates are stored as epoch milliseconds. On reading, -1 in these columns is treated as
        // not set.
        ctv.put("CreatedDate", adban.getiCalendarCreatedDateUTC().getTime());
        ctv.put("LastModified", adban.getiCalendarLastModifiedDateUTC().getTime());

        ctv.put("SequenceNumber", adban.getSequenceNumber());

        if (adban.getAssignedWebiCalId().isDefined()){
            ctv.put("WebiCalid", adban.getAssignedWebiCalId().GetId());
        } else {
            // -1 marks an appointment without a WebiCal entry. Reading maps it back to an
            // undefined id, and "WebiCalid = -1" queries depend on it.
            ctv.put("WebiCalid", -1);
        }

        //we need to add the unhandled keys and the xperimental values!
        String lvUnhanled = adban.getUnsupportedValues().getMultiStringForDatabase(UnsupportedValuesStorage.DataType.unrecognized);
        ctv.put("UnhandlerVEVENTData", lvUnhanled);

        String lvXperimental = adban.getUnsupportedValues().getMultiStringForDatabase(UnsupportedValuesStorage.DataType.xperimental);
        ctv.put("XPerimentalVeventInformation", lvXperimental);

        return ctv;
    }

    /**
     * Gets all Appointments, Alarms, Attendees and Organizer from Database
     * @param adapterAppointment - the current database adapter to use for retrieving the data
     * @param Selection - the selection to apply to the main appointments table
     * @param SelectionArgs - the arguments used as selection arguments
     * @param style - what should be loaded from the database (if only the main appointment table or everything connected)
     * @return a list of all found appointments
     */
    private List<AppDBAppointmentNew> GetDatabaseAppointment(DBAdapterAppointments adapterAppointment, String Selection, String[] SelectionArgs, LoadStyle style) {
        List<AppDBAppointmentNew> appointmentList = new ArrayList<>();
        Cursor cv = adapterAppointment.getCursor(Selection, SelectionArgs);
        try {
            // An empty result skips the whole block and returns an empty list.
            if (cv.moveToFirst()) {
                /*retrieve the indexes of our internal column names*/
                int iAppDBID = cv.getColumnIndex("_id");
                int iAppiCalUID = cv.getColumnIndex("UID");
                int iAppAndroidUri = cv.getColumnIndex("Uri");
                int iAppHash = cv.getColumnIndex("appointmentHash");
                int iAndroidHash = cv.getColumnIndex("androidAppointmentHash");
                int iETag = cv.getColumnIndex("etag");
                int iCaldavUid = cv.getColumnIndex("CaldavUri");
                int iAssignedWebiCalId = cv.getColumnIndex("WebiCalid");
                int iCreatedDate = cv.getColumnIndex("CreatedDate");
                int iLastModifierDate = cv.getColumnIndex("LastModified");
                int iUnhandledVEventData = cv.getColumnIndex("UnhandlerVEVENTData");
                int iXPerimentalVEventData = cv.getColumnIndex("XPerimentalVeventInformation");
                int iParentEventId = cv.getColumnIndex("ParentAppointment");
                int iSequenceNumber = cv.getColumnIndex("SequenceNumber");

                do {
                    /*retrieve the data of the appointment from database*/
                    int AppDBID = cv.getInt(iAppDBID);
                    int iAssignedWebiCalId_Value = cv.getInt(iAssignedWebiCalId);
                    String iCaladUid = cv.getString(iAppiCalUID);
                    String iETagValue = cv.getString(iETag);
                    String iCaldavUriValue = cv.getString(iCaldavUid);
                    String iAppAndroidUriValue = cv.getString(iAppAndroidUri);
                    int iParentEventIdValue = cv.getInt(iParentEventId);
                    String unhandledStringValue = cv.getString(iUnhandledVEventData);
                    String unhandledStringValueXperimental = cv.getString(iXPerimentalVEventData);
                    long iCreatedDateValue = cv.getLong(iCreatedDate);
                    long iLastModifierDateValue = cv.getLong(iLastModifierDate);
                    String iAppointmentHash = cv.getString(iAppHash);
                    String iAndroidAppointmentHash = cv.getString(iAndroidHash);
                    long iSequencenumber = cv.getLong(iSequenceNumber);

                    /*build the appointment*/
                    AppDBAppointmentNew appAppointment = new AppDBAppointmentNew(new DatabaseId(AppDBID));
                    appAppointment.setiCalendarAppointmentUID(iCaladUid);
                    // -1 means no WebiCal entry, so the assigned id stays undefined instead of
                    // becoming id -1.
                    if (iAssignedWebiCalId_Value != -1){
                        appAppointment.setAssignedWebiCalId(new DatabaseId(iAssignedWebiCalId_Value));
                    }
                    appAppointment.setCaldavProperties(new CalDAVProperties(iETagValue, iCaldavUriValue));
                    appAppointment.setAndroidAppointmentSourceCalendarUri(Uri.parse(iAppAndroidUriValue));
                    appAppointment.getUnsupportedValues().addAndReplaceValues(unhandledStringValue, UnsupportedValuesStorage.DataType.unrecognized);
                    appAppointment.getUnsupportedValues().addAndReplaceValues(unhandledStringValueXperimental, UnsupportedValuesStorage.DataType.xperimental);
                    // The constructor takes the android hash first and the appointment hash
                    // second, the reverse of the column order above.
                    appAppointment.setDataAppointmentHash(new HashProperties(iAndroidAppointmentHash, iAppointmentHash));

                    // A stored -1 leaves the value as the constructor set it.
                    if (iCreatedDateValue != -1){appAppointment.setiCalendarCreatedDateUTC(new Date(iCreatedDateValue));}
                    if (iLastModifierDateValue != -1){appAppointment.setiCalendarLastModifiedDateUTC(new Date(iLastModifierDateValue));}
                    if (iSequencenumber != -1){ appAppointment.setSequenceNumber(iSequencenumber);}

                    appointmentList.add(appAppointment);

                    if (style == LoadStyle.LoadAppointmenAttendeeOrganizer || style == LoadStyle.LoadAppointmenAttendeeOrganizerWithChilds)
                    {
                        for (AppDBAttendeeNew attendeeNew: attendeeDB.GetAttendeesByParentUri(appAppointment.getAndroidAppointmentSourceCalendarUri())){
                            appAppointment.AddAttendee(attendeeNew);
                        }

                        for (AppDBAlarmNew alarmNew: alarmDB.GetAlarmsByParentUri(appAppointment.getAndroidAppointmentSourceCalendarUri())){
                            appAppointment.AddAlarm(alarmNew);
                        }

                        for (AppDBOrganizerNew organizerNew: organizerDB.GetOrganizerByParentUri(appAppointment.getAndroidAppointmentSourceCalendarUri())){
                            appAppointment.AddOrganizer(organizerNew);
                        }
                    }

                    // Only top-level rows (ParentAppointment -1) load children. Child rows are
                    // selected by "ParentAppointment = <id>", so they are never -1 and the
                    // recursion stops after one level, for example parent 12 loads the rows with
                    // ParentAppointment 12 and those load nothing further.
                    if ((style == LoadStyle.LoadAppointmenAttendeeOrganizerWithChilds || style == LoadStyle.LoadOnlyParentAppointmentWithChilds) && iParentEventIdValue == -1){
                        /* child appointments are loaded by the database id of their parent,
                         * independent of their WebiCalid */
                        List<AppDBAppointmentNew> lAppointments = GetDatabaseAppointment(adapterAppointment, "ParentAppointment = ?", new String[]{Integer.toString(AppDBID)} , style);
                        for (AppDBAppointmentNew instance: lAppointments){
                            appAppointment.AddChilds(instance);
                        }
                    }

                } while (cv.moveToNext());
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error getting database appointment");
        } finally {

            if (cv != null && !cv.isClosed()){
                cv.close();
            }
        }
        return appointmentList;
    }

    /**
     * Gets a list of appointments by looking into the database by its iCal UID
     * If a WebiCalEntry is given it will only consider appointments that match the given WebiCal ID
     * @param uid the uid to search for
     * @param calEntry the cal entry to consider during search, PLEASE NOTE: (can be null)
     * @param appointmentSearchType used to determine if it is a strict search or a more relaxed one.
     * @return a list of found appointments in the database
     */
    public List<AppDBAppointmentNew> GetDatabaseAppointment(iCalUID uid, DBWebiCalEntry calEntry, AppointmentSearchType appointmentSearchType) {
        List<AppDBAppointmentNew> appointmentList = new ArrayList<>();
        /*if no appointment should be searched stop here*/
        if (uid == null) {return appointmentList;}

        /*check that is was really possible to get the uid*/
        String uidAsString = uid.getUid();
        if (StringUtilsNew.IsNullOrEmpty(uidAsString)){
            MyLogger.Debug("Uid was null during search for an existing db entry");
            return appointmentList;
        }

        DBAdapterAppointments adapterAppointments = accessManager.AcquireDatabaseAccess();

        // Search for parent elements within the appointment with the correct UID.
        String selection = "UID = ? AND ParentAppointment = -1";
        String[] args = new String[] { uidAsString };

        // A null search type matches neither branch, so no WebiCalid filter is added, the same as
        // a relaxed search without an entry.
        if (appointmentSearchType == AppointmentSearchType.RelaxedSearch) {
            /*in case of an relaxed search only take care if there is a webical searchvalue*/
            if (calEntry != null){
                selection = selection + " AND WebiCalid = ?";
                args = new String[] {uidAsString, DatabaseId.asString(calEntry.getDatabaseId())};
            }
        }else if (appointmentSearchType == AppointmentSearchType.StrictSearch) {
            if (calEntry != null) {
                selection = selection + " AND WebiCalid = ?";
                args = new String[]{uidAsString, DatabaseId.asString(calEntry.getDatabaseId())};
            } else {
                selection = selection + " AND WebiCalid = -1";
            }
        }

        List<AppDBAppointmentNew> result = GetDatabaseAppointment(adapterAppointments, selection, args, LoadStyle.LoadAppointmenAttendeeOrganizerWithChilds);
        // Multiple matches are only logged. All of them are returned to the caller.
        if (ListHelper.HasValues(result) && result.size() > 1) {
            MyLogger.Debug("The search for an UID found multiple entries:" + uidAsString);
        }

        accessManager.ReleaseDatabase();

        ListHelper.CombineLists(appointmentList, result);
        return appointmentList;
    }

    /**
     * Removes a specified appointment from the database
     * @param webICalEntryToDelete the webical entry used to delete the appointment
     * @param deleteAppointmentMode specifies if the appointment should really be deleted or also if it is no webical appointment
     * @param iUri the android local URI of the appointment
     */
    public void RemoveDatabaseAppointment(DeleteAppointmentDataMode deleteAppointmentMode, DBWebiCalEntry webICalEntryToDelete, Uri iUri) {

        if (iUri == null || deleteAppointmentMode == null) { return;}

        /*when the deleteAppointmentMode is set to "WebiCalMissingThenDoNothing" and no given WebiCalEntry is provided we stop here with our deleting*/
        if (deleteAppointmentMode == DeleteAppointmentDataMode.WebiCalMissingThenDoNothing && webICalEntryToDelete == null) {return;}
        DBAdapterAppointments adapterAppointments = accessManager.AcquireDatabaseAccess();

        String selection = "Uri = ?";
        String[] args = new String[] { iUri.toString() };
        if (webICalEntryToDelete != null){
            /*limit the query to the given WebiCalID*/
            selection = selection + " AND WebiCalid = ?";
            args = new String[] {iUri.toString(), DatabaseId.asString(webICalEntryToDelete.getDatabaseId())};
        } else {
            if (deleteAppointmentMode == DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments) {
                selection = selection + " AND WebiCalid = -1";
            }
        }

        // The alarm, attendee and organizer rows are removed by Uri alone, whatever the WebiCalid
        // filter matched for the appointment rows.
        adapterAppointments.remove(selection, args);
        alarmDB.RemoveDatabaseAlarm(iUri);
        attendeeDB.RemoveDatabaseAttendee(iUri);
        organizerDB.RemoveDatabaseOrganizer(iUri);

        accessManager.ReleaseDatabase();
    }

    /**
     * Removes a specified appointment including its child appointments - if existing - from the database.
     * @param webICalEntryToDelete the webical entry used to delete the appointment, can be null depending on the deleteMode
     * @param deleteAppointmentMode specifies if the appointment should really be deleted or also if it is no webical appointment
     * @param iUri the android local URI of the appointment
     */
    public void RemoveDatabaseAppointmentWithChilds(DeleteAppointmentDataMode deleteAppointmentMode, DBWebiCalEntry webICalEntryToDelete, Uri iUri) {

        // A null Uri or mode deletes nothing.
        if (iUri == null || deleteAppointmentMode == null) { return;}

        /*when the deleteAppointmentMode is set to "WebiCalMissingThenDoNothing" and no given WebiCalEntry is provided we stop here with our deleting*/
        if (deleteAppointmentMode == DeleteAppointmentDataMode.WebiCalMissingThenDoNothing && webICalEntryToDelete == null) {return;}
        DBAdapterAppointments adapterAppointments = accessManager.AcquireDatabaseAccess();

        /*child appointments reference the database id of their parent*/
        List<String> parentIds = new ArrayList<>();
        // Parent ids are collected for the Uri without any WebiCalid filter. The filter added
        // below then applies to parent and child rows alike, so a child is removed only if its own
        // WebiCalid also matches.
        Cursor parentCursor = adapterAppointments.getCursor("Uri = ?", new String[] { iUri.toString() });
        try {
            while (parentCursor.moveToNext()) {
                parentIds.add(Integer.toString(parentCursor.getInt(parentCursor.getColumnIndex("_id"))));
            }
        } finally {
            parentCursor.close();
        }

        // The parent ids are read as integers from "_id", so they are joined into the SQL text and
        // need no placeholder. Only the Uri and the optional WebiCalid are bound, so args holds
        // one or two entries.
        String selection = "(Uri = ? OR ParentAppointment IN (" + TextUtils.join(",", parentIds) + "))";
        String[] args = new String[] { iUri.toString() };
        if (webICalEntryToDelete != null){
            /*limit the query to the given WebiCalID*/
            selection = selection + " AND WebiCalid = ?";
            // This adds the second bound value for the added "WebiCalid = ?", so args stays in
            // step with the placeholders.
            args = ArrayHelper.addElementToArray(String.class, args, DatabaseId.asString(webICalEntryToDelete.getDatabaseId()));
        } else {
            if (deleteAppointmentMode == DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments) {
                selection = selection + " AND WebiCalid = -1";
            }
        }

        adapterAppointments.remove(selection, args);

        // As with the single delete, the related rows go by Uri, whether or not any appointment or
        // child row matched the WebiCalid filter.
        alarmDB.RemoveDatabaseAlarm(iUri);
        attendeeDB.RemoveDatabaseAttendee(iUri);
        organizerDB.RemoveDatabaseOrganizer(iUri);

        accessManager.ReleaseDatabase();
    }


    /**
     * Updates an already existing entry or inserts one in case this one does not exists
     * The alarms, attendees and organizers of the appointment are inserted as well.
     * When updating, the previously stored alarms, attendees and organizers are removed first.
     * @param adban the application database entry
     */
    public void UpdateOrInsert(AppDBAppointmentNew adban) {
        DBAdapterAppointments adapterAppointments = accessManager.AcquireDatabaseAccess();

        if (adban.hasBeenFoundAtTheAppDB()){
           String[] args = new String[] {Integer.toString(adban.getDatabaseID().GetId())};
            ContentValues ctv = GetContentValuesForElement(adban);
            // Only the columns put by GetContentValuesForElement are changed on the row with this
            // id.
            adapterAppointments.update(ctv, "_id = ?", args);

            /*delete the old alarms, organizers and attendees, they are added again below*/

            alarmDB.RemoveDatabaseAlarm(adban.getAndroidAppointmentSourceCalendarUri());
            organizerDB.RemoveDatabaseOrganizer(adban.getAndroidAppointmentSourceCalendarUri());
            attendeeDB.RemoveDatabaseAttendee(adban.getAndroidAppointmentSourceCalendarUri());

        } else {
            int iInsertedID = adapterAppointments.insert(GetContentValuesForElement(adban));
            // The new id is set on the object before the related rows are written. Afterwards
            // hasBeenFoundAtTheAppDB can be expected to report the stored row.
            adban.updateNotYetDefinedAppDatabaseID(new DatabaseId(iInsertedID));
        }

        /*now add all entries from alarm, attendee and organizer */
        for(AppDBAlarmNew alarm: adban.GetAlarmOfThisAppointment()){
            alarmDB.Insert(alarm);
        }

        for(AppDBAttendeeNew attendee: adban.GetAttendeesOfThisAppointment()){
            attendeeDB.Insert(attendee);
        }

        for(AppDBOrganizerNew organizer: adban.GetOrganizerOfThisAppointment()){
            organizerDB.Insert(organizer);
        }

        accessManager.ReleaseDatabase();
    }
}
