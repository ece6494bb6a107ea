/*
 * Holds a static in-memory log. Every Log overload builds a LogMessage and funnels it into
 * AddLogmessage, which appends it to the shared list and forwards it to the one registered
 * listener. GetFinalLogText and GetRawMessages read that list back.
 */
package com.galsaRo;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to log messages to memory and forward them to a registered listener.
 *
 */
public class MyLogger
{
	/**
	 * Entries in arrival order; public, so other code can read or alter it directly, and
	 * ClearMessages swaps in a new list.
	 */
	public static ArrayList<LogMessage> _messageLogs = new ArrayList<LogMessage>();

	// Receives every new log entry, if registered
	private static IPermanentLogStream permanentLogStreamListener = null;

	/**
	 * A null message is ignored: it is neither stored nor reported.
	 */
	public static void AddLogmessage(LogMessage message)
	{
		if (message != null)
		{
			// Confidential text is never stored as given. It is encrypted with the configured
			// public modulus and exponent and kept as a new Debug entry, so level filters treat it
			// as Debug. If encryption throws, nothing is stored or reported.
			if (message.get_messageType() == MessageType.Confidential)
			{
				// Confidential messages are only stored encrypted
				try
				{
					String messageEncrypted = new com.midevo.messageLog.MidevoLog()
							.EncryptLogmessage(message.get_message(),
							                   com.midevo.messageLog.MidevoLogSettingsSettings.publicModulo,
							                   com.midevo.messageLog.MidevoLogSettingsSettings.publicExponent);
					LogMessage encLogMessage = new LogMessage(MessageType.Debug, messageEncrypted);
					_messageLogs.add(encLogMessage);
					ReportLogMessageToListener(encLogMessage);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				_messageLogs.add(message);
				ReportLogMessageToListener(message);
			}
		}
	}

	/**
	 * After this call the list holds exactly one entry, the Debug note below, and the listener
	 * receives that note too.
	 */
	public static void ClearMessages()
	{
		_messageLogs.clear();
		_messageLogs = new ArrayList<LogMessage>();
		Log(MessageType.Debug, "Cleared log messages.");
	}

	public static void Debug(String message) { Log(MessageType.Debug, message); }

	public static void Error(String message) { Log(MessageType.Error, message); }

	/**
	 * Counts from the outer end of the stack, taking index length minus n. With 12 frames and n =
	 * 2, element 10 is the frame just above the outermost one, so the result depends on that end
	 * of the stack, not on who called Log.
	 */
	private static String getCurrentMethodNameFromThread(int itsMeWhatTheStacktraceIsTheTrueMethodStartingAt)
	{
		StackTraceElement element = Thread.currentThread().getStackTrace()[
				Thread.currentThread().getStackTrace().length -
				itsMeWhatTheStacktraceIsTheTrueMethodStartingAt
				];
		return element.getClassName() + "." + element.getMethodName();
	}

	/**
	 * Keeps entries whose ordinal is at least the minimum's; with Warn, only Warn, Error and
	 * Confidential entries appear. Each entry ends in two line separators, one from toString and
	 * one appended here. On an exception, the text built so far is returned with an error note.
	 */
	public static String GetFinalLogText(MessageType minMessageType)
	{
		StringBuilder finishedText = new StringBuilder();
		try
		{
			for (int i = 0; i < _messageLogs.size(); i++)
			{
				if (_messageLogs.get(i) != null)
				{
					LogMessage message = _messageLogs.get(i);

					if (message != null)
					{
						if (message.get_messageType().ordinal() >= minMessageType.ordinal())
							finishedText.append(
									message.toString() + System.getProperty("line.separator")
							);
					}
				}
			}
		}
		catch (Exception e)
		{
			finishedText.append("Error during final log text creation!" + e.toString());
		}
		return finishedText.toString();
	}

	/**
	 * Returns a new list on each call, skipping null entries; the LogMessage objects themselves
	 * are shared, not copied.
	 */
	public static ArrayList<LogMessage> GetRawMessages()
	{
		ArrayList<LogMessage> messages = new ArrayList<LogMessage>();
		for (int i = 0; i < _messageLogs.size(); i++)
		{
			if (_messageLogs.get(i) != null)
			{
				LogMessage message = _messageLogs.get(i);

				if (message != null)
					messages.add(message);
			}
		}
		return messages;
	}

	public static void Info(String message) { Log(MessageType.Info, message); }

	/**
	 * A ClassNotFoundException is logged at Info with just its message. Anything else, including
	 * null, is logged at Error with its toString, cause, message and one line per stack frame. A
	 * null exception gets placeholder text and an empty stack section.
	 */
	public static void Log(Exception exception, String text)
	{
		if (exception instanceof ClassNotFoundException)
		{
			Log(MessageType.Info, "Some class was not found:" + exception.getMessage());
			return;
		}

		StringBuilder textBuilder = new StringBuilder();
		textBuilder.append(text);

		textBuilder.append(" Exception to String:");
		textBuilder.append(exception != null ? exception.toString() : "Exception has been null!");

		textBuilder.append(" Cause:");
		// A null cause is appended as "null" by StringBuilder.append(Object).
		textBuilder.append(exception != null ? exception.getCause() : "Exception has been null!");

		textBuilder.append(" Error:");
		textBuilder.append(exception != null ? exception.getMessage() : "Exception has been null!");

		textBuilder.append(" Stacktrace:");
		if (exception != null)
		{
			StackTraceElement[] stackTraceElements = exception.getStackTrace();

			for (int i = 0; i < stackTraceElements.length; i++)
				textBuilder.append(
						"File:" + stackTraceElements[i].getFileName()
						+ " Line:" + stackTraceElements[i].getLineNumber()
						+ " Class:" + stackTraceElements[i].getClassName()
						+ " Method:" + stackTraceElements[i].getMethodName()
						+ System.getProperty("line.separator")
				);
		}

		Log(MessageType.Error, textBuilder.toString());
	}

	/**
	 * Prefixes the text with "Calling Method: " and the frame name.
	 */
	public static void Log(MessageType messageType, String message)
	{
		AddLogmessage(
				new LogMessage(messageType, "Calling Method: " + getCurrentMethodNameFromThread(2) + " " + message));
	}

	/**
	 * A null list is allowed. Each string is followed by a line separator, and the message runs
	 * straight into the frame name with no space.
	 */
	public static void Log(MessageType messageType, String message, List<String> someStrings)
	{
		StringBuilder textBuilder = new StringBuilder();
		String lineBreak = System.getProperty("line.separator");

		if (someStrings != null)
			for (int i = 0; i < someStrings.size(); i++)
				textBuilder.append(someStrings.get(i) + lineBreak);

		AddLogmessage(new LogMessage(messageType, message + getCurrentMethodNameFromThread(2) + " "
		                                          + textBuilder.toString()));
	}

	/**
	 * The error must not be null, since getMessage is called on it directly. Callers whose
	 * argument has static type Exception resolve to the more specific Exception overload instead.
	 * The cause section lists only the cause's stack frames.
	 */
	public static void Log(Throwable error, String additionalMessage)
	{
		StringBuilder textBuilder = new StringBuilder();
		textBuilder.append(additionalMessage);

		textBuilder.append(" Error:");
		textBuilder.append(error.getMessage());

		textBuilder.append(" Stacktrace:");
		StackTraceElement[] stackTraceElements = error.getStackTrace();

		for (int i = 0; i < stackTraceElements.length; i++)
			textBuilder.append(
					"File:" + stackTraceElements[i].getFileName()
					+ " Line:" + stackTraceElements[i].getLineNumber()
					+ " Class:" + stackTraceElements[i].getClassName()
					+ " Method:" + stackTraceElements[i].getMethodName()
					+ System.getProperty("line.separator")
			);

		textBuilder.append(" Cause:");
		if (error.getCause() != null)
		{
			stackTraceElements = error.getCause().getStackTrace();

			for (int i = 0; i < stackTraceElements.length; i++)
				textBuilder.append(
						"File:" + stackTraceElements[i].getFileName()
						+ " Line:" + stackTraceElements[i].getLineNumber()
						+ " Class:" + stackTraceElements[i].getClassName()
						+ " Method:" + stackTraceElements[i].getMethodName()
						+ System.getProperty("line.separator")
				);
		}

		Log(MessageType.Error, textBuilder.toString());
	}

	/**
	 * Replaces any previous listener; only one is kept, and null stops forwarding.
	 */
	public static void RegisterPermanentLogStreamListener(IPermanentLogStream listener)
	{
		permanentLogStreamListener = listener;
	}

	private static void ReportLogMessageToListener(LogMessage replyMessage)
	{
		// Reads the field once, so the null check and the call use the same reference.
		IPermanentLogStream listener = permanentLogStreamListener;

		if (listener != null)
			listener.newLogEntryArrived(replyMessage);
	}

	public static void Warn(String message) { Log(MessageType.Warn, message); }
}
