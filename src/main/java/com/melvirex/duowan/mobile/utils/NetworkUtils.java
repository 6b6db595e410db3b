/*
 * Queries connectivity through the process's current Application and reads proxy settings from JVM
 * system properties.
 */
package com.melvirex.duowan.mobile.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the running application.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        Application app = ActivityThread.currentApplication();
        // With no Application yet, as early in process start, there is no network info, so
        // isWifiActive returns false.
        if (app == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifiActive() {
        NetworkInfo info = activeNetwork();
        // A Wi-Fi network that is still connecting counts as inactive; only a connected TYPE_WIFI
        // network returns true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "host:port" of the system HTTP proxy, null when none is set. */
    public static String getProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        String port = System.getProperty("http.proxyPort");
        return port == null ? host : host + ":" + port;
    }
}
