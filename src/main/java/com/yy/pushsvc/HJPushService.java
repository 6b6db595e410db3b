/*
 * Runs the push connection as an Android Service. onCreate loads the native library, throttles
 * restart loops, replaces any earlier JNI watcher process and registers network, package-removal
 * and local broadcast receivers. The first onStartCommand then chooses the server environment and
 * restores the token, device id and MAC triple from the intent or the database. It also loads the
 * app manager, binds a watcher service, sends a device-info request to native code and picks the
 * starting PushState. Binder calls and native callbacks are posted through EventHandler to
 * handleEvent, which runs on the main thread and forwards most events to the current PushState.
 * Incoming push messages are deduplicated in PushDBHelper and then shown as notifications,
 * dispatched as special commands or forwarded to the owning app.
 */
package com.yy.pushsvc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.yy.pushsvc.PushAppManager.AppInfo;
import com.yy.pushsvc.jni.PushNativeEventHandler;
import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.protocol.BindRequest;
import com.yy.pushsvc.protocol.ClientInfoRequest;
import com.yy.pushsvc.protocol.DeviceInfoRequest;
import com.yy.pushsvc.protocol.PayloadMessage;
import com.yy.pushsvc.protocol.PushMessage;
import com.yy.pushsvc.protocol.PushMessageEnvelope;
import com.yy.pushsvc.protocol.RawPayload;
import com.yy.pushsvc.receiver.PushNetworkChangeReceiver;
import com.yy.pushsvc.receiver.PushServiceBroadcastReceiver;
import com.yy.pushsvc.state.ConnectingState;
import com.yy.pushsvc.state.InitState;
import com.yy.pushsvc.state.PushState;
import com.yy.pushsvc.task.CheckNetworkAccessTask;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.CommonUtil;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkStatus;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.sdk.crashreport.CrashReporter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * One instance per process; it may hand itself over to a copy of this class in another package
 * whose SDK version is higher, and it ends its own process with System.exit in onDestroy.
 */
public class HJPushService extends Service
{
    /**
     * Tag used for the Logcat lines written before PushLog is set up in onCreate.
     */
    private static final String TAG = "HJPushService";
    
    /**
     * Passed to nativeHelper.setCrashInfo together with CRASH_INFO_FLAG and the info file path.
     */
    private final static int CRASH_REPORT_CODE = 300;
    /**
     * With DEFAULT_RETRY_DELAY this bounds the backoff in scheduleRestart: delays of 30, 60, 120,
     * 240 and 480 seconds, after which the cycle starts again at 30.
     */
    private final static int MAX_RETRY_COUNT = 5;
    private final static long DEFAULT_RETRY_DELAY = 30000;
    /**
     * Published only at the end of onCreate, so getInstance returns null until then, and also
     * after an onCreate that returned early.
     */
    static HJPushService instance = null;
    private AlarmScheduler keepAliveManager = null;
    private AppMessageSender pushSender = null; 
    private EventHandler eventHandler = new EventHandler(this);
    private RequestSender nativeClient = null;
    /**
     * Maps an app id to the device id bytes sent with its registration; a TreeMap, so setTokenID
     * visits the ids in ascending order.
     */
    private Map<Integer, byte[]> appRegisterMap = new TreeMap<Integer, byte[]>();
    private LinkedHashMap<Integer, TreeSet<String>> appSubscriptions = new LinkedHashMap<Integer, TreeSet<String>>();
    private int lastNetworkState = -1;
    /**
     * Null means no token is known yet; getTokenID then falls back to the database. The first
     * onStartCommand sets it to an empty string when nothing was restored.
     */
    String token;
    /**
     * This host app's own key, read once in onCreate and used by onNetworkAccessible and
     * onNetworkInaccessible to find or build its AppInfo.
     */
    private int currentAppKey;
    /**
     * Sent as osType in the DeviceInfoRequest built by onStartCommand.
     */
    private static byte pushType = 0;
    HJPushService appContext = null;
    /**
     * Shared with pushSender and broadcastSender; setAppManager and replaceAppManager swap it and
     * hand the new object to both senders so that all three keep the same reference.
     */
    PushAppManager appManager = new PushAppManager();
    /**
     * Current connection state; handleEvent forwards every event except 204 to it. It stays null
     * until the first onStartCommand finishes initialisation.
     */
    private PushState pushHandler;
    /**
     * Set once by the first onStartCommand; later calls skip the one-time initialisation and only
     * retry the watcher binding.
     */
    private Boolean started = false;
    /**
     * Pid of the native watcher process, or -1 if none was started; it is saved in the database so
     * that the next onCreate can stop a leftover process.
     */
    int jniWatcherPid = -1;
    private PushNetworkChangeReceiver networkReceiver;
    /**
     * Last connectivity type seen: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE or -1.
     * doAppAuthenticationRes derives the network status from it, and onNetworkChanged compares new
     * types against it.
     */
    private int networkType = -1;
    /**
     * Holds a ConnectivityManager type; isWifiConnected compares it with TYPE_WIFI.
     */
    private Integer networkAccessFlag = -1;
    private PushThreadPool threadPool = new PushThreadPool();
    
    //restart timer.
    private Timer restartTimer = new Timer();
    /**
     * Operation of the repeating restart alarm created by initRestartTimer; doStopService cancels
     * the alarm through it. It stays null if onCreate exits before the timer is set.
     */
    private PendingIntent restartIntent = null;
    
    //watcher info.
    ISvcWatcher watcherBinder = null;
    /**
     * Read by watcherInit to skip a second bind and by doAppAuthenticationRes to decide whether to
     * call watcherInit again.
     */
    boolean watcherBound = false;
    /**
     * Cleared whenever a new watcher is started and bound, and set in watcherInit when no other
     * package hosts ServiceWatcher.
     */
    boolean watcherStarted = false;
    private String pendingWatcherName = null;
    private boolean firstNetworkCheck = true;
    /**
     * Package and key of the current watcher. They come from the starter intent when a watcher
     * started this service, or are set when this service starts one. resetWatcherState returns
     * them to null and -1.
     */
    String watcherPackageName = null;
    int watcherAppKey = -1;
    /**
     * Broadcast channel to watchers, used when no AIDL binder is available. doStopService builds
     * one on demand because the restart-throttle exit in onCreate runs before it is created.
     */
    private WatcherMessageSender broadcastSender = null;
    private Boolean watcherCheckPending = false;
    /**
     * True when neither the intent nor the database supplied an app manager; watcherInit clears it
     * in the branch where this package acts without an external watcher.
     */
    private boolean appManagerNeedsSave = false;
    private boolean appManagerLoadedFromDb = false;
    
    //retry fields
    private long retryDelay = DEFAULT_RETRY_DELAY;
    /**
     * Starts at 1 and counts up to MAX_RETRY_COUNT inside scheduleRestart; resetReconnectCount
     * puts it back to 1.
     */
    private long retryCount = 1;
    private int channelState = 0;
    
    /**
     * Created in onCreate before checkShouldExit, which returns false while it is null.
     */
    PushDBHelper pushDb = null;
    /**
     * Together with token and macAddress this forms a triple that updateDeviceInfo sets only as a
     * whole and clearToken nulls as a whole.
     */
    private byte[] deviceId = null;
    private byte[] macAddress = null;
    private boolean stopRequested = false;
    /**
     * True only after System.loadLibrary succeeded; onDestroy and doStopService check it before
     * any native call.
     */
    private boolean nativeLoaded = false;
    /**
     * Set when the library cannot be loaded or the restart throttle trips; onStartCommand then
     * returns START_NOT_STICKY without initialising anything.
     */
    private boolean shouldExit = false;
    
    private static final int CRASH_INFO_FLAG = 2;
    private static final int MAX_RESTART_TIMES = 5;
    /**
     * checkShouldExit treats a start within 60 seconds of the previously stored start as part of a
     * restart burst; MAX_RESTART_TIMES such starts in a row make the service exit.
     */
    private static final long RESTART_MIN_LAG_SECONDS = 60;
    /**
     * Period of the repeating alarm in initRestartTimer; 1000 * 300 gives 300000 ms.
     */
    private static final int RESTART_INTERVAL_SECONDS = 300; //5 minutes
    /**
     * Index of the last of the three loadLibrary attempts, which run with count 0, 1 and 2.
     */
    private static final int LAST_LOAD_ATTEMPT = 2;

    /**
     * A single connection object serves every bindService call, whether from watcherInit,
     * startAndBindWatcher or elsewhere.
     */
    private ServiceConnection watcherConnection = new WatcherConnection(this);
    public static HJPushService getInstance()
    {
        return instance;
    }
    
    /**
     * Every client gets the same PushServiceStub.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onBind app name=" + intent.getPackage());
        return binder;
    }
    /**
     * When the unbinding intent carries an AppID extra, this posts event 201, which removes that
     * id from appRegisterMap on the main thread and is then also forwarded to the current state.
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        if (intent != null)
        {
            int appID = intent.getIntExtra("AppID", 0);
            if (intent.hasExtra("AppID"))
            {
                // Posted rather than called directly, so the map is changed only from the handler.
                sendEventToServiceOnMainThread(201, appID);
            }
        }
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onUnbind");
        return super.onUnbind(intent);
    }

    byte[] createByteArray(int length)
    {
        byte[] que = new byte[3];
        for (int i = 0; i < que.length; i++)
        {
            que[i] = (byte) i;
        }
        return que;
    }

    /**
     * Binder handed to every client in onBind; it holds this service so that its calls can reach
     * the do* methods.
     */
    private final IPushSvc.PushSvcStub binder = new PushServiceStub(this);
    /**
     * The order matters. Crash reporting is set up first unless the manifest test flag is on,
     * followed by configuration and logging. PushDBHelper exists before the restart throttle is
     * read. The native library is loaded before any nativeHelper call. instance and appContext are
     * published last.
     */
    @Override
    public void onCreate()
    {
        if (!isTestMode()) {
            Log.i(TAG, "HJPushService.onCreate use crash report");
            CrashReporter.init(this, TAG, "official");
            CrashReporter.setAppVersion(String.valueOf(DeviceInfo.getSdkVersion()));
            CrashReporter.setCrashCallback(new CrashCallback(this));
        } else {
            Log.i(TAG, "HJPushService.onCreate do not use crash report");
        }
        
        // Loads the environment settings that onStartCommand later reads for the access point
        // address.
        PushEnvironment.loadConfig();  //init environment
        PushFileHelper.getInstance().init(this);
        PushFileHelper.getInstance().logStart();
        initPushLog();
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate packageName=" + 
                                   AppUtils.getAppPackageName(this) + ", className=" + AppUtils.getServiceClassName(this) +
                                   ", version=" + getClass());
        PushConfig.getInstance().setContext(getApplicationContext());
        currentAppKey = AppUtils.getAppKey(getApplicationContext());
        // Must exist before checkShouldExit and the JNI watcher pid lookup, both of which read it.
        pushDb = new PushDBHelper(this);
        
