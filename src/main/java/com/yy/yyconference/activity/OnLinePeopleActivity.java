/*
 * Lists the members who are online in the current meeting, with pull-to-refresh, load-more paging
 * and a bottom-sheet menu for each member. The menu covers role changes, kicking out, seat moves
 * and friend requests. Butter Knife injects the views after the layout is set, and four session
 * listeners are registered in onCreate and removed in onDestroy. Those listeners and the click,
 * refresh and paging handlers are separate classes built around this activity that use the
 * package-level methods here. Each menu and action reads the current meeting from ChannelManager
 * and does nothing when none is set, and onStop stops live publishing unless the stop came from
 * back navigation.
 */
package com.yy.yyconference.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.MemberAdapter;
import com.yy.yyconference.base.BaseChannelStatusBarActivity;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.BuddyManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.DialogAddFriendView;
import com.yy.yyconference.widget.LoadMoreFooterView;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

public class OnLinePeopleActivity extends BaseChannelStatusBarActivity {

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer mLoadMoreListViewContainer;

    @Bind(R.id.textview_title)
    TextView mTextViewTitle;
    @Bind(R.id.swipe_container)
    PtrYYLogoHeaderFramelayout mPtrClassicFrameLayout;
    @Bind(R.id.listview_online)
    ListView mListView;

    MemberAdapter onlineAdapter;

    private final int pageSize = 20;

