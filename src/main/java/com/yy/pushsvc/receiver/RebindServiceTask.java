/*
 * Hands the client over to a push service hosted by another package, on a worker thread started by
 * YYPushMsgBroadcastReceiver. It drops the current remote binding through the shared PushMgr
 * singleton, then polls until that package's HJPushService reports running. Only after that does
 * it reset PushMgr and initialize it again, so the new init finds the service up; an interrupt
 * during any sleep skips the reset and init.
 */
package com.yy.pushsvc.receiver;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

/**
 * Binds the remote push service of another package.
 *
 */
class RebindServiceTask implements Runnable{
	final YYPushMsgBroadcastReceiver receiver;
	final String newPackageName;
	final Context context;
	
	RebindServiceTask(YYPushMsgBroadcastReceiver receiver,
			String packageName, Context context) {
		super();
		this.receiver = receiver;
		this.newPackageName = packageName;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			final String LOG_TAG = "YYPushMsgBroadcastReceiver";
			
			//sleep 20 milliseconds
			Thread.sleep(20);
			
			//unbind service
			PushMgr.getInstance().unbindRemoteService();
			PushMgr.getInstance().clearRemoteService();
			
		    String lastPushServiceName = this.newPackageName;
		    
		    //wait until the new service is running
		    while(true){
		    	// Polls every 50 ms; the loop ends only when the service is found running or a
		    	// sleep is interrupted.
		    	Thread.sleep(50);
		    	AppUtils.refreshServiceInfo(context.getApplicationContext(), HJPushService.class.getName());
		    	if(AppUtils.isServiceRunning(context.getApplicationContext(), lastPushServiceName, HJPushService.class.getName())){
		    		PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onRebindRemoteService i bind new service, new service started");
		    		break;
		    	}else{
		    		Log.w(LOG_TAG, LOG_TAG+".onRebindRemoteService i bind new service, new service is starting");
		    	}
		    }
		    
		    //bind other new service
			 PushMgr.getInstance().reset();
			 PushMgr.getInstance().initDefault(context.getApplicationContext());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
