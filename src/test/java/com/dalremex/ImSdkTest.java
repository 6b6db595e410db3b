package com.dalremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.dalremex.buddy.BuddyManager;
import com.dalremex.buddy.PeerCallBack;
import com.dalremex.buddy.PeerListener;
import com.dalremex.chat.msg.BaseMessage;
import com.dalremex.chat.msg.MessageFactory;
import com.dalremex.chat.msg.SysMessage;
import com.dalremex.common.ImageData;
import com.dalremex.login.ImClient;
import com.dalremex.login.ImMessageListener;
import com.dalremex.message.ChatMessageListener;
import com.dalremex.message.ChatMessageSender;
import com.im.login.LoginData;
import com.im.outlet.IMModule;
import com.im.protocol.channel.IMBuddyEvent;
import com.im.protocol.channel.IMBuddyRequest;
import com.im.protocol.channel.IMP2PMsgEvent;
import com.im.protocol.channel.IMP2PMsgRequest;
import com.im.protocol.login.IMLoginRequest;
import com.im.protocol.base.IMP2PMsgProtocol;
import com.im.stubs.ImCloudServer;
import com.yy.yyconference.manager.LeftLoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM SDK as the app drives it (IMModule, ImClient, ChatMessageSender, BuddyManager), against
 *  the libimcloudsdk stand-in; the second user is played at the stand-in's server side. */
@RunWith(RobolectricTestRunner.class)
public class ImSdkTest {
    private final ImCloudServer server = ImCloudServer.get();

    /**
     * A LoginManager an earlier test left signed in still listens for IM login results: on this
     * test's login it asks the gateway for its own info with its old token and, told the token is
     * no longer valid, logs out of IM. Its time receiver belongs to that test's application, so it
     * is registered on this one before the app's own reset.
     */
    @Before
    public void initIm() throws Exception {
        LeftLoginManager.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.reset();
        IMModule.getInstance().init(app, "yyconference".getBytes(), "1.3.4".getBytes(), 235, "device-1", 10086, 0);
        IMModule.getInstance().registModule(ImClient.getInstance());
        IMModule.getInstance().registModule(ChatMessageSender.getInstance());
        IMModule.getInstance().registModule(BuddyManager.getInstance());
    }

    private static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void loginDevice(String account) {
        final int[] res = {-1};
        ImClient.getInstance().login(account, "ticket".getBytes(), 1L, "1".getBytes(), 0, 0, rc -> res[0] = rc);
        idleUntil(() -> res[0] != -1);
        assertEquals(1, res[0]);
    }

    private ImCloudServer.RemoteClient loginRemote(String account) {
        ImCloudServer.RemoteClient client = server.connect();
        client.send(new IMLoginRequest.IMReqThirdPartLogin(account, "ticket".getBytes(), 1L, "1".getBytes(), 0, 0));
        return client;
    }

    @Test
    public void loginThenLogoutReachTheAppListeners() {
        final int[] timeDiff = {-1};
        ImClient.getInstance().addListener(new ImMessageListener() {
            public void onImState(int stateCode) { }
            public void onOnlineResult(String account, int resCode) { }
            public void onOnlineBatchResult(Map<String, Integer> batchOnlineRes) { }
            public void onTimeDiff(int diff) { timeDiff[0] = diff; }
        });
        server.setClockSkew(42);

        loginDevice("1001");
        assertEquals(1001L, LoginData.instance().getUserID());
        assertTrue(server.isOnline("1001"));
        idleUntil(() -> LoginData.instance().getImgToken() != null);

        ImClient.getInstance().getSyncTimeDiff();
        idleUntil(() -> timeDiff[0] != -1);
        assertEquals(42, timeDiff[0]);
        assertEquals(42, ImClient.getInstance().getTimeDiff());

        final boolean[] loggedOut = {false};
        ImClient.getInstance().logout(() -> loggedOut[0] = true);
        idleUntil(() -> loggedOut[0]);
        assertFalse(server.isOnline("1001"));
        assertFalse(server.isDeviceRunning());
    }

    @Test
    public void loginDuringAnUnansweredLogoutWaitsForIt() {
        loginDevice("1001");
        final boolean[] loggedOut = {false};
        final int[] res = {-1};
        ImClient.getInstance().logout(() -> loggedOut[0] = true);
        ImClient.getInstance().login("1003", "ticket".getBytes(), 1L, "1".getBytes(), 0, 0, rc -> res[0] = rc);
        assertFalse(server.isOnline("1003"));

        idleUntil(() -> res[0] != -1);
        assertTrue(loggedOut[0]);
        assertEquals(1, res[0]);
        assertTrue(server.isOnline("1003"));
        assertFalse(server.isOnline("1001"));
    }

