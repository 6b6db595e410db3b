/*
 * Builds a tag sync request made of an int id list and a map from int keys to byte blobs.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TagSyncRequest extends Marshallable {

    public TagSyncRequest() {
        setMessageType(11);
    }

    public List<Integer> ids = new LinkedList<Integer>();
    public Map<Integer, byte[]> blobs = new TreeMap<Integer, byte[]>();

    public byte[] marshall() {

        // The ids are written as a size prefix followed by each id in list order.
        pushInt(ids.size());
        for (int i = 0; i < ids.size(); i++) {
            pushInt(ids.get(i));
        }

        // A TreeMap, so the blobs are written in ascending key order. The byte[].class argument
        // tells the base class how to write the values.
        pushMap(blobs, byte[].class);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] buffer) {
    }

}
