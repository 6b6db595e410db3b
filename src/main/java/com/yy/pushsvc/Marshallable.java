/*
 * Builds and parses a little-endian byte layout. Push methods append values to a growable
 * ByteBuffer, and marshall copies out what has been written. unmarshall wraps received bytes, and
 * pop methods read values back in the order they were pushed. One buffer field serves both
 * directions, so an object is either being written or being read at any one time. Collections and
 * maps go through a shared per-type dispatch, and nested Marshallable values are written inline as
 * their own bytes.
 */
package com.yy.pushsvc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Little-endian packer for the push protocol: byte arrays and strings carry a 16-bit length,
 * collections and maps a 32-bit count. Subclasses push their fields and then call
 * super.marshall(); on the receiving side they call super.unmarshall(bytes) and pop the fields in
 * the same order.
 */
public class Marshallable {

    private static final int INITIAL_CAPACITY = 256;

    protected ByteBuffer buffer;
    /**
     * Only stored and returned; setOpcode, getId and getUri are aliases for it.
     */
    private int messageType;

    public Marshallable() {
        beginMarshall();
    }

    public void setMessageType(int type) {
        messageType = type;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setOpcode(int opcode) {
        setMessageType(opcode);
    }

    public int getId() {
        return getMessageType();
    }

    public int getUri() {
        return getMessageType();
    }

    /**
     * Discards anything pushed so far and starts a fresh 256-byte buffer. Every multi-byte value
     * depends on the little-endian order set here.
     */
    public void beginMarshall() {
        buffer = ByteBuffer.allocate(INITIAL_CAPACITY);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public void setBuffer(ByteBuffer buf) {
        buffer = buf;
    }

    public byte[] marshall() {
        // Copies bytes 0 to position through a duplicate, so the buffer's own position is
        // untouched and pushing can continue after marshalling.
        byte[] out = new byte[buffer.position()];
        ByteBuffer dup = buffer.duplicate();
        dup.flip();
        dup.get(out);
        return out;
    }

    public void marshall(ByteBuffer buf) {
        buffer = buf;
    }

    public void unmarshall(byte[] data) {
        // Null is read as an empty array, so any pop on it then throws BufferUnderflowException.
        buffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Takes the buffer as given, with its position and byte order, and reads continue from
     * wherever it stands.
     */
    public void unmarshall(ByteBuffer buf) {
        buffer = buf;
    }

    public byte[] encode() {
        return marshall();
    }

    public void decode(byte[] data) {
        unmarshall(data);
    }

    public byte[] marshal() {
        return marshall();
    }

    public void unmarshal(byte[] data) {
        unmarshall(data);
    }

    public boolean hasRemaining() {
        return buffer != null && buffer.hasRemaining();
    }

    /**
     * Grows to the larger of twice the capacity and exactly what is needed. For example, at
     * capacity 256 and position 250, a 10-byte push gives max(512, 260) = 512. flip then put
     * copies the written bytes and leaves the new buffer's position just after them.
     */
    private void ensure(int n) {
        if (buffer.remaining() < n) {
            int cap = Math.max(buffer.capacity() * 2, buffer.position() + n);
            ByteBuffer bigger = ByteBuffer.allocate(cap);
            bigger.order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void pushBool(boolean v) {
        pushByte((byte) (v ? 1 : 0));
    }

    public void pushByte(byte v) {
        ensure(1);
        buffer.put(v);
    }

    public void pushShort(short v) {
        ensure(2);
        buffer.putShort(v);
    }

    public void pushInt(int v) {
        ensure(4);
        buffer.putInt(v);
    }

    public void pushInt(Integer v) {
        pushInt(v.intValue());
    }

    public void pushLong(long v) {
        ensure(8);
        buffer.putLong(v);
    }

    public void pushLong(Long v) {
        pushLong(v.longValue());
    }

    public void pushInt64(long v) {
        pushLong(v);
    }

    public void pushInt64(Long v) {
        pushLong(v.longValue());
    }

    public void pushBytes(byte[] v) {
        if (v == null) {
            v = new byte[0];
        }
        ensure(2 + v.length);
        // The length is written as 16 bits and popBytes reads it back unsigned, so lengths 0 to
        // 65535 round-trip. A null array is written as length 0 and pops back as an empty array,
        // not null.
        buffer.putShort((short) v.length);
        buffer.put(v);
    }

    public void pushString(String v) {
        // Encoded as UTF-8, so the length prefix counts bytes rather than characters. A null
        // string comes back as an empty string.
        pushBytes(v == null ? null : v.getBytes(Charset.forName("utf-8")));
    }

    /**
     * A null collection is written as count 0. Each element goes through pushValue, so only the
     * types it lists are accepted.
     */
    public <T> void pushCollection(Collection<T> c, Class<T> elemType) {
        if (c == null) {
            pushInt(0);
            return;
        }
        pushInt(c.size());
        for (T e : c) {
            pushValue(e);
        }
    }

    public <K, V> void pushMap(Map<K, V> m, Class<V> valueType) {
        if (m == null) {
            pushInt(0);
            return;
        }
        pushInt(m.size());
        for (Map.Entry<K, V> e : m.entrySet()) {
            pushValue(e.getKey());
            pushValue(e.getValue());
        }
    }

    /**
     * Dispatches on the runtime class. A null or unlisted value throws IllegalArgumentException,
     * possibly after the count and earlier elements have already been written.
     */
    private void pushValue(Object v) {
        if (v instanceof Integer) {
            pushInt((Integer) v);
        } else if (v instanceof Long) {
            pushLong((Long) v);
        } else if (v instanceof Short) {
            pushShort((Short) v);
        } else if (v instanceof Byte) {
            pushByte((Byte) v);
        } else if (v instanceof Boolean) {
            pushBool((Boolean) v);
        } else if (v instanceof String) {
            pushString((String) v);
        } else if (v instanceof byte[]) {
            pushBytes((byte[]) v);
        } else if (v instanceof Marshallable) {
            // Writes the nested object's bytes with no length prefix, so the reader must know
            // where they end.
            byte[] b = ((Marshallable) v).marshall();
            ensure(b.length);
            buffer.put(b);
        } else {
            throw new IllegalArgumentException("can not marshall " + v);
        }
    }

    public boolean popBool() {
        return popByte() != 0;
    }

    public byte popByte() {
        return buffer.get();
    }

    public short popShort() {
        return buffer.getShort();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public long popLong() {
        return buffer.getLong();
    }

    public long popInt64() {
        return popLong();
    }

    public byte[] popBytes() {
        // Masking with 0xFFFF reads the length unsigned: a stored short of -1 means 65535 bytes.
        int len = buffer.getShort() & 0xFFFF;
        byte[] b = new byte[len];
        buffer.get(b);
        return b;
    }

    public String popString() {
        return popStringWithCharset("utf-8");
    }

    public String popStringWithCharset(String charset) {
        return new String(popBytes(), Charset.forName(charset));
    }

    @SuppressWarnings("unchecked")
    public <C extends Collection, T> C popCollection(Class<C> collectionType, Class<T> elemType) {
        C c;
        try {
            c = collectionType.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("can not create " + collectionType, e);
        }
        int n = popInt();
        for (int i = 0; i < n; i++) {
            c.add(popValue(elemType));
        }
        return c;
    }

    public <K, V> Map<K, V> popMap(Class<K> keyType, Class<V> valueType) {
        // Entries land in a TreeMap, so keys come back sorted and must be mutually comparable. A
        // repeated key keeps its last value.
        Map<K, V> m = new TreeMap<K, V>();
        int n = popInt();
        for (int i = 0; i < n; i++) {
            K k = popValue(keyType);
            V v = popValue(valueType);
            m.put(k, v);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private <T> T popValue(Class<T> type) {
        Object v;
        if (type == Integer.class) {
            v = popInt();
        } else if (type == Long.class) {
            v = popLong();
        } else if (type == Short.class) {
            v = popShort();
        } else if (type == Byte.class) {
            v = popByte();
        } else if (type == Boolean.class) {
            v = popBool();
        } else if (type == String.class) {
            v = popString();
        } else if (type == byte[].class) {
            v = popBytes();
        } else if (Marshallable.class.isAssignableFrom(type)) {
            try {
                Marshallable m = (Marshallable) type.newInstance();
                m.unmarshall(buffer);
                v = m;
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("can not create " + type, e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("can not create " + type, e);
            }
        } else {
            throw new IllegalArgumentException("can not unmarshall " + type);
        }
        return (T) v;
    }
}
