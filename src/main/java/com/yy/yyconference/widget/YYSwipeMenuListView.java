/*
 * Swipe-menu list that, while a row is being swiped, asks a linked ViewPager not to intercept the
 * gesture. The horizontal swipe then opens the row's menu instead of changing the page. A move
 * blocks the pager's interception and a cancel allows it again; every event then goes to the base
 * list's handling.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.yyconference.widget.swipemenulistview.SwipeMenuListView;

public class YYSwipeMenuListView extends SwipeMenuListView {
    public YYSwipeMenuListView(Context context) {
        super(context);
    }

    public YYSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ViewPager mViewPager = null;

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no row is touched (mTouchView is null), events other than down go straight to the
        // base class, so plain list scrolling never blocks the pager.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && mTouchView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mViewPager != null) {
                    // Stops the pager and its ancestors from intercepting the rest of this
                    // gesture; the platform clears this request when the next gesture starts with
                    // a down event.
                    mViewPager.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mViewPager != null) {
                    mViewPager.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
