/*
 * Static helpers that convert dp to pixels from the system display metrics, read the platform
 * status bar height, and report the active network through the ConnectivityManager from the
 * application context.
 */
package com.yy.yyconference.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.yy.yyconference.YYConferenceApplication;

/**
 * 屏幕尺寸换算与网络状态
 */
public class DisplayUtils {

    /**
     * Uses system-wide metrics, not an activity's; at density 3, 16dp gives 48px.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static float dp(float dp) {
        return dpToPx(dp);
    }

    public static float dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * 0 when the platform has no status bar dimension.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, hence the id > 0 test.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * ConnectivityManager 网络类型 (TYPE_MOBILE 0, TYPE_WIFI 1 ...), 无可用网络时 -1
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        // An active network that is not yet connected also yields -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork() {
        // Requires YYConferenceApplication.context() to return a Context; a missing connectivity
        // service reads as no network.
        ConnectivityManager cm = (ConnectivityManager) YYConferenceApplication.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
