package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

/**
 * Builds the connect request from the token, app key, signature and timestamp passed to the
 * constructor. It tags the request with its message type and writes flags first, then the three
 * byte arrays, then the timestamp.
 */
public class ConnectRequest extends Marshallable {

    public final byte version = 0;
    public byte[] token;
    public int timestamp;
    public byte[] appKey;
    public byte[] signature;
    /**
     * This byte is written ahead of every other field. It defaults to zero unless a caller changes
     * it before marshall.
     */
    public byte flags = 0x0;

    public ConnectRequest(byte[] token, byte[] appKey, byte[] signature, int timestamp) {
        super();
        // The type is set before any field is assigned, so a built request always carries it.
        super.setMessageType(13);
        this.token = token;
        this.timestamp = timestamp;
        this.appKey = appKey;
        this.signature = signature;
    }

    @Override
    public byte[] marshall() {
        pushByte(flags);
        pushBytes(token);
        pushBytes(appKey);
        pushBytes(signature);
        pushInt(timestamp);

        return super.marshall();
    }

}
