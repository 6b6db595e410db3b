/*
 * Drives the main screen's company page end to end under Robolectric. Each test signs the device
 * user in against a locally started GatewayServer and seeds companies, meetings and roles on the
 * server side. It then clicks through real activities and dialogs and waits until the server's
 * state or the app's managers reflect the action. Setup resets the channel and member singletons
 * and the signal server, and teardown closes screens, resets LoginManager and stops the gateway.
 * openCompanyPage repeats the sign-in order: first the company list is loaded, then the main
 * screen opens. channelDeleteButton builds on it to reach the company info screen.
 */
package com.yy.yyconference.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.ChannelInfoActivity;
import com.yy.yyconference.activity.DrawerMainActivity;
import com.yy.yyconference.activity.SearchChannelActivity;
import com.yy.yyconference.cloud.protocol.request.JoinGroupRequest;
import com.yy.yyconference.cloud.protocol.request.SubscribeSvcRequest;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.fragment.company.ChannelMeetingFragment;
import com.yy.yyconference.fragment.company.ChannelMemberFragment;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.stubs.GatewayServer;
import com.yy.yyconference.widget.LinePasswordEdit;
import com.zalvinor.stubs.SignalServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company page of the main screen, signed in against the gateway and signal replacements. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own gateway. signIn
     * starts it and stop stops it.
     */
    private final GatewayServer gateway = new GatewayServer();
    /**
     * The device user: the only account signed in at the gateway, whose uid and tokens the app
     * sends.
     */
    private GatewayServer.User me;
    /**
     * A second account, looked up by account rather than signed in. Tests make him own companies
     * or receive pushes.
     */
    private GatewayServer.User bob;

    @Before
    public void signIn() throws Exception {
        // These singletons outlive a single test in the same JVM, so their cached channels and
        // members are cleared before the gateway is seeded.
        ChannelManager.getInstance().reset();
        MemberManager.getInstance().reset();
        SignalServer.reset();
        gateway.start();
        gateway.addUser("13800000003", "secret", "Me");
        gateway.addUser("13800000004", "secret", "Bob");
        // Only this account signs in. Its uid and tokens are copied into the application below.
        me = gateway.signIn("13800000003");
        bob = gateway.userByAccount("13800000004");
        // Puts the sign-in result into the application as a login would, passing null as the
        // fourth argument.
        YYConferenceApplication.updateLoginInfo(me.uid, me.lgTokenTS, me.lgToken, null, me.cimToken);
        // Both the setter and the public mLoginStatus field are set, so the app counts the user as
        // logged in either way.
        YYConferenceApplication.context().setLogin(true);
        YYConferenceApplication.context().mLoginStatus = true;
    }

    @After
    public void stop() throws Exception {
        // Screens close first, ending the activities the test opened before the shared managers
        // and the gateway go away.
        ScreenHelpers.closeScreens();
        // its time receiver is registered on this test's application
        LoginManager.getInstance().reset();
        gateway.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Every wait in this class goes through ScreenHelpers.idleUntil with the same limit of
        // 20000.
        ScreenHelpers.idleUntil(20000, condition);
    }

    /** As sign-in does: the company list is loaded, then the main screen opens on the company page. */
    private ChannelFragment openCompanyPage() throws Exception {
        // Asks the gateway for the device user's companies with the signed-in tokens. The test
        // then waits until ChannelManager holds at least one member channel id.
        ChannelHttpSession.getInstance().getMyCompanyList(YYConferenceApplication.context(), me.uid,
                me.lgTokenTS, me.lgToken, false);
        await(() -> !ChannelManager.getInstance().getMemberChannelIds().isEmpty());
        // The "fragment" extra of 1 matches tags[1] below, the company page.
        Intent start = new Intent(YYConferenceApplication.context(), DrawerMainActivity.class).putExtra("fragment", 1);
        DrawerMainActivity main = ScreenHelpers.open(DrawerMainActivity.class, start);
        // The main screen's fragments are found by the names in planets_array. Index 0 is the page
        // with the search button and index 1 is the company page.
        String[] tags = main.getResources().getStringArray(R.array.planets_array);
        return (ChannelFragment) main.getSupportFragmentManager().findFragmentByTag(tags[1]);
    }

    @Test
    public void searchFindsAnotherUsersCompanyAndSwitchingToItLoadsItsMeetings() throws Exception {
        // Bob owns Globex and the device user has no role in it, so the test reaches it through
        // search.
        GatewayServer.Company globex = gateway.addCompany(bob.uid, "Globex");
        // Opened with no intent, the main screen shows the tags[0] page, which holds the search
        // button.
        DrawerMainActivity main = ScreenHelpers.open(DrawerMainActivity.class, null);
        String[] tags = main.getResources().getStringArray(R.array.planets_array);
        main.getSupportFragmentManager().findFragmentByTag(tags[0]).getView()
                .findViewById(R.id.btn_search_channel).performClick();

        // The search screen is started for a result, so its intent is taken from the shadow and
        // the screen is opened by hand.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchChannelActivity screen = ScreenHelpers.open(SearchChannelActivity.class, search);
        ((EditText) screen.findViewById(R.id.company_search_input)).setText("Glob");
        ListView results = (ListView) screen.findViewById(R.id.listView_search_company);
        // The wait covers the search answer arriving; "Glob" should match only Globex.
        await(() -> results.getAdapter().getCount() == 1);
        // Picking the row finishes the search screen. The test hands its result code and intent
        // back to the main screen itself.
        results.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(search, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // Handling the result switches to the company page. The pager creates its pages only once
        // that page is shown, so the wait checks visibility and page 0 before the meeting count.
        ChannelFragment channel = (ChannelFragment) main.getSupportFragmentManager().findFragmentByTag(tags[1]);
        // the pager makes its pages once the company page is shown
        await(() -> !channel.isHidden() && channel.pagerAdapter.getFragment(0) != null
                && ((ChannelMeetingFragment) channel.pagerAdapter.getFragment(0)).getAdapter().getCount() == 1);
        // Globex is now current, its one meeting carries the company's name, and the page title
        // shows it.
        assertEquals(globex.id, ChannelManager.getInstance().getCurrentChannelId());
        assertEquals("Globex", ChannelManager.getInstance().getCurrentChannel().getItems().get(0).getMeetingName());
        assertEquals("Globex", ((TextView) channel.getView().findViewById(R.id.channel_title_textView)).getText().toString());
    }

    @Test
    public void aLockedMeetingAsksForThePinAndAWrongPinIsRefused() throws Exception {
        GatewayServer.Company globex = gateway.addCompany(bob.uid, "Globex");
        // Role 100 makes the device user a member of Globex, so the company list load includes it.
        globex.roles.put(me.uid, 100);
        // The first meeting Globex was created with is locked with PIN 1234.
        GatewayServer.Meeting locked = globex.meetings.values().iterator().next();
        locked.password = "1234";
        ChannelFragment channel = openCompanyPage();
        ChannelMeetingFragment meetings = (ChannelMeetingFragment) channel.pagerAdapter.getFragment(0);
        await(() -> meetings.getAdapter().getCount() == 1);

        ListView list = (ListView) meetings.getView().findViewById(R.id.fragment_channel_meeting_list);
        // row 0 is the announcement header
        list.performItemClick(null, 1, 0);
        // Because the meeting has a password, the row click shows the PIN dialog, taken here as
        // the latest dialog.
        Dialog pin = ShadowDialog.getLatestDialog();
        // the PIN widget takes its keys in its first child, a number field
        ((EditText) ((LinePasswordEdit) pin.findViewById(R.id.meeting_pwd)).getChildAt(0)).append("0000");
        assertTrue(ScreenHelpers.clickText(pin.getWindow().getDecorView(), main(channel).getString(R.string.ok)));

        // the room session's tip for the gateway's "wrong password" code
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("密码错误"));
        // The refused join leaves the device user out of the meeting's online set.
        assertFalse(locked.online.contains(me.uid));
    }

    @Test
    public void aJoinWhileTheSignalLinkIsDownClosesTheWaitingDialog() throws Exception {
        GatewayServer.Company globex = gateway.addCompany(bob.uid, "Globex");
        globex.roles.put(me.uid, 100);
        // the signal link is reconnecting, so the meeting join can't be sent
        ConnectionState.getInstance().attempts = 0;
        ChannelFragment channel = openCompanyPage();
        ChannelMeetingFragment meetings = (ChannelMeetingFragment) channel.pagerAdapter.getFragment(0);
        await(() -> meetings.getAdapter().getCount() == 1);

        ((ListView) meetings.getView().findViewById(R.id.fragment_channel_meeting_list)).performItemClick(null, 1, 0);
        // The dialog shown right after the click is the waiting dialog. The test passes once the
        // failed join closes it.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        await(() -> !waiting.isShowing());
    }

    @Test
    public void theOwnerDeletesAMeetingByLongPress() throws Exception {
        // The device user owns Acme, so a long press on its meeting offers deletion.
        GatewayServer.Company acme = gateway.addCompany(me.uid, "Acme");
        ChannelFragment channel = openCompanyPage();
        ChannelMeetingFragment meetings = (ChannelMeetingFragment) channel.pagerAdapter.getFragment(0);
        await(() -> meetings.getAdapter().getCount() == 1);

        ListView list = (ListView) meetings.getView().findViewById(R.id.fragment_channel_meeting_list);
        // row 0 is the announcement header
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Confirming sends the delete. The wait ends when the gateway's meeting map for Acme is
        // empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> acme.meetings.isEmpty());
    }

    @Test
    public void anAdminsRoleChangeReachesTheOtherMemberByPush() throws Exception {
        GatewayServer.Company acme = gateway.addCompany(me.uid, "Acme");
        // Bob starts as a member of Acme with role 100.
        acme.roles.put(bob.uid, 100);
        // Bob's client joins Acme's company group and subscribes to the app service at the signal
        // server, so pushes for Acme reach him.
        SignalServer.Client bobClient = SignalServer.get().connect(bob.uid);
        bobClient.send(new JoinGroupRequest(acme.id, SignalServer.COMPANY_GROUP).marshall());
        bobClient.send(new SubscribeSvcRequest(SignalServer.APP_SVC_TYPE).marshall());
        ChannelFragment channel = openCompanyPage();
        ChannelMemberFragment members = (ChannelMemberFragment) channel.pagerAdapter.getFragment(1);
        // Two rows, the owner and Bob; Bob is at position 1.
        await(() -> members.getAdapter().getCount() == 2);

        ListView list = (ListView) members.getView().findViewById(R.id.list);
        list.performItemClick(null, 1, 0);
        // The member dialog's entry is found by the set_admin text and clicked.
        assertTrue(ScreenHelpers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main(channel).getString(R.string.set_admin)));

        await(() -> !bobClient.pushes.isEmpty());
        // Bob's first push is a role_update whose first member now has privilege 200 instead of
        // 100.
        JSONObject push = bobClient.pushes.get(0);
        assertEquals("role_update", push.getString("type"));
        assertEquals(200, push.getJSONArray("members").getJSONObject(0).getJSONObject("role").getInt("privilege"));
        // the app hears the same push: Bob is listed among the company's admins
        await(() -> MemberManager.getInstance().getOrCreateMember(bob.uid).getRoleLevelIn(acme.id) == 200);
        // After the role change, the list still holds two rows with Bob at position 1.
        assertEquals(2, members.getAdapter().getCount());
        assertEquals(bob.uid, members.getAdapter().getMemberAt(1).getId());
    }

    /** The company page's menu button opens the current company's info; its delete/leave button is laid out. */
    private View channelDeleteButton() throws Exception {
        ChannelFragment channel = openCompanyPage();
        channel.getView().findViewById(R.id.btn_channel_menu).performClick();
        // The menu button starts ChannelInfoActivity for a result, so the test opens it with that
        // intent.
        Intent info = shadowOf(main(channel)).getNextStartedActivityForResult().intent;
        View delete = ScreenHelpers.open(ChannelInfoActivity.class, info).findViewById(R.id.iv_channel_delete);
        // a finger can hit it
        await(() -> delete.isShown() && delete.getWidth() > 0 && delete.getHeight() > 0);
        return delete;
    }

    @Test
    public void theOwnerDeletesTheCompanyFromItsInfoScreen() throws Exception {
        // The device user owns Acme, so the button deletes the company. The wait ends when the
        // gateway no longer knows its id.
        GatewayServer.Company acme = gateway.addCompany(me.uid, "Acme");
        channelDeleteButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> gateway.company(acme.id) == null);
    }

    @Test
    public void aMemberLeavesTheCompanyFromItsInfoScreen() throws Exception {
        GatewayServer.Company globex = gateway.addCompany(bob.uid, "Globex");
        // As a role-100 member of Bob's Globex, the same button leaves the company. The wait ends
        // when the device user's role entry is gone.
        globex.roles.put(me.uid, 100);
        channelDeleteButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> !globex.roles.containsKey(me.uid));
    }

    private static Activity main(ChannelFragment channel) {
        // The activity hosting the company page, used for its strings and its started intents.
        return channel.getActivity();
    }
}
