package com.yy.yyconference.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drives PagerSlidingTabStrip from its ViewPager. Selecting a page selects the matching tab and
 * notifies the strip's tab listener. Scrolling moves the strip by the page offset and redraws it.
 * Each of the three events is also passed on to the strip's own onPageChangeListener when one is
 * set.
 */
class StripPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;
    StripPageChangeListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
    @Override
    public void onPageSelected(int position) {
        strip.selectTab(position);
        if (strip.onPageChangeListener != null) {
            strip.onPageChangeListener.onPageSelected(position);
        }
        if (strip.listener != null) {
            strip.listener.onTabSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewGroup mTabsContainer = strip.getTabsLayout();
        int tabCount = mTabsContainer.getChildCount();

        // A page with no tab at its index leaves the strip's position, offset and scroll
        // unchanged.
        if (position < tabCount) {
            View selectedChild = mTabsContainer.getChildAt(position);

            if (selectedChild != null) {
                // currentPosition and currentPositionOffset are stored for the strip's redraw,
                // which the invalidate call below requests.
                strip.currentPosition = position;
                strip.currentPositionOffset = positionOffset;

                // The extra scroll is the share of the current tab's width already crossed. For
                // example, an offset of 0.25 on a 200 px tab gives 50 px.
                strip.scrollToChild(position, (int) (positionOffset * selectedChild.getWidth()));
                strip.invalidate();
            }
        }

        if (strip.onPageChangeListener != null) {
            strip.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (strip.onPageChangeListener != null) {
            strip.onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