        // Up to three load attempts. A success breaks out at once. A failure on the third attempt
        // (count == LAST_LOAD_ATTEMPT) marks the service to exit and returns before any receiver
        // or alarm is set up.
        int count = 0;
        while (count < 3)
        {
            try
            {
                System.loadLibrary("hjpushsvc");
                nativeLoaded = true;
                break;
            }
            catch (UnsatisfiedLinkError e)
            {
                PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.onCreate load lib error at create:" + e.getMessage());
                if (LAST_LOAD_ATTEMPT == count)
                {
                    shouldExit = true;
                    return;
                }
            }
            count++;
        }



        // Exits through doStopService when the service has been restarted too often in a short
        // time; see checkShouldExit for the worked numbers.
        if (checkShouldExit())
        {
            shouldExit = true;
            doStopService();
            return;
        }
        // The five-minute restart alarm is set only once the service has decided to keep running.
        initRestartTimer();
        printAppListToLog();
        
        //init jni watcher
        nativeHelper.setJNILogInfo(DeviceInfo.getJniLogName().getBytes(), 
                                   PushFileHelper.getInstance().getLogDir().getBytes());
        // Gives the native side the crash code, flag and info file path as byte arrays.
        nativeHelper.setCrashInfo(CRASH_REPORT_CODE, CRASH_INFO_FLAG, PushFileHelper.getInstance().getInfoFilePath().getBytes());
        //stop the jni witcher by pid
        int jniWatcherOldPid = pushDb.getJNIWatcherPidFromDB();
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate JNIWatcher get pid from db, old jniwatcher pid=" + jniWatcherOldPid);
        // A positive pid saved by an earlier process is stopped before a fresh watcher is started,
        // so that only one remains.
        if (jniWatcherOldPid > 0) nativeHelper.stopJNIWatcher(jniWatcherOldPid);
        
