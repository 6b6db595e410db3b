/*
 * Singleton DataListener whose frame, data and audio callbacks all ignore whatever they receive.
 */
package com.yy.yyconference.session.OldSession;

import com.yy.yyconference.listener.DataListener;

public enum CompanySession implements DataListener {

    INSTANCE;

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
