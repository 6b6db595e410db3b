/*
 * Encodes and decodes packet bodies field by field: subclasses push in wire order and call
 * marshall() for the bytes, or call unmarshall(byte[]) and pop in that same order. All values
 * share one position in mBuffer, so every pop must mirror its push exactly. Nested items,
 * collections and maps are built on the same calls, and the element class picks each element's
 * encoding through pushElem and popElem.
 */
package com.im.base;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.HashMap;

/**
 * Little-endian packet body. push* appends to the packet's own fixed-size buffer (a body that does
 * not fit throws BufferOverflowException); marshall(ByteBuffer)/unmarshall(ByteBuffer) switch the
 * packet onto a shared buffer, so nested items read and write in place.
 * Strings carry a 16- or 32-bit byte length, byte blocks a 16-bit one (popBytes32: 32-bit);
 * collections and maps carry a 32-bit count unless another ELenType is given, and each element is
 * written as its class says (String as String16, a Marshallable nested in place).
 */
public class Marshallable implements IProtoPacket {

    /**
     * 64 KiB (65536 bytes), the fixed capacity of a buffer that buffer() creates for pushing.
     */
    public static final int PROTO_PACKET_SIZE = 64 * 1024;

    /**
     * Width of a collection count: one, two or four bytes, or no count at all with E_NONE.
     */
    public enum ELenType {
        E_BYTE, E_SHORT, E_INT, E_NONE
    }

    /**
     * Null until first use or until unmarshall or marshall(ByteBuffer) supplies one; when nested
     * it is the outer packet's buffer.
     */
    protected ByteBuffer mBuffer;

