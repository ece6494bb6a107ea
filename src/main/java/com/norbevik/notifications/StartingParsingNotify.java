/*
 * Notification of type StartingParsing that carries the number of lines to be parsed. The number
 * is set once in the constructor and read through its getter.
 */
package com.norbevik.notifications;

import com.belrivio.Notification;

public class StartingParsingNotify extends Notification {

	private final int countOfLinesToParse;

	public StartingParsingNotify(int countOfLinesToParse) {
		super(ParserNotificationTypes.StartingParsing);
		this.countOfLinesToParse = countOfLinesToParse;
	}

	public int getCountOfLinesToParse() {
		return this.countOfLinesToParse;
	}

}
