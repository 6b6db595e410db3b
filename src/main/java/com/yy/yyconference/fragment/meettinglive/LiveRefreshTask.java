/*
 * When run, asks the live fragment to show the remote view.
 */
package com.yy.yyconference.fragment.meettinglive;

class LiveRefreshTask implements Runnable {
    private final LiveFragment fragment;

    LiveRefreshTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showRemoteView();
    }
}
