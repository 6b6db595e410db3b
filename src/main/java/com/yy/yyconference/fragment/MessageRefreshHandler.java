/*
 * Pull-to-refresh handler for the message list. A pull is allowed only when the list itself can be
 * pulled down, and starting one asks the conversation manager to refresh.
 */
package com.yy.yyconference.fragment;

import android.view.View;

import com.yy.yyconference.manager.IMConversationManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MessageRefreshHandler implements PtrHandler {

    final MessageFragment fragment;

    MessageRefreshHandler(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.msgListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        boolean result = IMConversationManager.getInstance().refreshConversations(false);
        if (result) {
            // When a refresh started, a runnable closes the spinner after 10000 ms (10 s) whether
            // or not results have come in; if none started, it closes at once.
            fragment.refreshLayout.postDelayed(new MessageRefreshRunnable(this), 10000);
        } else {
            fragment.refreshLayout.refreshComplete();
        }
    }
}
