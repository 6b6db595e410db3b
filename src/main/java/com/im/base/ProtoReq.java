/*
 * Base request packet with request type -1 and module type 10001, marshalled exactly as its parent
 * packet.
 */
package com.im.base;

public class ProtoReq extends ProtoPacket
{

    public int reqType()
    {
        return -1;
    }

    public int modType()
    {
        return 10001;
    }

    public byte[] marshall()
    {
        return super.marshall();
    }
}
