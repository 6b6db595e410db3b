/*
 * Base for decoded events; subclasses report the module and event codes used to route them.
 */
package com.im.base;

/**
 * An event decoded from the native side; module and event type pick the UI message it becomes
 * (see com.im.mobile.EvtTypeToMessage).
 */
public abstract class ProtoEvent extends ProtoPacket {

    public abstract int eventType();

    public abstract int modType();
}
