/*
 * Static wrapper over the phone_location preferences file. initSharePreference must run first, and
 * get and put choose the typed accessor from the runtime type of the default or the value.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    private static SharedPreferences preferences;

    public static void initSharePreference(Context context) {
        preferences = context.getSharedPreferences("phone_location", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        // Any other default, including null, is read as a String.
        return preferences.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as text: an Integer 5 becomes "5" and must be read back with
            // a String default, and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(String key) {
        // apply writes to disk asynchronously.
        preferences.edit().remove(key).apply();
    }
}
