/*
 * Singleton entry point that starts the IM protocol layer once and then reports device, network
 * and foreground state to it. init is guarded by the shared IMModuleInitData init flag. It sets
 * paths and app info on IIMProtoMgr, makes IMHandlerMgr the watcher of its login, channel and
 * report parts, sends a system-info request and registers NetworkChangeReceiver for connectivity
 * broadcasts. Modules plug in through IManager, and their handlers are added to or removed from
 * that same IMHandlerMgr.
 */
package com.im.outlet;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.im.base.IIMProtoMgr;
import com.im.base.IMModuleInitData;
import com.im.base.IMSdkService;
import com.im.mobile.IMHandlerMgr;
import com.im.mobile.YYHandler;
import com.im.protocol.login.IMLoginRequest;
import com.dalremex.log.ImLogger;

import java.util.Iterator;
import java.util.List;

public class IMModule {

	private static IMModule mInstance = null;

	/**
	 * Created with the instance and registered on the context passed to init; it keeps this module
	 * as its outer reference.
	 */
	private BroadcastReceiver mReceiver = new NetworkChangeReceiver(this);

	public static synchronized IMModule getInstance() {
		if (mInstance == null)
			mInstance = new IMModule();
		return mInstance;
	}

	private IMModule() {
	}

	public String getLogFilePath() {
		return IMModuleInitData.getInstance().getLogFileDir();
	}

