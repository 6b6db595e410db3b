/*
 * Clears a LoginManager singleton that an earlier test in the same JVM left behind, reaching its
 * private instance and timeSetReceiver fields by reflection. Call reset() before a test uses
 * LoginManager; when the field is null it does nothing.
 */
package com.yy.yyconference.manager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Tests' helper: a LoginManager an earlier test left still listens for login results, and its time
 * receiver was registered on that test's application. The receiver is registered on this test's
 * application, as in the app's one process, before the app's own reset() undoes all it registered.
 */
public final class LeftLoginManager {
    private LeftLoginManager() {
    }

    public static void reset() throws Exception {
        Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        LoginManager left = (LoginManager) instance.get(null);
        if (left != null) {
            Field receiver = LoginManager.class.getDeclaredField("timeSetReceiver");
            receiver.setAccessible(true);
            // This registration has to come before left.reset(), because Android's
            // unregisterReceiver throws IllegalArgumentException for a receiver the current
            // context never registered.
            RuntimeEnvironment.getApplication().registerReceiver((BroadcastReceiver) receiver.get(left),
                    new IntentFilter(Intent.ACTION_TIME_CHANGED));
            left.reset();
        }
    }
}
