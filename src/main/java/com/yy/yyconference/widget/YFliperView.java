/*
 * ViewFlipper that flips between its children as the finger moves sideways and pauses a linked
 * YViewPager's scrolling while it is touched. In both intercept and touch handling, a down event
 * turns the pager's scrolling off and an up event turns it back on. Horizontal moves of more than
 * 10 units from a reference x show the next or previous child. The mScrollStatus flag gates both
 * handlers; no code in this class sets it to false, so it stays true.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.yy.yyconference.utils.Logger2;

public class YFliperView extends ViewFlipper {
    private boolean mIsBeingDragged;
    private boolean mScrollStatus = true; // True- enable scroll
    Context mContext;
    private float mXPos = 0;
    private YViewPager mViewPager = null;

    public YFliperView(Context context) {
        super(context);
        mContext = context;
    }

    public YFliperView(Context context, AttributeSet as) {
        super(context, as);
        mContext = context;
    }

    /**
     * Links the pager whose scrolling pauses while this view is touched.
     */
    public void setViewPager(YViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager calls run only once setViewPager has linked a pager.
        boolean handled;
        // These cases only adjust the pager and log; whether to intercept is decided by the
        // flipper's default behaviour below.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug("onInterceptTouchEvent down");
                if (mViewPager != null) {
                    // Turning the pager off on down keeps it from taking over the horizontal
                    // gesture while the finger is on this view.
                    mViewPager.setScrollStatusByManual(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mViewPager != null) {
                    mViewPager.setScrollStatusByManual(true);
                }
                Logger2.debug("onInterceptTouchEvent  up");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.debug("onInterceptTouchEvent move");
                break;
        }
        // When scrolling is disabled, no event is intercepted, so children keep receiving the
        // gesture.
        if (mScrollStatus) {
            handled = super.onInterceptTouchEvent(ev);
            mIsBeingDragged = handled;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled;
        if (mScrollStatus) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mViewPager != null) {
                        mViewPager.setScrollStatusByManual(false);
                    }
                    Logger2.debug("onTouchEvent down x:" + ev.getX());
                    // The x of the down event becomes the first reference for move detection.
                    mXPos = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mViewPager != null) {
                        mViewPager.setScrollStatusByManual(true);
                    }
                    Logger2.debug("onTouchEvent  up x:" + ev.getX());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // mXPos holds the x where the last flip (or the touch down) happened, so a
                    // move of more than 10 either way flips once and starts a new reference.
                    Logger2.debug("onTouchEvent move x:" + ev.getX());
                    // Example: after a down at x=100, a move to 112 is +12, so the next child is
                    // shown and the reference becomes 112; a later move to 101 is -11 and shows
                    // the previous child.
                    if (ev.getX() - mXPos > 10) {
                        showNext();
                        mXPos = ev.getX();
                    } else if (ev.getX() - mXPos < -10) {
                        showPrevious();
                        mXPos = ev.getX();
                    }
                    break;
            }
            // The default handling still runs for every event, after the flip logic.
            handled = super.onTouchEvent(ev);
        } else {
            handled = false;
        }
        return handled;
    }
}
