package com.misario.deviceappointmentexporting;

import android.database.Cursor;
import android.net.Uri;

import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.HashedASingleAppointmentNotify;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valretor.HashCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Berechnet Hashes der Termine aus der Android Kalender Datenbank.
 *
 */
public class ExportAppointmentHashFast extends CalendarContentAccessBase {
    /**
     * Returns a list that contains the appointment database URI in pair with the hash of the appointment.
     * @param selectedCalendar The calendar to calculate the appointment hashes for.
     * @return A list, containing the hashes of the appointments.
     */
    public static List<ExportHashResult> generateAppointmentHash(CalendarIdentifier selectedCalendar) {
        List<ExportHashResult> result = new ArrayList<ExportHashResult>();

        try {
            // Wähle alle Spalten die Exportiert werden müssen
            final String[] parameters = getParameterAppointments();

            // Baue die Suchanfrage
            String selectText = databaseAppointmentColumns.getCalendarID() + "=" + selectedCalendar.getAndroidDBId();

            // Keine gelöschten Datensätze exportieren
            selectText += " AND " + databaseAppointmentColumns.getDeletedFlag() + " = 0 ";

            // Nur Parent events abfragen
            selectText += " AND (" + databaseAppointmentColumns.getOriginalId() + " IS NULL OR " + databaseAppointmentColumns.getOriginalId() + "='')";

            // Den Text zum sortieren aufbauen
            final String sortText = databaseAppointmentColumns.getDtstart() + " ASC";

            // Nun wird im Android DB Kalender nach passenden Einträgen gesucht.
            Cursor cursor = CalendarAccessBase.GetCalendarCursor(parameters, selectText, CalendarUriExtensions.Events, sortText);

            result = readCalendarDatabaseAppointmentCursor(cursor);
            if(!ListHelper.HasValues(result)){
                result = new ArrayList<ExportHashResult>();
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception generateHashException) {
            MyLogger.Log(generateHashException, "Error during generation of appointment hashes for full calendar!");
        }

        return result;
    }

    /**
     * Generates the hash of an appointment.
     * @param selectedAppointment The appointment to calculate the hash for.
     * @return A string, containing the hash of the appointment.
     */
    public static String generateAppointmentHash(final Uri selectedAppointment) {
        String result = null;

        //If the uri is not set, do not try to generate a hash.
        if(selectedAppointment == null){
            return result;
        }

        try {
            // Den calendar Cursor holen:
            Cursor cursor = CalendarAccessBase.GetCalendarCursor(getParameterAppointments(), selectedAppointment);

            List<ExportHashResult> resultArray = readCalendarDatabaseAppointmentCursor(cursor);

            if(ListHelper.HasValues(resultArray)){
                result = resultArray.get(0).getAndroidAppointmentHash();
            }

            //After reading all data, close the cursor.
            cursor.close();
        } catch (Exception generateHashException) {
            MyLogger.Log(generateHashException, "Error during generation of appointment hash!");
        }

        return result;
    }

    /**
     * Liest eine Android Alarm Datenbank Liste ein und erzeugt einen Hash aller Alarme.
     *
     * @param cursor
     *            Die Quelle aus der die Werte gelesen werden sollen.
     * @return Ein MD5 Hash aller Alarme.
     */
    private static String readCalendarDatabaseAlarmCursor(Cursor cursor) {
        StringBuilder result = new StringBuilder();

        //When no alarms cursor is null
        if(cursor != null && cursor.moveToNext()) {
            final int method = cursor.getColumnIndex("method");
            final int minutes = cursor.getColumnIndex("minutes");

            List<Integer> attributeList = new ArrayList<Integer>();
            attributeList.add(method);
            attributeList.add(minutes);

            do {
                for (int column : attributeList) {
                    result.append(cursor.getString(column));
                    result.append("|");
                }
            } while(cursor.moveToNext());
        }

        return HashCalculator.MD5(result.toString());
    }

    /**
     * Liest eine Android Appointment Datenbank Liste ein und erzeugt für jeden Termin einen Hash.
     *
     * @param cursor Die Quelle aus der die Werte gelesen werden sollen.
     * @return Eine Liste aller Termin URIs mit ihren Hashes.
     */
    private static List<ExportHashResult> readCalendarDatabaseAppointmentCursor(Cursor cursor) {
        List<ExportHashResult> result = new ArrayList<ExportHashResult>();

        // Alle Daten durchgehen und ein entsprechendes Termin Objekt erstellen.
        if (cursor.moveToNext()) {
            // Bekomme einen Index für die Spalten.

            final int ID = cursor.getColumnIndex(databaseAppointmentColumns.getId());


            // The title means the subject of an appointment and can be accessed via: Events.TITLE
            final int title = cursor.getColumnIndex(databaseAppointmentColumns.getTitle());
            final int description = cursor.getColumnIndex(databaseAppointmentColumns.getDescription());
            //The time here is returned in MILLISECONDS since 01.01.1970
            final int dtstart = cursor.getColumnIndex(databaseAppointmentColumns.getDtstart());
            final int dtend = cursor.getColumnIndex(databaseAppointmentColumns.getDtend());
            final int duration = cursor.getColumnIndex(databaseAppointmentColumns.getDuration());
            final int location = cursor.getColumnIndex(databaseAppointmentColumns.getLocation());
            final int rrule = cursor.getColumnIndex(databaseAppointmentColumns.getRrule());
            final int exdate = cursor.getColumnIndex(databaseAppointmentColumns.getExdate());
            final int allDay = cursor.getColumnIndex(databaseAppointmentColumns.getAllDay());
            final int rdate = cursor.getColumnIndex(databaseAppointmentColumns.getRdate());
            final int statusColumn = cursor.getColumnIndex(databaseAppointmentColumns.getStatus());
            final int visibilityColumn = cursor.getColumnIndex(databaseAppointmentColumns.getVisibility());
            final int transparencyColumn = cursor.getColumnIndex(databaseAppointmentColumns.getTransparency());

            List<Integer> attributeList = new ArrayList<Integer>();
            attributeList.add(title);
            attributeList.add(description);
            attributeList.add(dtstart);
            attributeList.add(dtend);
            attributeList.add(duration);
            attributeList.add(location);
            attributeList.add(rrule);
            attributeList.add(exdate);
            attributeList.add(allDay);
            attributeList.add(rdate);
            attributeList.add(statusColumn);
            attributeList.add(visibilityColumn);
            attributeList.add(transparencyColumn);


            do {

                //See if this works to let the system thinks we are still working.
                AppOperationNotificationPublisher.PUBLISH().publishNotification(new HashedASingleAppointmentNotify(cursor.getString(title)));

                StringBuilder hashThisAppointment = new StringBuilder(256);

                //Append the main appointment data to the string.
                for (int columnID : attributeList) {
                    hashThisAppointment.append(cursor.getString(columnID));
                    hashThisAppointment.append("|");
                }

                //Get the appointment ID
                final int aID = cursor.getInt(ID);

                //Add all participate data as a string
                // Suchtext für die Teilnehmer
                String selectText = "event_id=" + aID;

                // Den Text zum sortieren aufbauen
                final String sortText = "attendeeEmail DESC";

                // Nun wird im Android DB Kalender nach passenden Einträgen gesucht.
                Cursor cursorAtt = CalendarAccessBase.GetCalendarCursor(_paramtersAttendee, selectText, CalendarUriExtensions.Attendees, sortText);

                //Wir haben einen Term, lese nun alle Attendee Daten aus.
                String teilnehmerString = readCalendarDatabaseAttendeeCursor(cursorAtt);
                hashThisAppointment.append(teilnehmerString);

                cursorAtt.close();


                //Add all Alarms as string.
                // Suchtext für die Alarme
                selectText = "event_id=" + cursor.getInt(ID);

                // Den Text zum sortieren aufbauen
                final String sortText2 = "minutes DESC";

                // Nun wird im Android DB Kalender nach passenden Einträgen gesucht.
                Cursor cursorAlarm = CalendarAccessBase.GetCalendarCursor(_parameterAlarm, selectText, CalendarUriExtensions.VAlarms, sortText2);

                //Wir haben einen Term, lese nun alle Alarm Daten aus.
                String alarmString = readCalendarDatabaseAlarmCursor(cursorAlarm);
                hashThisAppointment.append(alarmString);

                cursorAlarm.close();

                // Nun die nicht gelöschten Kind Termine dieses Termins suchen.
                selectText = databaseAppointmentColumns.getOriginalId() + "=" + cursor.getInt(ID) + " AND " + databaseAppointmentColumns.getDeletedFlag() + " = 0 ";

                // Den Text zum sortieren aufbauen
                final String sortText3 = databaseAppointmentColumns.getDtstart() + " ASC";

                // Nun wird im Android DB Kalender nach passenden Einträgen gesucht.
                Cursor cursor2 = CalendarAccessBase.GetCalendarCursor(getParameterAppointments(), selectText, CalendarUriExtensions.Events, sortText3);

                List<ExportHashResult> additionalAppointmentsHashed = readCalendarDatabaseAppointmentCursor(cursor2);

                for(ExportHashResult singleAppointment : additionalAppointmentsHashed){
                    hashThisAppointment.append(singleAppointment.getAndroidAppointmentHash());
                }

                //Now we can close the additional appointments cursor.
                cursor2.close();

                //Calculate the has an write it to the list.
                String appointmentHash = HashCalculator.MD5(hashThisAppointment.toString());

                //Das ist mein Appointment
                Uri appointmentURI = Uri.withAppendedPath(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events), Integer.toString(aID));
                result.add(new ExportHashResult(appointmentURI, appointmentHash));

            } while (cursor.moveToNext());
        }

        return result;
    }

