/*
 * Reacts to the watcher's binding to the push service. Connecting only marks the watcher bound. A
 * disconnect marks it unbound and picks one recovery path: start a new service when the shared
 * appKeyMatched flag is set; restart the service when the native watcher process is reported gone;
 * otherwise schedule a WatchdogTimerTask on the watcher's handler after a delay.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.Timer;

class PushServiceWatchConnection implements ServiceConnection {

    final ServiceWatcher  watcher;

    PushServiceWatchConnection(ServiceWatcher serviceWatcher){
        watcher = serviceWatcher;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        watcher.bound = true;
        PushLog.inst().log(ELogLevel.INFO, "ServiceWatcher.mConn2PushService.onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        watcher.bound = false;
        PushLog.inst().log(
                ELogLevel.INFO,
                "ServiceWatcher.mConn2PushService.onServiceDisconnected "
                        + (ServiceWatcher.appKeyMatched ? "start new " : "restart ") + "push service");
        // appKeyMatched is static and shared by every watcher. It is cleared right after the
        // start, so only one disconnect takes this branch each time the flag is set.
        if (ServiceWatcher.appKeyMatched) {
            PushLog.inst()
                    .log(ELogLevel.INFO, "ServiceWatcher.mConn2PushService.onServiceDisconnected start new service");
            watcher.startNewPushService();
            ServiceWatcher.appKeyMatched = false;
        } else if (watcher.jniWatcherName != null
                && nativeHelper.isJNIWatcherExist(watcher.jniWatcherPid, watcher.jniWatcherName
                        .getBytes()) == 0) {
            // Reached when a watcher name is known and isJNIWatcherExist returns 0 for that pid
            // and name.
            PushLog.inst().log(
                    ELogLevel.INFO,
                    "ServiceWatcher.mConn2PushService.onServiceDisconnected "
                            + "JNIWatcher be killed, pid=" + watcher.jniWatcherPid + ", pkg name="
                            + watcher.jniWatcherName);
            // Restart is skipped when restartService is off, no service package is known, appKey
            // is still -1, or that package is not installed.
            if (!ServiceWatcher.restartService || watcher.svcPkgName == null || watcher.appKey == -1
                    || !AppUtils.isPackageInstalled(watcher.getApplicationContext(), watcher.svcPkgName)) {
                PushLog.inst().log(
                        ELogLevel.INFO,
                        "ServiceWatcher.mConn2PushService.onServiceDisconnected "
                                + "will not restart push service pkgName=" + watcher.svcPkgName
                                + ", appKey=" + watcher.appKey);
            } else {
                PushLog.inst().log(
                        ELogLevel.INFO,
                        "ServiceWatcher.mConn2PushService.onServiceDisconnected "
                                + "restart push service pkgName=" + watcher.svcPkgName
                                + ", appKey=" + watcher.appKey);

                // Package and key are copied before restartPushService, so the fallback thread
                // gets the values as they were before that call.
                String pkgName = watcher.svcPkgName;
                int appKey = watcher.appKey;
                boolean b = watcher.restartPushService();
                if (!b) {
                    // When the direct restart returns false, a separate thread runs
                    // RestartRunnable with the copied values.
                    Runnable r = new RestartRunnable(this, pkgName, appKey);
                    Thread t = new Thread(r);
                    t.start();
                }

            }
        } else {
            // Reached when no watcher name is set or the native check returns non-zero.
            PushLog.inst().log(ELogLevel.INFO,
                    "ServiceWatcher.mConn2PushService.onServiceDisconnected JNIWatcher exist");

            int time = 0;
            if (watcher.jniWatcherRestartTimelag > 0) {
                PushLog.inst().log(
                        ELogLevel.INFO,
                        "ServiceWatcher.mConn2PushService.onServiceDisconnected will start timer: "
                                + watcher.jniWatcherRestartTimelag);
                // Twice the lag, times 1000 for milliseconds: a lag of 5 gives 10000. The int
                // product stays exact for lags up to 1073741.
                time = watcher.jniWatcherRestartTimelag * 2 * 1000;
            } else {
                // A lag of zero or less falls back to 2000 ms.
                time = 2 * 1000;
                PushLog.inst().log(
                        ELogLevel.INFO,
                        "ServiceWatcher.mConn2PushService.onServiceDisconnected will not start timer: "
                                + watcher.jniWatcherRestartTimelag);
            }

            // Each such disconnect creates a new Timer, with its own thread, that runs the task
            // once after the delay.
            Handler handler = watcher.handler;
            // 延后若干秒后运行
            new Timer().schedule(new WatchdogTimerTask(this, handler), time);
        }
    }
}
