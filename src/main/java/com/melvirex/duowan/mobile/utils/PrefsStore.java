/*
 * Wraps one private SharedPreferences file, reading and writing strings under enum constant names,
 * so renaming a constant orphans its stored value.
 */
package com.melvirex.duowan.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Entries are keyed by the name of an enum constant. */
    public String getString(Enum<?> key, String def) {
        return prefs.getString(key.name(), def);
    }

    public void putString(Enum<?> key, String value) {
        // apply writes to disk in the background and reports no result.
        prefs.edit().putString(key.name(), value).apply();
    }
}
