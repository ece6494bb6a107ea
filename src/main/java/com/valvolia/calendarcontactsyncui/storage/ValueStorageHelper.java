package com.valvolia.calendarcontactsyncui.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.Date;
import java.util.Map;

/**
 * A named key/value store, kept in a private preferences file of its own per store name (not in the
 * default preferences, which settings export/import and backups copy). The file is opened lazily, so a
 * helper may be built before the given context is usable (e.g. in an Activity's constructor).
 */
public class ValueStorageHelper {

    private final Context context;
    private final String storeName;

    public ValueStorageHelper(Context context, String storeName) {
        this.context = context;
        this.storeName = storeName;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("ValueStorage_" + storeName, Context.MODE_PRIVATE);
    }

    public boolean hasKey(String key) {
        return prefs().contains(key);
    }

    public void deleteKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public boolean getBool(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /** @return null when nothing is stored under the key */
    public Date getDate(String key) {
        return hasKey(key) ? new Date(prefs().getLong(key, 0L)) : null;
    }

    public void setDate(String key, Date value) {
        prefs().edit().putLong(key, value.getTime()).commit();
    }

    public Long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public Integer getInteger(String key) {
        return prefs().getInt(key, 0);
    }

    public void setInteger(String key, Integer value) {
        prefs().edit().putInt(key, value).commit();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** @return null when nothing is stored under the key */
    public Uri getUri(String key) {
        String value = getString(key);
        return value == null ? null : Uri.parse(value);
    }

    public void setUri(String key, Uri value) {
        setString(key, value.toString());
    }

    public void logStoredInformation() {
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            MyLogger.Log(MessageType.Debug, storeName + ": " + entry.getKey() + " = " + entry.getValue());
        }
    }
}