	/**
	 * 检测网络是否可用
	 */
	public Boolean isNetworkUsable() {
		Context ctx = IMModuleInitData.getInstance().getContext();
		// Before any context has been stored this returns false without touching the stored net
		// status.
		if (ctx == null) {
			return false;
		}

		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			IMModuleInitData.getInstance().setNetStatus(false);
			return false;
		}

		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info == null || info.getState() == null) {
			IMModuleInitData.getInstance().setNetStatus(false);
			return false;
		}

		// Only CONNECTED counts; every other state is stored and reported as unusable.
		if (info.getState() == NetworkInfo.State.CONNECTED) {
			IMModuleInitData.getInstance().setNetStatus(true);
			return true;
		} else {
			IMModuleInitData.getInstance().setNetStatus(false);
			return false;
		}
	}

	/**
	 * The body runs once, because the init flag is set only at the very end and later calls skip
	 * everything. A call that throws partway leaves the flag false, so the next call repeats every
	 * step. It is synchronized so two threads cannot both pass the flag check.
	 */
	public synchronized void init(Context ctx, byte[] appName, byte[] appVer,
			int verInt, String deviceID, int appKey, int msgRecvMode) {
		if (IMModuleInitData.getInstance().getInitStatus() == false) {
			ImLogger.c("ImModule",
					"AppName=%s AppId=%d, ImModule.init enter", new String(
							appName), (Integer) appKey);

			IMModuleInitData.getInstance().setAppKey(appKey);

			String dbFile = IMModuleInitData.getInstance().getDbFileDir();
			ImLogger.c("ImModule",
					"ImModule.init app data db path =%s", dbFile);
			// The same db path is also sent later as mAppDataPath in the system-info request.
			IIMProtoMgr.setDBPath(dbFile.getBytes());

			IMModuleInitData.getInstance().setSDKLogFlag(true);
			// The app name bytes are decoded with the platform default charset. For example,
			// "chat" gives a log dir of the external dir plus "/chat".
			String logFilePath = new String(appName);
			IMModuleInitData.getInstance().setLogFileDir(
					IMModuleInitData.getInstance().getSysExternalDir() + "/"
							+ logFilePath);

			// 启动IMSDK
			IIMProtoMgr.instance().start(ctx);

			// 设置app信息
			IIMProtoMgr.instance().setAppName(appName);
			IIMProtoMgr.instance().setAppVer(appVer);
			IIMProtoMgr.instance().setVerInt(verInt);

			// 设置消息watch
			IMHandlerMgr handlerFather = IMHandlerMgr.instance();
			// All three parts report to this one manager object, and registModule later adds
			// handlers to it.
			IIMProtoMgr.instance().getLogin().watch(handlerFather);
			IIMProtoMgr.instance().getChannel().watch(handlerFather);
			IIMProtoMgr.instance().getReport().watch(handlerFather);

			IIMProtoMgr.instance().createStatisticInstance(ctx,
					String.valueOf(appKey), "", "", new String(appVer));

			// 设置设备ID和应用Context
			IMModuleInitData.getInstance().setDeviceID(deviceID);
			IMModuleInitData.getInstance().setContext(ctx);

			// Get输入信息
			TelephonyManager tm = (TelephonyManager) IIMProtoMgr.instance()
					.getAppContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			IMLoginRequest.IMReqSetSystemInfo sysInfo = new IMLoginRequest.IMReqSetSystemInfo(
					(byte) 0,
					IMSdkService.getNetType(IIMProtoMgr.instance()
							.getAppContext()), appKey);

			// IMSI 移动用户识别码 国家、网络代码
			sysInfo.mcc = IIMProtoMgr.instance().getAppContext()
					.getResources().getConfiguration().mcc;
			sysInfo.mnc = IIMProtoMgr.instance().getAppContext()
					.getResources().getConfiguration().mnc;
			sysInfo.appname = IIMProtoMgr.instance().getAppName();
			sysInfo.appVer = IIMProtoMgr.instance().getAppVer();

			// Fields are assigned only for non-null values, so a null IMEI, model or release
			// leaves the request's own default in place.
			String imei = tm.getDeviceId();
			if (imei != null) {
				sysInfo.imei = imei;
			}

			String mphoneModel = Build.MODEL;
			if (mphoneModel != null) {
				sysInfo.mphoneModel = mphoneModel;
			}

			String mSystemVer = Build.VERSION.RELEASE;
			if (mSystemVer != null) {
				sysInfo.mSystemVer = mSystemVer;
			}

			sysInfo.mAppDataPath = dbFile;

			ImLogger.c("ImModule", "IMModule.init "
					+ " DeviceId(IMEI)= " + sysInfo.imei + " IMSI"
					+ " MCC (Mobile Country Code)= " + sysInfo.mcc + " IMSI"
					+ " MNC (Mobile Network Code)= " + sysInfo.mnc
					+ " phone model= " + sysInfo.mphoneModel
					+ " phone system ver=" + sysInfo.mSystemVer);
			sysInfo.mMsgRecvMode = msgRecvMode;
			IIMProtoMgr.instance().getLogin().sendRequest(sysInfo);

			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			// This line is reached only on the first successful pass, so the receiver is not added
			// to ctx twice.
			ctx.registerReceiver(mReceiver, filter);

			IMModuleInitData.getInstance().setInitStatus(true);
		}
	}

	public void registModule(IManager m) {
		addHandler(m.getHandler());
	}

	public void unregistModule(IManager m) {
		removeHandler(m.getHandler());
	}

	/**
	 * Finds the first process whose name equals the package name and answers from its importance
	 * alone. Only IMPORTANCE_FOREGROUND gives true, and finding no matching process also gives
	 * false.
	 */
	public Boolean isForeGround(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> apps = mActivityManager
				.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> it = apps.iterator();
		while (it.hasNext()) {
			RunningAppProcessInfo info = it.next();
			if (info.processName.equals(context.getPackageName())) {
				if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Stores b and notifies the login part only when getAppState() != b holds; true is sent as 0
	 * and false as 1.
	 */
	public void setAppState(Boolean b) {
		if (IMModuleInitData.getInstance().getAppState() != b) {
			IMModuleInitData.getInstance().setAppState(b);
			IMLoginRequest.IMReqAppState request = new IMLoginRequest.IMReqAppState(
					b ? 0 : 1);
			IIMProtoMgr.instance().getLogin().sendRequest(request);
		}
	}

	/**
	 * Logging reads the handler's class name, so the handler must be non-null.
	 */
	private void addHandler(YYHandler handler) {
		ImLogger.c("ImModule", "addHandler: %s", handler.getClass().getName());
		IMHandlerMgr.instance().add(handler);
	}

	private void removeHandler(YYHandler handler) {
		ImLogger.c("ImModule", "removeHandler: %s", handler.getClass()
				.getName());
		IMHandlerMgr.instance().remove(handler);
	}
}
