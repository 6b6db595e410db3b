package com.zalvinor.protomgr;

import com.zalvinor.base.YYHandler;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The handlers watching the signal SDK (IProtoMgr.addHandlerWatcher): each message from the SDK
 * is posted to every watcher that handles its id, on the watcher's own thread.
 */
public class YYHandlerMgr {
    private static YYHandlerMgr mInstance = null;

    private final CopyOnWriteArraySet<YYHandler> mHandlers = new CopyOnWriteArraySet<YYHandler>();

    public static synchronized YYHandlerMgr instance() {
        if (mInstance == null) {
            mInstance = new YYHandlerMgr();
        }
        return mInstance;
    }

    private YYHandlerMgr() {
    }

    public void add(YYHandler handler) {
        if (handler != null) {
            mHandlers.add(handler);
        }
    }

    public void remove(YYHandler handler) {
        mHandlers.remove(handler);
    }

    /**
     * The arguments become the handler method's parameters.
     */
    public void notify2UIThreadWithMsgId(int msgId, Object... args) {
        for (YYHandler handler : mHandlers) {
            if (handler.canHandleMessage(msgId)) {
                handler.sendMessage(handler.obtainMessage(msgId, args));
            }
        }
    }
}
