/*
 * Tab views come only from addTab calls. setViewPager only registers a StripPageChangeListener
 * built with this strip. onDraw reads currentPosition and currentPositionOffset to place a 2dp
 * indicator in the main colour along the bottom edge, and moves it toward the next tab as the
 * offset grows.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.yy.yyconference.R;
import com.yy.yyconference.utils.DisplayUtils;

/**
 * Row of tab views over a ViewPager: the pager adapter adds one tab view per page, a tap on a tab
 * turns the pager to it, and a line under the tabs follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;

    /**
     * Index of the tab the indicator starts from; selectTab sets it and removeAllTab resets it.
     */
    int currentPosition = 0;
    /**
     * Fraction of the way toward the next tab, used by onDraw; a value of 0 or below keeps the
     * indicator under the current tab.
     */
    float currentPositionOffset = 0f;
    OnTabSelectedListener listener;
    ViewPager.OnPageChangeListener onPageChangeListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets a few weighted tabs stretch across the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the indicator gets drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(getResources().getColor(R.color.main_color));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new StripPageChangeListener(this));
    }

    /**
     * Tabs share the strip's width equally; a tap selects the tab's current index.
     */
    public void addTab(View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time, so after earlier tabs are removed a click
                // still maps to the right page.
                int index = tabsContainer.indexOfChild(v);
                if (pager != null && index >= 0) {
                    pager.setCurrentItem(index);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        // Selection is applied again so that a tab added at the current page's index shows as
        // selected.
        selectTab(pager != null ? pager.getCurrentItem() : currentPosition);
    }

    public void removeTab(int position, int count) {
        tabsContainer.removeViews(position, count);
        selectTab(pager != null ? pager.getCurrentItem() : 0);
    }

    public void removeAllTab() {
        tabsContainer.removeAllViews();
        // Resets the indicator state too; with no children onDraw finds no tab and draws nothing
        // until tabs are added again.
        currentPosition = 0;
        currentPositionOffset = 0f;
    }

    public View getChild(int index) {
        return tabsContainer.getChildAt(index);
    }

    public ViewGroup getTabsLayout() {
        return tabsContainer;
    }

    /**
     * Marks the tab at position selected (its selector drawables and colours follow) and the
     * others not.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        currentPosition = position;
    }

    /**
     * Scrolls so the tab at position, moved by offset pixels, stays in view.
     */
    void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            // Scrolls horizontally only; e.g. a tab whose left edge is at 300px, with offset -100,
            // scrolls to 200.
            scrollTo(child.getLeft() + offset, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // getChildAt returns null past the last tab, so the indicator under the last tab never
        // moves toward another.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            // Linear interpolation: with the current tab at 0 to 100, the next at 100 to 200 and
            // offset 0.25, the indicator spans 25 to 125.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        float height = getHeight();
        canvas.drawRect(left, height - DisplayUtils.dpToPx(2.0F), right, height, indicatorPaint);
    }
}