    @Test
    public void textMessagesGoBothWaysBetweenTwoUsers() {
        loginDevice("1001");
        ImCloudServer.RemoteClient bob = loginRemote("1002");

        BaseMessage out = MessageFactory.createOutgoing(0);
        out.setScene(0);
        out.setText("1002");
        out.setMediaUrl("你好 Bob");
        out.setSignature("Alice");
        final long[] sent = {0, -1};
        assertTrue(ChatMessageSender.getInstance().sendMessage(out, (id, rc) -> { sent[0] = id; sent[1] = rc; }));
        idleUntil(() -> sent[1] != -1);
        assertEquals(out.getSeqId(), sent[0]);
        assertEquals(0, sent[1]);
        IMP2PMsgEvent.IMEvtRecvP2PMsg atBob = new IMP2PMsgEvent.IMEvtRecvP2PMsg();
        atBob.unmarshall(bob.lastEvent(100, 2));
        IMP2PMsgProtocol.P2PMsgIterm item = atBob.mMapP2PMsgList.get(1001L).msgList.get(0);
        assertEquals("你好 Bob", item.mLoadInfo);
        assertEquals("1001", item.mFromUserAccount);

        final List<BaseMessage> received = new ArrayList<BaseMessage>();
        ChatMessageSender.getInstance().addListener(new ChatMessageListener() {
            public void onRecvMessages(ArrayList<BaseMessage> messages) { received.addAll(messages); }
            public void onRecvAppSysMsg(int size, byte[] info) { }
            public void onRecvP2PMsgsWithUnread(ArrayList<BaseMessage> messages, Map<String, Integer> unread) { }
            public void onPullSysMsgs(ArrayList<SysMessage> msgList) { }
            public void onPullHistoryMsgs(String acc, ArrayList<BaseMessage> messages) { }
        });
        bob.send(new IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq(77L, "1001", 0, "hi Alice", null, null, null, "Bob"));
        idleUntil(() -> !received.isEmpty());
        BaseMessage in = received.get(0);
        assertEquals(77L, in.getSeqId());
        assertEquals("1002", in.getText());
        assertEquals("hi Alice", in.getMediaUrl());
        assertEquals("Bob", in.getSignature());
        assertEquals(1, in.getQueueMode());
    }

    @Test
    public void addedAndAcceptedBuddyShowsInBothLists() {
        loginDevice("1001");
        ImCloudServer.RemoteClient bob = loginRemote("1002");
        final List<String> accepted = new ArrayList<String>();
        BuddyManager.getInstance().addListener(new PeerListener() {
            public void onPeerAddRequest(String peer, String nick, String details) { }
            public void onPeerDelRequest(String peer, boolean isBlock) { }
            public void onPeerAddAccepted(String peer) { accepted.add(peer); }
            public void onPeerAddRejected(String peer) { }
            public void onPeerNew(String peer) { }
        });

        final int[] addRes = {-1};
        BuddyManager.getInstance().addPeer("1002", "Alice", "hello", new ImageData(new byte[] {7}, 123L, "nonce"),
                (peer, rc) -> addRes[0] = rc);
        idleUntil(() -> addRes[0] != -1);
        assertEquals(0, addRes[0]);
        IMBuddyEvent.IMEvtPeerAddReqNtfy request = new IMBuddyEvent.IMEvtPeerAddReqNtfy();
        request.unmarshall(bob.lastEvent(100, 508));
        assertEquals("1001", request.mPeerAddReqs.get(0).mPeer);
        assertEquals("hello", request.mPeerAddReqs.get(0).mCustomData);

        bob.send(new IMBuddyRequest.IMReqResponseAddPeer(0, "1001"));
        idleUntil(() -> accepted.contains("1002"));

        final List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
        BuddyManager.getInstance().requestPeerList(new PeerCallBack() {
            public void onPeerRemarkUpdated(String peer, int resCode) { }
            public void onPeerListLoaded(Map<String, String> peers, int resCode) { lists.add(peers); }
        });
        idleUntil(() -> !lists.isEmpty());
        assertTrue(lists.get(0).containsKey("1002"));
        bob.send(new IMBuddyRequest.IMReqGetPeerList());
        IMBuddyEvent.IMEvtPeerListRes bobList = new IMBuddyEvent.IMEvtPeerListRes();
        bobList.unmarshall(bob.lastEvent(100, 501));
        assertNotNull(bobList.toMapPeers().get("1001"));
    }
}
