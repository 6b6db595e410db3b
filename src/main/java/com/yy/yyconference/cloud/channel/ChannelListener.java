/*
 * Listener that reacts only to channel-closed events: onFrame routes event type 103 to a decoder
 * that copies the message's closed flag into the shared ConnectionState singleton. Every other
 * event type, and all broadcast and unicast data, is ignored.
 */
package com.yy.yyconference.cloud.channel;

import com.yy.yyconference.cloud.protocol.message.ChannelClosedMessage;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.listener.DataListener;
import com.yy.yyconference.utils.Logger2;

public class ChannelListener implements DataListener {
    private static ChannelListener instance = null;

    public ChannelListener() {
    }

    public static synchronized ChannelListener getInstance() {
        if (instance == null) {
            instance = new ChannelListener();
        }
        return instance;
    }

    /**
     * Event types other than 103 fall through the switch without any effect.
     */
    @Override
    public void onFrame(int eventType, byte[] payload) {
        switch (eventType) {
            // channel closed event
            case 103:
                handleChannelClosed(payload);
                break;
        }
    }

    @Override
    public void onData(byte[] payload) {

    }

    @Override
    public void onAudio(byte[] payload) {

    }

    /**
     * Writes whatever flag the message carries, so ConnectionState.closed can flip back to false
     * as well as to true.
     */
    private void handleChannelClosed(byte[] payload) {
        ChannelClosedMessage msg = new ChannelClosedMessage();
        msg.unmarshal(payload);
        ConnectionState.getInstance().closed = msg.closed;
        Logger2.info("YC channel is closed:" + msg.closed);
    }
}
