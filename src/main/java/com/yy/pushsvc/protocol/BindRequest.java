/*
 * Builds a bind request. The fields are pushed in a fixed order, and then the base class marshall
 * turns the result into bytes.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class BindRequest extends Marshallable {
    public BindRequest() {
        // The message type is set here, so every instance is tagged before its fields are filled.
        setMessageType(19);
    }

    public byte[] token;
    public int version;
    public String name;
    public byte[] extra;

    @Override
    public byte[] marshall() {
        // The push order, token, version, name, extra, is the wire layout.
        pushBytes(token);
        pushInt(version);
        pushString(name);
        pushBytes(extra);

        return super.marshall();
    }

}
