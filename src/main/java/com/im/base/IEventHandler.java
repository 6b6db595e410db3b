/*
 * Per-module decoder, called with an event code and its raw body.
 */
package com.im.base;

/**
 * Decodes one module's raw events by event type.
 */
public interface IEventHandler {
    public void onEvent(int evtType, byte[] data);
}
