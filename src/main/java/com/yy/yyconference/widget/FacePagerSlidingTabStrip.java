/*
 * setViewPager records the pager, subscribes to its page changes so the highlighted tab follows
 * swipes, and builds the tabs. notifyDataSetChanged is the only place tabs are built, so it must
 * run again whenever the adapter or its count changes. Each tab is an ImageView whose icon comes
 * from the adapter when the adapter implements TabIconProvider and otherwise stays blank. Taps go
 * to a FacePageClickListener built with this strip and the tab's index.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.yyconference.utils.DisplayUtils;

/**
 * Row of icon tabs under the emoticon pager, one per face category; the pager's adapter supplies
 * each icon, and a tap turns the pager to that category.
 */
public class FacePagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Optional interface for the pager's adapter; the strip passes each tab's index and the
     * ImageView to fill.
     */
    public interface TabIconProvider {
        void loadTabIcon(int position, ImageView iv);
    }

    private final LinearLayout tabsContainer;
    ViewPager pager;

    public FacePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public FacePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields an empty row instead of failing.
        int count = adapter == null ? 0 : adapter.getCount();
        int size = (int) DisplayUtils.dpToPx(40.0F);
        for (int i = 0; i < count; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = (int) DisplayUtils.dpToPx(6.0F);
            tab.setPadding(padding, padding, padding, padding);
            if (adapter instanceof TabIconProvider) {
                ((TabIconProvider) adapter).loadTabIcon(i, tab);
            }
            tab.setOnClickListener(new FacePageClickListener(this, i));
            // Each tab is half again as wide as it is tall: 40dp high and 60dp wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 3 / 2, size);
            params.gravity = Gravity.CENTER_VERTICAL;
            tabsContainer.addView(tab, params);
        }
        // Highlights the pager's current page so that a rebuild keeps the selection visible.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Uses the views' selected state; a position outside the tab count leaves every tab
            // unselected.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
