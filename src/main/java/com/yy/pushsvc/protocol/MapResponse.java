/*
 * Decodes a count followed by that many long key/value pairs into a hash map.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.HashMap;
import java.util.Map;

public class MapResponse extends Marshallable {
    public MapResponse() {

    }

    public Map<Long, Long> values = new HashMap<Long, Long>();

    @Override
    public byte[] marshall() {
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        int count = popInt();
        // With a count of 3, this reads six longs as three key/value pairs. A repeated key keeps
        // the last value read.
        while (count-- > 0) {
            long key = popLong();
            long value = popLong();

            values.put(key, value);
        }
    }

}
