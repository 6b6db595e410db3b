/*
 * Keeps the app's id, context and foreground flag in static fields shared by all instances. init
 * stores the context and id, then refreshes the flag from the system. sendAppStatus overrides the
 * flag from the app's own report, and updateAppStatus reads the system again.
 */
package com.privonix.platform;

import android.app.ActivityManager;
import android.content.Context;

import com.privonix.a.a;

import java.util.List;

/**
 * The app's side of the signal SDK: its id and context, and whether it is in front, which the
 * SDK asks for (YYSdk.updateAppStatus) and the app reports (IProtoMgr.sendAppStatus).
 */
public class PlatformManager {
    private static int sAppId = 0;
    private static Context sContext = null;
    /**
     * Starts true, so the app counts as in front until the first refresh or report.
     */
    private static boolean sForeground = true;

    public static void setAppId(int appId) {
        sAppId = appId;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public void init(Context context, a.a_2 initInfo) {
        // The context must be set before updateAppStatus, which does nothing without one.
        setContext(context);
        setAppId(initInfo.b);
        updateAppStatus();
    }

    /**
     * isForwardsHome: the user has gone to the home screen, so the app is in the background.
     */
    public void sendAppStatus(boolean isForwardsHome) {
        sForeground = !isForwardsHome;
    }

    public boolean isForeGround(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Finds this package's own process by name; no match or no process list means the
                // app is not in front.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Reads the state again from the system, when a context is known.
     */
    public static void updateAppStatus() {
        if (sContext != null) {
            sForeground = new PlatformManager().isForeGround(sContext);
        }
    }
}
