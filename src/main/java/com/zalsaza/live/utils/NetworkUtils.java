/*
 * Asks the ConnectivityManager for the active network and maps it to one of the three codes.
 */
package com.zalsaza.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type as the media library takes it: 0 wifi, 1 mobile, 3 no usable network.
 */
public class NetworkUtils {
	public static final int NET_WIFI = 0;
	public static final int NET_MOBILE = 1;
	public static final int NET_NONE = 3;

	public static int getMyNetworkType(Context context) {
		if (context == null) {
			return NET_NONE;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A null context, a missing manager, no active network or one that is not available all
		// give NET_NONE.
		if (info == null || !info.isAvailable()) {
			return NET_NONE;
		}
		// Every available network that is not wifi, not just cellular, reports NET_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}
}
