/*
 * Robolectric tests of DrawerMainActivity for a user who is already signed in. Before each test
 * the manager singletons are reset, a GatewayServer is started with one user, and that user's
 * tokens are written into YYConferenceApplication, so the screen opens as signed in without the
 * sign-in screen. The tests check three things: the six pages tagged by planets_array exist with
 * only the first showing, recreation keeps those same six fragments, and a company created from
 * the home page becomes current and brings the company page forward. After each test the server
 * stops, the opened screens close and LoginManager is reset.
 */
package com.yy.yyconference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.fragment.HomePageFragment;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.stubs.GatewayServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen: a signed-in start shows the drawer's six pages, the first one in front. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMainActivityTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server with a fresh
     * user list.
     */
    private final GatewayServer gateway = new GatewayServer();

    @Before
    public void signIn() throws Exception {
        // Resetting first keeps channels and members left by an earlier test in the same run off
        // the new screen.
        ChannelManager.getInstance().reset();
        MemberManager.getInstance().reset();
        gateway.start();
        gateway.addUser("13800000002", "secret", "Drawer");
        GatewayServer.User me = gateway.signIn("13800000002");
        // The gateway's sign-in answer supplies uid, token timestamp, token and cimToken, and they
        // are written in as a successful sign-in would; the fourth argument is passed as null.
        YYConferenceApplication.updateLoginInfo(me.uid, me.lgTokenTS, me.lgToken, null, me.cimToken);
        YYConferenceApplication.context().setLogin(true);
        YYConferenceApplication.context().mLoginStatus = true;
    }

    @After
    public void stop() throws Exception {
        gateway.stop();
        ScreenHelpers.closeScreens();
        // its time receiver is registered on this test's application
        LoginManager.getInstance().reset();
    }

    /**
     * Wraps ScreenHelpers.idleUntil with a limit of 20000, taking a Callable so method references
     * such as form::isFinishing fit.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        ScreenHelpers.idleUntil(20000, condition);
    }

    @Test
    public void signedInStartShowsSixPagesWithTheHomePageInFront() {
        DrawerMainActivity main = ScreenHelpers.open(DrawerMainActivity.class, null);
        String[] tags = main.getResources().getStringArray(R.array.planets_array);
        // Tag i names page i, so the check compares i == 0 with !isHidden(): page 0 must be shown
        // and pages 1 to 5 hidden.
        for (int i = 0; i < 6; i++) {
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertNotNull(tags[i], page);
            assertEquals(tags[i], i == 0, !page.isHidden());
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[0]) instanceof HomePageFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenKeepsSixPagesWithTheHomePageInFront() {
        // setup() brings the activity to resumed, and recreate() destroys and rebuilds it from its
        // saved state, so the fragment manager now holds restored fragments.
        ActivityController<DrawerMainActivity> screen = Robolectric.buildActivity(DrawerMainActivity.class).setup().recreate();
        try {
            DrawerMainActivity main = screen.get();
            String[] tags = main.getResources().getStringArray(R.array.planets_array);
            // Exactly six fragments in total, and assertSame below ties each entry of the
            // activity's fragments array to the restored instance, so no duplicate set was added.
            assertEquals(6, main.getSupportFragmentManager().getFragments().size());
            for (int i = 0; i < 6; i++) {
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
                assertSame(tags[i], main.fragments[i], page);
                assertEquals(tags[i], i == 0, !page.isHidden());
            }
        } finally {
            // In finally, so a failed assertion still destroys this activity before the next test.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void companyCreatedFromTheHomePageBecomesTheCurrentCompany() throws Exception {
        DrawerMainActivity main = ScreenHelpers.open(DrawerMainActivity.class, null);
        String[] tags = main.getResources().getStringArray(R.array.planets_array);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(tags[0]);
        home.getView().findViewById(R.id.btn_create_channel).performClick();

        // Robolectric records the start-for-result instead of launching it, so the test opens the
        // form from that intent and later returns the form's result to main with receiveResult.
        Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CreateChannelActivity.class.getName(), create.getComponent().getClassName());
        CreateChannelActivity form = ScreenHelpers.open(CreateChannelActivity.class, create);
        ((EditText) form.findViewById(R.id.channel_name_editText)).setText("Acme Team");
        form.findViewById(R.id.btn_create_channel).performClick();
        // The result code and intent are read only after the form is finishing.
        await(form::isFinishing);
        shadowOf(main).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        await(() -> ChannelManager.getInstance().getCurrentChannel() != null
                && "Acme Team".equals(ChannelManager.getInstance().getCurrentChannel().getName()));
        // One company on the server, whose id equals the current channel id, ties the shown
        // channel to the server-side creation.
        assertEquals(1, gateway.companies().size());
        assertEquals(gateway.companies().get(0).id, ChannelManager.getInstance().getCurrentChannelId());
        // Tag 1 is the page expected to come forward for the new company.
        Fragment channel = main.getSupportFragmentManager().findFragmentByTag(tags[1]);
        // the host shows the company page by a fragment transaction, which runs on the main looper
        await(() -> !channel.isHidden());
        await(() -> "Acme Team".contentEquals(((TextView) channel.getView().findViewById(R.id.channel_title_textView)).getText()));
    }
}
