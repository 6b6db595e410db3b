/*
 * Page-change listener for ChannelFragment's pager whose page-selected hook is empty, so selecting
 * a page has no side effect.
 */
package com.yy.yyconference.fragment;

import android.support.v4.view.ViewPager;

class ChannelPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final ChannelFragment fragment;

    ChannelPageChangeListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int page) {
    }
}
