/*
 * When run, moves the slide pager to the position given by the captured page's getCount value.
 */
package com.yy.yyconference.fragment.meettinglive;

import com.yy.yyconference.data.ChannelInfo;

/**
 * 展示当前页的一个任务
 */
class ShowPageTask implements Runnable {
    private final LiveFragment fragment;
    private final ChannelInfo page;

    ShowPageTask(LiveFragment fragment, ChannelInfo page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        fragment.pptPagerView.showByPos(page.getCount());
    }
}
