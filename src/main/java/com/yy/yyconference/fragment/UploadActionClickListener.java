/*
 * Any click on the attached view calls the fragment's openFileExplorer.
 */
package com.yy.yyconference.fragment;

import android.view.View;

class UploadActionClickListener implements View.OnClickListener {

    final UploadFragment fragment;

    UploadActionClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFileExplorer();
    }
}
