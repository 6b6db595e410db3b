/*
 * Keeps the page-indicator buttons in step with the face pager: selecting page n checks
 * pointButtons[n], so the array needs one button per page. Scroll callbacks are ignored.
 */
package com.yy.yyconference.fragment;

import android.support.v4.view.ViewPager;

class StandardFacePageChangeListener implements ViewPager.OnPageChangeListener {

    final StandardFacePageFragment fragment;

    StandardFacePageChangeListener(StandardFacePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.pointButtons[position].setChecked(true);
    }

    @Override
    public void onPageScrolled(int positionOffset, float offset, int offsetPixel) {
        //do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }
}
