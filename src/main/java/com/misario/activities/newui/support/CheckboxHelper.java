package com.misario.activities.newui.support;

import android.app.Activity;

import com.misario.activities.support.EImportStyle;
import com.misario.appstate.AppState;
import com.valvolia.activities.uihelper.BaseCheckboxHelper;
import com.valvolia.calendarcontactsyncui.R;

public class CheckboxHelper extends BaseCheckboxHelper {
    public static final CheckboxHelper HELPER = new CheckboxHelper();
    //Defines which import style is used when the checkbox for remove old appointments is checked
    private final EImportStyle importStyleWhenCheckboxChecked = EImportStyle.ImportRemoveOld;

    public EImportStyle getImportStyle(final Activity activity){
        if (getCheckBox(activity, R.id.cbRemovePrevisoulyImportedAppointments).isChecked()){
            return importStyleWhenCheckboxChecked;
        }
        return EImportStyle.ImportAndUpdateDontRemove;
    }

    public void setImportStyleCheckboxToAppSetting(final Activity activity) {
        //The checkbox is checked when the app setting uses the import style bound to the checked checkbox
        setCheckBoxState( AppState.getInstance().getSettings().getImportStyle()==importStyleWhenCheckboxChecked, activity, R.id.cbRemovePrevisoulyImportedAppointments);
    }

    @Override
    protected boolean shouldSpeedyImportBeused() {
        return AppState.getInstance().getSettings().getSpeedyFileImport();
    }

    @Override
    protected void shouldSpeedyImportBeused(boolean setSpeedyImport) {
        AppState.getInstance().getSettings().setSpeedyFileImport(setSpeedyImport);
    }

}
