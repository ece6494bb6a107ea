/*
 * Sends the base task's application state events to the app's event bus. One constructor takes
 * header and text resources; the other takes an IApplicationState and a text resource.
 */
package com.misario.helper;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.IApplicationState;

/** Background task of the app with a progress dialog, or with progress reported as application state events. */
public abstract class AsyncTaskWithProcessBar<A, B, C> extends BaseAsyncTaskWithProcessBar<A, B, C> {

    public AsyncTaskWithProcessBar(Context context, int ressourceidHeader, int ressourceidText) {
        super(context, ressourceidHeader, ressourceidText);
    }

    public AsyncTaskWithProcessBar(Context context, IApplicationState state, int ressourceidText) {
        super(context, state, ressourceidText);
    }

    @Override
    protected void fireApplicationState(ApplicationStateEvent state) {
        AppState.getInstance().getAppEvents().fireApplicationState(state);
    }
}
