/*
 * Contract for types that serialize themselves to and from byte arrays or ByteBuffers.
 */
package com.yy.pushsvc;

import java.nio.ByteBuffer;

public interface ByteCodec
{

	void readFromBuffer(ByteBuffer paramByteBuffer);

	void readFromBytes(byte[] paramArrayOfByte);

	byte[] toBytes();

	void writeToBuffer(ByteBuffer paramByteBuffer);
}
