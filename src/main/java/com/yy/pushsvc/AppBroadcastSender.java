/*
 * Sends an Intent to one registered app. It looks up the app's package name in the PushAppManager
 * and limits the broadcast to that package before the ServiceWatcher sends it. setAppManager must
 * be called before any send, because the lookup reads appManager directly.
 */
package com.yy.pushsvc;

import android.content.Intent;

import com.yy.pushsvc.PushAppManager.AppInfo;
import com.yy.pushsvc.util.PushLog;

public class AppBroadcastSender {
	private static String TAG = "Wathcer2PushMsgSender";
	private ServiceWatcher watcher = null;
	private PushAppManager appManager = null;

	public AppBroadcastSender(ServiceWatcher watcher) {
		this.watcher = watcher;
	}

	public void setAppManager(PushAppManager apppsh) {
		appManager = apppsh;
	}

	// 构造一个本地广播 Intent
	private Intent newLocalBroadcastIntent() {
		// Receivers must filter on this action string to get these broadcasts.
		Intent result = new Intent("WatcherLocalBroadcast"); //$NON-NLS-1$
		return result;
	}

	/**
	 * Returns true only when the app is known and has a package name. Setting the package makes
	 * the broadcast explicit, so only that app's receivers get it. In every other case nothing is
	 * sent, the reason is logged and false is returned.
	 */
	private boolean sendBroadcastToApp(int appID, Intent intent) {
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"Wathcer2PushMsgSender.sendBroadcastToApp enter appID="
						+ appID);
		AppInfo appInfo = appManager.getApp(appID);
		if (appInfo != null && appInfo.getPkgName() != null) {
			intent.setPackage(appInfo.getPkgName());
			watcher.sendBroadcast(intent);
			PushLog.getInstance().log(
					PushLog.ELogLevel.INFO,
					"Wathcer2PushMsgSender.sendBroadcastToApp appID=" + appID
							+ ", packageName=" + appInfo.getPkgName());
			return true;
		}

		if (appInfo == null) {
			PushLog.getInstance()
					.log(PushLog.ELogLevel.INFO,
							"Wathcer2PushMsgSender.sendBroadcastToApp appInfo == null");
		} else {
			if (appInfo.getPkgName() == null) {
				PushLog.getInstance()
						.log(PushLog.ELogLevel.INFO,
								"Wathcer2PushMsgSender.sendBroadcastToApp appInfo.mPackageName == null");
			}
		}
		return false;
	}
}
