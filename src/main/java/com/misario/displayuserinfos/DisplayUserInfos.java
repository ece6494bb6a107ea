/*
 * Turns application events into on-screen feedback: progress dialogs for long operations, alert
 * dialogs or toasts for user messages, and system notifications when no activity is shown. The
 * constructor subscribes to the shared AppState event source. Each event then passes through a
 * handler that holds a single-permit semaphore until the UI-thread work reading the shared static
 * event field has run. Start states open a working dialog stored per state value, and finish
 * states close it and re-show another stored dialog. Dialog-type events that arrive while no
 * activity is displayed are queued, and Override replays them later through the same handlers.
 */
package com.misario.displayuserinfos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsaRo.MyLogger;
import com.norteVel.IiCalendar;
import com.misario.ApplicationState;
import com.misario.ApplicationStateEvent;
import com.misario.ApplicationStateListener;
import com.misario.ApplicationUserInformationEvent;
import com.misario.ApplicationUserInformationListener;
import com.misario.appstate.AppState;
import com.misario.library.R;
import com.misario.notifications.NotificationDisplayTextHelper;
import com.valvolia.calendarcontactsyncui.CustomDialog;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.norbevik.helper.parser.StatisticsHelper;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;

public class DisplayUserInfos {

    /**
     * Open progress dialogs keyed by the integer value of their ApplicationState, so each state
     * has at most one dialog; a second start of the same state replaces the first one's dialog.
     */
    private static HashMap<Integer,CustomDialog> _progressDialogs = new HashMap<Integer,CustomDialog>();
    /**
     * One permit, shared by both event handlers, so only one event is being turned into UI at a
     * time; the permit is held until the posted UI runnable (if any) has read the static event
     * fields below.
     */
    private static final Semaphore semaphore = new Semaphore(1);
    /**
     * Set when a handler has posted a runnable to the UI thread; the handler's finally block then
     * leaves the permit release to that runnable instead of releasing it itself.
     */
    private static boolean usingUiHandler = false;
    /**
     * Milliseconds of toast duration per message character; the value passed to Toast is length
     * times this plus one, e.g. a 20-character message gives 20 * 300 + 1 = 6001.
     */
    private static final int _toastDisplayTimeperChar = 300;
    /**
     * Events received while no activity was displayed, kept in arrival order until Override polls
     * them or ClearAllQueues/an Override failure empties them.
     */
    private static Queue<ApplicationStateEvent> _applicationStateUnhandledQueue = new LinkedList<ApplicationStateEvent>();
    private static Queue<ApplicationUserInformationEvent> _applicationUserInfoUnhandledQueue = new LinkedList<ApplicationUserInformationEvent>();

    /**
     * Latest user-information event, written by the handler before posting, and read later by the
     * UI runnable instead of the method parameter.
     */
    private static ApplicationUserInformationEvent _applicationUserInformationEvent;
    /**
     * Latest state event, set under the semaphore and read by the posted UI runnable; holding the
     * permit until the runnable finishes keeps a following event from overwriting it first.
     */
    private static ApplicationStateEvent _tempApplicationStateEvent;