    /**
     * Set by either back path and consumed by stopLiveSession, so only a stop caused by leaving
     * through back keeps publishing running.
     */
    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application here and removed as the last step of onDestroy.
        YYConferenceApplication.context().addActivity(this);
        setContentView(R.layout.activity_online_people);
        // Must run after setContentView, since the bound views come from that layout, and before
        // updateTitle, which writes to mTextViewTitle.
        ButterKnife.bind(this);
        ChannelCloudBroadcast.getInstance().addListener(broadcastListener);
        UserHttpSession.getInstance().addListener(userListener);
        RoomHttpSession.getInstance().addRoomListener(roomListener);
        ChannelHttpSession.getInstance().addListener(channelListener);
        updateTitle();
        mPtrClassicFrameLayout.setPtrHandler(new OnLinePeopleRefreshListener(this));
        LoadMoreFooterView footerView = new LoadMoreFooterView(this);
        // The footer spans the content width with a fixed height of 80 dp converted to pixels for
        // this device.
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) DisplayUtils.dpToPx(80)));
        // The same footer view is both the displayed load-more view and its UI handler, while
        // LoadMoreListener, holding this activity, is given the load-more callback.
        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreListener(this));
        // The adapter starts with an empty list, so no rows show until it is given data elsewhere.
        onlineAdapter = new MemberAdapter(new ArrayList());
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setAdapter(onlineAdapter);
        mListView.setFastScrollEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        // setOverScrollMode exists from API level 9, so the call is guarded by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RoomHttpSession.getInstance().removeRoomListener(roomListener);
        UserHttpSession.getInstance().removeListener(userListener);
        ChannelCloudBroadcast.getInstance().removeListener(broadcastListener);
        ChannelHttpSession.getInstance().removeListener(channelListener);
        YYConferenceApplication.context().removeActivity(this);
    }

    @Override
    public void onResume() {
        // Each resume, including the first one after onCreate, schedules AutoRefreshTask 500 ms
        // later through a new Handler on this thread's looper.
        super.onResume();
        (new Handler()).postDelayed(new AutoRefreshTask(this), 500L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.log("onStop");
        stopLiveSession();
    }

    private void stopLiveSession() {
        // A stop that follows back navigation leaves publishing running, while any other stop ends
        // it; the flag is cleared either way so the next stop is judged fresh.
        if (!backPressed) {
            ZalsaZaLiveSession.getInstance().stopPublishing();
        }
        backPressed = false;
    }

    public void onBack(View view) {
        // RESULT_OK is set before finishing so a caller that started this screen for a result
        // receives it, and backPressed keeps onStop from stopping publishing.
        setResult(Activity.RESULT_OK);
        backPressed = true;
        OnLinePeopleActivity.this.finish();
    }


    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    final void updateTitle() {
        // Formats the online_people_title string with the meeting's people count; with no current
        // meeting the title is left unchanged.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null) {
            mTextViewTitle.setText(String.format(getString(R.string.online_people_title), meeting.getPeopleNum()));
        }
    }

    // membermenu事件处理

    final void setMemberVip(Contact2 member) {
        // Sends role level 100 for the member in the current channel, authenticated with the app's
        // uid and login token. The menus offer remove_vip at this level. Nothing is sent when
        // there is no current meeting.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null) {
            ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 100);
        }
    }

    final void setMemberAdmin(Contact2 member) {
        // Same request with level 200, the level at which showMemberMenu offers remove_admin.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null) {
            ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 200);
        }
    }

    final void sendFriendRequest(long userId) {
        // The invitation carries the local user's own name from the member cache, creating the
        // entry if absent, plus the current channel's company id and selected meeting id. Nothing
        // is sent without a current channel.
        Contact2 contact2 = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        ConferenceSession conferenceSession = ChannelManager.getInstance().getCurrentChannel();
        if (conferenceSession != null) {
            BuddyManager.getInstance().inviteBuddy(contact2.getName(), String.valueOf(userId), conferenceSession.getCompanyId(), conferenceSession.getSelectedMeetingId());
        }
    }

    final void removeMemberVip(Contact2 member) {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        // Sends level 20 for the member, using the same request shape as the other role changes.
        if (meeting != null) {
            ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 20);
        }
    }

    final void demoteMember(Contact2 member) {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        // Sends level 100, the same level setMemberVip sends.
        if (meeting != null) {
            ChannelHttpSession.getInstance().modifyMemberRole(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 100);
        }
    }

    final void kickOutMember(long userId) {
        // Uses the current meeting's id together with the channel id; the final argument 600 is
        // passed to RoomHttpSession unchanged.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null)
            RoomHttpSession.getInstance().kickOutMember(this, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), meeting.getMeetingId(), userId, 600);
    }

    /**
     * Makes two passes over all seatCount slots. The first returns the first empty slot (uid 0)
     * that is not locked, and the second falls back to the first empty slot even if it is locked.
     * Example: slot 0 is empty but locked, slot 1 is taken and slot 2 is empty and unlocked, so
     * slot 2 is returned. If slot 2 were also taken, the second pass would return slot 0. Returns
     * null when every slot is occupied or there is no current meeting.
     */
    final SeatData findFreeSeat() {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if (meeting != null) {
            for (int i = 0; i < SeatData.seatCount; i++) {
                SeatData slotInfo = meeting.getSlot(i);
                if ((slotInfo.uid == 0) && (!slotInfo.locked))
                    return slotInfo;
            }
            for (int j = 0; j < SeatData.seatCount; j++) {
                SeatData slotInfo = meeting.getSlot(j);
                if (slotInfo.uid == 0)
                    return slotInfo;
            }
            return null;
        }
        return null;
    }

    final void showMemberMenu(Contact2 contact) {
        // No menu is shown for the local user's own entry or when there is no current meeting.
        if (YYConferenceApplication.mUid != contact.getId()) {
            Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
            if (meeting != null) {
                CustomerDialog.BottomSheetBuilder dialogBuilder = new CustomerDialog.BottomSheetBuilder(this);
                final ConferenceSession conferenceSession = ChannelManager.getInstance().getChannel(meeting.getCompanyId());
                DialogAddFriendView dialogAddFriendView = (DialogAddFriendView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
                // The add-friend click handler is only attached when the company's channel allows
                // adding friends and the contact is not already selected; otherwise the view is
                // shown without one.
                if ((conferenceSession != null) && (conferenceSession.isAddFriendAllowed()) && (!contact.isSelected())) {
                    dialogAddFriendView.setAddFriendDialogClickListener(new OnLinePeopleAddFriendListener(this, contact));
                }
                dialogAddFriendView.setAllowAddFriend(conferenceSession != null && conferenceSession.isAddFriendAllowed());
                dialogAddFriendView.setName(contact.getName());
                dialogAddFriendView.setAvatar(contact.getAvatarUrl());
                dialogBuilder.setAddFriendView(dialogAddFriendView);
                dialogBuilder.addButton(getString(R.string.kick_out), new OnLinePeopleKickOutListener(this, contact));
                // Kick out is always offered first, and the other buttons depend on the contact's
                // role level. Level 200 gets remove_admin, level 100 gets remove_vip and
                // set_admin, and every other level gets set_vip and set_admin.
                if (contact.getRoleLevel() == 200) {
                    dialogBuilder.addButton(getString(R.string.remove_admin), new OnLinePeopleRemoveAdminListener(this, contact));
                } else if (contact.getRoleLevel() == 100) {
                    dialogBuilder.addButton(getString(R.string.remove_vip), new OnLinePeopleRemoveVipListener(this, contact));
                    dialogBuilder.addButton(getString(R.string.set_admin), new OnLinePeopleSetAdminListener(this, contact));
                } else {
                    dialogBuilder.addButton(getString(R.string.set_vip), new OnLinePeopleSetVipListener(this, contact));
                    dialogBuilder.addButton(getString(R.string.set_admin), new OnLinePeopleActionListener(this, contact));
                }
                // The else pairs with the inner if. In a free meeting, a seated contact gets an
                // off-seat entry and an unseated one gets an on-seat entry, while a meeting that
                // is not free gets neither.
                if (meeting.isFree())
                    if (meeting.containsSlot(contact.getId()))
                        dialogBuilder.addButton(getString(R.string.menu_item_other_offseat), new OnLinePeopleOffSeatListener(this, meeting, contact));
                    else dialogBuilder.addButton(getString(R.string.menu_item_other_onseat), new OnLinePeopleOnSeatListener(this, meeting, contact));
                dialogBuilder.create().show();
            }
        }
    }

    /**
     * A reduced menu with no admin options: kick out only below level 200, remove_vip only at
     * exactly 100 and set_vip only below 100. For example, a contact at level 150 gets kick out
     * alone, and one at level 200 gets no role buttons at all. The add-friend view and the seat
     * entries follow the same rules as showMemberMenu.
     */
    final void showLimitedMemberMenu(Contact2 contact) {
        if (YYConferenceApplication.mUid != contact.getId()) {
            Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
            if (meeting != null) {
                CustomerDialog.BottomSheetBuilder dialogBuilder = new CustomerDialog.BottomSheetBuilder(this);
                final ConferenceSession conferenceSession = ChannelManager.getInstance().getChannel(meeting.getCompanyId());
                DialogAddFriendView dialogAddFriendView = (DialogAddFriendView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
                if ((conferenceSession != null) && (conferenceSession.isAddFriendAllowed()) && (!contact.isSelected())) {
                    dialogAddFriendView.setAddFriendDialogClickListener(new AddFriendClickListener(this, contact));
                }
                dialogAddFriendView.setAllowAddFriend(conferenceSession != null && conferenceSession.isAddFriendAllowed());
                dialogAddFriendView.setName(contact.getName());
                dialogAddFriendView.setAvatar(contact.getAvatarUrl());
                dialogBuilder.setAddFriendView(dialogAddFriendView);
                if (contact.getRoleLevel() < 200)
                    dialogBuilder.addButton(getString(R.string.kick_out), new KickOutClickListener(this, contact));
                if (contact.getRoleLevel() == 100)
                    dialogBuilder.addButton(getString(R.string.remove_vip), new RemoveVipClickListener(this, contact));
                if (contact.getRoleLevel() < 100)
                    dialogBuilder.addButton(getString(R.string.set_vip), new SetVipClickListener(this, contact));
                if (meeting.isFree())
                    if (meeting.containsSlot(contact.getId()))
                        dialogBuilder.addButton(getString(R.string.menu_item_other_offseat), new OffSeatClickListener(this, meeting, contact));
                    else dialogBuilder.addButton(getString(R.string.menu_item_other_onseat), new OnSeatClickListener(this, meeting, contact));
                dialogBuilder.create().show();
            }
        }
    }

    /**
     * Shows only the contact's name, avatar and add-friend view with no action buttons, after the
     * same self and no-meeting checks as the menus.
     */
    final void showAddFriendDialog(Contact2 contact) {
        if (YYConferenceApplication.mUid != contact.getId()) {
            Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
            if (meeting != null) {
                ConferenceSession conferenceSession = ChannelManager.getInstance().getChannel(meeting.getCompanyId());
                CustomerDialog.BottomSheetBuilder dialogBuilder = new CustomerDialog.BottomSheetBuilder(this);
                DialogAddFriendView dialogAddFriendView = (DialogAddFriendView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
                if ((conferenceSession != null) && (conferenceSession.isAddFriendAllowed()) && (!contact.isSelected())) {
                    dialogAddFriendView.setAddFriendDialogClickListener(new AddFriendConfirmListener(this, contact));
                }
                dialogAddFriendView.setAllowAddFriend(conferenceSession != null && conferenceSession.isAddFriendAllowed());
                dialogAddFriendView.setName(contact.getName());
                dialogAddFriendView.setAvatar(contact.getAvatarUrl());
                dialogBuilder.setAddFriendView(dialogAddFriendView);
                dialogBuilder.create().show();
            }
        }
    }

    /**
     * These listeners are created in the constructor before onCreate registers them, and each
     * holds this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MemberItemClickListener(this);

    private RoomHttpSession.RoomListener roomListener = new MemberListRequestCallback(this);

    private UserHttpSession.UserListener userListener = new UserInfoCallback(this);

    private ChannelHttpSession.ChannelListener channelListener = new ChannelActionCallback(this);

    private ChannelCloudBroadcast.Listener broadcastListener = new ChannelBroadcastCallback(this);

}
