/*
 * Decides on each call whether to ask the user to rate the app, keeping its counters and flags in
 * a ValueStorageHelper under the "RatingHelper" type. displayRatingDialogIfNecessary picks the
 * first-prompt or retry thresholds, and checkIfRatingDialogShouldBeDisplayed counts the launch
 * and, once the day and launch limits are both met, passes a three-button dialog event to the
 * subclass. The store and mail buttons mark the app as rated, which stops all later prompts.
 * Cancel does not, so the retry thresholds apply next. Subclasses supply the context, install
 * source, app name, mail address and mail client.
 */
package com.valvolia.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galsaRo.MyLogger;
import com.valvolia.appsource.InstallSource;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.Calendar;
import java.util.Date;

/**
 * Helper for displaying the "rate me please" dialogue at our apps.
 */
public abstract class BaseRatingHelper {
    /**
     * Storage namespace for every key this class reads and writes: "launchCount",
     * "lastRatingDialogDisplay", "hasUserBeenAsked" and the already-rated flag.
     */
    private final String ValueStorageType = "RatingHelper";
    private final ValueStorageHelper storage;

    /**
     * Limits for the first prompt when the no-argument constructor is used: 10 launches and 10
     * days.
     */
    private int minLaunchesUntilInitialPrompt = 10;
    private int minDaysUntilInitalPrompt = 10;

    /**
     * Limits once the user has been asked: 60 launches and 200 days, both counted from the last
     * display.
     */
    private int minLaunchesUntilRetry = 60;
    private int minDaysUntilRetry = 200;

    /**
     * Set by the store and mail buttons; once true, displayRatingDialogIfNecessary does nothing.
     */
    final String IS_ALREADY_RATED = "isAlreadyRated";

    public BaseRatingHelper(final int minLaunchesUntilInitialPrompt, final int minDaysUntilInitalPrompt, final int minLaunchesUntilRetry, final int minDaysUntilRetry) {
        // Runs the no-argument constructor first, so the storage exists before the thresholds are
        // overwritten.
        this();

        this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
        this.minDaysUntilInitalPrompt = minDaysUntilInitalPrompt;

        this.minLaunchesUntilRetry = minLaunchesUntilRetry;
        this.minDaysUntilRetry = minDaysUntilRetry;
    }

    public BaseRatingHelper() {
        // getActivityContext is called here, during base construction, so an override must return
        // a context without depending on fields the subclass sets in its own constructor.
        storage = new ValueStorageHelper(getActivityContext(), ValueStorageType);
    }

    /**
     * Counts this launch and shows the dialog only if none was shown yet or the last one is older
     * than the given day limit, and the launch count reaches the given limit. The parameters carry
     * either the initial or the retry thresholds.
     */
    private void checkIfRatingDialogShouldBeDisplayed(final int minDaysUntilInitalPrompt, final int minLaunchesUntilInitialPrompt) {

        try {
            final Date lastUse = storage.getDate("lastRatingDialogDisplay");
            final Long launchCount = storage.getLong("launchCount");

            final Calendar calendar = Calendar.getInstance();
            // The cutoff is now minus the day limit. With 10 days, a dialog shown 11 days ago lies
            // before the cutoff and qualifies; one shown 9 days ago does not.
            calendar.add(Calendar.DAY_OF_YEAR, minDaysUntilInitalPrompt * (-1));
            final Date dateBeforNo = calendar.getTime();

            //+1 as we just call the routine here so we can count too
            storage.setLong("launchCount", launchCount + 1);

            // The incremented count is stored before the date check, so launches keep adding up
            // while the day limit is still pending.
            if (lastUse == null || dateBeforNo.after(lastUse)) {
                // Compares the count including this launch. With a limit of 10, a stored value of
                // 9 becomes 10 and the dialog opens on that call.
                if (launchCount + 1 >= minLaunchesUntilInitialPrompt) {
                    storage.setDate("lastRatingDialogDisplay", new Date());
                    // Resetting the count and recording the date restarts both limits, and
                    // hasUserBeenAsked switches the caller to the retry thresholds.
                    storage.setLong("launchCount", 0L);
                    storage.setBool("hasUserBeenAsked", true);

                    final String msg = getActivityContext().getString(R.string.RatingDialogText);
                    final String title = getActivityContext().getString(R.string.RatingDialogTextTitle);
                    final String btnStore = getActivityContext().getString(R.string.RatingDialogTextToPlayStore);
                    final String btnEmail = getActivityContext().getString(R.string.RatingDialogTextToDevMail);
                    final String btnCancel = getActivityContext().getString(R.string.RatingDialogTextToCancel);

                    final ApplicationUserInformationEvent appEvent = new ApplicationUserInformationEvent(this, true, msg);

                    final Runnable btnRatingRun = new Runnable() {
                        public void run() {
                            storage.setBool(IS_ALREADY_RATED, true);
                            goToRatingStore();
                        }
                    };

                    final Runnable btnEmailRun = new Runnable() {
                        public void run() {
                            storage.setBool(IS_ALREADY_RATED, true);
                            sendMessageToDeveloper();
                        }
                    };

                    // The cancel button gets no runnable, so it leaves the already-rated flag
                    // unset and the user can be asked again later.
                    appEvent.addDialogButtons(DialogHelperNew.buttonGenerator(btnStore, btnRatingRun),
                            DialogHelperNew.buttonGenerator(btnEmail, btnEmailRun),
                            DialogHelperNew.buttonGenerator(btnCancel));

                    fireApplicationState(appEvent);
                }
            }
        } catch (final Exception ex) {
            // Any exception, including one from storage or resource lookup, is only logged and
            // never reaches the caller.
            MyLogger.Log(ex, "Error displaying dialog for rating!");
        }
    }


