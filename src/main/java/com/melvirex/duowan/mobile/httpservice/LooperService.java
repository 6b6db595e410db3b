/*
 * Base for services that handle posted objects one at a time on a dedicated HandlerThread. start
 * creates the thread and handler and then calls onStart; postMessage wraps any object in a
 * Message, and the thread passes it to onMessage. stop quits the looper, drops the handler and
 * calls onStop, and the started flag makes repeated start or stop calls do nothing.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class LooperService {
    private volatile MessageHandler handler;
    protected volatile Looper looper;
    private boolean started = false;

    protected abstract void onMessage(Object msg);

    protected abstract void onStart();

    protected abstract void onStop();

    public synchronized void start() {
        if (!started) {
            started = true;
            ensureHandler();
            onStart();
        }
    }

    /**
     * getLooper blocks until the new thread's looper exists, so looper is non-null before the
     * handler is built and before onStart runs.
     */
    private void ensureHandler() {
        if (handler == null) {
            HandlerThread worker = new HandlerThread("YyDaemonService");
            worker.start();
            looper = worker.getLooper();
            handler = new MessageHandler(looper);
        }
    }

    /**
     * If called before start or after stop, this builds a new worker thread and handler, but it
     * neither calls onStart nor sets started.
     */
    public void postMessage(Object msg) {
        ensureHandler();
        Message message = handler.obtainMessage();
        message.obj = msg;
        handler.sendMessage(message);
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            if (looper != null) {
                // quit ends the loop without handling the messages still queued, so those messages
                // are discarded.
                looper.quit();
            }
            handler = null;
            onStop();
        }
    }

    private final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.obj);
        }
    }
}
