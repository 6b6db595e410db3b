/*
 * Reads an app info reply from bytes. Its field layout matches the request: code, then name, then
 * flag.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class AppInfoResponse extends Marshallable {
    public int code;
    public String name;
    public int flag;

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // Fields are popped in wire order after the base class has set up the buffer.
        code = popInt();
        name = popString();
        flag = popInt();
    }

}
