/*
 * Keeps the calendar details of WebiCal configurations so that a configuration whose device
 * calendar has vanished can be given a new one. store saves the name, color and owner mail of each
 * assigned calendar into a ValueStorageHelper bucket, keyed by the configuration's database id.
 * restore looks for configurations that now have no assigned calendar but still have saved data.
 * For each, it clones the configuration under a new name and creates a new calendar from the saved
 * values. It then drops the saved keys, inserts the clone and deactivates the original.
 * storeAndRestoreWebiCalCalendarData runs store and then restore on the same list, and both lock
 * on the same object.
 */
package com.misario.calendarmanagement;

import com.baseclass.CloneHelper;
import com.misario.androidaccounts.AccountManagement;
import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.misario.notifications.appinternal.AppNotificationTypes;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.belrivio.Notification;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.notifications.ENotficatonTypes;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class RestoreDeletedWebicalCalendars {
    /**
     * Names the storage bucket and is also the lock object for store and restore, so the two never
     * touch the bucket at once within this process.
     */
    private static final String valueStoreBucket = "RestoreDeletedWebicalCalendars";

    /**
     * Appends the restore suffix and a running count. A name with no suffix gets count 1: "Home"
     * becomes "Home" + suffix + " 1". An empty or null name gives just the suffix and " 1". If the
     * name already holds the suffix and digits follow, as in "Home" + suffix + " 2", the text up
     * to the suffix is kept and the count goes up, giving "Home" + suffix + " 3". On any exception
     * the input is returned unchanged.
     */
    private static String getNewName(String newCalendarName) {
        try {
            String baseName = newCalendarName;
            if (StringUtilsNew.IsNullOrEmpty(baseName)) {
                baseName = "";
            }
            String nameExtension = DisplayHelper.HELPER.GetStringForId(R.string.RestoredConfigNameExtension);
            int newCount = 1;
            // Finds the last occurrence, so for a name restored several times only the final
            // suffix and its count are replaced. A result of -1 means no suffix, which keeps the
            // count at 1.
            int extensionStartIndex = StringUtilsNew.FindLastOccurrence(baseName, nameExtension);
            if (extensionStartIndex != -1) {
                String postNameExtensionPart = baseName.substring(extensionStartIndex);
                String possibleCount = StringUtilsNew.preserveOnlyDigitsAnd(postNameExtensionPart);
                if (!StringUtilsNew.IsNullOrEmpty(possibleCount)) {
                    // A count too large for an int throws here, and the catch then returns the
                    // original name.
                    newCount = Integer.parseInt(possibleCount) + 1;
                    baseName = baseName.substring(0, extensionStartIndex);
                }
            }
            newCalendarName = baseName + nameExtension + " " + newCount;

        } catch (Exception e) {
            MyLogger.Log(e, "Error creating new name for server configuration storage restore");
        }

        return newCalendarName;
    }

    private static ValueStorageHelper getStorage() {
        return new ValueStorageHelper(AppState.getInstance().getApplicationContext(), valueStoreBucket);
    }

    /**
     * Turns off the given entry's configuration only when it has no assigned calendar, and writes
     * that change back to the database.
     */
    private static void disableConfigWithoutCalendar(DBWebiCalEntry entry) {
        if (entry != null && entry.getHasWebiCal() == false) {
            return;
        }
        WebiCal config = entry.getWebiCal();
        if (config.get_hasAssignedCalendar()) {
            return;
        }
        config.set_active(EComplexConfigActive.NotActive);
        new AppWebiCalDatabaseAccessLegacy().UpdateWebIcalDatabase(entry);
    }

    /**
     * Returns true when at least one configuration was restored during this call. An exception
     * ends the loop early and skips the summary notification. It still returns true if some
     * entries were restored before it.
     */
    private static boolean restore(List<DBWebiCalEntry> dbEntries) {
        boolean calendarRestored = false;
        try {
            // All steps on the storage bucket happen under the shared lock.
            synchronized (valueStoreBucket) {
                ValueStorageHelper storage = getStorage();
                if (!ListHelper.HasValues(dbEntries)) {
                    return false;
                }
                List<String> restoredWebiCalConfigs = new ArrayList<String>();
                String newCalendarName = "";
                for (DBWebiCalEntry current : dbEntries) {
                    // Entries without a defined database id have no storage keys, so they are
                    // skipped.
                    if (DatabaseId.isDefined(current.getDatabaseId()) == false) {
                        continue;
                    }
                    int calIdFromDatabase = current.getDatabaseId().GetId();
                    WebiCal currentWebICalConfig = current.getWebiCal();
                    if (currentWebICalConfig == null) {
                        continue;
                    }
                    // A configuration that still has its calendar needs no restore. This also
                    // skips any entry that store has just saved in this same call.
                    if (currentWebICalConfig.get_hasAssignedCalendar()) {
                        continue;
                    }
                    // Only the name key is checked. The color and owner keys are written together
                    // with it by store, and all three are deleted together below.
                    if (!storage.hasKey(DataEntryKey.CalName.getIdentifier(calIdFromDatabase))) {
                        continue;
                    }
                    AccountManagement.CreateDummySyncAccount();
                    // The clone becomes the new configuration, and the original entry is left in
                    // place to be deactivated later.
                    WebiCal newConfig = CloneHelper.deepClone(currentWebICalConfig);
                    newConfig.resetVolatileInformation();
                    String newWebiCalConfigName = newConfig.getConfigName();
                    newWebiCalConfigName = StringUtilsNew.ReturnStringOrNothing(newWebiCalConfigName);
                    // The list keeps the name before the suffix is added, so the summary message
                    // shows the names the user knows.
                    restoredWebiCalConfigs.add(newWebiCalConfigName);
                    newWebiCalConfigName = getNewName(newWebiCalConfigName);
                    newConfig.set_name(newWebiCalConfigName);

                    int foundCalendarColor = storage.getInteger(DataEntryKey.CalColor.getIdentifier(calIdFromDatabase));
                    // The new calendar also gets a suffixed name, so it differs from the name of
                    // the calendar that was lost.
                    newCalendarName = getNewName(storage.getString(DataEntryKey.CalName.getIdentifier(calIdFromDatabase)));
                    newConfig.set_assignedCalendar(DeviceCalendarInteraction.CreateCalendar(newCalendarName, foundCalendarColor, storage.getString(DataEntryKey.CalOwner.getIdentifier(calIdFromDatabase))));
                    // Removing the saved data means a later run won't restore the same
                    // configuration again from this data.
                    storage.deleteKey(DataEntryKey.CalColor.getIdentifier(calIdFromDatabase));
                    storage.deleteKey(DataEntryKey.CalName.getIdentifier(calIdFromDatabase));
                    storage.deleteKey(DataEntryKey.CalOwner.getIdentifier(calIdFromDatabase));
                    AppWebiCalDatabaseAccessLegacy webiCalConfigSaver = new AppWebiCalDatabaseAccessLegacy();
                    webiCalConfigSaver.InsertWebIcalDatabase(newConfig);

                    // Deactivates the original entry. Its calendar is gone and the clone now holds
                    // the new one.
                    disableConfigWithoutCalendar(current);
                    calendarRestored = true;

                    MyLogger.Info("Restored webical calendar for:" + newConfig.getConfigName() + " With calendar:" + newCalendarName);
                    AppOperationNotificationPublisher.PUBLISH().publishNotification(new Notification(AppNotificationTypes.RestoringWebiCalCalendar));
                }
                // One system notification is shown per run, listing every restored configuration
                // name joined by ", ".
                if (calendarRestored) {
                    String concatedWebiCalConfigs = StringUtilsNew.ConcatRows(restoredWebiCalConfigs, ", ");
                    String messageText = DisplayHelper.HELPER.GetStringForId(R.string.CalendarRestoredNotification);
                    messageText = String.format(messageText, concatedWebiCalConfigs);
                    AndroidNotificationHelper.DisplayNotification(DisplayHelper.HELPER.GetStringForId(R.string.NotificationCalendarRestoredTitle), messageText, ENotficatonTypes.Issues);
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error restoring deleted calendars for webicals");
        }

        return calendarRestored;
    }

    /**
     * Writes a new snapshot over any saved data for each entry that has an assigned calendar.
     * Entries without a defined id, without a configuration or without a calendar are left out,
     * and so are hash-comparison calendars.
     */
    private static void store(List<DBWebiCalEntry> dbEntries) {
        try {
            synchronized (valueStoreBucket) {
                ValueStorageHelper storage = getStorage();
                if (!ListHelper.HasValues(dbEntries)) {
                    return;
                }
                String calendarName = "";
                int calendarColor = 0;
                for (DBWebiCalEntry current : dbEntries) {
                    if (DatabaseId.isDefined(current.getDatabaseId()) == false) {
                        continue;
                    }
                    int calIdFromDatabase = current.getDatabaseId().GetId();
                    WebiCal currentWebICalConfig = current.getWebiCal();
                    if (currentWebICalConfig == null) {
                        continue;
                    }
                    if (currentWebICalConfig.get_hasAssignedCalendar() == false) {
                        continue;
                    }
                    CalendarObject assignedCalendar = currentWebICalConfig.get_assignedCalendar();
                    if (assignedCalendar.getUpdateDetectionMode() == CalendarEntryUpdateDetection.HashComparison) {
                        // Only calendars that use sync flags are stored for a later restore
                        continue;
                    }
                    calendarName = assignedCalendar.getName();
                    calendarColor = assignedCalendar.getCalendarColor();
                    String calendarOwnerMail = assignedCalendar.getCalendarOwnerMailAddress();
                    // The three values for one id are always written together, which restore
                    // relies on when it checks only the name key.
                    storage.setInteger(DataEntryKey.CalColor.getIdentifier(calIdFromDatabase), Integer.valueOf(calendarColor));
                    storage.setString(DataEntryKey.CalName.getIdentifier(calIdFromDatabase), calendarName);
                    storage.setString(DataEntryKey.CalOwner.getIdentifier(calIdFromDatabase), calendarOwnerMail);
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error storeing calendars for webicals to later restore them if necessary");
        }
    }

    /**
     * Calls store before restore. store saves only configurations that still have a calendar, and
     * restore acts only on those without one. As a result, restore works from data saved on
     * earlier runs. Exceptions are logged and not passed on.
     */
    public static void storeAndRestoreWebiCalCalendarData(List<DBWebiCalEntry> dbEntries) {
        try {
            AppOperationNotificationPublisher.PUBLISH().publishNotification(new Notification(AppNotificationTypes.CheckForTheNeedToRestoreWebiCal));
            store(dbEntries);
            boolean calendarsRestored = restore(dbEntries);
            if (calendarsRestored) {
                MyLogger.Info("Some webical calendars were found to be deleted and were restored!");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error during store and restore of WebiCal calendars.");
        }
    }

    /**
     * Kinds of calendar data kept per configuration in the storage bucket.
     */
    private enum DataEntryKey {
        CalName("dataEntryCalName"),
        CalColor("dataEntryCalColor"),
        CalOwner("dataEntryCalOwner");

        private final String keyIdentifier;

        private DataEntryKey(String keyIdentifier) {
            this.keyIdentifier = keyIdentifier;
        }

        /**
         * Joins the database id and the key name, e.g. id 42 gives "42|dataEntryCalName".
         */
        public String getIdentifier(int currentId) {
            return currentId + "|" + keyIdentifier;
        }

    }
}
