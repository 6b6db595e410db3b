/*
 * Stores and reads simple key-value settings in one private SharedPreferences file, named by
 * PREFS_NAME and opened from the application context on each call. put picks the typed setter from
 * the runtime class of the value, and get picks the typed getter from the class of the default, so
 * the two must agree for a value to round-trip. Every write (put, remove, clear) ends in
 * ApplyCompat, which saves through Editor.apply when reflection finds that method and otherwise
 * through commit.
 */
package com.zalsaza.bs2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.yyconference.YYConferenceApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SpUtil {

    public static final String PREFS_NAME = "share_data";

    /**
     * Read once at class load, so the Application must already have an instance before SpUtil is
     * first touched.
     */
    private static final Context context = YYConferenceApplication.context();

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored as their toString text,
     * so a Double 2.5 becomes the String "2.5"; a null value reaches value.toString() and throws
     * NullPointerException.
     */
    public static void put(String key, Object value) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        if (value instanceof String) {
            prefsEditor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            prefsEditor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            prefsEditor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            prefsEditor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            prefsEditor.putLong(key, ((Long) value).longValue());
        } else {
            prefsEditor.putString(key, value.toString());
        }

        ApplyCompat.applyEditor(prefsEditor);
    }

    /**
     * A default of any other type, including null or a Double, returns null without reading; if
     * the stored entry's type differs from the default's, the SharedPreferences getter throws
     * ClassCastException.
     */
    public static Object get(String key, Object defaultValue) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }

        return null;
    }

    public static void remove(String key) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove(key);
        ApplyCompat.applyEditor(prefsEditor);
    }

    /**
     * Removes every key in this one preferences file, leaving other preference files alone.
     */
    public static void clear() {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.clear();
        ApplyCompat.applyEditor(prefsEditor);
    }

    public static boolean contains(String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public static Map<String, ?> getAllEntries() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getAll();
    }

    /**
     * Holder class: applyMethod is looked up once, when ApplyCompat is first used, and reused for
     * every later write.
     */
    private static class ApplyCompat {
        private static final Method applyMethod = createApplyMethod();

        private static Method createApplyMethod() {
            Method method = null;

            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fallthrough
            }

            return method;
        }

        /**
         * apply queues the write and returns at once; commit writes synchronously and is used when
         * apply is missing or its reflective call throws.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // Shouldn't happen; fall through to commit()
            } catch (IllegalAccessException unused) {
                // Shouldn't happen; fall through to commit()
            } catch (InvocationTargetException unused) {
                // Shouldn't happen; fall through to commit()
            }

            editor.commit();
        }
    }
}
