/*
 * Tests two behaviours of the Application that Robolectric builds from the manifest.
 * restartApplication starts SplashActivity with or without a status extra. isBackground follows
 * which component is on top of the running task list the ActivityManager shadow reports.
 */
package com.yy.yyconference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application that Robolectric creates from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class YYConferenceApplicationTest {

    private final YYConferenceApplication app = (YYConferenceApplication) RuntimeEnvironment.getApplication();

    @Test
    public void restartStartsTheLauncherWithOrWithoutAutoLogin() {
        app.restartApplication(false);
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals("com.yy.yyconference.activity.SplashActivity", toLogin.getComponent().getClassName());
        // With autoLogin false, status must be 1; -1 is only the default that shows the extra is
        // missing.
        assertEquals(1, toLogin.getIntExtra("status", -1));

        app.restartApplication(true);
        // With autoLogin true, the started intent carries no status extra at all.
        assertFalse(shadowOf(app).getNextStartedActivity().hasExtra("status"));
    }

    @Test
    public void backgroundWhenAnotherAppIsOnTop() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, "com.yy.yyconference.activity.DrawerMainActivity");
        // The shadow is given a single task. The second check reuses that same task object with
        // another top activity instead of calling setTasks again.
        shadowOf(am).setTasks(Collections.singletonList(top));
        assertFalse(YYConferenceApplication.isBackground());

        top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        assertTrue(YYConferenceApplication.isBackground());
    }
}
