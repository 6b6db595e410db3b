/*
 * Keeps a set of PushHandlers and posts a message for a what code to every handler that declares a
 * method for it, so one dispatch can reach several handlers, each on its own Looper's thread. The
 * copy-on-write set lets registration change while a dispatch iterates over a snapshot.
 */
package com.yy.pushsvc;

import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

public class PushHandlerMgr {

    private final static String TAG = "PushHandlerMgr";
    private static PushHandlerMgr instance = null;
    private CopyOnWriteArraySet<PushHandler> handlers = new CopyOnWriteArraySet<PushHandler>();
    
    public static PushHandlerMgr getInstance() {
        if (instance == null) {
            instance = new PushHandlerMgr();
        }
        return instance;
    }
    
    public void register(PushHandler pushHandler) {
        handlers.add(pushHandler);
    }

    public void unregister(PushHandler pushHandler) {
        handlers.remove(pushHandler);
    }

    public boolean dispatch(int what) {
        return dispatch(what, (Object[]) null);
    }

    /**
     * The varargs array becomes message.obj and then the method's arguments, so dispatch(5, a, b)
     * invokes a two-parameter method. The result is true even when no handler matched.
     */
    public boolean dispatch(int what, Object... obj) {
        for (PushHandler handler : handlers) {
            if (handler.canHandle(what)) {
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = obj;

                handler.sendMessage(message);
            }
        }

        return true;
    }
}
