/*
 * Sends a back click to the fragment's cloud-disk host listener through onBack; when no host
 * listener is set, nothing happens.
 */
package com.yy.yyconference.fragment;

import android.view.View;

class UploadBackClickListener implements View.OnClickListener {

    final UploadFragment fragment;

    UploadBackClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cloudDiskHostListener != null) {
            fragment.cloudDiskHostListener.onBack();
        }
    }
}
