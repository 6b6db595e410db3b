/*
 * Moves progress and persistence callbacks off the calling upload thread and onto the thread that
 * owns the handler. onProgress and onPersist wrap the payload in a Message, and ListenerHandler
 * dispatches it by type to the subclass's handleProgress or handlePersist. The listener must be
 * constructed on a thread that has a Looper, because the no-argument Handler constructor binds to
 * that thread's Looper, and the abstract handlers run there.
 */
package com.yy.yycloud.bs2.event;

import android.os.Handler;
import android.os.Message;

import com.yy.yycloud.bs2.transfer.Persistable;

import java.lang.ref.WeakReference;

/**
 * 进度条抽象类
 */
public abstract class AbstractProgressListener implements ProgressListener {
    /**
     * 事件处理器
     */
    private Handler handler = new ListenerHandler(this);

    /**
     * 进度事件监听
     *
     * @param progressEvent 进度事件
     */
    @Override
    public void onProgress(ProgressEvent progressEvent) {
        Message message = new Message();
        message.obj = progressEvent;
        handler.sendMessage(message);
    }

    /**
     * 持久化事件监听
     *
     * @param persistableTransfer 持久化事件
     */
    @Override
    public void onPersist(Persistable persistableTransfer) {
        Message message = new Message();
        message.obj = persistableTransfer;
        handler.sendMessage(message);
    }

    /**
     * Holds the listener only weakly, so queued messages do not keep it reachable; once it is
     * collected, pending messages are silently dropped.
     */
    static class ListenerHandler extends Handler {
        /**
         * 进度条监听类引用
         */
        WeakReference<AbstractProgressListener> listenerRef;

        ListenerHandler(AbstractProgressListener listener) {
            listenerRef = new WeakReference<AbstractProgressListener>(listener);
        }

        /**
         * 处理进度条方法
         *
         * @param message
         */
        @Override
        public void handleMessage(Message message) {
            AbstractProgressListener listener = listenerRef.get();
            if (listener != null) {
                // A payload of any other type is ignored.
                if (message.obj instanceof ProgressEvent) {
                    listener.handleProgress((ProgressEvent) message.obj);
                } else if (message.obj instanceof Persistable) {
                    listener.handlePersist((Persistable) message.obj);
                }
            }
        }
    }


    /**
     * 处理进度
     *
     * @param progressEvent
     */
    public abstract void handleProgress(ProgressEvent progressEvent);

    /**
     * 持久化处理
     *
     * @param persistableTransfer
     */
    public abstract void handlePersist(Persistable persistableTransfer);

}
