package com.im.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.im.protocol.channel.IMP2PMsgRequest;

import java.nio.BufferUnderflowException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** Every request rests on this: what a request marshals, the pops read back field for field. */
public class MarshallableTest {

    @Test
    public void requestWithStringsCollectionsAndMapsReadsBackAsWritten() {
        Set<String> to = new HashSet<String>(Arrays.asList("1002", "用户3"));
        Map<String, Integer> ints = new HashMap<String, Integer>();
        ints.put("imageWidth", 640);
        ints.put("imageHeight", 480);
        Map<String, String> strs = new HashMap<String, String>();
        strs.put("名字", "值 value");

        byte[] wire = new IMP2PMsgRequest.IMReqMultiPeerMessage(99L, to, 1, "载荷 payload",
                new byte[] {1, 2, 3}, 1234L, "nonce", null, ints, strs).marshall();

        ProtoPacket in = new ProtoPacket();
        in.unmarshall(wire);
        assertEquals(99L, in.popInt64());
        assertEquals(1, in.popInt());
        assertEquals("载荷 payload", in.popString32());
        assertArrayEquals(new byte[] {1, 2, 3}, in.popBytes());
        assertEquals(1234L, in.popInt64());
        assertEquals("nonce", in.popString16());
        assertEquals(to, new HashSet<String>(in.popCollection(HashSet.class, String.class, Marshallable.ELenType.E_SHORT)));
        assertTrue(in.popMap(String.class, Boolean.class).isEmpty());
        assertEquals(ints, in.popMap(String.class, Integer.class));
        assertEquals(strs, in.popMap(String.class, String.class));
        assertThrows(BufferUnderflowException.class, in::popByte);
    }
}
