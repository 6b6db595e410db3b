/*
 * Logs the tap and switches the live fragment to landscape. SmallScreenClickListener does the
 * reverse.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.View;

import com.yy.yyconference.utils.Logger2;

/**
 * 全屏按钮的监听
 */
class FullScreenClickListener implements View.OnClickListener {
    private final LiveFragment fragment;

    FullScreenClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger2.info("full screen");
        fragment.switchToLandscape();
    }
}
