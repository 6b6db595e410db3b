/*
 * A swipe-menu button click passes the row's message and position to the fragment's long-click
 * handler. The index is not checked, so the same action runs whichever button was pressed.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.data.BaseConferenceMsg;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenu;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuListView;

class MessageSwipeMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MessageFragment fragment;

    MessageSwipeMenuItemListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        BaseConferenceMsg msg = (BaseConferenceMsg) fragment.msgAdapter.getItem(position);
        fragment.onMessageLongClick(msg, position);
        return false;
    }
}
