/*
 * Each getInstance call makes a new wrapper, but every wrapper shares the same default
 * SharedPreferences store.
 */
package com.cymelix.wifiroutersetting.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default SharedPreferences; a missing key reads as "".
 */
public class PreferencesUtils {
    private final SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    public void setPrefString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following read
        // already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public String getPrefString(String key) {
        return prefs.getString(key, "");
    }
}
