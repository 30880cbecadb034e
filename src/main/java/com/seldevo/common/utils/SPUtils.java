/*
 * Stores and reads single values in one private preferences file. The typed accessor is chosen by
 * the runtime type of the value on put, or of the default on get.
 */
package com.seldevo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file. The type of the default (or of the value) picks the accessor.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = obtain(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every other type, Float included, is stored as its String.valueOf text, and a null
            // value becomes the string "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, giving no result.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = obtain(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default reads a string, and any other default type fails this cast.
        // Reading a key with a default of a different type than was stored throws
        // ClassCastException from SharedPreferences.
        return sp.getString(key, (String) defaultValue);
    }

    private static SharedPreferences obtain(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
