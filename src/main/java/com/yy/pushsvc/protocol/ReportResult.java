/*
 * Decodes a result made of an int code, a long time and int flags, in that order.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class ReportResult extends Marshallable {

    public int code;
    public long time;
    public int flags;

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // The time is a long between two ints, so its pop must stay in the middle.
        this.code = popInt();
        this.time = popLong();
        this.flags = popInt();
    }

}
