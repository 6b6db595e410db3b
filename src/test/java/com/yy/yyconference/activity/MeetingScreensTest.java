/*
 * Robolectric tests that drive the meeting screens against in-process server replacements: a
 * gateway and a storage server held here, plus signal, media cloud and IM servers reached through
 * their static accessors. The gateway and storage start once for the class, and their state builds
 * up across tests. Each test therefore signs in a fresh user, creates that user's company through
 * the app's HTTP session, and takes the company's first meeting as the served one. Tests open
 * screens, click their views, and call idleUntil to pump the main looper until a condition at a
 * server or on screen holds. enterMeeting and openRoom take the device user into the room;
 * otherUserJoins plays a second user directly at the signal server.
 */
package com.yy.yyconference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalremex.login.ImClient;
import com.im.protocol.channel.IMBuddyEvent;
import com.im.protocol.login.IMLoginRequest;
import com.im.stubs.ImCloudServer;
import com.yy.yyconference.R;
import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.yy.yyconference.cloud.login.CloudLoginManager;
import com.yy.yyconference.cloud.protocol.event.PptPageEvent;
import com.yy.yyconference.cloud.protocol.message.MeetingMsg;
import com.yy.yyconference.cloud.protocol.request.JoinMeetingRequest;
import com.yy.yyconference.cloud.protocol.request.SendTextRequest;
import com.yy.yyconference.cloud.protocol.request.SubscribeSvcRequest;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LeftLoginManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.stubs.Bs2StorageServer;
import com.yy.yyconference.stubs.GatewayServer;
import com.yy.yyconference.upload.UploadFileHttpSession;
import com.zalsaza.live.stubs.MediaCloudServer;
import com.zalsaza.live.video.YCVideoView;
import com.zalvinor.stubs.SignalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The meeting screens against the gateway replacement: the device user is signed in with the
 * values LoginManager's success path sets; a second user is played at the gateway's side.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreensTest {

    /**
     * Shared by every test and never cleared between them, so each test needs its own phone number
     * and company to stay apart from the others.
     */
    private static final GatewayServer gateway = new GatewayServer();
    private static final Bs2StorageServer storage = new Bs2StorageServer();
    /**
     * Static because JUnit builds a new instance per test. Each post-increment gives the next
     * phone offset: the first setUp uses base plus 1 and, with the counter now at 2, names the
     * user "Owner2".
     */
    private static int nextPhone = 1;

    private GatewayServer.User owner;
    private GatewayServer.Company company;
    /**
     * The company's first meeting as the gateway holds it. Tests change its seats, ppt or online
     * list before entering, so the room loads what the test set up.
     */
    private GatewayServer.Meeting served;
    /**
     * Set by openRoom. While it is non-null, leaveTheRoom tears the room down. Tests that destroy
     * the room themselves set it back to null.
     */
    private ActivityController<MeetingLiveActivity> room;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway.start();
        storage.start();
        // Wired only after both servers have started, so the gateway can reach storage when it
        // handles uploads and files.
        gateway.useStorage(storage);
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        gateway.stop();
        storage.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Clears sign-ins kept in static state by the previous test before the new user signs in.
        LeftLoginManager.reset();
        SignalServer.reset();
        String phone = String.valueOf(13900000000L + nextPhone++);
        gateway.addUser(phone, "pwd", "Owner" + nextPhone);
        owner = gateway.signIn(phone);
        // Copies the gateway's tokens into the application, which the HTTP sessions below read for
        // their requests.
        YYConferenceApplication.updateLoginInfo(owner.uid, owner.lgTokenTS, owner.lgToken, null, owner.cimToken);
        YYConferenceApplication.context().setLogin(true);
        YYConferenceApplication.context().mLoginStatus = true;

        // The name includes the uid, so findChannelByName finds only this test's company among
        // those left by earlier tests.
        String name = "Company" + owner.uid;
        ChannelHttpSession.getInstance().createCompany(YYConferenceApplication.context(), owner.uid,
                owner.lgTokenTS, owner.lgToken, name, "", "", 1);
        // createCompany answers asynchronously; the channel manager lists the company only after
        // its reply is handled on the main looper.
        idleUntil(() -> ChannelManager.getInstance().findChannelByName(name) != null);
        ConferenceSession channel = ChannelManager.getInstance().findChannelByName(name);
        // Makes getCurrentChannel and getCurrentChannelInfo, used by the screens and tests, refer
        // to this company.
        ChannelManager.getInstance().setCurrentChannelId(channel.getCompanyId());
        company = gateway.company(channel.getCompanyId());
        // Relies on the gateway's new company already holding a meeting; on an empty map next()
        // throws NoSuchElementException.
        served = company.meetings.values().iterator().next();
    }

    /**
     * The meeting screen makes a LoginManager and logs the media session in, neither of which may
     * outlive this test's application: the room is left (its media login done first, else the token
     * answer logs in again) and the media server must show the logout, which the SDK does on its
     * own thread, unregistering receivers of this application.
     */
    @After
    public void leaveTheRoom() throws Exception {
        // Closes screens opened through ScreenHelpers before the room itself is torn down.
        ScreenHelpers.closeScreens();
        if (room != null) {
            // Integer.decode accepts decimal, 0x/# hex or leading-zero octal text; the media
            // server keys members by this number.
            int appId = Integer.decode(YYConferenceApplication.mAppKey);
            // The cast keeps the low 32 bits of the long uid, which is how the media server
            // lookups here key members throughout.
            idleUntil(() -> MediaCloudServer.get().member(appId, served.id, (int) owner.uid) != null);
            // Runs the Android lifecycle in its required order; destroy is where the room leaves
            // the meeting and its media session.
            room.pause().stop().destroy();
            // Waiting for the member to disappear lets the SDK's own thread finish the logout
            // before the next test's application starts.
            idleUntil(() -> MediaCloudServer.get().member(appId, served.id, (int) owner.uid) == null);
        }
        LeftLoginManager.reset();
    }

    @Test
    public void creatingAMeetingListsItInTheCompany() throws Exception {
        CreateMeetingActivity screen = ScreenHelpers.open(CreateMeetingActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_meeting_setting_name)).setText("Weekly");
        screen.findViewById(R.id.btn_meeting_create).performClick();
        // The screen finishes itself once creation succeeds; the meeting asserts below hold only
        // after that.
        idleUntil(screen::isFinishing);

        // Checks the gateway's copy first, then the channel list the app keeps.
        assertTrue(company.meetings.values().stream().anyMatch(m -> m.name.equals("Weekly")));
        boolean listed = false;
        for (Meeting m : ChannelManager.getInstance().getCurrentChannel().getItems()) {
            // The OR accumulates over every item, so any meeting named "Weekly" sets listed.
            listed |= "Weekly".equals(m.getMeetingName());
        }
        assertTrue(listed);
    }

    @Test
    public void aCroppedLogoIsUploadedAndTheCreatedMeetingCarriesIt() throws Exception {
        CreateMeetingActivity screen = ScreenHelpers.open(CreateMeetingActivity.class, null);
        File picture = new File(screen.getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 ARGB PNG is enough for the upload path, which stores bytes and does not
            // inspect the image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's Uri under MediaStore.EXTRA_OUTPUT with RESULT_OK, as the cropping
        // step returns it; the screen then uploads it and records meetingLogoName.
        screen.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture)));
        ((EditText) screen.findViewById(R.id.et_meeting_setting_name)).setText("Branded");
        screen.findViewById(R.id.btn_meeting_create).performClick();
        idleUntil(screen::isFinishing);

        // get() throws NoSuchElementException when no meeting is named "Branded", failing the
        // test.
        GatewayServer.Meeting created = company.meetings.values().stream().filter(m -> m.name.equals("Branded")).findFirst().get();
        // The server's logo path must end with the name the screen picked, and storage must hold
        // an object under that name.
        assertTrue(created.logo.endsWith(screen.meetingLogoName));
        assertNotNull(storage.object("yyconf-logo", screen.meetingLogoName));
    }

    @Test
    public void aNonAdminsSettingsChangeIsRefused() throws Exception {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannel().getItems().get(0);
        // Looks up the gateway's record by the id of the first meeting the client lists.
        GatewayServer.Meeting served = company.meetings.get(meeting.getMeetingId());
        // The role is changed at the gateway only after the client has signed in, so only the
        // server's check can refuse.
        company.roles.put(owner.uid, 100);
        Intent open = new Intent().putExtra(MeetingSettingActivity.EXTRA_MEETING_ID, meeting.getMeetingId());
        MeetingSettingActivity screen = ScreenHelpers.open(MeetingSettingActivity.class, open);
        screen.findViewById(R.id.meeting_setting_enter_permission_layout).performClick();
        // The latest dialog is the permission sheet just opened; clickText picks its option by the
        // shown text.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ScreenHelpers.clickText(sheet, screen.getString(R.string.vip));
        // the room session shows the refusal as the operation's "no right" failure
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().endsWith("没有权限"));
        // canVisitorJoin stays at its prior value because the gateway refused the change.
        assertEquals(1, served.canVisitorJoin);
    }

    @Test
    public void theOwnerTakesASeatAndTheOtherUserSeesItTaken() throws Exception {
        MeetingLiveActivity screen = enterMeeting();
        SignalServer.Client other = otherUserJoins();
        screen.findViewById(R.id.btnSeat1).performClick();
        // Tapping a seat opens a menu whose "take the seat" entry is chosen by its text.
        ScreenHelpers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.menu_item_my_onseat));
        idleUntil(() -> screen.room.getSlot(0).uid == owner.uid);
        // The seat change reaches the other user as their most recent push; index 0 of "seats" is
        // the first seat, the one just taken.
        JSONObject seats = other.pushes.get(other.pushes.size() - 1);
        assertEquals(owner.uid, seats.getJSONArray("seats").getJSONObject(0).getJSONObject("user").getLong("uid"));

        screen.findViewById(R.id.btnSeat1).performClick();
        ScreenHelpers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.menu_item_my_offseat));
        idleUntil(() -> screen.room.getSlot(0).uid == 0);
        // Leaving the seat clears slot 0 in the room and seatUids[0] at the gateway, both read as
        // uid 0.
        assertEquals(0, served.seatUids[0]);
    }

    @Test
    public void aChatLineTypedOnTheKeyboardReachesTheOtherUserAndTheirReplyIsListed() throws Exception {
        MeetingLiveActivity screen = enterMeeting();
        SignalServer.Client other = otherUserJoins();
        ((EditText) findFirst(screen.mChatBox, EditText.class)).setText("hello all");
        screen.mChatBox.getBtnSend().performClick();
        // The other client records raw events whose "text" holds the chat as a JSON string, so the
        // serialized "comment" key is matched.
        idleUntil(() -> other.events.stream().anyMatch(e -> e.optString("text").contains("\"comment\":\"hello all\"")));

        // The reply follows the same JSON shape the room sends: uid, nickName and comment.
        String reply = new JSONObject().put("uid", other.uid).put("nickName", "Other").put("comment", "hi back").toString();
        other.send(new SendTextRequest(served.id, reply, new Int2StrProps()).marshall());
        // The getCount() check comes first, so getItem is never called with index -1 on an empty
        // list.
        idleUntil(() -> screen.chatAdapter.getCount() > 0
                && "hi back".contentEquals(((DisplayItem) screen.chatAdapter.getItem(screen.chatAdapter.getCount() - 1)).getLabel()));
    }

    @Test
    public void aPageTurnedByThePresenterMovesTheOtherUsersPpt() throws Exception {
        SignalServer.Client presenter = otherUserJoins();
        // The presenter is seated before the room opens, so the room reads the seat when it loads
        // the meeting.
        served.seatUids[0] = presenter.uid;
        JSONArray pages = new JSONArray();
        for (int i = 0; i < 3; i++) {
            pages.put(new JSONObject().put("bs2Url", "https://files.example/deck/" + i + ".jpg"));
        }
        // A three-page deck opened at page index 0, which the room shows once it loads the
        // meeting.
        served.ppt = new JSONObject().put("name", "deck.ppt").put("realname", "Deck").put("totalpage", 3)
                .put("curpage", 0).put("pages", pages);
        MeetingLiveActivity screen = enterMeeting();
        idleUntil(() -> screen.pptShown);

        // the presenter turns to page 3: the server stores it and tells the meeting
        served.ppt.put("curpage", 2);
        PptPageEvent turn = new PptPageEvent();
        turn.companyId = company.id;
        turn.meetingId = served.id;
        turn.fileId = "7";
        turn.name = "deck.ppt";
        turn.page = 2;
        SignalServer.get().pushToMeeting(served.id, turn);
        // ViewPager indexes from zero, so item 2 is the third page.
        idleUntil(() -> ((ViewPager) screen.mPPTShowView.findViewById(R.id.pager)).getCurrentItem() == 2);
    }

    @Test
    public void aFileSentToTheMeetingIsShownInTheRoom() throws Exception {
        MeetingLiveActivity screen = enterMeeting();
        // addFile returns the gateway's JSON answer, whose "file_id" names the new file.
        long fileId = gateway.addFile(owner.uid, "deck.ppt").getLong("file_id");
        // as the file list's "send to the meeting" does
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        // The screen is passed as the context for the request; its answer makes the room show the
        // file.
        UploadFileHttpSession.getInstance().openFile(screen, owner.uid, owner.lgTokenTS, owner.lgToken, fileId,
                meeting.getCompanyId(), meeting.getMeetingId());
        idleUntil(() -> screen.pptShown);
        // The gateway stored one page for the sent file.
        assertEquals(1, served.ppt.getJSONArray("pages").length());
        // page 1's image, fetched from the storage replacement, is shown
        idleUntil(() -> {
            // The image view may not exist yet while the viewer is still built, hence the null
            // check before reading its drawable.
            ImageView page = screen.mPPTShowView.findViewById(R.id.ppt_imageView);
            return page != null && page.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 320;
        });
    }

    @Test
    public void anAdminMutesTheMeetingsChat() throws Exception {
        MeetingLiveActivity screen = enterMeeting();
        // Without the company group the device user receives no company pushes, so the mute state
        // would not come back to the room.
        enterTheCompanysGroup();
        screen.findViewById(R.id.group_chat_forbidden_layout).performClick();
        // The first tap mutes at the gateway and leaves the room pending; the second tap turns
        // mute off again.
        idleUntil(() -> served.isMute == 1 && screen.room.isPending());
        screen.findViewById(R.id.group_chat_forbidden_layout).performClick();
        idleUntil(() -> served.isMute == 0);
    }

    @Test
    public void theRoomOpensWithItsTitleAndOnlineCountAndTheCountFollowsAJoin() throws Exception {
        // 23 guests plus the owner make the "24" shown on entry; the join below raises it to "25".
        for (int i = 0; i < 23; i++) {
            served.online.add(gateway.addUser(String.valueOf(13700000000L + nextPhone++), "pwd", "Guest" + i).uid);
        }
        MeetingLiveActivity screen = enterMeeting();
        idleUntil(() -> "24".contentEquals(screen.mOnlineNumber.getText()));
        assertEquals(served.name, screen.mMeetingName.getText().toString());
        // Checks that the dialog shown on entry is not the meeting-removed notice.
        assertFalse(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.delete_tip_meeting_removed)));

        enterTheCompanysGroup();
        GatewayServer.User other = gateway.addUser(String.valueOf(13800000000L + nextPhone++), "pwd", "Other" + nextPhone);
        company.roles.put(other.uid, 100);
        // The gateway join pushes the new member to the company group that the device user just
        // entered.
        gateway.join(other.uid, company.id, served.id);
        idleUntil(() -> "25".contentEquals(screen.mOnlineNumber.getText()));
    }

    @Test
    public void theSavedEnterPermissionAndOnAirAreShown() throws Exception {
        enterTheCompanysGroup();
        Intent open = new Intent().putExtra(MeetingSettingActivity.EXTRA_MEETING_ID, served.id);
        MeetingSettingActivity screen = ScreenHelpers.open(MeetingSettingActivity.class, open);
        screen.findViewById(R.id.meeting_setting_enter_permission_layout).performClick();
        ScreenHelpers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.vip));
        // Choosing the VIP option shows the member-only permission label once the gateway accepts
        // it.
        idleUntil(() -> screen.getString(R.string.channel_meeting_enter_permission_member).contentEquals(screen.mTvMeetingPermission.getText()));

        // on air by default: a tap takes it off, a second puts it back
        screen.mMeetingStartCheckBtn.performClick();
        // Turning off the air flag shows at the gateway and as level 0 on the meeting info image.
        idleUntil(() -> served.isOnair == 0 && screen.mMeetingInfo.getLevel() == 0);
        assertFalse(screen.mMeetingStartCheckBtn.isChecked());
        screen.mMeetingStartCheckBtn.performClick();
        idleUntil(() -> served.isOnair == 1);
    }

    @Test
    public void theOwnCameraReachesTheOthersAndTheOthersCameraIsShown() throws Exception {
        // Seating the owner before entry puts the owner in slot 0, where the video button
        // publishes.
        served.seatUids[0] = owner.uid;
        MeetingLiveActivity screen = enterMeeting();
        idleUntil(() -> screen.room.getSlot(0).uid == owner.uid);
        int appId = Integer.decode(YYConferenceApplication.mAppKey);
        screen.findViewById(R.id.btn_start_video).performClick();
        // streamId() becomes something other than -1 once the owner's video is published.
        idleUntil(() -> MediaCloudServer.get().member(appId, served.id, (int) owner.uid).streamId() != -1);
        // A second media member joins and publishes; the room must then add a YCVideoView to its
        // remote layout.
        MediaCloudServer.get().join(appId, served.id, (int) otherUserJoins().uid).publishVideo();
        idleUntil(() -> findFirst(screen.mRemoteViewLayout, YCVideoView.class) != null);
    }

    @Test
    public void theRoomTellsWhenItsMeetingIsDeleted() throws Exception {
        MeetingLiveActivity screen = enterMeeting();
        MeetingMsg deleted = new MeetingMsg();
        deleted.command = 2;
        deleted.companyId = company.id;
        deleted.meetingId = served.id;
        // A meeting message with command 2 is pushed to everyone in the meeting.
        SignalServer.get().pushToMeeting(served.id, deleted);
        // the room's introduction shows first: the notice is the dialog shown after it
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        screen.getString(R.string.delete_tip_meeting_removed)));
        // the room has left the deleted meeting and its media
        int appId = Integer.decode(YYConferenceApplication.mAppKey);
        idleUntil(() -> MediaCloudServer.get().member(appId, served.id, (int) owner.uid) == null);
        // The room has already left its media session, so leaveTheRoom's wait for a present member
        // would time out; the room is destroyed here and the field cleared.
        room.pause().stop().destroy();
        room = null;
    }

    @Test
    public void anAdminKickRemovesTheOtherUserFromTheMeeting() throws Exception {
        enterMeeting();
        SignalServer.Client other = otherUserJoins();
        OnLinePeopleActivity list = ScreenHelpers.open(OnLinePeopleActivity.class, null);
        // Two rows: the owner and the other user.
        idleUntil(() -> list.onlineAdapter.getCount() == 2);
        // Picks whichever of the two rows holds the other user.
        int row = list.onlineAdapter.getItem(0).equals(other.uid) ? 0 : 1;
        // A null view is enough here, because the list dispatches the click by position and id.
        list.mListView.performItemClick(null, row, row);
        ScreenHelpers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.kick_out));
        idleUntil(() -> !SignalServer.get().sessionMembers(served.id).contains(other.uid));
        assertFalse(served.online.contains(other.uid));
        // The kick reaches the kicked user as an event listing their uid in kickedUids.
        assertTrue(other.events.stream().anyMatch(e -> e.toString().contains("\"kickedUids\":[" + other.uid + "]")));
    }

    @Test
    public void theOnlineListPages() throws Exception {
        // 24 guests plus the owner make 25 online. The first page shows 20, and clicking the list
        // view's last row loads the rest.
        for (int i = 0; i < 24; i++) {
            served.online.add(gateway.addUser(String.valueOf(13700000000L + nextPhone++), "pwd", "Guest" + i).uid);
        }
        enterMeeting();
        OnLinePeopleActivity list = ScreenHelpers.open(OnLinePeopleActivity.class, null);
        idleUntil(() -> list.onlineAdapter.getCount() == 20);
        ListAdapter rows = list.mListView.getAdapter();
        // The list view's own adapter is used, and its final row is clicked to fetch the next
        // page.
        rows.getView(rows.getCount() - 1, null, list.mListView).performClick();
        idleUntil(() -> list.onlineAdapter.getCount() == 25);
    }

    @Test
    public void theExitConfirmedOnBackLeavesTheMeetingAtTheGateway() throws Exception {
        MeetingLiveActivity screen = enterMeeting();
        int appId = Integer.decode(YYConferenceApplication.mAppKey);
        idleUntil(() -> MediaCloudServer.get().member(appId, served.id, (int) owner.uid) != null);
        assertTrue(served.online.contains(owner.uid));
        screen.onBackPressed();
        // onBackPressed asks for confirmation first; only OK leaves the meeting.
        ScreenHelpers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.ok));
        // The gateway drops the owner from the online list, then the screen finishes and the media
        // member leaves.
        idleUntil(() -> !served.online.contains(owner.uid));
        assertTrue(screen.isFinishing());
        idleUntil(() -> MediaCloudServer.get().member(appId, served.id, (int) owner.uid) == null);
        room.pause().stop().destroy();
        room = null;
    }

    @Test
    public void addFriendOnAnOccupiedSeatSendsABuddyRequestOverIm() throws Exception {
        ImCloudServer.get().reset();
        // The array lets the callback write the result code; -1 marks that login has not answered
        // yet.
        int[] signedIn = {-1};
        ImClient.getInstance().login(String.valueOf(owner.uid), "ticket".getBytes(), 1L, "1".getBytes(), 0, 0,
                rc -> signedIn[0] = rc);
        idleUntil(() -> signedIn[0] != -1);
        SignalServer.Client other = otherUserJoins();
        ImCloudServer.RemoteClient otherIm = ImCloudServer.get().connect();
        // The other user's IM client signs in, so the buddy request can be delivered to it.
        otherIm.send(new IMLoginRequest.IMReqThirdPartLogin(String.valueOf(other.uid), "ticket".getBytes(), 1L,
                "1".getBytes(), 0, 0));
        served.seatUids[0] = other.uid;
        MeetingLiveActivity screen = enterMeeting();
        idleUntil(() -> screen.room.getSlot(0).uid == other.uid);
        screen.findViewById(R.id.btnSeat1).performClick();
        // Tapping an occupied seat opens the user card, whose add-friend button sends the request
        // over IM.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_friend_btn).performClick();
        idleUntil(() -> otherIm.lastEvent(100, 508) != null);
        IMBuddyEvent.IMEvtPeerAddReqNtfy request = new IMBuddyEvent.IMEvtPeerAddReqNtfy();
        // The recorded event is unmarshalled as a peer-add notification, and its first request
        // must name the owner.
        request.unmarshall(otherIm.lastEvent(100, 508));
        assertEquals(String.valueOf(owner.uid), request.mPeerAddReqs.get(0).mPeer);
    }

    @Test
    public void theRoomOpensWithTheDefaultWelcomeWhileTheConfigHasNotArrived() throws Exception {
        // openRoom skips getAppConfig, so the welcome word stays null while the room opens.
        YYConferenceApplication.mWelcomeWord = null;
        MeetingLiveActivity screen = openRoom();
        assertEquals(screen.getString(R.string.enter_room_welcome_word),
                ((DisplayItem) screen.chatAdapter.getItem(0)).getLabel().toString());
    }

    @Test
    public void theFullScreenButtonTurnsTheRoomToFullScreenAndBack() throws Exception {
        MeetingLiveActivity screen = enterMeeting();
        screen.findViewById(R.id.video_landscape_btn).performClick();
        // The button only asks for landscape; Robolectric does not rotate by itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // the device turns as asked; the manifest lets the room handle the change itself
        RuntimeEnvironment.setQualifiers("+land");
        // The qualifier change plus configurationChange delivers the rotation without recreating
        // the activity.
        room.configurationChange(screen.getResources().getConfiguration());
        assertEquals(MeetingLiveActivity.ScreenMode.LANDSCAPE, screen.getOrientation());
        // In landscape the common layout hides and the portrait button shows; the return below
        // restores both.
        assertEquals(View.GONE, screen.findViewById(R.id.meeting_common_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_portrait_btn).getVisibility());

        screen.findViewById(R.id.video_portrait_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        room.configurationChange(screen.getResources().getConfiguration());
        assertEquals(MeetingLiveActivity.ScreenMode.PORTRAIT, screen.getOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.meeting_common_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.video_portrait_btn).getVisibility());
    }

    /** Signs the device user in at the signal server. */
    private void signInAtTheSignalServer() throws Exception {
        CloudLoginManager login = new CloudLoginManager();
        login.sendLoginRequest(owner.uid, "op-token");
        // Waits until the signal server's app session belongs to the owner, then releases the
        // login manager.
        idleUntil(() -> SignalServer.get().app().uid == owner.uid);
        login.release();
        // Sets the connection state's attempt count after sign-in, before the room is opened.
        ConnectionState.getInstance().attempts = 2;
    }

    /** Takes the device user into the company's pushes, as entering the company does. */
    private void enterTheCompanysGroup() throws Exception {
        // Skips the login when openRoom has already signed in, which would otherwise happen twice.
        if (SignalServer.get().app().uid != owner.uid) {
            signInAtTheSignalServer();
        }
        MeetingSession.getInstance().joinBroadcastGroup(company.id, SignalServer.COMPANY_GROUP);
        MeetingSession.getInstance().subscribeSvc();
        // Joining and subscribing both land at the signal server, so membership in the company
        // group shows when both are done.
        idleUntil(() -> SignalServer.get().groupMembers(company.id, SignalServer.COMPANY_GROUP).contains(owner.uid));
    }

    /** Loads the app config as sign-in does, then enters the meeting. */
    private MeetingLiveActivity enterMeeting() throws Exception {
        ChannelHttpSession.getInstance().getAppConfig(YYConferenceApplication.context(), owner.uid, owner.lgTokenTS, owner.lgToken);
        // The welcome word is set when the config answer is handled, which marks the config as
        // loaded.
        idleUntil(() -> YYConferenceApplication.mWelcomeWord != null);
        return openRoom();
    }

    /** Signs the device user in at the signal server, joins the company's meeting as the meeting list does, opens the room. */
    private MeetingLiveActivity openRoom() throws Exception {
        signInAtTheSignalServer();
        // Reads the client's copy of the served meeting, whose company and meeting ids go into the
        // join request.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannel().getItemById(served.id);
        RoomHttpSession.RoomListener join = new RoomHttpSession.RoomListenerAdapter() {
            @Override
            public void onMeetingJoined(int roomId, int code, int tip, String token) {
                // Forwards the join token to the meeting session, which takes the device user into
                // the meeting at the signal server.
                MeetingSession.getInstance().joinMeeting(roomId, token);
            }
        };
        RoomHttpSession.getInstance().addRoomListener(join);
        RoomHttpSession.getInstance().joinMeeting(YYConferenceApplication.context(), owner.uid, owner.lgTokenTS,
                owner.lgToken, meeting.getCompanyId(), meeting.getMeetingId(), null);
        idleUntil(() -> ChannelManager.getInstance().getCurrentChannelInfo() != null);
        // The listener is removed once the meeting is current, so later joins in the same process
        // don't forward a token again.
        RoomHttpSession.getInstance().removeRoomListener(join);
        // setup() takes the activity through create, start, resume and making it visible.
        room = Robolectric.buildActivity(MeetingLiveActivity.class).setup();
        // the room's media login is done before the test acts, as a member sees the room only then
        int appId = Integer.decode(YYConferenceApplication.mAppKey);
        idleUntil(() -> MediaCloudServer.get().member(appId, served.id, (int) owner.uid) != null);
        return room.get();
    }

    /** A second user, played at the servers: in the company as a member, in the meeting, subscribed to its pushes. */
    private SignalServer.Client otherUserJoins() {
        String phone = String.valueOf(13800000000L + nextPhone++);
        GatewayServer.User user = gateway.addUser(phone, "pwd", "Other" + nextPhone);
        // The other user gets the same role here as the second user in the settings and
        // online-count tests.
        company.roles.put(user.uid, 100);
        served.online.add(user.uid);
        SignalServer.Client other = SignalServer.get().connect(user.uid);
        // Joins the served meeting and subscribes to the app's service pushes, so the client
        // records seat, chat and kick events.
        other.send(new JoinMeetingRequest(served.id, served.id, "op-token", new Int2StrProps()).marshall());
        other.send(new SubscribeSvcRequest(SignalServer.APP_SVC_TYPE).marshall());
        return other;
    }

    /**
     * Depth-first pre-order search that returns the view itself when it matches, or null when
     * nothing in the tree does.
     */
    private static View findFirst(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findFirst(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches any TextView whose text contains part, searching the tree depth-first.
     */
    private static boolean findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (findText(((ViewGroup) view).getChildAt(i), part)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper one task at a time while time moves on, as frames do on a device. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A ten-second wall-clock limit; the AssertionError below then fails the calling test.
        long deadline = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the Robolectric clock 10 ms, so posted delayed tasks become due as
            // they would with frames on a device.
            ShadowSystemClock.advanceBy(10, TimeUnit.MILLISECONDS);
            if (looper.isIdle()) {
                // When nothing is queued, a short real sleep gives other threads time to post
                // their answers to the main looper.
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

}
