/*
 * Bridges Java and the native push library. Static native methods carry setup, requests and
 * watcher control into native code. Native code calls back through onEvent, which forwards to the
 * handler given to the constructor.
 */
package com.yy.pushsvc.jni;

import com.yy.pushsvc.util.PushLog;

public class nativeHelper {

    private INativeEventHandler eventHandler = null;

    public nativeHelper(INativeEventHandler handler) {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "nativeHelper init");
        eventHandler = handler;
        // nativeInit runs after eventHandler is assigned, so any callback that native
        // initialization triggers already finds a handler in place.
        nativeInit();
    }

    public native void nativeInit();

    /*
     * send msg to native
     */
    public static native void sendRequest(int msgType, byte[] data);

    /*
     * set up native when service start
     */
    public static native void setup(char os, byte[] token, byte[] dev,
            byte[] ver, int pipe, byte[] socksUrl, long reserved);

    public static native void setAPIP(byte[] url);

    public static native void startService();

    public static native void stopService();

    public static native void setTestFlag();

    public static native void test();

    public static native int startJNIWatcher(byte[] svcPath, byte[] watcherPath,
            byte[] uid, byte[] pid, int myPid);

    public static native int stopJNIWatcher(int svcPid);

    public static native int isJNIWatcherExist(int svcPid, byte[] watcherName);

    public static native void setCrashInfo(int a, int b, byte[] reason);

    public static native void setJNILogInfo(byte[] logLevel,
            byte[] logFilePath);

    public static native void nativeStart();

    /*
     * send native msg to java
     */
    public void onEvent(int type, byte[] data) {
        // The handler is used as given. If the helper was built with null, this call throws
        // NullPointerException.
        eventHandler.onEvent(type, data);
    }
}
