/*
 * Applies each remote watcher call to the shared ServiceWatcher. It registers, binds, unbinds and
 * removes apps in the watcher's PushAppManager, can replace that manager outright, and stores the
 * push service package name, app key, extra token and native watcher pid. Static ServiceWatcher
 * flags set here decide whether the push service gets restarted.
 */
package com.yy.pushsvc;

import android.os.RemoteException;

import com.yy.pushsvc.PushAppManager.AppInfo;
import com.yy.pushsvc.util.PushLog;

class WatcherStub extends ISvcWatcher.SvcWatcherStub {
	final ServiceWatcher watcher;

	WatcherStub(ServiceWatcher watcher) {
		this.watcher = watcher;
	}

	// 取消注册
	@Override
	public void appUnregistered(int appId) throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.appUnregistered appKey =" + appId);
		// Removes the app from the current manager, the one sendPushAppManager last installed.
		watcher.pushAppManager.removeApp(appId);
	}

	// 注册
	@Override
	public void appRegistered(byte[] appInfo) throws RemoteException {
		// appInfo holds a marshalled AppInfo. Unmarshalling builds a new instance, which addApp
		// stores.
		AppInfo appInstance = new AppInfo();
		appInstance.unmarshall(appInfo);
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"ServiceWatcher.appRegistered appKey="
						+ appInstance.getAppKey() + ", pkgName="
						+ appInstance.getPkgName());

		watcher.pushAppManager.addApp(appInstance);
	}

	// 反绑定
	@Override
	public void accountUnbind(int appId, String wrappedAppId)
			throws RemoteException {
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"ServiceWatcher.accountUnbind appKey=" + appId + ", account="
						+ wrappedAppId);
		AppInfo appInstance = watcher.pushAppManager.getApp(appId);
		// Unknown app IDs are ignored. A known app stays registered and is only marked as unbound.
		if (appInstance != null) {
			appInstance.setBinded(false);
		}
	}

	// 绑定
	@Override
	public void accountBind(byte[] appInfo) throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "ServiceWatcher.accountBind");
		AppInfo appInstance = new AppInfo();
		appInstance.unmarshall(appInfo);
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"ServiceWatcher.accountBind appKey="
						+ appInstance.getAppKey() + ", pkgName="
						+ appInstance.getPkgName());
		// Binding stores the decoded AppInfo the same way registration does.
		watcher.pushAppManager.addApp(appInstance);
	}

	// 设置发现进程的包名
	@Override
	public void setPushServicePackageName(String name) throws RemoteException {
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"ServiceWatcher.setPushServicePackageName packageName="
						+ name);

		// A null name is ignored, so the last known package name is kept.
		if (name != null) {
			watcher.svcPkgName = name;
		}
	}

	@Override
	public void stopWatcher() throws RemoteException {
		PushLog.getInstance()
				.log(PushLog.ELogLevel.INFO, "ServiceWatcher.stopWatcher");
		watcher.stopSelf();
	}

	@Override
	public void sendPushAppManager(byte[] apmBody) throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.sendPushAppManager");
		PushAppManager newAPM = new PushAppManager();
		// The received bytes replace the whole app manager. The new one is logged after decoding
		// and again once installed on the watcher.
		newAPM.unmarshall(apmBody);
		newAPM.logAllApps();
		watcher.setPushAppManager(newAPM);
		watcher.pushAppManager.logAllApps();
	}

	@Override
	public void setPushServiceAppKey(int appKey) throws RemoteException {
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"ServiceWatcher.setPushServiceAppKey appKey ="
						+ appKey);
		watcher.appKey = appKey;
	}

	@Override
	public void doNotRestartPushService() throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.doNotRestartPushService");
		// This flag is static, so it affects every watcher instance. RestartRunnable skips
		// restarts while it is false, and bindPushService sets it back to true.
		ServiceWatcher.restartService = false;
	}

	@Override
	public void setPushServiceExtra(String token) throws RemoteException {
		watcher.token = token;
	}

	@Override
	public void bindPushService(String name) throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.bindPushService pkg name=" + name);

		if (name != null) {
			// Turns restarts back on and records the package before binding, so a later disconnect
			// can restart that package.
			ServiceWatcher.restartService = true;
			watcher.svcPkgName = name;
			watcher.bindPushService(name);
		}
	}

	@Override
	public void startNewPushService() throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.startNewPushService");
		// Only sets the static appKeyMatched flag to true.
		ServiceWatcher.appKeyMatched = true;
	}

	@Override
	public void setPushAppInfo(byte[] appInfo) throws RemoteException {
		// Refreshes an app's stored info, including its network access, by adding the decoded
		// AppInfo again.
		AppInfo appInstance = new AppInfo();
		appInstance.unmarshall(appInfo);
		PushLog.getInstance().log(
				PushLog.ELogLevel.INFO,
				"ServiceWatcher.setPushAppInfo appKey="
						+ appInstance.getAppKey() + ", pkgName="
						+ appInstance.getPkgName() + ", net access="
						+ appInstance.getNetworkAccess().toString());
		// 更新数据
		watcher.pushAppManager.addApp(appInstance);
	}

	@Override
	public byte[] getAppManager() throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher.getAppManager");
		// Returns the marshalled manager, the same byte form that sendPushAppManager decodes.
		return watcher.pushAppManager.marshall();
	}

    @Override
    public void setJNIWatcherPid(int pid) throws RemoteException {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                "ServiceWatcher.setJNIWatcherPid pid=" + pid);
        // Zero and negative pids are ignored, so any earlier valid pid is kept.
        if (pid > 0) {
            watcher.jniWatcherPid = pid;
        }
    }
}
