/*
 * When run, ends the member list's pull-to-refresh. It reaches the fragment through the listener
 * that posted it.
 */
package com.yy.yyconference.fragment.company;

/**
 * 延时结束刷新
 */
class RefreshCompleteTask implements Runnable {
    private final MemberListRefreshListener host;

    RefreshCompleteTask(MemberListRefreshListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.fragment.mPtrClassicFrameLayout.refreshComplete();
    }
}
