package com.yy.yyconference.fragment;

import com.yy.yyconference.R;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenu;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuCreator;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuItem;

/**
 * Builds one delete item per row.
 */
class MessageSwipeMenuCreator implements SwipeMenuCreator {

    final MessageFragment fragment;

    MessageSwipeMenuCreator(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
        deleteItem.setIcon(R.drawable.btn_msg_delete_selector);
        // set item width
        deleteItem.setWidth((int) DisplayUtils.dpToPx(80.0F));
        // set item title
        deleteItem.setTitle("删除");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(0xffffffff);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
