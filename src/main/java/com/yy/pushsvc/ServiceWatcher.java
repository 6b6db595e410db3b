/*
 * Runs as a separate watcher service that keeps an HJPushService alive in one of the registered
 * apps. A normal start (onStartCommand, handleIntent, onStartNormally) loads the app registry,
 * token, device ID and MAC from the starting intent. It then registers a package-removed receiver
 * and a high-priority dynamic receiver, and binds to a running push service or starts one in
 * another app. Event 501, handled in handleTaskInMainThread, restarts the service in svcPkgName or
 * falls back to another app. Any other start reason sets startState to 0, so onBind refuses
 * clients; a network-access request runs a NetworkAccessTask on its own thread.
 */
package com.yy.pushsvc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.yy.pushsvc.receiver.WatcherDynamicReceiver;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.CommonUtil;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.ArrayList;

public class ServiceWatcher extends Service{

	
	private static final String TAG = "ServiceWatcher";
	
	/**
	 * Static, so it is shared by every instance in the process. bindPushService sets it true, and
	 * onPushAppKeySet clears it when the reported key is this watcher's own. While it is false,
	 * restartPushService returns at once and event 501 restarts nothing.
	 */
	static boolean restartService = true;
	static boolean appKeyMatched = false;
	
	//推送服务所在的包名
	String svcPkgName = null;
	/**
	 * -1 means unset; while it is -1, event 501 never restarts anything. startNewPushService
	 * excludes this key from its candidates.
	 */
	int appKey = -1;
	PushAppManager pushAppManager = null;
	private WatcherDynamicReceiver dynamicReceiver = null;
	String token = null;
	private byte[] deviceId = null;
	private byte[] mac = null;
	
	/**
	 * initPushService binds to an already running push service only while this is false.
	 */
	boolean bound = false;
	
	int jniWatcherPid = -1;
	String jniWatcherName = null;
	int jniWatcherRestartTimelag = -1;
	

	//是否是正常启动的watcher
	boolean normalStarted = false;
	
	/**
	 * -1 before any start, 1 after a normal start, 0 after any other kind of start; onBind returns
	 * the binder only while it is not 0.
	 */
	private int startState = -1;
	
	Handler handler = new WatcherHandler(this);
	
	/*
	 *监听服务是否绑定成功
	 */
	private ServiceConnection serviceConnection = new PushServiceWatchConnection(this);
	
	private final ISvcWatcher.SvcWatcherStub binder = new WatcherStub(this);
	
