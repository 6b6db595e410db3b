/*
 * Defines the binder contract between apps and the push service, with both ends in one place. A
 * client gets an IPushSvc from PushSvcStub.asInterface. That is the service object itself when it
 * lives in the same process, and otherwise a Proxy wrapping the IBinder. Proxy writes the
 * interface token and the arguments into a Parcel, sends them under a numbered transaction code,
 * then reads the result or a rethrown exception from the reply. On the service side, onTransact
 * checks the token, reads the arguments in the same order, calls the concrete subclass and writes
 * the reply. The transaction numbers and the argument order are the wire format both ends share.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of HJPushService, as apps call it through PushMgr (in the style of an AIDL
 * interface: PushSvcStub is the service side, its Proxy the client side).
 */
public interface IPushSvc extends IInterface {

    int getStatus() throws RemoteException;

    String getVersion() throws RemoteException;

    /** The app got the message with this id. */
    void msgReceived(long msgId) throws RemoteException;

    /** The user opened the message with this id. */
    void msgOpened(long msgId) throws RemoteException;

    /** Binds the account to the app. */
    void appBind(int appKey, String account, byte[] data) throws RemoteException;

    /** Unbinds the account from the app. */
    void appUnbind(int appKey, String account, byte[] data) throws RemoteException;

    /**
     * Arguments travel in exactly this order, and testFlag crosses the binder as an int: 1 for
     * true and 0 for false.
     */
    void register(int appKey, byte[] ticket, String registerPkg, int version, boolean testFlag,
            byte[] networkAccess, String appName, String title, String ticker) throws RemoteException;

    /** Sets the marshalled PushAppManager of the app. */
    void setAppMgr(byte[] appMgr) throws RemoteException;

    String getDeviceId() throws RemoteException;

    /** Stops the service for the app with this key. */
    void stopService(int appKey) throws RemoteException;

    void reset() throws RemoteException;

    /** The push token of this device. */
    String getToken() throws RemoteException;

    /**
     * The list travels as a typed list of ComponentName, so a null list arrives as null on the
     * service side.
     */
    void setComponents(int appKey, List<ComponentName> receivers) throws RemoteException;

