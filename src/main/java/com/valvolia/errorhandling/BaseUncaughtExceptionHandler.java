package com.valvolia.errorhandling;

import com.galsaRo.MyLogger;

/**
 * Base class for uncaught exception, which logs the corresponding exception and delegates the existing exception handler afterwards.
 */
public abstract class BaseUncaughtExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler oldDefaultExceptionHandler;

    protected BaseUncaughtExceptionHandler() {
        this.oldDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread arg0, Throwable arg1) {

        try {

            //logging needs to done first! :) if not, then the other handler may remove the application.
            MyLogger.Log(arg1, "Uncaugth Exception Crash Report");

            LogAnUncoughtException();
        }
        catch(Exception ex) {
            MyLogger.Log(ex, "Unexpected error in uncaugth Exception handler.");
        }

        // pass the exception on to the previous default handler
        if (this.oldDefaultExceptionHandler != null) {
            oldDefaultExceptionHandler.uncaughtException(arg0, arg1);
        }
    }

    /**
     * Do here any action, which should be done in the case of an uncaught exception after
     * it was logged with the MyLogger.Log method.
     */
    public abstract void LogAnUncoughtException();
}
