/*
 * Connection callback for the watcher service. On connect it records the binder and package on
 * HJPushService and pushes this service's package name, app key, token and app manager to the
 * watcher. It then pulls the watcher's app manager back and applies it locally. On disconnect it
 * clears the binder and, when the conditions below hold, restarts the watcher, falling back to a
 * WatcherCheckTask thread.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;

class WatcherConnection implements ServiceConnection {
	final HJPushService service;

	WatcherConnection(HJPushService hjPushService) {
		super();
		service = hjPushService;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {

		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService.mConn2Watcher.onServiceConnected "
				+ name.flattenToString());

		service.watcherBinder = ISvcWatcher.SvcWatcherStub.asInterface(binder);
		service.watcherBound = true;
		service.watcherStarted = false;
		service.watcherPackageName = name.getPackageName();

		// The calls run in order, and the first RemoteException skips all later ones, including
		// the pull of the watcher's app manager.
		try {
			service.watcherBinder.setPushServicePackageName(service.appContext.getPackageName());
			service.watcherBinder.setPushServiceAppKey(AppUtils.getAppKey(service.appContext));
			service.watcherBinder.setPushServiceExtra(service.token);
			service.appManager.logAllApps();
			service.watcherBinder.sendPushAppManager(service.appManager.marshall());
			service.watcherBinder.bindPushService(service.appContext.getPackageName());
			service.watcherBinder.setJNIWatcherPid(service.jniWatcherPid);

			byte[] payload;
			payload = service.watcherBinder.getAppManager();

			if (payload != null) {
				service.appManager.unmarshall(payload);
				service.setAppManager(service.appManager);
				service.appManager.logAllApps();
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		service.watcherBound = false;
		service.watcherBinder = null;
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"HJPushService.mConn2Watcher.onServiceDisconnected "
						+ name.flattenToString()
						+ " mIStopWatcher="
						+ service.watcherStarted
						+ ", mWatcherPackageName="
						+ service.watcherPackageName
						+ ", package exist="
						+ AppUtils.isPackageExist(service.appContext, service.watcherPackageName)
						+ ", mWatcherAppKey=" + service.watcherAppKey);

		// A restart is attempted only while watcherStarted is false, the watcher package is still
		// installed, and its app key is not -1.
		if (!service.watcherStarted && service.watcherPackageName != null
				&& AppUtils.isPackageExist(service.appContext, service.watcherPackageName)
				&& service.watcherAppKey != -1) {

			if (!service.startAndBindWatcher(service.watcherAppKey)) {

				// The task gets its own copy of the package name, because the field is set to null
				// right after this block.
				Runnable connectWatcherRunnable = new WatcherCheckTask(
						WatcherConnection.this, service.watcherStarted,
						service.watcherPackageName, service.watcherAppKey);

				new Thread(connectWatcherRunnable).start();
			}
		}

		service.watcherPackageName = null;
	}
}
