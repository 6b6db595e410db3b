/*
 * Connects an app process to HJPushService, a push service running in its own process, and
 * forwards calls to that service through the IPushSvc binder kept in remoteService. init reads the
 * app's manifest metadata (appKey, HJRegisterTicket) and decides how this process relates to the
 * service. In the main process it starts and/or binds the service and registers the dynamic
 * receiver; elsewhere it only records I_AM_SERVICE. Every method that touches context needs
 * setContext, init or initOnce to have run first. Calls forwarded to the service do nothing, or
 * only log, while no binder is held; remoteService is read and written under remoteServiceLock.
 */
package com.yy.pushsvc;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import com.yy.pushsvc.receiver.AppDynamicReceiver;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.CommonUtil;
import com.yy.pushsvc.util.LogDirHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息管理
 * 
 */
public class PushMgr {
	private static final String TAG = "PushMgr";
	/**
	 * How the current process relates to the push service; written by init and handleService and
	 * put back to UNKNOWN by reset.
	 */
	static public enum ERelationWithService
	{
		I_AM_SERVICE,
		I_BIND_SERVICE,
		I_START_SERVICE,
		I_AM_APP,
		UNKNOWN
	}

	private static PushMgr instance = null;
	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	static public PushMgr getInstance()
	{
		if(instance==null)
		{
			instance = new PushMgr();
		}
		return instance;
	}
	
	/**
	 * Read from the "appKey" manifest metadata by getAppKey; 0 when absent, and startRemoteService
	 * adds the AppID extra only when it is nonzero.
	 */
	private int appId = 0;
	public long initTime = 0;
	private String token = null;
	private AppDynamicReceiver dynamicReceiver = new AppDynamicReceiver();
	/**
	 * Register ticket, either as given or unhexed by init, or replaced directly through setTicket.
	 */
	byte[] ticket = null;
	private String channel = null;
	private String authKey = null;
	private String authName = null;
	private String pushTag = null;
	/**
	 * Components gathered by addAppReceiver and sent in one call by pushAppReceivers; each add
	 * appends, so the same name added twice is kept twice.
	 */
	private ArrayList<ComponentName> appReceivers = new ArrayList<ComponentName>();
	
	/**
	 * When non-null, its marshalled form travels in the start intent, so it must be set before the
	 * service is started to reach it.
	 */
	PushAppManager appManager = null;
	
	ERelationWithService relation = ERelationWithService.UNKNOWN;
	/**
	 * Gate for init and initOnce; only reset clears it, which lets init run its whole sequence
	 * again.
	 */
	private boolean initialized = false;
	/**
	 * Monitor for setRemoteService, getRemoteService and clearRemoteService.
	 */
	private String remoteServiceLock = "RemoteServiceLock";
	IPushSvc remoteService = null;   //向push service发送指令，主要调用远程服务RemoteService服务
	private String logDir = null;
	/**
	 * The same connection object is passed to bindService and to unbindService, so an unbind
	 * matches the earlier bind.
	 */
	private ServiceConnection serviceConnection = new PushServiceConnection(this);
	Context context = null;
	/**
	 * When false, handleService runs the start/bind decision again; reset and unbindRemoteService
	 * clear it.
	 */
	boolean bound = false;

	public ERelationWithService getRelation()
	{
		return relation;
	}
	
	public void setContext(Context ctx)
	{
		context = ctx;
	}
	
