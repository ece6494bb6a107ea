package com.misario.activities.newui.support;

import android.content.Context;
import android.net.Uri;

import com.misario.appstate.AppState;
import com.misario.autotrialtopro.TrialToProHelper;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.helper.logger.WorkaroundAppHelper;
import com.misario.licensing.TestVersionLicensing;
import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.calendarcontactsyncui.typicaldialog.BaseMainScreenDialogs;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.logging.EWorkaroundAppState;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * Helper method with all dialogs that can be displayed by the main screen of the app
 */
public class MainScreenDialogs extends BaseMainScreenDialogs
{
    /**
     * This method is used to fire application user infromation events
     *
     * @param theInfo The event that should be fired as application user information
     */
    @Override
    protected void fireUserInformation(ApplicationUserInformationEvent theInfo) {
        AppState.getInstance().getAppEvents().fireUserInformation(theInfo);
    }

    /**
     * Method to get the last active context for the application.
     *
     * @return the last activity that has been active for this application.
     */
    @Override
    protected Context getLastActiveActivity() {
        return AppState.getInstance().getLastActiveActivity();
    }

    /**
     * Method that should support android like get string calls. This should return for the current application the desired string for the given id
     */
    @Override
    protected String getString(int id) {
       return DisplayHelper.HELPER.GetStringForId(id);
    }

    /**
     * The method to receive a licensing hanlder for handling calls related to licensing and trial version handling
     *
     * @return The version helper for a test handling toolset for this app
     */
    @Override
    protected BaseTestVersionLicensing getTestVersionLicensing() {
        return TestVersionLicensing.getInstance();
    }

    /**
     * This method should provide the helper for the method that tests if a calendar sync trial version is active and can be converted to pro
     *
     * @return the helper for the trial to pro testing stuff
     */
    @Override
    protected BaseTrialToProHelper getTrialToProHelper() {
        return new TrialToProHelper();
    }

    /**
     * Method that should set disableDisplayUsingTestReleaseHint to false inside the apps settings
     */
    @Override
    protected void disableDisplayUsingTestReleaseHint() {
        AppState.getInstance().getSettings().setDisplayUsingTestReleaseHint(false);
    }

    @Override
    protected void DisableJellyBeanBugWorkaroundHint() {
        AppState.getInstance().getSettings().SetDisplayJellyBeanBugWorkaroundHint(false);
    }

    @Override
    protected Uri jellyBeanWorkaroundMarkedURI() {
        return Uri.parse("market://details?id=com.calendarsync.jellybean.workaround");
    }

    @Override
    protected boolean shouldDisplayJellyBeanBugWorkaroundHint() {
        //Only display the hint if the workaround app is not installed
        //and the user has not disabled the hint
        EWorkaroundAppState workaroundState = new WorkaroundAppHelper().isWorkaroundInstalled();
        boolean hintEnabled = AppState.getInstance().getSettings().DisplayJellyBeanBugWorkaroundHint();
        return workaroundState != EWorkaroundAppState.Installed && hintEnabled;
    }

    /**
     * Method that returns whether the hint about using a test release should be displayed
     */
    @Override
    protected boolean getDisplayUsingTestReleaseHint() {
        return AppState.getInstance().getSettings().getDisplayUsingTestReleaseHint();
    }
}
