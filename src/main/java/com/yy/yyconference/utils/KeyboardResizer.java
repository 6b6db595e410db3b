/*
 * Resizes an activity's content view while the soft keyboard is shown. A global layout listener
 * drives adjustLayout, which compares the visible window height with the root view height and sets
 * the content height to match. On a MeetingLiveActivity it also sets unreadCount to the keyboard
 * height less 18dp, or to 0. Call attach first, then attachListener once the content view exists,
 * and detachListener to stop.
 */
package com.yy.yyconference.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.yy.yyconference.activity.MeetingLiveActivity;

public class KeyboardResizer {
    private Activity activity;

    private View contentView;

    /**
     * Starts at 0, so the first layout pass always adjusts.
     */
    private int lastVisibleHeight;

    private FrameLayout.LayoutParams layoutParams;

    private boolean fullScreen = false;

    /**
     * Does not register the listener; attachListener must follow once setContentView has run.
     */
    public static KeyboardResizer attach(Activity activity) {
        KeyboardResizer resizer = new KeyboardResizer(activity);
        return resizer;
    }

    private KeyboardResizer(Activity activity) {
        this.activity = activity;
    }

    public void setFullScreen(boolean f) {
        fullScreen = f;
    }

    /**
     * Reads the first child of the android.R.id.content frame, so the layout must already be
     * inflated. The cast of its layout params assumes that frame is the parent.
     */
    public void attachListener() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
           layoutListener);
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public void detachListener() {
        // Safe to call before attachListener, because contentView is still null then.
        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * Built during field initialization and handed this resizer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    /**
     * Worked example: a root height of 1920 and a visible height of 1100 give a difference of 820,
     * which is over 480, so the keyboard counts as shown. In full screen the content height then
     * becomes 1920 minus 18dp.
     */
    final void adjustLayout() {
        int usableHeightNow = getVisibleHeight();
        if (usableHeightNow != lastVisibleHeight) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            Logger2.debug("usableHeightNow:" + usableHeightNow + ","
                    + "usableHeightSansKeyboard:" + usableHeightSansKeyboard + ","
                    + "heightDifference:" + heightDifference + ","
                    + "fullScreenFlag:" + fullScreen);
            // A difference above a quarter of the root height means the soft keyboard is shown
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                if (fullScreen) {
                    layoutParams.height = usableHeightSansKeyboard - (int) DisplayUtils.dp(18.0F);
                    if(activity instanceof MeetingLiveActivity){
                        ((MeetingLiveActivity) activity).unreadCount = heightDifference - (int) DisplayUtils.dp(18.0F);
                    }
                } else {
                    if(activity instanceof MeetingLiveActivity){
                        ((MeetingLiveActivity) activity).unreadCount = 0;
                    }
                }
            } else {
                // Keyboard hidden. Full screen pins the content to the root height, otherwise it
                // fills its parent.
                if (fullScreen) {
                    layoutParams.height = usableHeightSansKeyboard;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if(activity instanceof MeetingLiveActivity){
                    ((MeetingLiveActivity) activity).unreadCount = 0;
                }
            }
            Logger2.debug("frameLayoutParams.height:" + layoutParams.height);
            // Without this, the changed height would not take effect.
            contentView.requestLayout();
            // Recording the height means the layout pass caused by requestLayout finds nothing
            // changed and stops.
            lastVisibleHeight = usableHeightNow;
        }
    }

    /**
     * The visible frame excludes the part of the window covered by the keyboard.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
