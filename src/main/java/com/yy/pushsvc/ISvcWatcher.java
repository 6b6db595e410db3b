/*
 * Defines the binder contract of the watcher, with both ends laid out as in IPushSvc.
 * SvcWatcherStub.asInterface yields either the local object or a Proxy. Proxy marshals each call,
 * token first, into a Parcel under a fixed transaction code. On the watcher side, onTransact
 * checks the token, reads the arguments in the same order and calls the subclass. Every method
 * except getAppManager is void and takes at most two arguments, so the proxy sends most of them
 * through helpers that carry one int, one byte array or one String. Each call blocks the caller
 * until the watcher replies.
 */
package com.yy.pushsvc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of ServiceWatcher, which HJPushService keeps informed so the watcher can
 * restart or hand over the push service (in the style of an AIDL interface).
 */
public interface ISvcWatcher extends IInterface {

    void appUnregistered(int appKey) throws RemoteException;

    void appRegistered(byte[] appInfo) throws RemoteException;

    void accountUnbind(int appKey, String account) throws RemoteException;

    void accountBind(byte[] appInfo) throws RemoteException;

    void setPushServicePackageName(String name) throws RemoteException;

    void stopWatcher() throws RemoteException;

    void sendPushAppManager(byte[] appManager) throws RemoteException;

    void setPushServiceAppKey(int appKey) throws RemoteException;

    void doNotRestartPushService() throws RemoteException;

    void setPushServiceExtra(String token) throws RemoteException;

    void bindPushService(String name) throws RemoteException;

    void startNewPushService() throws RemoteException;

    void setPushAppInfo(byte[] appInfo) throws RemoteException;

    byte[] getAppManager() throws RemoteException;

    void setJNIWatcherPid(int pid) throws RemoteException;

    /**
     * Watcher-side base: a concrete subclass implements the fifteen methods, and onTransact feeds
     * incoming parcels to them.
     */
    abstract class SvcWatcherStub extends Binder implements ISvcWatcher {
        static final String DESCRIPTOR = "com.yy.pushsvc.ISvcWatcher";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. The range
         * check in onTransact depends on appUnregistered being first and setJNIWatcherPid last, so
         * a new method takes the next number and moves the upper bound.
         */
        static final int T_appUnregistered = IBinder.FIRST_CALL_TRANSACTION;
        static final int T_appRegistered = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int T_accountUnbind = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int T_accountBind = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int T_setPushServicePackageName = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int T_stopWatcher = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int T_sendPushAppManager = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int T_setPushServiceAppKey = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int T_doNotRestartPushService = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int T_setPushServiceExtra = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int T_bindPushService = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int T_startNewPushService = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int T_setPushAppInfo = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int T_getAppManager = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int T_setJNIWatcherPid = IBinder.FIRST_CALL_TRANSACTION + 14;

