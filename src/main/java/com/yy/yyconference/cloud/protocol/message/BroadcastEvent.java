/*
 * Adds alternate spellings over ProtoEventBase. marshall wraps marshal, while unmarshall and
 * decode both wrap unmarshal, so the two read methods behave identically.
 */
package com.yy.yyconference.cloud.protocol.message;

import com.zalsaza.live.yyproto.ProtoEvent;

/**
 * Base of the app's signal messages: the events the signal SDK hands up and the pushes of
 * service type 68, each a JSON object (see ProtoEvent). Listeners of ChannelCloudBroadcast get
 * them under this type.
 */
public class BroadcastEvent extends ProtoEvent.ProtoEventBase {

    public byte[] marshall() {
        return marshal();
    }

    public void unmarshall(byte[] data) {
        unmarshal(data);
    }

    public void decode(byte[] data) {
        unmarshal(data);
    }
}