    protected ByteBuffer buffer() {
        if (mBuffer == null) {
            mBuffer = ByteBuffer.allocate(PROTO_PACKET_SIZE);
            // Little-endian on every buffer this class creates, so pushInt(1) writes 01 00 00 00.
            mBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        return mBuffer;
    }

    public byte[] marshall() {
        ByteBuffer bb = buffer();
        // Copies everything pushed so far: after pushInt(7) and pushShort(2) the position is 6 and
        // the result is 07 00 00 00 02 00.
        byte[] data = new byte[bb.position()];
        bb.flip();
        bb.get(data);
        return data;
    }

    public void marshall(ByteBuffer bb) {
        // Switches this packet onto the caller's buffer so its pushes land at the caller's current
        // position.
        mBuffer = bb;
    }

    public void unmarshall(byte[] data) {
        // A null body is read as empty, so the first pop throws BufferUnderflowException instead
        // of a NullPointerException here.
        mBuffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public void unmarshall(ByteBuffer bb) {
        mBuffer = bb;
    }

    public void pushBool(Boolean val) {
        buffer().put((byte) (val != null && val ? 1 : 0));
    }

    public boolean popBool() {
        // Any nonzero byte reads as true.
        return buffer().get() != 0;
    }

    public void pushByte(byte val) {
        buffer().put(val);
    }

    public byte popByte() {
        return buffer().get();
    }

    public void pushShort(short val) {
        buffer().putShort(val);
    }

    public short popShort() {
        return buffer().getShort();
    }

    public void pushInt(int val) {
        buffer().putInt(val);
    }

    public int popInt() {
        return buffer().getInt();
    }

    public void pushInt64(long val) {
        buffer().putLong(val);
    }

    public long popInt64() {
        return buffer().getLong();
    }

    public void pushBytes(byte[] val) {
        // Null and an empty array both write length 0, so popBytes gives an empty array, never
        // null, for either.
        if (val == null) {
            buffer().putShort((short) 0);
        } else {
            buffer().putShort((short) val.length);
            buffer().put(val);
        }
    }

    public byte[] popBytes() {
        // The 16-bit length is masked to unsigned, so FF FF means 65535 bytes, not -1.
        byte[] data = new byte[buffer().getShort() & 0xFFFF];
        buffer().get(data);
        return data;
    }

    public void pushBytes32(byte[] val) {
        if (val == null) {
            buffer().putInt(0);
        } else {
            buffer().putInt(val.length);
            buffer().put(val);
        }
    }

    public byte[] popBytes32() {
        byte[] data = new byte[buffer().getInt()];
        buffer().get(data);
        return data;
    }

    public void pushString16(String val) {
        // The length counts UTF-8 bytes, not chars: "é" writes 02 00 C3 A9, and a null string
        // reads back as "".
        pushBytes(val == null ? null : toBytes(val));
    }

    public String popString16() {
        return popString16("utf-8");
    }

    public String popString16(String charset) {
        return toString(popBytes(), charset);
    }

    public void pushString32(String val) {
        pushBytes32(val == null ? null : toBytes(val));
    }

    public String popString32() {
        return popString32("utf-8");
    }

    public String popString32(String charset) {
        return toString(popBytes32(), charset);
    }

    public void pushMarshallable(Marshallable val) {
        // Hands the shared buffer to the item; what lands there is up to the item's
        // marshall(ByteBuffer), and a null item fails on the call.
        val.marshall(buffer());
    }

    public Marshallable popMarshallable(Class<? extends Marshallable> type) {
        // The item type needs an accessible no-argument constructor; the item reads from and
        // advances the shared buffer, so the next pop starts right after it.
        Marshallable m = newInstance(type);
        m.unmarshall(buffer());
        return m;
    }

    public void pushCollection(Collection<?> data, Class<?> elemClass) {
        pushCollection(data, elemClass, ELenType.E_INT);
    }

    public void pushCollection(Collection<?> data, Class<?> elemClass, ELenType lenType) {
        // A null collection writes count 0 and no elements; E_NONE writes the elements with no
        // count before them.
        int size = data == null ? 0 : data.size();
        pushLength(size, lenType);
        if (data != null) {
            for (Object elem : data) {
                pushElem(elem, elemClass);
            }
        }
    }

    public <T> Collection<T> popCollection(Class<? extends Collection> type, Class<T> elemClass) {
        return popCollection(type, elemClass, ELenType.E_INT);
    }

    @SuppressWarnings("unchecked")
    public <T> Collection<T> popCollection(Class<? extends Collection> type, Class<T> elemClass, ELenType lenType) {
        // The result has the class passed in, so ArrayList.class gives an ArrayList and callers
        // may cast to it.
        Collection<T> data = newInstance(type);
        // With E_NONE the count reads as 0 and nothing is popped, so an uncounted list cannot be
        // read back here.
        int size = popLength(lenType);
        for (int i = 0; i < size; i++) {
            data.add((T) popElem(elemClass));
        }
        return data;
    }

    /**
     * Keys go out as their own class says; an untyped key is written by its runtime class.
     */
    public void pushMap(Map<?, ?> data, Class<?> valueClass) {
        int size = data == null ? 0 : data.size();
        pushLength(size, ELenType.E_INT);
        if (data != null) {
            for (Iterator<? extends Map.Entry<?, ?>> it = data.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> entry = it.next();
                // A null key has no class to go by, so it is written as a String16 of length 0.
                pushElem(entry.getKey(), entry.getKey() == null ? String.class : entry.getKey().getClass());
                pushElem(entry.getValue(), valueClass);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> popMap(Class<K> keyClass, Class<V> valueClass) {
        // A key seen twice keeps the later value, so the map can hold fewer entries than the count
        // read.
        Map<K, V> data = new HashMap<K, V>();
        int size = popLength(ELenType.E_INT);
        for (int i = 0; i < size; i++) {
            K key = (K) popElem(keyClass);
            data.put(key, (V) popElem(valueClass));
        }
        return data;
    }

    /**
     * E_BYTE and E_SHORT keep only the low 8 or 16 bits of size, so 300 as E_BYTE writes 2C.
     */
    private void pushLength(int size, ELenType lenType) {
        switch (lenType) {
            case E_BYTE:
                buffer().put((byte) size);
                break;
            case E_SHORT:
                buffer().putShort((short) size);
                break;
            case E_INT:
                buffer().putInt(size);
                break;
            default:
                break;
        }
    }

    private int popLength(ELenType lenType) {
        switch (lenType) {
            case E_BYTE:
                // Byte and short counts are unsigned on read, so C8 gives 200.
                return buffer().get() & 0xFF;
            case E_SHORT:
                return buffer().getShort() & 0xFFFF;
            case E_INT:
                return buffer().getInt();
            default:
                return 0;
        }
    }

    /**
     * Boxed types and String are matched by exact class, so an int element needs Integer.class,
     * not int.class; a null number or Boolean writes 0 or false, and an unlisted class throws
     * before anything is written for that element.
     */
    private void pushElem(Object elem, Class<?> elemClass) {
        if (elemClass == Integer.class) {
            pushInt(elem == null ? 0 : (Integer) elem);
        } else if (elemClass == Long.class) {
            pushInt64(elem == null ? 0L : (Long) elem);
        } else if (elemClass == Short.class) {
            pushShort(elem == null ? 0 : (Short) elem);
        } else if (elemClass == Byte.class) {
            pushByte(elem == null ? 0 : (Byte) elem);
        } else if (elemClass == Boolean.class) {
            pushBool((Boolean) elem);
        } else if (elemClass == String.class) {
            pushString16((String) elem);
        } else if (elemClass == byte[].class) {
            pushBytes((byte[]) elem);
        } else if (Marshallable.class.isAssignableFrom(elemClass)) {
            pushMarshallable((Marshallable) elem);
        } else {
            throw new IllegalArgumentException("unsupported element " + elemClass);
        }
    }

    /**
     * Must get the class the element was pushed with, since the class alone decides how many bytes
     * are read.
     */
    private Object popElem(Class<?> elemClass) {
        if (elemClass == Integer.class) {
            return popInt();
        } else if (elemClass == Long.class) {
            return popInt64();
        } else if (elemClass == Short.class) {
            return popShort();
        } else if (elemClass == Byte.class) {
            return popByte();
        } else if (elemClass == Boolean.class) {
            return popBool();
        } else if (elemClass == String.class) {
            return popString16();
        } else if (elemClass == byte[].class) {
            return popBytes();
        } else if (Marshallable.class.isAssignableFrom(elemClass)) {
            return popMarshallable(elemClass.asSubclass(Marshallable.class));
        }
        throw new IllegalArgumentException("unsupported element " + elemClass);
    }

    /**
     * Reflection failures become IllegalArgumentException, so callers see one unchecked type.
     */
    private static <T> T newInstance(Class<T> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] toBytes(String val) {
        try {
            return val.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return val.getBytes();
        }
    }

    private static String toString(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            // A charset name the runtime does not know falls back to the platform default instead
            // of failing.
            return new String(data);
        }
    }
}
