/*
 * Shows the members of the selected company in a pull-to-refresh list, grouped by role through
 * MemberAdapter, and offers dialogs to change roles, start a chat or add a friend. onCreateView
 * binds the views, fills the list and registers with four session singletons, and onDestroyView
 * unregisters them again. Server callbacks either rebuild the list through loadMembers or only
 * redraw it. Role changes are sent through UserSession.requestSetRoler and are not applied to the
 * adapter here; a successful reply only shows a toast in onSessionOper. The click and dialog
 * handlers are built with this fragment and, where relevant, the chosen member.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.MemberAdapter;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.Member;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.listener.MemberListener;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.manager.MemberFragmentHost;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.protocol.signal.message.MemberUpdateMessage;
import com.yy.yyconference.protocol.signal.message.Message2;
import com.yy.yyconference.session.ChatSession;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.session.SignalCloudBroadcast;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.session.UserSession;
import com.yy.yyconference.widget.DialogAddFriendView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class CompanyMemberFragment extends Fragment implements MemberListener,
        SignalCloudBroadcast.Listener, UserHttpSession.HttpSessionListener, UserSession.Listener {
    /**
     * Public access to the adapter, which stays null until onCreate runs.
     */
    public MemberAdapter getMemberAdapter() {
        return memberAdapter;
    }
    MemberAdapter memberAdapter;
    private FloatingActionButton fab = null;
    @Bind(R.id.swipe_container)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.list)
    ListView mListView;
    /**
     * Set in onAttach; onDestroyView uses it to remove this fragment, so that removal assumes
     * onAttach has already run.
     */
    private MemberFragmentHost memberHost = null;
    /**
     * Built during field initialization with this fragment, so every call to setupListView
     * installs the same listener instance.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
    /**
     * Kept in a field because the same instance has to be passed both to addListener in
     * onCreateView and to removeListener in onDestroyView.
     */
    private CompanySession.NoOpCompanyListener companySessionListener = new CompanyEventHandler(this);
    public CompanyMemberFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers the fragment with the host before any view exists; the matching removeFragment
        // call is in onDestroyView.
        memberHost = MemberFragmentHost.getInstance();
        memberHost.addFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and before onCreateView, so setupListView and the
        // listener callbacks find a non-null adapter from this point on.
        memberAdapter = new MemberAdapter();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comanymember, container, false);
        // Binding fills mPtrClassicFrameLayout and mListView through the ButterKnife binder; the
        // lookup on the next line assigns the same view again by the same id.
        ButterKnife.bind(this, rootView);
        //swipe refresh listview
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.swipe_container);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        // Pull-to-refresh behaviour is handed to RefreshHandler, which receives this fragment.
        mPtrClassicFrameLayout.setPtrHandler(new RefreshHandler(this));

        if(fab != null) {
            fab.attachToListView(mListView);
        }

        // Must run after binding, because it calls into mListView.
        setupListView();

        // When the selected id is -1, nothing is loaded and the list stays empty until a 521 event
        // calls loadMembers.
        int currentCompanyId = CompanyManager.getInstance().getSelectedCompanyId();
        if(currentCompanyId != -1) {
            loadMembers(currentCompanyId);
        }

        // Listeners are added only here and removed in onDestroyView, so each view creation adds
        // one registration per session and each teardown removes it. Without the removal, the
        // singletons would keep calling into a fragment whose views are gone.
        CompanySession.getInstance().addListener(companySessionListener);
        UserHttpSession.getInstance().addListener(this);
        UserSession.getInstance().addListener(this);
        SignalCloudBroadcast.getInstance().addListener(this);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        CompanySession.getInstance().removeListener(companySessionListener);
        UserHttpSession.getInstance().removeListener(this);
        UserSession.getInstance().removeListener(this);
        SignalCloudBroadcast.getInstance().removeListener(this);

        // Paired with addFragment in onAttach.
        memberHost.removeFragment(this);
    }

    @Override
    public void onSyncFinished() {

    }

    @Override
    public void onEventMessage(String type, String cmd, String info) {

    }

    // 521: member list of a company updated, 517: member data changed
    @Override
    public void onProtoEvent(int event, Message2 message) {
        // For 521 the list is rebuilt for the company id carried in the message, which is not
        // checked against the selected company.
        if (event == 521) {
            // The cast assumes event 521 always carries a MemberUpdateMessage; any other message
            // type would throw ClassCastException.
            MemberUpdateMessage memberMsg = (MemberUpdateMessage)message;
            int cid = memberMsg.companyId;
            loadMembers(cid);

        } else if(event == 517 && memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMemberInfoReceived() {
        // Unlike onDataChanged there is no null check here, so this relies on the listener being
        // registered in onCreateView, after onCreate has built the adapter.
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        if(memberAdapter != null)
            memberAdapter.notifyDataSetChanged();
    }

    private void setupListView() {
        mListView.setAdapter(memberAdapter);
        mListView.setOnItemClickListener(itemClickListener);
    }

    // roles: 255 host, 200 admin, 100 vip, 20 normal
    private void loadMembers(int cid) {
        // Clearing first lets repeated loads, on view creation and on each 521 event, rebuild the
        // list without duplicate rows.
        memberAdapter.clear();
        Company c = CompanyManager.getInstance().getOrCreateCompany(cid);
        ArrayList<Long> ids = c.getMemberIds();
        Member me = MemberManager.getInstance().getMember(YYConferenceApplication.mUid);

        // Members are sorted into adapter groups by role. 255 always goes to the host group and
        // 200 to the admin group, while 100 is added only when the current user's role is at least
        // 200; role 20 and any other value are not added. Example: ids 1, 2, 3 with roles 255,
        // 100, 20 and a viewer of role 200 gives host 1 and vip 2, while a viewer of role 100 sees
        // only host 1.
        for(Long uid : ids ) {
            Member m = MemberManager.getInstance().getMember(uid);
            if(m.getRole() == 255) {
                memberAdapter.addHost(m);
            } else if(m.getRole() == 200) {
                memberAdapter.addAdmin(m);
            } else if(m.getRole() == 100 && me.getRole() >= 200) {
                memberAdapter.addVip(m);
            }
        }

        // Redraws at once with the member data already held by MemberManager.
        memberAdapter.notifyDataSetChanged();

        // An empty id list sends no request; otherwise all ids go out in one request together with
        // the current user's uid and login token values.
        if(ids.size() > 0) {

            UserHttpSession.getInstance().requestMemberInfos(getActivity(),
                    YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken, ids);
        }
    }

    private void setVip(Member newVip) {
        // notify server you are setting vip
        int roomid = CompanyManager.getInstance().getSelectedCompanyId();
        int companyid = CompanyManager.getInstance().getSelectedCompanyId();
        UserSession.getInstance().requestSetRoler(roomid, companyid, 100, newVip.getUid());
    }

    final void setAdmin(Member newAdmin) {
        // Same request shape as setVip, with role 200.
        int roomid = CompanyManager.getInstance().getSelectedCompanyId();
        int companyid = CompanyManager.getInstance().getSelectedCompanyId();
        UserSession.getInstance().requestSetRoler(roomid, companyid, 200, newAdmin.getUid());
    }

    @Override
    public void onSessionOper(int result,int reqid,String oper,int err) {
        // Only a successful modify_roler reply shows a toast; errors and other operations are
        // ignored here.
        if(err==0 && oper.equals("modify_roler"))
            YYConferenceApplication.showToast(getString(R.string.modify_roler_success));
    }

    final void startChat(Member user) {
        Member me = MemberManager.getInstance().getMember(YYConferenceApplication.mUid);
        Company company = CompanyManager.getInstance().getSelectedCompany();
        // With no selected company, no chat is started. Otherwise the company id fills both of the
        // last two arguments, and the peer is identified by its uid as a string.
        if(company == null) {
            return;
        }
        ChatSession.getInstance().startChat(me.getName(), String.valueOf(user.getUid()),
                company.getCompanyId(), company.getCompanyId());
    }

    final void setNormal(Member user) {
        // Role 20 is the normal role; removeVip sends the identical request.
        int roomid = CompanyManager.getInstance().getSelectedCompanyId();
        int companyid = CompanyManager.getInstance().getSelectedCompanyId();
        UserSession.getInstance().requestSetRoler(roomid, companyid, 20, user.getUid());
    }

    final void removeVip(Member vip) {
        int roomid = CompanyManager.getInstance().getSelectedCompanyId();
        int companyid = CompanyManager.getInstance().getSelectedCompanyId();
        // This sends role 20, the normal role.
        UserSession.getInstance().requestSetRoler(roomid, companyid, 20, vip.getUid());
    }

    final void showMemberOptions(Member member) {
        // Nothing is shown when the user taps their own row.
        if (YYConferenceApplication.mUid != member.getUid()) {
            final CustomerDialog.Builder builder = new CustomerDialog.Builder(getActivity());
            Company company = CompanyManager.getInstance().getSelectedCompany();

            LayoutInflater sizeLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DialogAddFriendView addAdminView = (DialogAddFriendView) sizeLayoutInflater.inflate(R.layout.dialog_add_friend, null);
            // The add-friend click handler is attached only when the company allows adding friends
            // and the member is not already a friend.
            if(company != null && company.isAllowAddFriend() && !member.isFriend()) {
                addAdminView.setAddFriendDialogClickListener(new AddFriendClickHandler(this, member));
            }
            // A missing company counts as not allowing friends, as in the check just above.
            addAdminView.setAllowAddFriend(company != null && company.isAllowAddFriend());
            addAdminView.setName(member.getName());
            addAdminView.setAvatar(member.getAvatar());
            builder.setView(addAdminView);
            // Buttons depend on the member's role: 200 gets remove admin, 100 gets set admin and
            // remove vip, and every other role, 255 and 20 included, gets set admin and set vip.
            if (member.getRole() == 200) {
                builder.addButton(getString(R.string.remove_admin), new RemoveAdminHandler(this, member));
            } else if (member.getRole() == 100) {
                builder.addButton(getString(R.string.set_admin), new SetAdminHandler(this, member));
                builder.addButton(getString(R.string.remove_vip), new RemoveVipHandler(this, member));
            } else {
                builder.addButton(getString(R.string.set_admin), new SetAdminFromMemberHandler(this, member));
                builder.addButton(getString(R.string.set_vip), new SetVipHandler(this, member));
            }

            builder.create().show();
        }
    }



    final void showVipOptions(Member member) {
        // Same own-row guard as showMemberOptions.
        if(YYConferenceApplication.mUid == member.getUid()) return;
        final CustomerDialog.Builder builder = new CustomerDialog.Builder(getActivity());
        Company company = CompanyManager.getInstance().getSelectedCompany();

        LayoutInflater sizeLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DialogAddFriendView addAdminView = (DialogAddFriendView) sizeLayoutInflater.inflate(R.layout.dialog_add_friend, null);


        // vip as a high priority as normal user. so I merge those two
        if(member.getRole() >= 200) {
            if(company != null && company.isAllowAddFriend() && !member.isFriend()) {
                addAdminView.setAddFriendDialogClickListener(new AddFriendAdminHandler(this, member));
            }
            addAdminView.setAllowAddFriend(company != null && company.isAllowAddFriend());
            addAdminView.setName(member.getName());
            addAdminView.setAvatar(member.getAvatar());
            builder.setView(addAdminView);
            builder.create().show();

        // add friend, and remove vip or set vip.
        } else {

            if(company != null && company.isAllowAddFriend() && !member.isFriend()) {
                addAdminView.setAddFriendDialogClickListener(new AddFriendNoVipHandler(this, member));
                addAdminView.setName(member.getName());
                addAdminView.setAvatar(member.getAvatar());
            }
            addAdminView.setAllowAddFriend(company != null && company.isAllowAddFriend());
            addAdminView.setName(member.getName());
            addAdminView.setAvatar(member.getAvatar());
            builder.setView(addAdminView);

            // Role 100 can only lose vip status here, and any other role below 200 can only be
            // made vip; no admin option is offered from this dialog.
            if (member.getRole() == 100) {
                builder.addButton(getString(R.string.remove_vip), new RemoveVipDialogHandler(this, member));
            } else {
                builder.addButton(getString(R.string.set_vip), new SetVipDialogHandler(this, member));
            }
            builder.create().show();
        }
    }
    /**
     * Shows the same profile view with no role buttons, for any member except the current user.
     */
    final void showAddFriendDialog(Member member) {
        if(YYConferenceApplication.mUid == member.getUid()) {
            return;
        }
        Company company = CompanyManager.getInstance().getSelectedCompany();

        LayoutInflater sizeLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DialogAddFriendView addAdminView = (DialogAddFriendView) sizeLayoutInflater.inflate(R.layout.dialog_add_friend, null);
        final CustomerDialog.Builder builder = new CustomerDialog.Builder(getActivity());

        if(company != null && company.isAllowAddFriend() && !member.isFriend()) {
            addAdminView.setAddFriendDialogClickListener(new AddFriendOnlyHandler(this, member));
        }
        addAdminView.setAllowAddFriend(company != null && company.isAllowAddFriend());
        addAdminView.setName(member.getName());
        addAdminView.setAvatar(member.getAvatar());
        builder.setView(addAdminView);
        builder.create().show();
    }
}
