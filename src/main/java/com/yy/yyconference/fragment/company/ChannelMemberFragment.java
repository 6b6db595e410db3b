/*
 * Shows the members of the current channel in a pull-to-refresh list and offers role changes or
 * buddy invites through bottom-sheet dialogs. onCreateView binds the views and fills the adapter
 * from the channel's id list through loadMembers. It also registers four listeners (channel HTTP,
 * user HTTP, cloud broadcast and buddy changes), which onDestroyView removes, so registration
 * follows the view's life rather than the fragment's. The role methods send
 * ChannelHttpSession.modifyMemberRole with the login fields from YYConferenceApplication and the
 * current channel id, and never touch the adapter themselves. The small dialog listener classes in
 * this package call back into the package-private methods here.
 */
package com.yy.yyconference.fragment.company;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.MemberListAdapter;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.dialog.CustomerDialog.BottomSheetBuilder;
import com.yy.yyconference.listener.RefreshListener;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.session.UserHttpSession.UserListener;
import com.yy.yyconference.widget.DialogAddFriendView;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;

import java.util.ArrayList;

/**
 * Lists the current channel's members, grouped by role level from getRoleLevel(): 255 owner,
 * 200 friend list, 100 stranger list. It offers role changes through bottom-sheet dialogs.
 */
public class ChannelMemberFragment extends Fragment implements RefreshListener {

