/*
 * Logs the tap and switches the live fragment back to portrait.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.View;

import com.yy.yyconference.utils.Logger2;

/**
 * 竖排模式的监听
 */
class SmallScreenClickListener implements View.OnClickListener {

    private final LiveFragment fragment;

    SmallScreenClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger2.info("small screen");
        fragment.switchToPortrait();
    }

}
