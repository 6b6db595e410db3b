/*
 * Restarts the push service inside this app after another package handed it over, on a worker
 * thread started by YYPushMsgBroadcastReceiver. It rebuilds a PushAppManager from the marshalled
 * bytes the broadcast carried and stores it in PushMgr. It then unbinds and clears the current
 * remote service and polls every 20 ms until the old package's HJPushService no longer runs. Only
 * then does it reset PushMgr, restore the token and manager, and initialize, so the new service is
 * not started while the old one still runs.
 */
package com.yy.pushsvc.receiver;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushAppManager;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

/**
 * Restarts the remote push service inside this package.
 *
 */
class RestartServiceTask implements Runnable{
	
	final YYPushMsgBroadcastReceiver receiver;
	final byte[] data;
	final String token;
	final Context context;
	final String oldPackageName;
	
	RestartServiceTask(YYPushMsgBroadcastReceiver receiver,
			byte[] data, String token, Context context, String oldPackageName) {
		super();
		this.receiver = receiver;
		this.data = data;
		this.token = token;
		this.context = context;
		this.oldPackageName = oldPackageName;
	}

	@Override
	public void run() {
		try {
			byte[] bytesCmd = data;
			String strToken = token;
			final String LOG_TAG = "YYPushMsgBroadcastReceiver";
			
			PushAppManager oldAppManager = new PushAppManager();
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onRebindRemoteService");
			
			//deserialize space info
			oldAppManager.unmarshall(bytesCmd);
			//save the old manager
			PushMgr.getInstance().setAppManager(oldAppManager);
			
			//sleep 20 milliseconds
			Thread.sleep(20);
			
			//unbind service
			PushMgr.getInstance().unbindRemoteService();

			PushMgr.getInstance().clearRemoteService();
			
			//check old push service is released, if not wait for release
			
			//make sure service is released
			
			while(true){
				Thread.sleep(20);
								
			    AppUtils.refreshServiceInfo(context.getApplicationContext(), HJPushService.class.getName());
			    if(!AppUtils.isServiceRunning(context.getApplicationContext(), oldPackageName, HJPushService.class.getName())){
			    	PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onRebindRemoteService i start new service, old service closed");
			    	break;
			    }else{
			    	Log.w(LOG_TAG, LOG_TAG+".onRebindRemoteService i start new service, old service closing");
			    }
			}
			
			//restart push service
			PushMgr.getInstance().reset();

			PushMgr.getInstance().setToken(strToken);

			// Set a second time because reset() runs after the first setAppManager call, and
			// initDefault must see this manager.
			PushMgr.getInstance().setAppManager(oldAppManager);
			
			PushMgr.getInstance().initDefault(context.getApplicationContext());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
