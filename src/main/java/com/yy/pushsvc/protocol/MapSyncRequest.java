/*
 * Builds a sync request of a byte key followed by a long-to-long map, written as an entry count
 * and then key/value pairs.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.HashMap;
import java.util.Map;

public class MapSyncRequest extends Marshallable {
    public MapSyncRequest() {
        setMessageType(17);
    }

    public byte[] key;

    public Map<Long, Long> values = new HashMap<Long, Long>();

    @Override
    public byte[] marshall() {
        pushBytes(key);

        // The count is the map size, so the reader knows how many pairs follow. The pair order
        // follows HashMap iteration.
        pushInt(values.size());
        for (Map.Entry<Long, Long> entry : values.entrySet()) {
            pushLong(entry.getKey());
            pushLong(entry.getValue());
        }

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] buffer) {
        super.unmarshall(buffer);
    }

}
