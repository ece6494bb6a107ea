package com.valvolia.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;

/***************************************************************************
 ***************************************************************************
 *
 * @summary: Base class for all async thread executions with the feature to
 *           display a process bar to the user. Instead of a progress dialog
 *           the progress can also be reported as application state events
 *           by the usage of the complex progress bar constructor
 *
 */
public abstract class  BaseAsyncTaskWithProcessBar<A, B, C> extends AsyncTask<A, B, C>{

    /**
     * At most one of these two flags is ever true. With neither set, as after the context-only
     * constructor, no progress UI is shown at all.
     */
    private boolean displayProcessBar = false;
    private boolean complexProcessBar = false;
    private int ressourceIdHeader;
    private int ressourceIdText;
    private ProgressDialog progressDialog;
    protected Context activityContext;

    // Values for the complex progress bar
    private IApplicationState state;
    private String complexProcessBarText = "";

    /**
     * Constructor
     * @param context
     *            The context of the activity. This can be the Service or the
     *            Activity.
     */
    public BaseAsyncTaskWithProcessBar(Context context){
        this.activityContext = context;
    }

    /**
     * Constructor for a simple progress bar bar that a using class
     * does directly use an can show up or disappear
     *
     * @param context
     *            The context of the activity. This can be the Service or the
     *            Activity.
     * @param ressourceid_header
     *            Ressoureceid where headertext of the dialog can be found.
     * @param ressourceidText
     *            Ressoureceid where maintext of the dialog can be found.
     */
    public BaseAsyncTaskWithProcessBar(Context context, int ressourceid_header,
                                       int ressourceidText) {
        this.activityContext = context;
        this.ressourceIdHeader = ressourceid_header;
        this.ressourceIdText = ressourceidText;
        this.displayProcessBar = true;
    }

    /**
     * Constructor for a complex progress bar whose progress is reported
     * as application state events. Without a state a simple progress
     * dialog is shown instead.
     *
     * @param context
     *            The context of the activity. This can be the Service or the
     *            Activity.
     * @param state
     *            The application state the events are reported for.
     * @param ressourceidText
     *            Ressoureceid where maintext of the dialog can be found.
     */
    public BaseAsyncTaskWithProcessBar(Context context, IApplicationState state,
                                       int ressourceidText) {
        this.activityContext = context;

        // A null state falls back to the simple dialog with header id 0, so that dialog has no
        // title.
        if (state != null) {
            this.complexProcessBar = true;
            this.state = state;
            // The text is resolved once here, so the context must be usable at construction; the
            // same text goes into both the Start and the Finish event.
            this.complexProcessBarText = context.getString(ressourceidText);
        } else {
            // Fallback if we have no state
            this.ressourceIdText = ressourceidText;
            this.displayProcessBar = true;
        }
    }


    /**
     * Getter for the context variable
     * @return Context
     *         the stored activityContext
     */
    public Context getActivityContext() {
        return this.activityContext;
    }

    @Override
    protected void onPostExecute(C result) {
        // Dismissing or firing can throw. Such failures are only logged, so the result handling
        // never fails because of the progress UI.
        try {
            // Dismiss the progress dialog after sending the message
            if (this.displayProcessBar) {
                // The dialog exists only if onPreExecute ran with displayProcessBar set, since it
                // is created there.
                this.progressDialog.dismiss();
            } else if (this.complexProcessBar) {
                // fire the stop dialog message
                this.fireApplicationState(new ApplicationStateEvent(
                        this.state, ApplicationStateType.Finish, this.complexProcessBarText));
            }

        } catch (Exception e) {
            String _err = "Error during dismission process dialog";
            MyLogger.Log(e, _err);
        }
    }

    /**
     * Check if the progress bar in this {@link BaseAsyncTaskWithProcessBar}
     * should be displayed.
     */
    @Override
    protected void onPreExecute() {

        if (this.displayProcessBar) {
            // A header id of 0 means no title. The dialog is indeterminate, so it shows no
            // percentage.
            this.progressDialog = ProgressDialog.show(
                    this.activityContext,
                    this.ressourceIdHeader != 0 ? this.activityContext.getString(this.ressourceIdHeader) : null,
                    this.activityContext.getString(this.ressourceIdText),
                    true);

            // Not cancelable, so back presses cannot hide it. The only dismissal is in
            // onPostExecute.
            this.progressDialog.setCancelable(false);

        } else if (this.complexProcessBar) {
            // Fire the start progress dialog message
            this.fireApplicationState(new ApplicationStateEvent(
                    this.state, ApplicationStateType.Start, this.complexProcessBarText));
        }
    }

    /**
     * Fire the respective application state
     * @param state -> is the state we want to fire based on the enum
     *      given from the original sender
     */
    abstract protected void fireApplicationState(ApplicationStateEvent state);

}
