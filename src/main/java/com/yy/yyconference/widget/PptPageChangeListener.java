package com.yy.yyconference.widget;

import android.support.v4.view.ViewPager;

import com.yy.yyconference.utils.Logger2;

/**
 * Keeps PPTPagerView's state in step with its ViewPager. On selection it notifies the view's
 * listener, passes the position to the adapter's setMode and records it in mCurShowPos. Scroll
 * state changes go into mScrollState, which PptPagerEdgeListener reads to tell taps from swipes.
 */
class PptPageChangeListener implements ViewPager.OnPageChangeListener {
    final PPTPagerView view;
    PptPageChangeListener(PPTPagerView view) {
        this.view = view;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (view.mPPTPagerViewListener != null) {
            view.mPPTPagerViewListener.onPageSelected(position);
        }
        view.mAdapter.setMode(position);
        view.mCurShowPos = position;
        Logger2.log("onPageSelected " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        view.mScrollState = state;
    }
}