        try {
            // The native call returns the new watcher's pid. Only a positive pid is saved, so a
            // failed start leaves the previously stored value in the database. Exceptions are
            // logged and reported without stopping onCreate.
            int pid = nativeHelper.startJNIWatcher(getPackageName().getBytes(), getClass().getName().getBytes(), 
                    AppUtils.getProcessName(this).getBytes(), DeviceInfo.getJniWatcherName().getBytes(), 1);
            jniWatcherPid = pid;
            if (jniWatcherPid > 0) {
                pushDb.saveJNIWatcherPidToDB(jniWatcherPid);
            }
        } catch (Exception e) {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.onCreate start jni watcher failed: " + CommonUtil.getStackTrace(e));
            CrashReporter.logError("HJPushService.onCreate start jni watcher failed: " + CommonUtil.getStackTrace(e));
        }
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate isJNIWatcherExist="
                + nativeHelper.isJNIWatcherExist(jniWatcherPid, DeviceInfo.getJniWatcherName().getBytes()));
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate push service class name=" + getClass().getName() +
                ", process name=" + AppUtils.getProcessName(this));
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate jni watcher pid=" + jniWatcherPid);

        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate load lib success");
        
        
        
        // Built only after the library load succeeded, because nativeHelper wraps native methods.
        nativeClient = new RequestSender(new nativeHelper(
                new PushNativeEventHandler(this)));
        // Starts the keep-alive alarm; onDestroy stops it only when nativeLoaded is set.
        setKeepAliveManager(new AlarmScheduler(this));
        keepAliveManager.startAlarm();
        // The manager receives its context before AppMessageSender is constructed around it.
        appManager.setContext(this);
        setPushSender(new AppMessageSender(this, this.appManager));
        
        broadcastSender = new WatcherMessageSender(this, this.appManager);
        
        // The initial networkType is taken from the receiver before it is registered for
        // CONNECTIVITY_ACTION.
        networkReceiver = new PushNetworkChangeReceiver(this);
        networkType = networkReceiver.getNetworkType();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        
        //filter on app remove
        IntentFilter removeFilter = new IntentFilter();
        // PACKAGE_REMOVED broadcasts carry a package: data URI, so the filter also needs the
        // "package" scheme to match them.
        removeFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        removeFilter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, removeFilter);
        
        
        // start push service message receiver 

        IntentFilter localFilter = new IntentFilter();
        // The action is a fixed prefix plus this host's app key, so each host's service receives
        // only the broadcasts addressed to its own key.
        localFilter.addAction(DeviceInfo.getBroadcastActionPrefix() + AppUtils.getAppKey(this));
        pushBroadcastReceiver.setPushService(this);
        registerReceiver(pushBroadcastReceiver, localFilter);
        
        
        // Set last, so other code that calls getInstance sees only a fully created service.
        instance = this;
        appContext = this;
    }
    private PushServiceBroadcastReceiver pushBroadcastReceiver = new PushServiceBroadcastReceiver();
    private BroadcastReceiver packageRemovedReceiver = new SysPackageReceiver(this);



    /**
     * Teardown ends with System.exit(0), so the whole process dies with the service, and any state
     * not yet written to the database is lost.
     */
    @Override
    public void onDestroy()
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy service on destroy");
        PushFileHelper.getInstance().logEnd();
        // Shut down first so that no new tasks are accepted while native code and receivers are
        // torn down.
        threadPool.shutdown();
        // keepAliveManager is null when onCreate returned after a failed library load.
        if (nativeLoaded && getKeepAliveManager() != null)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy begin destroy keepalive manager");
            getKeepAliveManager().stopAlarm();
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy end destroy keepalive manager");
        }
        
        try
        {
            // Guarded by both nativeLoaded and a catch of UnsatisfiedLinkError, so a missing
            // library never aborts the teardown.
            if (nativeLoaded)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy begin stop service");
                nativeHelper.stopService();
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy end stop service");
            }
        }
        catch (UnsatisfiedLinkError ignored)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy nativeHelper lib error at destory");
        }
            
        // Null when onCreate returned before registering the receiver, so no unregister call is
        // made in that case.
        if (networkReceiver != null)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy begin unregister receiver");
            unregisterReceiver(networkReceiver);
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy end unregister receiver");
        }
            
        // Blocks the main thread in one-second steps until every pool task has finished.
        while (!threadPool.awaitTermination(1, TimeUnit.SECONDS))
        {
            PushLog.getInstance().log(ELogLevel.DEBUG, "HJPushService.onDestroy wait for thread pool to exit");
        }
        
        super.onDestroy();
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onDestroy service destroy ok");
        System.exit(0);
    }

    /**
     * The first call runs the one-time initialisation. Every call logs who started the service and
     * returns START_STICKY, unless the service is marked to exit.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        int flag = START_STICKY;
        
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand package name " + getApplicationContext().getPackageName());

        if (intent == null)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand my package name=" +
                                       getPackageName() + ", intent=null");
        }
        else
        {
            String pkgName = intent.getStringExtra("AppPackageName");
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand my package name=" +
                                       getPackageName() +
                                       ", creator package name=" + pkgName);
        }
        
        // START_NOT_STICKY keeps the system from recreating a service that has decided to exit.
        if (shouldExit)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand should exit");
            return START_NOT_STICKY;
        }
        
        // Only the first call runs the full initialisation; later calls retry the watcher binding.
        synchronized (started)
        {
            if (!started)
            {
                started = true;
                
                //set ip
                String configIP = PushEnvironment.getApIp();
                // Environment choice in order of priority: a valid configured access point
                // address, then a test flag from the intent, then a test flag stored in the
                // database, else normal mode. For example, TestFlag=true with no address sets test
                // mode and stores true, so a later start without the flag stays in test mode.
                boolean setIP = true;
                if (configIP == null || !CommonUtil.isValidIp(configIP))
                {
                    setIP = false;
                }
                
                //set test
                boolean setTestFlag = false;
                // A missing intent, for example after a sticky restart, counts as no test flag.
                if (intent != null && intent.getBooleanExtra("TestFlag", false))
                {
                    setTestFlag = true;
                }
                
                if (!setTestFlag)
                {
                    setTestFlag = pushDb.getTestFlagFromDB();
                }

                
                //native start
                if (setIP)
                {
                    // A configured address also switches DeviceInfo to the test environment but
                    // stores the test flag as false.
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand has config ip");
                    nativeHelper.setAPIP(configIP.getBytes());
                    DeviceInfo.enableTestEnv();
                    pushDb.saveTestFlagToDB(false);
                }
                else if (setTestFlag)
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand has test flag");
                    nativeHelper.setTestFlag();
                    DeviceInfo.enableTestEnv();
                    pushDb.saveTestFlagToDB(true);
                }
                else
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand use normal ip");
                    pushDb.saveTestFlagToDB(false);
                }

                // Runs after the address or test flag has been handed to native code.
                nativeHelper.nativeStart();
                
                //get starter identification
                if (intent != null && intent.hasExtra("StarterIdenfication"))
                {
                    // Only when the starter is the service watcher are the watcher's package and
                    // app key taken from the intent.
                    String starterIdentification = intent.getStringExtra("StarterIdenfication");
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand starter is " + starterIdentification);
                    if (starterIdentification.equals(DeviceInfo.getWatcherStarterId()))
                    {
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand starter is service watcher");
                        if (intent.hasExtra("AppPackageName"))
                        {
                            watcherPackageName = intent.getStringExtra("AppPackageName");
                            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand starter watcher pkg name=" + watcherPackageName);
                        }
                        if (intent.hasExtra("AppID"))
                        {
                            watcherAppKey = intent.getIntExtra("AppID", -1);
                            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand starter watcher app key=" + watcherAppKey);
                            
                        }
                    }
                }
                
                //get token/deviceid/mac
                if (intent != null && intent.hasExtra("token") && 
                                intent.hasExtra("DeviceID") && intent.hasExtra("Mac") &&
                                updateDeviceInfo(intent.getStringExtra("token"), intent.getByteArrayExtra("DeviceID"), intent.getByteArrayExtra("Mac")))
                {
                    // Used only when the intent carries token, DeviceID and Mac and
                    // updateDeviceInfo accepts all three as non-null; the triple is then written
                    // to the database.
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand get token/device id/mac from watcher");
                    //update db
                    pushDb.savePushDeviceInfo(new PushDBHelper.PushDeviceInfo(token, deviceId, macAddress));
                    
                }
                else
                {
                    //get from db
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand get token/device id/mac from db");
                    // Otherwise the triple comes from the database; a missing or incomplete record
                    // clears all three fields so that they stay consistent.
                    PushDBHelper.PushDeviceInfo deviceInfo = pushDb.getPushDeviceInfo();
                    if (deviceInfo == null || !updateDeviceInfo(deviceInfo.token, deviceInfo.deviceId, deviceInfo.mac))
                    {
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand get token/device id/mac from db failed, reset");
                        clearToken();
                    }
                }

                
                
                
                // A token whose first byte is '8' counts as a test token, and it must match the
                // current environment. For example, "8abc" in normal mode is cleared. clearToken
                // also drops the device id and MAC, so they are fetched again below.
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand token test: test flag=" + DeviceInfo.isTestEnv() + ", token=" + token);
                if (token != null)
                {
                    boolean tokenTest = isTestToken(token.getBytes());
                    if (tokenTest == DeviceInfo.isTestEnv())
                    {
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand token not reset");
                    }
                    else
                    {
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand token reset");
                        clearToken();
                    }
                }
                else
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand token not reset");
                }


                
                //get app manager info
                if (intent != null && intent.hasExtra("com.yy.pushsvc.PushAppManager"))
                {
                    byte[] managerByte =
                            intent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
                    // An app manager serialised in the intent wins. It is unmarshalled, persisted
                    // and shared through setAppManager, and no later save is needed.
                    if (managerByte != null)
                    {
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand has appMgr");
                        PushAppManager appManager = new PushAppManager();
                        appManager.unmarshall(managerByte);
                        appManager.logAllApps();
                        setAppManager(appManager);
                        appManagerNeedsSave = false;
                    }
                    else
                    {
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand has appMgr == null, should get appMgr from db");
                        // loadAppManagerFromDb may replace the field. setAppManager(appManager)
                        // then refers to the field, not the local variable of the other branch,
                        // and saves it back and passes it to both senders.
                        loadAppManagerFromDb();
                        setAppManager(appManager);
                        appManager.logAllApps();
                        // A save is flagged only when the database held no app manager either.
                        if (!appManagerLoadedFromDb) appManagerNeedsSave = true;
                    }
                }
                else
                {    
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand has no appMgr, should get appMgr from db");
                    loadAppManagerFromDb();
                    setAppManager(appManager);
                    appManager.logAllApps();
                    if (!appManagerLoadedFromDb) appManagerNeedsSave = true;
                }
                
                // Tries to bind or start a watcher; if the bind fails, a WatcherInitTask thread
                // retries.
                doWatcherInitWithRetry();
                
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand my deviceid is " + (deviceId == null ? "null" : new String(deviceId)));
                PushLog.getInstance().log(ELogLevel.INFO, "my maxbroad is " + PushConfig.getInstance().getMaxBroadcast());
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand my token is " + token);
                
                // send devinfo to service
                DeviceInfoRequest devInfo = new DeviceInfoRequest();
                // The request's fields are filled as the code shows: timestamp holds the
                // max-broadcast config, tags hold this host's app key, appId holds Build.BRAND,
                // appKey holds Build.MODEL, packageName holds Build.VERSION.SDK and channel holds
                // Build.VERSION.RELEASE.
                devInfo.osType = pushType;
                devInfo.androidId = getModel().getBytes();
                devInfo.sdkVersion = getVersion();
                devInfo.timestamp = PushConfig.getInstance().getMaxBroadcast();
                devInfo.tags.add(AppUtils.getAppKey(this));
                devInfo.appId = Build.BRAND;
                devInfo.appKey = Build.MODEL;
                devInfo.packageName = Build.VERSION.SDK;
                devInfo.channel = Build.VERSION.RELEASE;
                // With a complete triple, the request carries the token in imei, the device id in
                // mac and the MAC address in extraBytes.
                if (hasDeviceInfo())
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand get push device info from app");
                    devInfo.imei = token.getBytes();
                    devInfo.mac = deviceId;
                    devInfo.extraBytes = macAddress;
                }
                else
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand get push device info from server");
                    // Without a triple, the token part is empty, and the device id and MAC are
                    // read from the device and kept in the fields as well. Both readers never
                    // return null, so the log line below can build strings from them.
                    devInfo.imei = "".getBytes();
                    devInfo.mac = deviceId = getDeviceIdFromMobile().getBytes();
                    devInfo.extraBytes = macAddress = fetchMacAddress();
                }

                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand mDeviceID="
                        + new String(deviceId) + ", mMac=" + new String(macAddress));

                // The device info is queued to native code in any case, but the native connection
                // is started only if the network is up at this moment.
                nativeHelper.sendRequest(devInfo.getUri(), devInfo.marshal());
                if (networkReceiver.isNetworkConnected())
                {
                    nativeHelper.startService();              
                }
                
                
                // With no token, the field becomes an empty string, so later getTokenID calls no
                // longer consult the database, and the state machine starts in InitState. With a
                // token it starts in ConnectingState.
                if (token == null)
                {
                    this.token = "";
                    this.pushHandler = new InitState();
                }
                else
                {
                    this.pushHandler = new ConnectingState();
                }
                
                // The device id becomes the secondary token that doAccountBind and doAccountUnbind
                // send.
                PushConfig.getInstance().setSecondaryToken(deviceId);
            }
            else
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onStartCommand already init");
                // On repeated starts only the watcher link is re-established; identity and
                // environment stay as the first call set them.
                doWatcherInitWithRetry();
            }
        }

        // push service starter.
        if (intent != null && intent.hasExtra("AppPackageName")) {
            // The remaining steps of every call only log the starter package and identification;
            // "system" is logged when no identification extra is present.
            String pushServiceStarter = intent
                    .getStringExtra("AppPackageName");
            PushLog.getInstance().log(ELogLevel.INFO,
                    "HJPushService.onStartCommand push service starter pkgName is " + pushServiceStarter);
        }
        if (intent != null && intent.hasExtra("StarterIdenfication")) {
            String pushServiceStarterIden = intent.
                    getStringExtra("StarterIdenfication");
            PushLog.getInstance().log(ELogLevel.INFO,
                    "HJPushService.onStartCommand push service starter is " + pushServiceStarterIden);
        }
        else {
            PushLog.getInstance().log(ELogLevel.INFO,
                    "HJPushService.onStartCommand push service starter is system");
        }
        return flag;
    }
    
    @Override
    public void onLowMemory()
    {
        PushLog.getInstance().log(ELogLevel.INFO, "onLowMemory");
        super.onLowMemory();
        
    }
    @Override
    public void onTrimMemory(int level)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "onTrimMemory level=" + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onRebind(Intent intent)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent intent)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "onTaskRemoved " + intent.toString());
        super.onTaskRemoved(intent);
    }


    

    /**
     * Bit flags tested against msgType for broadcast messages. The simple-message bit is checked
     * first, so a msgType of 3 is handled as a simple notification only.
     */
    static private int SIMPLE_MSG_FLAG = 1;
    static private int URL_MSG_FLAG = 2;

    /**
     * Persists the manager to the database before sharing it; a null argument is ignored.
     */
    public void setAppManager(PushAppManager appManager)
    {
        if (appManager != null)
        {
            this.appManager = appManager;
            pushDb.saveAppMgrToDB(appManager);
            this.appManager.setContext(this);
            if (pushSender != null)
            {
                pushSender.setPushAppManager(this.appManager);
            }
            if (broadcastSender != null)
            {
                broadcastSender.setPushAppManager(this.appManager);
            }
        }
    }
    
    /**
     * Like setAppManager but writes nothing to the database; loadAppManagerFromDb uses it because
     * the manager already came from there.
     */
    public void replaceAppManager(PushAppManager appManager)
    {
        if (appManager != null)
        {
            this.appManager = appManager;
            this.appManager.setContext(this);
            if (pushSender != null)
            {
                pushSender.setPushAppManager(this.appManager);
            }
            if (broadcastSender != null)
            {
                broadcastSender.setPushAppManager(this.appManager);
            }
        }

    }


    public AlarmScheduler getKeepAliveManager()
    {
        return keepAliveManager;
    }

    public void setKeepAliveManager(AlarmScheduler keepAliveManager)
    {
        this.keepAliveManager = keepAliveManager;
    }

    public AppMessageSender getPushSender()
    {
        return pushSender;
    }

    /**
     * Gives the new sender the current app manager, so that a sender set later still uses the
     * shared manager.
     */
    public void setPushSender(AppMessageSender pushSender)
    {
        this.pushSender = pushSender;
        if (this.pushSender != null)
        {
            pushSender.setPushAppManager(appManager);
        }
    }

    /**
     * Falls back to the persisted token only while the field is null, so an empty token set at
     * start-up prevents the database lookup.
     */
    public String getTokenID()
    {
        if (this.token == null)
        {
            this.token = pushDb.getTokenIDFromPersistence();
        }
        
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.getTokenID retrieved token = " 
                                     + this.token
                                     + ". if it is null then we will try to acquire one from push server.");
        return token;
    }
    
    /**
     * Sets the in-memory token only, without touching the database.
     */
    public void setToken(String token)
    {
        this.token = token;
    }

    /**
     * The token changes only when it differs from the current one and the database save reports
     * success; otherwise memory is left alone. For example, current "a" and new "a" does nothing,
     * while new "b" is saved and then adopted. A null tokenID replaces a non-null token the same
     * way. The loop over appRegisterMap only logs each app id.
     */
    public void setTokenID(String tokenID)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.setTokenID in set token");
        if (tokenID != null || token != null)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.setTokenID in set token check new token " + (tokenID != null));
            if (tokenID == null || !tokenID.equals(token))
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.setTokenID in set token save token");
                if (pushDb.saveTokenIDToPersistence(tokenID))
                {
                    this.token = tokenID;
                    for (Map.Entry<Integer, byte[]> entry : appRegisterMap
                            .entrySet())
                    {
                        
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.setTokenID in set token dispatch token to app:" + entry.getKey());
                    }
                }
            }
        }
    }


    /**
     * Forwards to the registration response of AppMessageSender.
     */
    public void sendAppMessage(int appID, String pkgName, int protocolVersion)
    {
        pushSender.sendRegPushAppRes(appID, pkgName, protocolVersion);
    }

    /**
     * Forwards to the unregistration response of AppMessageSender.
     */
    public void sendAppMessageReply(int appID, String pkgName,
            int protocolVersion)

    {
        pushSender.sendUnregPushAppRes(appID, pkgName, protocolVersion);
    }

    /**
     * Handles the server's answer to an app registration. Code 200 sends the token, marks the app
     * as registered, saves it and tells the watcher. Then, if another package holds an enabled app
     * with a higher SDK version and network access, the service hands over to it. Any other code
     * returns the result to the app, stops the service when the failing app is this host itself,
     * and removes the app from memory and the database.
     */
    public void doAppAuthenticationRes(int appID, int resCode)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppAuthenticationRes appID=" + appID +
                                   ", resCode=" + resCode);
        // Answers for app ids missing from the manager are only logged.
        PushAppManager.AppInfo appInfo = appManager.getApp(appID);
        if (appInfo != null)
        {
            if (resCode == 200)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppAuthenticationRes has appID=" + appID);
                    // The token goes out before the app is marked as registered and saved.
                    sendTokenToApp(appID);
                    appInfo.setRegistered(true);

                    pushDb.saveAppInfo(appInfo);
                    
                    appManager.addApp(appInfo);
                    if (watcherBinder != null)
                    {
                        try
                        {
                            watcherBinder.appRegistered(appInfo.marshall());
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    
                    PushLog
                            .getInstance()
                            .log(ELogLevel.INFO,
                                  "HJPushService.doAppAuthenticationRes new app version="
                                          + appInfo.getVersion() + ", my version="
                                          + DeviceInfo.getSdkVersion());

                    PushLog
                            .getInstance()
                            .log(ELogLevel.INFO,
                                  "HJPushService.doAppAuthenticationRes new app network access="
                                          + appInfo.getNetworkAccess()
                                          + ", current network="
                                          + NetworkAccessUtil
                                                  .getNetworkStatus(appContext));
                    // The network status is derived from the cached networkType rather than
                    // queried again; -1 or any other type maps to UNAVAILABLE.
                    NetworkAccessUtil.ENetworkStatus currentNetworkStatus = networkType == ConnectivityManager.TYPE_WIFI ? 
                                        NetworkAccessUtil.ENetworkStatus.WIFI : 
                                            (networkType == ConnectivityManager.TYPE_MOBILE ? 
                                                    NetworkAccessUtil.ENetworkStatus.MOBILE :
                                                        NetworkAccessUtil.ENetworkStatus.UNAVAILABLE);
                    // Handover needs all four conditions: the app lives in a different package
                    // than this one, it is enabled, its SDK version is strictly higher than ours,
                    // and NetworkAccessUtil grants access on the current network.
                    if (getApplication().getPackageName().compareTo(appInfo.getPkgName()) != 0 && 
                            
                            
                            appInfo.isEnabled() && 
                            appInfo.getVersion() > DeviceInfo.getSdkVersion() && 
                            NetworkAccessUtil.checkAccess(appContext, 
                                      appInfo.getNetworkAccess(), currentNetworkStatus) ==
                                      NetworkAccessUtil.ENetworkAccess.ACCESS)
                                      
                    {
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppAuthenticationRes use new version");
                        appManager.logAllApps();
                        if (pushSender != null)
                        {
                            if (watcherBinder != null)
                            {
                                try
                                {

                                    // Tells the watcher not to restart this service before this
                                    // service stops itself.
                                    watcherBinder.doNotRestartPushService();
                                }
                                catch (RemoteException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            Intent i = new Intent();
                            i.setComponent(new ComponentName(appInfo.getPkgName(),
                                                             HJPushService.class.getName()));
                            i.putExtra("StarterIdenfication", DeviceInfo.getPushServiceStarterId());
                            // The other package's service receives the full app manager and, when
                            // all three parts are known, the token, device id and MAC, matching
                            // what its onStartCommand accepts.
                            i.putExtra("com.yy.pushsvc.PushAppManager", appManager.marshall());
                            if (token != null && deviceId != null && macAddress != null)
                            {
                                i.putExtra("token", token);
                                i.putExtra("DeviceID", deviceId);
                                i.putExtra("Mac", macAddress);
                            }
                            else
                            {
                                PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.doAppAuthenticationRes token=" + token +
                                                           ", deviceid=" + deviceId + ", mac=" + macAddress);
                            }
                            i.putExtra("AppPackageName", getPackageName());
                            // startService returns null when the target service cannot be found.
                            // This service stops only on a non-null result, so a failed handover
                            // keeps it running.
                            ComponentName compName = startService(i);
                            if (compName != null)
                            {
                                PushLog.getInstance().log(ELogLevel.INFO,
                                              "HJPushService.doAppAuthenticationRes " + appInfo.getPkgName() + 
                                                             ".com.yy.pushsvc.HJPushService succeed");
                                doStopService();
                            }
                            else
                            {
                                PushLog.getInstance().log(ELogLevel.WARN, 
                                              "HJPushService.doAppAuthenticationRes" + appInfo.getPkgName() + "/com.yy.pushsvc.HJPushService failed!!!!!!!!!!");
                            }
                        }
                        else
                        {
                            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.doAppAuthenticationRes has no Push2AppSender");
                        }
                    }
                    else
                    {
                        // When no handover happens, a missing watcher link is set up again;
                        // failures are logged and reported instead of thrown.
                        if (!watcherBound || watcherBinder == null)
                        {
                            try
                            {
                                watcherInit();
                            } 
                            catch (Exception e)
                            {
                                PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.doAppAuthenticationRes watcherInit failed: " + CommonUtil.getStackTrace(e));
                                CrashReporter.logError("HJPushService.doAppAuthenticationRes watcherInit failed: " + CommonUtil.getStackTrace(e));
                            }
                        }
                        
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppAuthenticationRes myPackageName=" + 
                                                      getApplication().getPackageName() + 
                                                ", appPackageName=" + appInfo.getPkgName() + 
                                                ", useNewVersion=" + appInfo.isEnabled());
                    }

            }
            else
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppAuthenticationRes app register failed, appID=" + appID +
                                           ", res code=" + resCode);
                // The failure code is forwarded to the app before any cleanup.
                pushSender.sendAuthenticationRes(appID, resCode);
                // The failing app counts as this host when its package name or its key matches
                // ours; the watcher is then told to forget it, not to restart the service, and to
                // stop.
                if (appInfo.getPkgName().equals(getPackageName()) || appID == AppUtils.getAppKey(getApplicationContext()))
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppAuthenticationRes the app register failed is self");
                    if (watcherBinder != null)
                    {
                         try
                        {
                            watcherBinder.appUnregistered(appInfo.getAppKey());
                            watcherBinder.doNotRestartPushService();
                            watcherBinder.stopWatcher();
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    doStopService();
                    
                }
                // doStopService does not return early from this method, so the app entry is still
                // removed from memory and the database afterwards.
                appManager.removeApp(appInfo.getAppKey());
                pushDb.removeAppInfoFromDB(appInfo.getAppKey());
            }
        }
        else
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppAuthentication can not get appID="
                                       + appID);
        }
    }

    /**
     * Failures while setting up logging are swallowed so that onCreate continues.
     */
    private void initPushLog()
    {
        try
        {
            PushLog.getInstance().init(this);
        }
        catch (Exception e)
        {
            // logging setup failures are ignored
        }
    }
    
    /**
     * A message id already known to the database is dropped. A null body is also dropped, but
     * before recordMsg, so a later copy with the same id still counts as new. Special types go to
     * handleSpecialPushMsg. Otherwise appKey 0 marks a broadcast that is shown locally, and any
     * other key forwards the payload to that app.
     */
    public void handlePushMessage(int mainCmd, PushMessageEnvelope msg)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.handlePushMessage received msg, id = "
                  + msg.msgId 
                  + ",appKey = " + msg.appKey + ",msgType = " + msg.msgType + ",uid = " + msg.uid);
        
        if (!pushDb.isNewMsg(msg.msgId))
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.handlePushMessage pushservice " +
                                          msg.msgId + " is not valid");
            
            return;
        }
        if (msg.body == null)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.handlePushMessage pushservice msgbody is null");
            
            return;
        }
        
        // Recorded before any dispatch, so a message that fails later is still not handled twice.
        pushDb.recordMsg(msg);
        
        if (!handleSpecialPushMsg(msg))
        {
            PushMessage pushMessage = new PushMessage(); 
            pushMessage.unmarshal(msg.body);
            if (msg.appKey == 0)
            {
                PushLog.getInstance().log(ELogLevel.INFO, 
                              "HJPushService.handlePushMessage this is a broadcast msg.");
                PushLog.getInstance().log(ELogLevel.INFO, 
                              "HJPushService.handlePushMessage pushservice this is a broadcast msg");
                // Only simple broadcasts produce a notification; URL broadcasts are logged and
                // nothing more.
                if ((msg.msgType & SIMPLE_MSG_FLAG) != 0)
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "this is a simple push msg.");
                    PushLog.getInstance().log(ELogLevel.INFO, "pushservice this is a simple push msg");
                    pushSender.showNotification(pushMessage.title.getBytes(), pushMessage.content.getBytes());
                }
                else if ((msg.msgType & URL_MSG_FLAG) != 0)
                {
                    PushLog.getInstance().log(ELogLevel.INFO, 
                                  "HJPushService.handlePushMessage this is a push msg with an url.");
                    PushLog.getInstance().log(ELogLevel.INFO, 
                                  "HJPushService.handlePushMessage pushservice this is a push msg with an url");
                }
            }
            else
            {
                // Targeted messages go to the app with that key, together with uid, message id and
                // the unmarshalled payload.
                pushSender.sendCustomMsg(
                                            msg.appKey,
                                            msg.uid,
                                            msg.msgId,
                                            pushMessage.payload);
                
                
            }
            
        }
        
    }


    
    /**
     * Returns false unless the message, its extras and the package name are present. It also
     * returns false when the package is not registered, when isNotificationOff() holds and the app
     * is running, or when isNotificationOn() holds and the app is in the foreground.
     */
    private boolean shouldShowNotification(String pkgName, PushMessage pushMessage)
    {
        boolean res = false;
        if (pushMessage != null && pushMessage.extras != null && !CommonUtil.isEmpty(pkgName))
        {
            if (CommonUtil.isEmpty(pkgName))
            {
                PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.shouldShowNotification pkgName=" + pkgName);
            }
            else if (!appManager.isRegistered(pkgName))
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.shouldShowNotification " + pkgName + " is not registered");
            }
            else if (pushMessage.isNotificationOff() && 
                    AppUtils.isAppRunning(this, pkgName))
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.shouldShowNotification notify when app not running, but it is running now");
            }
            else if (pushMessage.isNotificationOn() &&
                        AppUtils.isAppInForeground(this, pkgName))
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.shouldShowNotification notify when app in background, but it is in frountground");
            }
            else
            {
                res = true;
            }
        }
        else
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.shouldShowNotification invalid args");
        }
        return res;
    }
    
    
    /**
     * Returns true for types 100 to 103 and 10000 even when the app is unknown or the arguments
     * fail checks, so these messages never fall through to regular handling. Each of 100 to 103
     * starts HJRemoteService inside the target app's package with a command type, ticker, title
     * and text. It also adds a nested Intent carrying the message id and this service's own app
     * key and package name.
     */
    private boolean handleSpecialPushMsg(PushMessageEnvelope msg) 
    {
        PushLog.getInstance().log(ELogLevel.INFO, 
                "PushService.handleSpecialPushMsg appid=" + msg.appKey +
                ", uid=" + msg.uid + ", msgID=" + msg.msgId);
        appManager.logAllApps();
        boolean res = false;
        switch (msg.msgType)
        {
        case 100:
            {
                res = true;
                PushLog.getInstance().log(ELogLevel.INFO,
                              "HJPushService.handleSpecialPushMsg Notification test push service to send notificaion only");
                // Messages for app keys missing from the manager are consumed without a
                // notification.
                PushAppManager.AppInfo appInfo = appManager.getApp(msg.appKey);
                if (appInfo == null)
                {
                    break;
                }
                String pkgName = appInfo.getPkgName();
                
                PushMessage pushMessage = new PushMessage();
                pushMessage.unmarshal(msg.body);
                // The notification needs extras that contain "ticker", a title, a package name and
                // a positive shouldShowNotification result.
                if (pushMessage.extras != null && pushMessage.title != null &&
                        pushMessage.extras.containsKey("ticker") &&
                        !CommonUtil.isEmpty(pkgName) &&
                        shouldShowNotification(pkgName, pushMessage))
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", 
                                    "PushNotificationCmdOnly");
                    intent.putExtra("PushNotificationArgTicker",
                                    pushMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", 
                                    pushMessage.title);
                    intent.putExtra("PushNotificationArgText", 
                                    pushMessage.content);
                    Intent customIntent = new Intent();
                    customIntent.putExtra("PushNotificationArgMsgID", msg.msgId);
                    customIntent.putExtra("PushNotificationArgAppKey", 
                                            AppUtils.getAppKey(getApplicationContext()));
                    customIntent.putExtra("PushNotificationArgPushSvcPkgName", 
                            getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent",
                                    customIntent);
                    startService(intent);
                    
                }
                else
                {
                    PushLog
                            .getInstance()
                            .log(ELogLevel.INFO,
                                  "HJPushService.handleSpecialPushMsg Notification test invalid args to notify only");

                }
                

            }
            break;
        case 101:
            {
                res = true;
                PushLog.getInstance().log(ELogLevel.INFO,
                              "HJPushService.handleSpecialPushMsg Notification test push service to send notificaion to open url");
                PushAppManager.AppInfo appInfo = appManager.getApp(msg.appKey);
                if (appInfo == null)
                {
                    break;
                }
                String pkgName = appInfo.getPkgName();
                
                PushMessage pushMessage = new PushMessage();
                pushMessage.unmarshal(msg.body);
                if (pushMessage.extras != null && pushMessage.title != null &&
                        pushMessage.extras.containsKey("ticker") &&
                        
                        !CommonUtil.isEmpty(pkgName) &&
                        shouldShowNotification(pkgName, pushMessage))
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", 
                                    "PushNotificationCmdOpenURL");
                    intent.putExtra("PushNotificationArgTicker",
                                    pushMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", 
                                    pushMessage.title);
                    intent.putExtra("PushNotificationArgText", 
                                    pushMessage.content);
                    // The URL command also carries the message's target field.
                    intent.putExtra("PushNotificationArgURL", 
                                    pushMessage.target); 
                    Intent customIntent = new Intent();
                    customIntent.putExtra("PushNotificationArgMsgID", msg.msgId);
                    customIntent.putExtra("PushNotificationArgAppKey", 
                                            AppUtils.getAppKey(getApplicationContext()));
                    customIntent.putExtra("PushNotificationArgPushSvcPkgName", 
                            getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent",
                                    customIntent);
                    startService(intent);
                    
                }
                else
                {
                    PushLog
                            .getInstance()
                            .log(ELogLevel.INFO,
                                  "HJPushService.handleSpecialPushMsg Notification test invalid args to open url");

                }
                

            }
            break;
        case 102:
            {
                res = true;
                PushLog.getInstance().log(ELogLevel.INFO,
                              "HJPushService.handleSpecialPushMsg Notification test push service to send notificaion to open app");
                PushAppManager.AppInfo appInfo = appManager.getApp(msg.appKey);
                if (appInfo == null)
                {
                    break;
                }
                String pkgName = appInfo.getPkgName();
                PushMessage pushMessage = new PushMessage();
                pushMessage.unmarshal(msg.body);
                if (pushMessage.extras != null && pushMessage.title != null &&
                        pushMessage.extras.containsKey("ticker") 
                        && !CommonUtil.isEmpty(pkgName) &&
                        shouldShowNotification(pkgName, pushMessage)
                        && AppUtils.canLaunchApp(this, pkgName))
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", 
                                    "PushNotificationCmdStartApp");
                    intent.putExtra("PushNotificationArgTicker",
                                    pushMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", 
                                    pushMessage.title);
                    intent.putExtra("PushNotificationArgText", 
                                    pushMessage.content);
                    // The package name passed here is this service's own package, not the
                    // target's, and the payload travels with it.
                    intent.putExtra("PushNotificationArgPkgName", getPackageName());
                    intent.putExtra("PushNotificationArgPayload", pushMessage.payload);
                    Intent customIntent = new Intent();
                    customIntent.putExtra("PushNotificationArgMsgID", msg.msgId);
                    customIntent.putExtra("PushNotificationArgAppKey", 
                                            AppUtils.getAppKey(getApplicationContext()));
                    customIntent.putExtra("PushNotificationArgPushSvcPkgName", 
                            getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent",
                                    customIntent);
                    startService(intent);
                    
                }
                else
                {
                    PushLog
                            .getInstance()
                            .log(ELogLevel.INFO,
                                  "HJPushService.handleSpecialPushMsg Notification test invalid args to open app");

                }
                
            }
            break;
        case 103:
            {
                res = true;
                PushLog.getInstance().log(ELogLevel.INFO,
                              "HJPushService.handleSpecialPushMsg Notification test push service to send notificaion to open activity");
                PushAppManager.AppInfo appInfo = appManager.getApp(msg.appKey);
                if (appInfo == null)
                {
                    break;
                }
                String pkgName = appInfo.getPkgName();
                
                PushMessage pushMessage = new PushMessage();
                pushMessage.unmarshal(msg.body);
                // The activity name comes from the "activity" extra; it must be non-empty and
                // present in the target package according to AppUtils.hasActivity.
                String activityName = null;
                if (pushMessage.extras != null)
                {
                    activityName = pushMessage.extras.get("activity");
                }
                
                if (pushMessage.extras != null && pushMessage.title != null &&
                        pushMessage.extras.containsKey("ticker") 
                        && !CommonUtil.isEmpty(pkgName) &&
                        !CommonUtil.isEmpty(activityName) &&
                        shouldShowNotification(pkgName, pushMessage)
                        && AppUtils.hasActivity(this, pkgName, activityName))
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", 
                                    "PushNotificationCmdStartActivity");
                    intent.putExtra("PushNotificationArgTicker",
                                    pushMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", 
                                    pushMessage.title);
                    intent.putExtra("PushNotificationArgText", 
                                    pushMessage.content);
                    intent.putExtra("PushNotificationArgPkgName", getPackageName());
                    intent.putExtra("PushNotificationArgActivity", activityName);
                    intent.putExtra("PushNotificationArgPayload", pushMessage.payload);
                    Intent customIntent = new Intent();
                    customIntent.putExtra("PushNotificationArgMsgID", msg.msgId);
                    customIntent.putExtra("PushNotificationArgAppKey", 
                                            AppUtils.getAppKey(getApplicationContext()));
                    customIntent.putExtra("PushNotificationArgPushSvcPkgName", 
                                            getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent",
                                    		customIntent);
                    startService(intent);
                    
                }
                else
                {
                    PushLog
                            .getInstance()
                            .log(ELogLevel.INFO,
                                  "HJPushService.handleSpecialPushMsg Notification test invalid args to open activity");

                }
            }

            break;
        case 10000:
            // The task is always queued, but the queue is processed only while Wi-Fi is connected;
            // otherwise it stays queued.
            HttpTaskManager.getInstance().addTask(msg);
            if (!networkReceiver.isWifiConnected())
            {
                PushLog.getInstance().log(ELogLevel.INFO, "PushService.handleSpecialPushMsg get log: not wifi now");
            }
            else
            {
                PushLog.getInstance().log(ELogLevel.INFO, "PushService.handleSpecialPushMsg get log");
                HttpTaskManager.getInstance().handleTasks();
            }
            res = true;
            break;
        default:
            break;
        
        }
        return res;
    }



    /**
     * Never returns null. It tries the telephony device id, then Settings.Secure.ANDROID_ID, then
     * the fixed string "YY_FAKE_DEV_ID". Any exception, such as a SecurityException from
     * getDeviceId without phone-state permission, also yields the fixed string.
     */
    private String getDeviceIdFromMobile()
    {
        String devID = null;
        try
        {
            // check imei
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException when the phone-state permission is missing,
            // which the catch below turns into the fixed string.
            devID = tm.getDeviceId();
            if (devID == null)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.getDeviceIDFromMobile dev id returns null.");
                devID = android.provider.Settings.Secure.
                             getString(getApplicationContext().getContentResolver(),
                                       android.provider.Settings.Secure.ANDROID_ID);
                if (devID == null)
                {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.getDeviceIDFromMobile android id returns null.");
                    devID = "YY_FAKE_DEV_ID";
                }
            }
        }
        catch (Exception e)
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.getDeviceIDFromMobile error: " + CommonUtil.getStackTrace(e));
            CrashReporter.logError("HJPushService.getDeviceIDFromMobile error: " + CommonUtil.getStackTrace(e));
            devID = "YY_FAKE_DEV_ID";
        }

        return devID;
    }

    public byte[] getDeviceIdBytes()
    {
        return deviceId;
    }

    /**
     * Never returns null. The Wi-Fi MAC string is URL-encoded as UTF-8, so "a0:b1" becomes
     * "a0%3Ab1". If Wi-Fi info is unavailable, encoding fails or anything throws, the bytes of
     * "YY_FAKE_MAC" are returned.
     */
    private byte[] fetchMacAddress()
    {
        byte[] macAddress = null;
        try
        {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            String macAddressStr = null;

            if (wifiManager != null)
            {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null)
                {
                    String macAddressBefore = wifiInfo.getMacAddress();
                    if (macAddressBefore != null)
                    {
                        try
                        {
                            macAddressStr = URLEncoder.encode(macAddressBefore, "UTF-8");
                            if (macAddressStr != null)
                            {
                                macAddress = macAddressStr.getBytes();
                            }
                        }
                        catch (Exception e)
                        {
                            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.getMac URLEncoder.encode error: " + CommonUtil.getStackTrace(e));
                            CrashReporter.logError("HJPushService.getMac URLEncoder.encode error: " + CommonUtil.getStackTrace(e));
                        }
                    }
                }
            }
            if (macAddress == null)
            {
                macAddress = "YY_FAKE_MAC".getBytes();
            }
        }
        catch (Exception e)
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.getMac error: " + CommonUtil.getStackTrace(e));
            CrashReporter.logError("HJPushService.getMac error: " + CommonUtil.getStackTrace(e));
            macAddress = "YY_FAKE_MAC".getBytes();

        }
        return macAddress;
    }
    
    public byte[] getMacAddressBytes()
    {
        return macAddress;
    }
    
    
    

    public String getModel()
    {
        return android.os.Build.MODEL;
    }


    /**
     * Reports the SDK version from DeviceInfo; onStartCommand sends it as sdkVersion.
     */
    final int getVersion()
    {
        PushLog.getInstance().log(ELogLevel.INFO, "getVersion");
        return DeviceInfo.getSdkVersion();
    }

    
    /**
     * Posts the command and object to eventHandler. The handler was created during field
     * initialisation on the thread that constructed the service, which for an Android Service is
     * the main thread, so handleEvent runs there.
     */
    public void sendEventToServiceOnMainThread(int command,
            Object o)
    {
        if (this == null)
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.sendEventToServiceOnMainThread this=null");
        }
        if (eventHandler == null)
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.sendEventToServiceOnMainThread this.mEventHandler=null");
        }
        Message msg = eventHandler.obtainMessage();
        msg.what = command;
        msg.obj = o;
        if (eventHandler != null)
        {
            eventHandler.sendMessage(msg);
        }
    }
    
    
    /**
     * Static, so it holds the service only through the explicit field and not through an implicit
     * outer reference.
     */
    private static class EventHandler extends Handler
    {
        HJPushService service;

        EventHandler(HJPushService service)
        {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg)
        {
            service.handleEvent(msg.what, msg.obj);
        }
    }

    /**
     * Events 200 and 201 update appRegisterMap and are then forwarded to the current state. Event
     * 100 logs its payload and is also forwarded. Event 204 asks for network access and submits a
     * CheckNetworkAccessTask, and it is not forwarded. All other codes, such as the request URIs
     * posted by doAccountBind, go only to the state, and they are dropped while the state is null.
     */
    public void handleEvent(int what, Object o)
    {
        if (what == 100)
        {
            PayloadMessage payloadMessage = (PayloadMessage)o;        
            if (payloadMessage.payload != null)
            {
                PushLog.getInstance().log(ELogLevel.INFO, new String(payloadMessage.payload));
            }
        }


        if (what == 201)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "in sendEventToService, deregister");
            onAppDeregister((Integer) o);

        }
        else if (what == 200)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "in sendEventToService, register");
            RawPayload devInfo = (RawPayload) o;
            this.onAppRegister(devInfo.code, devInfo.data);
        }
        else if (what == 204)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "in sendEventToService, check network access");
            tellAllAppsToCheckNetworkAccess();
            new CheckNetworkAccessTask(threadPool, appContext, HJPushService.class.getSimpleName()).submit();
            return;
        }
        if (pushHandler != null)
            pushHandler.handleEvent(this, what, o);
    }
    
    /**
     * Starts the watcher in the given app's package and, if that succeeds, binds it with flags 0.
     * Flags 0 means no BIND_AUTO_CREATE, so the bind relies on the start just made. The result is
     * false when the key is unknown, the start fails or the bind fails.
     */
    final boolean startAndBindWatcher(int appKey)
    {
        boolean res = true;
        PushAppManager.AppInfo appInfo = appManager.getApp(appKey);
        if (appInfo != null)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.startAndBindWatcher start new watcher appKey=" + appKey);
            Intent intent = createWatcherIntent(appInfo.getPkgName());
                    
            ComponentName compName = startService(intent);
            if (compName != null)
            {
                watcherAppKey = appInfo.getAppKey();
                watcherPackageName = appInfo.getPkgName();
                watcherStarted = false;
                boolean bindRes = bindService(intent, watcherConnection, 0);
                if (!bindRes)
                {
                    // failed bind service.
                    PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.startAndBindWatcher bindService failed app key=" + appKey);
                    res = false;
                }
            }
            else
            {
                // Could not find the service.
                PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.startAndBindWatcher startService failed app key=" + appKey);
                res = false;
            }
        }
        else
        {
            res = false;
        }
        return res;
    }

    /**
     * A return of -1, meaning a failed bind, starts a WatcherInitTask on a new thread; exceptions
     * are logged and reported instead of thrown.
     */
    final void doWatcherInitWithRetry()
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doWatcherInitWithRetry enter");
        try
        {
            if (watcherInit() == -1)
            {
                WatcherInitTask initTask = new WatcherInitTask(this);
                (new Thread(initTask)).start();
            }
        }
        catch (Exception e)
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.doWatcherInitWithRetry watcherInit failed: " + CommonUtil.getStackTrace(e));
            CrashReporter.logError("HJPushService.doWatcherInitWithRetry watcherInit failed: " + CommonUtil.getStackTrace(e));
        }
    }
    
    /**
     * Returns 1 after a bind attempt that succeeded, -1 after one that failed, and 0 when nothing
     * was bound. The local watcherPackageName hides the field, which is written only through this.
     * further down. When another package hosts ServiceWatcher, that package is bound unless a
     * watcher is already bound.
     */
    final int watcherInit()
    {
        int res = 0;
        String watcherPackageName = AppUtils.findPackageWithService(this, ServiceWatcher.class.getName());
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit watcherPkgName=" + watcherPackageName + ", myPkgName=" +
                                   getPackageName());
        if (watcherPackageName != null && !(getPackageName().equals(watcherPackageName)))
        {
            if (!watcherBound)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit bind watcher");
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(watcherPackageName, ServiceWatcher.class.getName()));
                boolean bindRes = bindService(intent, watcherConnection, 0);
                if (bindRes)
                {
                    res = 1;
                }
                else
                {
                    res = -1;
                }
            }
            else
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit no need to bind service");
            }
        }
        else
        {
            // When no other package hosts ServiceWatcher, this service announces itself over
            // broadcast and then tries the other registered apps as watcher hosts.
            appManagerNeedsSave = false;
            watcherStarted = true;
            broadcastSender.startNewPushService();
            appManager.logAllApps();
            ArrayList<PushAppManager.AppInfo> apps =
                appManager.getSortedPackagesExcludingKey(AppUtils.getAppKey(this));
            appManager.logAllApps();
            if (apps == null)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit no need to start watcher");
            }
            else
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit get appInfo.size=" + apps.size());
                // Walks the list from its last element backward. The first app whose watcher
                // starts decides the result through its bind, so with [A, B, C] the order is C,
                // then B, then A, and a failed start moves on to the next app.
                for (int i = 0; i < apps.size(); i++)
                {
                    PushAppManager.AppInfo app = apps.get(apps.size() - 1 - i);
                    if (app != null)
                    {
                        //Start Watcher
                        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit start new watcher, appid=" + app.getAppKey());
                        Intent intent = createWatcherIntent(app.getPkgName());
                        ComponentName compName = startService(intent);
                        if (compName != null)
                        {
                            watcherAppKey = app.getAppKey();
                            this.watcherPackageName = app.getPkgName();
                            PushLog.getInstance().log(
                                                      ELogLevel.INFO,
                                                      "HJPushService.watcher start appKey=" +
                                                      watcherAppKey +
                                                      ", pkg name=" +
                                                      this.watcherPackageName);
                            watcherStarted = false;
                            boolean bindRes = bindService(intent, watcherConnection, 0);
                            if (bindRes)
                            {
                                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit bind watcher succeed");
                                return 1;
                            }
                            else
                            {
                                PushLog.getInstance().log(ELogLevel.INFO,
                                        "HJPushService.watcherInit bind watcher failed");
                                return -1;
                            }
                        }
                        else
                        {
                            PushLog.getInstance().log(ELogLevel.INFO,
                                    "HJPushService.watcherInit start new watcher failed, appid=" + app.getAppKey());
                        }
                    }
                }
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.watcherInit no watcher to start");
            }
        }
        return res;
    }


    /**
     * Builds the start and bind intent for a watcher. It carries the marshalled app manager, the
     * identity triple when it is complete, and this service's starter id. It also passes the JNI
     * watcher pid and name, restart delay and time lag of 1, and the host package name.
     */
    private Intent createWatcherIntent(String watcherPkgName)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(watcherPkgName, ServiceWatcher.class.getName()));
        intent.putExtra("com.yy.pushsvc.PushAppManager", appManager.marshall());
        if (token != null && deviceId != null && macAddress != null)
        {
            intent.putExtra("token", token);
            intent.putExtra("DeviceID", deviceId);
            intent.putExtra("Mac", macAddress);
        }
        else
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.watcherInit token=" + token + 
                       ", deviceid=" + deviceId + ", mac=" + macAddress);
        }
        //start watcher normally
        intent.putExtra("WhyToStartWatcher",
                        "StartWatcherNormally");
        intent.putExtra("StarterIdenfication", DeviceInfo.getPushServiceStarterId());
        intent.putExtra("JNIWatcherPid", jniWatcherPid);
        intent.putExtra("JNIWatcherName", DeviceInfo.getJniWatcherName());
        intent.putExtra("JNIWatcherRestartDelay", 1);
        intent.putExtra("AppPackageName", appContext.getApplicationContext()
                        .getPackageName()); 
        intent.putExtra("JNIWatcherRestartTimelag", 1);
        return intent;
    }




    /**
     * Catches Throwable so that a missing native method only produces a log line.
     */
    private void startNativeService()
    {
        try
        {
            PushLog.getInstance().log(ELogLevel.INFO, "connectivity is enabled.");
            nativeHelper.startService();    
        }
        catch (Throwable e)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
        }

    }
    
    private void stopNativeService()
    {
        PushLog.getInstance().log(ELogLevel.INFO, "connectivity is disabled.");
        // Kill current connection.
        try 
        {
            nativeHelper.stopService();            
        }
        catch (Throwable e)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
        }

    }
    

    /**
     * Starts or stops the native connection to follow network availability.
     */
    public void setNetworkAvailable(boolean available)
    {
        if (available)
        {
            startNativeService();
        }
        else
        {
            stopNativeService();
        }
    }

    /**
     * A repeated app id overwrites the earlier device id bytes.
     */
    public void onAppRegister(int appID, byte[] deviceIDSend)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "onAppRegister");
        appRegisterMap.put(appID, deviceIDSend);
    }

    /**
     * Removing an id that is absent does nothing.
     */
    public void onAppDeregister(Integer appID)
    {
        appRegisterMap.remove(appID);
    }


    public Map<Integer, byte[]> getAppRegisterMap()
    {
        return appRegisterMap;
    }

    public void setPushHandler(PushState pushHandler)
    {
        this.pushHandler = pushHandler;
    }

    public RequestSender getPushNativeClient()
    {
        return nativeClient;
    }


    /**
     * Brings all watcher fields back to their defaults, so the next watcherInit binds again.
     */
    final void resetWatcherState()
    {
        watcherBinder = null;
        watcherBound = false;
        watcherStarted = false;
        pendingWatcherName = null;
        watcherPackageName = null;
        watcherAppKey = -1;
    }
    
    /**
     * Registration and deregistration requests are posted to the main thread as events 200 and 201
     * instead of changing appRegisterMap on the caller's thread.
     */
    public void doAppRegister(int appID, byte[] deviceIDSend)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppRegister");

        RawPayload payload = new RawPayload();
        payload.code = appID;
        payload.data = deviceIDSend;
        sendEventToServiceOnMainThread(200, payload);

    }

    public void doAppDeregister(int pkgKey)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doAppDeregister.");
        sendEventToServiceOnMainThread(
                201, new Integer(pkgKey));
    }

    /**
     * Marks the app as not yet bound, stores the account name and extra data, then posts a
     * BindRequest. The request carries the app key in its version field and the device-id
     * secondary token in its token field. The event code is the request's URI, so only the current
     * state handles it.
     */
    public void doAccountBind(int pkgKey, String accountName, byte[] extra)
    {
        PushLog.getInstance().log(ELogLevel.INFO,
                                  "HJPushService.doAccountBind");
        PushAppManager.AppInfo appInfo = appManager.getApp(pkgKey);
        if (appInfo != null)
        {
            appInfo.setBinded(false);
            appInfo.setAccountName(accountName);
            appInfo.setExtraData(extra);
            pushDb.saveAppInfo(appInfo);
        }
        
        BindRequest request = new BindRequest();
        request.version = pkgKey;
        request.token = PushConfig.getInstance().getSecondaryToken();
        request.name = accountName;
        request.extra = extra;
        sendEventToServiceOnMainThread(request.getUri(), request);
    }

    /**
     * Marks the app as not bound and posts a ClientInfoRequest whose count field carries the app
     * key and whose payload carries the secondary token.
     */
    public void doAccountUnbind(int pkgKey, String accountName, byte[] extra)
    {
        PushLog.getInstance().log(ELogLevel.INFO,
                                  "HJPushService.doAccountUnbind");
        PushAppManager.AppInfo appInfo = appManager.getApp(pkgKey);        
        if (appInfo != null)
        {
            appInfo.setBinded(false);
            pushDb.saveAppInfo(appInfo);
        }

        ClientInfoRequest request = new ClientInfoRequest();
        request.count = pkgKey;
        request.payload = PushConfig.getInstance().getSecondaryToken();
        request.name = accountName;
        request.extra = extra;
        sendEventToServiceOnMainThread(request.getUri(), request);
    }

    /**
     * Stops the thread pool and tells the watcher to stop and not to restart this service, over
     * AIDL first and by broadcast if that is unavailable or fails. It also stops the JNI watcher,
     * cancels the restart alarm and calls stopSelf, which leads to onDestroy and System.exit.
     */
    public void doStopService()
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doStopService");
        boolean callResult = false;
        if (threadPool != null)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doStopService shutdown thread pool");
            threadPool.shutdown();
        }
        
        if (watcherBinder != null)
        {
            try
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doStopService notify watcher by aidl");
                watcherBinder.stopWatcher();
                watcherBinder.doNotRestartPushService();
                callResult = true;
            }
            catch (RemoteException e)
            {
                PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.doStopService call watcher aidl failed:" + CommonUtil.getStackTrace(e));
            }
        }
        
        if (!callResult)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doStopService notify watcher by broadcast");
            // A sender built here carries no app manager; this path runs when onCreate exits
            // before the regular sender exists.
            if (broadcastSender == null) broadcastSender = new WatcherMessageSender(this, null);
            broadcastSender.stopWatcher();
        }

        if (nativeLoaded)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doStopService stop jni watcher");
            nativeHelper.stopJNIWatcher(jniWatcherPid);
        }
        
        try
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doStopService stop restart timer");
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (am != null && restartIntent != null)
            {
                am.cancel(restartIntent);
            }
        }
        catch (Exception e)
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.doStopService cancel restart timer failed:" + CommonUtil.getStackTrace(e));
        }
        
        stopSelf();
    }

    /**
     * Only Wi-Fi and mobile types count. A change to a different type queries network access for
     * this host's key and records the new type. For example, networkType WIFI and status MOBILE
     * triggers the query, while a repeated WIFI only logs.
     */
    public void onNetworkChanged(int status)
    {
        if (status == ConnectivityManager.TYPE_WIFI || status == ConnectivityManager.TYPE_MOBILE)
        {
            if (status != networkType)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onNetworkChanged network change");
                TreeSet<Integer> appKeys = new TreeSet<Integer>();
                appKeys.add(AppUtils.getAppKey(appContext));
                pushSender.getAppNetworkAccess(watcherPackageName, appKeys);
                networkType = status;
            }
            else if (networkType == -1)
            {
                networkType = status;
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onNetworkChanged set first network type="
                                           + networkType);
            }
            else
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onNetworkChanged not available network");
            }
        }
        else
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onNetworkChanged not available network");
        }
    }

    /**
     * Despite the name, only this host's own app key is queried, through AppMessageSender and
     * aimed at watcherPackageName.
     */
    public void tellAllAppsToCheckNetworkAccess()
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.tellAllAppsToCheckNetworkAccess");
        TreeSet<Integer> appKeys = new TreeSet<Integer>();
        appKeys.add(AppUtils.getAppKey(appContext));
        pushSender.getAppNetworkAccess(watcherPackageName, appKeys);
    }
    
    /**
     * Keys missing from the manager are ignored; a known app is updated, saved and pushed to the
     * watcher through setAppInfo.
     */
    public void setNetworkAccess(int appKey, String pkgName, NetworkAccessUtil.NetworkAccess access)
    {
        PushAppManager.AppInfo appInfo = appManager.getApp(appKey);
        if (appInfo != null)
        {
            appInfo.setNetworkAccess(access);
            setAppInfo(appInfo);
        }
    }
    
    public void setNetworkAccessFlag(int flag)
    {
        synchronized (networkAccessFlag)
        {
            this.networkAccessFlag = flag;
        }
    }
    
    public int getNetworkAccessFlag()
    {
        synchronized (networkAccessFlag)
        {
            return this.networkAccessFlag;
        }
    }
    
    public boolean isWifiConnected()
    {
        synchronized (networkAccessFlag)
        {
            return networkAccessFlag == ConnectivityManager.TYPE_WIFI;
        }
    }
    
    public PushThreadPool getThreadPool()
    {
        return threadPool;
    }

    /**
     * Runs the network-access query only on its first call.
     */
    public void initOnce()
    {
        if (firstNetworkCheck)
        {
            tellAllAppsToCheckNetworkAccess();
            firstNetworkCheck = false;
        }
    }

    /**
     * Marks this host's app entry as allowed on the current network type, creating an entry with
     * its key, package and SDK version if none exists. When the status is neither Wi-Fi nor
     * mobile, nothing changes but the entry is still saved and sent to the watcher.
     */
    public void onNetworkAccessible()
    {
        PushLog.getInstance().log(ELogLevel.INFO,
                              "HJPushService.pushServiceCanAccessCurrentNetwork");
        if (appManager != null)
        {
            AppInfo appInfo = appManager.getApp(currentAppKey);
            if (appInfo == null)
            {
                appInfo = new AppInfo();
                appInfo.setAppKey(currentAppKey);
                appInfo.setPkgName(getPackageName());
                appInfo.setVersion(DeviceInfo.getSdkVersion());
            }
            ENetworkStatus status = NetworkAccessUtil
                    .getNetworkStatus(this);
            if (status == ENetworkStatus.WIFI)
            {
                appInfo.setWifiAccess(ENetworkAccess.ACCESS);
            }
            else if (status == ENetworkStatus.MOBILE)
            {
                appInfo.setMobileAccess(ENetworkAccess.ACCESS);
            }
            setAppInfo(appInfo);
            appManager.logAllApps();
        }
    } 
    
    /**
     * Mirror of onNetworkAccessible that sets REJECT for the current network type.
     */
    public void onNetworkInaccessible()
    {
        PushLog.getInstance().log(ELogLevel.INFO,
                              "HJPushService.pushServiceCanNotAccessCurrentNetwork");
        if (appManager != null)
        {
            AppInfo appInfo = appManager.getApp(currentAppKey);
            if (appInfo == null)
            {
                appInfo = new AppInfo();
                appInfo.setAppKey(currentAppKey);
                appInfo.setPkgName(getPackageName());
                appInfo.setVersion(DeviceInfo.getSdkVersion());
            }
            ENetworkStatus status = NetworkAccessUtil
                    .getNetworkStatus(this);
            if (status == ENetworkStatus.WIFI)
            {
                appInfo.setWifiAccess(ENetworkAccess.REJECT);
            }
            else if (status == ENetworkStatus.MOBILE)
            {
                appInfo.setMobileAccess(ENetworkAccess.REJECT);
            }
            setAppInfo(appInfo);
            appManager.logAllApps();
        }
    }
    
    public PushAppManager getAppManager()
    {
        return appManager;
    }
    
    public AppInfo getAppInfoById(int appId)
    {
        if (appManager != null)
            return appManager.getApp(appId);
        else
        {
            PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.getAppInfo 1 mAppManager = null");
            return null;
        }
    }
    
    public AppInfo getAppInfoByPackage(String pkgName)
    {
        if (appManager != null)
            return appManager.getAppByPackage(pkgName);
        else
        {
            PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.getAppInfo 2 mAppManager = null");
            return null;
        }
    }
    
    /**
     * Adds the app to the manager, saves it to the database even if the manager is null, and sends
     * the marshalled AppInfo to a bound watcher; a null argument is only logged.
     */
    public void setAppInfo(AppInfo appInfo)
    {
        if (appInfo == null)
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.setAppInfo appInfo == null");
        else
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.setAppInfo " + appInfo.toLogString());
            if (appManager != null)
                appManager.addApp(appInfo);
            else
                PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.setAppInfo mAppManager = null");
            pushDb.saveAppInfo(appInfo);
            if (watcherBinder != null)
            {
                try
                {
                    watcherBinder.setPushAppInfo(appInfo.marshall());
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void saveAppManager()
    {
        appManager.logAllApps();
    }
    
    /**
     * Schedules a RestartTimerTask on the Timer after the current delay and then advances the
     * backoff. Starting from 30000 ms, the delays are 30000, 60000, 120000, 240000 and 480000; the
     * fifth call resets the delay to 30000 and the count to 1.
     */
    public void scheduleRestart()
    {
        TimerTask task = new RestartTimerTask(this);

        restartTimer.schedule(task, retryDelay);
        if (retryCount < MAX_RETRY_COUNT) {
            retryDelay = retryDelay * 2;
            retryCount++;
        } else {
            retryDelay = DEFAULT_RETRY_DELAY;
            retryCount = 1;
        }
    }

    
    /**
     * Timer.cancel is final, so scheduleRestart must not be called after this on the same service
     * instance, because scheduling on a cancelled Timer throws IllegalStateException.
     */
    public void cancelRestartTimer()
    {
        restartTimer.cancel();
    }
    
    public PushDBHelper getPushDb()
    {
        return pushDb;
    }
    
    public void setChannelState(int state)
    {
        channelState = state;
    }
    
    public int getChannelState()
    {
        return channelState;
    }
    
    /**
     * Resets only the count; resetReconnectInterval resets the delay separately, so callers reset
     * both when a full restart of the backoff is needed.
     */
    public void resetReconnectCount()
    {
        retryCount = 1;
    }
    
    public void resetReconnectInterval()
    {
        retryDelay = DEFAULT_RETRY_DELAY;
    }
    
    /**
     * Uses the in-memory token, or the persisted one when the field is null; nothing is sent when
     * neither exists.
     */
    public void sendTokenToApp(int appKey)
    {
        String serviceToken = token;
        if (serviceToken == null)
            serviceToken = pushDb.getTokenIDFromPersistence();
        if (serviceToken != null)
            pushSender.sendToken(appKey, serviceToken.getBytes());
    }
    
    /**
     * All or nothing: the three fields change only when every argument is non-null, and the return
     * value reports whether they did.
     */
    private boolean updateDeviceInfo(String token, byte[] deviceId, byte[] mac)
    {
        boolean result = false;
        if (token != null && deviceId != null && mac != null)
        {
            this.token = token;
            this.deviceId = deviceId;
            this.macAddress = mac;
            result = true;
        }
        return result;
    }
    
    private void clearToken()
    {
        this.token = null;
        this.deviceId = null;
        this.macAddress = null;
    }
    
    private boolean hasDeviceInfo()
    {
        return token != null && deviceId != null && macAddress != null;
    }
    
    /**
     * Leaves both the manager and appManagerLoadedFromDb untouched when the database holds no
     * manager.
     */
    private void loadAppManagerFromDb()
    {
        PushAppManager dbAppManager = pushDb.getAppMgrFromDB();
        if (dbAppManager != null)
        {
            replaceAppManager(dbAppManager);
            appManagerLoadedFromDb = true;
        }
    }
    
    /**
     * True only for a non-empty token whose first byte is the character '8': "8123" is a test
     * token, "9123" is not, and an empty token is not.
     */
    private boolean isTestToken(byte[] token)
    {
        return token.length > 0 && token[0] == '8';
    }
    
    /**
     * Records state 4 for the clicked message id in the database.
     */
    public void onClickNotification(long msgID)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService onClickNotification msgid=" + msgID);
        pushDb.addMsgState(msgID, 4L);
    }
    
    /**
     * Reads the boolean meta-data "HJPushTest" from this package's manifest; a missing bundle, key
     * or package counts as false.
     */
    private boolean isTestMode()
    {
        boolean res = false;
        try
        {
            ApplicationInfo appInfo = 
            getPackageManager().getApplicationInfo(getPackageName(), 
                                PackageManager.GET_META_DATA);
            res = appInfo.metaData != null && appInfo.metaData.getBoolean("HJPushTest", false);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        } 
        return res;
    }
    
    /**
     * Records state 2 for the received message id in the database.
     */
    public void onAppReceivedMsg(long msgID)
    {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService onAppReceivedMsg msgid=" + msgID);
        pushDb.addMsgState(msgID, 2L);
    }
    
    /**
     * Logs the names of all non-system installed packages, joined with "; "; any failure is logged
     * and ignored.
     */
    void printAppListToLog()
    {
        try
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.printAppListToLog enter");
            List<PackageInfo> installed = 
            getApplicationContext().getPackageManager().getInstalledPackages(0);
            if (installed != null && installed.size() > 0)
            {
                String listString = "";
                for (PackageInfo info : installed)
                {
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        listString += info.packageName + "; ";
                }
                
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.printAppListToLog app list = " + listString);
            }
            
        }
        catch (Exception e)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.printAppListToLog failed: " + 
                          CommonUtil.getStackTrace(e));
        }
        
    }
    
    /**
     * Sets a repeating RTC_WAKEUP alarm that starts this service with the restart-timer starter
     * id, first after 300 seconds and then every 300 seconds. FLAG_UPDATE_CURRENT reuses the same
     * PendingIntent, and AlarmManager replaces an earlier alarm for the same operation, so
     * repeated onCreate calls do not stack alarms.
     */
    void initRestartTimer()
    {
        Intent intent = new Intent(getApplicationContext(), HJPushService.class);
        intent.putExtra("StarterIdenfication", 
                        DeviceInfo.getRestartTimerStarterId());
        try
        {
            restartIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            long oneTime = System.currentTimeMillis();
            am.setRepeating(AlarmManager.RTC_WAKEUP, oneTime + 1000 * RESTART_INTERVAL_SECONDS, 
                            1000 * RESTART_INTERVAL_SECONDS,
                            restartIntent);
        }
        catch (Exception e)
        {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.initRestartTimer failed: " + 
                          CommonUtil.getStackTrace(e));
        }
    }
    
    /**
     * Works in seconds. A first start or a gap of more than 60 seconds stores (now, 1). A closer
     * start adds one to the count and stores the current time, so the window slides. With starts
     * at 0, 10, 20, 30 and 40 seconds, the count reaches 5 at 40, the info is cleared, and true is
     * returned. The next start then counts as a first start.
     */
    private boolean checkShouldExit()
    {
        boolean res = false;
        if (pushDb == null) return res;
        
        long lastStartTime = pushDb.getLastStartTime();
        int restartTimes = pushDb.getRestartTimes();
        long currentTime = System.currentTimeMillis() / 1000;
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.checkShouldExist enter lastStartTime=" + lastStartTime +
                                   ", restartTimes=" + restartTimes + ", currentTime=" + currentTime);
        // Negative stored values mean nothing has been recorded yet.
        if (lastStartTime < 0 || restartTimes < 0)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.checkShouldExist first time");
            //reset values
            pushDb.setStartTimeInfo(currentTime, 1);
        }
        else if ((currentTime - lastStartTime) > RESTART_MIN_LAG_SECONDS)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.checkShouldExist time lag is long enough");
            //reset start time.
            pushDb.setStartTimeInfo(currentTime, 1);
        }
        else
        {
            // The count includes the current start; reaching MAX_RESTART_TIMES clears the stored
            // info instead of saving the count.
            restartTimes++;
            if (restartTimes >= MAX_RESTART_TIMES)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.checkShouldExist restartTimes=" +
                                           restartTimes + ", should exist");
                //let service exit.
                pushDb.clearStartTimeInfo();
                res = true;
            }
            else
            {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.checkShouldExist restartTimes=" +
                                           restartTimes + ", no need to exist");
                //save to db.
                pushDb.setStartTimeInfo(currentTime, restartTimes);
            }
        }
        return res;
    }

}
