package com.norbevik.logger;

/**
 * Logging facade of the parser, silent until the app injects its logger.
 */
public class ParserLogger
{
    /**
     * One instance shared by every caller in the process; while it is null, each call is dropped.
     */
    private static ILoggerWrapper logger;

    /**
     * Passing null switches logging off again.
     */
    public static void InjectLogger(ILoggerWrapper loggerToUse)
    {
        logger = loggerToUse;
    }

    public static void Debug(String message)
    {
        if (logger != null) logger.Debug(message);
    }

    public static void Info(String message)
    {
        if (logger != null) logger.Info(message);
    }

    public static void Warning(String message)
    {
        if (logger != null) logger.Warning(message);
    }

    public static void Error(String message)
    {
        if (logger != null) logger.Error(message);
    }

    /**
     * Forwards to the wrapper's Error overload that takes the exception.
     */
    public static void Log(Exception e, String message)
    {
        if (logger != null) logger.Error(e, message);
    }
}
