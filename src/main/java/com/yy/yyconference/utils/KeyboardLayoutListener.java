/*
 * Bridges a view tree's global-layout callbacks to KeyboardResizer.adjustLayout, so the resizer
 * runs after every layout pass while this listener stays registered.
 */
package com.yy.yyconference.utils;

import android.view.ViewTreeObserver;

/**
 * Forwards each global layout pass to KeyboardResizer.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardResizer resizer;

    KeyboardLayoutListener(KeyboardResizer resizer) {
        this.resizer = resizer;
    }

    @Override
    public void onGlobalLayout() {
        resizer.adjustLayout();
    }
}
