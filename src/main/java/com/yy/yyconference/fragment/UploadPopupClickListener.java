/*
 * Forwards a click to the fragment's upload host listener through onSelect, doing nothing when no
 * host listener is set.
 */
package com.yy.yyconference.fragment;

import android.view.View;

class UploadPopupClickListener implements View.OnClickListener {

    final UploadFragment fragment;

    UploadPopupClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.uploadHostListener != null) {
            fragment.uploadHostListener.onSelect();
        }
    }
}
