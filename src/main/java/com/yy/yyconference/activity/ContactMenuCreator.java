/*
 * Builds the swipe menu for each contact row: a single delete item with a selector background, an
 * 80 dp width, and a white title of size 18.
 */
package com.yy.yyconference.activity;

import android.graphics.Color;

import com.yy.yyconference.R;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenu;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuCreator;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuItem;

class ContactMenuCreator implements SwipeMenuCreator {
    final ContactActivity contactActivity;

    ContactMenuCreator(ContactActivity activity) {
        this.contactActivity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(contactActivity);
        deleteItem.setBackground(R.drawable.btn_msg_delete_selector);
        // The float returned by dp2px is truncated to an int width in pixels.
        deleteItem.setWidth((int) DisplayUtils.dp2px(80.0F));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // This is the only item, so the menu has exactly one action.
        menu.addMenuItem(deleteItem);
    }
}
