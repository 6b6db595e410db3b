/*
 * A status report of three ints and a byte payload. Marshall and unmarshall keep the same order:
 * result, retry count, interval, payload.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class StatusReport extends Marshallable {

    public int result;
    public int retryCount;
    public int interval;

    public byte[] payload;

    @Override
    public byte[] marshall() {
        // The three ints come first, and the payload is written last.
        pushInt(result);
        pushInt(retryCount);
        pushInt(interval);
        pushBytes(payload);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // The pops follow the push order in marshall exactly.
        result = popInt();
        retryCount = popInt();
        interval = popInt();
        payload = popBytes();
    }

}
