package com.valvolia.autosync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

/***************************************************************************
 ***************************************************************************
 *
 * @summary: Basic class that extends the Androids normal Service class and
 *           manages a wake lock to keep the service running.
 *
 */
public abstract class BaseService extends Service {

    private PowerManager.WakeLock _wakeLock = null;

    /**
     * Create a new power lock in order to get the service to stay awake.
     */
    protected void CreateWakeLock()
    {
        if(this._wakeLock == null){
            final String wakeLockName = "AutoSyncWakeLock";
            PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            this._wakeLock = mgr.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);
        }
    }

    /**
     * Shut down of the service.
     *
     * @param intent
     *          The intend that was given to this service. means the intend
     *          that fired to start the service.
     */
    protected abstract void ShutDown(final Intent intent);


    // *******************
    // LIFECICLE METHODS
    // *******************

    @Override
    public void onCreate(){
        super.onCreate();

        updateAppState();

        // Init the data parser, the logger and UncoughtExceptionHandler
        initDataParserLoggerAndUncoughtExceptionHandler();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        super.onStartCommand(intent, flags, startId);

        RequestWakeLock();

        updateAppState();

        return START_STICKY;
    }


    /**
     * Release the wakelock and let the system do what it want
     */
    protected void ReleaseWakeLock() {
        try {

            if (this._wakeLock != null
                    && this._wakeLock.isHeld()) {
                this._wakeLock.release();
                MyLogger.Log(MessageType.Debug, "Released wakelock");
            }
            else
            {
                MyLogger.Log(MessageType.Debug, "Wakelock to release has not been held.");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Wakelock release error!");
        }

    }

    /**
     * Request a wake lock to keep the service running.
     */
    protected void RequestWakeLock() {
        try {
            CreateWakeLock();
            if (this._wakeLock != null
                    && !this._wakeLock.isHeld()) {
                this._wakeLock.acquire();
                MyLogger.Log(MessageType.Debug, "Acquired wakelock");
            } else {
                MyLogger.Log(MessageType.Debug, "Wakelock to aqcuire has already been held.");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Wakelock require error!");
        }
    }

    /**
     * This method is expected to initalize the data parser, the logger
     * and the uncaught exception handler.
     */
    public abstract void initDataParserLoggerAndUncoughtExceptionHandler();

    /**
     * This method is expected to update the application state.
     */
    public abstract void updateAppState();

}
