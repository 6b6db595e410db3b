/*
 * Handles system package-removal broadcasts. It drops every registered app of the removed package
 * from the watcher's app manager. If the removed package is the one hosting the push service, it
 * starts a new push service.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;

class PackageRemovedReceiver extends BroadcastReceiver {
	final ServiceWatcher watcher;

	PackageRemovedReceiver(ServiceWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.mSysReceiver.onReceive");

		String action = intent.getAction();
		// Updates that replace a package set EXTRA_REPLACING, so only true removals are handled
		// here.
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			String removedPackageName = intent.getDataString();
			if (removedPackageName != null
					&& removedPackageName.startsWith("package:")) {
				// The data string has the form package:a.b, and removing the 8 characters of
				// "package:" leaves the bare name a.b.
				removedPackageName = removedPackageName.substring(8);
			}

			watcher.pushAppManager.removeAppsByPackage(removedPackageName);
			PushLog.getInstance().log(
					PushLog.ELogLevel.INFO,
					"ServiceWatcher.mSysReceiver.onReceive removedPackageName="
							+ removedPackageName);

			// A null svcPkgName means no service package is known yet, so no restart is attempted.
			if (removedPackageName != null
					&& watcher.svcPkgName != null
					&& removedPackageName.equals(watcher.svcPkgName)) {
				watcher.startNewPushService();
			}
		}
	}
}
