/*
 * Wraps one private SharedPreferences file holding two boolean flags with defaults, plus string
 * values under keys chosen by the caller. Writes use apply, so they reach disk in the background
 * while reads see the new value at once.
 */
package com.norvitro.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and cached values.
 */
public class SharedPref {

    private static final String PREFS_NAME = "MehndiDesignsPrefs";
    private static final String KEY_WEEKLY = "weekly_notification";
    private static final String KEY_RATEUS = "rateus_showed";

    private SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean chkWeekly() {
        // Weekly notifications count as on until they are set off.
        return preferences.getBoolean(KEY_WEEKLY, true);
    }

    public void setWeekly(boolean weekly) {
        preferences.edit().putBoolean(KEY_WEEKLY, weekly).apply();
    }

    public boolean chkRateusShowed() {
        // False until rateusShowed stores true.
        return preferences.getBoolean(KEY_RATEUS, false);
    }

    public void rateusShowed(boolean showed) {
        preferences.edit().putBoolean(KEY_RATEUS, showed).apply();
    }

    public String getStringValue(String key) {
        // A key never stored reads as an empty string.
        return preferences.getString(key, "");
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
