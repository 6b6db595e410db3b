/*
 * Action callback that refreshes the conference message store and then redraws the message list,
 * so the adapter reads the updated data.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.listener.ActionCallback;
import com.yy.yyconference.manager.ConferenceMsgManager;

class MessageListener implements ActionCallback {

    final MessageFragment fragment;

    MessageListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        ConferenceMsgManager.getInstance().refresh();
        fragment.msgAdapter.notifyDataSetChanged();
    }
}
