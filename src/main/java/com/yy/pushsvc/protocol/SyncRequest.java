/*
 * A sync request that goes both ways, made of an int code, a long timestamp, int flags and byte
 * body. The constructor sets its message type.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class SyncRequest extends Marshallable {

    public static int MAX_RETRY = 20;

    public int code;
    public long timestamp;
    public int flags;
    public byte[] body;

    public SyncRequest() {
        super.setMessageType(8);
    }

    @Override
    public byte[] marshall() {
        // Field order: code, timestamp, flags, body. Unmarshall reads the same sequence.
        pushInt(code);
        pushLong(timestamp);
        pushInt(flags);
        pushBytes(body);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // The timestamp long sits between the two ints, so its position is fixed.
        code = popInt();
        timestamp = popLong();
        flags = popInt();
        body = popBytes();
    }

}
