/*
 * ListView that logs each down, move and up event it intercepts or handles. On an up event that
 * reaches its own touch handling, it notifies a registered OnTouchUpListener if scrolling is
 * enabled. Every event still goes to the default ListView handling, so scrolling and item clicks
 * work as usual. The flag set by setScrollStatus only controls the callback.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class YListView extends ListView {

    private static final String TAG = "YListView";
    public YListView(Context context) {
        super(context);
    }

    public YListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean mScrollStatus = true; // True- enable scroll

    public void setScrollStatus(boolean status) {
        mScrollStatus = status;
    }

    public interface OnTouchUpListener {
        public void onTouchUp();
    }

    private OnTouchUpListener mListener = null;

    /**
     * Holds a single listener: a later call replaces it, and passing null removes it.
     */
    public void registerWebViewListener(OnTouchUpListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onInterceptTouchEvent down");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onInterceptTouchEvent  up");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onInterceptTouchEvent move");
                break;
        }
        // Interception is left entirely to ListView; the switch above only logs.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent down");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent  up");
                // The callback fires before the event reaches ListView's own handling below. An up
                // event consumed by a child never reaches onTouchEvent, so it does not trigger the
                // callback.
                if (mScrollStatus) {

                    if (mListener != null) {
                        mListener.onTouchUp();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent move");
                break;
        }
        return super.onTouchEvent(ev);
    }
}
