/*
 * Tracks connectivity for HJPushService. Every broadcast first reports a connected flag to the
 * service as event 203. Then, if the active network is connected, its type is compared with
 * lastNetworkType. Only a real change from a known type calls onNetworkChanged, and a change to
 * Wi-Fi also runs HttpTaskManager's pending tasks. lastNetworkType is the only state carried
 * between broadcasts.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.HttpTaskManager;
import com.yy.pushsvc.util.PushLog;

public class PushNetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "PushNetworkChangeReceiver";
    private HJPushService pushService = null;
    /**
     * -1 means no known network. It is seeded from getNetworkType at construction, so the first
     * broadcast compares against the state at registration time.
     */
    private int lastNetworkType = -1;

    public PushNetworkChangeReceiver(HJPushService service) {
        this.pushService = service;
        lastNetworkType = getNetworkType();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isNetworkConnected = isNetworkConnected();

        // Sent before the active-network checks, so the service also hears about disconnects,
        // which return early below.
        pushService.handleEvent(203,
                Boolean.valueOf(isNetworkConnected));

        ConnectivityManager cm = (ConnectivityManager) pushService.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null
                    || networkInfo.getState() == null
                    || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                PushLog.getInstance()
                        .log(PushLog.ELogLevel.INFO,
                                "PushNetworkChangeReceiver.onReceive Network not connected");
                return;
            }

            PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                    "PushNetworkChangeReceiver.onReceive Network type is " + networkInfo.getType());

            // make sure the network is changed
            if (lastNetworkType != networkInfo.getType() && lastNetworkType != -1) {
                // notify the push service of the new network type
                pushService.onNetworkChanged(networkInfo.getType());

                // Types other than Wi-Fi and mobile still notify the service but leave
                // lastNetworkType unchanged, so the next broadcast compares against the older
                // type.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, "Network is TYPE_WIFI");
                    HttpTaskManager.getInstance().handleTasks();
                    lastNetworkType = networkInfo.getType();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, "Network is TYPE_MOBILE");
                    lastNetworkType = networkInfo.getType();
                }
            } else {
                PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                        "Network type not changed " + lastNetworkType);
                lastNetworkType = networkInfo.getType();
            }
        }
    }

    /**
     * Mobile is checked before Wi-Fi, so when both are connected the result is TYPE_MOBILE, which
     * can differ from the active network's type seen in onReceive. Returns -1 when nothing is
     * active or neither of the two is connected.
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) pushService.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return -1;
        } else {
            NetworkInfo info_g = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo info_w = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (info_g != null && info_g.isConnected()) {
                return ConnectivityManager.TYPE_MOBILE;
            } else if (info_w != null && info_w.isConnected()) {
                return ConnectivityManager.TYPE_WIFI;
            } else {
                return -1;
            }
        }
    }

    /**
     * True only when the mobile or Wi-Fi network reports connected; any other active network type
     * counts as disconnected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) pushService.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        } else {
            NetworkInfo info_g = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo info_w = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (info_g != null && info_g.isConnected()) {
                return true;
            } else if (info_w != null && info_w.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) pushService
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        } else {
            NetworkInfo info_w = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info_w != null && info_w.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
