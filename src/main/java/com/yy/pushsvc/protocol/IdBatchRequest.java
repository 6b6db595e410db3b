/*
 * Carries a set of long ids plus code, result and flag ints. Ids are gathered with addId and
 * written as a count followed by each id, then the three ints. Unmarshall reads back the same
 * layout.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.HashSet;
import java.util.Set;

public class IdBatchRequest extends Marshallable {
    public IdBatchRequest() {
        setMessageType(10);
    }

    public int code;
    public int result;
    public int flags;

    /**
     * A HashSet, so a repeated id is kept once. For example, addId(5) twice yields a count of 1.
     * The write order of ids is not fixed.
     */
    private Set<Long> ids = new HashSet<Long>();

    public void addId(Long id) {
        ids.add(id);
    }

    @Override
    public byte[] marshall() {
        // The count comes from the set size, so it always matches the number of ids pushed next.
        pushInt(ids.size());
        for (Long id : ids) {
            pushLong(id);
        }

        pushInt(code);
        pushInt(result);
        pushInt(flags);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // Clearing first means a reused instance holds only the ids from this buffer.
        ids.clear();
        int size = popInt();
        for (int i = 0; i < size; i++) {
            long id = popLong();
            ids.add(id);
        }

        code = popInt();
        result = popInt();
        flags = popInt();
    }

}
