/*
 * ViewPager whose paging can be turned off from outside with setScrollStatusByManual, as
 * YFliperView does while it is touched. When paging is off, the pager neither intercepts nor
 * handles touches. When it is on, the pager reports gestures to an OnViewPagerTouchListener: a
 * swipe right or left on each move more than 10 units from the down position, and a tap-like up
 * when the pager did not take over the gesture. It also logs focus-listener registration and does
 * not register touch listeners passed to setOnTouchListener.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.yyconference.utils.Logger2;

public class YViewPager extends ViewPager {
    /**
     * Result of the last interception check. onTouchEvent uses it to tell a drag the pager took
     * over from a plain touch.
     */
    private boolean mIsBeingDragged;

    public interface OnViewPagerTouchListener {
        public void onTouchUp(MotionEvent ev);

        public void onSwipeRight();

        public void onSwipeLeft();
    }

    private boolean mDebug = true;

    private Context mContext = null;

    private boolean mScrollStatus = true; // True- enable scroll

    private OnViewPagerTouchListener mOnTouchEventListener;

    public void setOnTouchEventListener(OnViewPagerTouchListener onTouchEventListener) {
        this.mOnTouchEventListener = onTouchEventListener;
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug("onInterceptTouchEvent down");
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debug("onInterceptTouchEvent  up");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.debug("onInterceptTouchEvent move");
                break;
        }
        if (!mScrollStatus ) {
            return false;
        }

        // Stored so that an up event reaches onTouchUp only when the pager did not start dragging.
        mIsBeingDragged = super.onInterceptTouchEvent(ev);
        return mIsBeingDragged;
    }

    private float xStarPos = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger2.debug("onTouchEvent: action :"+ev.getAction());
        // Returning false while paging is off leaves the event to the parent.
        if(!mScrollStatus) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xStarPos = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debug("onTouchEvent  up");
                if (!mIsBeingDragged && mOnTouchEventListener != null) {
                    mOnTouchEventListener.onTouchUp(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOnTouchEventListener != null) {
                    // The reference stays at the down position, so every move past 10 units fires
                    // the callback again; for example, after a down at 50, moves to 65 and then 70
                    // both call onSwipeRight.
                    if (ev.getX() - xStarPos > 10) {
                        mOnTouchEventListener.onSwipeRight();
                    } else if (xStarPos - ev.getX() > 10) {
                        mOnTouchEventListener.onSwipeLeft();
                    }
                }
        }
        // The default pager handling runs after the callbacks, so the page still follows the
        // finger.
        return super.onTouchEvent(ev);
    }

    public void setScrollStatusByManual(boolean v) {
        mScrollStatus = v;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
        if (mDebug) {
            Logger2.debug("============focused change ========");
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is intentionally not registered.
        if (mDebug) {
            Logger2.debug("============on touch dispach ========");
        }
    }
}
