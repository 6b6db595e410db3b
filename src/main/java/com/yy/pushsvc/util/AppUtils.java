package com.yy.pushsvc.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.yy.pushsvc.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Package, process and service queries the push SDK makes through ActivityManager and
 * PackageManager. Services are named by class name; the package is whichever app runs them.
 */
public class AppUtils {

    /**
     * Cap passed to getRunningServices; services beyond this count are invisible to every lookup
     * here.
     */
    private static final int MAX_SERVICES = 1000;

    /**
     * The integer meta-data "appKey" of the application, 0 when absent.
     */
    public static int getAppKey(Context context) {
        // Bundle.getInt returns 0 for a missing key, so missing meta-data, a missing key and an
        // unknown package all give 0.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            return meta == null ? 0 : meta.getInt("appKey");
        } catch (PackageManager.NameNotFoundException e) {
            PushLog.getInstance().log(PushLog.ELogLevel.WARN, "AppUtils.getAppKey " + e);
            return 0;
        }
    }

    /**
     * The app id is the same number as the appKey meta-data.
     */
    public static int getAppId(Context context) {
        return getAppKey(context);
    }

    /**
     * The context is ignored; the flag is DeviceInfo's SDK version.
     */
    public static int getDeviceFlag(Context context) {
        return DeviceInfo.getSdkVersion();
    }

    public static String getAppPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Never returns null: an empty list means the ActivityManager was unavailable, returned
     * nothing, or no running service has exactly this class name. Matching is by class name only,
     * so the same class running in several packages gives several entries.
     */
    public static ArrayList<ActivityManager.RunningServiceInfo> getRunningServices(Context context, String className) {
        ArrayList<ActivityManager.RunningServiceInfo> res = new ArrayList<ActivityManager.RunningServiceInfo>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(MAX_SERVICES);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Null entries or components are skipped instead of throwing.
                if (info != null && info.service != null && info.service.getClassName().equals(className)) {
                    res.add(info);
                }
            }
        }
        return res;
    }

    /**
     * Only logs how many entries match; nothing is cached or changed.
     */
    public static void refreshServiceInfo(Context context, String className) {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "AppUtils.refreshServiceInfo " + className
                + " running in " + getRunningServices(context, className).size() + " packages");
    }

    private static ActivityManager.RunningServiceInfo firstService(Context context, String className) {
        ArrayList<ActivityManager.RunningServiceInfo> list = getRunningServices(context, className);
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isServiceRunning(Context context, String className) {
        return firstService(context, className) != null;
    }

    /**
     * Matches both package and class, which tells which app's copy of the service is running.
     */
    public static boolean isServiceRunning(Context context, String pkgName, String className) {
        for (ActivityManager.RunningServiceInfo info : getRunningServices(context, className)) {
            if (info.service.getPackageName().equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the first match: it must have been explicitly started, not just bound. A
     * started copy later in the list is ignored.
     */
    public static boolean isServiceStarted(Context context, String className) {
        ActivityManager.RunningServiceInfo info = firstService(context, className);
        return info != null && info.started;
    }

    /**
     * Package of the first running match, or null when there is none; getServicePkgName and
     * findPackageWithService return the same value.
     */
    public static String getServicePackageName(Context context, String className) {
        ActivityManager.RunningServiceInfo info = firstService(context, className);
        return info == null ? null : info.service.getPackageName();
    }

    public static String getServicePkgName(Context context, String className) {
        return getServicePackageName(context, className);
    }

    public static String findPackageWithService(Context context, String className) {
        return getServicePackageName(context, className);
    }

    /**
     * Because matching needs an equal class name, this returns the argument itself when the
     * service runs and null otherwise.
     */
    public static String getServiceClassName(Context context, String className) {
        ActivityManager.RunningServiceInfo info = firstService(context, className);
        return info == null ? null : info.service.getClassName();
    }

    /**
     * Class name of the service this context is, or of the context itself otherwise.
     */
    public static String getServiceClassName(Context context) {
        return context.getClass().getName();
    }

    /**
     * Returns -1 when there is no match, else the pid of the first match.
     */
    public static int getServicePid(Context context, String className) {
        ActivityManager.RunningServiceInfo info = firstService(context, className);
        return info == null ? -1 : info.pid;
    }

    /**
     * Checks the manifest of this context's own package, not whether the service is running: it is
     * true when an explicit intent for the class resolves to at least one service.
     */
    public static boolean isServiceAvailable(Context context, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        List<?> found = context.getPackageManager().queryIntentServices(intent, 0);
        return found != null && !found.isEmpty();
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
     * installed, and that maps to false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (pkgName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageExist(Context context, String pkgName) {
        return isPackageInstalled(context, pkgName);
    }

    /**
     * Finds this process by pid among the running processes, falling back to the package name when
     * the list is empty or lacks that pid.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return context.getPackageName();
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        return list == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : list;
    }

    /**
     * True when a process of the package runs (its main process or one named "pkg:...").
     */
    public static boolean isProcessAlive(Context context, String pkgName) {
        // The ':' test keeps com.a.b from matching a process named com.a.bc, while still counting
        // sub-processes such as com.a.b:push.
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.processName != null
                    && (info.processName.equals(pkgName) || info.processName.startsWith(pkgName + ":"))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppRunning(Context context, String pkgName) {
        return isProcessAlive(context, pkgName);
    }

    /**
     * Only the process named exactly pkgName is checked, so a foreground sub-process like pkg:push
     * does not count.
     */
    public static boolean isAppInForeground(Context context, String pkgName) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (pkgName.equals(info.processName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the package declares a launcher entry; a package that is not installed also gives
     * false.
     */
    public static boolean canLaunchApp(Context context, String pkgName) {
        return context.getPackageManager().getLaunchIntentForPackage(pkgName) != null;
    }

    /**
     * Resolves the component with flags 0; an unknown package and an unknown activity both give
     * false.
     */
    public static boolean hasActivity(Context context, String pkgName, String activityName) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(pkgName, activityName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