    /**
     * Service-side base: a subclass implements the IPushSvc methods, onTransact turns incoming
     * parcels into calls on it, and the nested Proxy builds those parcels on the calling side.
     */
    abstract class PushSvcStub extends Binder implements IPushSvc {
        /**
         * Interface token: Proxy writes it at the head of every request, onTransact checks it, and
         * it is the answer to the INTERFACE_TRANSACTION query.
         */
        static final String DESCRIPTOR = "com.yy.pushsvc.IPushSvc";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION in declaration order. The range check
         * in onTransact assumes getStatus is the lowest and setComponents the highest, so a new
         * method needs the next number and a new upper bound in that check.
         */
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_msgReceived = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_msgOpened = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_appBind = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_appUnbind = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setAppMgr = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setComponents = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
         * finds it.
         */
        public PushSvcStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder from this process yields the object itself, so
         * calls run directly with no parcels. Any other binder yields a new Proxy that marshals
         * every call.
         */
        public static IPushSvc asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushSvc) {
                return (IPushSvc) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the standard descriptor query without enforcing a token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the table, such as Binder's own ping or dump codes, go to Binder's
            // default handling.
            if (code < TRANSACTION_getStatus || code > TRANSACTION_setComponents) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the parcel does not start with DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
            // Cases that return a value write no-exception, then the result, and return at once.
            // Void cases break to the shared writeNoException at the end. Reads must mirror
            // Proxy's writes field for field, or every later value shifts.
            case TRANSACTION_getStatus: {
                int r = getStatus();
                reply.writeNoException();
                reply.writeInt(r);
                return true;
            }
            case TRANSACTION_getVersion: {
                String r = getVersion();
                reply.writeNoException();
                reply.writeString(r);
                return true;
            }
            case TRANSACTION_msgReceived:
                msgReceived(data.readLong());
                break;
            case TRANSACTION_msgOpened:
                msgOpened(data.readLong());
                break;
            case TRANSACTION_appBind:
                appBind(data.readInt(), data.readString(), data.createByteArray());
                break;
            case TRANSACTION_appUnbind:
                appUnbind(data.readInt(), data.readString(), data.createByteArray());
                break;
            case TRANSACTION_register:
                // Relies on Java evaluating arguments left to right, so the nine reads happen in
                // the order Proxy.register writes them. The fifth read, an int, becomes testFlag
                // and is true for any non-zero value.
                register(data.readInt(), data.createByteArray(), data.readString(), data.readInt(),
                        data.readInt() != 0, data.createByteArray(), data.readString(), data.readString(),
                        data.readString());
                break;
            case TRANSACTION_setAppMgr:
                setAppMgr(data.createByteArray());
                break;
            case TRANSACTION_getDeviceId: {
                String r = getDeviceId();
                reply.writeNoException();
                reply.writeString(r);
                return true;
            }
            case TRANSACTION_stopService:
                stopService(data.readInt());
                break;
            case TRANSACTION_reset:
                reset();
                break;
            case TRANSACTION_getToken: {
                String r = getToken();
                reply.writeNoException();
                reply.writeString(r);
                return true;
            }
            // Only TRANSACTION_setComponents reaches here, because the range check above lets
            // through just the thirteen codes of the table.
            default:
                setComponents(data.readInt(), data.createTypedArrayList(ComponentName.CREATOR));
                break;
            }
            reply.writeNoException();
            return true;
        }

        /**
         * Client side: each method packs its arguments behind the token, makes a synchronous
         * transact and unpacks the reply.
         */
        private static class Proxy implements IPushSvc {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends with flags 0, so it blocks until the service replies, and readException
             * rethrows any exception the service wrote. The request parcel is always recycled
             * here. On success the reply goes to the caller, who must recycle it; on failure it is
             * recycled before the exception propagates.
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

            private static Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                call(code, data).recycle();
            }

            /**
             * Used by the three String getters, which send only the token. Returns whatever
             * readString yields, including null.
             */
            private String callString(int code) throws RemoteException {
                Parcel reply = call(code, begin());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel reply = call(TRANSACTION_getStatus, begin());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                return callString(TRANSACTION_getVersion);
            }

            @Override
            public void msgReceived(long msgId) throws RemoteException {
                Parcel data = begin();
                data.writeLong(msgId);
                callVoid(TRANSACTION_msgReceived, data);
            }

            @Override
            public void msgOpened(long msgId) throws RemoteException {
                Parcel data = begin();
                data.writeLong(msgId);
                callVoid(TRANSACTION_msgOpened, data);
            }

            @Override
            public void appBind(int appKey, String account, byte[] payload) throws RemoteException {
                Parcel data = begin();
                data.writeInt(appKey);
                data.writeString(account);
                data.writeByteArray(payload);
                callVoid(TRANSACTION_appBind, data);
            }

            @Override
            public void appUnbind(int appKey, String account, byte[] payload) throws RemoteException {
                Parcel data = begin();
                data.writeInt(appKey);
                data.writeString(account);
                data.writeByteArray(payload);
                callVoid(TRANSACTION_appUnbind, data);
            }

            @Override
            public void register(int appKey, byte[] ticket, String registerPkg, int version, boolean testFlag,
                    byte[] networkAccess, String appName, String title, String ticker) throws RemoteException {
                Parcel data = begin();
                data.writeInt(appKey);
                data.writeByteArray(ticket);
                data.writeString(registerPkg);
                data.writeInt(version);
                // Booleans are sent as ints to match the != 0 test in onTransact.
                data.writeInt(testFlag ? 1 : 0);
                data.writeByteArray(networkAccess);
                data.writeString(appName);
                data.writeString(title);
                data.writeString(ticker);
                callVoid(TRANSACTION_register, data);
            }

            @Override
            public void setAppMgr(byte[] appMgr) throws RemoteException {
                Parcel data = begin();
                data.writeByteArray(appMgr);
                callVoid(TRANSACTION_setAppMgr, data);
            }

            @Override
            public String getDeviceId() throws RemoteException {
                return callString(TRANSACTION_getDeviceId);
            }

            @Override
            public void stopService(int appKey) throws RemoteException {
                Parcel data = begin();
                data.writeInt(appKey);
                callVoid(TRANSACTION_stopService, data);
            }

            @Override
            public void reset() throws RemoteException {
                callVoid(TRANSACTION_reset, begin());
            }

            @Override
            public String getToken() throws RemoteException {
                return callString(TRANSACTION_getToken);
            }

            @Override
            public void setComponents(int appKey, List<ComponentName> receivers) throws RemoteException {
                Parcel data = begin();
                data.writeInt(appKey);
                // Writes the size, then each ComponentName. This pairs with createTypedArrayList
                // on the service side.
                data.writeTypedList(receivers);
                callVoid(TRANSACTION_setComponents, data);
            }
        }
    }
}
