package com.yy.yyconference.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.yy.yyconference.cloud.login.CloudLoginManager;
import com.yy.yyconference.cloud.protocol.message.BroadcastHeaderMsg;
import com.yy.yyconference.cloud.protocol.message.SeatMsg;
import com.yy.yyconference.cloud.protocol.request.JoinMeetingRequest;
import com.yy.yyconference.cloud.protocol.request.KickOffRequest;
import com.yy.yyconference.cloud.protocol.request.SendTextRequest;
import com.yy.yyconference.cloud.protocol.response.ChatHistoryItem;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.listener.DataListener;
import com.yy.yyconference.listener.ResultListener;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.MeetingSession;
import com.zalvinor.stubs.SignalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signal channel: the app's signal messages through the signal SDK and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignalCloudTest {
    private static final int COMPANY = 3;
    private static final int MEETING = 7;

    private final List<long[]> loginResults = new ArrayList<>();

    @Before
    public void setUp() {
        SignalServer.reset();
        ChannelManager.getInstance().reset();
        ConnectionState.getInstance().attempts = 0;
    }

    private static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void cloudLogin(long uid) {
        CloudLoginManager login = new CloudLoginManager();
        login.addListener(new ResultListener() {
            @Override public void onProgress(long who, int code) {
                loginResults.add(new long[] {who, code});
            }
            @Override public void onResult(int code, String message) {
            }
            @Override public void onFlag(boolean done) {
            }
        });
        login.sendLoginRequest(uid, "op-token");
        idleUntil(() -> !loginResults.isEmpty());
        login.release();
    }

    @Test
    public void cloudLoginIsAnsweredWithTheUid() {
        cloudLogin(1001L);

        assertEquals(1001L, loginResults.get(0)[0]);
        assertEquals(200L, loginResults.get(0)[1]);
        assertEquals(1001L, SignalServer.get().app().uid);
    }

    @Test
    public void chatInAMeetingReachesTheOtherMember() throws Exception {
        cloudLogin(1001L);
        // as the login listener does on 200
        ConnectionState.getInstance().attempts = 2;
        ConferenceSession company = ChannelManager.getInstance().getChannel(COMPANY);
        company.findItem(MEETING, true);
        ChannelManager.getInstance().setCurrentChannelId(COMPANY);

        SignalServer.Client bob = SignalServer.get().connect(2002L);
        bob.send(new JoinMeetingRequest(MEETING, MEETING, "bob-token", null).marshall());

        final List<String> entered = new ArrayList<>();
        final List<String> heard = new ArrayList<>();
        MeetingSession.MeetingListener listener = new MeetingSession.EmptyMeetingListener() {
            @Override public void onEnterMeeting(int meetingId, boolean success, int sid) {
                entered.add(meetingId + ":" + success);
            }
            @Override public void onChatMessage(long sender, String text, Int2StrProps props) {
                heard.add(sender + ":" + text);
            }
        };
        MeetingSession.getInstance().addListener(listener);
        try {
            assertTrue(MeetingSession.getInstance().joinMeeting(MEETING, "op-token"));
            idleUntil(() -> !entered.isEmpty());
            assertEquals(MEETING + ":true", entered.get(0));
            assertEquals(new HashSet<>(Arrays.asList(1001L, 2002L)), SignalServer.get().sessionMembers(MEETING));

            String text = new JSONObject().put("uid", 2002).put("nickName", "Bob").put("comment", "hello").toString();
            bob.send(new SendTextRequest(MEETING, text, null).marshall());
            idleUntil(() -> !heard.isEmpty());
            assertEquals("2002:" + text, heard.get(0));
            assertEquals("hello", company.getSelectedItem().getRecords().get(0).getLabel().toString());

            assertTrue(MeetingSession.getInstance().sendTextChat(MEETING, "{\"uid\":1001,\"comment\":\"hi\"}", null));
            JSONObject toBob = bob.events.get(bob.events.size() - 1);
            assertEquals(512, toBob.getInt("eventType"));
            assertEquals(1001L, toBob.getLong("fromUid"));
        } finally {
            MeetingSession.getInstance().removeListener(listener);
        }
    }

    @Test
    public void seatPushToACompanyReachesTheSignalListeners() {
        cloudLogin(1001L);
        // as entering the company does
        assertTrue(MeetingSession.getInstance().joinBroadcastGroup(COMPANY, 100L));
        assertTrue(MeetingSession.getInstance().subscribeSvc());

        final List<SeatMsg> seatPushes = new ArrayList<>();
        DataListener listener = new DataListener() {
            @Override public void onFrame(int type, byte[] buffer) {
            }
            @Override public void onAudio(byte[] buffer) {
            }
            // as ChannelCloudBroadcast picks the message by its header
            @Override public void onData(byte[] buffer) {
                BroadcastHeaderMsg header = new BroadcastHeaderMsg();
                header.decode(buffer);
                if ("seat_update".equals(header.type)) {
                    SeatMsg seats = new SeatMsg();
                    seats.decode(buffer);
                    seatPushes.add(seats);
                }
            }
        };
        SignalDispatcher.getInstance().addListener(listener);
        try {
            SeatMsg push = new SeatMsg();
            push.companyId = COMPANY;
            push.meetingId = MEETING;
            SeatData seat = new SeatData((byte) 1);
            seat.uid = 2002L;
            seat.locked = true;
            push.seatInfo.seats = new SeatData[] {seat};
            assertEquals(1, SignalServer.get().pushToCompany(COMPANY, push));

            idleUntil(() -> !seatPushes.isEmpty());
            SeatMsg got = seatPushes.get(0);
            assertEquals(COMPANY, got.companyId);
            assertEquals(MEETING, got.meetingId);
            assertEquals(1, got.seatInfo.seats[0].seatId);
            assertEquals(2002L, got.seatInfo.seats[0].uid);
            assertTrue(got.seatInfo.seats[0].locked);
        } finally {
            SignalDispatcher.getInstance().removeListener(listener);
        }
    }

    @Test
    public void requestAndPushHeaderSurviveTheirWireFormat() {
        KickOffRequest kick = new KickOffRequest(MEETING, MEETING, -1, (short) 20, COMPANY, 2002L, "tok");
        kick.setContext("kick_off");
        KickOffRequest kickBack = new KickOffRequest(0, 0, 0, (short) 0, 0, 0L, null);
        kickBack.unmarshall(kick.marshall());
        assertEquals(kick.toString(), kickBack.toString());
        assertEquals("kick_off", kickBack.context);
        assertEquals(2002L, kickBack.uid);
        assertEquals(20, kickBack.privilege);

        SeatMsg seats = new SeatMsg();
        SeatData seat = new SeatData((byte) 2);
        seat.uid = 2002L;
        seat.locked = true;
        seats.seatInfo.seats = new SeatData[] {seat};
        byte[] wire = seats.marshall();
        BroadcastHeaderMsg header = new BroadcastHeaderMsg();
        header.decode(wire);
        assertEquals("seat_update", header.type);
        SeatMsg seatsBack = new SeatMsg();
        seatsBack.decode(wire);
        assertEquals(2, seatsBack.seatInfo.seats[0].seatId);
        assertEquals(2002L, seatsBack.seatInfo.seats[0].uid);
        assertTrue(seatsBack.seatInfo.seats[0].locked);
    }
}
