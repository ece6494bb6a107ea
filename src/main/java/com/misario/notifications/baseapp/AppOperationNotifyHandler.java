/*
 * Supplies the base operation notification handler with display strings by resolving each resource
 * id through the shared DisplayHelper lookup.
 */
package com.misario.notifications.baseapp;

import com.misario.displayuserinfos.DisplayHelper;
import com.valvolia.appoptnotifications.BaseAppOperationNotifyHandler;

public class AppOperationNotifyHandler extends BaseAppOperationNotifyHandler {

    @Override
    protected String getString(int id) {
        return DisplayHelper.HELPER.GetStringForId(id);
    }
}
