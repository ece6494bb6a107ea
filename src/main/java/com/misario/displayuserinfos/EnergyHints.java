/*
 * Supplies app-specific answers to the questions the shared energy-hint base class asks. Most
 * overrides read the AppState singleton's settings, and the others ask the active-calendar check
 * and the widget provider. The doze-mode "don't ask" flag is read and written through that same
 * settings object, so a choice stored by setDontAskForDozeMode is what getDontAskForDozeMode
 * returns later. User information events are forwarded to the app-wide event dispatcher.
 */
package com.misario.displayuserinfos;

import android.content.Context;

import com.misario.appdatabase.WebiCalHelper;
import com.misario.appstate.AppState;
import com.misario.widgets.SyncWidgetProvider;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.energy.BaseEnergyHints;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

public class EnergyHints extends BaseEnergyHints {

    public EnergyHints(Context activityContext) {
        super(activityContext);
    }

    @Override
    protected void fireApplicationState(ApplicationUserInformationEvent infoEvent) {
        AppState.getInstance().getAppEvents().fireUserInformation(infoEvent);
    }

    @Override
    protected boolean getDontAskForDozeMode() {
        return AppState.getInstance().getSettings().getDontAskForDozeMode();
    }

    @Override
    public DialogHelperNew.ButtonAction getHelpTextButton(){
        // The button comes from DialogHelper in this package, while the declared return type is
        // DialogHelperNew.ButtonAction.
        return DialogHelper.getDialogHelpButton();
    }

    @Override
    protected boolean isAnySyncConfigEnabled() {
        return WebiCalHelper.areActiveWebiCalsAvailable();
    }

    @Override
    protected boolean isAutoSyncEnabled() {
        return AppState.getInstance().getSettings().GetAutoSyncState();
    }

    @Override
    protected boolean isWidgetEnabled() {
        // activityContext is inherited from the base class and is filled by the constructor's
        // super call.
        return SyncWidgetProvider.getWidgetActive(activityContext);
    }

    @Override
    protected void setDontAskForDozeMode(boolean newValue) {
        AppState.getInstance().getSettings().setDontAskForDozeMode(newValue);
    }
}
