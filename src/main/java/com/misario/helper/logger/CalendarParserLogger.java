/*
 * Adapts the parser library's logger interface to MyLogger, passing each message on unchanged;
 * Warning maps to Warn and the exception overload maps to Log.
 */
package com.misario.helper.logger;

import com.galsaRo.MyLogger;
import com.norbevik.logger.ILoggerWrapper;
import com.norbevik.logger.ParserLogger;

public class CalendarParserLogger implements ILoggerWrapper {

    /**
     * Registers a new forwarding instance with ParserLogger so that parser messages are routed to
     * MyLogger.
     */
    public static void InitializeLogger(){
        ParserLogger.InjectLogger(new CalendarParserLogger());
    }

    @Override
    public void Debug(String message) {
        MyLogger.Debug(message);
    }

    @Override
    public void Info(String message) {
        MyLogger.Info(message);
    }

    @Override
    public void Warning(String message) {
        MyLogger.Warn(message);
    }

    @Override
    public void Error(String message) {
        MyLogger.Error(message);
    }

    @Override
    public void Error(Exception e, String message) {
        MyLogger.Log(e, message);
    }
}
