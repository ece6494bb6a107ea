/*
 * Takes every BaseAppNotificationTypes value and turns the listed local-file types into localized
 * text, with the string lookup left to subclasses through getString. Only the type decides the
 * text, and the message itself is not read.
 */
package com.valvolia.appoptnotifications;

import com.belrivio.Notification;
import com.belrivio.NotificationHandler;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.notifications.BaseAppNotificationTypes;

public abstract class BaseAppOperationNotifyHandler extends
		NotificationHandler<Notification, BaseAppNotificationTypes> {
	@Override
	public BaseAppNotificationTypes[] relevantNotificationType() {
		return BaseAppNotificationTypes.values();
	}

	@Override
	public String convertNotificationToDisplayText(Notification message, BaseAppNotificationTypes type) {
		// A null type, or any type not named in the switch, gives null text.
		if (type != null) {
			switch (type) {
				case QueryFilesAndFoldersLocalStorage:
					return getString(R.string.QueryFilesAndFoldersLocalStorage);
				case ReadingLocalFile:
					return getString(R.string.ReadingLocalFile);
				case ReplacingLocalFile:
					return getString(R.string.ReplacingLocalFile);
				case TestLocalFileSync:
					return getString(R.string.TestLocalFileSync);
				case WritingLocalfile:
					return getString(R.string.WritingLocalfile);
			}
		}
		return null;
	}

	protected abstract String getString(int identifier);
}
