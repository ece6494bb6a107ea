/*
 * Manages calendars and events in the Android calendar provider through the application context's
 * content resolver. Calendars are created and updated under the app's sync account using
 * sync-adapter query parameters. They are listed by a selection mode into CalendarObject instances
 * that can carry a per-calendar event count. Import, update and removal of single appointments,
 * with their attendees, organizers and alarms, go to dedicated helper classes. Bulk jobs delete
 * old events and clone, move, clear or restore a calendar's events. Most public methods catch and
 * log their own exceptions, so callers see failures as null, zero, false or empty results rather
 * than thrown errors.
 */
package com.misario.calendarmanagement;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.base.Optional;
import com.baseclass.EqualsHelper;
import com.norteVel.DateBase;
import com.norteVel.IAppointment;
import com.norteVel.IAttendeeVEVENT;
import com.norteVel.IOrganizer;
import com.norteVel.IVAlarm;
import com.norteVel.StringUtils;
import com.misario.AndroidCalendarDatabaseAccess;
import com.misario.AppDBAppointment;
import com.misario.AppDatabaseAccess;
import com.misario.CalendarDatabaseAppointment;
import com.misario.DatabaseAttendee;
import com.misario.DatabaseOrganizer;
import com.misario.DatabaseVAlarm;
import com.misario.ImportAppointment;
import com.misario.ImportAttendee;
import com.misario.ImportOrganizer;
import com.misario.ImportVAlarm;
import com.misario.RemoveAppointment;
import com.misario.RemoveAttendee;
import com.misario.RemoveOrganizer;
import com.misario.RemoveVAlarm;
import com.misario.UpdateAppointment;
import com.misario.UpdateOrganizer;
import com.misario.UpdateVAlarm;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.deviceappointmentexporting.ExportAppointmentSync;
import com.misario.deviceappointmentexporting.ExportHelper;
import com.misario.deviceappointmentexporting.ExportResult;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.misario.deviceappointmentimporting.ImportManagement;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.DatabaseCalendarColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;
import com.misario.devicedatabase.IDatabaseCalendarColumns;
import com.misario.displayuserinfos.SimpleOperationInfoNotifications;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.norbevik.helper.parser.UIDAccessHelper;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * GetBaseCalendarURI and GetCalendarCursor are not defined here and are inherited from
 * CalendarAccessBase. Every query and write below goes through them or through the application
 * context's content resolver.
 */
public class DeviceCalendarInteraction extends CalendarAccessBase {
    /**
     * Event column names, resolved once when the class loads. The declaration must stay above
     * _paramtersAppointment: static fields initialise in textual order, so moving it below would
     * leave it null while that array is built and class initialisation would fail.
     */
    protected static IDatabaseAppointmentsColumns databaseAppointmentColumns = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();
    /**
     * Projection of 19 event columns, shared by the event count and the event-to-calendar lookup
     * and handed out by getParameterAppointments. The deleted flag is filtered on in the count's
     * where clause but is not part of this projection; a selection may name columns that are not
     * projected.
     */
    protected static final String[] _paramtersAppointment = new String[]{ databaseAppointmentColumns.getId(),  databaseAppointmentColumns.getTitle(),  databaseAppointmentColumns.getDescription(),  databaseAppointmentColumns.getDtstart(),  databaseAppointmentColumns.getDtend(),  databaseAppointmentColumns.getAllDay(),  databaseAppointmentColumns.getCalendarID(),  databaseAppointmentColumns.getLocation(),  databaseAppointmentColumns.getRrule(),  databaseAppointmentColumns.getExdate(),  databaseAppointmentColumns.getRdate(),  databaseAppointmentColumns.getTransparency(),  databaseAppointmentColumns.getVisibility(),  databaseAppointmentColumns.getDuration(),  databaseAppointmentColumns.getOriginalId(),  databaseAppointmentColumns.getOriginalInstanceTime(),  databaseAppointmentColumns.getOriginalAllDay(),  databaseAppointmentColumns.getStatus(),  databaseAppointmentColumns.getEventTimezone()};

    /**
     * Chooses the where clause in GetActiveCalendars. The two ownership modes compare only the
     * sync account type with the app's account type, not the account name, so any calendar of that
     * account type counts as app-owned.
     */
    public enum CalendarSelectionMode {
        OnlySelectedCalendars,
        AllCalendars,
        OnlyAppOwnedCalendars,
        NotAppOwnedCalendars
    }

