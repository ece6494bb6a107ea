/*
 * A log record whose type and text come from the constructor and whose timestamp is taken at
 * construction. toString renders GMT time, type and text, separated by colons and ended by the
 * platform line separator.
 */
package com.galsaRo;

import java.util.Date;

public class LogMessage
{
	private MessageType _messageType;
	private Date _messageTime;
	private String _message;

	private void set_messageType(MessageType messageType) { this._messageType = messageType; }
	private void set_message(String message) { this._message = message; }
	private void set_messageTime(Date messageTime_) { this._messageTime = messageTime_; }

	public MessageType get_messageType() { return _messageType; }
	public String get_message() { return _message; }
	public Date get_messageTime() { return _messageTime; }

	public LogMessage(MessageType messageType, String message_s)
	{
		set_messageType(messageType);
		set_message(message_s);
		// The time is the creation moment, so an encrypted copy made later gets its own time.
		set_messageTime(new Date());
	}

	@Override public String toString()
	{
		return get_messageTime().toGMTString() + ":"
			   + get_messageType().toString() + ":" + get_message() + System.getProperty("line.separator");
	}
}
