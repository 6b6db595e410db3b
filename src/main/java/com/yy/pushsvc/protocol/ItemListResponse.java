/*
 * Decodes a page of push message envelopes, then a has-more flag, a cursor and a total. Each
 * envelope is built from five fields read in a fixed order and appended to the item list. getItems
 * returns that list.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;

public class ItemListResponse extends Marshallable {
    public ItemListResponse() {
    }

    private List<PushMessageEnvelope> items = new LinkedList<PushMessageEnvelope>();

    public boolean hasMore;
    public long cursor;

    public int total;

    @Override
    public byte[] marshall() {
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // Clearing keeps a reused response from mixing items from earlier buffers.
        items.clear();
        int len = popInt();
        while (len-- > 0) {
            PushMessageEnvelope data = new PushMessageEnvelope();
            // Per item the order is type int, id long, uid long, app key int, body bytes. Changing
            // this order breaks every following item and the trailer.
            data.msgType = popInt();
            data.msgId = popLong();
            data.uid = popLong();
            data.appKey = popInt();
            data.body = popBytes();

            items.add(data);
        }

        // The trailer fields are read only after all len items are consumed.
        hasMore = popBool();
        cursor = popLong();
        total = popInt();
    }

    /**
     * This returns the live list, so changes a caller makes show in this object.
     */
    public List<PushMessageEnvelope> getItems() {
        return items;
    }

}
