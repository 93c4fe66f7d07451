/*
 * Writes and reads single values in one private preferences file. The typed SharedPreferences call
 * is chosen from the runtime type of the value or of the default.
 */
package com.norsalia.users.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across starts (SharedPreferences).
 */
public class SPreUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * A null value removes the key. Integer, Boolean, Float and Long are stored typed, and
     * anything else, Double included, is stored as its toString text. A Double 2.5, for example,
     * can only be read back as the string "2.5".
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getParam already sees the change.
        editor.apply();
    }

    /**
     * The stored value of the default's type; a Class as default asks for that type with no
     * default (null when not stored).
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A Class default skips the typed getters entirely. Only its being a Class matters, not
        // which class it is.
        if (defaultObject instanceof Class) {
            if (!sp.contains(key)) {
                return null;
            }
            // getAll returns the value with whatever type it was stored as, so the caller casts
            // it.
            return sp.getAll().get(key);
        }
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default, or none, reads a string, and a null default gives null when the key
        // is unset. Reading a key stored as an int with a String default throws
        // ClassCastException.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
