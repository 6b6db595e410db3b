/*
 * Base receiver that an app extends to get push events: it filters broadcasts by app id, then
 * turns each known extra into a call on one of the abstract callbacks. A payload is first
 * acknowledged to the sending push service and to PushMgr before onPayloadReceived runs. A token
 * is stored in PushConfig before onTokenReceived. An intent of type RebindRemoteService starts a
 * worker thread that either restarts the service inside this package or rebinds to another
 * package's service. One intent may carry several extras, each handled in the fixed order below.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.DeviceInfo;
import com.yy.pushsvc.PushAppManager;
import com.yy.pushsvc.PushConfig;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public abstract class YYPushMsgBroadcastReceiver extends BroadcastReceiver {
	
	private static final String LOG_TAG = "YYPushMsgBroadcastReceiver";
		
	public abstract void onPayloadReceived(long uid, long msgid, byte[] payload, Context c);
	
	public abstract void onTokenReceived(byte[] token, Context c);
	
	public abstract void onUnregPushAppResult(int result, String account, Context c);
	
	public abstract void onRegPushAppResult(int result, String account, Context c);
	
	public abstract void onAuthenticationResult(int result, Context c);
	
	/**
	 * Final, so subclasses cannot bypass the app id check or the acknowledgement and react only
	 * through the callbacks.
	 */
	public final void onReceive(Context context, Intent intent) {
		PushLog.getInstance().log(ELogLevel.INFO, "received msg in customized broadcast receiver.");
		PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+"  received msg");
		
		String action = intent.getAction();
		PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+" receive intent action="+action);
		
		//check whether the intent is for myself
		int intentAppID = DeviceInfo.getAppIdFromAction(action);
		int myAppID = AppUtils.getAppId(context.getApplicationContext());
		// A -1 from getAppIdFromAction is rejected outright, as is any id other than this app's,
		// so no callback runs for them.
		if(intentAppID == -1 || intentAppID != myAppID){
			PushLog.getInstance().log(ELogLevel.WARN, LOG_TAG+".onReceive intent action"+action+", intentAppID="+intentAppID+", myAppID="+myAppID);
			return;
		}
		
		if(intent.hasExtra("payload")){
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onReceive intent contens payload.");
			
			long uid = intent.getLongExtra("uid", 0);
			
			//notify msg received to HJ push service
			int svcAppID = intent.getIntExtra("AppID", -1);
			String svcPkgName = intent.getStringExtra("PushServicePkgName");
			// The acknowledgement goes out before onPayloadReceived; a missing MsgID reads as 0,
			// which sendMsgReceivedToPushService ignores.
			sendMsgReceivedToPushService(context, intent.getLongExtra("MsgID", 0), svcAppID, svcPkgName);
			
			onPayloadReceived(uid, intent.getLongExtra("MsgID", 0), intent.getByteArrayExtra("payload"), context);
		}
		
		// A token extra that is present but null is skipped, so neither PushConfig nor the
		// callback sees a null.
		if(intent.hasExtra("token") && intent.getByteArrayExtra("token") != null){
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onReceive intent contains token.");
			byte[] token = intent.getByteArrayExtra("token");
			PushConfig.getInstance().setPushToken(token);
			onTokenReceived(token, context);
		}
		
		if(intent.hasExtra("RegPushAppRes")){
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onReceive intent contains reg push app res.");
			// A missing result code arrives as -1 and a missing account as null.
			onRegPushAppResult(intent.getIntExtra("RegPushAppRes", -1), intent.getStringExtra("account"), context);
		}
		
		if(intent.hasExtra("UnregPushAppRes")){
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onReceive intent contains unreg push app res.");
			onUnregPushAppResult(intent.getIntExtra("UnregPushAppRes", -1), intent.getStringExtra("account"), context);
		}
		
		if(intent.hasExtra("AuthenticationRes")){
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onReceive intent contains authentication push app res.");
			onAuthenticationResult(intent.getIntExtra("AuthenticationRes", -1), context);
		}
		
		if(intent.hasExtra("com.yy.pushsvc.PushAppManager")){
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onReceive intent contains authentication push app res.");
			byte[] bytesManager = intent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
			if(bytesManager != null){
				new PushAppManager().unmarshall(bytesManager);
			}
		}
		
		if(intent.hasExtra("IntentType")){
			String strIntentType = intent.getStringExtra("IntentType");
			if(strIntentType != null){
				PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onReceive intent type="+strIntentType);
				//get re-bind remote service intent
				if(strIntentType.equals("RebindRemoteService")){
					// The old package name is read into softwareVersion and passed on as
					// oldServicePackageName.
					String packageName = intent.getStringExtra("NewServicePackageName");
					String softwareVersion  = intent.getStringExtra("OldServicePackageName");
					int newServiceVersion = intent.getIntExtra("AppVersion", -1);
					byte[] bytesManager = intent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
					String strToken = intent.getStringExtra("token");
					
					// All four values are required; the token may still be null and is passed
					// along as is.
					if(bytesManager != null && packageName != null && softwareVersion != null && newServiceVersion != -1){
						//all infor is ready, re-bind remote service
						onRebindRemoteService(packageName, softwareVersion, newServiceVersion, bytesManager, strToken, context);
					}else{
						PushLog.getInstance().log(ELogLevel.WARN, LOG_TAG+".onReceive get local broadcast packageName="+packageName+", newServiceVersion="+newServiceVersion);
					}
				}
			}
		}
	
	}
	
	/**
	 * Returns at once; the restart or rebind sleeps and polls on its own thread, away from the
	 * thread running onReceive.
	 */
	private final void onRebindRemoteService(String newServicePackageName, String oldServicePackageName, int version, byte[] cmd, String token, Context context){
		PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onRebindRemoteService newServicePackageName="+newServicePackageName+", oldServicePackageName="+oldServicePackageName+", version="+version+", token="+(token != null ? "<present>" : "null"));
		
		// Equal names mean the new service is this app's own, so the old one must stop before
		// restarting here; otherwise this app waits for the other package's service to run and
		// then binds to it.
		if(newServicePackageName.compareTo(context.getPackageName()) == 0){
			//the new service belongs to this package, restart it here
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onRebindRemoteService restart remote service");
			Thread restartServiceTask = new Thread(new RestartServiceTask(this, cmd, token, context, oldServicePackageName));
			restartServiceTask.start();
		}else{
			//the new service belongs to another package, bind it
			PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".onRebindRemoteService rebind remote service");
			Thread rebindServiceTask = new Thread(new RebindServiceTask(this, newServicePackageName, context));
			rebindServiceTask.start();
		}
	}
	
	private final void sendMsgReceivedToPushService(Context context, long msgID, int appKey, String servicePackageName){
		PushLog.getInstance().log(ELogLevel.INFO, LOG_TAG+".sendMsgReceivedToPushService msg="+msgID+", svc app key="+appKey+", svc pkg name="+servicePackageName);
		
		// A zero or negative message id or app key, including the defaults used when extras are
		// missing, leaves nothing to acknowledge.
		if(msgID <= 0 || appKey <= 0){
			return;
		}
		
		Intent intent = new Intent();
		
		// Without a package the broadcast is not limited to one package and reaches any receiver
		// registered for the action.
		if(servicePackageName != null){
			intent.setPackage(servicePackageName);
		}
		
		//send intent notify push msg received
		intent.putExtra("PushBroadcastType", "AppMsgReceived");
		intent.putExtra("MsgID", msgID);
		// The action is the push service prefix followed by the app key, so app key 7 gives the
		// prefix plus "7".
		intent.setAction(DeviceInfo.getPushServiceActionPrefix() + appKey);
		context.getApplicationContext().sendBroadcast(intent);
		PushMgr.getInstance().msgReceived(msgID);
	}
	
}
