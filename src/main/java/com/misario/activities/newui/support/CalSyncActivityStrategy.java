package com.misario.activities.newui.support;

import android.app.Activity;
import android.os.Handler;

import com.misario.activities.newui.ActivityPermissionGranting;
import com.misario.activities.support.ActivityStateHandler;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.helper.logger.CalendarParserLogger;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * Class the allows access to strategy of the activity applications for calendarsync
 */
public class CalSyncActivityStrategy implements IActivityStrategy {
    /**
     * This method displays a dialog with a string that is resolved by the given id.
     *
     * @param messageId The id for the string that should be showd inside the ok box.
     */
    @Override
    public void displayOKDialog(int messageId) {
        ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(this,
                true, DisplayHelper.HELPER.GetStringForId(messageId));
        fireApplicationState(infoEvent);
    }

    /**
     * This method displays a dialog with the string that is displayed in the Ok box.
     *
     * @param message The string which should be displayed inside the ok dialog.
     */
    @Override
    public void displayOKDialog(String message) {
        DisplayHints hints = new DisplayHints();
        hints.DisplayOKDialog(message);
    }

    /**
     * This method displays a dialog with a string that is resolved by the given id.
     *
     * @param messageId The id for the string that should be showd inside the ok box.
     * @param after     The runnable that should be executed after the onclick on the dialog
     */
    @Override
    public void displayOKDialog(int messageId, Runnable after) {
        ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(this,
                true, DisplayHelper.HELPER.GetStringForId(messageId));

        infoEvent.addDialogButtons(DialogHelperNew.buttonGenerator(AppState.getInstance().getLastActiveActivity(),
                DialogHelperNew.DefaultButtonType.OK, after));

        fireApplicationState(infoEvent);
    }

    /**
     * This method allows you to open a dialog that allows you to execute an action on boolean options.
     *
     * @param message      The message that should be displayed to the user in the dialog
     * @param yesRunnable  The runnable that should be invoked when 'yes'
     * @param noRunnable   The runnable that should be invoked when 'no'
     * @param yesButtonStr THe string on the yes button
     * @param noButtonStr  THe string on the no button
     */
    @Override
    public void displayBooleanDialog(String message, Runnable yesRunnable, Runnable noRunnable, String yesButtonStr, String noButtonStr) {
        DisplayHints hints = new DisplayHints();
        hints.DisplayDialog(message, yesRunnable, noRunnable, yesButtonStr, noButtonStr);
    }

    /**
     * This method allows you to open a dialog that allows you to execute an action on boolean options.
     * In this case no action is executed for 'no'.
     *
     * @param message      The message that should be displayed to the user in the dialog
     * @param yesRunnable  The runnable that should be invoked when 'yes'
     * @param yesButtonStr THe string on the yes button
     * @param noButtonStr  THe string on the no button
     */
    @Override
    public void displayBooleanDialog(String message, Runnable yesRunnable, String yesButtonStr, String noButtonStr) {
        DisplayHints hints = new DisplayHints();
        hints.DisplayDialog(message, yesRunnable, null, yesButtonStr, noButtonStr);

    }

    /**
     * Method for displaying an arbitrary string in a toast object.
     *
     * @param toastString The string that should be used inside the toast object for display
     */
    @Override
    public void displayToast(String toastString) {
        DisplayHints.DisplayToast(toastString);
    }

    /**
     * Method for displaying an arbitrary string in a toast object.
     *
     * @param toastStringId The id of the string that should be displayed inside the toast.
     */
    @Override
    public void displayToast(int toastStringId) {
        DisplayHints.DisplayToast(toastStringId);
    }

    /**
     * Function that is executed when an activity is fired on create. Used to make sure that every view
     * executes the same app initializing code.
     *
     * @param currentActivity The activity that is executed
     */
    @Override
    public void executeOnCreate(Activity currentActivity) {
        ActivityStateHandler.HandleOnCreate(currentActivity.getApplicationContext(), currentActivity);
        CalendarParserLogger.InitializeLogger();
        MyUncaughtExceptionHandler.attach();
    }

    /**
     * Function that is executed when an activity is fired on the ON Pause method.
     * Used to make sure that every view executes the same code.
     *
     * @param currentActivity The activity that is executed
     */
    @Override
    public void executeOnPause(Activity currentActivity) {
        ActivityStateHandler.HandleOnPause();
    }

    /**
     * Function that is executed when an activity is fired on the ON Resume method.
     * Used to make sure that every view executes the same code.
     *
     * @param currentActivity The current activity
     */
    @Override
    public void executeOnResume(Activity currentActivity) {
        ActivityStateHandler.HandleOnResume(currentActivity.getApplicationContext(), currentActivity, new Handler());
    }

    /**
     * Function that displays the hint for sending the log file to the developer.
     */
    @Override
    public void executOnSendLogToDev() {
        DisplayHints displayHints = new DisplayHints();
        displayHints.DisplaySendLogfileHint();
    }

    /**
     * Method that should be passed a state event that has been aggregated to be of Application state and should be fired as such.
     *
     * @param applicationStateStringEvent The event that should be fired as an application state
     */
    @Override
    public void fireApplicationState(ApplicationStateEvent applicationStateStringEvent) {
        AppState.getInstance().getAppEvents().fireApplicationState(applicationStateStringEvent);
    }

    /**
     * Method that should be passed a state Informaion event that should be fired as user information.
     *
     * @param informationEvent The event that should be fired as user information
     */
    @Override
    public void fireApplicationState(ApplicationUserInformationEvent informationEvent) {
        AppState.getInstance().getAppEvents().fireUserInformation(informationEvent);
    }

    /**
     * @return the requestPermissionActivityClass
     */
    @Override
    public Class<ActivityPermissionGranting> getRequestPermissionActivityClass() {
        return ActivityPermissionGranting.class;
    }

    @Override
    public AppEvents getAppEvents() {
        return AppState.getInstance().getAppEvents();
    }

    /**
     * Method to receive the specific theme that is active for the current app version
     *
     * @return The active theme for this app
     */
    public ThemeHelper.AppTheme getTheme() {
        return AppState.getInstance().getSettings().getThemeToUse();
    }

    @Override
    public EKnownApps getAppType() {
        return EKnownApps.CalendarSync;
    }
}
