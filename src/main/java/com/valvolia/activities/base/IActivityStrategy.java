/*
 * Describes what a screen delegates to its strategy: the app type, the lifecycle hooks, the
 * developer log action, the permission screen class, event reporting and user dialogs or toasts.
 * BaseFragmentActivity calls the create, pause, resume and log hooks and uses getAppType to choose
 * the translation.
 */
package com.valvolia.activities.base;

import android.app.Activity;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.apps.EKnownApps;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

public interface IActivityStrategy {

	EKnownApps getAppType();

	void executeOnCreate(Activity activity);
	void executeOnPause(Activity activity);
	void executeOnResume(Activity activity);

	void executOnSendLogToDev();

	<T extends BaseActivityPermissionGranting> Class<T> getRequestPermissionActivityClass();
	AppEvents getAppEvents();

	/**
	 * Two overloads report either a user-information event or a state event.
	 */
	void fireApplicationState(ApplicationUserInformationEvent appEvent);
	void fireApplicationState(ApplicationStateEvent stateEvent);

	/**
	 * Overloads take text either as a String or as a string resource ID; the shorter boolean
	 * dialog has no cancel action.
	 */
	void displayBooleanDialog(final String message, final Runnable okAction, final Runnable cancelAction, final String okText, final String cancelText);
	void displayBooleanDialog(final String message, final Runnable okAction, final String okText, final String cancelText);
	void displayOKDialog(final String message);
	void displayOKDialog(final int messageRID, final Runnable okAction);
	void displayOKDialog(final int messageRID);
	void displayToast(final String message);
	void displayToast(final int messageRID);
}
