/*
 * On dismissal, refreshes the conference message store and then tells the message adapter to
 * redraw, in that order so the list shows the refreshed data.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.listener.DismissListener;
import com.yy.yyconference.manager.ConferenceMsgManager;

class MessageConferenceListener implements DismissListener {

    final MessageFragment fragment;

    MessageConferenceListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        ConferenceMsgManager.getInstance().refresh();
        fragment.msgAdapter.notifyDataSetChanged();
    }
}
