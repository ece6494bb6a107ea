/*
 * Creates one database adapter reflectively and hands it out to one user at a time through an
 * AutoResetEvent. Callers must pair each AcquireDatabaseAccess with a ReleaseDatabase, since
 * Acquire waits on the event and Release sets it.
 */
package com.misario.appdatabase.access;

import android.content.Context;

import com.misario.appstate.AppState;
import com.galsaRo.MyLogger;
import com.threading.AutoResetEvent;

public class DBAccessManager<T extends AppDatabase> {

    private AppDatabase database = null;
    /**
     * Constructed with true so the first AcquireDatabaseAccess does not have to wait.
     */
    private final AutoResetEvent lockObject = new AutoResetEvent(true);

    public DBAccessManager(Class<? extends AppDatabase> newInstance)
    {
        if (database == null)
        {
            try {
                // The adapter class must have a public constructor taking a Context; otherwise the
                // error is logged and database stays null.
                database = newInstance.getConstructor(Context.class).newInstance(AppState.getInstance().getApplicationContext());
            } catch (Exception e) {
                MyLogger.Log(e, "Error creating DB instance! Class:" + newInstance.getCanonicalName());
            }
        }
    }

    public T AcquireDatabaseAccess()
    {
        try {
            lockObject.waitOne();
        } catch (Exception e) {
            MyLogger.Log(e,"Error acquiring database!");
        }
        // Opens the adapter on every acquire and casts the result to the manager's type parameter.
        return (T)database.open();
    }

    public void ReleaseDatabase()
    {
        try {
            lockObject.set();
        } catch (Exception e) {
            MyLogger.Log(e,"Error acquiring database!");
        }
    }

}
