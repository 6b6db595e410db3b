package com.yy.yyconference.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.stubs.GatewayServer;
import com.zalvinor.stubs.SignalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The meeting screens against the gateway replacement: the device user is signed in with the
 * values LoginManager's success path sets; a second user is played at the gateway's side.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreensTest {

    private static final GatewayServer gateway = new GatewayServer();
    private static int nextPhone = 1;

    private GatewayServer.User owner;
    private GatewayServer.Company company;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway.start();
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        gateway.stop();
    }

    @Before
    public void setUp() throws Exception {
        SignalServer.reset();
        String phone = String.valueOf(13900000000L + nextPhone++);
        gateway.addUser(phone, "pwd", "Owner" + nextPhone);
        owner = gateway.signIn(phone);
        YYConferenceApplication.updateLoginInfo(owner.uid, owner.lgTokenTS, owner.lgToken, null, owner.cimToken);
        YYConferenceApplication.context().setLogin(true);
        YYConferenceApplication.context().mLoginStatus = true;

        String name = "Company" + owner.uid;
        ChannelHttpSession.getInstance().createCompany(YYConferenceApplication.context(), owner.uid,
                owner.lgTokenTS, owner.lgToken, name, "", "", 1);
        idleUntil(() -> ChannelManager.getInstance().findChannelByName(name) != null);
        ConferenceSession channel = ChannelManager.getInstance().findChannelByName(name);
        ChannelManager.getInstance().setCurrentChannelId(channel.getType());
        company = gateway.company(channel.getType());
    }

    @Test
    public void creatingAMeetingListsItInTheCompany() throws Exception {
        CreateMeetingActivity screen = Robolectric.buildActivity(CreateMeetingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_meeting_setting_name)).setText("Weekly");
        screen.findViewById(R.id.btn_meeting_create).performClick();
        idleUntil(screen::isFinishing);

        assertTrue(company.meetings.values().stream().anyMatch(m -> m.name.equals("Weekly")));
        boolean listed = false;
        for (Meeting m : ChannelManager.getInstance().getCurrentChannel().getItems()) {
            listed |= "Weekly".equals(m.getMeetingName());
        }
        assertTrue(listed);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
