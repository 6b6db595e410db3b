package com.yy.yyconference.widget;

import android.view.View;

/**
 * Makes the keyboard's face panel visible and then calls mFaceListener.onFaceShown if a listener
 * is set. It changes view visibility, so it must run on the UI thread.
 */
class ShowFacePanelTask implements Runnable {
    final KJChatKeyboard keyboard;

    ShowFacePanelTask(KJChatKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        keyboard.mRlFace.setVisibility(View.VISIBLE);
        if (keyboard.mFaceListener != null) {
            keyboard.mFaceListener.onFaceShown();
        }
    }
}