    /**
     * Liest eine Android Teilnehmer Datenbank Liste ein und erzeugt einen Hash aller Teilnehmer.
     *
     * @param cursor
     *            Die Quelle aus der die Werte gelesen werden sollen.
     * @return Ein MD5 Hash aller Teilnehmer.
     *
     */
    private static String readCalendarDatabaseAttendeeCursor(Cursor cursor) {
        StringBuilder result = new StringBuilder();

        //When no attendees cursor is null
        if(cursor != null && cursor.moveToNext()) {
            final int attendeeEmail = cursor.getColumnIndex("attendeeEmail");
            final int attendeeName = cursor.getColumnIndex("attendeeName");
            final int attendeeStatus = cursor.getColumnIndex("attendeeStatus");
            final int attendeeType = cursor.getColumnIndex("attendeeType");
            final int attendeeRelationship = cursor.getColumnIndex("attendeeRelationship");

            List<Integer> attributeList = new ArrayList<Integer>();
            attributeList.add(attendeeEmail);
            attributeList.add(attendeeName);
            attributeList.add(attendeeStatus);
            attributeList.add(attendeeType);
            attributeList.add(attendeeRelationship);

            do {

                for (int column : attributeList) {
                    result.append(cursor.getString(column));
                    result.append("|");
                }
            } while(cursor.moveToNext());
        }

        return HashCalculator.MD5(result.toString());
    }
}
