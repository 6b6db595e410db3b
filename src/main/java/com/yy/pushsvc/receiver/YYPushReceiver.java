/*
 * Plain receiver that forwards a pushed payload with its uid to PushDispatcher and reports the
 * message id to PushMgr, and forwards any token extra as is; unlike YYPushMsgBroadcastReceiver it
 * checks no app id.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushDispatcher;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public class YYPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context c, Intent intent) {
		PushLog.getInstance().log(ELogLevel.INFO, "received msg in receiver.");
		
		if(intent.hasExtra("payload")){
			PushLog.getInstance().log(ELogLevel.INFO, "intent contens payload.");
			
			long uid = intent.getLongExtra("uid", 0);
			PushDispatcher.getInstance().onPushMessage(uid, intent.getByteArrayExtra("payload"));
						
			// A missing MsgID is reported as 0.
			PushMgr.getInstance().msgReceived(intent.getLongExtra("MsgID", 0));
		}
		
		if(intent.hasExtra("token")){
			PushLog.getInstance().log(ELogLevel.INFO, "intent contains token.");
			PushDispatcher.getInstance().onToken(intent.getByteArrayExtra("token"));
		}
	}

}
