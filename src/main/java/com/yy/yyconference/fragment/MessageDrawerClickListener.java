/*
 * Forwards a click to the fragment's activity listener through onSelect; if no listener is
 * attached, the click is dropped.
 */
package com.yy.yyconference.fragment;

import android.view.View;

class MessageDrawerClickListener implements View.OnClickListener {

    final MessageFragment fragment;

    MessageDrawerClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activityListener != null) {
            fragment.activityListener.onSelect();
        }
    }
}
