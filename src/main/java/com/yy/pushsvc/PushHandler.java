/*
 * Routes Android messages to subclass methods by their what code. At construction, each method
 * declared on the runtime class with @HandleMessage is recorded under its what value.
 * handleMessage then invokes the recorded method, using the message's Object[] payload as its
 * arguments. Only methods declared directly on the concrete class are found, not inherited ones.
 */
package com.yy.pushsvc;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.yy.pushsvc.util.PushLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

public class PushHandler extends Handler {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface HandleMessage {
        int what();
    }

    private final static String TAG = "PushHandler";
    private SparseArray<Method> methodsByWhat = new SparseArray<Method>();

    public PushHandler() {
        registerAnnotatedMethods();
    }

    private void registerAnnotatedMethods() {
        for (Method method : this.getClass().getDeclaredMethods()) {
            HandleMessage annotation = method.getAnnotation(HandleMessage.class);
            if (annotation != null)
                methodsByWhat.put(annotation.what(), method);
        }
    }

    private synchronized Method findMethod(int what) {
        return methodsByWhat.get(what);
    }

    public boolean canHandle(int what) {
        Method method = findMethod(what);
        return (method != null);
    }

    /**
     * obj must be an Object[] whose length and types match the target method's parameters, or null
     * for a method that takes none. Any failure, including a what with no method, is caught and
     * logged by its message only.
     */
    @Override
    public void handleMessage(Message message) {
        try {
            Method method = findMethod(message.what);
            Object[] obj = (Object[]) message.obj;
            if (obj != null)
                method.invoke(this, obj);
            else
                method.invoke(this, (Object[]) null);
        } catch (Exception e) {
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, e.getMessage());
        }
    }
}
