/*
 * Supplies the app-specific values the base rating helper asks for, each read from the AppState
 * singleton, the install-source check or the e-mail singleton. Rating events go to the app event
 * hub as user information. The last active activity serves as the context, so AppState must be set
 * up before the base class calls any of these hooks.
 */
package com.misario.helper;

import android.content.Context;

import com.misario.EMail;
import com.misario.appstate.AppState;
import com.misario.library.R;
import com.valvolia.appsource.InstallSource;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.rating.BaseRatingHelper;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

public class RatingHelper extends BaseRatingHelper {
    @Override
    protected void fireApplicationState(ApplicationUserInformationEvent appEvent) {
        AppState.getInstance().getAppEvents().fireUserInformation(appEvent);
    }

    @Override
    protected Context getActivityContext() {
        // This is an activity rather than the application context, and it can only be as recent as
        // the last activity AppState recorded.
        return AppState.getInstance().getLastActiveActivity();
    }

    @Override
    protected InstallSource getAppInstallationSource() {
        return AppInstalledFrom.SOURCE.appWasInstalledFrom();
    }

    @Override
    protected String getAppName() {
        return AppState.getInstance().getApplicationContext().getString(R.string.app_name);
    }

    @Override
    protected String getDefMailAddress() {
        return AppState.getInstance().getSettings().GetDevMailAddress();
    }

    @Override
    protected BaseEMail getMailClient() {
        return EMail.getInstance();
    }
}
