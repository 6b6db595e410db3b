/*
 * Builds an upload report. The constructor sets the message type, and marshall writes key, value,
 * type and timestamp.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class UploadReport extends Marshallable {
    public UploadReport() {
        setMessageType(15);
    }

    public int type;
    public byte[] key;
    public byte[] value;
    public long timestamp;

    @Override
    public byte[] marshall() {
        // The two byte arrays come before type, even though type is declared first.
        pushBytes(key);
        pushBytes(value);
        pushInt(type);
        pushLong(timestamp);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {

    }

}
