/*
 * On any index event, refreshes the conference messages and redraws the list; the position passed
 * in is not read, so every index gives the same full refresh.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.listener.IndexListener;
import com.yy.yyconference.manager.ConferenceMsgManager;

class MessageMsgListener implements IndexListener {

    final MessageFragment fragment;

    MessageMsgListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndex(int position) {
        ConferenceMsgManager.getInstance().refresh();
        fragment.msgAdapter.notifyDataSetChanged();
    }
}
