/*
 * Drives the app's signal layer (CloudLoginManager, MeetingSession and ChannelCloudBroadcast)
 * against SignalServer running in the test process, where a second client with uid 2002 is
 * connected directly to the server. Each test resets the server, the channel manager and the
 * connection attempt count, usually logs in uid 1001, and then pumps the main looper until a
 * listener has recorded the expected callback, because replies arrive as main-thread callbacks.
 * The meeting tests share enterMeetingWithBob, which leaves both uids in MEETING. The last tests
 * check record ordering, change pushes for unlisted meetings, and the wire round trip of a request
 * and a push without any server.
 */
package com.yy.yyconference.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.yy.yyconference.cloud.login.CloudLoginManager;
import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.BroadcastHeaderMsg;
import com.yy.yyconference.cloud.protocol.message.MeetingMsg;
import com.yy.yyconference.cloud.protocol.message.SeatMsg;
import com.yy.yyconference.cloud.protocol.request.JoinMeetingRequest;
import com.yy.yyconference.cloud.protocol.request.KickOffRequest;
import com.yy.yyconference.cloud.protocol.request.SendTextRequest;
import com.yy.yyconference.cloud.protocol.response.ChatHistoryItem;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.listener.ResultListener;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.MeetingSession;
import com.zalvinor.stubs.SignalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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

    /**
     * Each entry is {uid, code} taken from onProgress. cloudLogin waits for the first entry, and a
     * successful login is expected to record {1001, 200}. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<long[]> loginResults = new ArrayList<>();

    @Before
    public void setUp() {
        SignalServer.reset();
        ChannelManager.getInstance().reset();
        // enterMeetingWithBob sets attempts to 2. Without this reset, that value would carry over
        // into the next test through the singleton.
        ConnectionState.getInstance().attempts = 0;
    }

    /**
     * Runs the tasks queued on the main looper until the condition holds or 5000 ms of wall time
     * pass, then asserts. A reply that never arrives therefore fails the test instead of hanging
     * it.
     */
    private static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void cloudLogin(long uid) {
        // A new manager is made for each login, its progress is recorded, and it is released once
        // the first progress callback has arrived.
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
    public void cloudLogoutEndsTheLoginAndItsGroups() {
        cloudLogin(1001L);
        // The group join returns true at once, but the server's membership is only checked after
        // idling below.
        assertTrue(MeetingSession.getInstance().joinBroadcastGroup(COMPANY, 100L));
        final List<Boolean> flags = new ArrayList<>();
        // This is a separate CloudLoginManager from the one cloudLogin used and released. The
        // logout sent through it is still expected to end uid 1001's login.
        CloudLoginManager login = new CloudLoginManager();
        login.addListener(new ResultListener() {
            @Override public void onProgress(long who, int code) {
            }
            @Override public void onResult(int code, String message) {
            }
            @Override public void onFlag(boolean done) {
                flags.add(done);
            }
        });
        idleUntil(() -> SignalServer.get().groupMembers(COMPANY, 100L).contains(1001L));

        login.sendLogoutRequest();
        idleUntil(() -> !flags.isEmpty());
        login.release();

        // Besides onFlag(true), group 100 of COMPANY is left empty by the logout alone;
        // leaveBroadcastGroup is never called.
        assertTrue(flags.get(0));
        assertTrue(SignalServer.get().groupMembers(COMPANY, 100L).isEmpty());
    }

    /** The app (1001) and Bob (2002, played at the server) in MEETING of the current company. */
    private SignalServer.Client enterMeetingWithBob(MeetingSession.MeetingListener listener) {
        cloudLogin(1001L);
        // as the login listener does on 200
        ConnectionState.getInstance().attempts = 2;
        // findItem with true puts MEETING into the company's list before the company is made
        // current, so the join below refers to a meeting the app holds.
        ChannelManager.getInstance().getChannel(COMPANY).findItem(MEETING, true);
        ChannelManager.getInstance().setCurrentChannelId(COMPANY);

        // Uid 2002 joins through the server with a marshalled JoinMeetingRequest before the app
        // joins, so the session already holds it when the app's listener fires.
        SignalServer.Client bob = SignalServer.get().connect(2002L);
        bob.send(new JoinMeetingRequest(MEETING, MEETING, "bob-token", null).marshall());

        final List<String> entered = new ArrayList<>();
        MeetingSession.getInstance().addListener(listener);
        // This one-shot listener removes itself in its callback. Only the caller's listener stays
        // registered, and every caller removes it in a finally block.
        MeetingSession.getInstance().addListener(new MeetingSession.EmptyMeetingListener() {
            @Override public void onEnterMeeting(int meetingId, boolean success, int failTextResId) {
                entered.add(meetingId + ":" + success);
                MeetingSession.getInstance().removeListener(this);
            }
        });
        assertTrue(MeetingSession.getInstance().joinMeeting(MEETING, "op-token"));
        idleUntil(() -> !entered.isEmpty());
        assertEquals(MEETING + ":true", entered.get(0));
        // After the join, the server's session for MEETING holds exactly the app's uid and 2002.
        assertEquals(new HashSet<>(Arrays.asList(1001L, 2002L)), SignalServer.get().sessionMembers(MEETING));
        return bob;
    }

    @Test
    public void chatInAMeetingReachesTheOtherMember() throws Exception {
        final List<String> heard = new ArrayList<>();
        MeetingSession.MeetingListener listener = new MeetingSession.EmptyMeetingListener() {
            @Override public void onChatMessage(long sender, String text, Int2StrProps props) {
                heard.add(sender + ":" + text);
            }
        };
        try {
            SignalServer.Client bob = enterMeetingWithBob(listener);

            // The chat body is JSON text with uid, nickName and comment. The listener receives the
            // whole string, while the meeting record's label holds only the comment, "hello".
            String text = new JSONObject().put("uid", 2002).put("nickName", "Bob").put("comment", "hello").toString();
            bob.send(new SendTextRequest(MEETING, text, null).marshall());
            idleUntil(() -> !heard.isEmpty());
            assertEquals("2002:" + text, heard.get(0));
            // The record is read from the current company's selected meeting, which is expected to
            // be the one just joined.
            Meeting meeting = ChannelManager.getInstance().getCurrentChannel().getSelectedItem();
            assertEquals("hello", meeting.getRecords().get(0).getLabel().toString());

            assertTrue(MeetingSession.getInstance().sendTextChat(MEETING, "{\"uid\":1001,\"comment\":\"hi\"}", null));
            // This is the last event the server queued for client 2002. The test expects eventType
            // 512 and fromUid 1001, the app's uid.
            JSONObject toBob = bob.events.get(bob.events.size() - 1);
            assertEquals(512, toBob.getInt("eventType"));
            assertEquals(1001L, toBob.getLong("fromUid"));
        } finally {
            MeetingSession.getInstance().removeListener(listener);
        }
    }

    @Test
    public void kickRemovesTheMemberFromTheSessionAndTheMeeting() throws Exception {
        MeetingSession.MeetingListener listener = new MeetingSession.EmptyMeetingListener();
        try {
            SignalServer.Client bob = enterMeetingWithBob(listener);
            ChannelCloudBroadcast.getInstance();
            Meeting meeting = ChannelManager.getInstance().getCurrentChannel().getSelectedItem();
            // Uid 2002 is added to the meeting's selected ids so that its removal after the kick
            // can be observed. The wait below ends only once it is gone.
            meeting.addSelectedId(2002L, false);

            // as the kick's HTTP answer does (KickOffHandler)
            assertTrue(MeetingSession.getInstance().kickOff(MEETING, 0, 2002L, (short) 0, "kick-token"));
            idleUntil(() -> !meeting.containsSelectedId(2002L));

            assertEquals(new HashSet<>(Arrays.asList(1001L)), SignalServer.get().sessionMembers(MEETING));
            // The last event sent to client 2002 lists 2002 first in kickedUids.
            assertEquals(2002L, bob.events.get(bob.events.size() - 1).getJSONArray("kickedUids").getLong(0));
        } finally {
            MeetingSession.getInstance().removeListener(listener);
        }
    }

    @Test
    public void exitingTheMeetingLeavesTheSession() {
        MeetingSession.MeetingListener listener = new MeetingSession.EmptyMeetingListener();
        try {
            enterMeetingWithBob(listener);
            // as the exit's HTTP answer does (RoomHttpSession.exitMeeting)
            MeetingSession.getInstance().exitMeeting(MEETING);
            assertEquals(new HashSet<>(Arrays.asList(2002L)), SignalServer.get().sessionMembers(MEETING));
        } finally {
            MeetingSession.getInstance().removeListener(listener);
        }
    }

    @Test
    public void seatPushToACompanyUpdatesTheCurrentMeetingsSeats() {
        cloudLogin(1001L);
        ConferenceSession company = ChannelManager.getInstance().getChannel(COMPANY);
        Meeting meeting = company.findItem(MEETING, true);
        // MEETING is made the company's selected meeting, and the seat push below is expected to
        // update that meeting's slots.
        company.setSelectedMeetingId(MEETING);
        ChannelManager.getInstance().setCurrentChannelId(COMPANY);
        // as entering the company does (ChannelHttpSession.enterChannel)
        assertTrue(MeetingSession.getInstance().joinBroadcastGroup(COMPANY, 100L));
        assertTrue(MeetingSession.getInstance().subscribeSvc());

        final List<SeatMsg> seatPushes = new ArrayList<>();
        ChannelCloudBroadcast.Listener listener = new ChannelCloudBroadcast.NoOpListener() {
            @Override public void onBroadcastEvent(int type, BroadcastEvent event) {
                // Only type 30003 events are kept and cast to SeatMsg; every other broadcast type
                // is ignored.
                if (type == 30003) {
                    seatPushes.add((SeatMsg) event);
                }
            }
        };
        ChannelCloudBroadcast.getInstance().addListener(listener);
        try {
            SeatMsg push = new SeatMsg();
            push.companyId = COMPANY;
            push.meetingId = MEETING;
            // The byte passed to SeatData is the seat id, and getSlot(1) below reads that same
            // seat.
            SeatData seat = new SeatData((byte) 1);
            seat.uid = 2002L;
            seat.locked = true;
            push.seatInfo.seats = new SeatData[] {seat};
            // The count returned is 1 while the app is in the company group, and 0 after
            // leaveBroadcastGroup in leavingTheCompanysGroupStopsItsPushes.
            assertEquals(1, SignalServer.get().pushToCompany(COMPANY, push));

            idleUntil(() -> !seatPushes.isEmpty());
            assertEquals(MEETING, seatPushes.get(0).meetingId);
            assertEquals(2002L, meeting.getSlot(1).uid);
            assertTrue(meeting.getSlot(1).locked);
        } finally {
            ChannelCloudBroadcast.getInstance().removeListener(listener);
        }
    }

    @Test
    public void aLongMeetingChatKeepsItsNewestMessages() {
        Meeting meeting = new Meeting(MEETING);
        // Running 0 to 3002 inclusive adds 3003 records. Only the last two are checked, in order,
        // so whatever older records are dropped, the newest stay at the end.
        for (int i = 0; i <= 3002; i++) {
            meeting.addRecord(new DisplayItem(0, 1, "t", null, null, null, "m" + i, false, true, new Date()));
        }
        List<DisplayItem> records = meeting.getRecords();
        assertEquals("m3002", records.get(records.size() - 1).getLabel().toString());
        assertEquals("m3001", records.get(records.size() - 2).getLabel().toString());
    }

    @Test
    public void aChangePushedForAMeetingNotListedYetStillReachesTheListeners() {
        cloudLogin(1001L);
        // After the reset, getChannel(COMPANY) is used without addChannel, just as
        // enterMeetingWithBob uses its result directly. MEETING is never added to this company.
        ChannelManager.getInstance().getChannel(COMPANY);
        assertTrue(MeetingSession.getInstance().joinBroadcastGroup(COMPANY, 100L));
        assertTrue(MeetingSession.getInstance().subscribeSvc());

        final List<MeetingMsg> changes = new ArrayList<>();
        ChannelCloudBroadcast.Listener listener = new ChannelCloudBroadcast.NoOpListener() {
            @Override public void onBroadcastEvent(int type, BroadcastEvent event) {
                if (type == 30005) {
                    changes.add((MeetingMsg) event);
                }
            }
        };
        ChannelCloudBroadcast.getInstance().addListener(listener);
        try {
            MeetingMsg push = new MeetingMsg();
            // A command 1 with a new name for a meeting the company does not list must still reach
            // the listener as type 30005.
            push.command = 1;
            push.companyId = COMPANY;
            push.meetingId = MEETING;
            push.name = "Renamed";
            assertEquals(1, SignalServer.get().pushToCompany(COMPANY, push));

            idleUntil(() -> !changes.isEmpty());
            assertEquals(MEETING, changes.get(0).meetingId);
        } finally {
            ChannelCloudBroadcast.getInstance().removeListener(listener);
        }
    }

    @Test
    public void leavingTheCompanysGroupStopsItsPushes() {
        cloudLogin(1001L);
        assertTrue(MeetingSession.getInstance().joinBroadcastGroup(COMPANY, 100L));
        assertTrue(MeetingSession.getInstance().subscribeSvc());
        // as leaving the company does (ChannelHttpSession.refreshCompany, ExitChannelCallback)
        assertTrue(MeetingSession.getInstance().leaveBroadcastGroup(COMPANY, 100L));
        // Once the group is left, a push to the company reaches no client.
        assertEquals(0, SignalServer.get().pushToCompany(COMPANY, new SeatMsg()));
    }

    @Test
    public void requestAndPushHeaderSurviveTheirWireFormat() {
        KickOffRequest kick = new KickOffRequest(MEETING, MEETING, -1, (short) 20, COMPANY, 2002L, "tok");
        kick.setContext("kick_off");
        // A request built from zeros and null is filled by unmarshall. Equal toString output
        // compares the whole request, and context, uid and privilege are then checked one by one.
        // The context is set only after construction, so it is shown to travel on the wire.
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
        // The same bytes decode both as a bare header, which yields the type string "seat_update",
        // and as a full SeatMsg with seat id 2, uid 2002 and locked intact.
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
