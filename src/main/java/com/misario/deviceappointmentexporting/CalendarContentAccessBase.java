package com.misario.deviceappointmentexporting;

import android.content.ContentValues;
import android.net.Uri;

import com.base.Optional;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.deviceappointmentimporting.EventColorManagement;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;
import com.lantelin.ArrayHelper;

/**
 * Base class for exporting a calendar into an iCal file.
 */
public class CalendarContentAccessBase {
    /**
     * The android names of all database columns concering the appointments table.
     */
    public static final IDatabaseAppointmentsColumns databaseAppointmentColumns = (new DatabaseAppointmentsColumnsFactory()).GetDatabaseAppointmentsColumns();

    /**
     * The full list of all parameters that we need to from the appointments list of database columns to
     * export them.
     */
    private final static String[] _paramtersAppointmentAPI14AndBelow = {
            databaseAppointmentColumns.getId(), //0
            databaseAppointmentColumns.getTitle(),
            databaseAppointmentColumns.getDescription(),
            databaseAppointmentColumns.getDtstart(),
            databaseAppointmentColumns.getDtend(),
            databaseAppointmentColumns.getCalendarID(), //5
            databaseAppointmentColumns.getAllDay(),
            databaseAppointmentColumns.getLocation(),
            databaseAppointmentColumns.getRrule(),
            databaseAppointmentColumns.getExdate(),
            databaseAppointmentColumns.getRdate(), //10
            databaseAppointmentColumns.getTransparency(),
            databaseAppointmentColumns.getVisibility(), //12
            databaseAppointmentColumns.getDuration(), //13
            databaseAppointmentColumns.getOriginalId(), //14
            databaseAppointmentColumns.getOriginalInstanceTime(), //15
            databaseAppointmentColumns.getOriginalAllDay(), //16
            databaseAppointmentColumns.getStatus(), //17
            databaseAppointmentColumns.getEventTimezone(), //18
    };

    private final static String[] _paramtersAppointmentAPI15AndAbove = ArrayHelper.concatenateArrays(_paramtersAppointmentAPI14AndBelow, new String[]{"eventColor"});

    /**
     * All parameters that we need for the attendee information.
     */
    protected final static String[] _paramtersAttendee = {
            "event_id", //0
            "_id", //1
            "attendeeEmail", //2
            "attendeeName", //3
            "attendeeStatus", //4
            "attendeeType", //5
            "attendeeRelationship" //6
    };

    protected final static String[] _parameterAlarm = {
            "event_id",
            "_id",
            "method",
            "minutes",
    };

    public final static String[] _parameterColors = {
        "color_type",
        "color_index",
        "color",
    };

    /**
     * Returns an array of all keys that need to be assigned to a database rows, to get inserted to the
     * appointment tree in the right way.
     * @return All key name.
     */
    public static String[] getIDKeys(){
        //Use the already generated list, since it would never change.
        if(dbIdKeys != null){
            return dbIdKeys;
        }

        dbIdKeys = ArrayHelper.toArray(
                "_id",
                "_id",
                "event_id",
                "event_id",
                databaseAppointmentColumns.getOriginalId(),
                databaseAppointmentColumns.getId()
        );

        return dbIdKeys;
    }

    private static String[] dbIdKeys = null;

    public static String[] getParameterAppointments(){
        if(EventColorManagement.areEventColorsSupported()){
            return _paramtersAppointmentAPI15AndAbove;
        }
        return _paramtersAppointmentAPI14AndBelow;
    }

    /**
     * Gibt - falls möglich - eine URI zurück, die auf den Ort der Appointments in der Android Datenbank zeigt.
     * Es wird nicht nach validität dieser geschaut.
     * @param uriValues As URI, the parmater can also be null, but should contain an appointment id.
     * @return Eine Optional, in dem eventuell ein wert enthalten ist.
     */
    public static Optional<Uri> tryGetAppointmentUri(ContentValues uriValues){
        Optional<Uri> result = Optional.empty();

        if(uriValues != null && uriValues.containsKey(databaseAppointmentColumns.getId())) {
            long id = uriValues.getAsLong(databaseAppointmentColumns.getId());
            result = Optional.of(CalendarAccessBase.GetEventUri(id));
        }

        return result;
    }
}
