/*
 * Schedules and cancels alarms through one AlarmManager fetched when the object is built, choosing
 * for each request the call the running API level supports and falling back to older calls on
 * earlier levels.
 */
package com.valvolia.autosync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/***************************************************************************
 ***************************************************************************
 *
 * @summary: Wrapper around the AlarmManager that picks the alarm method
 *           available on the running API level.
 *
 */
public class AlarmManagerCompat {

    private final AlarmManager mAlarmManager;

    public AlarmManagerCompat(Context context) {
        // Fetched once here and shared by every method, so construct this before scheduling
        // anything.
        this.mAlarmManager = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
    }

    public void cancel(PendingIntent operation) {
        this.mAlarmManager.cancel(operation);
    }

    private boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    private boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isAtLeastAndroid12() {
        return Build.VERSION.SDK_INT >= 31;
    }

    public void setAndAllowWhileIdle(
            int type, long triggerAtMillis, PendingIntent operation) {
        if (isAtLeastMarshmallow()) {
            this.mAlarmManager.setAndAllowWhileIdle(
                    type, triggerAtMillis, operation);
        } else {
            // Devices below Marshmallow have no Doze idle mode, so a plain set is the closest
            // match.
            this.mAlarmManager.set(type, triggerAtMillis, operation);
        }
    }

    public void setExactAndAllowWhileIdle(
            int type, long triggerAtMillis, PendingIntent operation) {
        // From API 31 the exact call needs an extra permission, so this method schedules an
        // inexact idle-allowed alarm instead, which may fire later than triggerAtMillis.
        if (isAtLeastAndroid12()) {
            this.mAlarmManager.setAndAllowWhileIdle(
                    type, triggerAtMillis, operation);
        } else if (isAtLeastMarshmallow()) {
            this.mAlarmManager.setExactAndAllowWhileIdle(
                    type, triggerAtMillis, operation);
        } else if (isAtLeastKitKat()) {
            this.mAlarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            // Below API 19, set already fires at the exact time.
            this.mAlarmManager.set(type, triggerAtMillis, operation);
        }
    }

    /**
     * Passes straight through on every API level, with no version check.
     */
    public void setRepeating(int type, long triggerAtMillis,
                             long intervalMillis, PendingIntent operation) {
        this.mAlarmManager.setRepeating(
                type, triggerAtMillis, intervalMillis, operation);
    }
}
