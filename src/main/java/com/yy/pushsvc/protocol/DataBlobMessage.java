/*
 * A byte array and an int that go both ways. Marshall and unmarshall use the same order: data,
 * then length.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class DataBlobMessage extends Marshallable {

    byte[] data;
    int length;

    @Override
    public byte[] marshall() {
        pushBytes(data);
        // The length is written after the data as its own field, separate from whatever the data
        // array holds.
        pushInt(length);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // The pops mirror the pushes in marshall.
        data = popBytes();
        length = popInt();
    }

}
