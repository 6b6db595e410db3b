/*
 * Chooses how the chat list is aligned after each layout pass, by comparing the estimated content
 * height with the list's height.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听聊天列表的高度，决定消息的对齐方式
 */
class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final LiveFragment fragment;

    LayoutHeightListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int gridH = fragment.chatListView.getMeasuredHeight();
        // Skips the check before the list has been measured or while it has no messages.
        if (gridH != 0 && fragment.chatAdapter.getCount() > 0) {

            View itemView = fragment.chatAdapter.getView(0, null, fragment.chatListView);
            if (itemView != null) {
                // measure(0, 0) passes UNSPECIFIED specs, giving the first item's natural height.
                itemView.measure(0, 0);
                int h = itemView.getMeasuredHeight();
                int items = fragment.chatAdapter.getCount();
                // Assumes every row has the first row's height. For example, 60 px × 5 = 300 < 800
                // stacks from the top, while 60 px × 20 = 1200 stacks from the bottom.
                if (h * items < gridH) {
                    // 消息太少时，从顶端对齐
                    fragment.chatListView.setStackFromBottom(false);
                } else {
                    // 消息超过控件的区域大小时，从底部对齐
                    fragment.chatListView.setStackFromBottom(true);
                }
            }
        }
    }
}
