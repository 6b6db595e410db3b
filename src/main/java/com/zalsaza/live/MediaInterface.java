/*
 * Wraps a native media library behind one process-wide instance. initialize stores the context,
 * passes it to the native audio setup and starts a fresh TaskQueue. It then finds the app's native
 * library directory and passes it, with the settings, to InitMediaLibrary. The handle that call
 * returns is kept in mMediaInterfaceCtx and marks the library as live while it is positive.
 * uninitialize reverses these steps and clears the state, so initialize can run again. The private
 * helpers send tasks to the queue, map numeric log levels onto YCLog, and report network type, a
 * local address and Wi-Fi signal level from the stored context, so they depend on initialize
 * having run.
 */
package com.zalsaza.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.NetworkUtils;
import com.zalsaza.live.utils.TaskQueue;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MediaInterface {

    /**
     * Log tag for every message that logText forwards from the native side of the log calls.
     */
    static final String TAG = "ZalsaZaLive";
    /**
     * Created by getInstance on first use and never reset, so isLibraryLoaded can still read it
     * after uninitialize.
     */
    private static MediaInterface sInterfaceInstance = null;

    //Log Level
    static final int kLogTrace   = 0;
    /**
     * Levels run from 0 to 5 in rising severity. logText writes kLogAssert to the error log as
     * well and drops any other value.
     */
    static final int kLogDebug   = 1;
    static final int kLogInfo    = 2;
    static final int kLogWarning = 3;
    static final int kLogError   = 4;
    static final int kLogAssert  = 5;

    /**
     * Handle returned by InitMediaLibrary. A value above 0 means initialized; 0 or below means
     * not, and uninitialize puts it back to 0.
     */
    private long  mMediaInterfaceCtx = 0;
    private String mMedialibraryPath = null;
    /**
     * Set by initialize and cleared by uninitialize. The library-path lookup, the network queries
     * and getChannelSession all read it.
     */
    private Context mContext = null;
    /**
     * Built on the first getChannelSession call and dropped by uninitialize, so the next call
     * builds a new one.
     */
    private ChannelSession mChannelSession = null;

    /**
     * Owned by this class: replaced on each full initialize and released by uninitialize. The put
     * and cancel helpers only log when it is null.
     */
    private TaskQueue mTaskQueue = null;

    static {
        // Both native libraries load when the class is first used, mediacodec first, before any of
        // the native methods below can run.
        System.loadLibrary("mediacodec");
        System.loadLibrary("ZalsaZaLive");
    }

    private MediaInterface() {
    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static MediaInterface getInstance(){
        if(sInterfaceInstance==null){
            sInterfaceInstance = new MediaInterface();
        }
        return sInterfaceInstance;
    }

    /**
     * Builds the session only on the first call; later calls return that session and ignore their
     * handler. It reads mContext, so initialize must run first or the GL version and Hw264Config
     * loading get a null context.
     */
    public ChannelSession getChannelSession(Handler h)
    {
        if(mChannelSession == null)
        {
            mChannelSession = new ChannelSession(h);
            GLVersionUtils.holdGLVersion(mContext);
            Hw264Config.HoldChannelSession(mChannelSession);
            Hw264Config config = new Hw264Config();
            config.AsyncLoad(mContext);
        }
        return mChannelSession;
    }

    @SuppressLint("UseSparseArrays")
    public boolean initialize(Context context, byte[] settings)
    {
        // A repeat call after a successful init returns true at once, keeps the existing queue and
        // handle, and ignores the context passed in.
        if(mContext != null && mMediaInterfaceCtx > 0) {
            YCLog.info(this, "mediainterface init mContext no null");
            return true;
        }

        // mContext must be set before GetLibraryPath, which reads it through getNativeLibDir and
        // getGlobalLibDir.
        mContext = context;
        NativeSetAndroidAudioDeviceObjects(mContext);

        YCLog.debug(this, "InitTaskQueue");
        // A queue left over from an earlier failed init is released before the new one starts.
        if (null != mTaskQueue) {
            mTaskQueue.release();
        }
        mTaskQueue = new TaskQueue();
        mTaskQueue.startQueue();

        // A null path is still used: InitMediaLibrary then gets null in place of the path bytes.
        String libDir = GetLibraryPath();
        if (libDir == null) {
            YCLog.info(this, "Library path is null");
        } else {
            YCLog.info(this, "Library path: %s", libDir);
        }
        tryInitMediaLibrary(Build.VERSION.SDK_INT, libDir, settings);
        // A failure leaves mContext and the queue set. Because the handle stays at 0 or below, the
        // next initialize call tries again and replaces the queue.
        if (mMediaInterfaceCtx <= 0) {
            YCLog.error(this, "Init media library failed.");
        }

        if(mMediaInterfaceCtx <= 0) {
            return false;
        }

        return true;
    }
    
    
    public static int getSdkVersion() {
        return GetSdkVersion();
    }

    /**
     * Deinit runs before the audio objects are cleared, and the state is reset even when deinit
     * fails. Only a result of exactly 0 returns true; a positive result returns false without a
     * log.
     */
    public boolean uninitialize(){
        int err = DeinitMediaLibrary();
        NativeSetAndroidAudioDeviceObjects(null);
        if (err < 0) {
            YCLog.error(this, "Deinit media library failed.");
        }
        mMediaInterfaceCtx = 0;
        mContext = null;
        mChannelSession = null;

        if(null != mTaskQueue)
        {
            mTaskQueue.release();
            mTaskQueue = null;
        }
        return err == 0 ? true : false;
    }

    
    /**
     * True only when the instance exists and holds a positive handle, so it turns false after
     * uninitialize.
     */
    public static boolean isLibraryLoaded() {
    	return sInterfaceInstance != null && sInterfaceInstance.mMediaInterfaceCtx > 0;
    }
    
    /**
     * libPath is turned into bytes in the platform default charset. An exception from the native
     * call leaves the handle at 0.
     */
    public void tryInitMediaLibrary(int versionCode, String libPath, byte[] settings) {
        try {
            if (libPath == null) {
                mMediaInterfaceCtx = InitMediaLibrary(versionCode, null, settings);
            } else {
                mMediaInterfaceCtx = InitMediaLibrary(versionCode, libPath.getBytes(), settings);
            }
        } catch (Exception e) {
            mMediaInterfaceCtx = 0;
            YCLog.error(this, "InitMediaLibrary failed!");
        }
    }

    /**
     * Native entry points; InitMediaLibrary's result becomes mMediaInterfaceCtx, and the two
     * app-state calls return an int that the wrappers below discard.
     */
    private native long InitMediaLibrary(int versionCode, byte[] libPath, byte[] settings);
    private native int DeinitMediaLibrary();
    private static native int GetSdkVersion();
    private native boolean NativeSetAndroidAudioDeviceObjects(Context applicationContext);
    private native int HandleAppBecomeForeground();
    private native int HandleAppGotoBackground();

    /**
     * Passes the lifecycle change straight to the native side and drops its result.
     */
    public void handleAppForegroundEvent() {
        HandleAppBecomeForeground();
    }

    public void handleAppBackgroundEvent() {
        HandleAppGotoBackground();
    }

    /**
     * Tries the package's nativeLibraryDir first, then a lib folder beside the files directory,
     * and takes the first that exists. A found path gets a trailing separator unless it already
     * ends with one; if neither exists the result is null.
     */
    private String GetLibraryPath() {
        YCLog.debug(this, "PLATFORM_VERSION = %d", Build.VERSION.SDK_INT);

        String dir = getNativeLibDir();
        if (!isValidLibDir(dir)) {
            dir = getGlobalLibDir();
            if (!isValidLibDir(dir)) {
                YCLog.error(this, "Failed to find lib dir.");
                dir = null;
            }
        }
        if (dir != null && !dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return dir;
    }

    private String getNativeLibDir() {
        String path = null;
        try {
            // nativeLibraryDir is read by reflection. Any failure, including a null mContext, is
            // logged and leaves the path null.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            Field optionsFld = ApplicationInfo.class.getField("nativeLibraryDir");
            path = (String) optionsFld.get(packageInfo.applicationInfo);
        } catch (Exception e) {
            YCLog.error(this, "Cant get field for native lib dir", e);
        }
        return path;
    }

    /**
     * Checks only that the path exists, so a plain file at that path also passes.
     */
    private boolean isValidLibDir(String dir) {
        if (dir == null) {
        	return false;
        }
        
        File f = new File(dir);
        if(null == f || !f.exists()){
        	return false;
        }
        
        return true;
    }

    /**
     * Names a lib folder in the parent of the files directory without checking that it exists;
     * GetLibraryPath does that check.
     */
    private String getGlobalLibDir() {
        String dir = null;

        if (mContext != null) {
            File f = mContext.getFilesDir();
            if (f == null) {
                YCLog.error(this, "in getGlobalLibDir dir for context is null");
            } else {
                try {
                    File lib = new File(f.getParent(), "lib");
                    dir = lib.getAbsolutePath();
                } catch (Exception e) {
                    YCLog.error(this, "Failed to new File in getGlobalLibDir.");
                }
            }
        }
        return dir;

    }

    /**
     * The flag is printed as the module number. Levels outside 0 to 5 produce no output.
     */
    private void logText(int level, int flag, String text) {
        switch (level) {
        case kLogTrace:
            YCLog.verbose(TAG, "[module:%d] V: %s", flag, text);
            break;
        case kLogDebug:
            YCLog.debug(TAG, "[module:%d] D: %s", flag, text);
            break;
        case kLogInfo:
            YCLog.info(TAG, "[module:%d] I: %s", flag, text);
            break;
        case kLogWarning:
            YCLog.warn(TAG, "[module:%d] W: %s", flag, text);
            break;
        case kLogAssert:
        case kLogError:
            YCLog.error(TAG, "[module:%d] E: %s", flag, text);
            break;
        default:
            break;
        }
    }


    /**
     * With no queue, which is the case before initialize or after uninitialize, the task is only
     * logged and dropped.
     */
    private void putToQueue(long mtid,int eventid,int msgid,int priority,int  taskid)
    {
        // the task queue takes the task id before the priority
        if(null != mTaskQueue)
            mTaskQueue.putToQueue(mtid, eventid, msgid, taskid, priority);
        else
            YCLog.info(this, "[failed] failed to call MediaInterface.putToQueue");
    }

    /**
     * Same null handling as putToQueue, but the arguments pass through in their given order.
     */
    private void putToExecutor(long mTid,int evtid,int msgid,int taskid)
    {
        if(null != mTaskQueue)
            mTaskQueue.putToExecutor(mTid, evtid, msgid, taskid);
        else
            YCLog.info(this, "[failed] failed to call MediaInterface.putToExecutor");
    }
    /**
     * Cancels by client id, or only logs when there is no queue.
     */
    private void cancelTask(long clientId)
    {
        if(null != mTaskQueue)
            mTaskQueue.cancelTask(clientId);
        else
            YCLog.info(this, "[failed] failed to call MediaInterface.cancelTask");
    }

    /**
     * Delegates to NetworkUtils with the stored context.
     */
    private int getNetworkType()
    {
        return NetworkUtils.getMyNetworkType(mContext);
    }


    /**
     * Packs the first four bytes big-endian, first byte highest. For example, 10,0,0,2 gives
     * 0x0A000002 = 167772162, while 192,168,1,5 gives 0xC0A80105, which is negative as an int
     * (-1062731515). For IPv6 input only the first four bytes are used.
     */
    private int packAddress(byte[] bs)
    {
        int i, j, k;
        k = 0;
        for (i = 0; i < 4; i++)
        {
            j = bs[i] & 0xFF;
            k = (k << 8) | j;
        }
        return k;
    }

    /**
     * Returns -1 at once on a mobile network. On Wi-Fi with transport 1 it takes the WifiManager
     * address as that API gives it. Otherwise, or if that value is 0 or below, it scans the
     * interfaces. Any exception is printed and the value held at that point is returned.
     */
    public synchronized int getLocalAddress(int transport)
    {
        int h = -1;
        try
        {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && transport == 1)
                {
                    WifiManager wm = (WifiManager) mContext
                            .getSystemService(Context.WIFI_SERVICE);
                    int ip = wm.getConnectionInfo().getIpAddress();
                    h = ip;
                }
                else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    YCLog.error(this, "Not Support yet");
                    h = -1;
                    return h;
                }
            }

            // Takes the first non-loopback address of each interface, IPv6 included, and stops
            // only when the packed value is positive. A negative result moves on to the next
            // interface and can end up as the return value.
            if(h <= 0)
            {
                Enumeration<NetworkInterface> interfaces = null;
                interfaces = NetworkInterface.getNetworkInterfaces();
                while(interfaces.hasMoreElements())
                {
                    NetworkInterface iface = interfaces.nextElement();
                    Enumeration<InetAddress> nifa = iface.getInetAddresses();
                    while (nifa.hasMoreElements())
                    {
                        InetAddress ifaddr = nifa.nextElement();
                        if(ifaddr.isLoopbackAddress() == false)
                        {
                            h = packAddress(ifaddr.getAddress());
                            break;
                        }
                    }
                    if(h > 0)
                    {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    /**
     * Only Wi-Fi with transport 1 gives a level, 0 to 4 from five buckets. Every other case, and
     * any exception, returns -1.
     */
    public synchronized int getSignalLevel(int transport)
    {
        int level = -1;
        try
        {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && transport == 1)
                {
                    WifiManager wm = (WifiManager) mContext
                            .getSystemService(Context.WIFI_SERVICE);
                    int rssi = wm.getConnectionInfo().getRssi();
                    level = WifiManager.calculateSignalLevel(rssi, 5);
                    YCLog.debug(this, "getSignalLevel %d", level);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return level;
    }
}
