/*
 * Callback contract: one call per native event, carrying its type number and the raw body bytes.
 */
package com.yy.pushsvc.jni;

/**
 * Receives the events the native push channel reports (see nativeHelper.onEvent).
 */
public interface INativeEventHandler {
    void onEvent(int type, byte[] body);
}
