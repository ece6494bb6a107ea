package com.galsaRo;

/**
 * This interface can be used to get access to every new log entry to permanently write it somewhere.
 *
 */
public interface IPermanentLogStream
{
	void newLogEntryArrived(LogMessage logMessage);
}
