/*
 * Delayed task that ends the message list's pull-to-refresh, reaching the layout through the
 * handler that scheduled it.
 */
package com.yy.yyconference.fragment;

class MessageRefreshRunnable implements Runnable {

    final MessageRefreshHandler handler;

    MessageRefreshRunnable(MessageRefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.refreshLayout.refreshComplete();
    }
}
