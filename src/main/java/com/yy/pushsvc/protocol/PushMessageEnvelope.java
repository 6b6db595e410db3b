/*
 * A plain data holder with public mutable fields and no logic; body stays raw bytes until a reader
 * decodes it.
 */
package com.yy.pushsvc.protocol;

/**
 * One push message as the server delivers it: the app it is for, its id, the send time (carried
 * to the app under "uid"), its type (100-103 notifications, 10000 log request, else custom) and
 * the marshalled PushMessage body.
 */
public class PushMessageEnvelope {
    public long msgId;
    public int appKey;
    public int msgType;
    public long uid;
    public byte[] body;
}
