/*
 * Decodes a list of int ids, a flag, and an optional sorted int-to-int map that may follow them.
 * Its marshall writes only the count, the ids and the flag.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IdListResponse extends Marshallable {
    public List<Integer> ids = new LinkedList<Integer>();
    public int flag;
    public Map<Integer, Integer> extras = new TreeMap<Integer, Integer>();

    public byte[] marshall() {
        pushInt(ids.size());
        for (Integer id : ids) {
            pushInt(id);
        }

        pushInt(flag);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // The count prefix drives the loop, and a zero or negative count reads no ids.
        int len = popInt();
        while (len-- > 0) {
            ids.add(popInt());
        }

        flag = popInt();
        // the extras map is optional at the end of the message
        if (hasRemaining()) {
            // If no bytes follow the flag, extras keeps the value it had before, which starts as
            // an empty TreeMap.
            extras = popMap(Integer.class, Integer.class);
        }
    }

}