	/**
	 * True only when a running process has this pid and a process name equal to the package name,
	 * that is, the app's main process. Example: a process named "pkg:push" with a matching pid
	 * fails the name test, so the method logs and returns false.
	 */
	private boolean shouldInit(Context context) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.shouldInit not has same myPid="+myPid+", processName="+mainProcessName);
		return false;
	}

	/**
	 * Reads the appKey and starts the service, but does not bind, set relation or register
	 * receivers; because it sets initialized, a later init call is skipped completely.
	 */
	public void initOnce(Context context)
	{
		if(initialized == false)
		{
			this.context = context;
			appId = getAppKey();
			startRemoteService(appId);//用来开启push service
			initialized = true;
		}
	}
	
	/**
	 * Replaces logdir.txt under the external storage folder with the given path and passes the
	 * path to LogDirHelper; a null argument does nothing, and any failure is logged and swallowed.
	 */
	public void writeLogDir(String logDir)
	{
		if(logDir!=null)
		{
			try{
				String rootDir = Environment.getExternalStorageDirectory()+File.separator+"com.yy.pushsvc";
				File dir = new File(rootDir);
				if(!dir.exists()){
					dir.mkdirs();
				}
				File file = new File(rootDir+File.separator+"logdir.txt");
				if(file.exists())
				{
					file.delete();
				}
				file.createNewFile();
				FileWriter w = new FileWriter(file);
				w.write(logDir);
				w.close();

				LogDirHelper.getInstance().setLogDir(logDir);
			}catch(Exception e){
				Log.e("PushLog", e.getMessage());
			}
		}
	}
	/**
	 * reset surrounding push message members, to let next normal push start as usual.
	 */
	public void reset()
	{
		// Clears only local state; it does not unbind, so a live binding stays registered with the
		// system.
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.reset");
		initialized = false;
		bound = false;
		clearRemoteService();
		relation = ERelationWithService.UNKNOWN;
	}
	
	public void initDefault(Context ctx)
	{
		init(ctx, null);
	}
	
	public void init(Context c, byte[] t)
	{
		if(initialized == false)
		{
			context = c;
			appId = getAppKey();
			// The file helper and PushLog are set up before any further logging in this method.
			PushFileHelper.getInstance().init(context);
			PushLog.getInstance().init(context);
			PushLog.getInstance().setProcessTag("App");
			
			PushEnvironment.loadConfig();
			
			// An explicit ticket wins; with null, the HJRegisterTicket metadata is used. A value
			// longer than 40 bytes goes through CommonUtil.unhex; e.g. 64 bytes are unhexed, while
			// 32 bytes are stored as given.
			byte[] tiket = t;
			if(t==null) {
				tiket = getRegisterTicket();
			}
			if(tiket!=null && tiket.length>40)
			{
				byte[] unhex = CommonUtil.unhex(tiket);
				this.ticket = unhex;
			}else{
				this.ticket = tiket;
			}

			// Static receivers for the receiver action are looked up only to log them; nothing is
			// stored, and lookup errors are logged and ignored.
			try {
				PackageManager pm = context.getPackageManager();
				Intent intent = new Intent(DeviceInfo.getReceiverAction(AppUtils.getAppKey(context.getApplicationContext())));
				List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
				if(receivers!=null && receivers.size()>0) {
					for(ResolveInfo ri : receivers) {
						ComponentName v = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
						PushLog.getInstance().log(ELogLevel.INFO,"PushService.onCreate get static receiver: " + (v!=null?v.toString():"null"));
					}
				}else{
					PushLog.getInstance().log(ELogLevel.INFO,"PushService.onCreate get no static receiver");
				}
			} catch (Exception e) {
				PushLog.getInstance().log(ELogLevel.INFO,"PushService.onCreate get static receiver has error: " + CommonUtil.exceptionToString(e));
			}
			if(isServiceProcess())//当前运行的是否为远程服务进程
			{
				PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.init in service process");
				relation = ERelationWithService.I_AM_SERVICE;   //本身就是远程服务
			}else{
				// A process that is neither the service process nor the main process is still
				// marked I_AM_SERVICE, and it starts nothing.
				if(shouldInit(context))
				{
					// If the service already runs, the relation depends on which package hosts it,
					// and passing null lets bindRemoteService look that package up.
					if(AppUtils.isServiceStarted(context, HJPushService.class.getName()))
					{
						PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.init to bind service");
						if(AppUtils.getServicePackageName(context, HJPushService.class.getName()).equals(context.getPackageName()))
						{
							relation = ERelationWithService.I_START_SERVICE;//远程服务由本应用开启
						}else{
							relation = ERelationWithService.I_BIND_SERVICE; //远程服务是其它应用开启的，绑定过来
						}
						bindRemoteService(null);  //请求绑定远程服务，这里是由谁（哪个包名的应用）开启的远程服务
					}else{
						PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.init to start and bind service");
						// Otherwise the service is started in this package first, because
						// bindRemoteService binds with flags 0, which does not create a service
						// that is not running.
						relation = ERelationWithService.I_START_SERVICE;//远程服务由本应用开启
						startRemoteService(appId);//开启远程服务
						bindRemoteService(context.getPackageName());//使用本应用来绑定远程服务
					}
			
					// Both actions go to the same receiver; this happens only in the main-process
					// branch.
					IntentFilter filter = new IntentFilter(DeviceInfo.getDynamicReceiverAction(AppUtils.getAppKey(context)));
					IntentFilter appChangeFilter = new IntentFilter("PushLocalBroadcast");
					context.registerReceiver(dynamicReceiver, filter);
					context.registerReceiver(dynamicReceiver, appChangeFilter);
				}else{
					PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.init in service process");
					relation = ERelationWithService.I_AM_SERVICE;
				}
			}
			
			// Set on every branch, so later init calls do nothing until reset.
			initialized = true;
		}
	}
	
	/**
	 * Repeats init's start/bind decision when there is no binding or no binder; unlike init, it
	 * skips the shouldInit check and registers no receivers.
	 */
	public void handleService()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.handleService start");
		if(bound == false || getRemoteService()==null)
		{
			if(isServiceProcess() == false)
			{
				if(AppUtils.isServiceStarted(context, HJPushService.class.getName()))
				{
					PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.handleService to bind service");
					if(AppUtils.getServicePackageName(context, HJPushService.class.getName()).equals(context.getPackageName()))
					{
						relation = ERelationWithService.I_START_SERVICE;
					}else{
						relation = ERelationWithService.I_BIND_SERVICE;
					}
					bindRemoteService(null);  //发送服务命令，发送绑定service的消息
				}else{
					PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.handleService to start and bind service");
					relation = ERelationWithService.I_START_SERVICE;
					startRemoteService(appId);
					bindRemoteService(context.getPackageName());
				}
			}else{
				PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.handleService in service process");
				relation = ERelationWithService.I_AM_SERVICE;
			}
		}
	}
	
	public void registerListener(AppEventListener listener)
	{
		PushDispatcher.getInstance().addObserver(listener);  //增加一个listener对象，并放入自己中管理
	}	
	public void unregisterListener(AppEventListener listener)
	{
		PushDispatcher.getInstance().removeObserver(listener);
	}
	public int bindRemoteService(String packageName) {//绑定远程消息推送服务
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.doBindRemoteService");

		if(getPushServiceAction()==null){
		}

		// With no package given, the package hosting HJPushService is used; if that lookup yields
		// null, nothing is bound.
		if(packageName==null) {
			packageName = AppUtils.getServicePackageName(context, HJPushService.class.getName());
		}
		if(packageName!=null) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, HJPushService.class.getName()));
			if(logDir!=null) {
				intent.putExtra("PushLogDir", logDir);//插入log日志到推送服务的参数当中
			}

			// Flags 0 means the bind only attaches to a service that is already running; the
			// binder arrives later through serviceConnection, not here.
			if(!context.bindService(intent, serviceConnection, 0)) {//绑定消息推送服务
				PushLog.getInstance().log(ELogLevel.ERROR, "PushMgr.doBindRemoteService bindService failed !!!!!!!!!!");
			}
		}
		
		return 0;
	}
	
	/**
	 * Always targets HJPushService in this app's own package; appId, logDir, appManager and token
	 * are added only when set.
	 */
	private int startRemoteService(int appId) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.doStartRemoteService");

		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(), HJPushService.class.getName()));
		if(appId!=0)
		{
			intent.putExtra("AppID", appId);
		}
		
		if(logDir!=null) { //日志
			intent.putExtra("PushLogDir", logDir);
		}
		
		if(appManager!=null) {//带着desc
			intent.putExtra("com.yy.pushsvc.PushAppManager", appManager.marshall());
		}
		intent.putExtra("StarterIdenfication", DeviceInfo.getStarterIdentification());
		intent.putExtra("AppPackageName", context.getApplicationContext().getPackageName());

		if(token!=null && token!="") {
			intent.putExtra("token", token);
		}
		intent.putExtra("TestFlag", DeviceInfo.getTestFlag());
		context.startService(intent);//启动RemoteService
		return 0;
	}
	
	/**
	 * Stops HJPushService in this app's own package; returns 0.
	 */
	public int stopRemoteService(int appId) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.doStopRemoteService");
		Intent intent = new Intent(context, HJPushService.class);
		if(appId!=0)
		{
			intent.putExtra("AppID", appId);
		}
		context.stopService(intent);//停止当前的service
		return 0;
	}

	/**
	 * Must be called only while bound, since Context.unbindService throws IllegalArgumentException
	 * for a connection that is not registered.
	 */
	public int unbindRemoteService() {
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.doUnbindRemoteService");
		context.unbindService(serviceConnection);
		clearRemoteService();
		bound = false;
		return 0;
	}
	
	public void stopPush()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.stopPush");
		// Asks the service to stop for this app's key and unbinds; reset then clears the local
		// state whether or not a binder was held.
		if(getRemoteService()!=null)
		{
			try {
				// The unbind sits inside the try, so a RemoteException from stopService skips
				// unbinding. reset still runs afterwards and clears the local state either way.
				getRemoteService().stopService(getAppKey());
				context.unbindService(serviceConnection);
			} catch (RemoteException e) {
				e.printStackTrace();
			}		
		}
		reset();
	}
	
	public int unregisterApp()
	{
		if(getRemoteService()!=null)
		{
			try {
				getRemoteService().getStatus(); 
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}		
		return -1;
	}
	//消息推送通过服务
	public void appBind(String bizId, byte[] content)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.bind");
		if(getRemoteService()!=null)
		{
			try {
				// A null content becomes an empty array; content longer than 40 bytes is unhexed
				// and shorter content is sent as is, e.g. 10 bytes go through unchanged.
				byte[] cbt = "".getBytes();
				if(content!=null) {
					if(content.length>40) {	//数据包
						cbt = CommonUtil.unhex(content);
					}else {
						cbt = content;
					}
				}
				remoteService.appBind(getAppKey(), bizId, cbt);//调用远程服务的方法函数
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}else{
			PushLog.getInstance().log(ELogLevel.WARN, "PushMgr.appBind mRemoteService == null");
		}
	}
	
	public void appUnbind(String bizId, byte[] content)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.unbind");
		if(getRemoteService()!=null)
		{			
			try {
				// Same content rule as appBind: null becomes empty, more than 40 bytes is unhexed.
				byte[] cbt = "".getBytes();
				if(content!=null) {
					if(content.length>40) {	//数据包
						cbt = CommonUtil.unhex(content);
					}else {
						cbt = content;
					}
				}
				remoteService.appUnbind(getAppKey(), bizId, cbt);//调用远程服务的方法函数
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}else{
			PushLog.getInstance().log(ELogLevel.WARN, "PushMgr.appUnbind mRemoteService == null");
		}
	}
	
	public void authenticateApp(int appId, byte[] pemX509, String regName, int timeout, boolean registerService)
	{
	    PushLog.getInstance().log(ELogLevel.INFO, this.getClass().getName() + ".doAppAuthentication appID=" + appId +", packageName=" + regName);
		if(getRemoteService()!=null)
		{			
			try {
				// channel, authKey and authName come from setChannel and setAuthInfo, so those
				// must be called first to be included; with no binder nothing is sent and nothing
				// is logged.
				getRemoteService().register(appId, pemX509, regName, timeout, registerService, null, channel, authKey, authName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public void setToken(String tk)
	{
		token = tk;
	}
	
	public void setAppManager(PushAppManager pam)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.setAppManager");
		// pam is dereferenced right away, so it must be non-null; the stored value is used only by
		// the next startRemoteService.
		pam.logAllApps();
		appManager = pam;
	}
	
	public void setAppData(byte[] desc)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.setAppMgr");
		if(getRemoteService()!=null)
		{			
			try {
				// Sends the description to the running service at once, unlike setAppManager,
				// which takes effect only when the service is next started.
				getRemoteService().setAppMgr(desc);
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}
		else{
			PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.setAppMgr mRemoteService == null");
			Log.e(TAG, "setAppMgr mRemoteService == null");
		}
	}
	
	public void msgReceived(long msgId)
	{
		if(getRemoteService()!=null)
		{			
			try {
				// Fire-and-forget: the notice is dropped silently when no binder is held.
				getRemoteService().msgReceived(msgId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public void msgOpened(long msgId)
	{
		if(getRemoteService()!=null)
		{			
			try {
				// Dropped silently while unbound, like msgReceived.
				getRemoteService().msgOpened(msgId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public int getAppKey()
	{
		int appId = 0;
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Bundle.getInt returns 0 when the key is missing or not an int, so 0 stands for "no
			// appKey" in both cases.
			appId = meta == null ? 0 : meta.getInt("appKey");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appId;
	}

	public byte[] getRegisterTicket()
	{
		byte[] ticket = null;
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// The string is turned into bytes with the platform default charset; null is returned
			// when the metadata or the key is absent.
			String appkey = meta == null ? null : meta.getString("HJRegisterTicket");
			if(appkey!=null) {
				ticket = appkey.getBytes();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return ticket;
	}
	
	final void pushAppReceivers()  //收集到的app receivers数组信息推送到远程service中
	{
		// The whole list is sent with the key from AppUtils; any failure, a missing binder
		// included, is caught and logged as a warning.
		if(appReceivers!=null && appReceivers.size()>0)
		{
			PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.setAppReceivers enter");
			try {
				int appKey = AppUtils.getAppKey(context.getApplicationContext());
				remoteService.setComponents(appKey, appReceivers);
			}catch (Exception e) {
				PushLog.getInstance().log(ELogLevel.WARN, "PushMgr.setAppReceivers error: " + CommonUtil.exceptionToString(e));
			}
		}else{
			PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.setAppReceivers no receivers");
		}
	}

	private String getPushServiceAction()   //获取application metadata中的name为PushServiceAction的值
	{
		String serviceAction = null;
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Returns null when the metadata or the key is absent.
			serviceAction = meta == null ? null : meta.getString("PushServiceAction");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return serviceAction;
	}
	
	public boolean isServiceProcess()    //服务进程为单独的一个进程，应用里的进程和服务里的进程不能存在一个进程里面
	{
		// True when this process's pid equals the pid AppUtils reports for the HJPushService
		// process.
		return android.os.Process.myPid() == AppUtils.getServicePid(context, HJPushService.class.getName());
	}
	
	public void testRemote()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.test");
		if(getRemoteService()!=null)
		{			
			try {
				getRemoteService().reset();
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}
	}
	
	void setRemoteService(IPushSvc ifc)
	{
		// Only setter for the binder; it shares the lock with the getter and clearRemoteService.
		synchronized(remoteServiceLock)
		{
			remoteService = ifc;
		}
	}
	
	final IPushSvc getRemoteService()
	{
		// Copies the reference under the lock, so callers work on one snapshot even if another
		// thread clears it.
		IPushSvc ifc = null;
		synchronized(remoteServiceLock)
		{
			ifc = remoteService;
		}
		return ifc;
	}
	
	public void clearRemoteService()
	{
		synchronized(remoteServiceLock)
		{
			remoteService = null;
		}		
	}

	public void setTicket(byte[] ticket) {
		this.ticket = ticket;
	}
	
	/**
	 * 设置渠道ID
	 * @param cid 渠道ID
	 */
	public void setChannel(String cid)
	{
		channel = cid;
	}

	public void setAuthInfo(String k, String n) {
		this.authKey = k;
		this.authName = n;
	}

	public static boolean isServiceRunning(Context context) {
		// True if either HJPushService or ServiceWatcher is reported running.
		return (AppUtils.isServiceRunning(context, HJPushService.class.getName()) || AppUtils.isServiceRunning(context, ServiceWatcher.class.getName()));
	}
	
	public void flushLog()
	{
		DeviceInfo.flushLog();
	}
	
	/**
	 * The returned string comes from the remote getToken call. It is null when unbound or when the
	 * call fails.
	 */
	public String getToken() {//向push service获取当前应用的token
		PushLog.getInstance().log(ELogLevel.INFO, "PushService.getToken");
		String appId = null;
		if(remoteService!=null) {//获取token
			try {
				appId = remoteService.getToken();
			} catch (RemoteException e) {
				e.printStackTrace();	//异常情况打印log日志
				PushLog.getInstance().log(ELogLevel.WARN, "PushService.getToken " + e.toString());
			}
		} else {
			PushLog.getInstance().log(ELogLevel.WARN, "PushService.getToken return null");
		}
		return appId;
	}
	
	public void addAppReceiver(ComponentName name) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushService.addAppReceiver enter");
		// Null names are ignored; entries are only ever added, never removed.
		if(appReceivers!=null && name!=null) {
			PushLog.getInstance().log(ELogLevel.INFO, "PushService.addAppReceiver add " + name.toString());
			appReceivers.add(name);
		}
	}


}
