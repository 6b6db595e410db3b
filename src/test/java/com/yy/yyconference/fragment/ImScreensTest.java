/*
 * Exercises the IM screens (conversation list, chat, contacts and buddy requests) against an
 * in-process ImCloudServer. The device user 1001 logs in through ImClient, and a second client,
 * 1002, is driven from the server side. signIn resets the shared IM managers, logs 1001 in and
 * waits for a result code, creates the conversation and buddy managers, then connects and logs in
 * 1002. Each test acts through real views and dialogs, then uses idleUntil to pump the main looper
 * until the adapter, a manager or the server's buddy lists show the result. Two tests also start a
 * GatewayServer or an ImMediaServer and stop it in a finally block.
 */
package com.yy.yyconference.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.dalremex.common.ImConst;
import com.dalremex.login.ImClient;
import com.dalremex.message.ChatMessageSender;
import com.dalremex.util.FileUtil;
import com.im.login.LoginData;
import com.im.protocol.channel.IMBuddyEvent;
import com.im.protocol.channel.IMBuddyRequest;
import com.im.protocol.channel.IMP2PMsgEvent;
import com.im.protocol.channel.IMP2PMsgRequest;
import com.im.protocol.login.IMLoginRequest;
import com.im.stubs.ImCloudServer;
import com.im.stubs.ImMediaServer;
import com.yy.yyconference.R;
import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.ChatActivity;
import com.yy.yyconference.activity.ContactActivity;
import com.yy.yyconference.activity.NewBuddyActivity;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.ConferenceMsgManager;
import com.yy.yyconference.manager.DbAsyncHandler;
import com.yy.yyconference.manager.IMConversationManager;
import com.yy.yyconference.manager.LeftLoginManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.stubs.GatewayServer;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/**
 * The IM screens with two signed-in users: the device user 1001 and Bob (1002), played at the IM
 * stand-in's server side.
 */
@RunWith(RobolectricTestRunner.class)
public class ImScreensTest {
    /**
     * One server instance from ImCloudServer.get() is shared across tests, which is why signIn
     * resets it.
     */
    private final ImCloudServer server = ImCloudServer.get();
    /**
     * The 1002 connection, made anew in signIn. Tests send requests as 1002 through it and read
     * the events it received.
     */
    private ImCloudServer.RemoteClient bob;

