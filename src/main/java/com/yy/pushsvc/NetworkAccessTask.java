/*
 * Queries this device's network access state and broadcasts it as a GetNetworkAccessRes reply to
 * the given app's push service in the target package. It then decides whether this process keeps
 * running. The process stays alive only when the caller is this same package and the watcher has
 * normalStarted set. In every other case the network helper is cleaned up and the process exits.
 */
package com.yy.pushsvc;

import android.content.Intent;

import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.NetworkAccessUtil.NetworkAccess;
import com.yy.pushsvc.util.PushLog;

class NetworkAccessTask implements Runnable {
	final ServiceWatcher watcher;
	final int appId;
	final String targetPackage;
	final String callerPackage;

	NetworkAccessTask(ServiceWatcher watcher, int appID,
			final String targetPackage, final String callerPackage) {
		this.watcher = watcher;
		this.appId = appID;
		this.targetPackage = targetPackage;
		this.callerPackage = callerPackage;
	}

	@Override
	public void run() {
		NetworkAccess networkAccess = new NetworkAccess(
				NetworkAccessUtil.queryNetworkAccess(watcher
						.getApplicationContext()));

		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"ServiceWatcher.onCheckNetworkAccess appID="
						+ AppUtils.getAppId(watcher
								.getApplicationContext())
						+ ", net access=" + networkAccess.toString());

		// The action is derived from the appId field, while the AppID extra reports this app's own
		// ID, so the two values can differ.
		Intent intent = new Intent(
				DeviceInfo.getHJPushServiceName(appId));
		intent.putExtra("IntentType", "GetNetworkAccessRes");
		intent.putExtra("AppID", AppUtils.getAppId(watcher
				.getApplicationContext()));
		intent.putExtra("AppPackageName", watcher
				.getApplicationContext().getPackageName());
		intent.putExtra("NetworkAccess", networkAccess.marshall());
		// Limiting the broadcast to targetPackage keeps the reply from reaching other packages
		// that listen for the same action.
		intent.setPackage(targetPackage);
		watcher.sendBroadcast(intent);

		// A null callerPackage fails this test and so takes the exit branch.
		if (callerPackage != null
				&& callerPackage.equals(watcher
						.getApplicationContext().getPackageName())
				&& watcher.normalStarted) {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO,
					"ServiceWatcher.onCheckNetworkAccess should not exit, pkg name="
							+ callerPackage);
		} else {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO,
					"ServiceWatcher.onCheckNetworkAccess should exit, pkg name="
							+ callerPackage);
			// Cleanup has to run before System.exit, because no code after the exit call runs.
			NetworkAccessUtil.cleanup();
			System.exit(0);
		}
	}
}