    public static void DisplayParsedCalendarDetails(final IiCalendar fCalendar){
        try{
            // A Handler on the main looper lets this be called from a background parser thread,
            // since the toast must be built and shown on the UI thread.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                public void run() {
                    // Both the activity check and the null check run on the UI thread at execution
                    // time, so nothing is shown if the activity went away between posting and
                    // running.
                    if(AppState.getInstance().getIsThereAActivityDisplayed() && fCalendar != null) {
                        int fAppointmentCount = fCalendar.GetAppointmentCount();
                        // The resource string is a format pattern that receives the appointment
                        // count.
                        String aMessage = String.format(AppState.getInstance().getLastActiveActivity().getString(R.string.ParseResultAppointmetnCount), fAppointmentCount);
                        Toast.makeText(AppState.getInstance().getLastActiveActivity(), aMessage, aMessage.length() * _toastDisplayTimeperChar + 1).show();
                    }
                }
            });
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error displaying parsed calendar details!");
        }
    }

    public static void DisplayParsedCalendarDetails(final VCalendarListContainer fCalendar){
        try{
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                public void run() {
                    // Counts VEVENT entries through StatisticsHelper and logs the count even when
                    // no activity is displayed; only the toast depends on a visible activity.
                    int fAppointmentCount = StatisticsHelper.GetNumberOfVEvents(fCalendar, false);
                    MyLogger.Debug("The parsed calendar contained appointments count:" + fAppointmentCount);
                    if(AppState.getInstance().getIsThereAActivityDisplayed()) {
                        String aMessage = String.format(AppState.getInstance().getLastActiveActivity().getString(R.string.ParseResultAppointmetnCount), fAppointmentCount);
                        Toast.makeText(AppState.getInstance().getLastActiveActivity(), aMessage, aMessage.length() * _toastDisplayTimeperChar + 1).show();
                    }
                }
            });
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error displaying parsed calendar details!");
        }
    }

    //region Begin Construction

    public DisplayUserInfos(){
        // Registration uses the class name as listener key, so every instance hands events to its
        // own handlers from construction onward.
        RegisterDisplayInfoEvents();
    }
    
    //endregion

    //region Queue Operations

    public void Override(){
        // Replays queued events through the normal handlers, state events first and then
        // user-information events, so work announced while no activity was visible gets its dialog
        // once one is.
        try {
            while (!_applicationStateUnhandledQueue.isEmpty()){
                // poll removes the head before handling, so each queued event is taken out once
                // per loop pass.
                HandleApplicationStateEvent(_applicationStateUnhandledQueue.poll());
            }
            while (!_applicationUserInfoUnhandledQueue.isEmpty()){
                HandleApplicationUserInformationEvent(_applicationUserInfoUnhandledQueue.poll());
            }
        }
        catch (Exception ex){
            // On any failure both queues are emptied, so a bad event cannot be replayed again on
            // the next call.
            MyLogger.Log(ex, "Issue overwriting display user infos.");
            _applicationStateUnhandledQueue.clear();
            _applicationUserInfoUnhandledQueue.clear();
        }
    }

    //endregion

    //region User Messages Processing

    /**
     * Clears all process dialogs!
     */
    public void ClearAllProcessDialogs(){
        try {
            if (AppState.getInstance().getIsThereAActivityDisplayed()) {
                // Dialogs must be dismissed on the UI thread; when no activity is displayed
                // nothing is posted and the map keeps its entries.
                AppState.getInstance().getLastActiveActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (_progressDialogs.size() > 0) {
                            // The keys are copied into a list so entries can be removed from the
                            // map inside the loop without iterating its live key set.
                            ArrayList<Integer> aKeys = new ArrayList<Integer>(_progressDialogs.keySet());
                            for (int i = 0; i < aKeys.size(); i++) {
                                CustomDialog fDlg = _progressDialogs.get(aKeys.get(i));
                                if (fDlg != null) {
                                    // dismiss closes the window and cancel also fires any cancel
                                    // listener; only entries holding a non-null dialog are
                                    // removed.
                                    fDlg.dismiss();
                                    fDlg.cancel();
                                    _progressDialogs.remove(aKeys.get(i));
                                }
                            }
                        }
                    }
                });
            }
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error clearing all process dialogs.");
        }
    }

    public void ClearAllQueues(){
        // Drops queued events without handling them; open dialogs and the semaphore are left
        // untouched.
        _applicationStateUnhandledQueue.clear();
        _applicationUserInfoUnhandledQueue.clear();
    }
    
    /**
     * Runs on the UI thread from the start-state runnable; replaces the dialog for the event's
     * state and then shows the dialog under the last map key.
     */
    private void AddAndDisplayNewProcessDialog(ApplicationStateEvent fAppStateEventFinished, CustomDialog aDialog){
        try{
            // Closes any dialog still open for the same state first, so the containsKey check
            // below is normally false and the new dialog takes the slot.
            CloseAndDeleteProcessDialog(fAppStateEventFinished);
            
            if(!_progressDialogs.containsKey(fAppStateEventFinished.get_applicationState().getValue())){
                // If the event says it should not be shown, the new dialog is not stored in the
                // map, and the show step below then picks another stored dialog, if any.
                if(fAppStateEventFinished.displayToUserIfPossible()) {
                    _progressDialogs.put(fAppStateEventFinished.clone().get_applicationState().getValue(), aDialog);
                }
                else {
                    MyLogger.Info("Dialog will not be displayed with user info because display was diabled for this event!");
                }
            }
            
            DisplayLastAddedProcessDialog();
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error adding and displaying new process dialog");
        }
    }
    
    /**
     * Looks up the dialog by the event's state value; does nothing when the state has no entry or
     * its entry is null.
     */
    private void CloseAndDeleteProcessDialog(ApplicationStateEvent fAppStateEventFinished){
        try {
            if (_progressDialogs.containsKey(fAppStateEventFinished.get_applicationState().getValue())) {
                CustomDialog fDlg = _progressDialogs.get(fAppStateEventFinished.get_applicationState().getValue());

                if (fDlg != null) {
                    fDlg.dismiss();
                    fDlg.cancel();
                    _progressDialogs.remove(fAppStateEventFinished.get_applicationState().getValue());
                }
            }
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error closing and deleting process dialog.");
        }

    }
    
    /**
     * Shows the dialog under the last key in the HashMap's iteration order, which follows the
     * Integer hash order rather than the order dialogs were added; with an empty map nothing
     * happens.
     */
    private void DisplayLastAddedProcessDialog(){
        try {
            if (_progressDialogs.size() > 0) {
                ArrayList<Integer> aIds = new ArrayList<Integer>(_progressDialogs.keySet());
                if(aIds.size() > 0){
                    CustomDialog fDlg = _progressDialogs.get(aIds.get(aIds.size() - 1));
                    if(fDlg != null){
                        fDlg.show();
                    }
                }
            }
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error displaying last added process dialog.");
        }
    }
    
    private final int NOTIFICATION = 1337;
    private void DisplayAsNotification(String fInformation) {
        try {
            // Failures from the notification helper are logged and swallowed, so a notification
            // problem never interrupts event handling.
            NotificationHelper.DisplayNotification(fInformation);
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error displaying notification!");
        }
    }



    //endregion

    //region Događaj

    private void RegisterDisplayInfoEvents(){
        // Listeners only forward to the instance handlers; the event source decides on which
        // thread they run, and the handlers post to the UI thread themselves.
        AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
            @Override
            public void ApplicationStateEventOccurred(ApplicationStateEvent evt) {
                DisplayUserInfos.this.HandleApplicationStateEvent(evt);
            }
        });
        AppState.getInstance().getAppEvents().addUserInformationListener(this.getClass().getName(),new ApplicationUserInformationListener() {
            @Override
            public void ApplicationUserInformationListenerEventOccurred(ApplicationUserInformationEvent evt) {
                DisplayUserInfos.this.HandleApplicationUserInformationEvent(evt);
            }
        });
    }

    private void HandleApplicationStateEvent(ApplicationStateEvent evt){
        if( evt != null){
            try {
                // Blocks until any previous event's UI work has released the permit; an interrupt
                // is only logged and handling continues.
                semaphore.acquire();
            } catch (InterruptedException ex) {
                MyLogger.Log(ex, "Error getting semaphore for displaying user information.");
            }

            // Reset per event, because the finally blocks below read it to decide who releases the
            // permit.
            usingUiHandler = false;
            _tempApplicationStateEvent = evt;


            // Start states: each opens a working dialog for the operation, or queues the event
            // when no activity is displayed.
            if (evt.get_applicationState() == ApplicationState.StartImportingAllICals
                || evt.get_applicationState() == ApplicationState.StartHandlingAllWebICals
                || evt.get_applicationState() == ApplicationState.StartAssigningAppointmentsToWebiCal
                || evt.get_applicationState() == ApplicationState.StartCleaningCalendar
                || evt.get_applicationState() == ApplicationState.StartRemovingOldAppointments
                || evt.get_applicationState() == ApplicationState.StartCloingCalendar
                || evt.get_applicationState() == ApplicationState.StartRestoringDeletedAppointments
                || evt.get_applicationState() == ApplicationState.StartParsingFileIcs
                || evt.get_applicationState() == ApplicationState.StartCheckingLicense
                || evt.get_applicationState() == ApplicationState.StartSavingLog
                || evt.get_applicationState() == ApplicationState.StartExportingCalendar
                || evt.get_applicationState() == ApplicationState.StartParsingSingleSelectedWebIcal
                || evt.get_applicationState() == ApplicationState.StartTwoWaySyncSingleSelectedCaldav
                || evt.get_applicationState() == ApplicationState.StartDownloadingAllWebIcals
                || evt.get_applicationState() == ApplicationState.StartTwoWaySyncCaldav
                || evt.get_applicationState() == ApplicationState.StartRemovingAppointments
                || evt.get_applicationState() == ApplicationState.StartRemovingWebiCalAndAppointments
                || evt.get_applicationState() == ApplicationState.StartClearingWebiCalData
                || evt.get_applicationState() == ApplicationState.StartingComplexAppUpdate
                || evt.get_applicationState() == ApplicationState.StartingComplexAppDatabaseUpdate
                    || evt.get_applicationState() == ApplicationState.StartingBackupWebiCals
                    || evt.get_applicationState() == ApplicationState.StartingRestoringWebiCals
                || evt.get_applicationState() == ApplicationState.StartTwoWaySyncSingleSelectedFTP
                    || evt.get_applicationState() == ApplicationState.StartTwoWaySyncFTP
                || evt.get_applicationState() == ApplicationState.StartTwoWaySyncHTTP
                || evt.get_applicationState() == ApplicationState.StartTwoWaySyncSingleSelectedHTTP) {

                try {
                    if (AppState.getInstance().getIsThereAActivityDisplayed()) {
                        // Set before posting, so that even if the runnable runs and releases the
                        // permit at once, this thread's finally does not release it too.
                        usingUiHandler = true;
                        AppState.getInstance().getLastActiveActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    DialogHelperNew fDialogHelper = new DialogHelperNew();
                                    // The dialog text defaults to the generic working title and is
                                    // replaced by the event's tag when the tag is non-empty.
                                    String aMessage = DisplayHelper.GetStringForId(R.string.WorkingProcessDialogTitle);
                                    if(!StringUtilsNew.IsNullOrEmpty(_tempApplicationStateEvent.get_tag())){
                                        aMessage = _tempApplicationStateEvent.get_tag();
                                    }
                                    // The notification handler passed here comes from
                                    // NotificationDisplayTextHelper; the returned dialog is handed
                                    // on to be stored under the event's state.
                                    CustomDialog _progressDialog = fDialogHelper.displayDialog(AppState.getInstance().getLastActiveActivity(), CustomDialog.DialogType.Working, aMessage, NotificationDisplayTextHelper.getNotificationHandler());
                                    DisplayUserInfos.this.AddAndDisplayNewProcessDialog(_tempApplicationStateEvent,_progressDialog);
                                }
                                catch (Exception ex){
                                    MyLogger.Log(ex, "Error displaying information uihandler post start.");
                                } finally {
                                    // Releasing in finally frees the permit even when building the
                                    // dialog fails, so the next event is not blocked.
                                    semaphore.release();
                                }
                            }
                        });
                    }
                    else {
                        // Kept for Override; the event object itself is queued, so its state and
                        // tag are available on replay.
                        _applicationStateUnhandledQueue.offer(evt);
                        if(AppState.getInstance().getSettings().UseNotificationsForImportantInformations()){
                            DisplayAsNotification(_tempApplicationStateEvent.get_tag());
                        }
                    }
                    
                    if(AppState.getInstance().getSettings().UseNotificationsForImportantInformations()){
                        DisplayAsNotification(_tempApplicationStateEvent.get_tag());
                    }
                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error displaying information.");
                    semaphore.release();
                } finally {
                    // Releases here only when no runnable took ownership of the permit.
                    if(!usingUiHandler) {
                        semaphore.release();
                    }
                }

            }
            else if(evt.get_applicationState() == ApplicationState.FinishedHandlingAllWebICals
                    || evt.get_applicationState() == ApplicationState.FinishedImportingAllICals
                    || evt.get_applicationState() == ApplicationState.FinishedParsingFileIcs
                    || evt.get_applicationState() == ApplicationState.FinishedAssigningAppointmentsToWebiCal
                    || evt.get_applicationState() == ApplicationState.FinishedCheckingLicense
                    || evt.get_applicationState() == ApplicationState.FinishedSavingLog
                    || evt.get_applicationState() == ApplicationState.FinishedCleaningCalendar
                    || evt.get_applicationState() == ApplicationState.FinishedRemovingOldAppointments
                    || evt.get_applicationState() == ApplicationState.FinishedCloingCalendar
                    || evt.get_applicationState() == ApplicationState.FinishedRestoringDeletedAppointments
                    || evt.get_applicationState() == ApplicationState.FinishedExportingCalendar
                    || evt.get_applicationState() == ApplicationState.FinishedParsingSingleSelectedWebIcal
                    || evt.get_applicationState() == ApplicationState.FinishedDownloadingAllWebIcals
                    || evt.get_applicationState() == ApplicationState.FinishedTwoWaySyncCaldav
                    || evt.get_applicationState() == ApplicationState.FinishedRemovingAppointments
                    || evt.get_applicationState() == ApplicationState.FinishedTwoWaySyncSingleSelectedCaldav
                    || evt.get_applicationState() == ApplicationState.FinishedRemovingWebiCalAndAppointments
                    || evt.get_applicationState() == ApplicationState.FinishingComplexAppDatabaseUpdate
                    || evt.get_applicationState() == ApplicationState.FinishedClearingWebiCalData
                    || evt.get_applicationState() == ApplicationState.FinishingComplexAppUpdate
                    || evt.get_applicationState() == ApplicationState.FinishedBackupWebiCals
                    || evt.get_applicationState() == ApplicationState.FinishedRestoringWebiCals
                    || evt.get_applicationState() == ApplicationState.FinishTwoWayedSyncSingleSelectedFTP
                    || evt.get_applicationState() == ApplicationState.FinishedTwoWaySyncFTP
                    || evt.get_applicationState() == ApplicationState.FinishedTwoWaySyncHTTP
                    || evt.get_applicationState() == ApplicationState.FinishTwoWayedSyncSingleSelectedHTTP) {

                // Finish states: each closes the dialog its matching start state opened, then
                // re-shows whichever stored dialog comes last in key order.
                try {
                    if (AppState.getInstance().getIsThereAActivityDisplayed()) {
                        usingUiHandler = true;
                        AppState.getInstance().getLastActiveActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Passing the finish event works because dialogs are keyed by
                                    // state value; the lookup uses this event's own state value.
                                    DisplayUserInfos.this.CloseAndDeleteProcessDialog(_tempApplicationStateEvent);
                                    DisplayUserInfos.this.DisplayLastAddedProcessDialog();
                                }
                                catch (Exception ex){
                                    MyLogger.Log(ex, "Error displaying information uihandler post finish.");
                                } finally {
                                    semaphore.release();
                                }

                            }
                        });
                    }
                    else {
                        // Queued like start events, so that on replay the finish handler removes a
                        // dialog that the replayed start event opened.
                        _applicationStateUnhandledQueue.offer(evt);
                        if(!AppState.getInstance().getSettings().UseNotificationsForImportantInformations()){
                            DisplayAsNotification(_tempApplicationStateEvent.get_tag());
                        }
                    }
                    
                    if(AppState.getInstance().getSettings().UseNotificationsForImportantInformations()){
                        DisplayAsNotification(_tempApplicationStateEvent.get_tag());
                    }
                }
                catch (Exception ex){
                    MyLogger.Log(ex, "Error dismiss displaying information.");
                    semaphore.release();
                } finally {
                    if(!usingUiHandler) {
                        semaphore.release();
                    }
                }
            }
            else {
                // Any other state produces no UI, so the permit is returned at once.
                semaphore.release();
            }
        }
    }

    
    /**
     * Same permit handling as the state handler: dialog events post work to the UI thread and keep
     * the permit until it has run, while toast events release it as soon as the post is made.
     */
    private void HandleApplicationUserInformationEvent(ApplicationUserInformationEvent evt) {
        if( evt != null){
            try {
                semaphore.acquire();
            } catch (InterruptedException ex) {
                MyLogger.Log(ex, "Error getting semaphore for displaying user information.");
            }

            usingUiHandler = false;
            // Stored in the static field because the anonymous runnables below read it rather than
            // the parameter.
            _applicationUserInformationEvent = evt;


            // Dialog events need a visible activity and are queued otherwise; non-dialog events
            // fall through to a toast or notification.
            if (evt.get_displayAsDialog()) {
                try {
                    if (AppState.getInstance().getIsThereAActivityDisplayed()) {
                        usingUiHandler = true;
                        if(_applicationUserInformationEvent.get_displayDialogStyle() == DisplayDialogStyle.OkButton) {
                            AppState.getInstance().getLastActiveActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // Linkify.ALL marks web URLs, email addresses, phone
                                        // numbers and map addresses in the text as clickable
                                        // spans.
                                        SpannableString s = new SpannableString(_applicationUserInformationEvent.get_text());
                                        Linkify.addLinks(s, Linkify.ALL);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AppState.getInstance().getLastActiveActivity());
                                        // Not cancelable, so back or an outside touch cannot close
                                        // it; only the button, with the event's own listener,
                                        // closes it.
                                        builder.setMessage(s).setCancelable(false)
                                                .setPositiveButton(_applicationUserInformationEvent.getOkButtonText(), _applicationUserInformationEvent.get_onClickListenerOk());
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        // The message TextView can only be looked up after show
                                        // has built the dialog's views; setting LinkMovementMethod
                                        // is what lets the linkified spans react to taps.
                                        try {
                                            ((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                                        } catch (Exception ex) {
                                            MyLogger.Log(ex, "Error making link clickable in dialog!");
                                        }
                                    }
                                    catch (Exception ex){
                                        MyLogger.Log(ex, "Error displaying information dialog uihandler post start.");
                                    } finally {
                                        semaphore.release();
                                    }

                                }
                            });
                        }
                        else if(_applicationUserInformationEvent.get_displayDialogStyle() == DisplayDialogStyle.YesNoButtons){
                            // Two-button variant with separate listeners for yes and no, again
                            // non-cancelable.
                            AppState.getInstance().getLastActiveActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        SpannableString s = new SpannableString(_applicationUserInformationEvent.get_text());
                                        Linkify.addLinks(s, Linkify.ALL);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AppState.getInstance().getLastActiveActivity());
                                        builder.setMessage(s).setCancelable(false)
                                                .setPositiveButton(_applicationUserInformationEvent.getYesButtonText(), _applicationUserInformationEvent.get_onClickListenerYes())
                                                .setNegativeButton(_applicationUserInformationEvent.getNoButtonText(), _applicationUserInformationEvent.get_onClickListenerNo());
                                        final AlertDialog alert = builder.create();
                                        // Button views exist only once the dialog is shown, so the
                                        // layout change is made in the show listener rather than
                                        // before show.
                                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface) {
                                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    // Only on Lollipop and later, and only when
                                                    // isAnyLonger(5, ...) holds for the no, yes and ok
                                                    // texts.
                                                    if(StringUtilsNew.isAnyLonger(5,_applicationUserInformationEvent.getNoButtonText(),_applicationUserInformationEvent.getYesButtonText(),_applicationUserInformationEvent.getOkButtonText())) {
                                                        // stack the buttons vertically so long button texts stay readable
                                                        try {
                                                            Button b = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                                            // Assumes the positive button's parent is a
                                                            // LinearLayout button bar; a different parent type
                                                            // throws and is only logged, leaving the buttons
                                                            // side by side.
                                                            LinearLayout layout = (LinearLayout) b.getParent();
                                                            layout.setOrientation(LinearLayout.VERTICAL);
                                                        }
                                                        catch (Exception exb){
                                                            MyLogger.Log(exb,"Error with long text at dialog button workaround!");
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        // The show listener is set before this call, so it runs
                                        // for this showing.
                                        alert.show();
                                        try {
                                            ((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                                        } catch (Exception ex) {
                                            MyLogger.Log(ex, "Error making link clickable in dialog!");
                                        }
                                    }
                                    catch (Exception ex){
                                        MyLogger.Log(ex, "Error displaying information dialog uihandler post start.");
                                    } finally {
                                        semaphore.release();
                                    }

                                }
                            });
                        }
                    }
                    else {
                        // Queued for Override so the user still gets the question once an activity
                        // is displayed.
                        _applicationUserInfoUnhandledQueue.offer(evt);
                    }
                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error displaying long information.");
                    semaphore.release();
                } finally {
                    if(!usingUiHandler) {
                        semaphore.release();
                    }
                }
            }
            else {
                // Toast
                try {
                    // The toast branch never sets usingUiHandler, so the finally below releases
                    // the permit right after posting, without waiting for the toast runnable.
                    if (AppState.getInstance().getIsThereAActivityDisplayed()) {
                        AppState.getInstance().getLastActiveActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Duration is derived from the text length as in the
                                // parsed-calendar toasts, e.g. a 10-character text gives 10 * 300
                                // + 1 = 3001.
                                Toast.makeText(AppState.getInstance().getLastActiveActivity(), _applicationUserInformationEvent.get_text(), _applicationUserInformationEvent.get_text().length() * _toastDisplayTimeperChar + 1).show();
                            }
                        });
                    }
                    else {
                        // Without a visible activity the text goes out as a notification and is
                        // not queued, unlike dialog events.
                        DisplayAsNotification(evt.get_text());
                    }
                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error displaying short information.");
                } finally {
                    semaphore.release();
                }
            }




        }
    }

    //endregion
}
