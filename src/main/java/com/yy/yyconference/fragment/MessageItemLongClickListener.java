/*
 * A long press asks for confirmation before deleting, but only for chat conversations; other item
 * types get no dialog.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.dialog.CustomerAlerDialog;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MessageFragment fragment;

    MessageItemLongClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Object msg = fragment.msgAdapter.getItem(position);
        if (msg instanceof ChatConversation)
            CustomerAlerDialog.showTwoBtnAlerDialog(fragment.getActivity(), "确认删除吗？", new MessageDeleteConfirmListener(this, position));
        // Returns true even when no dialog was shown, so every long press is consumed.
        return true;
    }
}
