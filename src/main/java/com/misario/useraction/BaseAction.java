/*
 * Supplies this app's concrete values to the shared user-action base class: the install source,
 * license checkers, settings logging, the application Context, store and website links, and the
 * event dispatcher. Dialogs are not shown directly. Instead they are posted to AppEvents as
 * ApplicationUserInformationEvent objects, and the yes/no case has buttons attached.
 */
package com.misario.useraction;

import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.helper.AppInstalledFrom;
import com.misario.helper.logger.LoggerHelper;
import com.misario.library.R;
import com.misario.licensing.Licensing;
import com.misario.licensing.TestVersionLicensing;
import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.license.ILicenseCheck;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

public class BaseAction extends com.valvolia.useractions.BaseUserAction
{
    @Override
    protected BaseAppInstalledFrom getAppInstalledFrom()
    {
        return AppInstalledFrom.SOURCE;
    }

    @Override
    protected boolean allowDisableSleepMode()
    {
        // Returns true unconditionally, so this app never rules out disabling sleep mode.
        return true;
    }

    @Override
    protected void ClearAllProcessDialogsIfNecessary()
    {
        // Dismisses every process dialog tracked by the app's user-info display.
        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
    }

    @Override
    protected ILicenseCheck getLicenseCheck()
    {
        return Licensing.getInstance();
    }

    @Override
    protected BaseTestVersionLicensing getTestVersionLicensing()
    {
        return TestVersionLicensing.getInstance();
    }

    @Override
    protected void logAppSettings()
    {
        LoggerHelper.getInstance().logAppSettingsAndPermissions();
    }

    @Override
    protected Context getApplicationContext()
    {
        return AppState.getInstance().getApplicationContext();
    }

    @Override
    protected String getWebsiteUrl()
    {
        return "http://calendar-app.example/apache2-default/seite/index.html";
    }

    @Override
    protected void displayYesNoDialog(final int resourceStringId, final Runnable positiveAction)
    {
        // Builds one event that carries the resolved message text, then adds a Yes button and a No
        // button before firing it.
        ApplicationUserInformationEvent re = new ApplicationUserInformationEvent(this, true, DisplayHelper.HELPER.GetStringForId(resourceStringId));
        // The Yes label comes from a string resource, and positiveAction runs only if the user
        // picks that button.
        re.addDialogButtons(DialogHelperNew.buttonGenerator(getApplicationContext().getString(R.string.ProfessionelGuidanceTestingConnectionResultYes), positiveAction));
        // The No button uses the library's default No type, and no action is attached here.
        re.addDialogButtons(DialogHelperNew.buttonGenerator(AppState.getInstance().getApplicationContext(), DialogHelperNew.DefaultButtonType.No));
        AppEvents appEvents = AppState.getInstance().getAppEvents();
        appEvents.fireUserInformation(re);
    }

    @Override
    protected void displayOkDialog(final int resourceStringId)
    {
        // Same kind of event as the yes/no dialog, but no buttons are added.
        ApplicationUserInformationEvent re = new ApplicationUserInformationEvent(this, true,
            DisplayHelper.HELPER.GetStringForId(resourceStringId));
        AppEvents appEvents = AppState.getInstance().getAppEvents();
        appEvents.fireUserInformation(re);
    }

    @Override
    protected String getMarkedPlaceUrlFullVersion()
    {
        // Store link for the full version of the app.
        return "market://details?id=com.misario";
    }

    @Override
    protected AppEvents getAppEvents()
    {
        return AppState.getInstance().getAppEvents();
    }
}
