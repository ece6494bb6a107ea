/*
 * Notification carrying a plain text string, always typed with the single raw-text enum constant.
 */
package com.belrivio;

public class RawTextNotification extends Notification {
    public enum RawTextNotificationType implements INotificationType {
        RawNotificationText;

        /**
         * Assigned once when the enum constant is initialized, so it stays fixed for the process.
         */
        private final String identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();

        @Override
        public String getNotificationIdentifier() {
            return identifier;
        }
    }
    private final String rawText;

    public RawTextNotification(String rawText) {
        super(RawTextNotificationType.RawNotificationText);
        this.rawText = rawText;
    }

    public String getRawText() {
        return rawText;
    }
}
