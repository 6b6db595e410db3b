/*
 * Same fan-out as the broadcast handler, but each message goes to every session listener's
 * onNotifyMessage, in list order, on this handler's looper thread.
 */
package com.yy.yyconference.session;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class LiveMessageNotifyHandler extends Handler {

    final ZalsaZaLiveSession session;
    
    LiveMessageNotifyHandler(ZalsaZaLiveSession session) {
        this.session = session;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        ArrayList<ZalsaZaLiveSession.MessageListener> listeners = session.mListeners;
        for (int index = 0; index < listeners.size(); ++index) {
            listeners.get(index).onNotifyMessage(msg);
        }
    }
}
