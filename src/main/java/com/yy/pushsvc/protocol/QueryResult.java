/*
 * Decodes a list of push message envelopes followed by a long total. The per-entry layout matches
 * ItemListResponse: type, id, uid, app key, body.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;

public class QueryResult extends Marshallable {
    public QueryResult() {
    }

    public long total;

    public List<PushMessageEnvelope> entries = new LinkedList<PushMessageEnvelope>();

    @Override
    public byte[] marshall() {
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // Clearing first keeps entries from an earlier decode out of this result.
        entries.clear();
        int len = popInt();
        // A count of 2 builds two envelopes, each from five pops, before the total is read.
        while (len-- > 0) {
            PushMessageEnvelope data = new PushMessageEnvelope();
            data.msgType = popInt();
            data.msgId = popLong();
            data.uid = popLong();
            data.appKey = popInt();
            data.body = popBytes();

            entries.add(data);
        }

        // The total is a long here, unlike the int total in ItemListResponse.
        total = popLong();
    }

}
