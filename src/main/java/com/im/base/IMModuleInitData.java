/*
 * Lazily created singleton holding module-wide state: the Android context, init and login flags,
 * network status, log and database directories, device ID, app key, a request and event log flag,
 * and the last stored login request. Other code sets and reads these fields; only getDbFileDir
 * derives a value.
 */
package com.im.base;

import android.content.Context;
import android.os.Environment;

import com.im.protocol.login.IMLoginRequest;

public class IMModuleInitData {
	public final String IMMODULE_TAG = "ImModule";
	public final int MAX_NUM_PER_Packet = 100;
	public final String TEST_LOG_TAG = "ImModuleTestLog";	
	
	public final String DB_FILE_PATH = "/imcloudsdk";

	/**
	 * Created on the first getInstance call and kept in a static field from then on.
	 */
	private static IMModuleInitData mInstance = null;
	private Context mContext = null;
	private boolean mInit = false;
	private boolean mLogin = false;

	/**
	 * Holds -100 until setLastNetStatus is called.
	 */
	private int mLastNetworkStatus = -100;
	private Boolean mNetConnect = false;
	private String mLogFileDir = null;
	private String mDbFileDir = null;
	private int mAppKey = 0;
	private String mDeviceID = null;
	private Boolean mAppState = true;
	private boolean mHasPreviousLogout = false;
	private IMLoginRequest.IMReqThirdPartLogin mThisLogin = null;

	private boolean mRequestAndEventLogFlag = false;

	public static IMModuleInitData getInstance() {
		if (mInstance == null)
			mInstance = new IMModuleInitData();
		return mInstance;
	}

	public void setContext(Context c) {
		mContext = c;
	}

	public Context getContext() {
		return mContext;
	}
	public void setInitStatus(boolean status) {
		mInit = status;	
	}

	public boolean getInitStatus() {
		return mInit;	
	}

	public void setLoginStatus(boolean status) {
		mLogin = status;	
	}

	public boolean getLoginStatus() {
		return mLogin;	
	}

	public void setLastNetStatus(int status) {
		mLastNetworkStatus = status;
	}

	public int getLastNetStatus() {
		return mLastNetworkStatus;
	}

	public void setNetStatus(Boolean b) {
		mNetConnect = b;
	}

	public Boolean getNetStatus() {
		return mNetConnect;
	}

	public void setAppState(Boolean b) {
		mAppState = b;
	}

	public Boolean getAppState() {
		return mAppState;
	}

	public String getSysExternalDir()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public void setLogFileDir(String s) {
		mLogFileDir = s;
	}

	public String getLogFileDir() {
		return mLogFileDir;
	}

	/**
	 * Builds the path once from the external storage root plus DB_FILE_PATH and caches it. While
	 * the storage path is null nothing is cached, so later calls try again. For example, a root of
	 * /sdcard gives /sdcard/imcloudsdk.
	 */
	public String getDbFileDir() {
		if (mDbFileDir == null) {
			String sysExternalDir = getSysExternalDir();
			if (sysExternalDir != null && DB_FILE_PATH != null) {
				mDbFileDir = sysExternalDir + DB_FILE_PATH;
			}
		}
		return mDbFileDir;
	}


	public void setDeviceID(String iId) {
		mDeviceID = iId;
	}

	public String getDeviceID() {
		return mDeviceID;
	}

	public void setAppKey(int iKey) {
		mAppKey = iKey;
	}

	public int getAppKey() {
		return mAppKey;
	}

	public void setSDKLogFlag(boolean flag) {
		mRequestAndEventLogFlag = flag;
	}

	public boolean getSDKLogFlag() {
		return mRequestAndEventLogFlag;
	}
	
	public boolean getHasPreviousLogout() {
		return mHasPreviousLogout;
	}
	
	public void setHasPreviousLogout(boolean b) {
		mHasPreviousLogout = b;
	}
	
	/**
	 * Returns the request last stored by setThisLogin, or null if none was stored.
	 */
	public IMLoginRequest.IMReqThirdPartLogin getNextLogin() {
		return mThisLogin;
	}	
	
	public void setThisLogin(IMLoginRequest.IMReqThirdPartLogin thisLogin) {
		this.mThisLogin = thisLogin;
	}
}
