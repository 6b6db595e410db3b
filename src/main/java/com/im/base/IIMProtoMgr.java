/*
 * Process-wide entry point to the IM protocol layer. instance loads the native library and builds
 * one IMProtoMgrImpl, and login, channel, report, start and the app name and version settings are
 * all delegated to it. setDBPath only takes effect if called before the first successful instance,
 * because the constructor reads mDBPath once. createStatisticInstance separately sets up the
 * statistics SDK and keeps its handle in a static field that getStatisInstance returns.
 */
package com.im.base;

import android.content.Context;

import com.im.login.IMLoginImpl;
import com.im.protomgr.IMProtoMgrImpl;
import com.dalremex.log.ImLogger;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.m;
import com.yy.hiidostatis.defs.n;

public class IIMProtoMgr
{

    static private IIMProtoMgr mInstance = null;
    private IMProtoMgrImpl      mImProtoMgrImpl;
    private static byte[]       mDBPath  = null;
    static private int          kMaxInitTry = 3;
    private static n       mStatisInstance;

    /**
     * Synchronized on the class, so the library is loaded and the object built once. Up to
     * kMaxInitTry (3) loads are attempted; if all fail, null is returned and the next call tries
     * again.
     */
    public static IIMProtoMgr instance()
    {
    	synchronized (IIMProtoMgr.class) {
    		if ( mInstance == null) {
    			// the native library load is retried a few times
    			for (int i = 0; i < kMaxInitTry; i++) {
					try {
						System.loadLibrary("imcloudsdk");
						ImLogger.log("ImModule", "LoadLibrary success!");
						// Assigns and returns in one step, ending the retry loop on the first
						// successful load.
						return mInstance = new IIMProtoMgr();
					} catch (UnsatisfiedLinkError e) {
						ImLogger.log("ImModule", "ImSdk LoadLibrary failed " + e.getMessage());
					}
				}
    		}
		}
        return mInstance;
    }

    private IIMProtoMgr() {
        mImProtoMgrImpl = new IMProtoMgrImpl(mDBPath);
    }

    public Boolean loadMod(int modid) {
        return mImProtoMgrImpl.loadMod(modid);
    }

    public IMLoginImpl getLogin() {
        return mImProtoMgrImpl.getLogin();
    }

    public ImImplBase getChannel() {
        return mImProtoMgrImpl.getChannel();
    }

    public ImImplBase getReport() {
        return mImProtoMgrImpl.getReport();
    }
    
    public void start(Context appContext)
    {
    	mImProtoMgrImpl.start(appContext);
    }

    public Context getAppContext() {
    	return mImProtoMgrImpl.getAppContext();
	}

    public byte[] getAppName() {
    	return mImProtoMgrImpl.getAppName();
	}

    public void setAppName(byte[] appName) {
    	mImProtoMgrImpl.setAppName(appName);
	}

    public byte[] getAppVer() {
    	return mImProtoMgrImpl.getAppVer();
    }

    public void setAppVer(byte[] appVer) {
    	mImProtoMgrImpl.setAppVer(appVer);
    }

    public int getVerInt() {
    	return mImProtoMgrImpl.getVerInt();
    }

    public void setVerInt(int mVerInt) {
    	mImProtoMgrImpl.setVerInt(mVerInt);
    }

	public static void setDBPath(byte[] mdbpath) {
		mDBPath = mdbpath;
	}
	
	/**
	 * getStatisInstance returns null until this has run. The option object receives the property,
	 * app key, channel and IMEI strings before it is passed, with the context, to the stored
	 * handle.
	 */
	public void createStatisticInstance(Context context,
								 		String property,
								 		String appkey, 
								 		String packageChannel,
								 		String imei) {
        ImLogger.log(this, "Init Hiido statistic.");
		HiidoSDK.b hiidoSdkConfig = new HiidoSDK.b();
		HiidoSDK.a().a(hiidoSdkConfig);
		m hiidoSdkOption = new m();
		hiidoSdkOption.a(property);
		hiidoSdkOption.b(appkey);
		hiidoSdkOption.c(packageChannel);
		hiidoSdkOption.d(imei);
		mStatisInstance = HiidoSDK.a().g();
		mStatisInstance.a(context, hiidoSdkOption);	
	}	
	
	public n getStatisInstance() {
		return mStatisInstance;
	}
}
