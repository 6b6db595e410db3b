/*
 * Detects the soft keyboard opening and closing on each global layout pass by comparing the root
 * view's height with the window's visible display frame. Registered listeners are notified only
 * when the open state changes. The constructor registers with the view tree observer at once, so
 * detection starts as soon as the watcher is built. Static helpers hide or show the keyboard for
 * an activity's focused view.
 */
package com.yy.yyconference.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.LinkedList;
import java.util.List;

public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Listeners are called in the order they were added, and null entries are skipped. A listener
     * that adds or removes during a callback changes the list mid-iteration, and the iterator
     * rejects that with ConcurrentModificationException.
     */
    private final List<OnSoftKeyboardListener> listeners = new LinkedList<>();

    private final View rootView;
    private boolean keyboardOpen;
    /**
     * Holds the height from the last open event and is not cleared on close, so getKeyboardHeight
     * keeps returning that last value.
     */
    private int keyboardHeight;

    /**
     * Passing true makes the first layout pass with a tall keyboard report nothing; only a later
     * close is reported.
     */
    public KeyboardWatcher(View rootView, boolean keyboardOpen) {
        this.rootView = rootView;
        this.keyboardOpen = keyboardOpen;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardWatcher(View rootView) {
        this(rootView, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // heightDiff即为软键盘的高度
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // The threshold is 100 px; a difference of exactly 100 neither opens nor closes.
        if (!keyboardOpen && heightDiff > 100) {
            keyboardOpen = true;
            notifyKeyboardOpened(heightDiff);
        } else if (keyboardOpen && heightDiff < 100) {
            keyboardOpen = false;
            notifyKeyboardClosed();
        }
    }

    /**
     * Changes the tracked state without notifying listeners.
     */
    public void setKeyboardOpen(boolean keyboardOpen) {
        this.keyboardOpen = keyboardOpen;
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(OnSoftKeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnSoftKeyboardListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardOpened(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (OnSoftKeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardClosed() {
        for (OnSoftKeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException; a null context
        // passes the cast and is skipped.
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the focused view, so nothing happens when no view has
            // focus.
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                imm.showSoftInputFromInputMethod(
                        activity.getCurrentFocus().getWindowToken(),
                        0);
                // toggleSoftInput flips the current visibility, so if the keyboard is already
                // showing, this call can hide it.
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
