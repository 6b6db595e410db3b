package com.yy.yyconference.fragment.company;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.MemberManager;

/**
 * 成员列表点中处理
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

    private final ChannelMemberFragment fragment;

    MemberItemClickListener(ChannelMemberFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The options shown depend on the current user's role, not on the tapped member's role.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        Contact2 tappedMember = fragment.adapter.getMemberAt(position);
        // When the current user's record is null, the tap is ignored.
        if (member !=null) {
            // The role is read from getRoleLevel. 0xFF (255) means owner and 0xC8 (200) means
            // admin, while values up to 100 fall to the member options. Values from 101 to 199 and
            // from 201 to 254 show nothing.
            int role = member.getRoleLevel();
            if (role == 0xFF) { // 频道拥有者

                fragment.showAdminMemberDialog(tappedMember);
            } else if (role == 0xC8) { // 管理员

                fragment.showMemberDialog(tappedMember);
            } else if (role <= 100) { // 普通用户

                fragment.showFriendDialog(tappedMember);
            }
        }
    }
}
