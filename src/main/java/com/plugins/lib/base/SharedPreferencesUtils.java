/*
 * Wraps one private preferences file. The typed get overloads read straight from it, and the put
 * overloads share one lazily created editor and return this for chaining. Values put are not
 * visible to get until apply runs. apply drops the editor so that the next put starts a fresh
 * batch.
 */
package com.plugins.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file by name. Puts collect in one editor and are written by apply().
 */
public class SharedPreferencesUtils {
    private final SharedPreferences preferences;
    /**
     * Null until the first put, and null again after each apply.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Created on demand, so code that only calls get never opens an editor.
     */
    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferencesUtils put(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, long value) {
        editor().putLong(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, float value) {
        editor().putFloat(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    /**
     * Calling apply with no put since the last apply does nothing. SharedPreferences.Editor.apply
     * writes to disk asynchronously.
     */
    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
