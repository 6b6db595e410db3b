/*
 * Registers each activity with the application for its lifetime and, on every touch-down,
 * dismisses input surfaces the touch falls outside before dispatching it normally. With an
 * EditText focused, a tap outside it and all ignored views hides the soft keyboard, and a tap
 * outside a showing chat keyboard hides that panel. In a MeetingLiveActivity, a tap outside the
 * visible bottom layout also collapses the bottom menu.
 */
package com.yy.yyconference.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.MeetingLiveActivity;
import com.yy.yyconference.widget.KJChatKeyboard;

import java.util.HashSet;
import java.util.Set;

public class BaseActivity extends FragmentActivity {

    /**
     * Null until addIgnoredView first runs; views are never removed from it.
     */
    private Set<View> ignoredViews;
    private KJChatKeyboard chatKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate and removed in onDestroy, so the application lists the
        // activity only while it lives.
        YYConferenceApplication.context().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YYConferenceApplication.context().removeActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked, and the event is always dispatched afterwards, so dismissing
        // never consumes the tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (shouldHideSoftInput(view, ev)) {
                // view is non-null here, since shouldHideSoftInput returns false on a null focus.
                hideKeyboard(view.getWindowToken());
            }
            if (shouldHideChatKeyboard(view, ev)) {
                // chatKeyboard is non-null here, since shouldHideChatKeyboard returns false when
                // it is null.
                chatKeyboard.hideLayout();
                chatKeyboard.hideKeyboard(this);
            }

            // The cast holds because shouldHideMeetingLayout returns true only for a
            // MeetingLiveActivity.
            if (shouldHideMeetingLayout(ev)) {
                ((MeetingLiveActivity) this).updateBottomMenu(false, true);

            }

        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldHideSoftInput(View view, MotionEvent event) {
        if (view == null || !(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        // Bounds are exclusive: for an EditText at (100,200) sized 300x50, only 100<x<400 and
        // 200<y<250 count as inside, so a touch exactly on an edge is outside.
        boolean touchInEditText = event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom;
        if (touchInEditText) {
            return false;
        }
        // A touch within 16 px of any ignored view's rectangle keeps the keyboard open; the
        // location array is reused for each view.
        if (ignoredViews != null) {
            for (View ignoreView : ignoredViews) {
                ignoreView.getLocationInWindow(location);
                left = location[0];
                top = location[1];
                bottom = top + view.getHeight();
                right = left + view.getWidth();
                float inEventY = 0;
                // In a MeetingLiveActivity the touch Y is reduced by its unreadCount before
                // comparing.
                if (this instanceof MeetingLiveActivity) {
                    inEventY = event.getY() -((MeetingLiveActivity) this).unreadCount;
                }else{
                    inEventY = event.getY() ;
                }
                boolean touchInIgnoreView = event.getX() > (left - 16) &&
                        event.getX() < (right + 16) &&
                        inEventY > (top - 16) &&
                        inEventY < (bottom + 16);
                if (touchInIgnoreView) {
                    return false;
                }
            }
        }
        return true;
    }

    private void hideSoftInput(IBinder token) {
        // A null token, as from a view not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void addIgnoredView(View v) {
        if (ignoredViews == null) {
            ignoredViews = new HashSet<View>();
        }
        ignoredViews.add(v);
    }

    protected void hideKeyboard(IBinder token) {
        hideSoftInput(token);
    }

    protected void setChatKeyboard(KJChatKeyboard kJChatKeyboard) {
        chatKeyboard = kJChatKeyboard;
    }

    private boolean shouldHideChatKeyboard(View view, MotionEvent event) {
        // Only acts while the chat keyboard is shown and an EditText has focus; the touch is
        // tested against the keyboard widget's window rectangle widened by 8 px on each side.
        if (chatKeyboard == null || !chatKeyboard.isShow()) {
            return false;
        }
        if (view == null || !(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        chatKeyboard.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + chatKeyboard.getHeight();
        int right = left + chatKeyboard.getWidth();
        boolean touchInIgnoreView = event.getX() > (left - 8) &&
                event.getX() < (right + 8) &&
                event.getY() > (top - 8) &&
                event.getY() < (bottom + 8);
        if (touchInIgnoreView) {
            return false;
        }
        return true;
    }

    private boolean shouldHideMeetingLayout(MotionEvent event) {
        if (this instanceof MeetingLiveActivity) {
            FrameLayout frameLayout = ((MeetingLiveActivity) this).getBottomLayout();
            if (frameLayout != null && frameLayout.isShown()) {
                int[] location = {0, 0};
                frameLayout.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                // Measured size is used here; returns true only when the bottom layout is shown
                // and the touch lands more than 8 px outside it.
                int bottom = top + frameLayout.getMeasuredHeight();
                int right = left + frameLayout.getMeasuredWidth();
                boolean touchInIgnoreView = event.getX() > (left - 8) &&
                        event.getX() < (right + 8) &&
                        event.getY() > (top - 8) &&
                        event.getY() < (bottom + 8);
                if (touchInIgnoreView) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

}
