/*
 * A DataListener whose frame, data and audio callbacks all do nothing with the bytes given.
 */
package com.yy.yyconference.session.OldSession;

import com.yy.yyconference.listener.DataListener;

public class NoOpSessionListener implements DataListener {

    public
    @Override
    void onFrame(int type, byte[] data) {

    }

    @Override
    public void onData(byte[] data) {

    }
    @Override
    public void onAudio(byte[] data) {

    }
}
