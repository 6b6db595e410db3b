/*
 * Sends the delete key to LinePasswordEdit.deleteLast and consumes it. Only the key release is
 * handled, so one press calls deleteLast once rather than twice.
 */
package com.yy.yyconference.widget;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {
    final LinePasswordEdit edit;
    BackspaceKeyListener(LinePasswordEdit edit) {
        this.edit = edit;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            edit.deleteLast();
            return true;
        }
        return false;
    }
}
