/*
 * Hands encoded requests to the native push layer through nativeHelper.sendRequest, catching every
 * Throwable so a native library failure is only logged.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.PushMsgSender.IntPacket;
import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public class RequestSender {

	private static int baseMsgCount = 50;
	private nativeHelper helper;

	public RequestSender(nativeHelper helper){
		this.helper = helper;
	}

	public void fetchMessages(int max){
		try{
			// Adds a fixed margin of 50 to the caller's limit: max 10 encodes 60 in an IntPacket
			// sent under request id 8.
			int maxMsg = max + baseMsgCount;
			byte[] bytes = new IntPacket(maxMsg).encode();
			nativeHelper.sendRequest(8, bytes);
			PushLog.getInstance().log(ELogLevel.INFO, "PushMsgSender fetchmsg.");
		} catch(Throwable e){
            PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
        }
	}

	public void sendRequest(int id , byte[] content){
		try{
			PushLog.getInstance().log(ELogLevel.INFO, "sending request with id = " + id);
			nativeHelper.sendRequest(id, content);
		} catch(Throwable e){
            PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
        }
	}

	public void sendRequest(Marshallable object){
		try{
			PushLog.getInstance().log(ELogLevel.INFO, "sending request with id = " + object.getId());
			// The request id comes from the object itself, so callers need not pass it separately.
			nativeHelper.sendRequest(object.getId(), object.encode());
		} catch(Throwable e){
            PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
        }
	}
}