    /**
     * Returns null when the name is null or empty, or when any step throws. On success, the new
     * calendar's id comes from the URI the provider returns, and the resulting object is marked
     * visible with zero appointments because nothing has been stored in it yet.
     */
    public static CalendarObject CreateCalendar(String calendarName, int calenderColor, String owner) {
        CalendarObject result = null;
        try {
            // Runs before the insert, because both the URI parameters and the inserted values name
            // the app's sync account type and name.
            AccountManagement.CreateDummySyncAccount();
            MyLogger.Log(MessageType.Debug, "Creating calendar:" + calendarName);
            new DatabaseCalendarColumnsFactory().GetDatabaseCalendarColumns();
            if (!StringUtils.IsNullOrEmpty(calendarName)) {
                Uri uri = GetBaseCalendarURI(CalendarUriExtensions.Calendars);
                // From API level 14 the calendar is inserted as the sync adapter of the app's own
                // account. The provider only lets a sync adapter create calendar rows, and it
                // requires the account type and name to match the values being written.
                if (Build.VERSION.SDK_INT >= 14) {
                    // act as the sync adapter of the app's own account
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("caller_is_syncadapter", "true");
                    builder.appendQueryParameter("account_type", AccountManagement.getSyncAccountType());
                    builder.appendQueryParameter("account_name", AccountManagement.getSyncAccountName());
                    uri = builder.build();
                }
                // If the provider returns a null URI, the getLastPathSegment call below throws.
                // The outer catch logs it and the method returns null.
                Uri calUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(uri, GetCalendarContentValue(calendarName, calenderColor, owner));
                MyLogger.Log(MessageType.Info, "Calendar uri of new calendar:" + calUri);
                String id = calUri.getLastPathSegment();
                // The id is the trailing path segment of the returned URI; for example,
                // ".../calendars/42" gives an id of 42. A non-numeric segment throws
                // NumberFormatException, which is caught, and the method returns null.
                result = new CalendarObject(calendarName, owner, AccountManagement.getSyncAccountType(), AccountManagement.getSyncAccountName(), Long.parseLong(id));
                result.setCalendarColor(calenderColor);
                result.setVisible(true);
                result.setCalendarAppointmentCount(0);
            } else {
                MyLogger.Log(MessageType.Error, "Cannot create a calendar with a name which is null or emtpy!");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error creating new android calendar!");
        }
        return result;
    }

    /**
     * Does nothing for a null identifier. It targets calendars/<id> with the same sync-adapter
     * parameters as creation and writes the full value set from GetCalendarContentValue. As a
     * result, the account fields, visibility, sync flag, access level and time zone are rewritten
     * as well, not only the name, color and owner.
     */
    public void UpdateCalendar(CalendarIdentifier calender, String calendarName, int calenderColor, String owner) {
        if (calender != null) {
            try {
                if (!StringUtils.IsNullOrEmpty(calendarName)) {
                    Uri.Builder packageBuilder = GetBaseCalendarURI(CalendarUriExtensions.Calendars).buildUpon();
                    packageBuilder.appendPath(Long.toString(calender.getAndroidDBId()));
                    Uri updateUri = packageBuilder.build();
                    if (Build.VERSION.SDK_INT >= 14) {
                        Uri.Builder builder = updateUri.buildUpon();
                        builder.appendQueryParameter("caller_is_syncadapter", "true");
                        builder.appendQueryParameter("account_type", AccountManagement.getSyncAccountType());
                        builder.appendQueryParameter("account_name", AccountManagement.getSyncAccountName());
                        updateUri = builder.build();
                    }
                    // The returned row count is ignored, so an id that matches no calendar goes
                    // unnoticed. The return that follows skips the empty-name error log on the
                    // normal path.
                    AppState.getInstance().getApplicationContext().getContentResolver().update(updateUri, GetCalendarContentValue(calendarName, calenderColor, owner), null, null);
                    return;
                }
                MyLogger.Log(MessageType.Error, "Cannot update a calendar with a name which is null or emtpy!");
            } catch (Exception e) {
                MyLogger.Log(e, "Error updating android calendar!");
            }
        }
    }

    /**
     * Unlike creation and update, the URI here carries no sync-adapter query parameters. Any
     * failure is only logged.
     */
    public void DeleteCalendar(long calendarID) {
        try {
            AppState.getInstance().getApplicationContext().getContentResolver().delete(ContentUris.withAppendedId(GetBaseCalendarURI(CalendarUriExtensions.Calendars), calendarID), null, null);
        } catch (Exception e) {
            MyLogger.Log(e, "Error deleting android calendar!");
        }
    }

    /**
     * Builds the values shared by creation and update. The time zone is the device default at the
     * moment of the call, so each update moves the calendar's time zone to whatever the device
     * uses at that time.
     */
    private static ContentValues GetCalendarContentValue(String calendarName, int calenderColor, String owner) {
        IDatabaseCalendarColumns databaseCalendarColumns = new DatabaseCalendarColumnsFactory().GetDatabaseCalendarColumns();
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues valuesToInsert = new ContentValues();
        valuesToInsert.put(databaseCalendarColumns.getSyncAccountName(), AccountManagement.getSyncAccountName());
        valuesToInsert.put(databaseCalendarColumns.getName(), calendarName);
        valuesToInsert.put(databaseCalendarColumns.getSyncAccountType(), AccountManagement.getSyncAccountType());
        valuesToInsert.put(databaseCalendarColumns.getDisplayname(), calendarName);
        valuesToInsert.put(databaseCalendarColumns.getVisible(), Integer.valueOf(1));
        valuesToInsert.put(databaseCalendarColumns.getSyncevents(), Integer.valueOf(1));
        valuesToInsert.put(databaseCalendarColumns.getAccesslevel(), Integer.valueOf(700));
        valuesToInsert.put(databaseCalendarColumns.getColor(), Integer.valueOf(calenderColor));
        valuesToInsert.put(databaseCalendarColumns.getTimezone(), timeZone.getID());
        valuesToInsert.put(databaseCalendarColumns.getOwneraccount(), owner);
        // These columns are written only from API 14 (reminders) and API 15 (availability and
        // attendee types), using literal column names. On older API levels the rows are stored
        // without them.
        if (Build.VERSION.SDK_INT >= 14) {
            valuesToInsert.put("allowedReminders", "0,1,2,3");
            if (Build.VERSION.SDK_INT >= 15) {
                valuesToInsert.put("allowedAvailability", "0,1,2");
                valuesToInsert.put("allowedAttendeeTypes", "0,1,2,3");
            }
        }
        return valuesToInsert;
    }

    /**
     * Prefers the first visible calendar. If there is none, the loop over all calendars leaves the
     * last one in defaultCalendar; for example, all calendars [A, B, C] yield C. The method
     * returns null when the device has no calendars or when an exception occurs.
     */
    public CalendarObject GetDefaultCalender() {
        try {
            List<CalendarObject> allCalendars = GetActiveCalendars(CalendarSelectionMode.OnlySelectedCalendars);
            CalendarObject defaultCalendar = null;
            if (allCalendars != null && allCalendars.size() > 0 && allCalendars.size() > 0) {
                defaultCalendar = allCalendars.get(0);
            }
            if (defaultCalendar != null) {
                return defaultCalendar;
            }
            allCalendars = GetActiveCalendars(CalendarSelectionMode.AllCalendars);
            if (allCalendars == null || allCalendars.size() <= 0) {
                return defaultCalendar;
            }
            // Each pass overwrites defaultCalendar, so only the last list element survives the
            // loop.
            int i = 0;
            while (i < allCalendars.size()) {
                defaultCalendar = allCalendars.get(i);
                i++;
            }
            return defaultCalendar;
        } catch (Exception e) {
            MyLogger.Log(e, "Error getting default calendar.");
            return null;
        }
    }

    /**
     * Defaults to full information, which costs one extra event-count query per calendar returned.
     */
    public static List<CalendarObject> GetActiveCalendars(CalendarSelectionMode calenderMode) {
        return GetActiveCalendars(calenderMode, false);
    }

    /**
     * Never returns null. A null mode matches no branch, so no cursor is opened and the list stays
     * empty. An Exception is logged and whatever calendars were added before it are returned.
     * Other Throwables close the cursor and are rethrown.
     */
    public static List<CalendarObject> GetActiveCalendars(CalendarSelectionMode calenderMode, boolean onlyBasicInfos) {
        Cursor calCursor = null;
        List<CalendarObject> availableCalender = new ArrayList<>();
        try {
            String whereClause;
            IDatabaseCalendarColumns databaseCalendarColumns = new DatabaseCalendarColumnsFactory().GetDatabaseCalendarColumns();
            String[] arrayOfString = new String[8];
            arrayOfString[0] = databaseCalendarColumns.getID();
            arrayOfString[1] = databaseCalendarColumns.getName();
            arrayOfString[2] = databaseCalendarColumns.getOwneraccount();
            arrayOfString[3] = databaseCalendarColumns.getDisplayname();
            arrayOfString[4] = databaseCalendarColumns.getColor();
            arrayOfString[5] = databaseCalendarColumns.getSyncAccountType();
            arrayOfString[6] = databaseCalendarColumns.getSyncAccountName();
            arrayOfString[7] = databaseCalendarColumns.getVisible();
            String[] projection = arrayOfString;
            if (calenderMode == CalendarSelectionMode.OnlySelectedCalendars) {
                whereClause = databaseCalendarColumns.getVisible() + "=1";
                calCursor = GetCalendarCursor(projection, whereClause, CalendarUriExtensions.Calendars);
            } else if (calenderMode == CalendarSelectionMode.AllCalendars) {
                whereClause = null;
                calCursor = GetCalendarCursor(projection, whereClause, CalendarUriExtensions.Calendars);
            } else if (calenderMode == CalendarSelectionMode.OnlyAppOwnedCalendars) {
                whereClause = databaseCalendarColumns.getSyncAccountType() + "='" + AccountManagement.getSyncAccountType() + "'";
                calCursor = GetCalendarCursor(projection, whereClause, CalendarUriExtensions.Calendars);
            } else if (calenderMode == CalendarSelectionMode.NotAppOwnedCalendars) {
                whereClause = databaseCalendarColumns.getSyncAccountType() + "<>'" + AccountManagement.getSyncAccountType() + "'";
                calCursor = GetCalendarCursor(projection, whereClause, CalendarUriExtensions.Calendars);
            }
            // moveToNext on a fresh cursor moves to the first row, so an empty result skips the
            // block. Column indices are looked up once, before the loop over the rows.
            if (calCursor != null && calCursor.moveToNext()) {
                int cId = calCursor.getColumnIndex(databaseCalendarColumns.getID());
                int cName = calCursor.getColumnIndex(databaseCalendarColumns.getName());
                int cDisplayName = calCursor.getColumnIndex(databaseCalendarColumns.getDisplayname());
                int cOwnerAccount = calCursor.getColumnIndex(databaseCalendarColumns.getOwneraccount());
                int cColor = calCursor.getColumnIndex(databaseCalendarColumns.getColor());
                int cVisible = calCursor.getColumnIndex(databaseCalendarColumns.getVisible());
                int cAccType = calCursor.getColumnIndex(databaseCalendarColumns.getSyncAccountType());
                int cAccName = calCursor.getColumnIndex(databaseCalendarColumns.getSyncAccountName());
                do {
                    String currentCalendarName = calCursor.getString(cDisplayName);
                    long id = calCursor.getLong(cId);
                    int color = calCursor.getInt(cColor);
                    boolean visible = calCursor.getInt(cVisible) != 0;
                    String name = calCursor.getString(cName);
                    String ownerAccount = calCursor.getString(cOwnerAccount);
                    String accountType = calCursor.getString(cAccType);
                    String accountName = calCursor.getString(cAccName);
                    // The display name is passed first and the plain name second, so the helper
                    // chooses between those two values for the calendar's shown name.
                    currentCalendarName = StringUtilsNew.returnFristNoneEmptyOrNull(currentCalendarName, name);
                    CalendarObject calendarObject = new CalendarObject(currentCalendarName, ownerAccount, accountType, accountName, id);
                    if (!onlyBasicInfos) {
                        // This is a separate provider query for each calendar row, which is why
                        // onlyBasicInfos exists to skip it.
                        calendarObject.setCalendarAppointmentCount(getStoredAppointmentsCountInCalendar(id));
                    }
                    calendarObject.setCalendarColor(color);
                    calendarObject.setVisible(visible);
                    availableCalender.add(calendarObject);
                } while (calCursor.moveToNext());
            }
            // The cursor is closed on the normal path here. The two catch blocks repeat the close
            // because an exception can leave this line unreached.
            if (calCursor != null && !calCursor.isClosed()) {
                calCursor.close();
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error getting android calendars!");
            if (calCursor != null && !calCursor.isClosed()) {
                calCursor.close();
            }
        } catch (Throwable th) {
            if (calCursor != null && !calCursor.isClosed()) {
                calCursor.close();
            }
            throw th;
        }
        return availableCalender;
    }

    /**
     * Returns empty for a null identifier. Otherwise it scans every calendar, not only visible
     * ones, and takes the first one that EqualsHelper.equals matches against the identifier.
     */
    public static Optional<CalendarObject> GetCalendar(CalendarIdentifier calenderIdentifier) {
        CalendarObject calendarObject = null;
        if (calenderIdentifier == null) {
            return Optional.empty();
        }
        for (CalendarObject calendarInfo : GetActiveCalendars(CalendarSelectionMode.AllCalendars)) {
            if (EqualsHelper.equals(calendarInfo, calenderIdentifier)) {
                calendarObject = calendarInfo;
                break;
            }
        }
        return Optional.of(calendarObject);
    }

    /**
     * Counts a calendar's events that are not flagged deleted and have no original id. Rows with
     * an original id, the recurrence exceptions the provider stores as separate events, are
     * excluded, so a recurring series counts once. The method returns 0 when the query yields no
     * cursor or no rows, or when it fails.
     */
    public static int getStoredAppointmentsCountInCalendar(long calendarID) {
        int appointmentsCount = 0;
        try {
            Cursor tmpCursor;
            // The id is a long concatenated straight into the SQL, so no quoting or argument
            // binding is needed.
            String whereClause = databaseAppointmentColumns.getCalendarID() + "=" + calendarID;
            whereClause = whereClause + " AND " + databaseAppointmentColumns.getDeletedFlag() + " = 0 ";
            whereClause = whereClause + " AND (" + databaseAppointmentColumns.getOriginalId() + " IS NULL OR " + databaseAppointmentColumns.getOriginalId() + "='')";
            String orderBy = "";
            String[] projection = _paramtersAppointment;
            tmpCursor = GetCalendarCursor(projection, whereClause, CalendarUriExtensions.Events, orderBy);
            if (tmpCursor != null) {
                // getCount gives the size of the whole result set, not just the current row.
                // moveToFirst failing means an empty result, and the count stays 0.
                if (tmpCursor.moveToFirst()) {
                    appointmentsCount = tmpCursor.getCount();
                }
                if (!tmpCursor.isClosed()) {
                    tmpCursor.close();
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error getting amount of appointments stored in calendar.");
        }
        return appointmentsCount;
    }

    /**
     * Looks up the event row by its _id, reads that row's calendar id and resolves it through
     * GetCalendarBasedOnCalendarId. If that calendar id is unknown, the result therefore falls
     * back to the first calendar. The method returns null when no event row exists or when the
     * query fails.
     */
    public static CalendarObject GetCalendarBasedOnEventId(long eventId) {
        CalendarObject calendar = null;
        try {
            String whereClause = databaseAppointmentColumns.getId() + "=" + eventId;
            String[] projection = _paramtersAppointment;
            Cursor calCursor = GetCalendarCursor(projection, whereClause, CalendarUriExtensions.Events);
            if (calCursor != null) {
                if (calCursor.moveToFirst()) {
                    calendar = GetCalendarBasedOnCalendarId(calCursor.getLong(calCursor.getColumnIndex(databaseAppointmentColumns.getCalendarID())));
                }
                if (!calCursor.isClosed()) {
                    calCursor.close();
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error get calendar based on event ID.");
        }
        return calendar;
    }

    /**
     * Parses the URI's last segment as the event id; for example, ".../events/17" looks up event
     * 17. A non-numeric segment is logged and leaves calendar null before it is wrapped.
     */
    public static Optional<CalendarObject> GetCalendarBasedOnEventUri(Uri eventUri) {
        if (eventUri == null) {
            return Optional.empty();
        }
        CalendarObject calendar = null;
        try {
            calendar = GetCalendarBasedOnEventId(Long.parseLong(eventUri.getLastPathSegment()));
        } catch (Exception e) {
            MyLogger.Log(e, "Error get calendar based on event URI.");
        }
        return Optional.of(calendar);
    }

    /**
     * Scans all calendars, with their event counts, for the given id. If none matches, it falls
     * back to the first calendar in the list; for example, id 9 against calendars [3, 5] returns
     * calendar 3. It returns null only when the device lists no calendars or when an exception
     * occurs.
     */
    public static CalendarObject GetCalendarBasedOnCalendarId(long calendarId) {
        CalendarObject result = null;
        try {
            List<CalendarObject> calendars = GetActiveCalendars(CalendarSelectionMode.AllCalendars);
            boolean foundCalendar = false;
            int i = 0;
            // GetActiveCalendars always returns a list, so size() is safe here. The loop has no
            // break, so the last matching entry is the one kept.
            while (i < calendars.size()) {
                if (calendars.get(i).getAndroidDBId() == calendarId) {
                    result = calendars.get(i);
                }
                i++;
            }
            if (result == null) {
                MyLogger.Log(MessageType.Info, "Configured calendar could not be found. Using default if possible.");
                if (calendars != null && calendars.size() > 0) {
                    result = calendars.get(0);
                }
                MessageType messageType = MessageType.Info;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Found default calendar:");
                if (result != null) {
                    foundCalendar = true;
                }
                stringBuilder.append(foundCalendar);
                MyLogger.Log(messageType, stringBuilder.toString());
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error get calendar based on calendar ID.");
        }
        return result;
    }

    /**
     * Returns null for a null identifier or when the read fails. Otherwise it returns the hash
     * stored for the event that matches the given URI and custom UID in that calendar.
     */
    public String ReadCalendarDatabaseAppointmentHash(Uri calendarUri, String customUID, CalendarIdentifier calenderIdentifier) {
        String hashCode = null;
        if (calenderIdentifier != null) {
            try {
                hashCode = new AndroidCalendarDatabaseAccess(calenderIdentifier).GetSpecificCalendarDatabaseAppointmentHash(calendarUri, customUID);
            } catch (Exception e) {
                MyLogger.Log(e, "Error reading hash of a specific caledar database appointment with custom uid!");
            }
        }
        return hashCode;
    }

    /**
     * Returns an empty list, never null, for a null identifier or a failed read.
     */
    public ArrayList<CalendarDatabaseAppointment> ReadAllCalendarDatabaseAppointments(CalendarIdentifier calenderIdentifier) {
        ArrayList<CalendarDatabaseAppointment> read = new ArrayList<>();
        if (calenderIdentifier != null) {
            try {
                read = new AndroidCalendarDatabaseAccess(calenderIdentifier).ReadAllCalendarDatabaseAppointments();
            } catch (Exception e) {
                MyLogger.Log(e, "Error reading all calendar database appointments!");
            }
        }
        return read;
    }

    /**
     * The target calendar comes from the WebiCal entry's assignment, or a default. When that
     * yields no calendar, nothing is imported. Errors are only logged, so the caller cannot tell
     * whether the import happened.
     */
    public void ImportAppointment(IAppointment appointment, DBWebiCalEntry webiCalEntry) {
        try {
            CalendarIdentifier calenderIdentifier = WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(webiCalEntry);
            if (calenderIdentifier != null) {
                new ImportAppointment(calenderIdentifier).Import(appointment, webiCalEntry);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error importing appointment webical!");
        }
    }

    /**
     * Same calendar choice as the single import. The parent's URI, appointment and id are passed
     * through so that the import can tie the child event to its parent.
     */
    public void ImportAppointment(IAppointment appointment, DBWebiCalEntry webiCalEntry, Uri parentUri, IAppointment parentAppointment, long parentId) {
        try {
            CalendarIdentifier calenderIdentifier = WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(webiCalEntry);
            if (calenderIdentifier != null) {
                new ImportAppointment(calenderIdentifier).Import(appointment, webiCalEntry, parentUri, parentAppointment, parentId);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error importing appointment child webical!");
        }
    }

    /**
     * Passes the attendee and the URI of its appointment to ImportAttendee. Any failure is logged
     * and not rethrown.
     */
    public void ImportAttendee(IAttendeeVEVENT attendee, Uri appointmentUri) {
        try {
            new ImportAttendee().Import(attendee, appointmentUri);
        } catch (Exception e) {
            MyLogger.Log(e, "Error importing attendee!");
        }
    }

    public void ImportOrganizer(IOrganizer organizer, Uri appointmentUri) {
        try {
            new ImportOrganizer().Import(organizer, appointmentUri);
        } catch (Exception e) {
            MyLogger.Log(e, "Error importing organizer!");
        }
    }

    /**
     * The appointment's start and end times are passed along with the alarm to ImportVAlarm.
     */
    public void ImportVAlarm(IVAlarm valarm, Uri appointmentUri, DateBase startTime, DateBase endTime) {
        try {
            new ImportVAlarm().Import(valarm, appointmentUri, startTime, endTime);
        } catch (Exception e) {
            MyLogger.Log(e, "Error importing valarm!");
        }
    }

    /**
     * Removes the appointment first, then each child recursively, then this appointment's alarms,
     * attendees and organizer; each child's own related rows are removed by its recursive call. A
     * throw inside the try skips any remaining children, but the related-row removal below still
     * runs. appDBAppointment must not be null, because it is dereferenced after the try with no
     * catch around it.
     */
    public void RemoveAppointment(AppDBAppointment appDBAppointment) {
        int i = 0;
        try {
            new RemoveAppointment().Remove(appDBAppointment);
            if (appDBAppointment.getHasChildAppointments()) {
                for (AppDBAppointment childAppDBAppointment : appDBAppointment.getChildAppointments()) {
                    RemoveAppointment(childAppDBAppointment);
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error removing appointment!");
        }
        // Each RemoveVAlarm, RemoveAttendee and RemoveOrganizer call catches its own exceptions,
        // so one failed row does not stop the removal of the rest.
        if (appDBAppointment.get_hasDatabaseVAlarm()) {
            for (int i2 = 0; i2 < appDBAppointment.get_databaseVAlarms().size(); i2++) {
                RemoveVAlarm(appDBAppointment.get_databaseVAlarms().get(i2));
            }
        }
        if (appDBAppointment.get_hasDatabaseAttendees()) {
            while (i < appDBAppointment.get_DatabaseAttendees().size()) {
                RemoveAttendee(appDBAppointment.get_DatabaseAttendees().get(i));
                i++;
            }
        }
        if (appDBAppointment.get_hasDatabaseOrganizer()) {
            RemoveOrganizer(appDBAppointment.get_DatabaseOrganizer());
        }
    }

    /**
     * Chooses the calendar the same way as ImportAppointment. No calendar means no update, and
     * errors are only logged.
     */
    public void UpdateAppointment(IAppointment appointment, DBWebiCalEntry webiCalEntry) {
        try {
            CalendarIdentifier calenderIdentifier = WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(webiCalEntry);
            if (calenderIdentifier != null) {
                new UpdateAppointment(calenderIdentifier).Update(appointment, webiCalEntry);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error occurred updating a appointment!");
        }
    }

    public void RemoveAttendee(DatabaseAttendee attendee) {
        try {
            new RemoveAttendee().Remove(attendee);
        } catch (Exception e) {
            MyLogger.Log(e, "Error occurred removing attendee!");
        }
    }

    /**
     * organizerUri identifies the organizer row to change and appointmentUri its event. Both are
     * passed unchanged to UpdateOrganizer.
     */
    public void UpdateOrganizer(IOrganizer organizer, Uri organizerUri, Uri appointmentUri) {
        try {
            new UpdateOrganizer().Update(organizer, organizerUri, appointmentUri);
        } catch (Exception e) {
            MyLogger.Log(e, "Error occurred updating a organizer!");
        }
    }

    public void RemoveOrganizer(DatabaseOrganizer dbOrganizer) {
        try {
            new RemoveOrganizer().Remove(dbOrganizer);
        } catch (Exception e) {
            MyLogger.Log(e, "Error occurred removing organizer!");
        }
    }

    /**
     * Mirrors ImportVAlarm, with alarmUri naming the existing alarm row to update.
     */
    public void UpdateVAlarm(IVAlarm vAlarm, Uri alarmUri, Uri appointmentUri, DateBase startTime, DateBase endTime) {
        try {
            new UpdateVAlarm().Update(vAlarm, alarmUri, appointmentUri, startTime, endTime);
        } catch (Exception e) {
            MyLogger.Log(e, "Error occurred updating a valarm!");
        }
    }

    public void RemoveVAlarm(DatabaseVAlarm dbVAlarm) {
        try {
            new RemoveVAlarm().Remove(dbVAlarm);
        } catch (Exception e) {
            MyLogger.Log(e, "Error occurred removing valarm!");
        }
    }

    /**
     * Deletes one calendar's non-recurring events, meaning those with an empty or null rrule and
     * rdate, that ended before olderThen. It returns the provider's count of deleted rows, or 0
     * when either argument is null or the delete fails.
     */
    public int RemoveOldAppointments(CalendarIdentifier planedCalendar, Date olderThen) {
        int valuesDeleted = 0;
        try {
            if (planedCalendar == null || olderThen == null) {
                MyLogger.Info("Calendar or olderThen was null by cleaning up calendarsg!");
            } else {
                IDatabaseAppointmentsColumns db = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();
                // Recurring events are kept whatever their end, because their series may still
                // produce future instances. The calendar id is concatenated into the SQL while the
                // other three values are bound through the ? placeholders.
                String condition = "( " + db.getRrule() + " IS NULL OR " + db.getRrule() + " = ? ) AND ( " + db.getRdate() + " IS NULL OR " + db.getRdate() + " = ? ) AND ";
                condition = (condition + db.getDtend() + " < ?") + " AND " + db.getCalendarID() + " = " + planedCalendar.getAndroidDBId();
                // Bound in placeholder order: an empty rrule, an empty rdate, then the cut-off in
                // epoch milliseconds. For example, olderThen.getTime() = 1000 deletes events with
                // dtend below 1000.
                String[] args = new String[]{"", "", String.valueOf(olderThen.getTime())};
                // The URI is first prepared for the calendar's user and then for the sync adapter,
                // and this order is kept because the second call receives the output of the first.
                Uri deleteUri = AccountManagement.PrepareUriForUser(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events), planedCalendar);
                deleteUri = AccountManagement.PrepareUriForSyncAdapter(deleteUri);
                valuesDeleted = AppState.getInstance().getApplicationContext().getContentResolver().delete(deleteUri, condition, args);
                MyLogger.Info("Deleted " + valuesDeleted + " events during calendar " + planedCalendar + " clean up! Older then:" + olderThen);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "There was an error during cleaning up calendars!");
        }
        return valuesDeleted;
    }

    /**
     * Creates a new calendar with the source's name, color and owner, exports the source's
     * appointments, and imports them into the new calendar. If the export reports errors or finds
     * nothing, the method returns after the new calendar has been created, leaving that calendar
     * empty.
     */
    public void cloneCalendar(CalendarObject clonedCalendar) {
        try {
            if (clonedCalendar == null) {
                MyLogger.Info("Calendar or was null by clone calendar!");
                return;
            }
            CalendarObject calendar = CreateCalendar(clonedCalendar.getName(), clonedCalendar.getCalendarColor(), clonedCalendar.getCalendarOwnerMailAddress());
            if (calendar == null) {
                MyLogger.Info("Calendar clone was not correctly generated!");
                return;
            }
            // The export runs on the source calendar and tries to express times in the device's
            // local time zone.
            SingleValueResult<List<ExportResult>> appointments = new ExportAppointmentSync().exportAppointmentForSync(clonedCalendar, null, false, true, ExportAppointmentSync.ExportTimezone.TryUsingDeviceLocalTimezone);
            if (appointments.haveErrorsOccured() || !appointments.hasValue()) {
                MyLogger.Info("Calendar reading for clone recognized errors or did not find any appointments!");
                return;
            }
            for (ExportResult currentAppointment : appointments.getResult()) {
                // Gives every exported event container a new random UID before the import, so the
                // copies do not carry the same UIDs as the source events.
                UIDAccessHelper.AssignRandomUID(currentAppointment.getvEventContainer());
            }
            ImportManagement.ImportOrUpdateCalendarsWithoutWebiCal(ExportHelper.ConvertExportResultToCalendar(appointments.getResult()), calendar, true, true);
        } catch (Exception e) {
            MyLogger.Log(e, "There was an error during cloning a calendar!");
        }
    }

    /**
     * Re-points each non-deleted parent and child event of fromCalendar at toCalendar by rewriting
     * its calendar id. This method has no try/catch, so a provider error propagates to the caller
     * and can leave the events only partly moved.
     */
    public void MoveAppointments(CalendarIdentifier fromCalendar, CalendarIdentifier toCalendar) {
        if (fromCalendar == null || toCalendar == null) {
            MyLogger.Info("From or to was null by move appointments!");
            return;
        }
        DatabaseAppointmentsColumnsFactory appointmentsColumnsFactory = new DatabaseAppointmentsColumnsFactory();
        // The URIs come back as a HashSet, so each event row is updated exactly once even when it
        // is collected both as a parent and as a child.
        SingleValueResult<HashSet<Uri>> values = new AppointmentFlagHandling().CreateParentANDChildAppointmentUriListNotDeleted(fromCalendar);
        if (values.haveErrorsOccured()) {
            MyLogger.Info("Error recognized during the appointment list creation, skipping moving!");
        } else if (values.hasValue()) {
            ContentValues updateValues = new ContentValues();
            updateValues.put(appointmentsColumnsFactory.GetDatabaseAppointmentsColumns().getCalendarID(), Long.valueOf(toCalendar.getAndroidDBId()));
            Iterator<Uri> it = values.getResult().iterator();
            while (it.hasNext()) {
                AppState.getInstance().getApplicationContext().getContentResolver().update(it.next(), updateValues, null, null);
            }
        } else {
            MyLogger.Info("No list was assigned to the appointment list for moving");
        }
    }

    /**
     * Deletes every non-deleted event of the calendar one URI at a time and reports progress after
     * each. For example, three URIs produce notifications (3, 1), (3, 2) and (3, 3). An exception
     * stops the loop, and the events already removed stay removed.
     */
    public void clearCalendar(CalendarIdentifier calendar) {
        try {
            if (calendar == null) {
                MyLogger.Info("Calendar or was null by clean calendar!");
                return;
            }
            SingleValueResult<HashSet<Uri>> values = new AppointmentFlagHandling().CreateParentANDChildAppointmentUriListNotDeleted(calendar);
            if (values.haveErrorsOccured()) {
                MyLogger.Info("Error recognized during the appointment list creation, skipping calendar clear!");
            } else if (values.hasValue()) {
                int index = 1;
                int amountToDelete = values.getResult().size();
                Iterator<Uri> it = values.getResult().iterator();
                while (it.hasNext()) {
                    Uri currentUri = it.next();
                    // Attendees, organizer and alarms are removed before the event row itself,
                    // while the event's URI still identifies them.
                    RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(currentUri);
                    RemoveAndroidDBEntry.RemoveAppointment(currentUri, RemoveStyle.RemoveWithChildsAsAUser);
                    SimpleOperationInfoNotifications.PUBLISH.NotifyUserAboutRemoveState(amountToDelete, index);
                    index++;
                }
            } else {
                MyLogger.Info("No list was assigned to the appointment list for calendar clear");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "There was an error during clearing a calendar!");
        }
    }

    /**
     * Clears the deleted flag on every event of the calendar that has it set, writing through a
     * sync-adapter URI. The calendar id is bound as the selection argument. The number of restored
     * rows is only logged.
     */
    public void revokeDeletedAppointments(CalendarIdentifier calendar) {
        try {
            if (calendar == null) {
                MyLogger.Info("Calendar or was null by reverting deleted flag!");
                return;
            }
            DatabaseAppointmentsColumnsFactory appointmentsColumnsFactory = new DatabaseAppointmentsColumnsFactory();
            String exportedCalendarSelection = appointmentsColumnsFactory.GetDatabaseAppointmentsColumns().getCalendarID() + " = ? AND " + appointmentsColumnsFactory.GetDatabaseAppointmentsColumns().getDeletedFlag() + " <> 0";
            String[] exportedCalendarIdArray = new String[]{Long.toString(calendar.getAndroidDBId())};
            Uri exportedCalendarUri = AccountManagement.PrepareUriForSyncAdapter(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events));
            ContentValues contentValues = new ContentValues();
            contentValues.put(appointmentsColumnsFactory.GetDatabaseAppointmentsColumns().getDeletedFlag(), "0");
            int updateCount = AppState.getInstance().getApplicationContext().getContentResolver().update(exportedCalendarUri, contentValues, exportedCalendarSelection, exportedCalendarIdArray);
            MyLogger.Info("Reverted deleted flag from appointments count:" + updateCount);
        } catch (Exception e) {
            MyLogger.Log(e, "There was an error during reverting deleted flag!");
        }
    }

    /**
     * Queries the appointment's stored system URI for its deleted flag. It returns true when the
     * row exists and the flag is 0. It returns false when there is no cursor, no row, a non-zero
     * flag, or an exception outside the flag read. appDBAppointment must not be null.
     */
    public boolean CheckIfAppointmentIsStoredOnTheDevice(AppDBAppointment appDBAppointment) {
        IDatabaseAppointmentsColumns db = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();
        Cursor calCursor = GetCalendarCursor(new String[]{db.getDeletedFlag()}, appDBAppointment.GetSystemLocationUri());
        boolean isOnDevice = true;
        if (calCursor != null) {
            try {
                if (calCursor.moveToFirst()) {
                    int isDeleted;
                    try {
                        isDeleted = calCursor.getInt(calCursor.getColumnIndex(db.getDeletedFlag()));
                    } catch (Exception e) {
                        // an unreadable deleted flag still counts the appointment as stored
                        MyLogger.Log(e, "Error checking if appointment is stored on the device!");
                        calCursor.close();
                        return isOnDevice;
                    }
                    // A row that still exists but carries the deleted flag is treated as absent,
                    // and control falls through to the false result below.
                    if (isDeleted != 0) {
                        MyLogger.Log(MessageType.Debug, "Appointment has been deleted (based on deleted flag) but could found on the device anyway.");
                    } else {
                        if (calCursor != null) {
                            calCursor.close();
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                MyLogger.Log(e, "Error checking if appointment is stored on the device!");
                isOnDevice = false;
            } catch (Throwable th) {
                if (calCursor != null) {
                    calCursor.close();
                }
                throw th;
            }
        }
        // Reached for a null cursor, an empty result, a set deleted flag, or a caught exception;
        // all of these report the appointment as not on the device.
        isOnDevice = false;
        if (calCursor != null) {
            calCursor.close();
        }
        return isOnDevice;
    }

    /**
     * Returns true only when the appointment's UID is already in the app database and the matching
     * event still exists, unflagged, on the device. For example, an unknown UID returns false
     * without touching the provider. appointment must not be null.
     */
    public boolean CheckIfAppointmentNeedsToBeUpdated(IAppointment appointment) {
        AppDBAppointment dbAppointment = new AppDatabaseAccess().CheckIfAppointmentUIDisAlreadyInTheDB(appointment.get_UID());
        if (dbAppointment == null || !CheckIfAppointmentIsStoredOnTheDevice(dbAppointment)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the same static array used by the event count and the event-to-calendar lookup. No
     * copy is made, so any change to the returned array reaches those queries.
     */
    protected String[] getParameterAppointments() {
        return _paramtersAppointment;
    }
}
