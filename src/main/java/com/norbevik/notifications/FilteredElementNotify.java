/*
 * Notification of type FilteredElement that carries the identifier of the element concerned. The
 * identifier is fixed at construction and can only be read afterwards.
 */
package com.norbevik.notifications;

import com.belrivio.Notification;

public class FilteredElementNotify extends Notification {
	private final String identifier;

	public FilteredElementNotify(String identifier) {
		super(ParserNotificationTypes.FilteredElement);
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return this.identifier;
	}
}
