package com.valvolia.notifications;

import com.belrivio.INotificationType;
import com.belrivio.NotificationTypeHelper;
import com.belrivio.aop.UserNotification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public enum BaseAppNotificationTypes implements INotificationType
{
	QueryFilesAndFoldersLocalStorage, 
	ReadingLocalFile,
	ReplacingLocalFile,
	TestLocalFileSync,
	WritingLocalfile;
	
	private final String identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();
	
	private BaseAppNotificationTypes() { }
	
	@Override
	public String getNotificationIdentifier() {
		return identifier;
	}
	
	/**
	 * Use this annotation to mark methods that should automatically trigger a notification to the user when called.
	 * Make sure to specify the correct {@link BaseAppNotificationTypes} in your annotation otherwise you can run into problems.
	 */
	@UserNotification 
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public @interface BaseAppNotificationAnnotation
	{
		BaseAppNotificationTypes type();
	}
}
