/*
 * Notification of type ParsedElement that carries an element identifier and a line count. Both are
 * fixed at construction and exposed only through getters, so listeners can read them but not
 * change them.
 */
package com.norbevik.notifications;

import com.belrivio.Notification;

public class ParsedElementNotify extends Notification {

	private final String identifier;
	private final int amountOfLines;

	public ParsedElementNotify(String identifier, int amountOfLines) {
		super(ParserNotificationTypes.ParsedElement);

		this.identifier = identifier;
		this.amountOfLines = amountOfLines;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public int getAmountOfLines() {
		return this.amountOfLines;
	}
}
