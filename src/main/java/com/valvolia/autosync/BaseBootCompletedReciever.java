package com.valvolia.autosync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the device's boot (and an update of this app, which also drops its alarms) on to the app. */
public abstract class BaseBootCompletedReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            handleBootCompleted(context, intent);
        }
    }

    protected abstract void handleBootCompleted(Context context, Intent intent);
}
