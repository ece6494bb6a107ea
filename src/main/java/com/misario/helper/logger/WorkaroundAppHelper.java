/*
 * Gives BaseWorkaroundAppHelper the application context from AppState and the fixed package name
 * of the companion app to look for.
 */
package com.misario.helper.logger;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.logging.BaseWorkaroundAppHelper;

public class WorkaroundAppHelper extends BaseWorkaroundAppHelper {

    @Override
    protected Context getApplicationContext(){
        return AppState.getInstance().getApplicationContext();
    }

    @Override
    protected String getNameOfWorkaroundAppPackage(){
        return "com.calendarsync.jellybean.workaround";
    }
}
