/*
 * Process-wide singleton that owns the listener list and a SignalHandler built around itself; the
 * handler, exposed through getHandler, reads that list whenever it delivers a message. Adding and
 * removing listeners lock on the SignalDispatcher class object, the same lock the handler holds
 * while it walks the list, so changes made through addListener and removeListener wait until a
 * delivery in progress has finished.
 */
package com.yy.yyconference.cloud;

import com.zalvinor.base.YYHandler;
import com.yy.yyconference.listener.DataListener;

import java.util.ArrayList;

public class SignalDispatcher {
    private static SignalDispatcher instance = null;
    /**
     * Package-visible so SignalHandler can iterate it directly; it must only be touched while
     * holding the SignalDispatcher class lock.
     */
    ArrayList<DataListener> listeners = new ArrayList<DataListener>();
    private YYHandler handler;

    private SignalDispatcher() {
        handler = new SignalHandler(this);
    }

    /**
     * Double-checked lazy creation: the unlocked check skips locking once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static SignalDispatcher getInstance() {
        if (instance == null) {
            synchronized (SignalDispatcher.class) {
                if (instance == null) {
                    instance = new SignalDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores null and anything already present by equals, so a listener registered twice still
     * receives each message once.
     */
    public void addListener(DataListener listener) {
        if (listener != null) {
            if (listeners != null) {
                synchronized (SignalDispatcher.class) {
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            }
        }
    }

    /**
     * Removing a null or unregistered listener does nothing.
     */
    public void removeListener(DataListener listener) {
        if (listener != null) {
            if (listeners != null) {
                synchronized (SignalDispatcher.class) {
                    if (listeners.contains(listener)) {
                        listeners.remove(listener);
                    }
                }
            }
        }
    }

    public YYHandler getHandler() {
        return handler;
    }
}
