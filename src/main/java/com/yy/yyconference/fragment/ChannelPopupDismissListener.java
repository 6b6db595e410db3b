/*
 * When the channel popup closes, plays the fragment's rotate-down animation on the fragment's
 * channel popup button.
 */
package com.yy.yyconference.fragment;

import android.widget.PopupWindow;

class ChannelPopupDismissListener implements PopupWindow.OnDismissListener {

    final ChannelFragment fragment;

    ChannelPopupDismissListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mBtnPopChannel.startAnimation(fragment.rotateDownAnimation);
    }
}
