/*
 * Answers two questions for the push service: what kind of network ConnectivityManager reports as
 * connected, and whether the app may use it. Access is kept in NetworkAccess records holding one
 * ENetworkAccess per network kind. Records are built from one observation and merged so that known
 * values win over UNKNOWN. They are marshalled as two ordinals to move between processes, and
 * lookups read the slot for the current ENetworkStatus.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.pushsvc.Marshallable;

/**
 * Whether this app may use the current network (wifi and mobile recorded apart, as an app can be
 * allowed on one and blocked on the other), and the network state queries the service needs.
 */
public class NetworkAccessUtil {

    /**
     * UNKNOWN means no decision: merge never copies it over a known value, and lookups return it
     * when nothing applies.
     */
    public enum ENetworkAccess {
        UNKNOWN, ACCESS, REJECT
    }

    public enum ENetworkStatus {
        UNAVAILABLE, WIFI, MOBILE
    }

    /**
     * Access per network kind; travels between watcher and service as two ordinals.
     */
    public static class NetworkAccess extends Marshallable {
        public ENetworkAccess wifiAccess = ENetworkAccess.UNKNOWN;
        public ENetworkAccess mobileAccess = ENetworkAccess.UNKNOWN;

        public NetworkAccess() {
        }

        /**
         * Copy constructor; a null source leaves both slots UNKNOWN.
         */
        public NetworkAccess(NetworkAccess other) {
            if (other != null) {
                wifiAccess = other.wifiAccess;
                mobileAccess = other.mobileAccess;
            }
        }

        /**
         * Sets only the slot for the given network kind; a status of UNAVAILABLE or null leaves
         * both slots UNKNOWN.
         */
        public NetworkAccess(ENetworkAccess access, ENetworkStatus status) {
            if (status == ENetworkStatus.WIFI) {
                wifiAccess = access;
            } else if (status == ENetworkStatus.MOBILE) {
                mobileAccess = access;
            }
        }

        /**
         * Known values of the other side replace ours; UNKNOWN leaves ours as it is.
         */
        public void merge(NetworkAccess other) {
            if (other == null) {
                return;
            }
            // Example: ours wifi=REJECT, mobile=ACCESS merged with wifi=UNKNOWN, mobile=REJECT
            // gives wifi=REJECT, mobile=REJECT.
            if (other.wifiAccess != null && other.wifiAccess != ENetworkAccess.UNKNOWN) {
                wifiAccess = other.wifiAccess;
            }
            if (other.mobileAccess != null && other.mobileAccess != ENetworkAccess.UNKNOWN) {
                mobileAccess = other.mobileAccess;
            }
        }

        @Override
        public byte[] marshall() {
            // Writes wifi first and then mobile; unmarshall must read them in the same order.
            beginMarshall();
            pushInt(wifiAccess.ordinal());
            pushInt(mobileAccess.ordinal());
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Ordinals tie the bytes to the declaration order of ENetworkAccess, so reordering it
            // changes the meaning of stored data, and an out-of-range ordinal throws
            // ArrayIndexOutOfBoundsException.
            wifiAccess = ENetworkAccess.values()[popInt()];
            mobileAccess = ENetworkAccess.values()[popInt()];
        }

        @Override
        public String toString() {
            return "wifiAccess=" + wifiAccess + ", mobileAccess=" + mobileAccess;
        }
    }

    /**
     * Adds no fields, so it has the same wire format as NetworkAccess; the two subclasses below
     * are the same.
     */
    public static class NetworkAccessInfo extends NetworkAccess {
        public NetworkAccessInfo() {
        }

        public NetworkAccessInfo(ENetworkAccess access, ENetworkStatus status) {
            super(access, status);
        }
    }

    public static class NetworkAccessConfig extends NetworkAccess {
    }

    public static class AccessConfig extends NetworkAccess {
    }

    /**
     * Any failure getting the system service is logged and treated as no network, so callers see
     * null instead of an exception.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            PushLog.getInstance().log(PushLog.ELogLevel.WARN, "NetworkAccessUtil.activeNetwork " + CommonUtil.exceptionToString(e));
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager.TYPE_* of the connected network, -1 when none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return (info != null && info.isConnected()) ? info.getType() : -1;
    }

    /**
     * Anything connected that is not wifi counts as MOBILE, ethernet included; type -1, meaning
     * nothing connected, gives UNAVAILABLE.
     */
    public static ENetworkStatus getNetworkStatus(Context context) {
        int type = getNetworkType(context);
        if (type == ConnectivityManager.TYPE_WIFI) {
            return ENetworkStatus.WIFI;
        } else if (type == -1) {
            return ENetworkStatus.UNAVAILABLE;
        }
        return ENetworkStatus.MOBILE;
    }

    /**
     * Returns the stored value for the given network kind; a null record or UNAVAILABLE gives
     * UNKNOWN, and the context is not used.
     */
    public static ENetworkAccess checkAccess(Context context, NetworkAccess access, ENetworkStatus status) {
        if (access == null) {
            return ENetworkAccess.UNKNOWN;
        }
        if (status == ENetworkStatus.WIFI) {
            return access.wifiAccess;
        } else if (status == ENetworkStatus.MOBILE) {
            return access.mobileAccess;
        }
        return ENetworkAccess.UNKNOWN;
    }

    /**
     * This method and getCurrentAccess do the same lookup, for whatever network is connected now.
     */
    public static ENetworkAccess checkAppNetworkAccess(Context context, NetworkAccess access) {
        return checkAccess(context, access, getNetworkStatus(context));
    }

    public static ENetworkAccess getCurrentAccess(Context context, NetworkAccess access) {
        return checkAccess(context, access, getNetworkStatus(context));
    }

    /**
     * Access of this process to the current network: a connected network is usable, otherwise
     * nothing is known.
     */
    public static ENetworkAccess getNetworkAccess(Context context) {
        return isNetworkAvailable(context) ? ENetworkAccess.ACCESS : ENetworkAccess.UNKNOWN;
    }

    /**
     * With no connected network, getNetworkAccess gives UNKNOWN and the status is UNAVAILABLE, so
     * both slots of the result stay UNKNOWN.
     */
    public static NetworkAccess queryNetworkAccess(Context context) {
        return new NetworkAccess(getNetworkAccess(context), getNetworkStatus(context));
    }

    /** No probe process is kept, so there is nothing to stop. */
    public static void stopPingProcess() {
    }

    /**
     * Called once the service has stopped; it only calls stopPingProcess.
     */
    public static void cleanup() {
        stopPingProcess();
    }

    /**
     * Only logs; the caller does any stopping.
     */
    public static void onAccessRejected() {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "NetworkAccessUtil.onAccessRejected current network rejected");
    }
}
