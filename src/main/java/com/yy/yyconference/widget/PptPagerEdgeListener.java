package com.yy.yyconference.widget;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;

/**
 * Reacts to raw touches on the PPT pager. A touch released while the pager is idle is reported as
 * a page tap, and swipes past the first or last page show an edge toast.
 */
class PptPagerEdgeListener implements YViewPager.OnViewPagerTouchListener {
    final PPTPagerView view;
    PptPagerEdgeListener(PPTPagerView view) {
        this.view = view;
    }
    @Override
    public void onTouchUp(MotionEvent event) {
        // Only an idle pager counts as a tap; a release during a drag or a settle belongs to a
        // page change.
        if (view.mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (view.mPPTPagerViewListener != null) {
                view.mPPTPagerViewListener.onPageTouched();
            }
        }
    }
    @Override
    public void onSwipeRight() {
        // Swiping right moves toward earlier pages, so the left-over toast shows only on page 0.
        if (view.mCurShowPos == 0) {
            YYConferenceApplication.showToast(R.string.ppt_left_over);
        }
    }
    @Override
    public void onSwipeLeft() {
        // With 5 pages, mCurShowPos 4 gives 4 + 1 == 5, which is the last page.
        if (view.mCurShowPos + 1 == view.mAdapter.getCount()) {
            YYConferenceApplication.showToast(R.string.ppt_right_over);
        }
    }
}
