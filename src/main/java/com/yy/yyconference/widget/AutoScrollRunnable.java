/*
 * Drives a repeating vertical auto-scroll on an AutoScrollView by posting itself on the view's
 * handler. Each tick scrolls one pixel further down. When the scroll offset stops changing, the
 * view jumps back to the top after `period`, and the cycle restarts. It reads and writes the
 * view's currentY and currentIndex fields, and it stops reposting once isScrolled is false.
 */
package com.yy.yyconference.widget;

class AutoScrollRunnable implements Runnable {

    AutoScrollRunnable(AutoScrollView view) {
        scrollView = view;
    }

    @Override
    public void run() {
        if (scrollView.isScrolled) {

            // An unchanged offset since the last tick means the previous scrollTo made no
            // progress, so the content's end has been reached.
            if (scrollView.currentY == scrollView.getScrollY()) {
                // Waits on the handler for the whole period instead of blocking its thread.
                scrollView.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.currentIndex = 0;
                        scrollView.scrollTo(0, 0);

                        scrollView.handler.postDelayed(AutoScrollRunnable.this, scrollView.duration);
                    }
                }, scrollView.period);
            } else {
                // The offset is recorded before scrolling so that the next tick can tell whether
                // this scroll actually moved the view.
                scrollView.currentY = scrollView.getScrollY();
                scrollView.handler.postDelayed(this, scrollView.duration);
                scrollView.currentIndex++;
                scrollView.scrollTo(0, scrollView.currentIndex * ONE_PIXEL);
            }
        }

    }

    final AutoScrollView scrollView;

    private static final int ONE_PIXEL = 1;
}
