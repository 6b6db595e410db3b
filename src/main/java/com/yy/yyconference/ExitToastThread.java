/*
 * Thread that prepares its own Looper, calls showToast with an exit-on-error message, then blocks
 * in Looper.loop.
 */
package com.yy.yyconference;

import android.os.Looper;

class ExitToastThread extends Thread {

    final YYConferenceApplication application;

    ExitToastThread(YYConferenceApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        Looper.prepare();
        YYConferenceApplication.showToast("很抱歉,程序出现异常,即将退出");
        Looper.loop();
    }
}
