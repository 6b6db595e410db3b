/*
 * Binder-side implementation of the push service interface, forwarding each remote call into the
 * owning HJPushService and its app manager, database and watcher binder. Registration builds an
 * AppInfo, stores it in both the in-memory manager and the database, then asks the service to
 * register. stopService walks the reverse path, unbinding the account, deregistering, and removing
 * the app from both stores. Every method reads or changes fields of the shared service object
 * directly.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.yy.pushsvc.PushAppManager.AppInfo;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;

import java.util.List;

class PushServiceStub extends IPushSvc.PushSvcStub {

	final HJPushService service;

	PushServiceStub(HJPushService hjPushService) {
		super();
		service = hjPushService;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		try {
			// Runtime exceptions are logged with the transaction code and then rethrown, so the
			// binder framework still reports them to the caller.
			return super.onTransact(code, data, reply, flags);
		} catch (RuntimeException e) {
			Log.w("HJPushService", "IPushSvc.Stub.onTransact(code=" + code
					+ ", flags=" + flags + ") Unexpected remote exception="
					+ e.getMessage());
			throw e;
		}
	}

	@Override
	public int getStatus() throws RemoteException {
		return service.getVersion();
	}

	@Override
	public String getVersion() throws RemoteException {
		return AppUtils.getDeviceId(HJPushService.instance);
	}

	@Override
	public void msgReceived(long msgId) throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService.msgReceived.");
		// Records state 2 for the message in the push database; msgOpened records state 4.
		service.pushDb.addMsgState(msgId, 2L);
	}

	@Override
	public void msgOpened(long msgId) throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService.msgOpened.");
		service.pushDb.addMsgState(msgId, 4L);
	}

	@Override
	public void appBind(int appKey, String account, byte[] data)
			throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService.appBind");
		service.doAccountBind(appKey, account, data);
	}

	@Override
	public void appUnbind(int appKey, String account, byte[] data)
			throws RemoteException {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService.appUnbind");
		service.doAccountUnbind(appKey, account, data);
	}

	@Override
	public void register(int appKey, byte[] reg2PushSvc, String registerPkg,
			int version, boolean testFlag, 
			byte[] bytes, String appName, String title, String ticker)
			throws RemoteException {

		PushAppManager.AppInfo appInfo = service.appManager.getApp(appKey);

		// An app that is already registered keeps its stored AppInfo unchanged; only the register
		// request is sent again, with the new ticket.
		if (appInfo != null && appInfo.isRegistered()) {

			PushLog.getInstance()
					.log(PushLog.ELogLevel.INFO,
							"HJPushService IPushSvc.Stub.doAppAuthentication already registered appKey="
									+ appKey);
			service.doAppRegister(appKey, reg2PushSvc);
			return;
		}

		PushLog.getInstance()
				.log(PushLog.ELogLevel.INFO,
						"HJPushService IPushSvc.Stub.doAppAuthentication do register appKey="
								+ appKey);

		appInfo = new AppInfo();
		appInfo.setAppKey(appKey);
		appInfo.setRegTicket(reg2PushSvc);
		appInfo.setPkgName(registerPkg);
		appInfo.setVersion(version);
		// New entries start unregistered, and the enabled flag is taken from testFlag.
		appInfo.setRegistered(false);
		appInfo.setEnabled(testFlag);
		
		if (null != appName )
        {
		    appInfo.setLabel(appName);
        }
		
		// Title and note are set only when both are supplied; a title without a ticker is dropped.
		if (null != title && null != ticker)
		{
		    appInfo.setTitle(title);
		    appInfo.setNote(ticker);
		}
		
		if (null != bytes)
		{
		    NetworkAccessUtil.AccessConfig na = new NetworkAccessUtil.AccessConfig();
            na.unmarshall(bytes);
            appInfo.setNetworkAccess(na);
		}

		// The manager is updated first. The database row is then updated if one exists for appKey,
		// or inserted otherwise, and only after that is registration requested.
		service.appManager.addApp(appInfo);

		if (service.pushDb.getAppInfoFromDB(appKey) != null) {
			service.pushDb.updateAppInfoInDB(appInfo);
		} else {
			service.pushDb.insertAppInfoIntoDB(appInfo);
		}

		service.doAppRegister(appKey, reg2PushSvc);
	}

	@Override
	public void setAppMgr(byte[] appMgrTokens) throws RemoteException {

		// Replaces the service's app manager with the one decoded from the caller's bytes and
		// saves it to the database.
		PushAppManager appMgr = new PushAppManager();
		appMgr.unmarshall(appMgrTokens);
		service.setAppManager(appMgr);
		service.pushDb.saveAppMgrToDB(appMgr);

		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService.setAppMgr in PushService setAppMgr");

		appMgr.logAllApps();
	}

	@Override
	public String getDeviceId() throws RemoteException {
		return AppUtils.getDeviceId(HJPushService.instance);
	}

	@Override
	public void stopService(int appKey) throws RemoteException {

		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"HJPushService IPushSvc.Stub.stopService appKey=" + appKey);

		if (service.appManager != null) {
			AppInfo appInfo = service.appManager.getApp(appKey);

			if (appInfo != null) {

				// Cleanup happens only for a registered app, and only while the watcher binder is
				// connected; otherwise the app stays in the manager and the database.
				if (appInfo.isRegistered()) {

					if (service.watcherBinder != null) {

						if (appInfo.isBinded()) {
							// Goes through this stub's appUnbind, which logs and calls
							// doAccountUnbind, before telling the watcher about the unbind.
							appUnbind(appInfo.getAppKey(),
									appInfo.getAccountName(),
									appInfo.getExtraData());
							service.watcherBinder.accountUnbind(
									appInfo.getAppKey(),
									appInfo.getAccountName());
						}

						if (appInfo.isRegistered()) {
							service.doAppDeregister(appInfo
									.getAppKey());
							service.watcherBinder.appUnregistered(appInfo
									.getAppKey());
						}

						service.watcherBinder.appUnregistered(appInfo.getAppKey());
						service.pushDb.removeAppInfoFromDB(appInfo
								.getAppKey());
						service.appManager.removeApp(appInfo.getAppKey());
					}

					// The hosting service stops itself only when the stopped app key is its own,
					// and this check runs even without a watcher binder.
					if (AppUtils.getAppKey(service.appContext) == appKey) {
						service.doStopService();
					}
				} else {
					PushLog.getInstance().log(PushLog.ELogLevel.WARN,
							"IPushSvc.Stub.stopService app not registered");
				}
			} else {
				PushLog.getInstance()
						.log(PushLog.ELogLevel.WARN,
								"HJPushService IPushSvc.Stub.stopService appInfo="
										+ appInfo + ", my app key="
										+ AppUtils.getAppKey(service.appContext)
										+ ", app's app key=" + appKey);
			}
		} else {
			PushLog.getInstance().log(PushLog.ELogLevel.WARN,
					"HJPushService IPushSvc.Stub.stopService no app mgr");
		}
	}

	@Override
	public void reset() throws RemoteException {

		// Always throws a NullPointerException
		new String((byte[]) null);
	}

	@Override
	public String getToken() throws RemoteException {

		return service.token;
	}

	@Override
	public void setComponents(int appkey,
			List<ComponentName> componentNames) throws RemoteException {
		
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService setReceivers appkey=" + appkey +
				", receivers.size=" + (componentNames == null ? 0 : componentNames.size()));
		
		// A null or empty list returns before any lookup, so it never clears receivers that are
		// already set.
		if (null == componentNames || 0 == componentNames.size())
		{
			return;
		}

		if (service.appManager != null) {
			
			AppInfo appInfo = service.appManager.getApp(appkey);
			
			if (appInfo != null) {
				
				String receiverStr = "";
				for (ComponentName component: componentNames)
				{
					receiverStr += component.toString() + " ";
				}
				
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService setReceivers receivers: " + receiverStr);

				// The receivers are stored only on the in-memory AppInfo; nothing here writes them
				// to the push database.
				appInfo.setComponents(componentNames);
			}
			else
			{
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService setReceivers no app info");
			}
		}
		else
		{
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HJPushService setReceivers no app manager");
		}
	}
}
