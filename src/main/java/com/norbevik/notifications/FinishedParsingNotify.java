/*
 * Notification of type FinishedParsing that carries a count of parsed elements. The count is set
 * once in the constructor and exposed only through its getter.
 */
package com.norbevik.notifications;

import com.belrivio.Notification;

public class FinishedParsingNotify extends Notification {

	private final int countOfElementParsed;

	public FinishedParsingNotify(int countOfElementParsed) {
		super(ParserNotificationTypes.FinishedParsing);
		this.countOfElementParsed = countOfElementParsed;
	}

	public int getCountOfElementParsed() {
		return this.countOfElementParsed;
	}

}
