/*
 * Reads and writes WebiCal entries through one adapter per instance, guarding most adapter calls
 * with a lock shared by every instance. Lookups by id, by calendar and by URL fragment log
 * failures and return an empty list or null instead of throwing. Writes that change stored entries
 * schedule a backup afterwards, whether or not the write succeeded. Deactivation works from the
 * entries held in the settings rather than a fresh query, and saves each changed entry back
 * through the update path.
 */
package com.misario.appdatabase.access;

import com.misario.appdatabase.DBAdapterWebiCals;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.backup.AppBackupAgent;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.draritra.DatabaseId;

import java.util.ArrayList;
import java.util.List;

public class AppWebiCalDatabaseAccessLegacy {

    /**
     * Static, so all instances of this class serialize on the same monitor even though each holds
     * its own adapter.
     */
    private static final Object
                lockWebIcalsDB = new Object();
    private DBAdapterWebiCals _dBAdapterWebIcals = null;

    public AppWebiCalDatabaseAccessLegacy() {
        this._dBAdapterWebIcals = new DBAdapterWebiCals(AppState.getInstance().getApplicationContext());
    }

    /**
     * A null calendar deactivates only entries with no assigned calendar; a non-null one
     * deactivates entries assigned to an equal calendar. Any exception ends the loop, so later
     * entries stay unchanged.
     */
    public void DeactivatePrimaryWebiCalsForSpecificCalendar(CalendarIdentifier onlyForThisCalendar)
    {
        try {
            synchronized (lockWebIcalsDB) {
                ArrayList<DBWebiCalEntry> webicals = AppState.getInstance().getSettings().GetDefinedWebIcals();
                for (int i = 0; i < webicals.size(); i++) {
                    DBWebiCalEntry currentCal = webicals.get(i);
                    if (!currentCal.getHasWebiCal()) continue;//ignore entries without a WebiCal
                    WebiCal cal = currentCal.getWebiCal();

                    if (cal.get_hasAssignedCalendar())
                    {
                        if (cal.get_assignedCalendar().equals(onlyForThisCalendar))
                        {
                            cal.DeactivatePrimary();
                            // Re-enters the same monitor, which Java allows because the current
                            // thread already holds it.
                            UpdateWebIcalDatabase(currentCal);
                            continue;
                        }
                    }
                    else
                    {
                        if (onlyForThisCalendar == null)
                        {
                            cal.DeactivatePrimary();
                            UpdateWebIcalDatabase(currentCal);

                        }
                    }
                }// end for:iterate webicals

            }// end synchronized
        }
        catch (Exception e) {
            MyLogger.Log(e,"Error deactivating primary webicals.");
        }
    }

    /**
     * Returns an empty list when the query throws.
     */
    public List<DBWebiCalEntry> GetAllWebiCalsDatabase()
    {
        List<DBWebiCalEntry> retValue = new ArrayList<>();
        try {
            synchronized (lockWebIcalsDB) {
                _dBAdapterWebIcals.open();
                retValue = _dBAdapterWebIcals.GetAllWebICals();
            }
        } catch (Exception e) {
            MyLogger.Log(e,"Error getting all webicals from DB.");
        }

        return retValue;
    }

    /**
     * Returns null when the query throws, and otherwise whatever the adapter returns for that id.
     */
    public DBWebiCalEntry GetWebIcalsDatabase(long databaseId)
    {
        DBWebiCalEntry retValue= null;

        try {
            synchronized (lockWebIcalsDB) {
                _dBAdapterWebIcals.open();
                retValue = _dBAdapterWebIcals.GetDatabaseWebIcalForId(databaseId);
            }
        } catch (Exception e) {
            MyLogger.Log(e,"Error getting webical from DB for id.");
        }

        return retValue;

    }

    public List<DBWebiCalEntry> getWebicalsWithsUrlContains(String searchAfterUrlPart) {
        List<DBWebiCalEntry> retValue = new ArrayList<>();
        try {
            synchronized (lockWebIcalsDB) {
                // quotes are doubled so the search text cannot break out of the SQL literal
                String whereStatement = "Uri LIKE '%" + String.valueOf(searchAfterUrlPart).replace("'", "''") + "%'";
                // Empty because the value is already written into the clause.
                String[] whereParameters = new String[]{};
                _dBAdapterWebIcals.open();
                retValue = _dBAdapterWebIcals.GetAllWebICals(whereStatement,whereParameters);
            }
        }
        catch (Exception e) {
            MyLogger.Log(e,"Error getting webicals with specific url part from DB:"+searchAfterUrlPart);
        }
        return retValue;
    }

