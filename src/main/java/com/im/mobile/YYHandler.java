/*
 * Routes messages by reflection: the constructor collects the annotated methods of the runtime
 * class and its superclasses into mHandlers, canHandleMessage lets senders skip handlers with no
 * method, and handleMessage invokes the one matching msg.what on this handler's looper.
 */
package com.im.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler (on the main looper unless given another) whose messages go to the methods marked
 * with {@link MessageHandler}: a message with what == message() calls that method with the
 * Object[] in msg.obj as its arguments.
 */
public class YYHandler extends Handler {
    private static final String TAG = "YYHandler";

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    /**
     * Message id to method, filled once in the constructor and only read afterwards.
     */
    private final Map<Integer, Method> mHandlers = new HashMap<Integer, Method>();

    public YYHandler() {
        this(Looper.getMainLooper());
    }

    public YYHandler(Looper looper) {
        super(looper);
        // a subclass's method wins over one of its superclass for the same message
        for (Class<?> c = getClass(); c != null && c != YYHandler.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                MessageHandler mh = m.getAnnotation(MessageHandler.class);
                // Within one class, if two methods share a message the one getDeclaredMethods
                // returns first is kept; setAccessible lets private methods act as handlers.
                if (mh != null && !mHandlers.containsKey(mh.message())) {
                    m.setAccessible(true);
                    mHandlers.put(mh.message(), m);
                }
            }
        }
    }

    public boolean canHandleMessage(int message) {
        return mHandlers.containsKey(message);
    }

    @Override
    public void handleMessage(Message msg) {
        Method m = mHandlers.get(msg.what);
        if (m == null) {
            // Messages with no annotated method fall through to Handler's default handling.
            super.handleMessage(msg);
            return;
        }
        // A non-array obj, null included, becomes the single argument, so obj null calls a
        // one-parameter method with null.
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[] {msg.obj};
        try {
            m.invoke(this, args);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "handleMessage " + msg.what + ": " + e);
        } catch (IllegalArgumentException e) {
            // A method whose parameters do not fit the args is logged and the message dropped.
            Log.e(TAG, "handleMessage " + msg.what + " " + m.getName() + ": " + e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the handler method is rethrown on the looper thread, in a
            // RuntimeException whose cause is the method's own exception.
            throw new RuntimeException(e.getCause());
        }
    }
}
