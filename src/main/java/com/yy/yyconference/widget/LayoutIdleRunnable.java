package com.yy.yyconference.widget;

/**
 * Runnable that holds a MyRelativeLayout; its run method does nothing.
 */
class LayoutIdleRunnable implements Runnable {
    final MyRelativeLayout layout;
    LayoutIdleRunnable(MyRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
    }
}
