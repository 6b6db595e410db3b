/*
 * A single byte payload that goes both ways. getType exposes the message type held by the base
 * class.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class PayloadMessage extends Marshallable {

    public byte[] payload;

    /**
     * Returns the base class message type, which may have been set when the message was decoded.
     */
    public int getType() {
        return getMessageType();
    }

    @Override
    public byte[] marshall() {
        pushBytes(payload);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        payload = popBytes();
    }

}
