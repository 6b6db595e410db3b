/*
 * Reacts to an app being uninstalled by undoing its push state. For a bound app it reports the
 * account to the server and unbinds it. It then deregisters a registered app and removes the
 * package's entries from the app manager and the database. If the removed package was the watcher,
 * it restarts watcher setup. Removals that are part of a reinstall or update, flagged by
 * EXTRA_REPLACING, are ignored.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushAppManager.AppInfo;
import com.yy.pushsvc.protocol.ClientInfoRequest;
import com.yy.pushsvc.util.PushLog;

class SysPackageReceiver extends BroadcastReceiver {
	final HJPushService service;

	SysPackageReceiver(HJPushService imPushSvcService) {
		super();
		service = imPushSvcService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService.mSysReceiver.onReceive");

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			String removedPackageName = intent.getDataString();

			PushLog.getInstance()
					.log(PushLog.ELogLevel.INFO,
							"HJPushService.mSysReceiver.onReceive removedPackageName="
									+ removedPackageName);

			// Intent data arrives as package:<name>; the scheme is stripped so the name matches
			// the stored package names.
			if (removedPackageName != null
					&& removedPackageName.startsWith("package:")) {
				removedPackageName = removedPackageName
						.substring("package:"
								.length());
			}

			AppInfo removedAppInfo = service.appManager
					.getAppByPackage(removedPackageName);

			if (removedAppInfo != null && removedAppInfo.isBinded()
					&& removedAppInfo.getAppKey() != -1
					&& removedAppInfo.getAccountName() != null) {

				// The request carries the app key in count, the secondary token as payload, and
				// the account name and extra data.
				ClientInfoRequest clientInfoRequest = new ClientInfoRequest();
				clientInfoRequest.count = removedAppInfo.getAppKey();
				clientInfoRequest.payload = PushConfig.getInstance()
						.getSecondaryToken();
				clientInfoRequest.name = removedAppInfo.getAccountName();
				clientInfoRequest.extra = removedAppInfo.getExtraData();

				service.sendEventToServiceOnMainThread(clientInfoRequest.getUri(),
						clientInfoRequest);
			}

			if (removedAppInfo != null && removedAppInfo.isBinded()
					&& removedAppInfo.getAppKey() != -1
					&& removedAppInfo.getAccountName() != null) {

				service.doAccountUnbind(removedAppInfo.getAppKey(),
						removedAppInfo.getAccountName(),
						removedAppInfo.getExtraData());
			}

			if (removedAppInfo != null && removedAppInfo.isRegistered()
					&& removedAppInfo.getAppKey() != -1) {

				service.doAppDeregister(removedAppInfo.getAppKey());
			}

			// The key is read again after the unbind and deregister steps; if no app matches, -1
			// is passed to removeAppInfoFromDB.
			AppInfo removedAppInfo2 = service.appManager
					.getAppByPackage(removedPackageName);

			int removedAppKey = removedAppInfo2 != null ? removedAppInfo2
					.getAppKey() : -1;

			service.appManager
					.removeAppsByPackage(removedPackageName);

			service.pushDb.removeAppInfoFromDB(removedAppKey);
			if (removedPackageName != null
					&& service.watcherPackageName != null) {
				// Losing the watcher package resets watcher state before initialization is
				// retried.
				if (removedPackageName
						.equals(service.watcherPackageName)) {
					service.resetWatcherState();
					service.doWatcherInitWithRetry();
				}
			}
		}
	}
}
