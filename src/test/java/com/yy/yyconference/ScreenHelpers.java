/*
 * Helpers that drive screens under Robolectric's paused main looper. idleUntil runs queued
 * main-thread work until a condition holds. clickText searches a view tree depth-first for a text
 * and clicks it. open and closeScreens work as a pair: every screen a test builds is recorded in a
 * static list until closeScreens tears it down, so each test that opens screens must call
 * closeScreens afterwards.
 */
package com.yy.yyconference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Tests' helpers for driving the app under Robolectric's paused main looper. */
public final class ScreenHelpers {
    /**
     * Static, so it outlives each test; only closeScreens empties it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private ScreenHelpers() {
    }

    /** Runs the main looper until the condition holds, for at most millis, and asserts it then. */
    public static void idleUntil(long millis, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        // The condition is checked before each round, so a condition that is already true costs no
        // looper work. The 10 ms sleep gives background threads time to post. For example, 500 ms
        // allows about 50 rounds at most.
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This checks once more after the deadline, so a condition that came true in the last
        // round still passes; otherwise the test fails here.
        assertTrue(condition.call());
    }

    /** Clicks the first view under view that shows exactly this text. */
    public static boolean clickText(View view, String text) {
        // contentEquals compares the whole text, so a partial match is ignored. If the matching
        // view's performClick returns false, the search goes on to later siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Builds a screen and takes it to resumed; closeScreens closes it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start, resume and visible. The controller is kept
        // so closeScreens can take it back down.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Closes the screens opened since the last call. The session singletons outlive a test, and a
     * screen left open would still hear a later test's answers.
     */
    public static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // The lifecycle is run back down in Android's order: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }
}
