package com.im.base;

/**
 * A request, event or item of the IM protocol; the wire rules are Marshallable's.
 */
public class ProtoPacket extends Marshallable {
}