    /**
     * Pumps the main looper until done holds, sleeping 5 ms between rounds. It fails with "timed
     * out" once 10000 ms of wall time have passed.
     */
    private static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that is already true
            // passes even when late.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause between idles lets work on other threads, such as server replies, make
                // progress.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of looping on.
                throw new AssertionError(e);
            }
        }
    }

    /** The state the sign-in leaves (uid, IM login as LoginManager.startImLogin makes it, the IM managers). */
    @Before
    public void signIn() throws Exception {
        LeftLoginManager.reset();
        server.reset();
        // Each manager is reset only if it already exists, so it is never built before the IM
        // login. getInstance calls after the login create them.
        if (IMConversationManager.instance != null) IMConversationManager.getInstance().reset();
        if (BuddyManager.instance != null) BuddyManager.getInstance().reset();
        if (DbAsyncHandler.instance != null) DbAsyncHandler.getInstance().reset();
        ConferenceMsgManager.getInstance().reset();
        // Uid 1001 is set both in AccountManager and in the application, matching the IM login
        // name below.
        AccountManager.getInstance().setUid(1001);
        YYConferenceApplication.mUid = 1001;
        // res stays -1 until the login callback stores its result code. The wait ends on any code,
        // success or not.
        final int[] res = {-1};
        ImClient.getInstance().login("1001", "ticket".getBytes(), 1L, "1".getBytes(), 0, 0, rc -> res[0] = rc);
        idleUntil(() -> res[0] != -1);
        // The conversation and buddy managers are created only after the IM login has answered.
        IMConversationManager.getInstance();
        BuddyManager.getInstance();
        bob = server.connect();
        // 1002 logs in from the server side. Nothing here waits for its answer.
        bob.send(new IMLoginRequest.IMReqThirdPartLogin("1002", "ticket".getBytes(), 1L, "1".getBytes(), 0, 0));
    }

    /** The chat screen's send makes a LoginManager, which must not outlive this test's application. */
    @After
    public void dropLoginManager() throws Exception {
        // Screens close before LeftLoginManager is reset.
        ScreenHelpers.closeScreens();
        LeftLoginManager.reset();
    }

    private MessageFragment showMessages() {
        // A bare FragmentActivity hosts the fragment. commitNow makes the fragment's view exist
        // before it is returned.
        FragmentActivity host = ScreenHelpers.open(FragmentActivity.class, null);
        MessageFragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private void bobSays(String text) {
        // Sends a chat message from 1002 to 1001 with nick Bob. A fresh System.nanoTime() as the
        // first argument makes each call differ.
        bob.send(new IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq(System.nanoTime(), "1001", 0, text, null, null, null, "Bob"));
    }

    private static View row(MessageFragment fragment, int position) {
        // Builds a new row view from the adapter, so checks see its current data rather than a
        // recycled list child.
        return fragment.msgAdapter.getView(position, null, fragment.msgListView);
    }

    @Test
    public void messageFromTheOtherUserShowsUnreadUntilItIsRead() {
        MessageFragment fragment = showMessages();
        bobSays("hi Alice");
        idleUntil(() -> fragment.msgAdapter.getCount() == 1);
        assertEquals("hi Alice", ((TextView) row(fragment, 0).findViewById(R.id.content)).getText().toString());
        TextView badge = row(fragment, 0).findViewById(R.id.bubble);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One unread message shows the bubble with count 1.
        assertEquals("1", badge.getText().toString());

        // Clicking the conversation starts ChatActivity, whose intent is taken from the shadow and
        // opened.
        fragment.msgListView.performItemClick(row(fragment, 0), 0, 0);
        Intent chat = shadowOf(fragment.getActivity()).getNextStartedActivity();
        ChatActivity screen = ScreenHelpers.open(ChatActivity.class, chat);
        ListView messages = screen.findViewById(R.id.list);
        // Position 0 of the chat list is not a message row, so the first message is at position 1.
        View first = messages.getAdapter().getView(1, null, messages);
        assertEquals("hi Alice", ((TextView) first.findViewById(R.id.tv_chatcontent)).getText().toString());
        // a received message is not being sent: no spinner beside it
        assertEquals(View.GONE, first.findViewById(R.id.pb_sending).getVisibility());
        // Opening the chat marks the conversation read: the bubble hides and the total unread
        // count drops to 0.
        idleUntil(() -> row(fragment, 0).findViewById(R.id.bubble).getVisibility() == View.GONE);
        assertEquals(0, IMConversationManager.getInstance().getUnreadCount());
    }

    @Test
    public void messageArrivingInTheBackgroundIsAnnouncedInANotification() {
        // With the app status set to false, the incoming message is announced by a notification
        // under id 52000000.
        YYConferenceApplication.context().setAPPStatus(false);
        bobSays("are you there?");
        NotificationManager nm = (NotificationManager) YYConferenceApplication.context()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(nm).getNotification(52000000) != null);
        Notification shown = shadowOf(nm).getNotification(52000000);
        assertEquals("有1条新消息", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void aGroupChatIsKeptUnderTheGroupsId() {
        // chatType 1 with uId 501 opens a group chat.
        Intent group = new Intent(YYConferenceApplication.context(), ChatActivity.class)
                .putExtra("uId", 501L).putExtra("chatType", 1);
        ScreenHelpers.open(ChatActivity.class, group);
        // The conversation is stored under "501", and nothing is stored under "0".
        assertNotNull(IMConversationManager.getInstance().findConversation("501"));
        assertNull(IMConversationManager.getInstance().findConversation("0"));
    }

    /** Bob asks, the device user accepts: both are buddies at the IM server. */
    private void befriendBob() {
        // 1002's add-peer request lands in the IM BuddyManager's new buddies. The session
        // package's BuddyManager, a different class, then accepts it.
        bob.send(new IMBuddyRequest.IMReqAddPeerReq("1001", "Bob", new byte[] {1}, 1L, new byte[] {1}, "hello"));
        idleUntil(() -> BuddyManager.getInstance().getNewBuddies().size() == 1);
        com.yy.yyconference.session.BuddyManager.getInstance().acceptInvitation("1002", (peer, rc) -> { });
        // Done once the server lists 1002 among 1001's buddies.
        idleUntil(() -> server.buddiesOf("1001").containsKey("1002"));
        // the name the user-info answer gives
        MemberManager.getInstance().getOrCreateMember(1002).setName("Bob");
    }

    /** The contact rows, without the count footer. */
    private static int contactRows(ListView list) {
        // The list's adapter is a HeaderViewListAdapter, so counting the wrapped adapter leaves
        // out the footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static ListView showContacts() {
        ContactActivity contacts = ScreenHelpers.open(ContactActivity.class, null);
        ListView list = contacts.findViewById(R.id.school_friend_member);
        // Returns once exactly one contact row is present.
        idleUntil(() -> contactRows(list) == 1);
        return list;
    }

    @Test
    public void contactSearchKeepsOnlyMatchingNames() {
        befriendBob();
        ListView list = showContacts();
        EditText search = list.getRootView().findViewById(R.id.friend_member_search_input);
        // Filtering takes effect without idling: "Carol" matches no contact, and "Bo" matches Bob.
        search.setText("Carol");
        assertEquals(0, contactRows(list));
        search.setText("Bo");
        assertEquals(1, contactRows(list));
        // the name shows on the letter's last row too
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the list's first child is laid out and shows Bob's title.
        TextView name = list.getChildAt(0).findViewById(R.id.contact_title);
        assertEquals("Bob", name.getText().toString());
        assertTrue(name.isShown());
    }

    @Test
    public void deletingAContactEndsTheBuddyshipAtTheServer() {
        befriendBob();
        ListView list = showContacts();
        // Long-pressing the only contact, at position 0, offers deletion, which the dialog's
        // positive button confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> contactRows(list) == 0);
        // Both sides lose the buddyship at the server.
        assertTrue(server.buddiesOf("1001").isEmpty());
        assertTrue(server.buddiesOf("1002").isEmpty());
    }

    @Test
    public void deletingABuddyRequestRemovesItFromNewBuddies() {
        bob.send(new IMBuddyRequest.IMReqAddPeerReq("1001", "Bob", new byte[] {1}, 1L, new byte[] {1}, "hello"));
        idleUntil(() -> BuddyManager.getInstance().getNewBuddies().size() == 1);
        NewBuddyActivity newBuddies = ScreenHelpers.open(NewBuddyActivity.class, null);
        ListView list = newBuddies.findViewById(R.id.new_buudy_msg_listview);
        // Long-pressing the one request at position 0 offers its deletion.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The request leaves BuddyManager's new buddies, and the screen's list empties with it.
        idleUntil(() -> BuddyManager.getInstance().getNewBuddies().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void buddyRequestEntryAndContactsButtonOpenTheirScreens() {
        MessageFragment fragment = showMessages();
        bob.send(new IMBuddyRequest.IMReqAddPeerReq("1001", "Bob", new byte[] {1}, 1L, new byte[] {1}, "hello"));
        // The buddy request appears as a single row in the conversation list.
        idleUntil(() -> fragment.msgAdapter.getCount() == 1);
        // Clicking that row starts NewBuddyActivity, and the contact button starts
        // ContactActivity.
        fragment.msgListView.performItemClick(row(fragment, 0), 0, 0);
        assertEquals(NewBuddyActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        fragment.getView().findViewById(R.id.contact_btn).performClick();
        assertEquals(ContactActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAConversationRemovesIt() {
        MessageFragment fragment = showMessages();
        bobSays("hi");
        idleUntil(() -> fragment.msgAdapter.getCount() == 1);
        fragment.msgListView.getOnItemLongClickListener().onItemLongClick(fragment.msgListView, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The conversation row is gone right after confirming, without idling.
        assertEquals(0, fragment.msgAdapter.getCount());

        // no stored message of the conversation is left (the query answers null for none)
        final Object[] stored = {"unanswered"};
        // Queries 1002's stored messages over the whole range from 0 to Long.MAX_VALUE.
        IMConversationManager.getInstance().queryPreviousMessages("1002", 0, Long.MAX_VALUE, env -> stored[0] = env.extra);
        idleUntil(() -> !"unanswered".equals(stored[0]));
        assertNull(stored[0]);
    }

    @Test
    public void acceptedBuddyRequestAddsEachToTheOthersContacts() {
        bob.send(new IMBuddyRequest.IMReqAddPeerReq("1001", "Bob", new byte[] {1}, 1L, new byte[] {1}, "hello"));
        idleUntil(() -> BuddyManager.getInstance().getNewBuddies().size() == 1);
        NewBuddyActivity newBuddies = ScreenHelpers.open(NewBuddyActivity.class, null);
        ListView list = newBuddies.findViewById(R.id.new_buudy_msg_listview);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // The agree button on the built row view accepts the request.
        list.getAdapter().getView(0, null, list).findViewById(R.id.new_buddy_agree_btn).performClick();

        // Done once the server lists 1001 among 1002's buddies.
        idleUntil(() -> server.buddiesOf("1002").containsKey("1001"));
        ContactActivity contacts = ScreenHelpers.open(ContactActivity.class, null);
        ListView contactList = contacts.findViewById(R.id.school_friend_member);
        // The raw adapter count includes the footer, so a count above 1 means at least one contact
        // row.
        idleUntil(() -> contactList.getAdapter().getCount() > 1);
        assertEquals(1002L, ((Contact2) contactList.getAdapter().getItem(0)).getId());
    }

    @Test
    public void friendRequestReachesTheInviteeWithTheInvitersName() throws Exception {
        // The invite runs with this gateway sign-in's uid and tokens in the application. The
        // gateway is stopped in finally even if the wait fails.
        GatewayServer gateway = new GatewayServer();
        gateway.start();
        try {
            gateway.addUser("alice", "pw", "Alice");
            GatewayServer.User me = gateway.signIn("alice");
            YYConferenceApplication.mUid = me.uid;
            YYConferenceApplication.mLgToken = me.lgToken;
            YYConferenceApplication.mLgTokenTS = me.lgTokenTS;
            com.yy.yyconference.session.BuddyManager.getInstance().inviteBuddy("Alice", "1002", 1, 0);
            // Waits until 1002's client has received an event under the pair 100, 508, which is
            // then decoded as a peer-add notification.
            idleUntil(() -> bob.lastEvent(100, 508) != null);
        } finally {
            gateway.stop();
        }
        IMBuddyEvent.IMEvtPeerAddReqNtfy request = new IMBuddyEvent.IMEvtPeerAddReqNtfy();
        request.unmarshall(bob.lastEvent(100, 508));
        // The notification names 1001 as the peer and carries the inviter's nickname Alice.
        assertEquals("1001", request.mPeerAddReqs.get(0).mPeer);
        assertEquals("Alice", request.mPeerAddReqs.get(0).mNick);
    }

    @Test
    public void olderMessagesLoadWhenTheChatIsScrolledToTheTop() throws Exception {
        // Bob sends 22 messages, with a short sleep between sends.
        for (int i = 0; i < 22; i++) {
            bobSays("m" + i);
            Thread.sleep(2);
        }
        idleUntil(() -> IMConversationManager.getInstance().findConversation("1002") != null
                && IMConversationManager.getInstance().findConversation("1002").getMessages().size() == 22);
        // the app starts again: the conversation comes back from the database with its latest page
        IMConversationManager.getInstance().reset();
        idleUntil(() -> IMConversationManager.getInstance().findConversation("1002") != null);
        // After the reload, only the latest 20 of the 22 messages are in memory.
        assertEquals(20, IMConversationManager.getInstance().findConversation("1002").getMessages().size());

        Intent intent = new Intent().putExtra("uId", 1002L).putExtra("nickName", "Bob").putExtra("chatType", 0);
        ChatActivity screen = ScreenHelpers.open(ChatActivity.class,
                intent.setClass(YYConferenceApplication.context(), ChatActivity.class));
        ListView messages = screen.findViewById(R.id.list);
        // Scrolling to the top and reporting an idle scroll state loads the older messages. The
        // adapter then holds all 22 plus the row at position 0, 23 in total.
        messages.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        screen.onScrollStateChanged(messages, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> messages.getAdapter().getCount() == 23);
        // Position 1 now holds the oldest message, m0.
        View oldest = messages.getAdapter().getView(1, null, messages);
        assertEquals("m0", ((TextView) oldest.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void aMessageTheServerCannotDeliverIsMarkedFailed() {
        Intent intent = new Intent().putExtra("uId", 1003L).putExtra("nickName", "Carol").putExtra("chatType", 0);
        ChatActivity screen = ScreenHelpers.open(ChatActivity.class,
                intent.setClass(YYConferenceApplication.context(), ChatActivity.class));
        ((EditText) screen.findViewById(R.id.et_sendmessage)).setText("anyone there?");
        // Sends to 1003, a user the server does not know.
        screen.findViewById(R.id.btn_send).performClick();
        ListView messages = screen.findViewById(R.id.list);
        // Carol (1003) never signed in, so the IM server knows no such user
        idleUntil(() -> messages.getAdapter().getView(1, null, messages)
                .findViewById(R.id.msg_status).getVisibility() == View.VISIBLE);
        // The failure shows msg_status and hides the sending spinner.
        assertEquals(View.GONE, messages.getAdapter().getView(1, null, messages)
                .findViewById(R.id.pb_sending).getVisibility());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        Intent intent = new Intent().putExtra("uId", 1002L).putExtra("nickName", "Bob").putExtra("chatType", 0);
        ChatActivity screen = ScreenHelpers.open(ChatActivity.class,
                intent.setClass(YYConferenceApplication.context(), ChatActivity.class));
        // Send with an empty box adds nothing. The conversation already exists because the chat
        // screen opened.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(0, IMConversationManager.getInstance().findConversation("1002").getMessages().size());

        ((EditText) screen.findViewById(R.id.et_sendmessage)).setText("hello Bob");
        screen.findViewById(R.id.btn_send).performClick();
        // Waits until 1002's client has received an event under the pair 100, 2. It holds one
        // message from 1001 with the typed text.
        idleUntil(() -> bob.lastEvent(100, 2) != null);
        IMP2PMsgEvent.IMEvtRecvP2PMsg atBob = new IMP2PMsgEvent.IMEvtRecvP2PMsg();
        atBob.unmarshall(bob.lastEvent(100, 2));
        assertEquals(1, atBob.mMapP2PMsgList.get(1001L).msgList.size());
        assertEquals("hello Bob", atBob.mMapP2PMsgList.get(1001L).msgList.get(0).mLoadInfo);
    }

    @Test
    public void aPickedImageIsUploadedAndBobGetsAUrlServingItsBytes() throws Exception {
        // as on a device, a missing file is no image (so the receiver's copy is still to fetch)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A media server receives the upload and later serves the download. It is stopped in
        // finally.
        ImMediaServer media = new ImMediaServer();
        media.start();
        try {
            // the image token the sign-in asks for
            idleUntil(() -> LoginData.instance().getImgToken() != null);
            // the gallery holds the picture the user picks
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png");
            Uri image = YYConferenceApplication.context().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // An 8 by 8 PNG is the picture's content, kept to compare with the download.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            try (Cursor c = YYConferenceApplication.context().getContentResolver()
                    .query(image, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                // The parent directories of the DATA path are created before the file is written.
                Files.createDirectories(Paths.get(c.getString(0)).getParent());
                Files.write(Paths.get(c.getString(0)), png.toByteArray());
            }

            // The conversation list opens before the chat so its row can be checked afterwards.
            MessageFragment conversations = showMessages();
            Intent intent = new Intent().putExtra("uId", 1002L).putExtra("nickName", "Bob").putExtra("chatType", 0);
            ChatActivity screen = ScreenHelpers.open(ChatActivity.class,
                    intent.setClass(YYConferenceApplication.context(), ChatActivity.class));
            // the More button beside the chat box opens the panel with Picture
            View more = screen.findViewById(R.id.btn_more);
            assertTrue(more.isShown());
            more.performClick();
            View pictureButton = screen.findViewById(R.id.btn_picture);
            assertTrue(pictureButton.isShown());
            pictureButton.performClick();
            // The picker's result, carrying the gallery URI, is fed back to the chat screen, which
            // uploads the image.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(image));
            idleUntil(() -> bob.lastEvent(100, 2) != null);
            IMP2PMsgEvent.IMEvtRecvP2PMsg atBob = new IMP2PMsgEvent.IMEvtRecvP2PMsg();
            atBob.unmarshall(bob.lastEvent(100, 2));
            // The message 1002 receives has type 1, and its load info is the uploaded image's URL.
            assertEquals(1, atBob.mMapP2PMsgList.get(1001L).msgList.get(0).mMsgType);
            String url = atBob.mMapP2PMsgList.get(1001L).msgList.get(0).mLoadInfo;
            // the sender's row: neither sending nor failed
            ListView messages = screen.findViewById(R.id.list);
            // The sender's row at position 1 ends with the progress bar hidden and no failure
            // mark.
            idleUntil(() -> messages.getAdapter().getView(1, null, messages)
                    .findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(View.GONE, messages.getAdapter().getView(1, null, messages)
                    .findViewById(R.id.msg_status).getVisibility());
            // the conversation list still shows the chat with Bob
            assertEquals("Bob", ((TextView) row(conversations, 0).findViewById(R.id.name)).getText().toString());

            final int[] fetched = {-1};
            // Downloads the URL as a SCREEN_SHOT. Result code 0 is the expected answer.
            ChatMessageSender.getInstance().downloadMedia(url, ImConst.MediaType.SCREEN_SHOT, (u, rc) -> fetched[0] = rc);
            idleUntil(() -> fetched[0] != -1);
            assertEquals(0, fetched[0]);
            // The download is stored under FileUtil.rootDir() + "Image/" plus the URL's last path
            // segment, and its bytes equal the sent PNG.
            assertArrayEquals(png.toByteArray(), Files.readAllBytes(
                    Paths.get(FileUtil.rootDir() + "Image/" + url.substring(url.lastIndexOf('/') + 1))));
        } finally {
            media.stop();
        }
    }
}
