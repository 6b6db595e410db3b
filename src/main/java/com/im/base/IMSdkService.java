/*
 * Android service carrying static login state and network helpers. setLogin and setLogout flip a
 * shared flag that getLogin reads. getNetType maps the current connection to a byte code, and
 * networkStatusChange sends a status to the login module through IIMProtoMgr. The service itself
 * only traces its lifecycle and cannot be bound.
 */
package com.im.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.im.protocol.login.IMLoginRequest;
import com.dalremex.log.TraceLog;

public class IMSdkService extends Service {

	private static boolean mLogin = false;
	private static int mLastNetworkStatus = -100;
	
	/**
	 * These values match the codes that getNetType returns.
	 */
	public interface ImConstNetStatus{
		public static final int STATUS_WIFI = 0;
		public static final int STATUS_MOBILE = 1;
		public static final int STATUS_DISCONNECT = 2;
	}	
	
	public static void setLogin(){
		TraceLog.trace("enter");
		mLogin = true;
	}
	
	public static void setLogout(){		
		TraceLog.trace("enter");
		mLogin = false;
	}
	
	public static boolean getLogin(){
		return mLogin;
	}
	
	/**
	 * Returning null means clients cannot bind to this service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TraceLog.trace("enter");
		return super.onStartCommand(intent, flags, startId);
	}
	

	@Override
	public void onCreate() {
		TraceLog.trace("enter");
		super.onCreate();
	}

	
	
	/**
	 * Example: an available Wi-Fi connection gives 0 and mobile gives 1. No active network, or one
	 * that is not available, gives 2. Any other available type keeps 0x7f.
	 */
	public static byte getNetType(Context c){
		 ConnectivityManager connectivity = 
			(ConnectivityManager)c.getSystemService(
					Context.CONNECTIVITY_SERVICE);
		 NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
		 byte netType = ((byte)0x7f);
		 if(mNetworkInfo != null && mNetworkInfo.isAvailable()){
			 int netTypeNum = mNetworkInfo.getType();
			 if(netTypeNum == ConnectivityManager.TYPE_WIFI)
				 netType = 0x00;
			 else if(netTypeNum == ConnectivityManager.TYPE_MOBILE)
				 netType = 0x01;
		 }
		 else{
			 netType = 0x02;
		 }
		 return netType;
	}
	
	/**
	 * Wraps netType in a network-status request and sends it through the login module of the
	 * shared IIMProtoMgr, whose instance needs a successful library load first.
	 */
	public static void networkStatusChange(int netType)
	{		
		IMLoginRequest.IMReqNetworkStatus req = new IMLoginRequest.IMReqNetworkStatus(netType);
		IIMProtoMgr.instance().getLogin().sendRequest(req);
	}
	
}