    /**
     * ButterKnife fills these three fields during bind in onCreateView, and the generated binder's
     * unbind sets them back to null.
     */
    @Bind(R.id.swipe_container)
    PtrYYLogoHeaderFramelayout mPtrClassicFrameLayout;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.loading_fail_layout)
    RelativeLayout mLaodingFailLayout;

    private FloatingActionButton floatingButton = null;
    /**
     * Created once in onCreate, so one instance outlives each view and setupListView attaches it
     * to every new ListView; loadMembers clears and refills it.
     */
    MemberListAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when this fragment is
     * added as a buddy-change listener there.
     */
    private BuddyManager eventManager = null;
    private AdapterView.OnItemClickListener itemClickListener = new MemberItemClickListener(this);

    /**
     * The session listeners are kept in fields so that onDestroyView passes removeListener the
     * same instances that onCreateView added.
     */
    private com.yy.yyconference.session.ChannelHttpSession.EmptyChannelListener channelListener = new ChannelMembersCallback(
            this);
    private UserListener userListener = new UserInfoChangeCallback(this);

    private ChannelCloudBroadcast.NoOpListener broadcastListener = new CloudBroadcastCallback(
            this);

    public MemberListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        eventManager = BuddyManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView so the same adapter is reused when the view is
        // recreated.
        adapter = new MemberListAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        View root = inflater.inflate(R.layout.fragment_comanymember, container, false);
        ButterKnife.bind(ChannelMemberFragment.this, root);

        mPtrClassicFrameLayout = (PtrYYLogoHeaderFramelayout) root.findViewById(R.id.swipe_container);
        // Pull-down refresh of this list is handed to MemberListRefreshListener, which gets this
        // fragment.
        mPtrClassicFrameLayout.setPtrHandler(new MemberListRefreshListener(this));

        if (floatingButton != null) {
            floatingButton.attachToListView(mListView);
        }

        // The adapter is attached before loadMembers fills it, so the notifyDataSetChanged at the
        // end of loading reaches the visible list.
        this.setupListView();
        int channelid = ChannelManager.getInstance().getCurrentChannelId();
        // Loading is skipped when the current channel id is -1; the list then stays empty until a
        // later load.
        if (channelid != -1){
            this.loadMembers(channelid);
        }
        // Registration comes after the first load, so callbacks that arrive later update an
        // adapter that is already filled.
        ChannelHttpSession.getInstance().addListener(this.channelListener);
        UserHttpSession.getInstance().addListener(this.userListener);
        ChannelCloudBroadcast.getInstance().addListener(this.broadcastListener);
        eventManager.addBuddyChangeListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each removal mirrors a registration in onCreateView; keeping the pairs matched stops the
        // sessions and BuddyManager from calling into a fragment whose views are gone.
        ChannelHttpSession.getInstance().removeListener(this.channelListener);
        UserHttpSession.getInstance().removeListener(this.userListener);
        ChannelCloudBroadcast.getInstance().removeListener(this.broadcastListener);
        eventManager.removeBuddyChangeListener(this);
    }

    /**
     * Must run after ButterKnife.bind, because mListView is null until then.
     */
    private void setupListView() {
        this.mListView.setAdapter(this.adapter);
        this.mListView.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * The null checks let this run before the views are bound or after they are cleared, in which
     * case it does nothing.
     */
    public void showList() {
        if (this.mListView != null) {
            this.mListView.setVisibility(View.VISIBLE);
        }
        if (this.mLaodingFailLayout != null) {
            this.mLaodingFailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The failure layout appears only when the load failed, the adapter exists and the adapter is
     * empty. For example, success=false with 3 rows keeps the list visible, while success=false
     * with 0 rows shows the failure layout. Unlike showList, the views are not null-checked, so
     * this must run while the view exists.
     */
    void updateEmptyState(boolean success) {
        if (success || adapter == null || adapter.getCount() != 0) {
            this.mListView.setVisibility(View.VISIBLE);
            this.mLaodingFailLayout.setVisibility(View.GONE);
        } else {
            this.mListView.setVisibility(View.GONE);
            this.mLaodingFailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the adapter from the channel's id list. A level of 255 becomes the owner and 200 is
     * added to the friend rows. Level 100 is added to the stranger rows only when the current
     * user's own level is 200 or more, and any other level is not listed. Example: with an own
     * level of 100 and members at 255, 200, 100 and 20, the result is the owner plus one friend
     * row. The channel for channelId is used without a null check, so the caller must pass an id
     * that ChannelManager knows.
     */
    void loadMembers(int channelId) {
        adapter.clear();
        ConferenceSession channel = ChannelManager.getInstance().getChannel(channelId);
        ArrayList<Long> ids = channel.getIds();
        Contact2 mySelf = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        for (Long uid : ids) {
            Contact2 m = MemberManager.getInstance().getOrCreateMember(uid);
            if (m.getRoleLevel() == 255){
                adapter.setOwner(m);
            }else if (m.getRoleLevel() == 200) {
                adapter.addFriend(m);
            }else if (m.getRoleLevel() == 100 && mySelf.getRoleLevel() >= 200){
                adapter.addStranger(m);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests level 100 for the member in the current channel. It only sends the request; the
     * adapter changes only through a later load.
     */
    void setVip(Contact2 member) {
        ChannelHttpSession.getInstance().modifyMemberRole(
                YYConferenceApplication.context(), YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 100);
    }

    /**
     * Requests level 200; both SetAdminClickListener and GrantAdminClickListener end here.
     */
    final void setAdmin(Contact2 member) {
        ChannelHttpSession.getInstance().modifyMemberRole(
                YYConferenceApplication.context(), YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 200);
    }

    /**
     * Passes channel.getCompanyId() for both of the last two arguments. Nothing is sent when
     * there is no current channel.
     */
    final void inviteBuddy(Contact2 member) {

        Contact2 mySelf = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
        if (channel != null){
            // This is the session-package BuddyManager, a different class from the manager-package
            // BuddyManager held in eventManager; the member id is sent as a decimal string.
            com.yy.yyconference.session.BuddyManager.getInstance().inviteBuddy(
                    mySelf.getName(), String.valueOf(member.getId()),
                    channel.getCompanyId(), channel.getCompanyId());
        }
    }

    /**
     * Requests level 20, a level that loadMembers does not list, so after the next load the member
     * no longer appears.
     */
    final void removeVip(Contact2 member) {
        ChannelHttpSession.getInstance().modifyMemberRole(
                YYConferenceApplication.context(), YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 20);
    }

    /**
     * Sends the same level 100 as setVip.
     */
    final void grantVip(Contact2 member) {
        ChannelHttpSession.getInstance().modifyMemberRole(
                YYConferenceApplication.context(), YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(), member.getId(), 100);
    }

    /**
     * No dialog is shown for the user's own entry. Buttons depend on the member's level: 200 gets
     * "remove admin", and 100 gets "set admin" (to 200) plus "remove VIP" (to 20). Any other
     * level, 255 or 20 included, gets "set admin" (to 200) plus "set VIP" (to 100).
     */
    final void showAdminMemberDialog(Contact2 member) {
        if (YYConferenceApplication.mUid != member.getId()) {
            BottomSheetBuilder dialogBuilder = new BottomSheetBuilder(getActivity());
            ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
            // Inflated with a null parent because the bottom sheet, not a layout here, hosts the
            // view.
            DialogAddFriendView addFriendView = (DialogAddFriendView) ((LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
            // The header click listener is attached only where the channel allows adding friends
            // and only for an unselected member. Otherwise the header only shows the name and avatar.
            if (session != null && session.isAddFriendAllowed() && !member.isSelected()){
                addFriendView
                        .setAddFriendDialogClickListener(new AdminMemberDialogInviteListener(this, member));
            }
            addFriendView.setAllowAddFriend(session != null && session.isAddFriendAllowed());
            addFriendView.setName(member.getName());
            addFriendView.setAvatar(member.getAvatarUrl());
            dialogBuilder.setAddFriendView(addFriendView);
            if (member.getRoleLevel() == 200){
                // For a level-200 member "remove admin" goes through RemoveAdminListener,
                // which sets level 100 with setVip.
                dialogBuilder.addButton(this.getString(R.string.remove_admin), new RemoveAdminListener(this, member));
            } else if (member.getRoleLevel() == 100 ){
                dialogBuilder.addButton(this.getString(R.string.set_admin), new SetAdminClickListener(this, member));
                dialogBuilder.addButton(this.getString(R.string.remove_vip), new RemoveVipClickListener(this, member));
            } else {
                dialogBuilder.addButton(this.getString(R.string.set_admin), new GrantAdminClickListener(this, member));
                dialogBuilder.addButton(this.getString(R.string.set_vip), new SetVipClickListener(this, member));
            }
            dialogBuilder.create().show();
        }
    }

    /**
     * No dialog is shown for the user's own entry. Members at level 200 or above get only the
     * header. Lower members also get one button: "remove VIP" (to 20) at level 100, otherwise "set
     * VIP" through MemberDialogSetVipListener.
     */
    final void showMemberDialog(Contact2 member) {
        if (YYConferenceApplication.mUid != member.getId()) {

            BottomSheetBuilder dialogBuilder = new BottomSheetBuilder(getActivity());
            ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();


            DialogAddFriendView addFriendView = (DialogAddFriendView) ((LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);

            if (member.getRoleLevel() >= 200) {
                if (session != null && session.isAddFriendAllowed() && !member.isSelected()){
                    addFriendView.setAddFriendDialogClickListener(new MemberDialogInviteListener(this, member));
                }
                addFriendView.setAllowAddFriend(session != null && session.isAddFriendAllowed());
                addFriendView.setName(member.getName());
                addFriendView.setAvatar(member.getAvatarUrl());
                dialogBuilder.setAddFriendView(addFriendView);
                dialogBuilder.create().show();

            } else {
                if (session != null && session.isAddFriendAllowed() && !member.isSelected()){
                    addFriendView.setAddFriendDialogClickListener(new MemberDialogVipInviteListener(this, member));
                    addFriendView.setName(member.getName());
                    addFriendView.setAvatar(member.getAvatarUrl());
                }
                // These setters run for every lower member, so the header shows the name and
                // avatar even when no click listener was attached above.
                addFriendView.setAllowAddFriend(session != null && session.isAddFriendAllowed());
                addFriendView.setName(member.getName());
                addFriendView.setAvatar(member.getAvatarUrl());
                dialogBuilder.setAddFriendView(addFriendView);

                if (member.getRoleLevel() == 100){
                    dialogBuilder.addButton(this.getString(R.string.remove_vip), new RemoveVipClickListener(this, member));
                }else {
                    dialogBuilder.addButton(this.getString(R.string.set_vip), new MemberDialogSetVipListener(this, member));
                }

                dialogBuilder.create().show();
            }
        }
    }

    /**
     * Shows only the header view, with no action buttons. The header's click listener follows the
     * same allowed-and-unselected rule as the other dialogs.
     */
    final void showFriendDialog(Contact2 member) {
        // As in the other dialogs, tapping the user's own entry shows nothing.
        if (YYConferenceApplication.mUid != member.getId()) {
            ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
            DialogAddFriendView addFriendView = (DialogAddFriendView) ((LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_friend, null);
            BottomSheetBuilder dialogBuilder = new BottomSheetBuilder(getActivity());
            if (session != null && session.isAddFriendAllowed() && !member.isSelected()){
                addFriendView
                        .setAddFriendDialogClickListener(new FriendDialogInviteListener(this, member));
            }
            addFriendView.setAllowAddFriend(session != null && session.isAddFriendAllowed());
            addFriendView.setName(member.getName());
            addFriendView.setAvatar(member.getAvatarUrl());
            dialogBuilder.setAddFriendView(addFriendView);
            dialogBuilder.create().show();
        }
    }

    /**
     * Called through the RefreshListener registered with BuddyManager; it only redraws the current
     * rows and does not rebuild them from the channel.
     */
    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