    /**
     * Inserts a WebiCal into the database
     * @return The databaseid for this WebiCal for set this in the DBWebiCalEntry
     */
    public DatabaseId InsertWebIcalDatabase(WebiCal webIcal)
    {
        // If the insert throws, the default DatabaseId is returned; the backup is still scheduled
        // in finally.
        DatabaseId retValue = new DatabaseId();
        try {
            _dBAdapterWebIcals.open();
            retValue = new DatabaseId(_dBAdapterWebIcals.InsertWebIcal(webIcal));
        } catch (Exception e) {
            MyLogger.Log(e,"Error inserting webical into DB.");
        }
        finally {
            AppBackupAgent.getInstance().sheduleChangesForBackup();
        }

        return retValue;
    }

    /**
     * True only for two or more users; a null identifier gives an empty list and therefore false.
     */
    public boolean isThisCalendarUsedByMultipleWebiCals(CalendarIdentifier identifier) {
        List<DBWebiCalEntry> usedInWebicals = WhichWebiCalsUseThisCalendar(identifier);
        return usedInWebicals.size() > 1;
    }

    public void RemoveWebIcalDatabase(final DBWebiCalEntry _webIcalUriAndroid)
    {
        if (_webIcalUriAndroid == null)
            return;

        try {
            synchronized (lockWebIcalsDB) {
                _dBAdapterWebIcals.open();
                _dBAdapterWebIcals.RemoveWebIcal(_webIcalUriAndroid.getDatabaseId());
            }
        } catch (Exception e) {
            MyLogger.Log(e,"Error removing database webical from DB.");
        }

    }

    /**
     * Loads all entries, then removes only the first whose WebiCal equals the given one. The lock
     * is taken separately for the load and the removal, not held across both.
     */
    public void RemoveWebIcalDatabase(WebiCal webIcalObject)
    {
        try {
            List<DBWebiCalEntry> allWebicals = GetAllWebiCalsDatabase();
            for (int i = 0; i < allWebicals.size(); i++)
            {
                DBWebiCalEntry current = allWebicals.get(i);
                if (current.getWebiCal().equals(webIcalObject))
                {
                    RemoveWebIcalDatabase(current);
                    return;
                }
            }

        } catch (Exception e) {
            MyLogger.Log(e,"Error removing webical from database.");
        }
    }

    /**
     * The backup is scheduled in finally, so it happens even when the update throws.
     */
    public void UpdateWebIcalDatabase(final DBWebiCalEntry webIcal)
    {

        try {
            synchronized (lockWebIcalsDB) {
                _dBAdapterWebIcals.open();
                _dBAdapterWebIcals.UpdateWebIcal(webIcal);
            }
        } catch (Exception e) {
            MyLogger.Log(e,"Error updating database webical from DB.");
        }
        finally {
            AppBackupAgent.getInstance().sheduleChangesForBackup();
        }


    }


    /**
     * Matches on the calendar's Android database id. The adapter's list is returned only when
     * ListHelper.HasValues accepts it; otherwise the fresh empty list is returned.
     */
    public List<DBWebiCalEntry> WhichWebiCalsUseThisCalendar(CalendarIdentifier _androidDBId)
    {
        List<DBWebiCalEntry> retValue = new ArrayList<>();
        if (_androidDBId == null)
            return retValue;
        try {
            synchronized (lockWebIcalsDB) {
                _dBAdapterWebIcals.open();
                List<DBWebiCalEntry> wbicals = _dBAdapterWebIcals.GetDatabaseWebiCalForCalendarDBId(_androidDBId.getAndroidDBId());
                if (ListHelper.HasValues(wbicals))
                    retValue = wbicals;
            }
        }
        catch (Exception e) {
            MyLogger.Log(e,"Error checking if a calendar has already a WebiCal assigned.");
        }
        return retValue;
    }

}
