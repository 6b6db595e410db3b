/*
 * Entry point for native events, carrying module, event code and marshalled body.
 */
package com.im.base;

/**
 * Receives the native SDK's events: module type, event type and the marshalled event body.
 */
public interface IIMAPICallback {
    public void onEvent(int modType, int evtType, byte[] data);
}
