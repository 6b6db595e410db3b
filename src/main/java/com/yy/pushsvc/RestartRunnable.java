/*
 * Background retry loop that restarts the push service after its connection drops. It makes up to
 * five attempts, sleeping 20, 40, 60, 80 and then 100 ms before each one. It stops at the first
 * successful restart.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.AppUtils;

class RestartRunnable implements Runnable {
	final PushServiceWatchConnection watcherHolder;

	final String packageName;

	final int appKey;

	RestartRunnable(PushServiceWatchConnection watcherHolder,
			final String packageName, final int appKey) {
		this.watcherHolder = watcherHolder;
		this.packageName = packageName;
		this.appKey = appKey;
	}

	@Override
	public void run() {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.mConn2PushService.onServiceDisconnected thread start");

		// up to 5 attempts, each one waiting a little longer before it starts
		for (int i = 1; i <= 5; i++) {
			try {
				Thread.sleep(20 * i);

				// The attempt does nothing when restarts are turned off, no package name is known,
				// or appKey is still -1. The loop still sleeps and counts the attempt.
				if (ServiceWatcher.restartService && packageName != null && appKey != -1) {
					if (AppUtils.isPackageInstalled(watcherHolder.watcher
							.getApplicationContext(), packageName)) {

						if (AppUtils.isServiceAvailable(watcherHolder.watcher
								.getApplicationContext(), HJPushService.class
								.getName())) {
							// A failed restart moves on to the next, longer wait. A successful one
							// ends the thread.
							if (!watcherHolder.watcher.restartPushService()) {
								PushLog.getInstance().log(
										PushLog.ELogLevel.INFO,
										"ServiceWatcher.mConn2PushService.onServiceDisconnected thread start");
								continue;
							}
							return;
						}
					}
				}
			} catch (InterruptedException e) {
				// An interrupted sleep is only printed, and the loop goes on to the next attempt.
				e.printStackTrace();
			}
		}
	}
}
