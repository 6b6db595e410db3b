/*
 * Builds a client info request. Payload goes first, then count, name and extra, and the base class
 * marshall makes the bytes.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class ClientInfoRequest extends Marshallable {

    public int count;

    public String name;
    public byte[] extra;
    public byte[] payload;

    public ClientInfoRequest() {
        setMessageType(21);
    }

    @Override
    public byte[] marshall() {
        // The payload is pushed before count, even though it is declared last.
        pushBytes(payload);
        pushInt(count);
        pushString(name);
        pushBytes(extra);

        return super.marshall();
    }

}
