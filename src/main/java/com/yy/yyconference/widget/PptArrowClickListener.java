package com.yy.yyconference.widget;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;

/**
 * Handles the left and right arrow buttons of a PPTPagerView. Each moves the pager one page with
 * smooth scrolling, or shows an edge toast when the pager is already at the first or last page.
 */
class PptArrowClickListener implements View.OnClickListener {
    final PPTPagerView view;
    PptArrowClickListener(PPTPagerView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ppt_swipe_left_btn) {
            if (view.mPager.getCurrentItem() > 0) {
                view.mPager.setCurrentItem(view.mPager.getCurrentItem() - 1, true);
            } else {
                YYConferenceApplication.showToast(R.string.ppt_left_over);
            }
        } else if (v.getId() == R.id.ppt_swipe_right_btn) {
            // The last index is count - 1. With 5 pages, right moves from pages 0 to 3, and page 4
            // shows the right-over toast.
            if (view.mPager.getCurrentItem() < view.mAdapter.getCount() - 1) {
                view.mPager.setCurrentItem(view.mPager.getCurrentItem() + 1, true);
            } else {
                YYConferenceApplication.showToast(R.string.ppt_right_over);
            }
        }
    }
}