	//包移除的广播
	private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		if(startState != 0)
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onBind");
			return binder;
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onBind watcher not working");
		}
		return null;
	}
	
	@Override
	public void onCreate()
	{
		PushEnvironment.loadConfig();//初始化环境参数
		
		PushFileHelper.getInstance().init(this);

		PushLog.getInstance().setLogName("Watcher");
		PushLog.getInstance().resetLogFile(this);//重新设置日志文件
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onCreate pkgName="+this.getPackageName());
		// Tries to load the native library up to three times. After the third failure it returns
		// without reaching super.onCreate().
		for(int i = 0; i<3; ++i)
		{
			try 
			{
				System.loadLibrary("hjpushsvc");
			} catch (UnsatisfiedLinkError e) {
				
				PushLog.getInstance().log(ELogLevel.ERROR, "ServiceWatcher.onCreate load lib error at create:"+e.getMessage());
				if(2 == i)
				{
					return;
				}
				continue;
			}
			break;
		}
		super.onCreate();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) 
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onStartCommand pkgName="+this.getPackageName());
		handleIntent(intent);
        // START_NOT_STICKY: if the process is killed, the system does not recreate this service by
        // itself.
        return START_NOT_STICKY; 
    }
	
	@Override
	public void onDestroy()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onDestroy");
		
		try 
		{
			if(dynamicReceiver != null)
			{
				unregisterReceiver(dynamicReceiver);
			}
			if(packageRemovedReceiver != null)
			{
				unregisterReceiver(packageRemovedReceiver);
			}
			// All three calls share one try, so an exception from an earlier one skips the later
			// ones. After a non-normal start, packageRemovedReceiver was never registered, so its
			// unregisterReceiver throws and the catch only logs it.
			this.unbindService(this.serviceConnection);
		}
		catch(Exception ex)
		{
			PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onDestroy error: "+CommonUtil.exceptionToString(ex));
		}
				
		super.onDestroy();
		
		try 
		{
			NetworkAccessUtil.stopPingProcess();
		} 
		catch (Exception e) 
		{
			PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onDestroy stopPingProcess error: "+CommonUtil.exceptionToString(e));
		}
		
		// Ends the whole watcher process once the ping process is stopped, so nothing in this
		// process outlives the service.
		System.exit(0);
	}
	
	@Override
	public void onLowMemory()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onLowMemory");
		
		super.onLowMemory();
	}
	
	@Override
	public void onTrimMemory(int level)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onTrimMemory level="+level);
		
		super.onTrimMemory(level);
	}
	
	@Override
	public void onRebind(Intent intent) 
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onRebind");
		super.onRebind(intent);
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onTaskRemoved "+rootIntent.toString());
		
		super.onTaskRemoved(rootIntent);
	}
	

	
	
	private void initPushService()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.pushServiceInit");
		// If the push service is already running, binds to it once, using the package that hosts
		// it, and only when not already bound. Otherwise it starts a new push service in another
		// registered app.
		if(AppUtils.isServiceRunning(this, HJPushService.class.getName()))
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.pushServiceInit no need to start push service");
			if (!bound)
			{
				String svcPkg = AppUtils.getServicePkgName(this, HJPushService.class.getName());
				if(svcPkg != null)
				{
					PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.pushServiceInit bind service");
					bindPushService(svcPkg);
				}
				else
				{
					PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.pushServiceInit can't service");
				}
			}
		}
		else
		{
			// 推送服务没有运行，启动一个新的推送服务
			startNewPushService();
		}
	}
	

	
	final boolean restartPushService()
	{		
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.restartPushService RestartService="+restartService+", svc pkg name="+this.svcPkgName);
		// Returns true without doing anything while restarts are off. Returns false if
		// startService returns null; otherwise returns the result of binding.
		if(!restartService)
		{
			return true;
		}
		boolean f = true;
		Intent intent = new Intent();
		ComponentName cn = new ComponentName(svcPkgName, HJPushService.class.getName());
		intent.setComponent(cn);
		intent.putExtra("StarterIdenfication", DeviceInfo.getStarterIdentification());
		intent.putExtra("AppPackageName", this.getApplicationContext().getPackageName());
		intent.putExtra("AppID", AppUtils.getAppId(this.getApplicationContext()));
		intent.putExtra("com.yy.pushsvc.PushAppManager", pushAppManager.marshall());
		// Token, device ID and MAC are forwarded only when all three are known; otherwise the new
		// service starts without them.
		if(token != null && deviceId != null && mac != null)
		{
			intent.putExtra("token", token);
			intent.putExtra("DeviceID", deviceId);
			intent.putExtra("Mac", mac);
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.restartPushService token="+token+", deviceid="+deviceId+", mac="+mac);
		}
		
		ComponentName startedSvcName = this.startService(intent);
		if(startedSvcName != null)
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.restartPushService start and bind push service");
			f = bindPushService(this.svcPkgName);
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.restartPushService failed to restart service");
			f = false;
		}
		return f;
	}
	
	/*
	 * 当推送服务被意外停止时，启动一个新的推送服务
	 */
	final void startNewPushService()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService");
		// Candidates are all registered apps except this watcher's own appKey, and the one already
		// in svcPkgName is skipped.
		ArrayList<Integer> exclude = new ArrayList<Integer>();
		exclude.add(appKey);
		ArrayList<PushAppManager.AppInfo> appInfo = pushAppManager.getSortedPackagesExcluding(exclude);
		
		pushAppManager.logAllApps();
		if(appInfo == null)
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService no push service to start");
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService get appInfo.size="+appInfo.size());
			for(int i = 0; i<appInfo.size(); i++)
			{
				// The list is walked from its end: for size 3, i = 0, 1, 2 visits indices 2, 1, 0.
				// The first app whose start succeeds is bound and the method returns. Unlike
				// restartPushService, this sends no AppID extra.
				PushAppManager.AppInfo info = appInfo.get(appInfo.size()-1-i); //从大到小排序，所以要找最后一个	
				//判断该应用程序是否符合启动条件
				if(info != null && !info.getPkgName().equals(this.svcPkgName))
				{
					
					PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService "+info.getPkgName()+"."+HJPushService.class.getName());
					
					Intent intent = new Intent();
					ComponentName cn = new ComponentName(info.getPkgName(), HJPushService.class.getName());
					intent.setComponent(cn);
					intent.putExtra("StarterIdenfication", DeviceInfo.getStarterIdentification());
					intent.putExtra("com.yy.pushsvc.PushAppManager", pushAppManager.marshall());
					intent.putExtra("AppPackageName", this.getApplicationContext().getPackageName());
					if(token != null && deviceId != null && mac != null)
					{
						intent.putExtra("token", token);
						intent.putExtra("DeviceID", deviceId);
						intent.putExtra("Mac", mac);
					}
					else
					{
						PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.startNewPushService token="+token+", deviceid="+deviceId+", mac="+mac);
					}
					ComponentName startedSvcName = this.startService(intent);
					if(startedSvcName != null)
					{
						PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService "+info.getPkgName()+"."+HJPushService.class.getName()+" succeed");
						bindPushService(info.getPkgName());
						return;
					}
					else
					{
						PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService " +info.getPkgName()+".com.yy.pushsvc.HJPushService falied");
						continue;
					}
				}
			}
			
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService no watcher to start");
		}		
	}
	
	/*
	 * 绑定service服务
	 */
	boolean bindPushService(String svcPkgName)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.doBindService pkg="+svcPkgName);
		Intent intent = new Intent();
		ComponentName cn = new ComponentName(svcPkgName, HJPushService.class.getName());
		intent.setComponent(cn);
		// Flags 0 means bindService does not create the service, so this only connects to one that
		// is already started. On success it records the package in svcPkgName and turns restarts
		// back on.
		boolean bind = this.bindService(intent, this.serviceConnection, 0);
		if(bind)
		{
			this.svcPkgName = svcPkgName;
			restartService = true;
		}
		return bind;
	}
	
	void setPushAppManager(PushAppManager pushAppManager)
	{
		this.pushAppManager = pushAppManager;
		// Points the registry at this service as its context.
		this.pushAppManager.setContext(this);
	}
	
	public void setSvcPkgName(String svcPkgName)
	{
		this.svcPkgName = svcPkgName;
	}
	
	public String getSvcPkgName()
	{
		return this.svcPkgName;
	}
	
	private final void handleIntent(Intent intent)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleIntent");
		if(intent == null)
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleIntent intent is null");
			return ;
		}		
		String whyToStartWathcer = intent.getStringExtra("WhyToStartWatcher");
		
		// Only a first start (state -1) with no reason, or with the normal reason, runs
		// onStartNormally. Every later start, including a repeated normal one, falls into one of
		// the other branches and sets startState to 0. From then on onBind returns null.
		if((startState == -1) && ((whyToStartWathcer == null) || whyToStartWathcer.equals("StartWatcherNormally")))
		{
			onStartNormally(intent);
		}
		else if(intent.hasExtra("WhyToStartWatcher"))
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleIntent whyToStartWathcer="+whyToStartWathcer);
			startState = 0;
			if(whyToStartWathcer.equals("StartWatcherToGetNetAccess"))
			{
				int fromAppKey = intent.getIntExtra("AppID", -1);
				String fromPkgName = intent.getStringExtra("AppPackageName");
				String replyPkgName = intent.getStringExtra("WatcherPackageName");
				// Needs both the app ID and the package name; the reply package may be null.
				if(-1 != fromAppKey && null != fromPkgName)
				{
					checkNetworkAccess(fromAppKey, fromPkgName, replyPkgName);
				}
			}
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleIntent don't know why to start wathcer");
			startState = 0;
		}
		
	}
	
	private final void onStartNormally(Intent intent)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onStartNormally");
		this.pushAppManager = new PushAppManager();
		this.pushAppManager.setContext(this);
		
		/*
		 * 过滤PACKAGE_REMOVED broadcast
		 */
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// PACKAGE_REMOVED intents carry a package: data URI, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, filter);
		
		/*
		 * 动态注册应用的广播
		 */
		dynamicReceiver = new WatcherDynamicReceiver();
		dynamicReceiver.setServiceWatcher(this);
		IntentFilter dynamicFilter = new IntentFilter();
		// Listens on the watcher prefix plus this app's own ID and on the shared watcher action.
		// Priority 1000 puts this receiver first for ordered broadcasts.
		dynamicFilter.addAction(DeviceInfo.getWatcherActionPrefix()+AppUtils.getAppId(this));
		dynamicFilter.addAction(DeviceInfo.getWatcherAction());
		dynamicFilter.setPriority(1000);
		this.registerReceiver(dynamicReceiver, dynamicFilter);
				
		if(intent != null)
		{
			if(intent.hasExtra("StarterIdenfication"))
			{
				String identification = intent.getStringExtra("StarterIdenfication");
				if(identification != null)
				{
					PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onStartNormally starter is "+identification);
				}
				else
				{
					PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onStartNormally starter is system");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally no identification");
			}
			if(intent.hasExtra("com.yy.pushsvc.PushAppManager"))
			{
				byte appMgrBuf[] = intent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
				if(appMgrBuf != null)
				{
					// Replaces the contents of the fresh registry created above with the copy the
					// starter passed.
					this.pushAppManager.unmarshall(appMgrBuf);
					this.pushAppManager.setContext(this);
					this.pushAppManager.logAllApps();
				}
				else
				{
					PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally appMgrBuf == null");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally no app manager");
			}
			
			// All three extras must be present to be read, yet each may still be null. Later
			// restarts forward them only when none of them is null.
			if(intent.hasExtra("token") && intent.hasExtra("Mac") && intent.hasExtra("DeviceID"))
			{				
				token = intent.getStringExtra("token");
				mac = intent.getByteArrayExtra("Mac");
				deviceId = intent.getByteArrayExtra("DeviceID");
				
				if(token == null)
				{
					PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally token == null");
				}
				if(mac == null)
				{
					PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally mac == null");
				}
				if(deviceId == null)
				{
					PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally deviceid == null");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally no token");
			}
			
			if(intent.hasExtra("AppPackageName"))
			{
				// The starter's package becomes svcPkgName, the package that restartPushService
				// later targets.
				svcPkgName = intent.getStringExtra("AppPackageName");
				if(svcPkgName == null)
				{
					PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally push svc pkg name == null");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally no svc pkg name");
			}
			
			if(intent.hasExtra("JNIWatcherName"))
			{
				this.jniWatcherName = intent.getStringExtra("JNIWatcherName");
				if(jniWatcherName == null)
				{
					PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally jni watcher name == null");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.WARN, "ServiceWatcher.onStartNormally no jni watcher name");
			}

			if(intent.hasExtra("JNIWatcherPid"))
			{
				// -1 is both the default and the value logged as an error, so a passed -1 looks
				// the same as a missing one.
				jniWatcherPid = intent.getIntExtra("JNIWatcherPid", -1);
				PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onStartNormally push svc jni watcher pid="+jniWatcherPid);
				if(jniWatcherPid == -1)
				{
					PushLog.getInstance().log(ELogLevel.ERROR, "ServiceWatcher.onStartNormally push svc jni watcher pid = -1");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.ERROR, "ServiceWatcher.onStartNormally no jni watcher pid");
			}
			
			if(intent.hasExtra("JNIWatcherRestartTimelag"))
			{
				jniWatcherRestartTimelag = intent.getIntExtra("JNIWatcherRestartTimelag", -1);
				PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onStartNormally push svc jni watcher restart timelag="+jniWatcherRestartTimelag);
				if(jniWatcherRestartTimelag == -1)
				{
					PushLog.getInstance().log(ELogLevel.ERROR, "ServiceWatcher.onStartNormally push svc jni watcher restart timelag = -1");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.ERROR, "ServiceWatcher.onStartNormally no jni watcher restart timelag");
			}	
			
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onStartNormally intent==null");
		}
			
		this.normalStarted = true;
		// State becomes 1 before initPushService, so onBind serves clients even if no push service
		// can be found or started.
		this.startState = 1;
		//初始化service服务
		initPushService();
	}
		
	private final void checkNetworkAccess(int fromAppKey, String fromPkgName, String replyPkgName)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onCheckNetworkAccess fromAppKey="+fromAppKey+", fromPkgName="+fromPkgName);
		NetworkAccessTask task = new NetworkAccessTask(this, fromAppKey, fromPkgName, replyPkgName);
		// Each request gets its own new thread so the check does not run on the main thread; no
		// reference to the thread is kept.
		Thread job = new Thread(task);
		job.start();
	}
	
	public void onPushAppKeySet(int appKey)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.startNewPushService svcAppKey="+appKey+", push app key="+this.appKey);
		// A positive appKey equal to the reported key means the push service is this app's own, so
		// restarts are turned off. Because restartService is static, this holds for every instance
		// until bindPushService sets it true again.
		if(this.appKey > 0 && this.appKey == appKey)
		{
			//判断当前程序是否是要重启服务的appkey
			appKeyMatched = true;
			this.restartService = false;
		}
	}
	

	
	final void handleTaskInMainThread(int eventType, Object objevent)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleTaskInMainThread eventType="+eventType);
		switch(eventType)
		{
		case 501:
			// Event 501 acts only when restarts are on, a service package is known and appKey is
			// set. It restarts only when the svcPkgName process is alive but HJPushService is not
			// running, and falls back to startNewPushService if the restart fails. Other event
			// types are ignored.
			if(this.restartService && (this.svcPkgName != null) && (this.appKey != -1))
			{
				/*
				 * push进程存活
				 */
				if(AppUtils.isProcessAlive(getApplicationContext(), svcPkgName))
				{
					if(!AppUtils.isServiceRunning(getApplicationContext(), HJPushService.class.getName()))
					{
						PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleTaskInMainThread try restart service");
						//先尝试重新启动服务
						boolean r = this.restartPushService();
						
						if(!r)
						{
							PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleTaskInMainThread restart service fail, start a new one");
							startNewPushService();
						}
						else
						{
							PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleTaskInMainThread try restart service succeed");
						}
					}
					else
					{
						PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleTaskInMainThread no need to restart service");
					}
				}
				else
				{
					PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleTaskInMainThread no need to restart service");
				}
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleTaskInMainThread no need to restart service");
			}
			break;
		}
	}
}