        /**
         * Attaches under DESCRIPTOR so that asInterface, called in the watcher's own process, gets
         * this object back.
         */
        public SvcWatcherStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A same-process binder yields the object itself and a remote one
         * a new Proxy, so repeated calls can create several proxies over one binder.
         */
        public static ISvcWatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISvcWatcher) {
                return (ISvcWatcher) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the descriptor query before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes fall through to Binder's default handling.
            if (code < T_appUnregistered || code > T_setJNIWatcherPid) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the request does not begin with DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
            case T_appUnregistered:
                appUnregistered(data.readInt());
                break;
            case T_appRegistered:
                // createByteArray gives null when the proxy sent a null array, so implementations
                // see a null from the caller unchanged.
                appRegistered(data.createByteArray());
                break;
            case T_accountUnbind:
                // Reads the int, then the String, matching the order in which Proxy.accountUnbind
                // writes them.
                accountUnbind(data.readInt(), data.readString());
                break;
            case T_accountBind:
                accountBind(data.createByteArray());
                break;
            case T_setPushServicePackageName:
                setPushServicePackageName(data.readString());
                break;
            case T_stopWatcher:
                stopWatcher();
                break;
            case T_sendPushAppManager:
                sendPushAppManager(data.createByteArray());
                break;
            case T_setPushServiceAppKey:
                setPushServiceAppKey(data.readInt());
                break;
            case T_doNotRestartPushService:
                doNotRestartPushService();
                break;
            case T_setPushServiceExtra:
                setPushServiceExtra(data.readString());
                break;
            case T_bindPushService:
                bindPushService(data.readString());
                break;
            case T_startNewPushService:
                startNewPushService();
                break;
            case T_setPushAppInfo:
                setPushAppInfo(data.createByteArray());
                break;
            // The only case with a result: it returns right after writing no-exception and the
            // array, while every void case breaks to the shared writeNoException below.
            case T_getAppManager: {
                byte[] r = getAppManager();
                reply.writeNoException();
                reply.writeByteArray(r);
                return true;
            }
            // Reached only by T_setJNIWatcherPid, since the range check admits just the listed
            // codes.
            default:
                setJNIWatcherPid(data.readInt());
                break;
            }
            reply.writeNoException();
            return true;
        }

        /**
         * Client side: every call is a synchronous transact that waits for the watcher's reply.
         */
        private static class Proxy implements ISvcWatcher {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Starts each request with the interface token that enforceInterface checks on the
             * watcher side.
             */
            private static Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Data is always recycled, and readException rethrows any exception the watcher wrote.
             * On success the reply is returned for the caller to recycle; on failure it is
             * recycled before rethrowing.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    reply.recycle();
                    throw e;
                } catch (RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * These three helpers cover calls with a single int, byte array or String argument.
             * Each discards the empty reply once readException has checked it.
             */
            private void callInt(int code, int v) throws RemoteException {
                Parcel data = begin();
                data.writeInt(v);
                call(code, data).recycle();
            }

            private void callBytes(int code, byte[] v) throws RemoteException {
                Parcel data = begin();
                data.writeByteArray(v);
                call(code, data).recycle();
            }

            private void callString(int code, String v) throws RemoteException {
                Parcel data = begin();
                data.writeString(v);
                call(code, data).recycle();
            }

            @Override
            public void appUnregistered(int appKey) throws RemoteException {
                callInt(T_appUnregistered, appKey);
            }

            @Override
            public void appRegistered(byte[] appInfo) throws RemoteException {
                callBytes(T_appRegistered, appInfo);
            }

            @Override
            public void accountUnbind(int appKey, String account) throws RemoteException {
                // Two arguments, so they are written by hand, in the order onTransact reads them.
                Parcel data = begin();
                data.writeInt(appKey);
                data.writeString(account);
                call(T_accountUnbind, data).recycle();
            }

            @Override
            public void accountBind(byte[] appInfo) throws RemoteException {
                callBytes(T_accountBind, appInfo);
            }

            @Override
            public void setPushServicePackageName(String name) throws RemoteException {
                callString(T_setPushServicePackageName, name);
            }

            @Override
            public void stopWatcher() throws RemoteException {
                // No arguments, so the request is only the token.
                call(T_stopWatcher, begin()).recycle();
            }

            @Override
            public void sendPushAppManager(byte[] appManager) throws RemoteException {
                callBytes(T_sendPushAppManager, appManager);
            }

            @Override
            public void setPushServiceAppKey(int appKey) throws RemoteException {
                callInt(T_setPushServiceAppKey, appKey);
            }

            @Override
            public void doNotRestartPushService() throws RemoteException {
                call(T_doNotRestartPushService, begin()).recycle();
            }

            @Override
            public void setPushServiceExtra(String token) throws RemoteException {
                callString(T_setPushServiceExtra, token);
            }

            @Override
            public void bindPushService(String name) throws RemoteException {
                callString(T_bindPushService, name);
            }

            @Override
            public void startNewPushService() throws RemoteException {
                call(T_startNewPushService, begin()).recycle();
            }

            @Override
            public void setPushAppInfo(byte[] appInfo) throws RemoteException {
                callBytes(T_setPushAppInfo, appInfo);
            }

            @Override
            public byte[] getAppManager() throws RemoteException {
                // Returns the array the watcher wrote, or null if it wrote null. The reply is
                // recycled even if reading throws.
                Parcel reply = call(T_getAppManager, begin());
                try {
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setJNIWatcherPid(int pid) throws RemoteException {
                callInt(T_setJNIWatcherPid, pid);
            }
        }
    }
}
