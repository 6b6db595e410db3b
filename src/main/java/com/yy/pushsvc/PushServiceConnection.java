package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

class PushServiceConnection implements ServiceConnection {

	final PushMgr pushMgr;

	PushServiceConnection(PushMgr pushMgr) {
		this.pushMgr = pushMgr;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the service object we can use to
		// interact with the service. We are communicating with our
		// service through an IDL interface, so get a client-side
		// representation of that from the raw service object.

		pushMgr.setRemoteService(IPushSvc.PushSvcStub.asInterface(service));
		// Marked bound before the relation and app data are set, so other readers can see bound as
		// true while relation still holds its old value.
		pushMgr.bound = true;
		PushLog.inst().log(ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected remote service connected");

		// Working out the relation decides whether app data is pushed and how the service is
		// treated later.
		if (pushMgr.isServiceProcess()) {
			pushMgr.relation = PushMgr.ERelationWithService.I_AM_SERVICE;
			PushLog.inst().log(ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected i am service");
		} else {
			// 调用service端的方法
			if (pushMgr.appManager != null) {
				PushLog.inst().log(ELogLevel.INFO, "PushMgr.onServiceConnected");
				// prepare must run before encode so that the encoded bytes match the current app
				// manager state.
				pushMgr.appManager.beginMarshall();
				byte[] bs = pushMgr.appManager.marshall();
				pushMgr.setAppData(bs);
			} else {
				PushLog.inst().log(ELogLevel.INFO, "PushMgr.onServiceConnected no appMgr fuck!!!!");
			}

			String appPkgName = pushMgr.context.getPackageName();
			// The service is counted as started by this app only when its package name equals our
			// own; otherwise we only bound to another app's service.
			String appCls = AppUtils.getServicePackageName(pushMgr.context, HJPushService.class.getName());
			// The returned class name is discarded.
			AppUtils.getServiceClassName(pushMgr.context, HJPushService.class.getName());
			if (appPkgName.compareTo(appCls) == 0) {
				pushMgr.relation = PushMgr.ERelationWithService.I_START_SERVICE;
				PushLog.inst().log(ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected i start service");
			} else {
				pushMgr.relation = PushMgr.ERelationWithService.I_BIND_SERVICE;
				PushLog.inst().log(ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected i bind service");
			}
		}

		int deviceFlag = DeviceInfo.getDeviceFlag();
		// In test mode the device flag is read through the application context in place of
		// DeviceInfo.
		if (PushEnvironment.isTestMode()) {
			Context c = pushMgr.context.getApplicationContext();
			deviceFlag = AppUtils.getDeviceFlag(c);
		}
		// Authentication runs on every connect, and also on reconnect after a crash, because reset
		// clears the earlier state.
		PushMgr.getInstance().authenticateApp(pushMgr.getAppKey(), pushMgr.ticket, pushMgr.context.getApplicationContext().getPackageName(), deviceFlag, true);
		pushMgr.pushAppReceivers();
		try {
			// Both calls cross the process boundary and can throw RemoteException if the service
			// dies between them.
			PushLog.inst().log(ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected service packageName=" + pushMgr.remoteService.getVersion() + ", className=" + pushMgr.getRemoteService().getDeviceId());
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.

		PushLog.inst().log(ELogLevel.INFO, "ServiceConnection.onServiceDisconnected remote service disconnected");
		// Clears the binding so that the next onServiceConnected can rebuild the relation and
		// authenticate again.
		pushMgr.reset();
	}

}
