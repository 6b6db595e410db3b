/*
 * Carries one int; marshall pushes it before the base class builds the bytes, and unmarshall pops
 * it after the base class has loaded them.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

/**
 * Event 99 from the native channel: 0 idle, 1 connected, 2 error, 3 closed.
 */
public class ChannelStateEvent extends Marshallable {
    public int state;

    @Override
    public byte[] marshall() {
        pushInt(state);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);
        state = popInt();
    }
}