    /***
     * Generate a dialog requesting the user to please rate the app.
     */
    public void displayRatingDialogIfNecessary() {
        try {
            final boolean isAlreadyRated = storage.getBool(IS_ALREADY_RATED);

            if (!isAlreadyRated) {
                //ignore undefined apps
                if (getAppInstallationSource() != InstallSource.Undefined) {
                    //if first time
                    if (!storage.getBool("hasUserBeenAsked")) {
                        checkIfRatingDialogShouldBeDisplayed(minDaysUntilInitalPrompt, minLaunchesUntilInitialPrompt);
                    } else {
                        // Retry limits apply here, measured from the reset count and date of the
                        // last display.
                        checkIfRatingDialogShouldBeDisplayed(minDaysUntilRetry, minLaunchesUntilRetry);
                    }
                }
            }

        } catch (final Exception ex) {
            MyLogger.Log(ex, "Error displaying dialog for rating!");
        }
    }

    private void goToRatingStore() {
        try {
            String url = null;

            //test will all Enums
            switch (getAppInstallationSource()) {
                case Amazon:
                    url = "amzn://apps/android?p=";
                    break;
                case Google:
                    url = "market://details?id=";
                    break;
                // Undefined leaves url null, so no intent is started.
                case Undefined:
                    break;
            }

            final String packageName = getActivityContext().getPackageName();

            if (url != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url + packageName));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityContext().startActivity(intent);
            }
        } catch (final Exception ex) {
            MyLogger.Log(ex, "Error going to rating store!");
        }
    }


    /**
     * Send the rating message to the developer mailbox!
     */
    private void sendMessageToDeveloper() {
        try {
            final String targetAdress = getDefMailAddress();
            final String appName = getAppName();

            // The subject is "App Feedback - " followed by getAppName(), and the body is a fixed
            // prompt. The mail goes to getDefMailAddress() through the subclass's mail client.
            final String subject = "App Feedback - " + appName;
            final String body = "Please enter your feedback below:\n\n";

            getMailClient().sendMail(body, subject, targetAdress);
        } catch (final Exception ex) {
            MyLogger.Log(ex, "Error sending feedback mail to developer!");
        }
    }

    /**
     * Receives the finished dialog event; showing it is left to the subclass.
     */
    protected abstract void fireApplicationState(final ApplicationUserInformationEvent appEvent);

    protected abstract Context getActivityContext();

    protected abstract InstallSource getAppInstallationSource();

    protected abstract String getAppName();

    protected abstract String getDefMailAddress();

    protected abstract BaseEMail getMailClient();
}
