/*
 * Contract for protocol packets that serialize to and from either a byte array or a ByteBuffer.
 */
package com.im.base;

import java.nio.ByteBuffer;

public interface IProtoPacket {
	public byte[] marshall();
	public void marshall(ByteBuffer bb);
	public void unmarshall(byte[] d);
	public void unmarshall(ByteBuffer bb);
}
