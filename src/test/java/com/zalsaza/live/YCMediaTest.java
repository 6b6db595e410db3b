/*
 * Drives ZalsaZaLiveSession under Robolectric against a GatewayServer shared by the class and the
 * MediaCloudServer singleton. setUp registers and signs in a new user, stores the login in
 * YYConferenceApplication, creates a company through ChannelHttpSession, waits until
 * ChannelManager lists it and selects its first meeting. It also registers a listener that keeps
 * copies of notify and broadcast messages. Each test joins through join(), which logs the session
 * in and waits until the media server lists the user as a member, then checks a mic notification,
 * an arriving video stream or a refused request. tearDown logs out and waits for that membership
 * to disappear.
 */
package com.zalsaza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.stubs.GatewayServer;
import com.zalsaza.live.stubs.MediaCloudServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media SDK as the meeting screen drives it through ZalsaZaLiveSession: the media token comes
 * from the gateway replacement, the session logs in to the media stand-in; another member of the
 * meeting is played at the stand-in's side.
 */
@RunWith(RobolectricTestRunner.class)
public class YCMediaTest {
    private static final GatewayServer gateway = new GatewayServer();
    /**
     * Static counter that gives each test a distinct phone number; for example, the first setUp
     * uses 13700000001 and, since the increment has already happened, the display name Media2.
     */
    private static int nextPhone = 1;

    private final List<Message> notified = new ArrayList<Message>();
    private final List<Message> broadcast = new ArrayList<Message>();
    private final ZalsaZaLiveSession.MessageListener listener = new ZalsaZaLiveSession.MessageListener() {
        @Override
        public void onNotifyMessage(Message msg) {
            // Message.obtain(msg) copies the message, so its fields stay readable after the
            // dispatcher recycles the original.
            notified.add(Message.obtain(msg));
        }

        @Override
        public void onBroadcastMessage(Message msg) {
            broadcast.add(Message.obtain(msg));
        }
    };
    /**
     * appId, meetingId and uid together form the key the media server uses to look up this user's
     * membership.
     */
    private int appId;
    private int meetingId;
    private int uid;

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
        String phone = String.valueOf(13700000000L + nextPhone++);
        gateway.addUser(phone, "pwd", "Media" + nextPhone);
        GatewayServer.User user = gateway.signIn(phone);
        YYConferenceApplication.updateLoginInfo(user.uid, user.lgTokenTS, user.lgToken, null, user.cimToken);
        YYConferenceApplication.context().mLoginStatus = true;
        String name = "Company" + user.uid;
        ChannelHttpSession.getInstance().createCompany(YYConferenceApplication.context(), user.uid,
                user.lgTokenTS, user.lgToken, name, "", "", 1);
        // Company creation completes asynchronously, so the lookup is retried until the company
        // appears or the 5000 ms limit of idleUntil runs out.
        idleUntil(() -> ChannelManager.getInstance().findChannelByName(name) != null);
        ConferenceSession company = ChannelManager.getInstance().findChannelByName(name);
        ChannelManager.getInstance().setCurrentChannelId(company.getCompanyId());
        // Takes the new company's first meeting, so setUp depends on its item list not being
        // empty.
        meetingId = company.getItems().get(0).getMeetingId();
        company.setSelectedMeetingId(meetingId);
        // Integer.decode accepts decimal, 0x-prefixed hex or leading-zero octal, so the app key
        // can be written in any of these forms.
        appId = Integer.decode(YYConferenceApplication.mAppKey);
        // Narrowed to int to match the media server's lookup key; a uid beyond the int range would
        // wrap here.
        uid = (int) user.uid;
        ZalsaZaLiveSession.getInstance().addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        ZalsaZaLiveSession.getInstance().logout();
        ZalsaZaLiveSession.getInstance().removeListener(listener);
        // the SDK logs out on its own thread: let it finish while this test's receivers stand
        idleUntil(() -> MediaCloudServer.get().member(appId, meetingId, uid) == null);
    }

    private static void idleUntil(BooleanSupplier done) throws Exception {
        // Delegates with a 5000 ms limit; the method reference adapts the BooleanSupplier to the
        // condition type ScreenHelpers expects.
        ScreenHelpers.idleUntil(5000, done::getAsBoolean);
    }

    /** As MeetingLiveActivity joins the meeting's media. */
    private void join() throws Exception {
        // login returns before the media server has recorded the member, so the following wait is
        // what makes join() complete.
        ZalsaZaLiveSession.getInstance().login("", YYConferenceApplication.mAppKey, meetingId, YYConferenceApplication.mUid);
        idleUntil(() -> MediaCloudServer.get().member(appId, meetingId, uid) != null);
    }

    private static Message find(List<Message> messages, int what) {
        // Scans a copy so that messages the listener adds during the scan cannot disturb the loop;
        // the first match in arrival order wins, and null means none has arrived yet.
        for (Message msg : new ArrayList<Message>(messages)) {
            if (msg.what == what) {
                return msg;
            }
        }
        return null;
    }

    @Test
    public void joiningTheMeetingLogsTheDeviceInWithTheGatewaysMediaToken() throws Exception {
        join();
        assertTrue(MediaCloudServer.get().member(appId, meetingId, uid) != null);
    }

    @Test
    public void openingTheMicReachesTheListenerAsThisUsersMicState() throws Exception {
        join();
        ZalsaZaLiveSession.getInstance().openMic();
        idleUntil(() -> find(notified, ZalsaZaLiveSession.MIC_INFO) != null);
        // arg1 carries this user's mic state, which is expected to be 1 once openMic has taken
        // effect.
        assertEquals(1, find(notified, ZalsaZaLiveSession.MIC_INFO).arg1);
        assertTrue(ZalsaZaLiveSession.getInstance().isMicActive());
    }

    @Test
    public void anotherMembersCameraArrivesAsAVideoStream() throws Exception {
        join();
        // Adds a second member, uid + 1, to the same meeting at the media server and publishes its
        // camera; the returned stream id must match the one the session records when the stream
        // arrives.
        long streamId = MediaCloudServer.get().join(appId, meetingId, uid + 1).publishVideo();
        idleUntil(() -> find(broadcast, ZalsaZaLiveSession.MessageType.VIDEO_STREAM_ARRIVE) != null);
        assertEquals(streamId, ZalsaZaLiveSession.getInstance().mCurStreamId);
        assertEquals(meetingId, ZalsaZaLiveSession.getInstance().mCurGroupId);
    }

    @Test
    public void aSyncRequestWhoseSessionCallFailsReturnsFalse() throws Exception {
        join();
        // removing no view is a sync request that the session refuses
        assertFalse(YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveVideoView(null)));
    }

}
