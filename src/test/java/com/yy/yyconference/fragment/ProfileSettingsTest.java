/*
 * Exercises the profile and settings pages against a GatewayServer started for each test. signIn
 * resets ChannelManager and MemberManager, registers and signs in a user, and copies the returned
 * uid and tokens into the application as a successful login would, so the fragments' requests
 * reach that gateway. Each test hosts one fragment in a bare FragmentActivity, acts on its views,
 * and waits with await until the gateway's user record or the screen reflects the change. stop
 * closes screens, stops the gateway and resets LoginManager, in that order.
 */
package com.yy.yyconference.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.TextEditActivity;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.stubs.GatewayServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile and settings pages of the main screen, signed in against the gateway replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    private final GatewayServer gateway = new GatewayServer();
    private GatewayServer.User me;

    @Before
    public void signIn() throws Exception {
        ChannelManager.getInstance().reset();
        MemberManager.getInstance().reset();
        gateway.start();
        gateway.addUser("13800000001", "secret", "Old Name");
        me = gateway.signIn("13800000001");
        // what LoginManager's success path leaves behind
        YYConferenceApplication.updateLoginInfo(me.uid, me.lgTokenTS, me.lgToken, null, me.cimToken);
        YYConferenceApplication.context().setLogin(true);
        YYConferenceApplication.context().mLoginStatus = true;
    }

    @After
    public void stop() throws Exception {
        ScreenHelpers.closeScreens();
        gateway.stop();
        // its time receiver is registered on this test's application
        LoginManager.getInstance().reset();
    }

    /**
     * Passes the condition to ScreenHelpers.idleUntil with a limit of 20000, longer than the other
     * file's 10000 ms, because these round trips go through the gateway.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        ScreenHelpers.idleUntil(20000, condition);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = ScreenHelpers.open(FragmentActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Depth-first search by exact label. The root is tested before its children, children are
     * searched in index order, the first match wins, and null comes back when nothing matches.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void nameAndGenderChangedOnTheProfilePageReachTheGateway() throws Exception {
        PersonalInfoFragment profile = new PersonalInfoFragment();
        FragmentActivity activity = host(profile);

        profile.mLayoutName.performClick();
        // The name row starts TextEditActivity for a result. The test opens the editor from that
        // same Intent, saves, then feeds the editor's result code and Intent back to the host,
        // standing in for the real return trip.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextEditActivity.class.getName(), edit.getComponent().getClassName());
        TextEditActivity editor = ScreenHelpers.open(TextEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.editText)).setText("New Name");
        editor.save(null);
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The new name must reach both the gateway's record and the profile's name text; each is
        // awaited separately, since either may update first.
        await(() -> "New Name".equals(gateway.user(me.uid).name));
        await(() -> "New Name".contentEquals(profile.mTextViewName.getText()));

        profile.mLayoutSex.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The button is found by the app's own male label, so the test follows whatever that
        // string resource holds; the gateway must then record gender 1.
        button(sheet.getWindow().getDecorView(), activity.getString(R.string.male)).performClick();
        await(() -> gateway.user(me.uid).gender == 1);
    }

    @Test
    public void aPhotoPickedFromTheAlbumReachesTheCropScreen() throws Exception {
        PersonalInfoFragment profile = new PersonalInfoFragment();
        FragmentActivity activity = host(profile);
        File photo = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the album's answer, as the main screen hands it on
        profile.onActivityResult(9162, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
    }

    @Test
    public void logoutFromSettingsGoesBackToTheLauncher() throws Exception {
        SettingFragment settings = new SettingFragment();
        FragmentActivity activity = host(settings);

        settings.getView().findViewById(R.id.layout_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        // Runs the work the confirm button posted before checking the finished host, the next
        // started activity and the login flag.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The launcher screen is started from the application context, so its Intent is read from
        // there and not from the host activity.
        Intent next = shadowOf(YYConferenceApplication.context()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.yy.yyconference.activity.SplashActivity", next.getComponent().getClassName());
        assertEquals(false, YYConferenceApplication.context().mLoginStatus);
    }
}
