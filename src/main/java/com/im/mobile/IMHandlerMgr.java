/*
 * Singleton watcher that maps each module event to a UI message id and posts it to every handler
 * declaring a method for that id.
 */
package com.im.mobile;

import com.im.base.IWatcher;
import com.im.base.ProtoEvent;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the SDK modules and posts each event, under the message id EvtTypeToMessage gives it,
 * to every registered handler that handles that message.
 */
public class IMHandlerMgr implements IWatcher {
    private static IMHandlerMgr mInstance = null;

    private CopyOnWriteArraySet<YYHandler> mHandlers = new CopyOnWriteArraySet<YYHandler>();

    /**
     * Created lazily under the class lock, so concurrent first calls get one instance.
     */
    public static synchronized IMHandlerMgr instance() {
        if (mInstance == null) {
            mInstance = new IMHandlerMgr();
        }
        return mInstance;
    }

    private IMHandlerMgr() {
    }

    public void add(YYHandler handler) {
        // Null is ignored, and the set keeps a handler added twice only once.
        if (handler != null) {
            mHandlers.add(handler);
        }
    }

    public void remove(YYHandler handler) {
        mHandlers.remove(handler);
    }

    public void notify2UIThread(int message, Object... args) {
        for (YYHandler handler : mHandlers) {
            if (handler.canHandleMessage(message)) {
                // Each handler gets its own Message whose obj is the args array; YYHandler spreads
                // that array into the method's parameters, so an event method takes one
                // ProtoEvent.
                handler.sendMessage(handler.obtainMessage(message, args));
            }
        }
    }

    @Override
    public void onEvent(ProtoEvent ev) {
        int message = EvtTypeToMessage.instance().getMessage(ev.modType(), ev.eventType());
        // -1 means no message for this module and event, and the event is dropped.
        if (message != -1) {
            notify2UIThread(message, ev);
        }
    }
}
