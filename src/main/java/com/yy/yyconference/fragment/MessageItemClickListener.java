/*
 * Turns a tap on the message list into the fragment's onMessageClick with the adapter item at that
 * position. Every item must be a BaseConferenceMsg or the cast fails.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.data.BaseConferenceMsg;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageFragment fragment;

    MessageItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        BaseConferenceMsg msg = (BaseConferenceMsg) fragment.msgAdapter.getItem(i);
        fragment.onMessageClick(msg);
    }
}
