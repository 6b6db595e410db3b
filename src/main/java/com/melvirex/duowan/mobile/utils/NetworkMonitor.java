/*
 * Defines the callbacks a listener implements to hear of connects, disconnects and switches, each
 * carrying the network type.
 */
package com.melvirex.duowan.mobile.utils;

/**
 * Network change callbacks; the argument is the ConnectivityManager.TYPE_* concerned.
 */
public class NetworkMonitor {

    public interface NetworkListener {
        void onNetworkDisconnected(int netType);

        void onNetworkConnected(int netType);

        void onNetworkSwitched(int netType);
    }
}
