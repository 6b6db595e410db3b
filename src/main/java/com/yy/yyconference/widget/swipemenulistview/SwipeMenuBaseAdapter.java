/*
 * Every row allows swiping unless a subclass overrides isSwipeEnabled to return false for its
 * position.
 */
package com.yy.yyconference.widget.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * Adapter base for a SwipeMenuListView whose rows may refuse the swipe one by one.
 */
public abstract class SwipeMenuBaseAdapter extends BaseAdapter {

    public boolean isSwipeEnabled(int position) {
        return true;
    }
}
