/*
 * Logging sink that the host app supplies to ParserLogger, with one method per level plus an error
 * with an exception.
 */
package com.norbevik.logger;

public interface ILoggerWrapper
{
    void Debug(String message);

    void Info(String message);

    void Warning(String message);

    void Error(String message);

    void Error(Exception e, String message);
}
