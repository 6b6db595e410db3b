/*
 * Decides what the push service does when the current network may refuse it, running as a
 * PushRunnable on the PushThreadPool. With wifi connected it only logs; otherwise it asks
 * NetworkAccessUtil for an access verdict, and on REJECT it merges that verdict and the network
 * status into this app's stored AppInfo and persists it. If a service named
 * com.yy.pushsvc.ServiceWatcher is running, a non-null result from getReachableApps leads to
 * StopPushServiceTask on the same scheduler, and a null result leads to scheduleRestart.
 * onServiceStopped then clears NetworkAccessUtil's state.
 */
package com.yy.pushsvc.task;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushAppManager;
import com.yy.pushsvc.PushThreadPool;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;

import java.util.ArrayList;

/**
 * Task to check whether current network works or not
 *
 */
public class CheckNetworkAccessTask extends PushThreadPool.PushRunnable {
    private static final String TAG = "TaskCheckNetworkAccess";

    private HJPushService pushService = null;

    private PushThreadPool scheduler = null;
    /**
     * Starts as plain TAG; a caller-supplied suffix turns it into, for example,
     * "TaskCheckNetworkAccess(boot)" for tempLogTag "boot", so log lines show who queued the
     * check.
     */
    private String logTag = TAG;

    public CheckNetworkAccessTask(PushThreadPool scheduler, HJPushService svc, String tempLogTag) {
        super(TAG, true, scheduler);

        this.scheduler = scheduler;

        this.pushService = svc;

        if (tempLogTag != null) {
            logTag = TAG + "(" + tempLogTag + ")";
        }
    }

    public String getTaskName() {
        return TAG;
    }

    @Override
    public void doWork() {
        // Wifi short-circuits the whole check, so no network probe, persistence or stop happens on
        // wifi.
        if (pushService.isWifiConnected()) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                    logTag + " wifi connected no need to check network");
            return;
        }

        NetworkAccessUtil.ENetworkAccess access = NetworkAccessUtil.getNetworkAccess(pushService);
        if (access == NetworkAccessUtil.ENetworkAccess.REJECT) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                    logTag + " can not access current network");

            PushAppManager.AppInfo appInfo = pushService.getAppInfoById(AppUtils
                    .getAppId(pushService.getApplicationContext()));
            // The merge is skipped when the app has no record yet or no earlier network-access
            // entry, so a first rejection is not stored here.
            if (appInfo != null && appInfo.getNetworkAccess() != null) {
                NetworkAccessUtil.ENetworkStatus status = NetworkAccessUtil
                        .getNetworkStatus(pushService);
                NetworkAccessUtil.NetworkAccessInfo netAccess = new NetworkAccessUtil.NetworkAccessInfo(
                        access, status);
                appInfo.mergeNetworkAccess(netAccess);
                // The merged AppInfo is written back into the service before saveAppManager, so
                // the saved state includes this rejection.
                pushService.setAppInfo(appInfo);
                pushService.saveAppManager();
            }

            // check whether service watcher exists or not
            if (AppUtils.isServiceRunning(pushService,
                    "com.yy.pushsvc.ServiceWatcher")) {
                // The list holds only this app's id and is what getReachableApps is asked about.
                ArrayList<Integer> accessed = new ArrayList<Integer>();
                accessed.add(AppUtils.getAppId(pushService));

                if (pushService.getAppManager()
                        .getReachableApps(accessed) != null) {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                            logTag + " stop service");

                    NetworkAccessUtil.onAccessRejected();

                    // Stopping runs as a separate task on the same scheduler, after
                    // onAccessRejected has been reported to NetworkAccessUtil.
                    new StopPushServiceTask(scheduler, pushService).submit();
                } else {
                    PushLog.getInstance().log(
                            PushLog.ELogLevel.INFO,
                            logTag
                                    + " all app can not access to current network");

                    pushService.scheduleRestart();
                }
            }
        } else {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                    logTag + " can access current network");
        }
    }

    /**
     * The service stopped because no app can reach the network: drop the network probing state.
     */
    public static void onServiceStopped() {
        NetworkAccessUtil.cleanup();
    }
}
