/*
 * Gives BaseDisplayHelper the application context held by AppState, through one shared static
 * instance, HELPER, used for string lookups.
 */
package com.misario.displayuserinfos;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.calendarcontactsyncui.helper.BaseDisplayHelper;

public class DisplayHelper extends BaseDisplayHelper
{
    public static final DisplayHelper HELPER = new DisplayHelper();
    
    @Override
    protected Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
