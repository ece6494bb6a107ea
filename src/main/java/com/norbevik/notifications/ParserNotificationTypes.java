/*
 * Lists the four kinds of parser notification. Each constant obtains its own identifier from
 * NotificationTypeHelper when the enum is initialized.
 */
package com.norbevik.notifications;

import com.belrivio.INotificationType;
import com.belrivio.NotificationTypeHelper;

public enum ParserNotificationTypes implements INotificationType {
	ParsedElement, StartingParsing, FinishedParsing, FilteredElement;

	private final String identifier;

	/**
	 * Runs once per constant, in declaration order, as the enum class is initialized. Each
	 * constant draws its identifier from the helper at that point.
	 */
	ParserNotificationTypes() {
		this.identifier = NotificationTypeHelper
				.getNewNotificationTypeIdentifier();
	}

	public String getNotificationIdentifier() {
		return this.identifier;
	}
}
