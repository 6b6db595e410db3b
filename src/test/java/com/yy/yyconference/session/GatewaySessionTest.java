/*
 * Calls the singleton HTTP session classes the way the screens call them, against a GatewayServer
 * started for each test. Results come back through listeners and through the app's static login
 * fields. Listener callbacks write into fields of the test, and the waitFor loops poll those
 * fields. Server-side state is read under the server's monitor through read(). setUp clears
 * singletons an earlier test may have filled and registers the listeners, and tearDown removes the
 * listeners again, because the sessions outlive the test instance.
 */
package com.yy.yyconference.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.cloud.protocol.message.MeetingMsg;
import com.yy.yyconference.cloud.protocol.request.JoinGroupRequest;
import com.yy.yyconference.cloud.protocol.request.SubscribeSvcRequest;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LeftLoginManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.stubs.GatewayServer;
import com.yy.yyconference.upload.UploadFileHttpSession;
import com.yy.yyconference.utils.PasswordEncoder;
import com.zalvinor.stubs.SignalServer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session classes as the screens call them, against the gateway replacement. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySessionTest {

    private final GatewayServer server = new GatewayServer();
    private final YYConferenceApplication app = YYConferenceApplication.context();
    /**
     * Stays 0 until onCompanyCreated arrives, then holds the new id, or -1 on failure. Waits use
     * != 0 to end on either outcome and > 0 to require success.
     */
    private int createdCompany;
    /**
     * Stays null until the company-list callback arrives.
     */
    private ArrayList<Integer> myCompanies;
    /**
     * MIN_VALUE marks that no join result has arrived yet, since 0 means the join succeeded and
     * any other code means it was refused.
     */
    private int joinCode = Integer.MIN_VALUE;
    /**
     * Holds each member-list page as "begin:length:hasNext", in arrival order.
     */
    private final ArrayList<String> pages = new ArrayList<>();

    private final ChannelHttpSession.ChannelListener channelListener = new ChannelHttpSession.EmptyChannelListener() {
        @Override
        public void onCompanyCreated(boolean succ, int compId) {
            createdCompany = succ ? compId : -1;
        }

        @Override
        public void onMyCompaniesLoaded(ArrayList<Integer> ids) {
            myCompanies = ids;
        }
    };

    private final RoomHttpSession.RoomListener roomListener = new RoomHttpSession.RoomListenerAdapter() {
        @Override
        public void onMeetingJoined(int meetingId, int code, int tip, String token) {
            joinCode = code;
        }

        @Override
        public void onMemberListLoaded(boolean state, int begin, int length, boolean hasNext) {
            pages.add(begin + ":" + length + ":" + hasNext);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // The managers and the app's login fields are cleared before this test's listeners are
        // added. With uid 0 and null tokens, waits on mLgToken cannot match a token left by an
        // earlier test.
        LeftLoginManager.reset();
        AccountManager.getInstance().reset();
        ChannelManager.getInstance().reset();
        YYConferenceApplication.updateLoginInfo(0, 0, null, null, null);
        // Both sessions are process-wide singletons, so tearDown must remove these listeners, or a
        // later test's callbacks would write into this test instance.
        ChannelHttpSession.getInstance().addListener(channelListener);
        RoomHttpSession.getInstance().addRoomListener(roomListener);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ChannelHttpSession.getInstance().removeListener(channelListener);
        RoomHttpSession.getInstance().removeRoomListener(roomListener);
        LoginManager.getInstance().reset();
    }

    @Test
    public void signInGivesTheAppItsUidAndToken() throws Exception {
        // The server stores PasswordEncoder's form of the password while startConferenceLogin gets
        // the plain text, so the test expects the app to arrive at the same encoded form.
        server.addUser("13800000001", PasswordEncoder.encode("secret"), "Alice");

        LoginManager.getInstance().startConferenceLogin("13800000001", "secret");

        GatewayServer.User alice = server.userByAccount("13800000001");
        // Waits until the app's token equals the one the server issued. The token is read under
        // the server lock because the server thread writes it.
        waitFor(() -> token(alice) != null && token(alice).equals(YYConferenceApplication.mLgToken));
        assertEquals(alice.uid, YYConferenceApplication.mUid);
    }

    @Test
    public void createdCompanyIsInTheCompanyList() throws Exception {
        signedIn("13800000002");

        // The company is created with the app's current login fields, which signedIn set.
        ChannelHttpSession.getInstance().createCompany(app, YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, "Acme", "", "Acme", 1);
        // Using != 0 also ends the wait on failure (-1), so a failed creation fails the contains
        // check instead of the wait timing out.
        waitFor(() -> createdCompany != 0);
        ChannelHttpSession.getInstance().getMyCompanyList(app, YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, false);
        waitFor(() -> myCompanies != null);

        assertTrue(myCompanies.contains(createdCompany));
        // The created company was also put into ChannelManager under its id, with the name that
        // was given.
        assertEquals("Acme", ChannelManager.getInstance().getChannel(createdCompany).getName());
    }

    @Test
    public void meetingWithPasswordRefusesWrongOneAndAdmitsRightOne() throws Exception {
        GatewayServer.User owner = signedIn("13800000003");
        ChannelHttpSession.getInstance().createCompany(app, owner.uid, owner.lgTokenTS, owner.lgToken, "Beta", "", "Beta", 1);
        waitFor(() -> createdCompany > 0);
        // Takes the id of the new company's first meeting as ChannelManager holds it, then looks
        // up the server's record of the same meeting.
        int meetingId = ChannelManager.getInstance().getChannel(createdCompany).getItems().get(0).getMeetingId();
        // The server thread changes this record, so its fields are read again under the lock every
        // time they are checked.
        GatewayServer.Meeting meeting = read(() -> server.company(createdCompany).meetings.get(meetingId));
        RoomHttpSession room = RoomHttpSession.getInstance();
        room.setMeetingPassword(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meetingId, "1234");
        // This waits on the server's own state, because no listener for setMeetingPassword is
        // observed here.
        waitFor(() -> read(() -> meeting.password).equals("1234"));

        // A wrong password: any non-zero code counts as a refusal, and the owner must not appear
        // in the online set.
        room.joinMeeting(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meetingId, "0000");
        waitFor(() -> joinCode != Integer.MIN_VALUE);
        assertNotEquals(0, joinCode);
        assertFalse(read(() -> meeting.online.contains(owner.uid)));

        // Resets the marker so that the next wait sees only the code from the second join.
        joinCode = Integer.MIN_VALUE;
        room.joinMeeting(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meetingId, "1234");
        waitFor(() -> joinCode != Integer.MIN_VALUE);
        assertEquals(0, joinCode);
        assertTrue(read(() -> meeting.online.contains(owner.uid)));
    }

    @Test
    public void expiredTokenSignsInAgainWithTheCredit() throws Exception {
        GatewayServer.User bob = signedIn("13800000004");
        // AccountManager gets the uid and the credit the server holds for bob, so that a fresh
        // sign-in is possible once the server refuses the token.
        AccountManager.getInstance().setUid(bob.uid);
        AccountManager.getInstance().setCredit(read(() -> bob.credit));
        String expired = YYConferenceApplication.mLgToken;
        // From here on the server refuses the old token for this uid.
        server.expireToken(bob.uid);

        // The call goes out with the expired token. The test then waits for the app to hold a
        // different token.
        UserHttpSession.getInstance().getSelfInfo(app, bob.uid, YYConferenceApplication.mLgTokenTS, expired);

        waitFor(() -> !expired.equals(YYConferenceApplication.mLgToken));
        // The app's new token must be the one the server now holds for bob.
        assertEquals(token(bob), YYConferenceApplication.mLgToken);
    }

    @Test
    public void meetingChangeIsPushedToTheCompanysMembers() throws Exception {
        GatewayServer.User owner = signedIn("13800000005");
        ChannelHttpSession.getInstance().createCompany(app, owner.uid, owner.lgTokenTS, owner.lgToken, "Gamma", "", "Gamma", 1);
        waitFor(() -> createdCompany > 0);
        int meetingId = ChannelManager.getInstance().getChannel(createdCompany).getItems().get(0).getMeetingId();
        // SignalServer is static shared state, so reset clears whatever earlier tests left on it.
        SignalServer.reset();
        // A second client, uid owner + 1, subscribes to the app service and joins the company
        // group, which puts it among the receivers of pushes for this company.
        SignalServer.Client member = SignalServer.get().connect(owner.uid + 1);
        member.send(new SubscribeSvcRequest(SignalServer.APP_SVC_TYPE).marshall());
        member.send(new JoinGroupRequest(createdCompany, SignalServer.COMPANY_GROUP).marshall());

        // Setting a password is the change to the meeting, and the push it causes is checked
        // below.
        RoomHttpSession.getInstance().setMeetingPassword(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meetingId, "1234");

        waitFor(() -> pushes(member) > 0);
        MeetingMsg pushed = new MeetingMsg();
        // The pushes list is guarded by the SignalServer monitor, so it is read under that lock,
        // as pushes() does.
        synchronized (SignalServer.get()) {
            pushed.fromJson(member.pushes.get(0));
        }
        assertEquals("meeting_update", pushed.type);
        assertEquals(meetingId, pushed.meetingId);
        // A lockFlag of 1 reflects the password that was just set.
        assertEquals(1, pushed.lockFlag);
    }

    @Test
    public void seatTakenInAMeetingIsInTheSeatsTheAppReadsBack() throws Exception {
        GatewayServer.User owner = signedIn("13800000006");
        ChannelHttpSession.getInstance().createCompany(app, owner.uid, owner.lgTokenTS, owner.lgToken, "Delta", "", "Delta", 1);
        waitFor(() -> createdCompany > 0);
        ConferenceSession company = ChannelManager.getInstance().getChannel(createdCompany);
        Meeting meeting = company.getItems().get(0);
        // The current company and the selected meeting are set first, so that the seat results the
        // session receives land on this Meeting object, which the final assertion checks.
        ChannelManager.getInstance().setCurrentChannelId(createdCompany);
        company.setSelectedMeetingId(meeting.getMeetingId());
        final ArrayList<String> seatEvents = new ArrayList<>();
        RoomHttpSession.SeatListener seats = new RoomHttpSession.SeatListenerAdapter() {
            @Override
            public void onSeatTurnedOn(int companyId, int meetingId, byte seatId, long peerId, String tag) {
                seatEvents.add("on");
            }

            @Override
            public void onSeatInfoLoaded(int companyId, int meetingId) {
                seatEvents.add("info");
            }
        };
        RoomHttpSession room = RoomHttpSession.getInstance();
        room.addSeatListener(seats);
        try {
            room.joinMeeting(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meeting.getMeetingId(), "");
            // joinCode starts at MIN_VALUE, so this waits for a successful join; a refused join
            // runs to the timeout.
            waitFor(() -> joinCode == 0);
            // The owner's uid takes seat 0, with the tag "seat".
            room.turnSeatOn(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meeting.getMeetingId(), (byte) 0, owner.uid, "seat");
            waitFor(() -> seatEvents.contains("on"));
            room.getSeatInfo(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meeting.getMeetingId());
            waitFor(() -> seatEvents.contains("info"));
        } finally {
            room.removeSeatListener(seats);
        }

        // After getSeatInfo, the Meeting held by ChannelManager shows the owner in its first slot.
        assertTrue(meeting.isFirstSlot(owner.uid));
    }

    @Test
    public void onlineListPagesAddToTheMembersOfTheFirstPage() throws Exception {
        GatewayServer.User owner = signedIn("13800000007");
        server.addUser("13800000008", PasswordEncoder.encode("pw"), "Guest");
        // The guest is signed in through the server directly, not through the app.
        GatewayServer.User guest = server.signIn("13800000008");
        ChannelHttpSession.getInstance().createCompany(app, owner.uid, owner.lgTokenTS, owner.lgToken, "Echo", "", "Echo", 1);
        waitFor(() -> createdCompany > 0);
        ConferenceSession company = ChannelManager.getInstance().getChannel(createdCompany);
        Meeting meeting = company.getItems().get(0);
        ChannelManager.getInstance().setCurrentChannelId(createdCompany);
        company.setSelectedMeetingId(meeting.getMeetingId());
        // Both users are put into the meeting on the server side, so the online list has two
        // entries.
        server.join(owner.uid, createdCompany, meeting.getMeetingId());
        server.join(guest.uid, createdCompany, meeting.getMeetingId());
        RoomHttpSession room = RoomHttpSession.getInstance();

        // The last two arguments are the page size and the start: size 1 from start 0 here, then
        // from start 1. With two members this gives pages "0:1:true" and "1:1:false".
        room.getOnlineUserList(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meeting.getMeetingId(), 1, 0);
        waitFor(() -> pages.size() == 1);
        room.getOnlineUserList(app, owner.uid, owner.lgTokenTS, owner.lgToken, createdCompany, meeting.getMeetingId(), 1, 1);
        waitFor(() -> pages.size() == 2);

        assertEquals("[0:1:true, 1:1:false]", pages.toString());
        // The second page adds to the members of the first page instead of replacing them, so the
        // meeting holds both ids.
        assertEquals(2, meeting.getSelectedIds().size());
    }

    @Test
    public void storedFileIsInTheFileListTheAppLoads() throws Exception {
        GatewayServer.User me = signedIn("13800000009");
        // addFile returns the server's JSON record of the file, and its file_id is read under the
        // server lock.
        long fileId = read(() -> server.addFile(me.uid, "slides.ppt").getLong("file_id"));
        final ArrayList<JSONObject> lists = new ArrayList<>();
        UploadFileHttpSession.UploadListener listener = new UploadFileHttpSession.EmptyUploadListener() {
            @Override
            public void onFileListLoaded(JSONObject fileList) {
                lists.add(fileList);
            }
        };
        UploadFileHttpSession.getInstance().addListener(listener);
        try {
            UploadFileHttpSession.getInstance().getFileList(app, me.uid, me.lgTokenTS, me.lgToken, 0, 20);
            waitFor(() -> !lists.isEmpty());
        } finally {
            UploadFileHttpSession.getInstance().removeListener(listener);
        }

        // The user's only file is first in file_list, with the id and the show name the server
        // stored.
        JSONObject file = lists.get(0).getJSONArray("file_list").getJSONObject(0);
        assertEquals(fileId, file.getLong("file_id"));
        assertEquals("slides.ppt", file.getString("show_name"));
    }

    /**
     * Reads the size under the SignalServer monitor, which guards the pushes list.
     */
    private static int pushes(SignalServer.Client client) {
        synchronized (SignalServer.get()) {
            return client.pushes.size();
        }
    }

    /** An account signed in as the login screens leave it: the app holds its uid and tokens. */
    private GatewayServer.User signedIn(String account) {
        server.addUser(account, PasswordEncoder.encode("pw"), account);
        GatewayServer.User u = server.signIn(account);
        // The fields of u may be written by the server thread, so they are read under the server
        // lock while they are copied into the app.
        synchronized (server) {
            YYConferenceApplication.updateLoginInfo(u.uid, u.lgTokenTS, u.lgToken, null, u.cimToken);
        }
        return u;
    }

    private String token(GatewayServer.User u) throws Exception {
        // Returns the login token the server currently holds for u.
        return read(() -> u.lgToken);
    }

    /** Server state is changed under the server's lock. */
    private <T> T read(Callable<T> value) throws Exception {
        synchronized (server) {
            return value.call();
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits for up to 10 s through ScreenHelpers.idleUntil.
        ScreenHelpers.idleUntil(10000, condition);
    }
}
