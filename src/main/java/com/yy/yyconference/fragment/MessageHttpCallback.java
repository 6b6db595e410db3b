/*
 * Once user info loads, redraws the message list if its adapter exists, then always ends the
 * pull-to-refresh, so the spinner stops even while the adapter is still null.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.session.UserHttpSession;

class MessageHttpCallback extends UserHttpSession.EmptyUserListener {

    final MessageFragment fragment;

    MessageHttpCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUsersInfoLoaded() {
        //刷新UI
        if (fragment.msgAdapter != null) {
            fragment.msgAdapter.notifyDataSetChanged();
        }
        fragment.refreshLayout.refreshComplete();
    }
}
