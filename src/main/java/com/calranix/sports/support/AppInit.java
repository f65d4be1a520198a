/*
 * Keeps one SharedPreferences file for the whole process, opened in private mode through the
 * application context, so no Activity is held. getString and putString fail with a
 * NullPointerException until init has run.
 */
package com.calranix.sports.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences. init(Context) must run at the app's start, before any get/put.
 */
public final class AppInit {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sports_app", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
