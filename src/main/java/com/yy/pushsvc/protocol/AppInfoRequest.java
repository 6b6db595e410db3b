/*
 * Reads an app info message from bytes. The base class loads the buffer first, then code, name and
 * flag are popped in that order.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class AppInfoRequest extends Marshallable {
    public int code;
    public String name;
    public int flag;

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // These three pops must follow the sender's field order, since each one reads on from the
        // last.
        code = popInt();
        name = popString();
        flag = popInt();
    }

}
