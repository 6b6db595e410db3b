/*
 * Redraws the member list whenever user info finishes loading. The adapter shows the new details,
 * and no member data is reloaded here.
 */
package com.yy.yyconference.fragment.company;

import com.yy.yyconference.session.UserHttpSession;

/**
 * 用戶信息变化业务回调
 */
class UserInfoChangeCallback extends UserHttpSession.EmptyUserListener {
    private final ChannelMemberFragment fragment;

    UserInfoChangeCallback(ChannelMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUsersInfoLoaded() {
        fragment.adapter.notifyDataSetChanged();
    }
}
